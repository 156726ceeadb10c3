/*
 * Detail response for one pet class article, with each field bound to the JSON key of the same
 * name and all values, including time added, kept as strings.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResPetClassInfo extends ResBase<ResPetClassInfo> {
	@SerializedName("ID")
	public String ID;
	@SerializedName("Title")
	public String Title;
	@SerializedName("Content")
	public String Content;
	@SerializedName("PhotoURL_FaceCover")
	public String PhotoURL_FaceCover;
	@SerializedName("AddTime")
	public String AddTime;
	/**
	 * Stored exactly as received; nothing here builds or checks the path.
	 */
	@SerializedName("SharePath")
	public String SharePath;
}
