// Stand-in for Baidu Location BDLocationListener (not the real SDK): receives the stand-in client's answers.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
