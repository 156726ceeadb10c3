/*
 * Gson-mapped drug type with ID, ParentID, type name and RankID, all strings.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class MedicineType {

    @SerializedName("ID")
    public  String ID;
    @SerializedName("ParentID")
    public String ParentID;
    @SerializedName("DrugTypeName")
    public String DrugTypeName;
    @SerializedName("RankID")
    public String RankID;
}
