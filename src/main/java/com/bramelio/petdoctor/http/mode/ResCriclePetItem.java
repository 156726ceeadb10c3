/*
 * Wraps a count String and a CriclePetInfo list. An empty items array yields an empty list, and a
 * missing one yields null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * "count": 0,
 * "items": [  ]
 */

public class ResCriclePetItem extends ResBase<ResCriclePetItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<CriclePetInfo> items;

}
