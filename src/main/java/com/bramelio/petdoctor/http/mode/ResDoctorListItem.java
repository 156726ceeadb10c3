/*
 * Wraps a count String and DoctorListInfo items. The sample's count 1 reads as "1", and each
 * item's fields follow DoctorListInfo.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "count":1,
 * "items":[{"BeauticianName":"\u6441\u72d70",
 * "HeadIcon":"",
 * "ID":1,
 * "ShopAddr":"",
 * "ShopID":2}],
 * "ReturnStatus":"3",
 * "Message":""}
 */

public class ResDoctorListItem extends ResBase<ResDoctorListItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<DoctorListInfo> items;
}
