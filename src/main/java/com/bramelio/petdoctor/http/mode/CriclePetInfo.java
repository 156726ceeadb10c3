/*
 * Serializable, Gson-mapped entry with ID, ThemeID, author nickname and face icon, title, time,
 * like and comment counts, and four marker fields.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CriclePetInfo implements Serializable{

    @SerializedName("ID")
    public String ID;
    @SerializedName("ThemeID")
    public String ThemeID;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("Title")
    public String Title;
    @SerializedName("AddTime")
    public String AddTime;
    /**
     * Counts arrive as strings, so parse them before any arithmetic or numeric sort.
     */
    @SerializedName("LikeNum")
    public String LikeNum;
    @SerializedName("CommentNum")
    public String CommentNum;
    /**
     * IsHot, IsNew, IsEssence and HasPic are strings, not booleans, so callers must compare text
     * rather than test a flag.
     */
    @SerializedName("IsHot")
    public String IsHot;
    @SerializedName("IsNew")
    public String IsNew;
    @SerializedName("IsEssence")
    public String IsEssence;
    @SerializedName("HasPic")
    public String HasPic;

}
