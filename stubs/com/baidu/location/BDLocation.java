// Stand-in for the Baidu location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {
	private final double m_dLatitude;
	private final double m_dLongitude;
	private final float m_fRadius;
	private final float m_fDirection;

	BDLocation(double latitude, double longitude, float radius, float direction) {
		m_dLatitude = latitude;
		m_dLongitude = longitude;
		m_fRadius = radius;
		m_fDirection = direction;
	}

	public double getLatitude() {
		return m_dLatitude;
	}

	public double getLongitude() {
		return m_dLongitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return m_fRadius;
	}

	/** Heading in degrees (the SDK's own spelling). */
	public float getDerect() {
		return m_fDirection;
	}
}
