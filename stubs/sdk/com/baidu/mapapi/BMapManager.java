// Stand-in for Baidu Map SDK BMapManager (not the real SDK): no engine or key check; init only accepts the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
