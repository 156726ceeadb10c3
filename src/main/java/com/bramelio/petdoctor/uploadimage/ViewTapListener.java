package com.bramelio.petdoctor.uploadimage;

import android.view.View;

/**
 * Callback when a view has been tapped, with the View tapped
 * and the coordinates of the tap
 */
public interface ViewTapListener {

    void onViewTap(View view, float x, float y);
}
