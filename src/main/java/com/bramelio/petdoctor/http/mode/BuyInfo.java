package com.bramelio.petdoctor.http.mode;

/**
 * 购物对象
 *
 */
public class BuyInfo {
  /**
   * Prices and buyer counts are strings and need parsing before comparison or sums.
   */
  public String imageUrl;      // 图片的URI
  public String title;       // 图片标题
  public String oldPrice; //原价
  public String newPrice;//现在价格
  public String haveBuy;  //有多少人购买
}
