/*
 * Gson-mapped beautician detail, extending ResBase over its own type, with name, hospital name and
 * address, attention count, profile text, mobile, and cover and original photo URLs.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeautiTadeInfo extends ResBase<BeautiTadeInfo> implements Serializable{

    /**
     * Pinned at 1, so added fields stay compatible with earlier serialized copies; changing the
     * value makes those copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("BeauticianName")
    public String BeauticianName;
    @SerializedName("HospitalName")
    public String HospitalName;
    @SerializedName("HospitalAddress")
    public String HospitalAddress;
    @SerializedName("AttentionNum")
    public String AttentionNum;
    @SerializedName("BeauticianProfile")
    public String BeauticianProfile;
    @SerializedName("Mobile")
    public String Mobile;
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
    @SerializedName("PhotoURL_Original")
    public String PhotoURL_Original;
}
