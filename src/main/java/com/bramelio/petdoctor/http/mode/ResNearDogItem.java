/*
 * Wraps a count String, "2" for the sample's 2, and a NearDogInfo list on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 2,
 * "items": [  ]
 */

public class ResNearDogItem extends ResBase<ResNearDogItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<NearDogInfo> items;
}
