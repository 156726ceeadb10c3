/*
 * Wraps a count String and a list of MySaveInfo entries on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResMySaveItem extends ResBase<ResMySaveItem> {

    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<MySaveInfo> items;
}
