/*
 * Binds the add reply on top of ResBase. The sample's numeric ID 58 and UserID 2 read as "58" and
 * "2", while Status already arrives as a string.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {"AddTime":"2017-03-21 15:32:01",
 * "Content":"吼吼",
 * "ID":58,
 * "Status":"0",
 * "UserID":2,
 * "ReturnStatus":"3",
 * "Message":"添加成功！"}
 */

public class ResAddUserSpit extends ResBase<ResAddUserSpit> {
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("Content")
    public String Content;
    @SerializedName("ID")
    public String ID;
    @SerializedName("Status")
    public String Status;
    @SerializedName("UserID")
    public String UserID;

}
