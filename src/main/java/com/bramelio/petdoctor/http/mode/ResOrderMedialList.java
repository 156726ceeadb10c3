/*
 * Wraps a count String and OrderMediaclList items. The sample's [] gives an empty list, and count
 * 0 reads as "0".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"count":0,
 * "items":[],
 * "ReturnStatus":"3",
 * "Message":""}
 */

public class ResOrderMedialList extends ResBase<ResOrderMedialList> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<OrderMediaclList> items;
}
