/*
 * Map overlay for a list of spots that drives the popup view shared through PubMapViewActivity's
 * static fields. Tapping an item moves the popup to that item's point, shows its snippet with its
 * title as tag, records the matching spot and makes the popup visible. Tapping the map hides a
 * visible popup before the base overlay handles the tap.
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

class OverItemP extends ItemizedOverlay<OverlayItem>
{
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private ArrayList<TSMapSpotData>mGeoPoint = null;
	
	public OverItemP(Drawable marker,MapView mapView,ArrayList<TSMapSpotData>igeos) 
	{
		super(marker,mapView);
		mGeoPoint = igeos;
	}

	@Override
	protected boolean onTap(int index) 
	{
		GeoPoint pt = getItem(index).getPoint();
		// popup anchored at the bottom center of the tapped point
		PubMapViewActivity.mapView.updateViewLayout(PubMapViewActivity.mPopView,
								new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
								MapView.LayoutParams.WRAP_CONTENT, pt, 81));
		TextView popt = (TextView) PubMapViewActivity.mPopView.findViewById(R.id.poptext);
		popt.setText(getItem(index).getSnippet());
		popt.setTag(getItem(index).getTitle());
		// The spot is taken from igeos at the item's index, so the overlay's items must be added
		// in the same order as that list.
		PubMapViewActivity.mviewspot = mGeoPoint.get(index);
		PubMapViewActivity.mPopView.setVisibility(View.VISIBLE);
		
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView)
	{
		if(PubMapViewActivity.mPopView != null && PubMapViewActivity.mPopView.isShown())
		{
			PubMapViewActivity.mPopView.setVisibility(View.GONE);
		}

		return  super.onTap(geoPoint, mapView);
	}

}
