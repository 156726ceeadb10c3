/*
 * Display item pairing a picture URL and a name with a price string.
 */
package com.bramelio.petdoctor.http.mode;

//药的
public class MedicineKindsInfo {

    public String url;      // 图片的URI
    public String name;       // 图片标题
    public String price;
}
