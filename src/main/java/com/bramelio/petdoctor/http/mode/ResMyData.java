/*
 * Binds the user's profile reply on top of ResBase. Fields absent from the sample stay null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "Signature": "我是一个签名",
 * "Sex": false,
 * "ReturnStatus": 3,
 * "Message": ""
 * }
 */

public class ResMyData extends ResBase<ResMyData> {

    /**
     * A boolean, so a missing key reads as false, the same as the sample value.
     */
    @SerializedName("Sex")
    public boolean Sex;
    @SerializedName("Signature")
    public String Signature;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("Mobile")
    public String Mobile;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("UserAccount")
    public String UserAccount;
}
