/*
 * Gson-mapped question entry with ID, the asker's ID, nickname and face icon, time, question text,
 * reply count and status.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 热门问答
 */
public class HotTaskListInfo {

    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("ConsultationInfo")
    public String ConsultationInfo;
    /**
     * ReplyCount arrives as a string; parse it before ranking entries, or "12" will sort ahead of
     * "3".
     */
    @SerializedName("ReplyCount")
    public String ReplyCount;
    @SerializedName("Status")
    public String Status;


}
