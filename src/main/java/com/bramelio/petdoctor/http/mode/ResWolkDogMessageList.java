/*
 * Paged list response whose items are WolkDogMessageList entries and whose count is a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResWolkDogMessageList extends ResBase<ResWolkDogMessageList> {
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<WolkDogMessageList> items;


}
