/*
 * Response with one int result, read from the JSON key "result".
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

public class AddDoctorComment extends ResBase<AddDoctorComment>{

    @SerializedName("result")
    public int  result;
}
