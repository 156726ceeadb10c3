/*
 * Gson-mapped review entry: ID, comment text, star level kept as a string, time, and the
 * reviewer's nickname and face icon.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class DiscussInfo {

    @SerializedName("ID")
    public  String ID;
    @SerializedName("CommentsInfo")
    public String CommentsInfo;
    @SerializedName("StarLevel")
    public String StarLevel;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("PhotoURL_FaceIcon")
    public  String  PhotoURL_FaceIcon;
}
