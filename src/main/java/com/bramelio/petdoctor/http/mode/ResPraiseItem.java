/*
 * Paged list response whose items are PicturePraiseListInfo entries and whose count is a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPraiseItem extends ResBase<ResPraiseItem>
{
	@SerializedName("count")
	public  String count;

	@SerializedName("items")
	public  List<PicturePraiseListInfo> items;
}
