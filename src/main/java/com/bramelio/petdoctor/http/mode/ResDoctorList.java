package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "count": 3,
 * "items": [
 * {
 * "ID": 1,
 * "AdmitScore": 3,
 * "AdmitPrice": 50,
 * "ServiceScore": 3,
 * "UpdateTime": "2017-01-17 14:36:15",
 * "DoctorTag": "医术精湛 耐心负责"
 * },
 * {
 * "ID": 2,
 * "AdmitScore": 4,
 * "AdmitPrice": 60,
 * "ServiceScore": 3,
 * "UpdateTime": "2017-01-17 14:36:15",
 * "DoctorTag": "医术精湛 耐心负责"
 * },
 */

public class ResDoctorList extends ResBase<ResDoctorList> {


    /**
     * Sample entries show scores and prices as numbers; DoctorInfo decides how they are kept.
     */
    @SerializedName("count")
    public String count;

    @SerializedName("items")
    public List<DoctorInfo> items;

}
