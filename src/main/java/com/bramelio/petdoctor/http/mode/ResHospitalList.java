package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 0,
 * "items": [
 * {
 * "Latitude": "26.021354",
 * "Score": "4.2",
 * "Longitude": "118.021354",
 * "HospitalName": "宠物",
 * "ID": 1,
 * "HospitalAddress": "测试",
 * "Distance": "0.00"
 * }
 */

public class ResHospitalList extends ResBase<ResHospitalList> {

    /**
     * The sample's count of 0 alongside items suggests it doesn't match the list length.
     */
    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<HospitalListInfo> items;
}
