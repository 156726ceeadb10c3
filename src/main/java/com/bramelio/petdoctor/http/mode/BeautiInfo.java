/*
 * Serializable, Gson-mapped beautician summary: ID, name, hospital name and address, attention
 * count, cover photo URL, and two modeling slots, each paired with its own ID.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so the JVM derives one from the class shape, and adding or
 * removing a field stops older serialized copies from loading.
 */
public class BeautiInfo implements Serializable{
    @SerializedName("ID")
    public String ID;
    @SerializedName("BeauticianName")
    public String BeauticianName;
    @SerializedName("HospitalName")
    public String HospitalName;
    @SerializedName("HospitalAddress")
    public String HospitalAddress;
    @SerializedName("AttentionNum")
    public String AttentionNum;
    @SerializedName("Modeling1")
    public String Modeling1;
    @SerializedName("ModelingID1")
    public String ModelingID1;
    @SerializedName("Modeling2")
    public String Modeling2;
    @SerializedName("ModelingID2")
    public String ModelingID2;
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
}
