/*
 * Binds a login reply on top of ResBase, carrying the account's profile fields. Numeric IDs become
 * strings, so ID 2 reads as "2", and PetID "0" stays text.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "ReturnStatus": "3",
 * "Signature": "我是一个签名",
 * "PetID": "0",
 * "LoginType": 0,
 * "Sex": false,
 * "ID": 2,
 * "Message": "",
 * "RegisterTime": "2016-12-14 14:57:24"
 * }
 */

public class ResLogin extends ResBase<ResLogin> {

    /**
     * An int, so it reads as 0 both for the sample's value and for a missing key.
     */
    @SerializedName("LoginType")
    public int LoginType;

    @SerializedName("Password")
    public String Password;

    @SerializedName("Signature")
    public String Signature;

    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;

    @SerializedName("ThirdPartyAccount")
    public String ThirdPartyAccount;

    @SerializedName("PetID")
    public String PetID;

    /**
     * A boolean, so a missing Sex key reads as false, the same as the sample's explicit false.
     */
    @SerializedName("Sex")
    public boolean Sex;

    @SerializedName("ID")
    public String ID;

    @SerializedName("PhotoURL_Original")
    public String PhotoURL_Original;

    @SerializedName("UserAccount")
    public String UserAccount;

    @SerializedName("RegisterTime")
    public String RegisterTime;

    @SerializedName("NickName")
    public String NickName;

    @SerializedName("Mobile")
    public String Mobile;

}
