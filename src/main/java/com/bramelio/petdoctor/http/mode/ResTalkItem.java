/*
 * Paged list response whose items are TalkInfo entries and whose count is a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResTalkItem extends ResBase<ResTalkItem>
{
	@SerializedName("count")
	public  String count;

	@SerializedName("items")
	public List<TalkInfo> items;
}
