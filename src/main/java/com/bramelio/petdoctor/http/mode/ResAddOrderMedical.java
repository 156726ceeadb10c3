package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "count": 1,
 * "items": [
 * {
 * "ID": 84,
 * "AddTime": "2017-03-03 16:18:05",
 * "OrderNo": "abbe95c5-8194-4492-a264-95d503aa47aa",
 * "BuyerName": "快订买家"
 * }
 * ],
 * "ReturnStatus": "3",
 * "Message": ""
 */

public class ResAddOrderMedical extends ResBase<ResAddOrderMedical> {

    /**
     * Each entry carries the generated order number that the caller reads back.
     */
    @SerializedName("items")
    public List<AddOrderMedical> items;

    @SerializedName("count")
    public int count;

}
