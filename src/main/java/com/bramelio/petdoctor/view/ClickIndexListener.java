/*
 * Callback interface that receives the index of a clicked item.
 */
package com.bramelio.petdoctor.view;

public interface ClickIndexListener {
    /**
     * 获取被点击项的index
     *
     * @param clickIndex
     */
    void getclick(int clickIndex);
}
