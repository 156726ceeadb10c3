/*
 * Detail response for one style post. It combines the post's own fields, the beautician's name and
 * cover, the hospital's name and address, and a nested picture list.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResStyleDetail extends ResBase<ResStyleDetail> {
	@SerializedName("ID")
	public String ID;
	@SerializedName("BeauticianID")
	public String BeauticianID;
	@SerializedName("AddTime")
	public String AddTime;
	@SerializedName("BrandID")
	public String BrandID;
	@SerializedName("Title")
	public String Title;
	@SerializedName("Content")
	public String Content;
	@SerializedName("PhotoURL_FaceCover")
	public String PhotoURL_FaceCover;
	@SerializedName("PhotoURL_Original")
	public String PhotoURL_Original;
	@SerializedName("ReadNum")
	public String ReadNum;
	/**
	 * Unlike the other fields, Status is an int, so a missing key reads as 0 and a non-numeric
	 * value fails parsing.
	 */
	@SerializedName("Status")
	public int Status;
	@SerializedName("BeauticianName")
	public String BeauticianName;
	@SerializedName("BeaPhotoURL_FaceCover")
	public String BeaPhotoURL_FaceCover;
	@SerializedName("ReferencePrice")
	public String ReferencePrice;
	@SerializedName("HospitalName")
	public String HospitalName;
	@SerializedName("HospitalAddress")
	public String HospitalAddress;
	/**
	 * Nested JSON object under "Picture" that holds its own count and list of PicInfo.
	 */
	@SerializedName("Picture")
	public PicItems Picture;

	/**
	 * Declared as an inner class (not static), so each instance belongs to an enclosing
	 * ResStyleDetail.
	 */
	public class PicItems {
		@SerializedName("count")
		public String count;
		@SerializedName("items")
		public List<PicInfo> items;
	}
}
