/*
 * Paged list response whose items are PictureShowListInfo entries and whose count is a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPictureItem extends ResBase<ResPictureItem>
{
	@SerializedName("count")
	public  String count;
	@SerializedName("items")
	public  List<PictureShowListInfo>  items;
}
