package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"count":175,
 "items":[{
 "AddTime":"2017-02-23 11:56:28",
 "CommentNum":5,
 "Content":"\nä½ åœ¨å“ªé‡Œé…’åº—",
 "ID":267,
 "LikeNum":1,
 "PhotoURL_FaceCover":"",
 "PublishID":1,
 "ReadNum":30,
 "Title":"哈皮狗嘛"
 }],
 "ReturnStatus":"3",
 "Message":""
 }
 */

public class ResCircleList extends ResBase<ResCircleList> {

    /**
     * The total may exceed items.size(), as the sample's 175 shows.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<RecommentsListInfo> items;


}
