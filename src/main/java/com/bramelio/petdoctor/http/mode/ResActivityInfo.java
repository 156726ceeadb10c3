/*
 * Binds an activity detail reply on top of ResBase, including a nested CirclePic object whose
 * items are PicInfo entries. The other values are strings, so CommentNum 0 reads as "0". Keys
 * absent from the sample, such as Content or SharePath, stay null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 活动详情
 * {
 * "ActivityType": 1,
 * "CirclePic": {
 * "count": 0,
 * "items": []
 * },
 * "CurUserStatus": "0",
 * "ID": 6,
 * "AddTime": "2017-01-12 11:55:41",
 * "CommentNum": 0,
 * "PublishID": 1,
 * "LikeNum": 0,
 * "Title": "这里是活动的标题活动的标题"
 * }
 */

public class ResActivityInfo extends ResBase<ResActivityInfo> {

    /**
     * The only int field, so a missing key reads as 0 rather than null.
     */
    @SerializedName("ActivityType")
    public int ActivityType;
    @SerializedName("CirclePic")
    public PicItems CirclePic;
    @SerializedName("CurUserStatus")
    public String CurUserStatus;
    @SerializedName("Content")
    public String Content;
    @SerializedName("UserPhotoURL_FaceIcon")
    public String UserPhotoURL_FaceIcon;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("CommentNum")
    public String CommentNum;
    @SerializedName("PublishID")
    public String PublishID;
    @SerializedName("LikeNum")
    public String LikeNum;
    @SerializedName("Title")
    public String Title;
    @SerializedName("PublishNickName")
    public String PublishNickName;
    @SerializedName("SharePath")
    public String SharePath;


    /**
     * A non-static inner class, so creating one outside Gson needs a ResActivityInfo instance;
     * ResDiscussInfo reuses it for SPAPic. An empty items array gives an empty list, and a missing
     * one gives null.
     */
    public class PicItems {
        @SerializedName("count")
        public String count;
        @SerializedName("items")
        public List<PicInfo> items;
    }
}
