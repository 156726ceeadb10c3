/*
 * Holds a count plus a BeauticianInfo list, without ResBase. ResHospitalDetail nests it as its
 * Beautician object.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 0,
 * "items": [ ]
 */

public class ResBeauticianItem {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<BeauticianInfo> items;
}
