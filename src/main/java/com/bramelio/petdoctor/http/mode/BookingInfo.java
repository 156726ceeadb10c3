/*
 * Holds one appointment booking as plain public string fields with no behaviour. It is
 * Serializable, so a whole instance can be handed between components as a single value.
 */
package com.bramelio.petdoctor.http.mode;

import java.io.Serializable;

public class BookingInfo implements Serializable {

	/**
	 * Changing this number makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3547606997740984948L;
	public String ID;

	public String DoctorID;
	public String DoctorName;
	public String UserName;
	public String Mobile;
	public String BookingDate;
	public String BookingTime;
	public String UserTel;
	public String OrderCode;
	public String BeauticianName;
	public String HospitalName;
}
