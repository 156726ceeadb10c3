/*
 * Binds an add-collection reply on top of ResBase. @SerializedName maps the capitalised keys to
 * lowercase fields, and Flag 0 reads as "0".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 添加收藏
 * {"AddTime":"","
 * DataID":"","
 * Flag":0,
 * "ID":6,
 * UserID":0
 * }
 */

public class ResAddCollection extends ResBase<ResAddCollection> {
    @SerializedName("AddTime")
    public String addtime;
    @SerializedName("DataID")
    public String dataID;
    @SerializedName("Flag")
    public String flag;
    @SerializedName("ID")
    public String id;
    @SerializedName("UserID")
    public String userid;


}
