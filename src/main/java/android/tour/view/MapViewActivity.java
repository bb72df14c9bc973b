/*
 * Shows scenic spots and hotels from the local database either as markers on a Baidu map or as a
 * scrolling list, with filter buttons choosing which categories appear. onResume does one-time
 * setup and starts a background query, and the result arrives as handler message 3. That message
 * rebuilds the marker lists (InitMapSpotData) and list rows (setListViewData), then applies the
 * filter flags to the overlay (SetMapSpotData). Filter clicks update m_bIsOn through SetFilter and
 * then reapply both views from that array. A thread started in onCreate polls the list's scroll
 * position and, through the handler, loads images for visible rows and recycles the rest until
 * onDestroy clears isStop.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.db.LocalDB;
import android.tour.struct.Place.TSClassCoord;
import android.tour.struct.Place.TSMapSpotData;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.container.MenuContainerActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import melvovo.tour.R;

public class MapViewActivity extends BaseActivity implements View.OnClickListener
{
	private BMapManager mapManager;
	/**
	 * Static, so it outlives one activity instance; InitSpotDrawable only inflates and attaches a
	 * new pop view while this is null, and onDestroy resets it to null.
	 */
	public static View mPopView; // 点击气泡截获焦点

	public static MapView mapView = null;
	private Button bSetcenter, bScenefilter;
	private TextView toptext;
	private ImageButton m_IB_all, m_IB_jd, m_IB_cy, m_IB_yl, m_IB_zs, m_IB_gw;
	/**
	 * Shared map center; onPause saves the current center here and onResume, InitMapView and the
	 * location receiver overwrite it with the application's current position.
	 */
	public static GeoPoint cpoint = null;
	/**
	 * Map corners at the moment of destruction, computed from the last saved map width and height
	 * in onDestroy.
	 */
	private static GeoPoint mmingeo = null, mmaxgeo = null;
	private MapController mapController;

	private int m_mapheight, m_mapwidth;
	/**
	 * Zoom level carried across instances: InitMapView applies it, while onPause and
	 * InitMapSpotData refresh it from the map.
	 */
	private static int m_lastLevel = 14;
	protected Button m2CodeBtn;
	private Button mDisplayModeBtn; // 显示模式切换按钮
	private boolean mIsFilter = false; // 切换按钮是否被选中

	private Timer m_timer;
	/**
	 * Filter flags indexed 0 all, 1 scenic spots, 2 food, 3 entertainment, 4 lodging, 5 shopping;
	 * SetFilter keeps flag 0 exclusive of the others, so a list row is never created twice.
	 */
	private boolean[] m_bIsOn = { true, false, false, false, false, false };
	private View mFilterView; // 过滤条件层

	// Scene ListView
	private Bitmap mDefaultBitmap;
	public BitmapDrawable mAred, mAgrey; // 红星，灰星
	public BitmapDrawable mHeartred, mHeartgrey; // 红心，灰心
	public BitmapDrawable mLocation;
	public BitmapDrawable mItemBack;
	public BitmapDrawable mItemBackY;

	// Scene ListView ends

	public static TSMapSpotData m_current = null; // 当前Pop出的景点

	private LocalDB mDB;
	private ImageLoader mImageLoader;

	public ArrayList<Bitmap> mAllBitmap = new ArrayList<Bitmap>();
	List<TSClassCoord> tscc = null;

	/**
	 * Spots currently on the overlay; the same list object is handed to the OverItemT constructor,
	 * and SetMapSpotData uses containsAll on it to decide whether a category is already shown.
	 */
	public ArrayList<TSMapSpotData> mgeopots = new ArrayList<TSMapSpotData>();

	/**
	 * Parsed spots by category, each paired index for index with the OverlayItem list of the same
	 * suffix below (mviewspots with mGeoListviewspots, mzs with mGeoListzs); only class types 4
	 * and 5 are ever filled.
	 */
	public ArrayList<TSMapSpotData> mviewspots = new ArrayList<TSMapSpotData>();

	public ArrayList<TSMapSpotData> mcy = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> myl = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mzs = new ArrayList<TSMapSpotData>();
	public ArrayList<TSMapSpotData> mgw = new ArrayList<TSMapSpotData>();

	public List<OverlayItem> mGeoListviewspots = new ArrayList<OverlayItem>();

	public List<OverlayItem> mGeoListcy = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListyl = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListzs = new ArrayList<OverlayItem>();
	public List<OverlayItem> mGeoListgw = new ArrayList<OverlayItem>();
	private OverItemT overite_jd;
	/**
	 * Marker icons indexed scene, restaurant, entertainment, hotel, shopping; these indices differ
	 * from m_bIsOn, so lodging (flag 4) uses marker[3].
	 */
	private Drawable[] marker = new Drawable[5];

	public MKMapViewListener mMapListener = null;
	private MyLocationOverlay mLocationOverlay = null;

	private boolean isShowList = false;// 是否以列表显示
	public LinearLayout mSceneListView;
	boolean isInit = false;// 是否进行初始化
	ScrollView scrollView;
	/**
	 * Loop condition of ImageRecycleThread: the thread keeps polling while this is true, and
	 * onDestroy sets it false.
	 */
	boolean isStop = true;
	/**
	 * Maps an image URL to its rounded bitmap for a list row; a key mapped to null means the
	 * bitmap was recycled and may be loaded again.
	 */
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();
	// 加载列表中可见项的图片，回收不可见项的图片
	Thread ImageRecycleThread =new Thread(new Runnable() {
		
		@Override
		public void run() {
			// Each pass sleeps 300 ms, hands the row scan to the main thread (views may only be
			// touched there), sleeps 100 more ms and requests a GC, so a scan is queued roughly
			// every 400 ms.
			while (isStop) {
				try {
					Thread.sleep(300);
					// While the activity is stopped, no scans are posted, because onStop has
					// already recycled every bitmap and reset the rows.
					if(isActivityStop)
						continue;
					myHandler.post(new Runnable() {
						@Override
						public void run() {
					// Checked again inside the posted runnable because the activity may have
					// stopped between posting and running.
					if(isActivityStop || scrollView == null || mSceneListView == null)
						return;
					int y = scrollView.getScrollY();
					for (int i = 0; i < mSceneListView.getChildCount(); i++) {
						final View child = mSceneListView.getChildAt(i);
						final String url = ((TSClassCoord) child.getTag()).m_strImageUrl;
						if(isShowList) {
							// A row counts as off-screen when its top lies more than one screen
							// height below the scroll offset or its bottom lies above it; e.g.
							// with y=800 and height=1280, a row whose top is 2200 (1400 > 1280) or
							// whose bottom is 700 is off-screen.
							if (child.getTop() - y > height
									|| child.getBottom() < y) {
								if(allImage.get(url) != null) {
									Message msg = myHandler.obtainMessage();
									msg.what = 4;
									msg.arg1 = i;
									// Recycling is deferred 200 ms through message 4, which looks
									// the row up again by index before clearing it.
									myHandler.sendMessageDelayed(msg, 200);
								}
								
							} else {
								
								// Only rows without a cached bitmap are requested, but a row stays
								// eligible on every pass until its callback stores the bitmap.
								if(allImage.get(url) == null)
									mImageLoader.loadImg(url,
											new ImageLoader.ImageCallback() {
												
												@Override
												public void refresh(
														String url,int per) {
									
												}
												
												@Override
												public void refresh(Bitmap bitmap) {
													// The downloaded bitmap is clipped and the clipped
													// copy is what gets shown and cached, so message 4
													// later recycles that copy.
													Bitmap temp = ImageRoundRectUtil.clipImage(bitmap);
													ImageView imageview = (ImageView) child
															.findViewById(R.id.item_image);
													imageview.setImageBitmap(temp);
													allImage.put(url, temp);
												}
											});
							}
						} else {
							// In map mode every row with a loaded image is scheduled for
							// recycling, since the list is hidden.
							if(allImage.get(url) != null) {
								Message msg = myHandler.obtainMessage();
								msg.what = 4;
								msg.arg1 = i;
								myHandler.sendMessageDelayed(msg, 200);
							}
						}
					}
					
						}
					});
					Thread.sleep(100);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	});
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Message 1 records the map size and stops m_timer once the map has been laid out
			// (nonzero width) and its projection can resolve the top-left pixel.
			if (msg.what == 1) {
				if (mapView.getWidth() != 0) {
					if (mapView.getProjection().fromPixels(0, 0) != null) {
						m_timer.cancel();
						m_mapheight = mapView.getHeight();
						m_mapwidth = mapView.getWidth();
					}
				}
			} else if (msg.what == 2) { // 后台读到数据
				// Messages 2 and 3 both rebuild markers and list rows from tscc and then apply the
				// current filter flags.
				InitMapSpotData();
				SetMapSpotData();
			} else if (msg.what == 3) { // 后台读到数据
				InitMapSpotData();
				SetMapSpotData();
			}else if(msg.what == 4) {
				View child = mSceneListView.getChildAt(msg.arg1);
				if(child != null) {
					String url = ((TSClassCoord) child.getTag()).m_strImageUrl;
					ImageView imageview = (ImageView) child
							.findViewById(R.id.item_image);
					// The row is switched to the default picture before its bitmap is recycled, so
					// the ImageView never draws a recycled bitmap; storing null keeps the row
					// eligible for reloading.
					imageview.setImageBitmap(mDefaultBitmap);
					Bitmap bmp = allImage.get(url);
					if(bmp != null && !bmp.isRecycled())
						bmp.recycle();
					allImage.put(url,null);
				}
			}
		}
	};
	 boolean isActivityStop = false;
	 /**
	  * Screen height in pixels, set in onCreate and used as the visible window when deciding which
	  * list rows keep images.
	  */
	 int height = 0;
	 /**
	  * Keeps cpoint in step with the application's position whenever the location-change broadcast
	  * arrives; registered in onCreate and unregistered in onDestroy.
	  */
	 BroadcastReceiver LocationChangeReceiver =new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				TourApplication application = (TourApplication) getApplication();
				cpoint = application.GetCurrentPosition();
			}
		};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		setContentView(R.layout.mapview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		height = dm.heightPixels;
		// The database and image loader must exist before the background query and the row-image
		// loading use them.
		mDB = LocalDB.create(getApplicationContext());
		mImageLoader = new ImageLoader(this);

		InitTopHeader();
		// Started before the map and list views exist; the scan returns early while scrollView or
		// mSceneListView is null.
		ImageRecycleThread.start();
		IntentFilter filter = new IntentFilter();
		filter.addAction("baidu.location.change.action");  
		this.registerReceiver(LocationChangeReceiver, filter);
		// Asks the service for view-spot and hotel updates newer than the latest create time
		// stored locally, choosing the English URL and table when the system language is "en". The
		// two requests sit in separate try blocks so a failure in one still sends the other.
		UrlSource mUrlSource = new UrlSource();
		try
		{
			if (TourApplication.getSystemLanguage().trim().equals("en"))
			{
				getIService().getRequestData(
					mUrlSource.getViewSpotUpdateUrl_EN(db.getMaxTimeRecord("viewSpot_en",
						"ViewSpot_Create_Time")));
			}
			else
			{
				getIService().getRequestData(
					mUrlSource.getViewSpotUpdateUrl(db.getMaxTimeRecord("viewSpot",
						"ViewSpot_Create_Time")));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (TourApplication.getSystemLanguage().trim().equals("en"))
			{
				getIService().getRequestData(
					mUrlSource.getHotelUpdateUrl_EN(db.getMaxTimeRecord("Hotel_en",
						"Hotel_Create_Time")));
			}
			else
			{
				getIService().getRequestData(
					mUrlSource.getHotelUpdateUrl(db.getMaxTimeRecord("Hotel",
						"Hotel_Create_Time")));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		if (mapManager != null)
		{
			// mapManager and mLocationOverlay are both assigned in InitMapView, so a non-null
			// manager means the overlay exists.
			mLocationOverlay.disableCompass(); // 关闭指南针
		}
		// Center and zoom are stored in static fields so a later instance of this activity can
		// start from them.
		cpoint = mapView.getMapCenter();
		m_lastLevel = mapView.getZoomLevel();
		m_mapheight = mapView.getHeight();
		m_mapwidth = mapView.getWidth();
		mapView.onPause();
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	 protected void onStop() {
		// The map is hidden when stopped, unless list mode already hides it; onResume shows it
		// again under the same condition.
		if(!isShowList&&mapView!=null)
			mapView.setVisibility(View.GONE);
		super.onStop();
		// Rows are reset to the default picture first, then every cached bitmap is recycled and
		// the cache cleared, so no row keeps a recycled bitmap; the scan thread stays idle until
		// onResume clears isActivityStop.
		if (mSceneListView != null) {
			for (int i = 0; i < mSceneListView.getChildCount(); i++) {
				View convertView = mSceneListView.getChildAt(i);
				ImageView image = ((ImageView) convertView
						.findViewById(R.id.item_image));
				image.setImageBitmap(mDefaultBitmap);
			}

		}

			for (Bitmap bmp : allImage.values()) {
				if (bmp != null && !bmp.isRecycled())
					bmp.recycle();
			}
			allImage.clear();
		isActivityStop = true;
	 }
	 @Override
	 protected void onDestroy() {
		 
		 unregisterReceiver(LocationChangeReceiver);
		 // Ends ImageRecycleThread's loop after its current pass.
		 isStop = false;
		try {
			// 记下地图可视范围的两个角点
			if (mapView != null) {
				Projection projection = mapView.getProjection();
				mmingeo = projection.fromPixels(0, 0);
				// Uses the width and height saved in onPause or by message 1, since the view is
				// about to be destroyed.
				mmaxgeo = projection.fromPixels(m_mapwidth, m_mapheight);
				mapView.destroy();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Clearing the static pop view makes the next instance inflate and attach a fresh one to
		// its own map.
		mPopView = null;
		super.onDestroy();
		
		 
	 }
	/**
	 * Finishes this activity through its container only when it is hosted in
	 * MenuContainerActivity; otherwise nothing happens.
	 */
	private void finishMap()
    {
    	if (getParent() instanceof MenuContainerActivity)
    		((MenuContainerActivity) getParent()).finishActivity(false);
    }
	@Override
	protected void onResume()
	{
		isActivityStop = false;
		if(!isShowList&&mapView!=null)
			mapView.setVisibility(View.VISIBLE);
		// onResume runs on every return to the activity, so view lookup, drawables and the
		// database query happen only on the first call. InitMapView must precede InitSpotDrawable,
		// which attaches the pop view to mapView.
		if (!isInit) {
			InitMapView();
			InitSpotDrawable();
			InitFilterViews();
			initItemImage();
			m_mapheight = mapView.getHeight();
			m_mapwidth = mapView.getWidth();
			
			// Runs asynchronously; markers and list rows appear only when message 3 arrives.
			queryMapSpotData();
			
			getIntent();

			isInit = true;
		}
			
		
		if (mapManager != null)
		{
			mLocationOverlay.enableCompass(); // 打开指南针
		}
		mapView.onResume();
		TourApplication application = (TourApplication) getApplication();
		cpoint = application.GetCurrentPosition();
		// Each resume recenters the map on the application's current position rather than on the
		// center saved by onPause.
		if (mapController != null)
		{
			mapController.setCenter(cpoint);
		}

		StatService.onResume(this);

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{ // "返回按钮"功能在这里实现
		// Back asks for confirmation; confirming finishes the activity and ends the whole process
		// with System.exit(0). Returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.xl_is_quit));
			builder.setTitle(getString(R.string.xl_app_quit));
			builder.setPositiveButton(getString(R.string.xl_app_quit), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					MapViewActivity.this.finish();
					System.exit(0);
				}
			});
			builder.setNegativeButton(getString(R.string.xl_app_cancel), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Wires the header: Navigate01 closes the activity, Navigate02 toggles the filter panel, which
	 * starts hidden, and Navigate04 switches between map and list.
	 */
	public void InitTopHeader()
	{
		bSetcenter = (Button) findViewById(R.id.Navigate01);
		bSetcenter.setOnClickListener(this);
		bSetcenter.setBackgroundResource(R.drawable.back_selector);
		bSetcenter.setVisibility(View.VISIBLE);

		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_map_title));

		bScenefilter = (Button) findViewById(R.id.Navigate02);
		bScenefilter.setOnClickListener(this);
		bScenefilter.setBackgroundResource(R.drawable.map_show_filter);
		bScenefilter.setVisibility(View.VISIBLE);

		mFilterView = findViewById(R.id.filter_layout);
		mFilterView.setVisibility(View.GONE);

		mDisplayModeBtn = (Button) findViewById(R.id.Navigate04);
		mDisplayModeBtn.setVisibility(View.VISIBLE);
		mDisplayModeBtn.setOnClickListener(this);
		mDisplayModeBtn.setBackgroundResource(R.drawable.list_btn_selector);
		
	}
	/**
	 * Star, heart, location and row background drawables used by createItem, plus the default
	 * picture that stands in for row images that are not loaded or have been recycled.
	 */
	private void initItemImage() {
		mAred = (BitmapDrawable) getResources().getDrawable(
				R.drawable.rating_red);

		mAgrey = (BitmapDrawable) getResources().getDrawable(
				R.drawable.rating_grey);

		mHeartred = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_grey_heart);
		mLocation = (BitmapDrawable)getResources().getDrawable(R.drawable.sharing_position);
		mItemBack =
			(BitmapDrawable) getResources().getDrawable(R.drawable.listitembg_s);
			mItemBackY =
			(BitmapDrawable) getResources().getDrawable(R.drawable.listitembg_s_y);
			
		BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
		.getDrawable(R.drawable.defaultspic);
		mDefaultBitmap = bitmapDrawable.getBitmap();
	}

	public void InitFilterViews()
	{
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

	public void InitMapView()
	{

		// Uses the map manager held by the application instead of creating one here.
		mapManager = ((TourApplication) getApplication()).mBMapMan;

		mapView = (MapView) findViewById(R.id.bmapView);
		mMapListener = new MKMapViewListener()
		{
			@Override
			public void onMapMoveFinish()
			{
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo)
			{
			}

			@Override
			public void onGetCurrentMap(Bitmap b)
			{
			}

			@Override
			public void onMapAnimationFinish()
			{
			}
		};
		mapView.regMapViewListener(mapManager, mMapListener);

		mLocationOverlay = new MyLocationOverlay(mapView);
		mLocationOverlay.setData(TourApplication.GetCurrentLocData());
		mapView.getOverlays().add(mLocationOverlay);

		// A center saved by an earlier instance is kept; otherwise the application's current
		// position is used.
		if (cpoint == null)
		{
			TourApplication application = (TourApplication) getApplication();
			cpoint = application.GetCurrentPosition();
		}

		mapController = mapView.getController();
		mapController.setCenter(cpoint);
		mapController.setZoom(m_lastLevel);
		mSceneListView = (LinearLayout) findViewById(R.id.scene_list_view);
		scrollView = (ScrollView) findViewById(R.id.scene_list_scroll);
	}

	public void InitSpotDrawable()
	{
		marker[0] = getResources().getDrawable(R.drawable.map_icon_scene);
		// All markers share a 33 by 40 bound so each is drawn at the same size.
		marker[0].setBounds(0, 0, 33, 40);
		marker[1] = getResources().getDrawable(R.drawable.map_icon_restaurant);
		marker[1].setBounds(0, 0, 33, 40);
		marker[2] = getResources().getDrawable(R.drawable.map_icon_entertainment);
		marker[2].setBounds(0, 0, 33, 40);
		marker[3] = getResources().getDrawable(R.drawable.map_icon_hotel);
		marker[3].setBounds(0, 0, 33, 40);
		marker[4] = getResources().getDrawable(R.drawable.map_icon_shopping);
		marker[4].setBounds(0, 0, 33, 40);

		// The pop view is added to the map once, at the top-left with wrap-content size, and stays
		// hidden until shown elsewhere; its text is the click target for opening spot details.
		if (mPopView == null)
		{
			mPopView = super.getLayoutInflater().inflate(R.layout.popview, null);
			mPopView.findViewById(R.id.poptext).setOnClickListener(this);
			mapView.addView(mPopView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
			mPopView.setVisibility(View.GONE);
		}

	}

	private void queryMapSpotData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The query runs off the main thread; message 3 then rebuilds both views on the
				// main thread from tscc.
				tscc = mDB.getClassCoordData(0.0, 0.0, 0.0, 0.0, 0, 0);
				myHandler.sendEmptyMessage(3);
			}
		}).start();
	}

	public void InitMapSpotData()
	{
		Log.e("", "MapViewActivity InitMapSpotData");
		// Remembers the zoom before the overlay is rebuilt.
		m_lastLevel = mapView.getZoomLevel();
		if (mapView.getOverlays().indexOf(mLocationOverlay) == -1)
		{
			mapView.getOverlays().add(mLocationOverlay);
		}

		// The overlay is created once over mgeopots; later rebuilds only empty it with removeAll,
		// and mgeopots is cleared below so SetMapSpotData sees every category as missing and adds
		// it again.
		if (overite_jd == null)
		{
			overite_jd = new OverItemT(marker[0], mapView, mgeopots);
			if (mapView.getOverlays().indexOf(overite_jd) == -1)
			{
				mapView.getOverlays().add(overite_jd);
			}
		}
		else
		{
			overite_jd.removeAll();
		}
		// The list is rebuilt from tscc directly, so it does not depend on the lists cleared
		// below.
		setListViewData();
		mgeopots.clear();
		mviewspots.clear();
		mGeoListviewspots.clear();
		mcy.clear();
		mGeoListcy.clear();
		myl.clear();
		mGeoListyl.clear();
		mzs.clear();
		mGeoListzs.clear();
		mgw.clear();
		mGeoListgw.clear();

		// Entries without a name or without exactly two comma-separated coordinates are skipped.
		// The second field is passed first to GOOGLETObaidu, and the result is scaled to
		// GeoPoint's millionths of a degree; e.g. latitude 31.2304 becomes 31230400.
		for (TSClassCoord etscc : tscc)
		{
			if (etscc.m_strName != null)
			{
				TSMapSpotData tmapdata = new TSMapSpotData();
				String[] position = etscc.m_strCoord.split(",");
				if (position.length == 2)
				{
					Map<String, String> map = GPSUtil.GOOGLETObaidu(position[1], position[0]);
					tmapdata.m_geo = new GeoPoint(
						(int) (Float.valueOf(map.get("latitude")).floatValue() * 1E6),
						(int) (Float.valueOf(map.get("longitude")).floatValue() * 1E6));

					tmapdata.m_strName = etscc.m_strName;

					tmapdata.m_strClass = etscc.m_strClassType;
					tmapdata.m_id = etscc.m_iId;
					// Only class type 4 (opened as SceneActivity) and 5 (HotelActivity) go onto
					// the map; other types are parsed and dropped.
					switch (Integer.parseInt(etscc.m_strClassType))
					{
					case 4:
						mviewspots.add(tmapdata);
						break;
					case 5:
						mzs.add(tmapdata);
						break;
					default:
						break;
					}
				}
			}
		}

		// OverlayItems are built in the same order as their spot lists, so removing item m in
		// SetMapSpotData matches spot m.
		for (int m = 0; m < mviewspots.size(); m++)
		{
			OverlayItem item = new OverlayItem(mviewspots.get(m).m_geo,
				mviewspots.get(m).m_strClass, mviewspots.get(m).m_strName);
			item.setMarker(marker[0]);
			mGeoListviewspots.add(item);
		}
		for (int m = 0; m < mzs.size(); m++)
		{
			OverlayItem item = new OverlayItem(mzs.get(m).m_geo,
				mzs.get(m).m_strClass, mzs.get(m).m_strName);
			item.setMarker(marker[3]);
			mGeoListzs.add(item);
		}

	}

	/**
	 * Inflates one list row for a spot, tags the row and its clickable area with the TSClassCoord
	 * (read back by the scan thread and by onClick), and appends it to mSceneListView.
	 */
	private void createItem(TSClassCoord te) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.scene_listitem, null);
		convertView.setTag(te);
		convertView.setBackgroundDrawable(mItemBack);
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swaps the background for pressed feedback; returning false lets the click
				// listener still receive the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundDrawable(mItemBackY);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

				} else if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundDrawable(mItemBack);
				}
				return false;
			}
		});
		ImageView imagelocationback = (ImageView) convertView
				.findViewById(R.id.locationback);
		imagelocationback.setBackgroundDrawable(mLocation);
		convertView.findViewById(R.id.item_view).setOnClickListener(this);
		convertView.findViewById(R.id.item_view).setTag(te);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.item_image);
		image.setImageBitmap(mDefaultBitmap);
		TextView name = (TextView) convertView.findViewById(R.id.scene_title);
		name.setText(te.m_strName);
		TextView type = (TextView) convertView.findViewById(R.id.scene_content);
		type.setText(te.m_strPOISubClass);
		TextView distance = (TextView) convertView
				.findViewById(R.id.scene_distance);
		distance.setText(GPSUtil.getDistance(te.distance));

		LinearLayout grade = (LinearLayout) convertView
				.findViewById(R.id.scene_grade); // 用户评级(总体)
		LinearLayout heart = (LinearLayout) convertView
				.findViewById(R.id.scene_heart); // 用户热度(总体)
		// All five stars and hearts start red; the loops below grey out from the right. Grade 3
		// greys children 4 and 3; popularity 2.5 greys children 4, 3 and 2, leaving two red
		// hearts.
		for (int j = 0; j < 5; j++) {
			grade.getChildAt(j).setBackgroundDrawable(mAred);
			heart.getChildAt(j).setBackgroundDrawable(mHeartred);
		}

		// A grade of -1 hides the star row while keeping its space.
		if (te.m_iGrade == -1)
			grade.setVisibility(View.INVISIBLE);
		else {
			for (int j = 5; j > te.m_iGrade; j--) {
				grade.getChildAt(j - 1).setBackgroundDrawable(mAgrey);
			}
		}

		for (int j = 5; j > Float.valueOf(te.m_fPopularity); j--) {
			heart.getChildAt(j - 1).setBackgroundDrawable(mHeartgrey);
		}
		mSceneListView.addView(convertView);
	}

	/**
	 * Recycles every cached row bitmap before rebuilding rows, because removed rows no longer
	 * reference them.
	 */
	private void setListViewData() {
		mSceneListView.removeAllViews();
		for (Bitmap bmp : allImage.values()) {
			if (bmp != null && !bmp.isRecycled())
				bmp.recycle();
		}
		allImage.clear();
		 
		// A row is created for each entry the flags accept: flag 0 takes every entry of any class,
		// flag 1 only class 4 and flag 4 only class 5. Flags 2, 3 and 5 add nothing.
		for (TSClassCoord te : tscc) {
			for (int i = 0; i < m_bIsOn.length; i++) {
				switch (i) {
				case 1:
					if (m_bIsOn[i])// 景点
					{
						if (Integer.parseInt(te.m_strClassType) == 4)// 景点
						{
							createItem(te);
						}
					}
					break;
				case 2:
					if (m_bIsOn[i])// 餐饮
					{
					}
					break;
				case 3:
					if (m_bIsOn[i])// 娱乐
					{
					}
					break;
				case 4:
					if (m_bIsOn[i])// 住宿
					{
						if (Integer.parseInt(te.m_strClassType) == 5)// 住宿
						{
							createItem(te);
						}
					}
					break;
				case 5:
					if (m_bIsOn[i])// 购物
					{
					}
					break;
				case 0:
					if (m_bIsOn[i])// 全部
					{
						createItem(te);
					}
					break;
				}
			}
		}
	}

	/**
	 * Brings the overlay in line with m_bIsOn: a category is added only when mgeopots lacks some
	 * of its spots, and removed only when its flag and flag 0 are both off. An empty category
	 * makes containsAll true, so it is never added.
	 */
	public void SetMapSpotData()
	{
		for (int i = 0; i < m_bIsOn.length; i++)
		{
			switch (i)
			{
			case 1:
				if (m_bIsOn[i]) // 景点
				{
					// Adding appends both the OverlayItems and the spots, keeping mgeopots in the
					// same order as the overlay items.
					if (!mgeopots.containsAll(mviewspots))
					{
						overite_jd.addItem(mGeoListviewspots);
						mgeopots.addAll(mgeopots.size(), mviewspots);
					}
				}
				else
				{
					if (!m_bIsOn[0]) // 如果全部没选
					{
						if (mgeopots.containsAll(mviewspots))
						{
							for (int m = 0; m < mviewspots.size(); m++)
							{
								overite_jd.removeItem(mGeoListviewspots.get(m));
							}
							mgeopots.removeAll(mviewspots);
						}
					}
				}
				break;
			case 4:
				if (m_bIsOn[i]) // 住宿
				{
					if (!mgeopots.containsAll(mzs))
					{
						overite_jd.addItem(mGeoListzs);
						mgeopots.addAll(mgeopots.size(), mzs);
					}
				}
				else
				{
					if (!m_bIsOn[0]) // 如果全部没选
					{
						if (mgeopots.containsAll(mzs))
						{
							for (int m = 0; m < mzs.size(); m++)
							{
								overite_jd.removeItem(mGeoListzs.get(m));
							}
							mgeopots.removeAll(mzs);
						}
					}
				}
				break;
			// With flag 0 on, both categories are added; an off category flag does not remove them
			// in this case.
			case 0:
				if (m_bIsOn[i]) // 如果全部选上了
				{
					if (!mgeopots.containsAll(mviewspots))
					{
						overite_jd.addItem(mGeoListviewspots);
						mgeopots.addAll(mgeopots.size(), mviewspots);
					}
					if (!mgeopots.containsAll(mzs))
					{
						overite_jd.addItem(mGeoListzs);
						mgeopots.addAll(mgeopots.size(), mzs);

					}
				}
				break;
			}
		}
		// Moves the center one millionth of a degree north before refreshing the map.
		mapController.setCenter(new GeoPoint(mapView.getMapCenter().getLatitudeE6() + 1, mapView
			.getMapCenter().getLongitudeE6()));
		mapView.refresh();
	}

	// i:0~5 默认值为0全部
	public void SetFilter(int i, View cview)
	{
		// Any filter change hides the pop view, since its spot may no longer be shown.
		mPopView.setVisibility(View.GONE);
		if (i == 0) // 如果点全部，则先初始化界面
		{
			// Turning "all" off leaves every flag false, so SetMapSpotData removes both categories
			// and the list becomes empty.
			if (m_bIsOn[0]) // 之前为ON的话
			{
				cview.setBackgroundResource(R.drawable.filter_unchecked);
				m_bIsOn[0] = false;
			}
			else
			{
				cview.setBackgroundResource(R.drawable.filter_checked);
				m_IB_jd.setBackgroundResource(R.drawable.filter_unchecked);
				m_IB_cy.setBackgroundResource(R.drawable.filter_unchecked);
				m_IB_yl.setBackgroundResource(R.drawable.filter_unchecked);
				m_IB_zs.setBackgroundResource(R.drawable.filter_unchecked);
				m_IB_gw.setBackgroundResource(R.drawable.filter_unchecked);
				m_bIsOn[0] = true;
				m_bIsOn[1] = false;
				m_bIsOn[2] = false;
				m_bIsOn[3] = false;
				m_bIsOn[4] = false;
				m_bIsOn[5] = false;
			}
		}
		else
		{
			if (m_bIsOn[i]) // 之前为ON的话,全部标志置false
			{
				cview.setBackgroundResource(R.drawable.filter_unchecked);
				m_bIsOn[i] = false;
				boolean cansee = true;
				// If unchecking i leaves none of flags 1 to 5 on, SetFilter(0) runs with flag 0
				// already false and turns "all" back on.
				for (int u = 1; u < 6; u++)
				{
					if (m_bIsOn[u])
					{
						cansee = false;
						break;
					}
				}
				if (cansee) // 都没选的时候全部开启
				{
					SetFilter(0, m_IB_all);
				}
			}
			else
			{
				cview.setBackgroundResource(R.drawable.filter_checked);
				m_IB_all.setBackgroundResource(R.drawable.filter_unchecked);
				m_bIsOn[0] = false;
				m_bIsOn[i] = true;

				boolean cansee = false;
				// Checking both scenic spots and lodging, the only categories with data, collapses
				// into "all": flag 0 is false here, so the recursive call takes the branch that
				// sets it and clears the others.
				if (m_bIsOn[1] && m_bIsOn[4]) // 选满了住宿和景点
				{
					cansee = true;
				}

				if (cansee)
				{
					SetFilter(0, m_IB_all);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Navigate01: // 返回按钮
			finish();
			break;
		case R.id.poptext:
			// Opens details for m_current; class types 4 to 8 each map to a detail screen, and any
			// other type starts the activity without detail_type. The map is then finished through
			// its container.
			if (m_current.m_strClass != null)
			{
				Intent i = new Intent().setClass(this, TravelDetailActivity.class);
				int classid = Integer.parseInt(m_current.m_strClass);
				i.putExtra("detail_id", m_current.m_id);
				switch (classid)
				{
				case 4:
					i.putExtra("detail_type", "SceneActivity");
					break;
				case 5:
					i.putExtra("detail_type", "HotelActivity");
					break;
				case 6:
					i.putExtra("detail_type", "CateActivity");
					break;
				case 7:
					i.putExtra("detail_type", "ShoppingActivity");
					break;
				case 8:
					i.putExtra("detail_type", "AmusementActivity");
					break;
				}
				startActivity(i);
				
				finishMap();
			}
			break;
		case R.id.Navigate02: // 过滤按钮
			if (mIsFilter)
			{
				mFilterView.setVisibility(View.GONE);
				mIsFilter = false;
			}
			else
			{
				mFilterView.setVisibility(View.VISIBLE);
				mIsFilter = true;
			}
			break;
		case R.id.IB_filter_all: // 全部
			// Each filter button updates the flags, then reapplies the overlay and rebuilds the
			// list from them.
			SetFilter(0, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.IB_filter_jd: // 景点
			SetFilter(1, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.IB_filter_cy: // 餐饮
			SetFilter(2, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.IB_filter_yl: // 娱乐
			SetFilter(3, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.IB_filter_zs: // 住宿
			SetFilter(4, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.IB_filter_gw: // 购物
			SetFilter(5, v);
			SetMapSpotData();
			setListViewData();
			break;
		case R.id.Navigate04:// 切换显示模式
			// The map and the list scroll view swap visibility; isShowList records list mode for
			// onStop, onResume and the scan thread.
			if (isShowList)
			{
				mDisplayModeBtn.setBackgroundResource(R.drawable.list_btn_selector);
				mapView.setVisibility(View.VISIBLE);
				findViewById(R.id.scene_list_scroll).setVisibility(View.GONE);
			}
			else
			{
				mDisplayModeBtn.setBackgroundResource(R.drawable.map_btn_selector);
				mapView.setVisibility(View.GONE);
				findViewById(R.id.scene_list_scroll).setVisibility(View.VISIBLE);
			}
			isShowList = !isShowList;
			break;
		case R.id.item_view:// 跳转到景点详情页
		{
			// Reads the spot from the row's tag, picks the detail type from its class type as for
			// the pop view, and sends the spot id.
			Intent intent = new Intent().setClass(this, TravelDetailActivity.class);
			TSClassCoord te = (TSClassCoord) v.getTag();
			int classId = Integer.parseInt(te.m_strClassType);
			if (classId == 4)
				intent.putExtra("detail_type", "SceneActivity");
			else if (classId == 5)
				intent.putExtra("detail_type", "HotelActivity");
			else if (classId == 6)
				intent.putExtra("detail_type", "CateActivity");
			else if (classId == 7)
				intent.putExtra("detail_type", "ShoppingActivity");
			else if (classId == 8)
				intent.putExtra("detail_type", "AmusementActivity");
			intent.putExtra("detail_id", te.m_iId);
			startActivity(intent);
			finishMap();
		}
			break;
		default:
			break;
		}
	}
}
