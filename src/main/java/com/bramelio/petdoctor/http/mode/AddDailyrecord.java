/*
 * Gson-mapped daily record for a pet, extending ResBase over its own type, with ID, pet ID, date,
 * content, add time and status.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class AddDailyrecord extends ResBase<AddDailyrecord>{

    @SerializedName("ID")
    public String ID;
    @SerializedName("PetID")
    public String PetID;
    @SerializedName("Date")
    public String Date;
    @SerializedName("Content")
    public String Content;
    @SerializedName("AddTime")
    public String AddTime;
    /**
     * The JSON key "Status" fills the lowercase field status, so code must read status, not
     * Status.
     */
    @SerializedName("Status")
    public String status;
}
