// Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers. MapView draws each item's
// marker at its point and hands a tap to onTap(int) of the item nearest to it.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	private final List<T> m_items = new ArrayList<T>();
	private final Drawable m_defaultMarker;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		m_defaultMarker = defaultMarker;
	}

	public T getItem(int index) {
		return m_items.get(index);
	}

	public int size() {
		return m_items.size();
	}

	public void addItem(T item) {
		m_items.add(item);
	}

	public void addItem(List<T> items) {
		m_items.addAll(items);
	}

	public void removeItem(T item) {
		m_items.remove(item);
	}

	public void removeAll() {
		m_items.clear();
	}

	/** Called by MapView when item index is the one nearest to a tap. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Called by MapView for every tap on the map, before onTap(int). */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		for (int i = 0; i < m_items.size(); i++) {
			Drawable marker = markerOf(i);
			if (marker == null)
				continue;
			Point p = mapView.getProjection().toPixels(m_items.get(i).getPoint(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Pixel distance from (x, y) to the marker drawn for item index: 0 inside it, -1 when the
	 * item has neither its own nor a default marker.
	 */
	double distanceTo(int index, int x, int y, MapView mapView) {
		Drawable marker = markerOf(index);
		if (marker == null)
			return -1;
		Point p = mapView.getProjection().toPixels(m_items.get(index).getPoint(), null);
		Rect r = new Rect(marker.getBounds());
		r.offset(p.x, p.y);
		int dx = x < r.left ? r.left - x : (x > r.right ? x - r.right : 0);
		int dy = y < r.top ? r.top - y : (y > r.bottom ? y - r.bottom : 0);
		return Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/** The item's marker, else the default one; one without bounds gets its size, bottom centre on the point. */
	private Drawable markerOf(int index) {
		Drawable marker = m_items.get(index).getMarker();
		if (marker == null)
			marker = m_defaultMarker;
		if (marker != null && marker.getBounds().isEmpty()) {
			int w = marker.getIntrinsicWidth();
			int h = marker.getIntrinsicHeight();
			marker.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return marker;
	}
}
