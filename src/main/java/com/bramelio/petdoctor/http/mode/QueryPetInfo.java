/*
 * Binds one pet's profile reply on top of ResBase. Numeric values become strings here, so the
 * sample's PetAge 6 and PetSex 2 read as "6" and "2".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {"CatalogName":"\u6cf0\u8fea",
 * "ID":2,
 * "PetAge":6,
 * "PetBrandName":"\u72d7\u52a01",
 * "PetNickName":"\u5c0f\u9ea6\u540d\u5b57",
 * "PetSex":2}
 */

public class QueryPetInfo extends ResBase<QueryPetInfo> {

    @SerializedName("CatalogName")
    public String CatalogName;
    @SerializedName("ID")
    public String ID;
    @SerializedName("PetAge")
    public String PetAge;
    @SerializedName("PetBrandName")
    public String PetBrandName;
    @SerializedName("PetNickName")
    public String PetNickName;
    /**
     * PetPhotoURL_FaceIcon and Hobby are absent from the sample, and an absent key leaves its
     * field null.
     */
    @SerializedName("PetPhotoURL_FaceIcon")
    public String PetPhotoURL_FaceIcon;
    @SerializedName("PetSex")
    public String PetSex;
    @SerializedName("Hobby")
    public String Hobby;



}
