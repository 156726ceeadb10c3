/*
 * Wraps a count String and a list of PicInfo, each carrying only PhotoURL_Original.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResHospitalpic extends ResBase<ResHospitalpic> {

	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<PicInfo> items;

}
