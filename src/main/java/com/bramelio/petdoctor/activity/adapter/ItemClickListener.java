/*
 * Same click callback shape as ItemClickCallback: view, position and name.
 */
package com.bramelio.petdoctor.activity.adapter;

import android.view.View;

/** item click listener. */
public interface ItemClickListener {
    void onItemClick(View view, int position, String name);
}
