// Stand-in for the Baidu map SDK's OverlayItem: one marker of an ItemizedOverlay.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	private GeoPoint m_point;
	private String m_strTitle;
	private String m_strSnippet;
	private Drawable m_marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		m_point = point;
		m_strTitle = title;
		m_strSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return m_point;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getSnippet() {
		return m_strSnippet;
	}

	/** The item's own marker; without one the overlay's default marker is drawn. */
	public void setMarker(Drawable marker) {
		m_marker = marker;
	}

	Drawable getMarker() {
		return m_marker;
	}
}
