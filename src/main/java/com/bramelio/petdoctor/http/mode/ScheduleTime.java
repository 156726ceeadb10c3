/*
 * One bookable time slot paired with the ID of the doctor it belongs to.
 */
package com.bramelio.petdoctor.http.mode;

public class ScheduleTime
{
	public String  DoctorID;
	public String  Time;
}
