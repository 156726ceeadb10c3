/*
 * Adds a SlideView reference to the fields inherited from MyMessageInfo.
 */
package com.bramelio.petdoctor.http.mode;

import com.bramelio.petdoctor.view.SlideView;

public class MessageItem extends MyMessageInfo{
    //Slidview不允许直接序列化，所以单独拿出来
  public SlideView slideView;
}
