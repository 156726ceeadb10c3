/*
 * Detail response for one uploaded picture: the uploader's identity and icon, the title, the
 * original image URL, the upload time and the share path.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResPictureDetails extends ResBase<ResPictureDetails> {
	@SerializedName("ID")
	public String ID;
	@SerializedName("UserID")
	public String UserID;
	@SerializedName("NickName")
	public String NickName;
	@SerializedName("PhotoURL_FaceIcon")
	public String PhotoURL_FaceIcon;
	@SerializedName("PicTitle")
	public String PicTitle;
	@SerializedName("PicURL_Original")
	public String PicURL_Original;
	@SerializedName("UploadTime")
	public String UploadTime;
	/**
	 * Both the praise and comment counts are strings, so a client updating them after an action
	 * must parse, change and reformat them.
	 */
	@SerializedName("PicPraiseCount")
	public String PicPraiseCount;
	@SerializedName("PicCommentCount")
	public String PicCommentCount;
	/**
	 * Bound to "PraiseID"; like every field in this class, it stays null when the key is missing.
	 */
	@SerializedName("PraiseID")
	public String PraiseID;
	@SerializedName("SharePath")
	public String SharePath;
}
