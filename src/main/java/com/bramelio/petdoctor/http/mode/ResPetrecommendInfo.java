/*
 * Paged list response pairing a string count with a list of PetrecommendList entries.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPetrecommendInfo  extends  ResBase<ResPetrecommendInfo>
{
	@SerializedName("count")
	public String	    count;
	@SerializedName("items")
	public List<PetrecommendList> items;
}
