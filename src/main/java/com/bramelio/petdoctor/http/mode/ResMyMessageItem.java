/*
 * Wraps a count String, "1" for the sample's 1, and a list of MyMessageInfo on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "count": 1,
 * "items": [  ]
 * }
 */

public class ResMyMessageItem extends ResBase<ResMyMessageItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<MyMessageInfo> items;

}
