/*
 * Gson-mapped consultation row with ID, user ID, doctor and user names, photo URL, time, current
 * text, status, reply count and unread count.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class MyTaskListInfo {

    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("DoctorName")
    public String DoctorName;
    @SerializedName("NickName")
    public String NickName;
    /**
     * The field PhotoURL_FaceIcon is filled from the JSON key PhotoURL_FaceCover; editing the
     * annotation value changes which server field lands here.
     */
    @SerializedName("PhotoURL_FaceCover")
    public  String PhotoURL_FaceIcon;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("CurContent")
    public String CurContent;
    @SerializedName("Status")
    public String Status;
    @SerializedName("ReplyCount")
    public String ReplyCount;
    @SerializedName("UserUnRead")
    public String UserUnRead;

}
