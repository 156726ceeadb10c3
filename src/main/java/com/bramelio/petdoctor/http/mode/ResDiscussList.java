/*
 * Wraps a count String, "38" for the sample's 38, and a list of DiscussInfo on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 38,
 * "items": [  ]
 */

public class ResDiscussList extends ResBase<ResDiscussList> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<DiscussInfo> items;
}
