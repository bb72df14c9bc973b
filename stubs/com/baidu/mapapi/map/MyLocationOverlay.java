// Stand-in for the Baidu map SDK's MyLocationOverlay: the layer showing the device's fix as a dot.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private final MapView m_mapView;
	private LocationData m_data;
	private boolean m_bCompass;
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(MapView mapView) {
		m_mapView = mapView;
	}

	/** Kept by reference: later changes to data show on the next draw. */
	public void setData(LocationData data) {
		m_data = data;
		m_mapView.invalidate();
	}

	/** With the compass on, the dot shows the fix's heading as a line. */
	public void enableCompass() {
		m_bCompass = true;
		m_mapView.invalidate();
	}

	public void disableCompass() {
		m_bCompass = false;
		m_mapView.invalidate();
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView) {
		if (m_data == null)
			return;
		Point p = mapView.getProjection().toPixels(new GeoPoint(
				(int) (m_data.latitude * 1e6), (int) (m_data.longitude * 1e6)), null);
		m_paint.setColor(0xFF1E64DC);
		m_paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(p.x, p.y, 8, m_paint);
		if (m_bCompass) {
			m_paint.setStrokeWidth(3);
			double a = Math.toRadians(m_data.direction);
			canvas.drawLine(p.x, p.y, (float) (p.x + 20 * Math.sin(a)),
					(float) (p.y - 20 * Math.cos(a)), m_paint);
		}
	}
}
