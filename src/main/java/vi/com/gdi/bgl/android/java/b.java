/*
 * Pairs a Typeface with an int, starting as null and Typeface.NORMAL.
 */
package vi.com.gdi.bgl.android.java;

import android.graphics.Typeface;

class b {
    Typeface a;
    int b;

    b() {
        a = null;
        b = Typeface.NORMAL;
    }
}
