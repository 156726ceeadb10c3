/*
 * Response describing one column: the author's nickname and icon, the column name, and a circle
 * count.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResPetColumn extends ResBase<ResPetColumn> {

	@SerializedName("NickName")
	public String NickName;
	@SerializedName("PhotoURL_FaceIcon")
	public String PhotoURL_FaceIcon;
	@SerializedName("ColumnName")
	public String ColumnName;
	/**
	 * The count is held as a string, so callers must parse it before doing arithmetic.
	 */
	@SerializedName("CircleNum")
	public String CircleNum;

}
