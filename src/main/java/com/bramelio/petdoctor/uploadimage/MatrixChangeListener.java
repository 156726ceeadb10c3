package com.bramelio.petdoctor.uploadimage;

import android.graphics.RectF;

/**
 * Callback when the matrix changes, with the resulting display rect.
 */
public interface MatrixChangeListener {

    void onMatrixChanged(RectF rect);
}
