/*
 * Wraps a count String and a list of ChatItem entries on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 1,
 * "items": [ ]
 */

public class ResChatList extends ResBase<ResChatList> {
    @SerializedName("count")
    public String count;
    @SerializedName("items")
    public List<ChatItem> items;
}
