/*
 * Gson-mapped city entry with an ID, a display name and a separate CityCode.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class CityInfo {

    @SerializedName("CityCode")
    public  String  CityCode;
    @SerializedName("ID")
    public  String  ID;
    @SerializedName("CityName")
    public String CityName;
}
