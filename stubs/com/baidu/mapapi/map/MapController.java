// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView m_mapView;

	MapController(MapView mapView) {
		m_mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		m_mapView.moveTo(point, m_mapView.getZoomLevel());
	}

	public int setZoom(int zoomLevel) {
		m_mapView.moveTo(m_mapView.getMapCenter(), zoomLevel);
		return m_mapView.getZoomLevel();
	}
}
