/*
 * Binds an add-consultation reply. count is an int, 0 when absent, and items holds
 * AddConsultationInfo entries, empty for [].
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 添加咨询
 * {
 * "items": [ ],
 * "count": 0
 * }
 */

public class ResAddConsultationInfo extends ResBase<ResAddConsultationInfo> {

    @SerializedName("items")
    public List<AddConsultationInfo> items;
    @SerializedName("count")
    public int count;


}
