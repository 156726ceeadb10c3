/*
 * Binds one entry of a picture list reply and does not extend ResBase. Gson's String adapter keeps
 * the text of numeric values, so the sample's ID 88 reads as "88".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {
 ID = 88;
 PicTitle = "\U5c0f\U9ec4\U901a\U901a";
 PraiseCountP
 */

public class PictureShowListInfo {

    @SerializedName("ID")
    public String ID;
    @SerializedName("PicTitle")
    public String PicTitle;
    @SerializedName("PicPraiseCount")
    public String PicPraiseCount;
    @SerializedName("PicCommentCount")
    public String PicCommentCount;
    @SerializedName("PicURL_Thumbnail")
    public String PicURL_Thumbnail;

    /**
     * This is a second set of keys. Any of them missing from a reply stays null, so callers check
     * before use.
     */
    @SerializedName("Title")
    public String Title;
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
    @SerializedName("Content")
    public String Content;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("ReadNum")
    public String ReadNum;

}
