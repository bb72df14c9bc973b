// Stand-in for the Baidu map SDK's GeoPoint: a map point in microdegrees (degrees x 1e6).
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
	private int m_iLatitudeE6;
	private int m_iLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		m_iLatitudeE6 = latitudeE6;
		m_iLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return m_iLatitudeE6;
	}

	public int getLongitudeE6() {
		return m_iLongitudeE6;
	}

	public void setLatitudeE6(int latitudeE6) {
		m_iLatitudeE6 = latitudeE6;
	}

	public void setLongitudeE6(int longitudeE6) {
		m_iLongitudeE6 = longitudeE6;
	}
}
