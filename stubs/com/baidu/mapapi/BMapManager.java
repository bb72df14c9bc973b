// Stand-in for the Baidu map SDK's BMapManager: the map engine; here a map needs no engine, so
// init accepts any key.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context m_context;

	public BMapManager(Context context) {
		m_context = context;
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		return m_context != null;
	}

	public void destroy() {
		m_context = null;
	}
}
