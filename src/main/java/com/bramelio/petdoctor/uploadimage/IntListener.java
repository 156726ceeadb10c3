/*
 * Callback that receives a single int index, such as a position.
 */
package com.bramelio.petdoctor.uploadimage;

public interface IntListener {

     void onListen(int index);
}
