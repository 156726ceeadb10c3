// Stand-in for Baidu Location LocationClient (not the real SDK): no device is read; after start() it answers its listeners on the
// main looper, every scan span (or once if the span is under 1000 ms) until stop(), with the position and city from the system
// properties petdoctor.location.latitude / .longitude / .city, or, without them, with no fix (4.9E-324 coordinates, no city).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			String lat = System.getProperty("petdoctor.location.latitude");
			String lon = System.getProperty("petdoctor.location.longitude");
			BDLocation location = lat != null && lon != null
					? new BDLocation(Double.parseDouble(lat), Double.parseDouble(lon), System.getProperty("petdoctor.location.city"))
					: new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(answer);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(answer);
	}
}
