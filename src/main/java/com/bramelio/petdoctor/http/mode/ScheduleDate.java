/*
 * One bookable date paired with the ID of the doctor it belongs to.
 */
package com.bramelio.petdoctor.http.mode;

public class ScheduleDate
{
	public String  Date;
	public String  DoctorID;
}
