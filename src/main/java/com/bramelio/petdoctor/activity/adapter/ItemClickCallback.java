/*
 * Callback for a clicked list item, passing its view, position and a name.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.view.View;

/** item click listener. */
public interface ItemClickCallback {
    void onItemClick(View view, int position, String name);
}
