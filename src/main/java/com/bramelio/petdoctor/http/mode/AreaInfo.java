/*
 * Gson-mapped area entry with its own ID and name, plus the ID of the city it belongs to.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class AreaInfo {

    @SerializedName("CityID")
    public  String  CityID;     //所属城市ID,
    @SerializedName("ID")
    public  String  ID;          //区/县ID,
    @SerializedName("AreaName")
    public  String AreaName;    //区/县名称
}
