// Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	boolean m_bOpenGps;
	String m_strCoorType = "gcj02";
	int m_iScanSpan;

	public void setOpenGps(boolean openGps) {
		m_bOpenGps = openGps;
	}

	public void setCoorType(String coorType) {
		m_strCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		m_iScanSpan = scanSpan;
	}
}
