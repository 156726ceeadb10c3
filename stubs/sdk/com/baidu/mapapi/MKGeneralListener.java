// Stand-in for Baidu Map SDK MKGeneralListener (not the real SDK): the map engine's state callback; the stand-in never calls it.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
