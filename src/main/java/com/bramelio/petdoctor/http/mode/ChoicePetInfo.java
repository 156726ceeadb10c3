/*
 * Display item with image URL, name, Ename and a price range kept as two strings.
 */
package com.bramelio.petdoctor.http.mode;

public class ChoicePetInfo {

  public String imgUrl;      // 图片的URI
  public String name;
  public String Ename;
  public String mixprice;    //最低价格
  public String maxprice; //最高价格

}
