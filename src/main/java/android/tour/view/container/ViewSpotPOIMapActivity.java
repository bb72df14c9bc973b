/*
 * Shows scenic-spot markers on a Baidu map inside a menu container and opens a detail screen for a
 * tapped spot. onCreate sets up the header, registers a location receiver and asks the remote
 * service for spot updates. The first onResume builds the map, markers and popup, then
 * queryMapSpotData reads coordinates from the local database on a worker thread. The handler then
 * runs InitMapSpotData and SetMapSpotData in that order. Tapping a marker fills the popup and sets
 * the static m_current, which the popup's click handler reads. Static fields carry the map center,
 * zoom and popup view from one instance to the next.
 */
package android.tour.view.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.db.LocalDB;
import android.tour.struct.Place.TSClassCoord;
import android.tour.struct.Place.TSMapSpotData;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.view.BaseActivity;
import android.tour.view.SceneActivity;
import android.tour.view.TravelDetailActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import melvovo.tour.R;

/**
 * Handles clicks for the back button, the list button and the popup text.
 */
public class ViewSpotPOIMapActivity extends BaseActivity implements OnClickListener {
	
	/**百度地图相关对象*/
	private BMapManager mapManager;
	/**
	 * Static so the handler, OverItemT and later instances all reach the same map; it is destroyed
	 * in onDestroy and replaced in InitMapView.
	 */
	public static MapView mapView = null;
	private MapController mapController;

	private boolean mIsFilter = false;
	private boolean [] m_bIsOn = {true,false,false,false,false,false};
	private TextView toptext;
	// top bar
	private Button bScenefilter;
	private Button bSetcenter;
	
	public BitmapDrawable mAred,mAgrey,mHeartred,mHeartgrey,mLocation,mItemBack,mItemBackY;
	
	public ArrayList<Bitmap> mAllBitmap = new ArrayList<Bitmap>();

	private ImageButton m_IB_all,m_IB_jd,m_IB_cy,m_IB_yl,m_IB_zs,m_IB_gw;

	private int m_mapheight,m_mapwidth;

	/**
	 * Written by the worker thread in queryMapSpotData and read on the main thread only after
	 * message 3 arrives.
	 */
	List<TSClassCoord> tscc = null;
	// db
	private LocalDB mDB;
	/**
	 * Spots already placed on the overlay. The same list is handed to OverItemT, so overlay item i
	 * and mgeopots element i must stay at the same index for taps to resolve to the right spot.
	 */
	public ArrayList<TSMapSpotData> mgeopots = new ArrayList<TSMapSpotData>();
	/**
	 * Collects class-4 spots when poi_type is 4; mzs collects class-5 spots when poi_type is 5.
	 */
	public ArrayList<TSMapSpotData> mviewspots = new ArrayList<TSMapSpotData>();
	
	public ArrayList<TSMapSpotData> mcy = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> myl = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mzs = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mgw = new ArrayList<TSMapSpotData>();

	private ImageLoader mImageLoader;

	public List<OverlayItem> mGeoListviewspots = new ArrayList<OverlayItem>();

	public List<OverlayItem> mGeoListcy = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListyl = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListzs = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListgw = new ArrayList<OverlayItem>();
	private OverItemT overite_jd;

	/**
	 * Marker icons in the order scene, restaurant, entertainment, hotel, shopping, each bounded to
	 * 33 by 40 pixels in InitSpotDrawable.
	 */
	private Drawable[] marker = new Drawable[5];
	
	
	public MKMapViewListener mMapListener = null;
	private MyLocationOverlay mLocationOverlay = null;

	private View mFilterView;

	private static GeoPoint mmingeo = null,mmaxgeo=null;

	/**
	 * Zoom level restored in InitMapView; it is updated in onPause and InitMapSpotData and starts
	 * at 10 for the first instance.
	 */
	private static int m_lastLevel = 10;
	/**
	 * Inflated only while null and cleared in onDestroy, so each new instance attaches a fresh
	 * popup to its own map.
	 */
	public static View mPopView;
	
	private Button mDisplayModeBtn;

	/**
	 * Chooses which class type InitMapSpotData keeps; the default of 4 keeps only scenic spots.
	 */
	int poi_type = 4;
	private Timer m_timer;
	private boolean isShowList = false;
	
	public LinearLayout mSceneListView;
	
	protected Button m2CodeBtn;
	/**
	 * Map center shared by all instances: set from the application's position on resume and on
	 * location broadcasts, and saved in onPause.
	 */
	public static GeoPoint cpoint;
	
	
	ScrollView scrollView;
	
	/**
	 * Makes the one-time map setup in onResume run only once per instance.
	 */
	boolean isInit = false;
	/**
	 * Checked by the handler so a message posted by the worker thread after onDestroy does not
	 * touch the destroyed map.
	 */
	private boolean isDestory = false;
	
	
	
	private UrlSource mUrlSource= new UrlSource();

	/**
	 * Message 1 records the map size once its projection can resolve pixels and then cancels
	 * m_timer. Messages 2 and 3 both rebuild the spot data and then place it on the map.
	 */
	private Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(isDestory)
					return;
				if (msg.what == 1) {
					if (mapView.getWidth() != 0&& mapView.getProjection().fromPixels(0, 0) != null) {
						m_timer.cancel();
						m_mapheight = mapView.getHeight();
						m_mapwidth = mapView.getWidth();
					}
				} else if (msg.what == 2) {
					InitMapSpotData();
					SetMapSpotData();
				} else if (msg.what == 3) {
					InitMapSpotData();
					SetMapSpotData();
				}
			}
		};
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f); 
        


		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out); 


        setContentView(R.layout.mapview);
		
		DisplayMetrics dm = new DisplayMetrics();
		ViewSpotPOIMapActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		mDB = LocalDB.create(getApplicationContext());	    
		mImageLoader = new ImageLoader(this); 
		isDestory = false;
		poi_type = 4;
		
        InitTopHeader();

		IntentFilter filter = new IntentFilter();
		filter.addAction("baidu.location.change.action");
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(LocationChangeReceiver, filter);

		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// Replaces the listener set just above, so the back button goes back through the parent
		// when it is a MenuContainerActivity and does nothing otherwise.
		mTitleBackBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(getParent() instanceof MenuContainerActivity){
					((MenuContainerActivity) getParent()).goBack();
				}
				
			}
		});
		
		
		// Requests spot records newer than the latest ViewSpot_Create_Time in the local table,
		// using the English table when the system language is "en".
		try {
			if(TourApplication.getSystemLanguage().trim().equals("en")){
				getIService().getRequestData(
						mUrlSource.getViewSpotUpdateUrl_EN(
								db.getMaxTimeRecord("viewSpot_en","ViewSpot_Create_Time")));
			}else{
				getIService().getRequestData(
					mUrlSource.getViewSpotUpdateUrl(
							db.getMaxTimeRecord("viewSpot",
									"ViewSpot_Create_Time")));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
    }

	
	@Override
	protected void onPause() {
		// mapManager is set only in InitMapView, so this check also means the location overlay
		// already exists.
		if (mapManager != null) {
			mLocationOverlay.disableCompass();
		}

		// Saved into statics so the next instance reopens at the same center and zoom.
		cpoint = mapView.getMapCenter();
		m_lastLevel = mapView.getZoomLevel();
		mapView.onPause();

		StatService.onPause(this);

		super.onPause();
	}

	/**
	 * Requires the parent to be a MenuContainerActivity; any other parent makes the cast throw.
	 */
	private void finishMap(boolean removeable){
		((MenuContainerActivity) getParent())
			.finishActivity(removeable);
	}
	
	@Override
	protected void onResume() {
		// InitMapView must run first because InitSpotDrawable adds the popup to mapView. The query
		// runs last because its handler needs the markers and the map.
		if(!isInit){
			InitMapView();
			InitSpotDrawable();
			InitFilterViews();
			initItemImage();
			m_mapheight = mapView.getHeight();
			m_mapwidth = mapView.getWidth();
			queryMapSpotData();
			
			Intent intent = getIntent();
			isInit = true;
		}
		
		if (mapManager != null) {
			mLocationOverlay.enableCompass();
		}
		mapView.onResume();
		
		TourApplication application = (TourApplication) getApplication();
		// Recenters on the current position on every resume, which overrides the center saved in
		// onPause until SetMapSpotData recenters.
		cpoint = TourApplication.GetCurrentPosition();

		if(mapController != null){
			mapController.setCenter(cpoint);
		}
		
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		isDestory = true;
		unregisterReceiver(LocationChangeReceiver);
		
		// Converts the screen corners recorded by the handler into geo points before the map is
		// destroyed; any exception is printed so onDestroy still completes.
		try{
			if (mapView != null) {
				Projection dd = mapView.getProjection();
				mmingeo = dd.fromPixels(0, 0);
				mmaxgeo = dd.fromPixels(m_mapwidth, m_mapheight);
				mapView.destroy();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		mPopView = null;
		super.onDestroy();
	}

	public void InitTopHeader() {
		
		bSetcenter = (Button) findViewById(R.id.Navigate04);
		bSetcenter.setOnClickListener(this);
		bSetcenter.setBackgroundResource(R.drawable.list_btn_selector);
		bSetcenter.setVisibility(View.VISIBLE);
		
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getIntent().getStringExtra("title"));

		// hide the filter bar
		findViewById(R.id.filter_layout).setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.xl_scene));
		
	}

	private void initItemImage(){
		mAred = (BitmapDrawable)getResources().getDrawable(R.drawable.rating_red);
		mAgrey = (BitmapDrawable)getResources().getDrawable(R.drawable.rating_grey);

		mHeartred = (BitmapDrawable)getResources().getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable)getResources().getDrawable(R.drawable.comment_mark_grey_heart);
		mLocation = (BitmapDrawable)getResources().getDrawable(R.drawable.sharing_position);
		mItemBack = (BitmapDrawable)getResources().getDrawable(R.drawable.listitembg_s);
		mItemBackY = (BitmapDrawable)getResources().getDrawable(R.drawable.listitembg_s_y);
		
		BitmapDrawable defaultIcon = (BitmapDrawable) getResources().getDrawable(R.drawable.defaultspic);
		Bitmap defaultBitmap = defaultIcon.getBitmap();
		
	
	}
	
	public void InitFilterViews() {
		// filter
		m_IB_all = (ImageButton) findViewById(R.id.IB_filter_all);
		m_IB_jd = (ImageButton) findViewById(R.id.IB_filter_jd);
		m_IB_cy = (ImageButton) findViewById(R.id.IB_filter_cy);
		m_IB_yl = (ImageButton) findViewById(R.id.IB_filter_yl);
		m_IB_zs = (ImageButton) findViewById(R.id.IB_filter_zs);
		m_IB_gw = (ImageButton) findViewById(R.id.IB_filter_gw);

		m_IB_all.setOnClickListener(this);
		m_IB_jd.setOnClickListener(this);
		m_IB_cy.setOnClickListener(this);
		m_IB_yl.setOnClickListener(this);
		m_IB_zs.setOnClickListener(this);
		m_IB_gw.setOnClickListener(this);
		
	}

	public void InitMapView() {
		// Uses the application's shared map manager rather than creating one.
		mapManager = ((TourApplication) getApplication()).mBMapMan;

		mapView = (MapView) findViewById(R.id.bmapView);
		mMapListener = new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
			}

			@Override public void onClickMapPoi(MapPoi mapPoiInfo) {}

			@Override public void onGetCurrentMap(Bitmap b) {}

			@Override public void onMapAnimationFinish() {}
		};
		mapView.regMapViewListener(mapManager, mMapListener);

		/*定位图层初始化*/
		mLocationOverlay = new MyLocationOverlay(mapView);
		mLocationOverlay.setData(TourApplication.GetCurrentLocData());
		mapView.getOverlays().add(mLocationOverlay);
		
		// Only fills cpoint when no earlier instance or broadcast has set it.
		if(cpoint==null){
			TourApplication application = (TourApplication) getApplication();
			cpoint = TourApplication.GetCurrentPosition();
		}

		mapController = mapView.getController();
		mapController.setCenter(cpoint);
		mapController.setZoom(m_lastLevel);


		mSceneListView=(LinearLayout)findViewById(R.id.scene_list_view);

		scrollView=(ScrollView)findViewById(R.id.scene_list_scroll);
		
	}

	public void InitSpotDrawable(){
		marker[0] = getResources().getDrawable(R.drawable.map_icon_scene);
		marker[0].setBounds(0, 0, 33, 40);

		marker[1] = getResources().getDrawable(R.drawable.map_icon_restaurant);
		marker[1].setBounds(0, 0, 33, 40);

		marker[2] = getResources().getDrawable(R.drawable.map_icon_entertainment);
		marker[2].setBounds(0, 0, 33, 40);
		
		marker[3] = getResources().getDrawable(R.drawable.map_icon_hotel);
		marker[3].setBounds(0, 0, 33, 40);

		marker[4] = getResources().getDrawable(R.drawable.map_icon_shopping);
		marker[4].setBounds(0, 0, 33, 40);
		
		if (mPopView == null) {
			mPopView =  super.getLayoutInflater().inflate(R.layout.popview, null);
			mPopView.findViewById(R.id.poptext).setOnClickListener(this);
			mapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
			mPopView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Runs the database read off the main thread and returns the result through tscc and message
	 * 3.
	 */
	private void queryMapSpotData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				tscc = mDB.getClassCoordData(0, 0, 0,0,0,0);
				myHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Converts each named coordinate row into map data and overlay items for the selected class
	 * type.
	 */
	public void InitMapSpotData() {
		m_lastLevel = mapView.getZoomLevel();

		// Re-adds the location overlay if it was removed, since the popup click clears every
		// overlay.
		if (mapView.getOverlays().indexOf(mLocationOverlay) == -1) {
			mapView.getOverlays().add(mLocationOverlay);
		}

		// The first call creates the spot overlay backed by mgeopots; later calls only empty it.
		if (overite_jd == null) {
			overite_jd = new OverItemT(marker[0], mapView, 
					mgeopots);
			if (mapView.getOverlays().indexOf(
					overite_jd) == -1) {
				mapView.getOverlays().add(
						overite_jd);
			}
		} else {
			overite_jd.removeAll();
		}
		
		for (TSClassCoord etscc : tscc) {
		    if(etscc.m_strName != null){
		    	TSMapSpotData tmapdata = new TSMapSpotData();
		    	// Rows whose coordinate string does not split into exactly two parts are skipped.
		    	// The second part is passed to GOOGLETObaidu first.
		    	String[] position = etscc.m_strCoord.split(",");
		    	if (position.length == 2) {
					Map<String, String> coorParam01 = GPSUtil.GOOGLETObaidu(position[1],position[0]); 		
					// Scales degrees to integer microdegrees, so a latitude of 18.756649 becomes
					// 18756649.
					tmapdata.m_geo = new GeoPoint((int) (Float.valueOf(coorParam01.get("latitude")) * 1e6),
							(int) (Float.valueOf(coorParam01.get("longitude")) * 1e6)
						    );
					tmapdata.m_strName = etscc.m_strName;
					tmapdata.m_strClass = etscc.m_strClassType;
					tmapdata.m_id = etscc.m_iId;
					// A class type that is not numeric makes parseInt throw. Classes 6 to 8 are
					// recognized but not collected.
					switch (Integer.parseInt(etscc.m_strClassType)) {
					case 4:  // 景点
						if(4 == poi_type)
						mviewspots.add(tmapdata);
						break;
					case 5: // 住宿(5)
						if(5 == poi_type)
						mzs.add(tmapdata);
						break;
					case 6:  // 餐饮
						break;
					case 7: // 购物
						break;
					case 8:  // 娱乐
						break;
					}
				}
		    }
		}
		// Each item takes the class as its title and the name as its snippet; onTap shows the
		// snippet and stores the title as the tag.
		for (int m = 0; m < mviewspots.size(); m++) {
			OverlayItem as = new OverlayItem(mviewspots
					.get(m).m_geo, mviewspots.get(m).m_strClass,
					mviewspots.get(m).m_strName);
			as.setMarker(marker[0]);
			mGeoListviewspots.add(as);
		}

		for (int m = 0; m < mzs.size(); m++) {
			OverlayItem as = new OverlayItem(mzs.get(m).m_geo,
					mzs.get(m).m_strClass, mzs.get(m).m_strName);
			as.setMarker(marker[3]);
			mGeoListzs.add(as);
		}

	}

	/**
	 * Adds the items only when some collected spot is not yet placed, appending to mgeopots in the
	 * same order to keep tap indexes aligned. The map is then centered on the first placed spot,
	 * or on a fixed point given in microdegrees when none exist.
	 */
	public void SetMapSpotData() {
			if (!mgeopots.containsAll(mviewspots)) {
				overite_jd.addItem(mGeoListviewspots);
				mgeopots.addAll(mgeopots.size(), mviewspots);
			} 
		
		
		if (mgeopots.size() > 0) {
			mapController.setCenter(mgeopots.get(0).m_geo);
		} else {
			mapController.setCenter(new GeoPoint(
					18756649, 110201969));
		}
		
		mapView.refresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.poptext:
			// m_current comes from the last marker tap; its class picks the detail_type extra, and
			// any class outside 4 to 8 leaves that extra unset.
			if (m_current.m_strClass != null) {
				Intent i = new Intent().setClass(this, TravelDetailActivity.class);
				int classid = Integer.parseInt(m_current.m_strClass);
				i.putExtra("detail_id", m_current.m_id);
				switch (classid) {
				case 4:  // 景点
					i.putExtra("detail_type", "SceneActivity");
					break;
				case 5: // 酒店
					i.putExtra("detail_type", "HotelActivity");
					break;
				case 6:  // 餐饮
					i.putExtra("detail_type", "CateActivity");
					break;
				case 7: // 购物
					i.putExtra("detail_type", "ShoppingActivity");
					break;
				case 8:  // 娱乐
					i.putExtra("detail_type", "AmusementActivity");
					break;
				}
				mPopView.setVisibility(View.VISIBLE);
				// Clears the overlays and hides the map before opening the detail screen;
				// finishMap(false) then closes this screen through the parent.
				mapView.getOverlays().clear();
				mapView.setVisibility(View.INVISIBLE);
				
				startActivity(i);
				finishMap(false);
			}
			break;
			
		case R.id.Navigate04:
			// The list button swaps this map for the list screen, passing true to finishMap.
			startActivity(new Intent(this, SceneActivity.class));
			finishMap(true);
			break;
		}
	}

	
	public static TSMapSpotData m_current;

	/**
	 * Marker overlay whose item indexes follow the shared spot list passed in as igeos.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {

		public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
		private ArrayList<TSMapSpotData> mGeoPoint = null;

		public OverItemT(Drawable marker, MapView mapView,
				ArrayList<TSMapSpotData> igeos) {
			super(marker, mapView);
			mGeoPoint = igeos;
		}
		

		/**
		 * Moves the popup to the tapped item's point, anchored at its bottom center, and records
		 * the matching spot as m_current. A null item is consumed without showing anything.
		 */
		@Override
		protected boolean onTap(int i) {
			if (getItem(i) == null) {
				return true;
			}

			GeoPoint pt = getItem(i).getPoint();
			mapView.updateViewLayout(mPopView, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, pt,
					MapView.LayoutParams.BOTTOM_CENTER));
			TextView popt = ((TextView) mPopView.findViewById(R.id.poptext));
			popt.setText(getItem(i).getSnippet());
			popt.setTag(getItem(i).getTitle());
			mPopView.setVisibility(View.VISIBLE);
			
			m_current = mGeoPoint.get(i);

			return true;
		}

		/**
		 * A tap anywhere on the map hides a visible popup. Returning false leaves the event to
		 * other handlers.
		 */
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			super.onTap(arg0, arg1);
			if (mPopView != null && mPopView.isShown())
				mPopView.setVisibility(View.GONE);
			return false;
		}

	}

	/**
	 * Only updates cpoint; the map is recentered on the next resume.
	 */
	BroadcastReceiver LocationChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			TourApplication application = (TourApplication) getApplication();
			cpoint = TourApplication.GetCurrentPosition();
		}
	};
}
