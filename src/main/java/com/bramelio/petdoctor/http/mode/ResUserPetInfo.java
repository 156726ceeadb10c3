/*
 * Profile response combining pet details with the owner's icon, signature and nickname.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResUserPetInfo extends ResBase<ResUserPetInfo> {
	public String PetNickName;
	public String Hobby;
	public String PetPhotoURL_FaceIcon;
	public String PetAge;
	public String PhotoURL_FaceIcon;
	public String Signature;
	public String NickName;
	/**
	 * The only field with an explicit key; the other fields bind by field name.
	 */
	@SerializedName("count")
	public String count;

}
