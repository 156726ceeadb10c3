/*
 * Generic Gson envelope for server replies: "data" fills the payload of type T, and the other
 * fields carry the status, code and message.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * {"status":"1","code":"success","msg":"","data":{...}}
 */
public class ResBase<T> implements Serializable {

    /**
     * "1" 成功
     */
    @SerializedName("status")
    public String status;

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
