/*
 * Gson-mapped push message: a title, a description, and a nested custom_content object read into
 * CustomContent.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息提醒，透传的json字符串内容
 */
public class MsgJsonInfo implements Serializable {
  @SerializedName("title")
  public String title;
  @SerializedName("description")
  public String description;
  @SerializedName("custom_content")
  public CustomContent contentBody;

  /**
   * As a non-static inner class, each instance holds a hidden reference to its MsgJsonInfo, which
   * Java serialization writes along with it.
   */
  public class CustomContent implements Serializable {
    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("SendUserID")
    public String SendUserID;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("DataID")
    public String DataID;
    @SerializedName("Content")
    public String Content;
    /**
     * Flag and Status are ints here, while MyMessageInfo keeps the same keys as strings.
     */
    @SerializedName("Flag")
    public int Flag;
    @SerializedName("Status")
    public int Status;

  }
}
