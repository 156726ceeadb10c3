/*
 * Serializable record of one saved item, Gson-mapped for photo, name, IDs, time, flag and three
 * instruction texts.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//我的收藏
public class MySaveInfo implements Serializable {

    @SerializedName("Photo")
    public String Photo;
    @SerializedName("Name")
    public String Name;
    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("Addtime")
    public String Addtime;
    @SerializedName("DataID")
    public String DataID;
    @SerializedName("Flag")
    public String Flag;
    @SerializedName("Instructions1")
    public String Instructions1;

    @SerializedName("Instructions2")
    public String Instructions2;

    @SerializedName("Instructions3")
    public String Instructions3;

    public String name;
    public String job;
    public String place;

    public String imageUrl;
    public String lib;
}
