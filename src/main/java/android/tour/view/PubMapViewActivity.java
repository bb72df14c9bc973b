/*
 * Shows one place on a Baidu map, taken from the launching intent, with a tappable name popup
 * above its marker. A timer posts a message every second to myHandler until the map view has a
 * size and a projection. The handler then clears overlays, centres on the intent's coordinates,
 * adds a single-item overlay and moves mPopView onto it, and cancels the timer. InitMapSpotData
 * and SetMapSpotData query LocalDB for places inside the visible screen rectangle, sort them into
 * five category lists by class type 4 to 8, and attach one overlay per list.
 */
package android.tour.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.com.TourApplication;
import android.tour.db.LocalDB;
import android.tour.struct.Place.TSClassCoord;
import android.tour.struct.Place.TSMapSpotData;
import android.tour.tools.GPSUtil;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import melvovo.tour.R;

public class PubMapViewActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Marker icons indexed by class id minus 4: 0 scene, 1 hotel, 2 restaurant, 3 shopping, 4
	 * entertainment; filled by InitSpotDrawable.
	 */
	private Drawable[] marker=new Drawable[5];

	private Button bback;
	private TextView toptext;
	private BMapManager mapManager;
	public static MapView mapView;
	private MapController mapController;
	public MKMapViewListener mMapListener = null;
	/**
	 * Map centre in micro-degrees (latitude, longitude times 1e6), used until an intent supplies
	 * coordinates.
	 */
	private GeoPoint cpoint=new GeoPoint(30550597, 114309052);
	/**
	 * Static, so it is shared by every instance of this activity; the handler replaces it, and
	 * onClick and InitMapSpotData read it.
	 */
	public static TSMapSpotData mviewspot=new TSMapSpotData();
	/**
	 * Class 4 spots; InitMapSpotData always puts mviewspot at index 0 before the queried spots.
	 */
	public ArrayList<TSMapSpotData> mviewspots=new ArrayList<TSMapSpotData>();
	/**
	 * Class 6 spots, drawn with marker[2].
	 */
	public ArrayList<TSMapSpotData> mcy=new ArrayList<TSMapSpotData>();
	/**
	 * Class 8 spots, drawn with marker[4].
	 */
	public ArrayList<TSMapSpotData> myl=new ArrayList<TSMapSpotData>();
	/**
	 * Class 5 spots, drawn with marker[1].
	 */
	public ArrayList<TSMapSpotData> mzs=new ArrayList<TSMapSpotData>();
	/**
	 * Class 7 spots, drawn with marker[3].
	 */
	public ArrayList<TSMapSpotData> mgw=new ArrayList<TSMapSpotData>();
	private OverItemP  overite_jd,overite_zs,overite_cy,overite_gw,overite_yl;
	private OverItemO overitem;
	/**
	 * Zoom level recorded by InitMapSpotData; the query is passed this value plus 10.
	 */
	private int m_lastLevel;
	private int m_mapwidth;
	private int m_mapheight;
	public static View     mPopView ; 
	protected Button	m2CodeBtn;
	private String detailType;
	private int detailId;
	private int currentTab;
	private LocalDB mDB;
	/**
	 * Cleared when the handler shows the intent's spot, and tapping the popup text opens details
	 * only while this is true.
	 */
	private boolean m_bcanclick=true;
	/**
	 * Set first in onDestroy so that messages already queued for myHandler do nothing once the map
	 * is destroyed.
	 */
	private boolean m_isclose=false;
	private Timer m_timer;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		setContentView(R.layout.pubmapview);

		mDB = LocalDB.create(getApplicationContext());
		InitTopHeader(); 
		InitMapView();
		// Must run after InitMapView, because it adds mPopView to mapView.
		InitSpotDrawable();
		Intent	i = getIntent();
		detailType	= i.getStringExtra("detail_type");
		detailId	= i.getIntExtra("detail_id", -1);
		currentTab = i.getIntExtra("currenttab", -1);
		m_timer = new Timer();
		TimerTask task = new TimerTask() 
		{  
			@Override  
			public void run()
			{  
				Message message = new Message();      
				message.what = 1;      
				myHandler.sendMessage(message);     
				} 
		};
		// Polls every 1000 ms, starting after 10 ms; TimerTask runs on a background thread, so it
		// only posts a message and the handler does the map work on the main thread.
		m_timer.schedule(task, 10, 1000);

	}

	@	Override
	protected void onPause()
	{
		mapView.onPause();
		super.onPause();
		StatService.onPause(this);
	}


	protected void onDestroy()
	{
		m_isclose=true;
		// Stops further polling before the map view is released.
		m_timer.cancel();
		mapView.destroy();
		super.onDestroy();
		System.gc();
	}


	protected void onResume()
	{
		mapView.onResume();
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		this.setIntent(intent);
		// The timer is cancelled after the first successful display, so a new intent triggers the
		// handler directly instead of waiting for the timer.
		mapController.setZoom(16);
		Message message = new Message();      
		message.what = 1;      
		myHandler.sendMessage(message); 
	}
	
	// Polls until the map is laid out, then shows the spot passed in the intent and stops the timer
	@SuppressLint("HandlerLeak")
	private Handler	myHandler	= new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (m_isclose== false)
			{
				if (msg.what == 1)
				{
					// The map is not ready until it has been laid out with a nonzero width and can
					// turn pixels into a GeoPoint; until then the timer keeps retrying and the
					// timer is left running.
					if(mapView.getWidth()!=0 && mapView.getProjection().fromPixels(0, 0)!=null)
					{
						mapView.getOverlays().removeAll(mapView.getOverlays());
						Intent i=getIntent();
						if(i.getStringExtra("Name")!=null)
						{
							mviewspot = new TSMapSpotData();
							mviewspot.m_id=i.getIntExtra("ID", 0);
							// Converts degrees to micro-degrees, e.g. a Lat extra of 30.550596
							// becomes 30550596; the defaults are used only when Lat or Lon is
							// absent.
							mviewspot.m_geo = new GeoPoint((int) (i
									.getFloatExtra("Lat", 30.550596f) * 1E6),
									(int) (i.getFloatExtra("Lon", 114.30905f) * 1E6));
							cpoint=mviewspot.m_geo;
							mapController.setCenter(cpoint);
							mviewspot.m_strName=i.getStringExtra("Name");
							mviewspot.m_strClass=i.getStringExtra("Class");
							// The Class extra picks the icon: "6" gives marker[2], the restaurant
							// icon. It must parse to 4 through 8.
							overitem = new OverItemO(
									marker[Integer.parseInt(mviewspot.m_strClass)-4], mapView,
									mviewspot);
							mapView.getOverlays().add(overitem);
							OverlayItem mymark = new OverlayItem(mviewspot.m_geo,
									mviewspot.m_strClass, mviewspot.m_strName);
							mymark.setMarker(marker[Integer.parseInt(mviewspot.m_strClass)-4]);
							overitem.addItem(mymark);
							m_bcanclick=false;
							// Anchors the hidden popup at the spot so its bottom centre sits on
							// the marker.
							mapView.updateViewLayout(mPopView, new MapView.LayoutParams(
									MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
									mviewspot.m_geo, MapView.LayoutParams.BOTTOM_CENTER));
							TextView popt = (TextView) mPopView.findViewById(R.id.poptext);
							popt.setText(mviewspot.m_strName);
							mPopView.setVisibility(View.VISIBLE);
							mapView.refresh();
						}
						
						// Runs even when no Name extra is present, so polling stops as soon as the
						// map is ready.
						m_timer.cancel();
					}

				}
			}
		}
	};
	
	
	
	
	public void InitTopHeader()
	{
		bback = (Button) findViewById(R.id.Navigate01);
		bback.setOnClickListener(this);
		bback.setBackgroundResource(R.drawable.back_selector);
		bback.setVisibility(View.VISIBLE);
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_position));
	}

	public void InitMapView()
	{
		// Reuses the map manager held by TourApplication; registering the listener needs it.
		mapManager = ((TourApplication) getApplication()).mBMapMan;
		mapView = (MapView) findViewById(R.id.bmapView);
		mMapListener = new MKMapViewListener()
		{
			
			
			public void onClickMapPoi(MapPoi arg0)
			{
			}

			
			public void onGetCurrentMap(Bitmap bitmap)
			{
			}

			
			public void onMapAnimationFinish()
			{


			}

			
			public void onMapMoveFinish()
			{
				// Posts message 2 one second after the map stops moving.
				Message message = new Message();
				message.what = 2;
				myHandler.sendMessageDelayed(message, 1000);
			}

		};
		mapView.regMapViewListener(mapManager, mMapListener);
		mapController = mapView.getController();
		mapController.setCenter(cpoint);
		mapController.setZoom(16);
	}

	@SuppressWarnings("deprecation")
	public void InitSpotDrawable()
	{
		marker[0]=this.getResources().getDrawable(R.drawable.map_icon_scene);
		// Fixed 33 by 40 pixel bounds for every icon.
		marker[0].setBounds(0, 0, 33, 40);
		marker[1]=this.getResources().getDrawable(R.drawable.map_icon_hotel);
		marker[1].setBounds(0, 0, 33, 40);
		marker[2]=this.getResources().getDrawable(R.drawable.map_icon_restaurant);
		marker[2].setBounds(0, 0, 33, 40);
		marker[3]=this.getResources().getDrawable(R.drawable.map_icon_shopping);
		marker[3].setBounds(0, 0, 33, 40);
		marker[4]=this.getResources().getDrawable(R.drawable.map_icon_entertainment);
		marker[4].setBounds(0, 0, 33, 40);
		  mPopView = super.getLayoutInflater().inflate(R.layout.popview, null); 
		  mPopView.findViewById(R.id.poptext).setOnClickListener(this);
		  // Added with no GeoPoint and kept GONE; the handler later gives it a position and shows
		  // it.
		  mapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,  
		          MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT)); 
		    mPopView.setVisibility(View.GONE);
	}


	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes this screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		else
			{
				return super.onKeyDown(keyCode, event);
			}
	}

	
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.Navigate01:
			{
				finish();
				break;
			}
			case R.id.poptext:
			{
				// Tapping opens details only if a spot with a class is set and it was not shown
				// from an intent.
				if(mviewspot.m_strClass!=null&&m_bcanclick==true)
				{
					Intent i = new Intent().setClass(this, TravelDetailActivity.class);
					String s = mviewspot.m_strClass;
					int classid;
					// For a class string such as "1,12,3", the text between the first and second
					// comma ("12") is looked up and its parent id used; a plain string such as "5"
					// is parsed directly.
					if (s.contains(","))
					{
						int index = s.indexOf(",");
						int index_right = s.indexOf(",", index + 1);
						String class_id_temp = s.substring(index + 1, index_right);
						classid = mDB.getClassData(class_id_temp).m_iParentId;
					}
					else
						classid = Integer.parseInt(s);
					i.putExtra("detail_id", mviewspot.m_id);
					i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					// Class ids 4 to 8 pick the detail_type extra; any other id starts the detail
					// screen without one.
					switch (classid)
					{
						case 4:
							i.putExtra("detail_type","SceneActivity");
							break;
						case 5:
							i.putExtra("detail_type","HotelActivity");
							break;
						case 6:
							i.putExtra("detail_type","CateActivity");
							break;
						case 7:
							i.putExtra("detail_type","ShoppingActivity");
							break;
						case 8:
							i.putExtra("detail_type","AmusementActivity");
							break;
					}
					startActivity(i);
					System.gc();
				}
			}
		}
	}

	public void InitMapSpotData()
	{
		// Zoom level used both for this query and stored for later use.
		m_lastLevel = mapView.getZoomLevel();
		if (mapView.getOverlays() != null)
			mapView.getOverlays().removeAll(mapView.getOverlays());
		Projection projection = mapView.getProjection();
		m_mapwidth = mapView.getWidth();
		m_mapheight = mapView.getHeight();
		// Screen corners in geo terms; min and max are taken per axis below because pixel y grows
		// downward while latitude grows upward.
		GeoPoint max=projection.fromPixels(m_mapwidth, m_mapheight);
		GeoPoint min=projection.fromPixels(0, 0);
		// Bounds are converted back to degrees, e.g. 114309052 becomes 114.309052.
		List<TSClassCoord> tscc = mDB.getClassCoordData(
				Math.min(max.getLongitudeE6(), min.getLongitudeE6())/1e6,
				Math.max(max.getLongitudeE6(), min.getLongitudeE6())/1e6,
				Math.min(max.getLatitudeE6(), min.getLatitudeE6())/1e6,
				Math.max(max.getLatitudeE6(), min.getLatitudeE6())/1e6,
				m_lastLevel+10,
				0);
		mviewspots.clear();
		mcy.clear();
		myl.clear();
		mzs.clear();
		mgw.clear();
		// The currently shown spot is always first among class 4 spots, even when it belongs to
		// another class.
		mviewspots.add(mviewspot);
		for (TSClassCoord etscc : tscc)
		{
			// Skips unnamed places and any place with the same name as the shown spot, so it is
			// not drawn twice.
			if (etscc.m_strName == null||etscc.m_strName.equals(mviewspot.m_strName))
				continue;
			TSMapSpotData tmapdata = new TSMapSpotData();
			// Coordinates are stored as a two-part comma string; anything else is skipped. The
			// parts go to the converter in reverse order, second part first.
			String[] position = etscc.m_strCoord.split(",");
			if(position.length!=2)
				continue;
			Map<String,String> t=GPSUtil.GOOGLETObaidu(position[1],position[0]);
			tmapdata.m_geo=new GeoPoint((int)(Float.valueOf(t.get("latitude"))*1e6), (int)(Float.valueOf(t.get("longitude"))*1e6));
			tmapdata.m_strName = etscc.m_strName;
			tmapdata.m_strClass = etscc.m_strClass;
			tmapdata.m_id = etscc.m_iId;
			// Type 4 goes to mviewspots, 5 to mzs, 6 to mcy, 7 to mgw, 8 to myl; other types are
			// dropped.
			switch (Integer.parseInt(etscc.m_strClassType))
			{
				case 4:
					mviewspots.add(tmapdata);
					break;
				case 5:
					mzs.add(tmapdata);
					break;
				case 6:
					mcy.add(tmapdata);
					break;
				case 7:
					mgw.add(tmapdata);
					break;
				case 8:
					myl.add(tmapdata);
					break;
			}

		}
		// New overlays are built on every call but not attached; SetMapSpotData attaches them.
		overite_jd = new OverItemP(marker[0],mapView,mviewspots);
		overite_zs = new OverItemP(marker[1],mapView,mzs);
		overite_cy = new OverItemP(marker[2],mapView,mcy);
		overite_gw = new OverItemP(marker[3],mapView,mgw);
		overite_yl = new OverItemP(marker[4],mapView,myl);
	}


	public void SetMapSpotData()
	{
		// Adds each category overlay only if it is not already in the list, so repeated calls do
		// not stack duplicates.
		if(mapView.getOverlays().indexOf(overite_jd)==-1)
		    mapView.getOverlays().add(overite_jd);
		if(mapView.getOverlays().indexOf(overite_zs)==-1)
		    mapView.getOverlays().add(overite_zs);
	    if(mapView.getOverlays().indexOf(overite_cy)==-1)
	        mapView.getOverlays().add(overite_cy);
	    if(mapView.getOverlays().indexOf(overite_yl)==-1)
	        mapView.getOverlays().add(overite_yl);
	    if(mapView.getOverlays().indexOf(overite_gw)==-1)
	    	mapView.getOverlays().add(overite_gw);
	    // Moves the centre by one micro-degree of latitude before refreshing.
	    mapController.setCenter(new GeoPoint(mapView.getMapCenter().getLatitudeE6()+1,mapView.getMapCenter().getLongitudeE6()));
		mapView.refresh();
	}

	
}
