/*
 * Same popup behaviour as OverItemP, but working through MapViewActivity's static fields. An item
 * tap positions and fills the shared popup and stores the tapped spot in m_current, and a map tap
 * hides the popup.
 */
package android.tour.view;

import android.graphics.drawable.Drawable;
import android.tour.struct.Place.TSMapSpotData;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;

class OverItemT extends ItemizedOverlay<OverlayItem>
{
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private ArrayList<TSMapSpotData>mGeoPoint = null;
	
	public OverItemT(Drawable marker,MapView mapView,ArrayList<TSMapSpotData>igeos) 
	{
		super(marker,mapView);
		mGeoPoint = igeos;				
	}

	@Override
	protected boolean onTap(int index) 
	{
		// A null item consumes the tap without touching the popup.
		if(getItem(index)==null) {
			return true;
		}
		
		System.out.println("item onTap: "+index);
		
		GeoPoint pt = getItem(index).getPoint();
		// popup anchored at the bottom center of the tapped point
		MapViewActivity.mapView.updateViewLayout(MapViewActivity.mPopView,
								new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
								MapView.LayoutParams.WRAP_CONTENT, pt, 81));
		TextView popt = (TextView) MapViewActivity.mPopView.findViewById(R.id.poptext);
		popt.setText(getItem(index).getSnippet());
		popt.setTag(getItem(index).getTitle());
		MapViewActivity.mPopView.setVisibility(View.VISIBLE);
		// Like the popup text, m_current relies on the overlay items matching igeos index for
		// index.
		MapViewActivity.m_current = mGeoPoint.get(index);
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView)
	{
		super.onTap(geoPoint, mapView);
		if(MapViewActivity.mPopView != null && MapViewActivity.mPopView.isShown())
		{
			MapViewActivity.mPopView.setVisibility(View.GONE);
		}
		// Returns false whatever the base call returned, so a map tap is never reported as handled
		// here, even though the base has already seen it.
		return false;		
	}

}
