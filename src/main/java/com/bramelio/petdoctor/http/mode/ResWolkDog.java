/*
 * Detail response for one dog-walking post: its content, place and time, read, participant and
 * message counters, the poster's profile, and a nested participant-picture object.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResWolkDog extends ResBase<ResWolkDog> {
	@SerializedName("ID")
	public String ID;
	@SerializedName("AddTime")
	public String AddTime;
	@SerializedName("Content")
	public String Content;
	@SerializedName("Address")
	public String Address;
	/**
	 * All three counters are strings, so any numeric handling requires parsing them first.
	 */
	@SerializedName("ReadNum")
	public String ReadNum;
	@SerializedName("PartInNum")
	public String PartInNum;
	@SerializedName("MessageNum")
	public String MessageNum;
	@SerializedName("UserID")
	public String UserID;
	@SerializedName("NickName")
	public String NickName;
	@SerializedName("Sex")
	public String Sex;
	@SerializedName("PhotoURL_FaceIcon")
	public String PhotoURL_FaceIcon;
	@SerializedName("WalkDogTime")
	public String WalkDogTime;
	/**
	 * Nested JSON object read from "PartInPic".
	 */
	@SerializedName("PartInPic")
	public PartInPics PartInPic;


}
