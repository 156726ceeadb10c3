// Stand-in for Baidu Map SDK MapController (not the real SDK): accepts view changes for a map that is not rendered.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	public void setCenter(GeoPoint point) {
	}

	public void setZoom(float zoom) {
	}

	public void enableClick(boolean enable) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}

	public void animateTo(GeoPoint point) {
	}
}
