/*
 * Symptom list response that pairs a count with a list of SymptomList entries.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResSymptomList extends ResBase<ResSymptomList> {
	public String count;
	@SerializedName("items")
	public List<SymptomList> items;
}
