/*
 * Response holding an unread count string read from the JSON key "count".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

//未读消息
public class MyMessageWread extends ResBase<MyMessageWread> {

    @SerializedName("count")
    public String count;
}
