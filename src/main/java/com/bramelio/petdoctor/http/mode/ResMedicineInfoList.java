/*
 * Wraps an int count, 0 when absent, and a list of MedicineInfo entries on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "count": 0,
 * "items": [ ]
 * }
 */
public class ResMedicineInfoList extends ResBase<ResMedicineInfoList> {
    @SerializedName("count")
    public  int count;

    @SerializedName("items")
    public List<MedicineInfo> items;

}
