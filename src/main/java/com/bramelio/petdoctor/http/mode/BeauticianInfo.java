/*
 * Gson-mapped beautician entry with ID, name, cover photo, profile text, owning hospital ID, and a
 * separate SAASBeauticianID kept beside the ID.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class BeauticianInfo {
    @SerializedName("ID")
    public  String ID;
    @SerializedName("BeauticianName")
    public String BeauticianName;
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
    @SerializedName("BeauticianProfile")
    public String BeauticianProfile;
    @SerializedName("BelongHospitalID")
    public String BelongHospitalID;
    @SerializedName("SAASBeauticianID")
    public String SAASBeauticianID;
}
