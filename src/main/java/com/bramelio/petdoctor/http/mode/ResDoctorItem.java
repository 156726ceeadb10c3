/*
 * Holds a count and a DoctorInfo list, without ResBase. ResHospitalDetail nests it as its Doctor
 * object.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 0,
 * "items": [ ]
 */

public class ResDoctorItem {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<DoctorInfo> items;
}
