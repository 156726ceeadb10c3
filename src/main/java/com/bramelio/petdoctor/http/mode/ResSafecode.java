/*
 * Response carrying a single string read from the "safecode" key.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResSafecode extends ResBase<ResSafecode> {
	@SerializedName("safecode")
	public String safecode;
}
