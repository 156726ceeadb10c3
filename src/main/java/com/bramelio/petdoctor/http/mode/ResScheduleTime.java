/*
 * List response of ScheduleTime entries, each pairing a time slot with a doctor ID.
 */
package com.bramelio.petdoctor.http.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResScheduleTime extends ResBase<ResScheduleTime>
{
	@SerializedName("count")
	public String count;
	@SerializedName("items")
	public List<ScheduleTime> items;
}
