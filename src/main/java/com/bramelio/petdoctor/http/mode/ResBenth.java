/*
 * Binds a single imgurl key on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class ResBenth extends ResBase<ResBenth> {

    @SerializedName("imgurl")
    public String imgurl;
}
