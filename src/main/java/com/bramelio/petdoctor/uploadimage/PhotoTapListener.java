/*
 * Callback reporting a tap on a view with its x and y coordinates.
 */
package com.bramelio.petdoctor.uploadimage;

import android.view.View;

public interface PhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
