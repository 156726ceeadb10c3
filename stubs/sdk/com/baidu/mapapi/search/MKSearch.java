// Stand-in for Baidu Map SDK MKSearch (not the real SDK): no route service; a driving search answers its listener on the main looper with error 0 and one plan holding one route
// straight from the start point to the end point (no steps), and the start node.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKDrivingRouteResult result = new MKDrivingRouteResult();
		MKRoute route = new MKRoute();
		route.start = start.pt;
		route.end = end.pt;
		MKRoutePlan plan = new MKRoutePlan();
		plan.routes.add(route);
		result.plans.add(plan);
		result.start = start;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		// Always 0 here, while the SDK returns -1 when the request cannot be sent.
		return 0;
	}

	public void destory() {
		handler.removeCallbacksAndMessages(null);
	}
}
