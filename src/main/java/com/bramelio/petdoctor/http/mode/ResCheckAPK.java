/*
 * Binds an update-check reply. IsLatest and IsUpdate are string flags such as "0" and "1", so they
 * must be compared as text. Path, absent from the sample, stays null.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "IsLatest":"0",
 * "IsUpdate":"1",
 * "Remark":"1.修改了一些任性的Bug",
 * "ReturnStatus": "3",
 * "Message": "",
 * }
 */

public class ResCheckAPK extends ResBase<ResCheckAPK> {


    @SerializedName("IsLatest")
    public String IsLatest;
    @SerializedName("IsUpdate")
    public String IsUpdate;
    @SerializedName("Path")
    public String Path;
    @SerializedName("Remark")
    public String Remark;

}
