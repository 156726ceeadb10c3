/*
 * Binds an area list reply with items as AreaInfo entries. count is a String, so 1 reads as "1"
 * and a missing key gives null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户端：区域列表
 * {"count":1,
 * "items":[{"AreaCode":"330109",
 * "AreaName":"萧山区",
 * "ID":4,
 * "ParentCode":"330100"}],
 * "ReturnStatus":"3",
 * "Message":""}
 */

public class ResAreaList extends ResBase<ResAreaList> {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<AreaInfo> items;
}
