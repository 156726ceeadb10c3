/*
 * Same shape as ResAreaList but with CityInfo items. count is a String, so the sample's 1 reads as
 * "1" and a missing key gives null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户端：城市列表
 * {
 * "items":[{"AreaCode":"110000",
 * "AreaName":"北京市",
 * "ID":1,"ParentCode":""}],
 * "count":1,
 * "ReturnStatus":"3"
 * "Message":""
 * }
 */


public class ResCityList extends ResBase<ResCityList> {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<CityInfo> items;
}
