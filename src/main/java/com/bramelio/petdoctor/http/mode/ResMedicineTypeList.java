/*
 * Wraps an int count, 10 in the sample and 0 when absent, and a MedicineType list on top of
 * ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "count": 10,
 * "items": [  ]
 * }
 */


public class ResMedicineTypeList extends ResBase<ResMedicineTypeList> {

    @SerializedName("count")
    public int count;

    @SerializedName("items")
    public List<MedicineType> items;

}
