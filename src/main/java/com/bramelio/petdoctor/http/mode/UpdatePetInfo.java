/*
 * Pet profile response listing breed, catalog, owner, sex, photo and hobby fields, all of them
 * strings bound by field name.
 */
package com.bramelio.petdoctor.http.mode;

public class UpdatePetInfo extends ResBase<UpdatePetInfo> {
	public String PetBrandID;
	public String PetNickName;
	public String PetAge;
	public String PetPhotoURL_Original;
	public String PetCatalogID;
	public String BelongUserID;
	public String AddTime;
	public String PetSex;
	public String PetBrandName;
	public String PetPhotoURL_FaceIcon;
	public String Hobby;
	public String ID;

}
