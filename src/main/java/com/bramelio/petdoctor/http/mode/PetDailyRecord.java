/*
 * Maps one pet daily-record entry from JSON, with each field bound to an explicit key.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class PetDailyRecord extends ResBase<AddDailyrecord> {

	@SerializedName("ID")
	public String ID;

	@SerializedName("Content")
	public String Content;

	/**
	 * The field name is lowercase, but the annotation still binds it to the capitalised "Status"
	 * key.
	 */
	@SerializedName("Status")
	public String status;

	@SerializedName("PetID")
	public String PetID;

	@SerializedName("AddTime")
	public String AddTime;

	@SerializedName("Date")
	public String Date;

}
