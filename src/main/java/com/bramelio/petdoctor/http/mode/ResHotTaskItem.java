/*
 * Binds only count and a HotTaskListInfo items list. Gson ignores any other keys, such as
 * activitys.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * activitys": 0,
 * "count": 0
 */

public class ResHotTaskItem extends ResBase<ResHotTaskItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<HotTaskListInfo> items;
}
