/*
 * Serializable, Gson-mapped nearby-user profile: IDs, nickname, icon, sex, address, signature,
 * read, participation and message counts, walk time and distance.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape, and adding a field
 * breaks reading older serialized copies.
 */
public class NearDogInfo implements Serializable {

    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("Sex")
    public String Sex;
    @SerializedName("Address")
    public String Address;
    @SerializedName("Signature")
    public String Signature;
    @SerializedName("ReadNum")
    public String ReadNum;
    @SerializedName("WalkDogTime")
    public String WalkDogTime;
    @SerializedName("PartInNum")
    public String PartInNum;
    @SerializedName("MessageNum")
    public String MessageNum;
    /**
     * Distance comes as text; parse it before sorting, since string order puts "12" before "3".
     */
    @SerializedName("Distance")
    public String Distance;


}
