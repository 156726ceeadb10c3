/*
 * Pairs an image URI with its title, both plain strings.
 */
package com.bramelio.petdoctor.http.mode;

public class AdvImagesInfo {
  public String imageUrl;      // 图片的URI
  public String title;       // 图片标题
}
