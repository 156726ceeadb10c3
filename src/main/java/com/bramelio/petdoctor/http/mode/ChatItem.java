/*
 * Gson-mapped chat message, extending ResBase over its own type, carrying content, time, status,
 * AddBy and a thumbnail URL, plus IDs, names and photo URLs for a user, a doctor and a beautician.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ChatItem extends ResBase<ChatItem> {

    @SerializedName("ID")
    public String ID;
    @SerializedName("UserID")
    public String UserID;
    @SerializedName("AddTime")
    public String AddTime;
    @SerializedName("DoctorID")
    public String DoctorID;
    @SerializedName("NickName")
    public String NickName;
    @SerializedName("DoctorName")
    public String DoctorName;
    @SerializedName("Content")
    public String Content;
    /**
     * Each photo field is prefixed by its party (User, Doctor, Beautician) and maps to its own
     * key, so a response may fill only some of them; fields whose keys are absent stay null.
     */
    @SerializedName("UserPhotoURL_FaceIcon")
    public String UserPhotoURL_FaceIcon;
    @SerializedName("DoctorPhotoURL_FaceCover")
    public String DoctorPhotoURL_FaceCover;
    @SerializedName("AddBy")
    public String AddBy;
    @SerializedName("Status")
    public String Status;
    @SerializedName("BeauticianID")
    public String BeauticianID;
    @SerializedName("BeauticianName")
    public String BeauticianName;
    @SerializedName("BeauticianPhotoURL_FaceCover")
    public String BeauticianPhotoURL_FaceCover;
    @SerializedName("PhotoURL_Thumbnail")
    public String  PhotoURL_Thumbnail;
}
