/*
 * Registration response carrying the new account's id, face icon URL and account name.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResRegister  extends  ResBase<ResRegister>
{

	/**
	 * These keys are all lowercase, unlike most responses in this package, so a capitalised key
	 * would not bind.
	 */
	@SerializedName("id")
	public  String  id;
	@SerializedName("photourl_faceicon")
	public  String  photourl_faceicon;
	@SerializedName("useraccount")
	public  String  useraccount;


}
