/*
 * Banner list response that has items but, unlike the other list responses, no count field.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResScroolItem extends ResBase<ResScroolItem> {
	@SerializedName("items")
	public List<ResScroolBanner> items;

}
