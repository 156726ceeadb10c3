/*
 * Callback interface that receives a chosen MenuItem together with its string value.
 */
package com.bramelio.petdoctor.view;

public interface MenuItemValueListener {
    void getValue(MenuItem chooseMenuItem, String value);
}
