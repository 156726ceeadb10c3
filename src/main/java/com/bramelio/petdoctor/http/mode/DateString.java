/*
 * Holds a day, a month and a year as three separate ints.
 */
package com.bramelio.petdoctor.http.mode;

public class DateString {

    public int to_day;
    public int to_month;
    public int to_year;
}
