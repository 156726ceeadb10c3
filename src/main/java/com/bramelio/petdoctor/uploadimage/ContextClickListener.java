/*
 * Callback that receives a Context when a click is reported.
 */
package com.bramelio.petdoctor.uploadimage;

import android.content.Context;

public interface ContextClickListener {
	void onClick(Context context);
}
