/*
 * Plain holder for one consultation record: IDs, sender, time, status, current text, user and
 * doctor names, four photo URLs, and an int RemainNum, the only non-string field.
 */
package com.bramelio.petdoctor.http.mode;

public class AddConsultationInfo {

  public String ID;
  public String UserID;
  public String AddBy;
  public String AddTime;
  public String DoctorID;
  public String Status;
  public String CurContent;
  public String NickName;
  public String DoctorName;
  public String PhotoURL_Ori;
  public String PhotoURL_FaceIcon;
  public String PhotoURL_FaceCover;
  public String PhotoURL_Thumb;
  public int RemainNum;

}
