/*
 * Map overlay for one spot: the constructor wraps the given TSMapSpotData in a single OverlayItem
 * with its point, using m_strClass as title and m_strName as snippet. Taps on the item are
 * consumed without any action, while taps elsewhere go to the base overlay.
 */
package android.tour.view;

import android.graphics.drawable.Drawable;
import android.tour.struct.Place.TSMapSpotData;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

class OverItemO extends ItemizedOverlay<OverlayItem> 
{
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private TSMapSpotData mGeoPoint = null;
	public OverItemO(Drawable marker,MapView mapView,TSMapSpotData isp ) 
	{
		super(marker,mapView);
		mGeoPoint = isp;
		mGeoList.add(new OverlayItem(mGeoPoint.m_geo,mGeoPoint.m_strClass,mGeoPoint.m_strName));
	}

	@Override
	protected boolean onTap(int index) 
	{
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView)
	{
		return super.onTap(pt, mMapView);
	}
}
