/*
 * Plain record of one doctor consultation, with no annotations, so any JSON mapping depends on the
 * field names matching the keys exactly.
 */
package com.bramelio.petdoctor.http.mode;

public class DoctorConsultRecord {

	public String ID;
	public String Status;
	public String DoctorID;
	public String DoctorName;
	public String UserID;
	public String NickName;
	public String AddTime;
	public String AddBy;
	public String PhotoURL_Ori;
	public String PhotoURL_Thumb;
	public String PhotoURL_FaceIcon;
	public String PhotoURL_FaceCover;
	public String CurContent;
	/**
	 * The only numeric field here; a missing value reads as 0 rather than null.
	 */
	public int RemainNum;
}
