/*
 * Callback interface that receives the position of a clicked list item.
 */
package com.bramelio.petdoctor.view;

public interface ItemClickListener {

    void onItemClick(int position);
}
