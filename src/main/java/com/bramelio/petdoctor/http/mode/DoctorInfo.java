/*
 * Serializable, Gson-mapped doctor profile: name, photos, profile text, hospital ID, name and
 * address, specialty, rank, score, comment count, sex, SAASDoctorID and distance.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorInfo implements Serializable {

	/**
	 * Pinned at 1, so added fields stay compatible with copies serialized earlier; changing the
	 * value makes those copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("ID")
    public String ID;
    @SerializedName("DoctorName")
    public String DoctorName;
    @SerializedName("PhotoURL_Original")
	public String PhotoURL_Original;
	@SerializedName("PhotoURL_FaceCover")
	public String PhotoURL_FaceCover;
	@SerializedName("DoctorProfile")
	public String DoctorProfile;
	@SerializedName("BelongHospitalID")
	public String BelongHospitalID;
	@SerializedName("HospitalName")
	public String HospitalName;
	@SerializedName("HospitalAddress")
	public String HospitalAddress;
	@SerializedName("GoodatField")
	public String GoodatField;
	@SerializedName("RankLevel")
	public String RankLevel;
	/**
	 * Score, Comments and Distance are strings; comparing them as text puts "10" before "9", so
	 * parse them before sorting.
	 */
	@SerializedName("Score")
	public String Score;
	@SerializedName("Comments")
	public String Comments;
	@SerializedName("Sex")
	public String Sex;
	@SerializedName("SAASDoctorID")
	public String SAASDoctorID;
	@SerializedName("Distance")
	public String Distance;
}
