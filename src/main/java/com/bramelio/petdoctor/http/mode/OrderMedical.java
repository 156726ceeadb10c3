/*
 * Gson-mapped booking order, extending ResBase over its own type: contact name and phones, order
 * code, booking date and time, doctor, beautician and hospital details, and a cover photo URL.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

//预约信息下单
public class OrderMedical extends ResBase<OrderMedical> {

	@SerializedName("ID")
    public String ID;
	@SerializedName("UserName")
    public String UserName;
	@SerializedName("UserTel")
    public String UserTel;
	  @SerializedName("ContactTel")
    public String ContactTel;
	  @SerializedName("OrderCode")
    public String OrderCode;
	  @SerializedName("Mobile")
    public String Mobile;
	  /**
	   * BookingDate and BookingTime stay strings exactly as received, so any date or slot logic
	   * must parse them first.
	   */
	  @SerializedName("BookingDate")
    public String BookingDate;
	  @SerializedName("BookingTime")
    public String BookingTime;
    @SerializedName("DoctorID")
    public String DoctorID;
    @SerializedName("DoctorName")
    public String DoctorName;
    @SerializedName("BeauticianName")
    public String BeauticianName;
    @SerializedName("HospitalName")
    public String HospitalName;
    @SerializedName("HospitalID")
    public String HospitalID;
    /**
     * Reads the key PhotoURL_Cover, while OrderMediaclList names its photo field
     * PhotoURL_FaceCover, so the two shapes do not share this value.
     */
    @SerializedName("PhotoURL_Cover")
    public String PhotoURL_Cover;
}
