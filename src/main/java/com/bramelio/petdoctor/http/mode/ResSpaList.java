/*
 * Paged list response whose items are SpaInfo entries and whose count is a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResSpaList extends ResBase<ResSpaList>{
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<SpaInfo> items;

}
