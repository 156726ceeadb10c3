/*
 * Binds an items list whose elements are themselves ResBenth replies, each with one imgurl.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResBenthSearch extends ResBase<ResBenthSearch> {

    @SerializedName("items")
    public List<ResBenth> items;
}
