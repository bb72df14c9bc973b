/*
 * Map overlay of spot markers. Tapping a marker moves the shared popup view of the POI map screen
 * onto that marker's point and fills its text, and a tap elsewhere hides the popup. All popup work
 * goes through static fields of POIMapActivity, so its mapView and mPopView must be set before any
 * tap arrives.
 */
package android.tour.view.container;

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

/**
 * It is used to display text content on map when user taps a view spot symbol.
 */
class OverItemT extends ItemizedOverlay<OverlayItem> {
    public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
    /**
     * Read by index in step with the overlay items, so item i must describe the same spot as entry
     * i.
     */
    private ArrayList<TSMapSpotData> mGeoPoint = null ;// 所有的景点POI数据
    
    public OverItemT(Drawable marker, MapView mapView, ArrayList<TSMapSpotData> igeos) {
        super(marker, mapView);
        mGeoPoint = igeos ;
    }

    protected boolean onTap(int i) {
    
        if(getItem(i) != null)
        {
            GeoPoint pt =  getItem(i).getPoint();
            // The popup is anchored at the tapped item's point with wrap-content size.
            MapView.LayoutParams lp = new MapView.LayoutParams(
                    MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT,
                    pt,
                     81);
            POIMapActivity.mapView.updateViewLayout(POIMapActivity.mPopView, lp);
            
            TextView popt = (TextView) POIMapActivity.mPopView.findViewById(R.id.poptext);
            // The snippet becomes the visible text, and the title is stored as the view's tag for
            // readers of that tag.
            popt.setText(getItem(i).getSnippet());
            popt.setTag(getItem(i).getTitle());
            POIMapActivity.mPopView.setVisibility(View.VISIBLE);
            
            // Records the selected spot in a static field; the list must be at least as long as
            // the item count.
            POIMapActivity.m_current = mGeoPoint.get(i) ;//标记当前选中景点
        }
        
        return true;
    }
    
    /**
     * Calls the superclass tap handling first, then hides a visible popup. Returning false leaves
     * the tap unconsumed.
     */
    public boolean onTap(GeoPoint p, MapView mapView)
    {
        super.onTap(p, mapView);
        if (POIMapActivity.mPopView != null && POIMapActivity.mPopView.isShown())
        {
            POIMapActivity.mPopView.setVisibility(View.GONE);

        }
        return false;
    }
}
