/*
 * Gson-mapped participant list: a count string and an items array read into PartInPic entries,
 * each holding a user ID and a face icon.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PartInPics {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<PartInPic> items;

    /**
     * As a non-static inner class, each PartInPic keeps a hidden reference to its enclosing
     * PartInPics.
     */
    public class PartInPic {
        @SerializedName("UserID")
        public String UserID;
        @SerializedName("PhotoURL_FaceIcon")
        public String PhotoURL_FaceIcon;
    }
}
