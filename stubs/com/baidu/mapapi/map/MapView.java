// Stand-in for the Baidu map SDK's MapView: a plain ViewGroup that draws a flat background and
// its overlays, projects map points linearly around its centre at a scale set by the zoom level,
// lays out child views at their LayoutParams' point, and hands a tap to the nearest marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;

	private final List<Overlay> m_overlays = new ArrayList<Overlay>();
	private final MapController m_controller = new MapController(this);
	private MKMapViewListener m_listener;
	private GeoPoint m_center = new GeoPoint(39915000, 116404000);
	private int m_iZoom = 12;

	private final Projection m_projection = new Projection() {
		@Override
		public GeoPoint fromPixels(int x, int y) {
			if (getWidth() == 0 || getHeight() == 0)
				return null;
			double u = unitsPerPixel();
			return new GeoPoint(
					m_center.getLatitudeE6() - (int) Math.round((y - getHeight() / 2) * u),
					m_center.getLongitudeE6() + (int) Math.round((x - getWidth() / 2) * u));
		}

		@Override
		public Point toPixels(GeoPoint point, Point out) {
			if (out == null)
				out = new Point();
			double u = unitsPerPixel();
			out.x = getWidth() / 2
					+ (int) Math.round((point.getLongitudeE6() - m_center.getLongitudeE6()) / u);
			out.y = getHeight() / 2
					- (int) Math.round((point.getLatitudeE6() - m_center.getLatitudeE6()) / u);
			return out;
		}
	};

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	/** Microdegrees per pixel: 256 pixels span 360 degrees at zoom 0, halving per level. */
	private double unitsPerPixel() {
		return 360e6 / (256.0 * (1 << m_iZoom));
	}

	public MapController getController() {
		return m_controller;
	}

	/** The live list of layers, drawn in order. */
	public List<Overlay> getOverlays() {
		return m_overlays;
	}

	public Projection getProjection() {
		return m_projection;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(m_center.getLatitudeE6(), m_center.getLongitudeE6());
	}

	public int getZoomLevel() {
		return m_iZoom;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		m_listener = listener;
	}

	/** Redraws the overlays and places the child views again. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/** Nothing runs in the background of this map, so pausing and resuming change nothing. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		m_overlays.clear();
		m_listener = null;
	}

	/** Used by MapController: a copy of center becomes the centre, zoom is kept within 3..19. */
	void moveTo(GeoPoint center, int zoom) {
		m_center = new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
		m_iZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		refresh();
		if (m_listener != null)
			m_listener.onMapMoveFinish();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			Point p = lp.point != null ? m_projection.toPixels(lp.point, null) : new Point(0, 0);
			int x = p.x;
			int y = p.y;
			switch (lp.align & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				x -= w / 2;
				break;
			case Gravity.RIGHT:
				x -= w;
				break;
			}
			switch (lp.align & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				y -= h / 2;
				break;
			case Gravity.BOTTOM:
				y -= h;
				break;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE9E5DC);
		for (Overlay overlay : new ArrayList<Overlay>(m_overlays))
			overlay.draw(canvas, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			tap((int) event.getX(), (int) event.getY());
			super.performClick();
		}
		return true;
	}

	/** A click without a touch position taps the centre of the view. */
	@Override
	public boolean performClick() {
		tap(getWidth() / 2, getHeight() / 2);
		return super.performClick();
	}

	/**
	 * Every ItemizedOverlay gets onTap(point, map); then the overlay holding the marker nearest to
	 * (x, y) gets onTap(index).
	 */
	private void tap(int x, int y) {
		GeoPoint point = m_projection.fromPixels(x, y);
		ItemizedOverlay<?> nearest = null;
		int nearestIndex = -1;
		double nearestDistance = Double.MAX_VALUE;
		for (Overlay overlay : new ArrayList<Overlay>(m_overlays)) {
			if (!(overlay instanceof ItemizedOverlay))
				continue;
			ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
			if (point != null)
				items.onTap(point, this);
			for (int i = 0; i < items.size(); i++) {
				double d = items.distanceTo(i, x, y, this);
				if (d >= 0 && d < nearestDistance) {
					nearest = items;
					nearestIndex = i;
					nearestDistance = d;
				}
			}
		}
		if (nearest != null)
			nearest.onTap(nearestIndex);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
	}

	/** Places a child with its alignment point (a Gravity mask) on a map point; null is pixel 0,0. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
			this.align = align;
		}
	}
}
