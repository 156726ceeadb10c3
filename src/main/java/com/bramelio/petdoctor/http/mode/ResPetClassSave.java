/*
 * Paged list response whose count is a string and whose items hold PetClassSave entries.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResPetClassSave extends ResBase<ResPetClassSave> {
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<PetClassSave> items;
}
