// Stand-in for the Baidu location SDK's LocationClient (the device's position). The position is
// the system properties "tour.lat" / "tour.lon" (degrees), by default 18.756649, 110.201969.
// A fix goes to every registered listener on start() and on each requestLocation() while
// started, posted to the main looper. No periodic fixes: the position never changes here.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> m_listeners = new ArrayList<BDLocationListener>();
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private LocationClientOption m_option = new LocationClientOption();
	private boolean m_bStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		m_listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		m_option = option;
	}

	public void start() {
		m_bStarted = true;
		deliver();
	}

	public void stop() {
		m_bStarted = false;
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!m_bStarted)
			return 1;
		deliver();
		return 0;
	}

	private void deliver() {
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("tour.lat", "18.756649")),
				Double.parseDouble(System.getProperty("tour.lon", "110.201969")), 0f, 0f);
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (!m_bStarted)
					return;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(m_listeners))
					listener.onReceiveLocation(location);
			}
		});
	}
}
