/*
 * Binds a catalog list reply on top of ResBase, with each item a Catalog entry. The sample carries
 * items but no count key.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  "items": [
 //                {
 //                "CatalogCode": "1",
 //                "CatalogName": "狗",
 //                "ID": 1,
 //                "ParentCode": ""
 //                },
 //                {
 //                "CatalogCode": "2",
 //                "CatalogName": "猫",
 //                "ID": 3,
 //                "ParentCode": ""
 //                }
 //                ],
 //                "ReturnStatus": "3",
 //                "Message": ""
 */

public class ResCatalog extends ResBase<ResCatalog> {

    /**
     * An int, so with no count key it stays 0 even when items is not empty; items.size() gives the
     * number actually read.
     */
    @SerializedName("count")
    public int count;

    @SerializedName("items")
    public List<Catalog> items;

}
