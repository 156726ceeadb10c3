/*
 * Serializable record of one discussion post or reply, holding the theme, publisher, reply target,
 * parent and creator IDs, along with display names and times.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalkInfo  implements Serializable {
	@SerializedName("ID")
	public String  ID;
	@SerializedName("UserPhotoURL_FaceIcon")
	public String  UserPhotoURL_FaceIcon;
	@SerializedName("PhotoURL_FaceIcon")
	public String  PhotoURL_FaceIcon;
	@SerializedName("Content")
	public String  Content;
	@SerializedName("AddTime")
	public String  AddTime;
	@SerializedName("ThemeID")
	public String  ThemeID;
	@SerializedName("PublishID")
	public String  PublishID;
	@SerializedName("PublishNickName")
	public String  PublishNickName;
	@SerializedName("ReplyID")
	public String  ReplyID;
	@SerializedName("ReplyNickName")
	public String  ReplyNickName;
	@SerializedName("ParentID")
	public String  ParentID;
	@SerializedName("CreateUserID")
	public String  CreateUserID;
	@SerializedName("NickName")
	public String  NickName;
	@SerializedName("CreateTime")
	public String  CreateTime;
	/**
	 * The default "1" survives parsing whenever the key is absent, because the implicit
	 * constructor runs this initialiser; only an explicit value replaces it.
	 */
	@SerializedName("IsModerator")
	public String  IsModerator="1";


}
