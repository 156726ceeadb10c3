/*
 * Callback interface that receives the position of the item a user chose.
 */
package com.bramelio.petdoctor.view;

public interface ItemChooseListener {
    /**
     * 响应item选择的事件
     *
     * @param position
     */
    void onItemChoose(int position);
}
