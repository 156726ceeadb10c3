/*
 * Paged list response that parameterizes ResBase with itself; count arrives as a string, not a
 * number, and items holds PetActionInfo entries.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPetActionList extends ResBase<ResPetActionList>  {
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<PetActionInfo> items;
}
