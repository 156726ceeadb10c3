/*
 * Response for adding a doctor comment that adds one integer read from the JSON key "result"; when
 * the key is absent it stays 0.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class DoctorCommentResult extends ResBase<AddDoctorComment>
{
	@SerializedName("result")
	 public  int result;
}
