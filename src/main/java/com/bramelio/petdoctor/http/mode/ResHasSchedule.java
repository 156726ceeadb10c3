/*
 * Binds one hasSchedule key on top of ResBase.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 查询获取的时间段是否被预定了
 * {
 * "hasSchedule": "false",
 * "ReturnStatus": "3",
 * "Message": ""
 * }
 */

public class ResHasSchedule extends ResBase<ResHasSchedule> {

    /**
     * A string, not a boolean. Boolean.parseBoolean gives false both for "false" and for a null
     * left by a missing key.
     */
    @SerializedName("hasSchedule")
    public String hasSchedule;


}
