/*
 * Gson-mapped doctor list row: ID, name, rank level, cover and icon photo URLs, and a
 * ConsultationInfo text, all strings.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class DoctorListInfo {

    @SerializedName("ID")
    public String ID;
    @SerializedName("DoctorName")
    public String DoctorName;
    @SerializedName("RankLevel")
    public String RankLevel;
    @SerializedName("PhotoURL_FaceCover")
    public String PhotoURL_FaceCover;
    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("ConsultationInfo")
    public String ConsultationInfo;
}
