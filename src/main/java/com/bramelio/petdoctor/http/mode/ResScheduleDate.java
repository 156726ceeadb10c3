/*
 * List response of ScheduleDate entries, each pairing a date with a doctor ID.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResScheduleDate extends ResBase<ResScheduleDate>
{
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<ScheduleDate> items;
}
