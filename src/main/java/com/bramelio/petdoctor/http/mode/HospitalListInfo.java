/*
 * Gson-mapped hospital row with ID, name, score, comment count, SAASCode, address, cover photo URL
 * and distance, all strings.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class HospitalListInfo {

    @SerializedName("ID")
    public  String ID;   //医院ID
    @SerializedName("HospitalName")
    public String HospitalName;
    @SerializedName("Score")
    public String Score;
    @SerializedName("Comments")
    public String Comments;
    @SerializedName("SAASCode")
    public String SAASCode;
    @SerializedName("HospitalAddress")
    public String HospitalAddress;
    @SerializedName("PhotoURL_Cover")
    public String PhotoURL_Cover;
    /**
     * Distance is text, so a plain string sort would put "10" before "9"; parse it before ordering
     * by distance.
     */
    @SerializedName("Distance")
    public String Distance;
}
