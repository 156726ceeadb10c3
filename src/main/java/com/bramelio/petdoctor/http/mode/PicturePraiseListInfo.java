/*
 * Binds two keys of one praise list entry, a face icon URL and a creator user ID, both kept as
 * strings.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class PicturePraiseListInfo {

    @SerializedName("PhotoURL_FaceIcon")
    public String PhotoURL_FaceIcon;
    @SerializedName("CreateUserID")
    public String CreateUserID;


}
