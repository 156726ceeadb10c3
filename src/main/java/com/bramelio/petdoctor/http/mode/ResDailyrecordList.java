/*
 * Wraps a count String and a list of DailyrecordList entries on top of ResBase. Each key absent
 * from a reply leaves its field null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 日常记录
 * "count": 0,
 * "items": [   ]
 */

public class ResDailyrecordList extends ResBase<ResDailyrecordList> {

    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<DailyrecordList> items;
}
