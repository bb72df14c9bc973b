/*
 * Shows hotel (or scenic-spot) points from the local database as markers on a Baidu map inside a
 * menu container activity. onCreate builds the header, registers for location-change broadcasts
 * and asks the remote service for hotel records newer than the latest stored one. The first
 * onResume builds the map, markers, pop view and filter buttons, then starts a background query.
 * Its handler turns the query result into overlay items on the UI thread. Static fields keep the
 * map centre, zoom level, pop view and selected spot across instances, and the pop view's click
 * opens the selected spot's detail screen.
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
import android.tour.view.HotelActivity;
import android.tour.view.TravelDetailActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import melvovo.tour.R;

/**
 * Hosted by MenuContainerActivity; finishMap casts getParent() to it, so it must run inside that
 * container.
 */
public class POIMapActivity extends BaseActivity implements View.OnClickListener{

	private TextView toptext;
	private Button bSetcenter;
	private Button bScenefilter;
	
	private View mFilterView;
	private boolean mIsFilter=false;
	private ImageButton m_IB_all,m_IB_jd,m_IB_cy,m_IB_yl,m_IB_zs,m_IB_gw;
	/**
	 * One on/off flag per filter button in the order all, jd, cy, yl, zs, gw, starting with only
	 * the first on.
	 */
	private boolean m_bIsOn[]={true,false,false,false,false,false};
	public ArrayList<Bitmap> mAllBitmap=new ArrayList<Bitmap>();
	
	private LocalDB mDB;
	private ImageLoader mImageLoader;
	//定义相关
	public static View mPopView; 
	
	public static MapView mapView;
	private MapController mapController;
	private BMapManager mapManager;
	public static GeoPoint cpoint;
	
	List<TSClassCoord> tscc=null	;
	
	public ArrayList<TSMapSpotData> mgeopots = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mviewspots= new ArrayList<TSMapSpotData>();;
	public ArrayList<TSMapSpotData> mcy=new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> myl=new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mzs=new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mgw=new ArrayList<TSMapSpotData>();
	public List<OverlayItem> mGeoListviewspots = new ArrayList<OverlayItem>(); 
	public List<OverlayItem> mGeoListcy = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListyl = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListzs = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListgw = new ArrayList<OverlayItem>();

	private Drawable[] marker=new Drawable[5];
	public MKMapViewListener mMapListener = null;
	private static GeoPoint mmingeo = null;   
	private static GeoPoint mmaxgeo = null;
	/**
	 * Static, so the zoom saved in onPause or InitMapSpotData is reused by the next instance's
	 * InitMapView; 10 until then.
	 */
	private static int m_lastLevel = 10;
	private MyLocationOverlay mLocationOverlay = null; 

	/**
	 * Static; read by the pop view click handler, so it must hold a spot before the pop text is
	 * tapped.
	 */
	public static TSMapSpotData m_current;

    private Timer m_timer;
    private int m_mapheight;
    private int m_mapwidth;
    
    int poi_type = 4; // map显示的数据类型；4为景点信息、5为酒店信息
    private boolean isShowList = false;
	ScrollView scrollView;
	public LinearLayout mSceneListView;
	boolean isInit = false;

	public BitmapDrawable mAred;
	public BitmapDrawable mAgrey;
	public BitmapDrawable mHeartred;
	public BitmapDrawable mHeartgrey;
	public BitmapDrawable mLocation;
	public BitmapDrawable mItemBack;
	public BitmapDrawable mItemBackY;
	protected Button m2CodeBtn;
	
	private UrlSource mUrlSource = new UrlSource();
	private OverItemT overite_jd;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and may touch the map
	 * even when the message comes from the query thread.
	 */
	private Handler myHandler  =  new  Handler() {
		public  void  handleMessage( Message msg) 
		{
			if (isDestroy) {
				return;
			}
			if(msg.what == 1){  //更新UI相关信息
				// Waits until layout has given the map a size and a usable projection before
				// stopping the timer and recording the size that onDestroy uses.
				if (mapView.getWidth() != 0) {
					if (mapView.getProjection().fromPixels(0, 0) != null) {
						m_timer.cancel();
						m_mapheight = mapView.getHeight();
				    	m_mapwidth = mapView.getWidth();
					}
				}
			}else if(msg.what == 2){
				InitMapSpotData();
				SetMapSpotData();
			}
			else if(msg.what == 3){
				InitMapSpotData();
				SetMapSpotData();
			}
			
		}
	};
	
	/**
	 * Set in onDestroy so messages arriving after the map is destroyed are dropped.
	 */
	private boolean isDestroy = false;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Hints the runtime to let the heap fill to 75% before growing it.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.mapview);

		DisplayMetrics dm;
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mDB = LocalDB.create(getApplicationContext());
		mImageLoader = new ImageLoader(this);
		
		isDestroy = false;
		
		poi_type = 5; //正常都是酒店信息
		InitTopHeader();
		
		// The receiver only updates the static centre point; the map is moved to it on the next
		// onResume.
		IntentFilter filter = new IntentFilter();
		filter.addAction("baidu.location.change.action");
		registerReceiver(LocationChangeReceiver, filter);
		
		Button mTitleBackBtn = (Button)this.findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// This listener replaces the activity set just above, so Back goes to the container's
		// goBack, and does nothing when the parent is not a MenuContainerActivity.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getParent() instanceof MenuContainerActivity){
					MenuContainerActivity parentActivity = (MenuContainerActivity)POIMapActivity.this.getParent();
					parentActivity.goBack();
				}
			}
		});
		
		
		// Picks the English or default hotel table by system language and passes its newest create
		// time to the update URL, so only newer records are requested.
		try {
			if (TourApplication.getSystemLanguage().trim().equals("en")) {
				getIService().getRequestData(mUrlSource.getHotelUpdateUrl_EN(db.getMaxTimeRecord("Hotel_en", "Hotel_Create_Time")));
			} else {
				getIService().getRequestData(mUrlSource.getHotelUpdateUrl(db.getMaxTimeRecord("Hotel", "Hotel_Create_Time")));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Saves the centre and zoom in static fields so a later instance reopens at the same view, and
	 * stops the compass while paused.
	 */
	@Override
	protected void onPause() {
		if (mapManager != null) {
			mLocationOverlay.disableCompass();
		}
		cpoint  = mapView.getMapCenter();
		m_lastLevel = mapView.getZoomLevel();
		
		mapView.onPause();
		StatService.onPause(this);
		super.onPause();
		
	}


	/**
	 * true or false is passed straight to the container; the onClick paths use true after opening
	 * the list and false after opening a detail screen.
	 */
	private void finishMap(boolean removeable) {
		((MenuContainerActivity)this.getParent()).finishActivity(removeable);
	}
	/**
	 * Map setup runs only on the first resume because isInit stays true afterwards; every resume
	 * re-enables the compass and recentres on the application's current position.
	 */
	@Override
	protected void onResume() {

		if (!isInit) {
			InitMapView();
			InitSpotDrawable();
			InitFilterViews();
			
			this.initItemImage();
			
			m_mapheight = mapView.getHeight();
			m_mapwidth = mapView.getWidth();
			
			queryMapSpotData();
			
			Intent mintent = getIntent();
			
			isInit = true;
		}
		if (mapManager != null) {
			mLocationOverlay.enableCompass();
		}
		
		mapView.onResume();
	
		TourApplication mApp = (TourApplication) getApplication();
		cpoint = mApp.GetCurrentPosition();
		
		if (mapController != null){
			mapController.setCenter(cpoint);
		}
		
		StatService.onResume(this);
		super.onResume();
		
	}

	/**
	 * Stores the geo points at the map's top-left and bottom-right pixels in static fields before
	 * destroying the map.
	 */
	@Override
	protected void onDestroy() {
		
		isDestroy = true;
		unregisterReceiver(LocationChangeReceiver); 
		  
	    try { 
	        if (mapView != null) 
	        { 
	        	// Uses the size recorded in onResume or by message 1; if it is still 0, both
	        	// corners map from pixel (0, 0).
	        	Projection projection = mapView.getProjection();
	        	mmingeo = projection.fromPixels(0, 0);   
	        	mmaxgeo = projection.fromPixels(m_mapwidth, m_mapheight);
	            mapView.destroy(); 
	        } 
	    } 
	    catch (Exception ex) { 
	        ex.printStackTrace(); 
	    } 
	    
	    // Clearing the static pop view makes the next instance inflate a new one and attach it to
	    // its own map in InitSpotDrawable.
	    mPopView = null;
	    
		
		super.onDestroy();	
		
	}

		
	/**
	 * The title from the "title" extra is overwritten a few lines down with the hotel string, and
	 * the filter bar is hidden.
	 */
	public void InitTopHeader() {

		bSetcenter = (Button) findViewById(R.id.Navigate04);
		bSetcenter.setOnClickListener(this);
		bSetcenter.setBackgroundResource(R.drawable.list_btn_selector);
		bSetcenter.setVisibility(View.VISIBLE);
		
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getIntent().getStringExtra("title"));
		
		findViewById(R.id.filter_layout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.xl_hotel));
	}
	
	/**
	 * Each cast assumes the resource decodes to a BitmapDrawable; any other drawable type throws
	 * ClassCastException.
	 */
	private void initItemImage(){
		mAred = (BitmapDrawable)getResources().getDrawable(R.drawable.rating_red);
		mAgrey = (BitmapDrawable)getResources().getDrawable(R.drawable.rating_grey);
		mHeartred = (BitmapDrawable)getResources().getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable)getResources().getDrawable(R.drawable.comment_mark_grey_heart);
		mLocation = (BitmapDrawable)getResources().getDrawable(R.drawable.sharing_position);
		mItemBack = (BitmapDrawable)getResources().getDrawable(R.drawable.listitembg_s);
		mItemBackY = (BitmapDrawable)getResources().getDrawable(R.drawable.listitembg_s_y);
		BitmapDrawable mItemImage = (BitmapDrawable)getResources().getDrawable(R.drawable.defaultspic);
		Bitmap  heart = mItemImage.getBitmap();
	}
		
	
	/**
	 * All six buttons report to onClick, which has no case for their ids, so taps on them do
	 * nothing.
	 */
	public void InitFilterViews() {
		
		m_IB_all =(ImageButton)findViewById(R.id.IB_filter_all);
		m_IB_jd  =(ImageButton)findViewById(R.id.IB_filter_jd);
		m_IB_cy  =(ImageButton)findViewById(R.id.IB_filter_cy);
		m_IB_yl  =(ImageButton)findViewById(R.id.IB_filter_yl);
		m_IB_zs  =(ImageButton)findViewById(R.id.IB_filter_zs);
		m_IB_gw  =(ImageButton)findViewById(R.id.IB_filter_gw);
		
		m_IB_all.setOnClickListener(this);
		m_IB_jd.setOnClickListener(this);
		m_IB_cy.setOnClickListener(this);
		m_IB_yl.setOnClickListener(this);
		m_IB_zs.setOnClickListener(this);
		m_IB_gw.setOnClickListener(this);
		
	}
	
	
	/**
	 * Must run before InitSpotDrawable, which adds the pop view to mapView.
	 */
	public void InitMapView() {

		mapManager=((TourApplication)getApplication()).mBMapMan;
		mapView=(MapView)findViewById(R.id.bmapView);
		mMapListener = new MKMapViewListener() {
		
			@Override
			public void onMapMoveFinish() {

			}
			
			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {

			}
			
			@Override
			public void onGetCurrentMap(Bitmap b) {

			}
			
			@Override
			public void onMapAnimationFinish() {

			}
		};
		
		// All four callbacks are empty, so map moves and POI taps are ignored.
		mapView.regMapViewListener(mapManager, mMapListener);
		
		mLocationOverlay = new MyLocationOverlay(mapView);
        //设置定位数据
        mLocationOverlay.setData(TourApplication.GetCurrentLocData());
        //添加定位图层
        mapView.getOverlays().add(mLocationOverlay);

		// cpoint is static, so a centre saved by an earlier instance's onPause is kept; the
		// application's position is used only when none exists.
		if (cpoint == null){
			
			TourApplication mApp = (TourApplication) getApplication();
			cpoint = mApp.GetCurrentPosition();
		}
		
		mapController=mapView.getController();
		mapController.setCenter(cpoint);				
		mapController.setZoom(m_lastLevel);
		
		mSceneListView  = (LinearLayout)findViewById(R.id.scene_list_view);
		// 景点列表
		scrollView  = (ScrollView)findViewById(R.id.scene_list_scroll);
	}
	
	
	/**
	 * Marker index order is scene, restaurant, entertainment, hotel, shopping; InitMapSpotData
	 * uses index 0 for scenic spots and 3 for hotels.
	 */
	public void InitSpotDrawable(){
		
		marker[0] = getResources().getDrawable(R.drawable.map_icon_scene);  	//景点
		// Fixed 33×40 pixel bounds; overlays need bounds set to draw the drawable.
		marker[0].setBounds(0, 0, 33, 40);
		
		marker[1] = getResources().getDrawable(R.drawable.map_icon_restaurant);	//餐饮
		marker[1].setBounds(0, 0, 33, 40);
		
		marker[2] = getResources().getDrawable(R.drawable.map_icon_entertainment);//游乐
		marker[2].setBounds(0, 0, 33, 40);
		
		marker[3] = getResources().getDrawable(R.drawable.map_icon_hotel);			//住宿
		marker[3].setBounds(0, 0, 33, 40);
		
		marker[4] = getResources().getDrawable(R.drawable.map_icon_shopping);		//购物
		marker[4].setBounds(0, 0, 33, 40);
		
		
		
		// Only the first instance, or the first after onDestroy cleared it, inflates the pop view;
		// it starts hidden.
		if (mPopView==null){
			mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);  
			mPopView.findViewById(R.id.poptext).setOnClickListener(this);
			// 51 = top | left
			mapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null, 51));  
			mPopView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs the database read off the UI thread and hands the result to the handler as message 3.
	 */
	private void queryMapSpotData(){
		new Thread(new Runnable(){

			@Override
			public void run() {
				// The result replaces tscc only when this thread finishes, and InitMapSpotData
				// reads it after message 3 arrives.
				tscc = mDB.getClassCoordData(0.000000, 0.000000, 0.000000, 0.000000, 0, 0);
				myHandler.sendEmptyMessage(3);
				
			}
		
		}).start();
	}

	/**
	 * Turns tscc rows into spot records and overlay items for the current poi_type; SetMapSpotData
	 * must follow to put them on the map.
	 */
	public void InitMapSpotData(){

		m_lastLevel = mapView.getZoomLevel();
		
		
		// The pop text click clears every overlay, so the location overlay is added back when it
		// is missing.
		if(mapView.getOverlays().indexOf(mLocationOverlay) == -1){
	        mapView.getOverlays().add(mLocationOverlay);
		}
		
		// A single overlay is created and kept; later calls empty it instead of adding a second
		// one.
		if (overite_jd == null) {
			overite_jd = new OverItemT(marker[0], mapView,mgeopots);
			
			if(mapView.getOverlays().indexOf(overite_jd) == -1){
				mapView.getOverlays().add(overite_jd);
			}
		}
		else {
			overite_jd.removeAll();
		}
		
		Iterator iter = tscc.iterator(); 
		
		while (iter.hasNext()) 
		{ 
		    TSClassCoord etscc = (TSClassCoord) iter.next();
		    // Rows without a name are skipped entirely.
		    if (etscc.m_strName == null){
		    	continue;
		    }
	    	
		    TSMapSpotData tmapdata = new TSMapSpotData();
		    
		    // Only coordinates with exactly two comma-separated parts are used, and the second
		    // part is passed to the converter first.
		    String[] position = etscc.m_strCoord.split(",");
			if(position.length==2){
			Map<String, String>  map= GPSUtil.GOOGLETObaidu(position[1], position[0]);
			
	    	// Degrees become integer microdegrees, e.g. latitude 18.756649 becomes 18756649.
	    	tmapdata.m_geo = new GeoPoint((int) (Float.valueOf(map.get("latitude"))*1E6),(int) (Float.valueOf(map.get("longitude"))*1E6));
	    	tmapdata.m_strName = etscc.m_strName;
	    	tmapdata.m_strClass = etscc.m_strClassType;
	    	tmapdata.m_id = etscc.m_iId;
	    		
			// parseInt throws NumberFormatException on a non-numeric class type; types other than
			// 4 and 5, or a type that does not match poi_type, are dropped.
			switch (Integer.parseInt(etscc.m_strClassType)) {
			
	            case 4: // 景点
	            {
	            	if (4 == poi_type)
	            	     mviewspots.add(tmapdata);
	            	break;
	            	
	            }
	            case 5: // 酒店
	        	{
	        		 if (5 == poi_type)
	        		     mzs.add(tmapdata);
	                 break;
	             }
	            default:
	                break;
	        }
		}
		}
		
		// Each spot becomes an OverlayItem with the spot's class as title and its name as snippet.
		for(int m=0;m<mviewspots.size();m++){
			OverlayItem item = new OverlayItem(mviewspots.get(m).m_geo, mviewspots.get(m).m_strClass, mviewspots.get(m).m_strName);  
			item.setMarker(marker[0]); 
			mGeoListviewspots.add(item);
		}
		
		for(int m=0;m<mzs.size();m++){
			OverlayItem item = new OverlayItem(mzs.get(m).m_geo, mzs.get(m).m_strClass, mzs.get(m).m_strName);
			item.setMarker(marker[3]);
			mGeoListzs.add(item);
		}
	}
	/**
	 * Relies on InitMapSpotData having created overite_jd.
	 */
	public void SetMapSpotData(){
		
		// containsAll is true for an empty list, so a category with no spots adds nothing; spots
		// already in mgeopots are not added again.
		if (!mgeopots.containsAll(mviewspots)) {
			overite_jd.addItem(mGeoListviewspots);
			mgeopots.addAll(mgeopots.size(), mviewspots);
		}
		if (!mgeopots.containsAll(mzs)) {
			overite_jd.addItem(mGeoListzs);
			mgeopots.addAll(mgeopots.size(), mzs);
		}


		// Centres on the first shown spot, or on a fixed microdegree point when there are none.
		if(mgeopots.size()>0){
			mapController.setCenter(mgeopots.get(0).m_geo);
		}else {
			mapController.setCenter(new GeoPoint(18756649, 110201969));
		}
		mapView.refresh();
		
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver LocationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        	TourApplication mApp = (TourApplication) getApplication();
			cpoint = mApp.GetCurrentPosition();     	
        }
    };
 

	/**
	 * Back no longer reaches the Navigate01 case because onCreate replaced this listener on that
	 * button.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		Intent i = null;

		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			
			break;
			
		case R.id.Navigate04 :
			// 显示列表
			i = new Intent(this, HotelActivity.class);
			startActivity(i);
			finishMap(true);
			break;
			

		case R.id.poptext:
			// Class ids 4 to 8 pick the detail_type extra; any other id starts the detail screen
			// with only detail_id, and a non-numeric id throws.
			if (m_current.m_strClass != null) {
				i = new Intent().setClass(this, TravelDetailActivity.class);
                int classid = Integer.parseInt(m_current.m_strClass);
                i.putExtra("detail_id", m_current.m_id);
				switch (classid) {
				case 4:  //景点
					i.putExtra("detail_type", "SceneActivity");
					break;
				case 5:  //酒店
					i.putExtra("detail_type", "HotelActivity");
					break;
				case 6: //餐饮
					i.putExtra("detail_type", "CateActivity");
					break;
				case 7: //购物
					i.putExtra("detail_type", "ShoppingActivity");
					break;
				case 8: //娱乐
					i.putExtra("detail_type", "AmusementActivity");
					break;
				}               
                
                mPopView.setVisibility(View.VISIBLE);
                // Removes every overlay, including the location overlay, and hides the map before
                // leaving.
                mapView.getOverlays().clear();
                mapView.setVisibility(View.INVISIBLE);
                
                startActivity(i);
                // false is passed here, where the list button passes true.
                finishMap(false);
			}

    		break;

		default:
			break;
		}

	}
	
}
