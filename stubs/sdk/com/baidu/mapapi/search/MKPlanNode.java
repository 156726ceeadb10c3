// Stand-in for Baidu Map SDK MKPlanNode (not the real SDK): a route end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
	public GeoPoint pt;
}
