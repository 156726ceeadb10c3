/*
 * Binds a disease list reply whose sample has items but no count.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"items":[{
 * Comments":"多数品种绝经期长短因具体品种而异",
 * ID":4,
 * DiseaseName":"aa",
 * ClassificationName":"分泌、营养、代谢疾病",
 * ReturnStatus":"3","Message":""}],
 * ReturnStatus":"3",
 * Message":""}
 */

public class ResDiseaseList extends ResBase<ResDiseaseList> {

    /**
     * No annotation, so under Gson's default naming the key is count. When absent it stays 0.
     */
    public int count;

    @SerializedName("items")
    public List<DiseaseList> items;

}
