/*
 * Gson-mapped entry with ID, nickname, cover photo, title, time, and a participant count held as a
 * string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class PetActionInfo {
    @SerializedName("ID")
  public String ID;
  @SerializedName("NickName")
  public String NickName;
  @SerializedName("PhotoURL_FaceCover")
  public String PhotoURL_FaceCover;
  @SerializedName("Title")
  public String Title;
  @SerializedName("AddTime")
  public String AddTime;
  @SerializedName("PartInNum")
  public String PartInNum;

}
