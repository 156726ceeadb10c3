/*
 * Callback interface that receives the index of the item just checked.
 */
package com.bramelio.petdoctor.view;

public interface CheckedListener {
    /**
     * 选中项的监听接口
     *
     * @param selectedIndex
     */
    void onChecked(int selectedIndex);
}
