/*
 * Serializable, Gson-mapped message entry: IDs, time, content, sender ID, name and photo, plus
 * status and flag strings; MessageItem extends it.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//我的消息
public class MyMessageInfo implements Serializable {

    /**
     * Fixed explicitly; changing it makes earlier serialized messages unreadable.
     */
    private static final long serialVersionUID = -8214043178475311121L;
    @SerializedName("ID")
    public String ID;
    @SerializedName("DataID")
    public String DataID;
    /**
     * The key is lowercase "addtime", unlike "AddTime" elsewhere, and Gson matches keys
     * case-sensitively.
     */
    @SerializedName("addtime")
    public String addtime;
    @SerializedName("Content")
    public String Content;
    @SerializedName("SendUserID")
    public String SendUserID;
    @SerializedName("Status")
    public String Status;
    @SerializedName("Flag")
    public String Flag;
    @SerializedName("SendName")
    public String SendName;
    @SerializedName("SendPhoto")
    public String SendPhoto;

}
