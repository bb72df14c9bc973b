// Stand-in for the Baidu map SDK's Projection: converts between map points and view pixels.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	/** The map point under pixel (x, y) of the map view, or null while the view has no size. */
	GeoPoint fromPixels(int x, int y);

	/** The pixel of a map point, written into out (a new Point when out is null). */
	Point toPixels(GeoPoint point, Point out);
}
