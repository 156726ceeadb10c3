package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * "activitys":4,
 * "items":[{
 * "ID":23,
 * "Title":"微检星召集令",
 * "ActivityTime":"8/2~8/21",
 * "BackgrdImgURL":"http:"}],
 * "collects":0,
 * "praises":0,
 * "topics":1,
 * "ReturnStatus":"3",
 * "Message":""
 * }
 */

public class ResMyTaskItem extends ResBase<ResMyTaskItem> {

    /**
     * The sample has no count key, so this may stay null.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<MyTaskListInfo> items;
}
