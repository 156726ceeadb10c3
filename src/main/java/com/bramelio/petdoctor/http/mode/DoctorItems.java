/*
 * Holds a picture URL, a name and a staff string for display.
 */
package com.bramelio.petdoctor.http.mode;

public class DoctorItems {
    public String url;      // 图片的URI
    public String name;       // 图片标题
    public String staff;

}
