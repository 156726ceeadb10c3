/*
 * Serializable, Gson-mapped drug entry: ID, type ID, name, introduction, unit, original and cover
 * photo URLs, and price.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicineInfo implements Serializable {

    /**
     * Pinned at 1; changing it makes earlier serialized drug entries unreadable.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("TypeID")
    public String TypeID;
    @SerializedName("DrugName")
    public String DrugName;
    @SerializedName("DrugIntroduction")
    public String DrugIntroduction;
    @SerializedName("Unit")
    public  String Unit;
    @SerializedName("PhotoURL_Original")
    public String PhotoURL_Original;
    @SerializedName("PhotoURL_FaceCover")
    public  String PhotoURL_FaceCover;
    @SerializedName("ID")
    public String ID;
    /**
     * Price is a string, so convert it before any sum or comparison.
     */
    @SerializedName("Price")
    public String Price;

}
