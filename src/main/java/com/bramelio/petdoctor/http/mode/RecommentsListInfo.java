/*
 * Binds one post entry of a circle list; ResCircleList holds these as its items. It does not
 * extend ResBase, and every value is a String, so CommentNum 5 arrives as "5".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 *         "AddTime": "2017-02-23 11:56:28",
 "CommentNum": 5,
 "Content": "\nä½ åœ¨å“ªé‡Œé…’åº—",
 "ID": 267,
 "LikeNum": 1,
 "PhotoURL_FaceCover": "",
 "PublishID": 1,
 "ReadNum": 30,
 "Title": "å“ˆçš®ç‹—å˜›"
 */

public class RecommentsListInfo {

    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("CommentNum")
    public String CommentNum;
    @SerializedName("Content")
    public String Content;

    @SerializedName("ID")
    public String ID;

    @SerializedName("LikeNum")
    public String LikeNum;

    /**
     * An empty cover gives "" while a missing key gives null, so checks must handle both.
     */
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;

    @SerializedName("PublishID")
    public String PublishID;
    /**
     * Absent from the sample, so it stays null when the reply omits it.
     */
    @SerializedName("PublishNickName")
    public String PublishNickName;
    @SerializedName("ReadNum")
    public String ReadNum;
    @SerializedName("Title")
    public String Title;
    @SerializedName("UserPhotoURL_FaceIcon")
    public String UserPhotoURL_FaceIcon;


}
