/*
 * Wraps a count String and a list of GetUserCircleList entries on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * "count": 0,
 * "items": [ ]
 */

public class ResGetUserCircleList extends ResBase<ResGetUserCircleList> {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<GetUserCircleList> items;
}
