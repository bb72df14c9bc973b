// Stand-in for the Baidu map SDK's Overlay: a layer that MapView draws over its base map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
	/** Draws the layer on the map's canvas. */
	protected abstract void draw(Canvas canvas, MapView mapView);
}
