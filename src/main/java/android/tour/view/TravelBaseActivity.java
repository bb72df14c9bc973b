/*
 * Base screen for the category list activities (scene, hotel, food, shopping, amusement), which
 * tell themselves apart with instanceof checks. onCreate reads the current position from the
 * application, starts a background distance recompute if the device moved at least 1000 m from the
 * point stored for this category, builds the views, and then starts the first query. startQuery
 * cancels any running BaseTask and starts a new one, first clearing the rows and cached bitmaps
 * unless it is loading more. afterUpdateDistance saves the new point under this category's
 * preference keys and then calls the updateNewData hook. Bitmaps cached in the list manager are
 * recycled on stop, on destroy and on every fresh query.
 */
package android.tour.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.db.LocalDB;
import android.tour.service.ITourService;
import android.tour.struct.Info.TSFood;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;

public class TravelBaseActivity extends BaseActivity implements View.OnClickListener, TravelInit {
	
	/**
	 * The query task now running; startQuery cancels it before it replaces it.
	 */
	protected BaseTask mAsyncTask;
	protected Button mBackBtn;
	protected Button mFilterBtn;
	protected Button mOrderBtn;
	private Button m2CodeBtn;
	protected HorizontalScrollView mFilterView;
	protected HorizontalScrollView mOrderView;
	public LazyScrollView mSceneScrollView;
	public LinearLayout mSceneListView;
	public View mLoadMore;
	public BitmapDrawable filterBack;
	public BitmapDrawable orderCheckBack;
	public BitmapDrawable orderUnCheckBack;
	public BitmapDrawable filterCheckBack;
	public BitmapDrawable filterUnCheckBack;
	public BitmapDrawable mStar;
	public BitmapDrawable mAred;
	public BitmapDrawable mAgrey;
	public BitmapDrawable mHeartred;
	public BitmapDrawable mHeartgrey;
	public BitmapDrawable mLocation;
	public BitmapDrawable mItemBack;
	public BitmapDrawable mItemBackY;
	public TextView mSearchKey;
    public Handler mHandler;
    public Resources mRes;
	protected UrlSource mUrlSource;
	public GeoPoint gp;
    protected LocalDB mDB;
    public ImageLoader mImageLoader;
    protected TravelListManager mTravelListChanger;
    protected ITourService mTourService;
    /**
     * Kept in the same order as the rows of mSceneListView, because onClick and handler message 1
     * index both with one position.
     */
    public ArrayList<TravelEntity> mTotalEntity = new ArrayList<TravelEntity>();
    /**
     * Cleared at the start of each query.
     */
    public ArrayList<TravelEntity> mQueryEntity = new ArrayList<TravelEntity>();
    
    /**
     * Placeholder from defaultspic that is put into item images whenever their cached bitmaps are
     * recycled.
     */
    public Bitmap mDefaultBitmap;
    
    
	/**
	 * Whether the order and filter panels are shown; onClick keeps at most one of them open.
	 */
	protected boolean mIsOrder;
	protected boolean mIsFilter;
	
	protected OrderChanger mOrderChanger;
	protected FilterChanger mFilterChanger;
	
	/**
	 * Degrees worked out in updateDistance, and later written to preferences by
	 * afterUpdateDistance.
	 */
	private Double currentlat;
	private Double currentlng;
	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor;
	public List<TSFood> mFoodList = new ArrayList<TSFood>();
	/**
	 * Set by startQuery; while it is true, handler message 1 releases no bitmaps.
	 */
	private Boolean mIsLoading = false;
	/**
	 * True until onResume and again after onPause; volatile so other threads read the latest
	 * value.
	 */
	public volatile Boolean isPause = true;
	/**
	 * Set to false whenever a background distance recompute is started.
	 */
	public Boolean autoUpdate = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRes = getResources();
		
		mUrlSource = new UrlSource();
		setContentView(R.layout.scene_list);
		mDB = LocalDB.create(this);
		TourApplication application = (TourApplication) getApplication();
		// gp has to be set before updateDistance, which reads it straight away.
		gp = application.GetCurrentPosition();
		updateDistance();
		initView();
		
		mImageLoader = new ImageLoader(this);
        mImageLoader.enableIgnore();
        
		mTravelListChanger = new TravelListManager(this);
		// Must stay last, because it needs mSceneListView from initView and mTravelListChanger.
		startQuery(false);
	}
	
	// Recomputes stored distances in the background once the position moved at least 1000 m
	private void updateDistance(){
		// The preferences are private to this app.
		sharedPrefrences = getSharedPreferences("point", MODE_PRIVATE);
	     // E6 values are microdegrees, so 39916000 becomes 39.916.
	     currentlat = (double)gp.getLatitudeE6()/1E6;
	     currentlng = (double)gp.getLongitudeE6()/1E6;
	     // Missing keys default to "0", so on first use the distance is measured from (0,0) and
	     // normally exceeds 1000 m.
	     Double filelat = (double)0;
	     Double filelng = (double)0;
	     // Only one branch runs; each branch has its own preference keys and LocalDB update
	     // method, and any other subclass skips the recompute.
	     if(this instanceof AmusementActivity){
	    	 filelat = Double.valueOf(sharedPrefrences.getString("amusement_lat", "0"));
	    	 filelng = Double.valueOf(sharedPrefrences.getString("amusement_lng", "0"));
	    	 double  dis = GPSUtil.gps2m(currentlat, currentlng,filelat, filelng);
	    	 Log.d("wc", "updateDistance:"+dis);
	    	 // At 999.5 m nothing happens. The stored point is only rewritten in
	    	 // afterUpdateDistance, so until that runs, later launches keep comparing against the
	    	 // old point.
	    	 if(dis>=1000){
	    		 autoUpdate = false;
	    		 new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				// Reads the currentlat and currentlng fields when the thread runs, not
	    				// when it was created.
	    				mDB.updateEntertainmentDistance(currentlat, currentlng, true);
	    			}
	    		}).start();
	    		 
	    	 }
	    	 
	     }else if(this instanceof HotelActivity){
	    	 filelat = Double.valueOf(sharedPrefrences.getString("hotel_lat", "0"));
	    	 filelng = Double.valueOf(sharedPrefrences.getString("hotel_lng", "0"));
	    	 double  dis = GPSUtil.gps2m(currentlat, currentlng,filelat, filelng);
	    	 Log.d("wc", "updateDistance:"+dis);
	    	 if(dis>=1000){
	    		 autoUpdate = false;
	    		 new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				mDB.updateHotelDistance(currentlat, currentlng, true);
	    			}
	    		}).start();
	    		 
	    	 }
	     }else if(this instanceof CateActivity){
	    	 filelat = Double.valueOf(sharedPrefrences.getString("cate_lat", "0"));
	    	 filelng = Double.valueOf(sharedPrefrences.getString("cate_lng", "0"));
	    	 double  dis = GPSUtil.gps2m(currentlat, currentlng,filelat, filelng);
	    	 Log.d("wc", "updateDistance:"+dis);
	    	 if(dis>=1000){
	    		 autoUpdate = false;
	    		 new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				mDB.updateRestaurantDistance(currentlat, currentlng, true);
	    			}
	    		}).start();
	    		 
	    	 }
	     }else if (this instanceof ShoppingActivity) {
	    	 filelat = Double.valueOf(sharedPrefrences.getString("shopping_lat", "0"));
	    	 filelng = Double.valueOf(sharedPrefrences.getString("shopping_lng", "0"));
	    	 double  dis = GPSUtil.gps2m(currentlat, currentlng,filelat, filelng);
	    	 Log.d("wc", "updateDistance:"+dis);
	    	 if(dis>=1000){
	    		 autoUpdate = false;
	    		 new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				mDB.updateShoppingDistance(currentlat, currentlng, true);
	    			}
	    		}).start();
	    		 
	    	 }
	     }else if(this instanceof SceneActivity){
	    	 filelat = Double.valueOf(sharedPrefrences.getString("scene_lat", "0"));
	    	 filelng = Double.valueOf(sharedPrefrences.getString("scene_lng", "0"));
	    	 double  dis = GPSUtil.gps2m(currentlat, currentlng,filelat, filelng);
	    	 Log.d("wc", "updateDistance:"+dis);
	    	 if(dis>=1000){
	    		 autoUpdate = false;
	    		 new Thread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				mDB.updateViewSpotDistance(currentlat, currentlng, true);
	    			}
	    		}).start();
	    		 
	    	 }
	     }
	}
	
	/**
	 * Accessors for the loading flag; startQuery and the handler use the field directly.
	 */
	public synchronized Boolean getIsLoading(){
		synchronized (mIsLoading) {
			return mIsLoading;
		}
		
	}

	public synchronized void setIsLoading(Boolean b){
		synchronized (mIsLoading) {
			mIsLoading = b;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}
	@Override
	protected void onStop() {
		super.onStop();

		// After this, item images show the placeholder and the bitmap cache is empty.
		recycleImage();
	}
    private void recycleImage()
    {
    	if(mSceneListView != null)
    	{
	    	for(int i=0;i<mSceneListView.getChildCount();i++)
	        {
	    		View convertView = mSceneListView.getChildAt(i);
	    		if(convertView != null)
	    		{
		    		// Rows without an item_image view are skipped.
		    		ImageView iv = (ImageView)convertView.findViewById(R.id.item_image);
		    		if(iv != null)
		    			iv.setImageBitmap(mDefaultBitmap);
	    		}
	        }
    	}
    	
    	
    	// Entries can be null, because handler message 1 stores null after it recycles a bitmap.
    	for(Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
    		if(bm != null && (!bm.isRecycled()))
    			bm.recycle();
    	}
    	// Cleared after recycling so no recycled bitmap can be looked up again.
    	mTravelListChanger.mAllBitmap.clear();
    	
        
    }
    
    /**
     * Empty hook, called at the end of afterUpdateDistance.
     */
    public void updateNewData(){
    	
    }
	
	

    
    /**
     * One list row; mImageUrl is the key of its bitmap in mTravelListChanger.mAllBitmap.
     */
    public class TravelEntity{
    	public int mId;
		public String mImageUrl;
    	public String mName;
		public double mPrice;
		public double mDiscount;
		public int mGrade;
		public double mDistance;
		public String mType;
		public int mHeart;
		public String mClassName;
		public String m_strCoord;
    }
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.Navigate01:
			// Back button: reopens MainActivity with "reopen" set to true and closes this screen.
			Intent i2 = new Intent()
			.setClass(this, MainActivity.class);
			i2.putExtra("reopen", true);
			startActivity(i2);
			finish();
			break;
		case R.id.item_view:
			Intent i = new Intent()
			.setClass(this, TravelDetailActivity.class);
			// The detail screen gets the subclass's simple name as its type.
			i.putExtra("detail_type", getClass().getSimpleName());
			if(this instanceof CateActivity || this instanceof ShoppingActivity || this instanceof AmusementActivity){
				// These three categories always pass id 1; the others look up the clicked row's
				// position in mTotalEntity.
				i.putExtra("detail_id", 1);
			}else{
				int n=mSceneListView.indexOfChild(v);
				i.putExtra("detail_id", mTotalEntity.get(n).mId);
			}
			startActivity(i);
			break;
		case R.id.btn_sort:
			// Toggles the order panel and always hides the filter panel.
			if (mIsOrder)
			{
		    	mOrderView.setVisibility(View.GONE);
		    	mIsOrder=false;
		    }
		    else
		    {
		    	mOrderView.setVisibility(View.VISIBLE);
		    	mIsOrder=true;
		    }
		    mFilterView.setVisibility(View.GONE);
		    mIsFilter=false;
			break;
		case R.id.btn_filter:
			// Toggles the filter panel and always hides the order panel.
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
		    mOrderView.setVisibility(View.GONE);
		    mIsOrder=false;
			break;
		}
	}
	@Override
	public void afterUpdateDistance(int type){
	Log.d("wc", "afterUpdateDistance");
	// Codes 1001 to 1005 stand for scene, hotel, amusement, cate and shopping. A code for another
	// category writes nothing, but updateNewData still runs.
	switch (type) {
	case 1001:
		if(this instanceof SceneActivity){
			// sharedPrefrences is set in updateDistance, which onCreate always runs first. Values
			// are stored as strings because updateDistance reads them back with getString and
			// Double.valueOf.
			editor = sharedPrefrences.edit();
	    	 editor.putString("scene_lat", String.valueOf(currentlat));
	    	 editor.putString("scene_lng", String.valueOf(currentlng));
	    	 editor.commit();
		}
		break;
		case 1002:
		if(this instanceof HotelActivity){
			editor = sharedPrefrences.edit();
	    	 editor.putString("hotel_lat", String.valueOf(currentlat));
	    	 editor.putString("hotel_lng", String.valueOf(currentlng));
	    	 editor.commit();
		}
		break;
		case 1003:
		if(this instanceof AmusementActivity){
			editor = sharedPrefrences.edit();
	    	 editor.putString("amusement_lat", String.valueOf(currentlat));
	    	 editor.putString("amusement_lng", String.valueOf(currentlng));
	    	 editor.commit();
		}
		break;
		case 1004:
		if(this instanceof CateActivity){
			editor = sharedPrefrences.edit();
	    	 editor.putString("cate_lat", String.valueOf(currentlat));
	    	 editor.putString("cate_lng", String.valueOf(currentlng));
	    	 editor.commit();
		}
		break;
		case 1005:
		if(this instanceof ShoppingActivity){
			editor = sharedPrefrences.edit();
	    	 editor.putString("shopping_lat", String.valueOf(currentlat));
	    	 editor.putString("shopping_lng", String.valueOf(currentlng));
	    	 editor.commit();
		}
		break;
	default:
		break;
	}
	updateNewData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		isPause = false;
	}
	@Override
	protected void onDestroy() {
		// The manager's stopThread flag is set before its bitmaps are recycled.
		mTravelListChanger.stopThread = true;
		
		for(Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
    		if(bm != null && (!bm.isRecycled()))
    			bm.recycle();
    	}
		
		// Only asks the VM to collect.
		System.gc();
		super.onDestroy();
	}
	private void initView() {
		BitmapDrawable bitmapDrawable = (BitmapDrawable)mRes.getDrawable(R.drawable.defaultspic);
		filterBack = (BitmapDrawable) mRes.getDrawable(R.drawable.filter_back);
		orderCheckBack = (BitmapDrawable) mRes.getDrawable(R.drawable.order_blue);
		orderUnCheckBack = (BitmapDrawable) mRes.getDrawable(R.drawable.order_white);
		filterCheckBack = (BitmapDrawable) mRes.getDrawable(R.drawable.filter_checked);
		filterUnCheckBack = (BitmapDrawable) mRes.getDrawable(R.drawable.filter_unchecked);
		mStar = (BitmapDrawable) mRes.getDrawable(R.drawable.grade_star);
		mAred = (BitmapDrawable) mRes.getDrawable(R.drawable.rating_red);
		mAgrey = (BitmapDrawable) mRes.getDrawable(R.drawable.rating_grey);
		mHeartred = (BitmapDrawable) mRes.getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) mRes.getDrawable(R.drawable.comment_mark_grey_heart);
		mLocation = (BitmapDrawable) mRes.getDrawable(R.drawable.sharing_position);
		mItemBack = (BitmapDrawable) mRes.getDrawable(R.drawable.listitembg);
		mItemBackY = (BitmapDrawable) mRes.getDrawable(R.drawable.listitembg_y);
		
		// Bitmap from defaultspic, used as the shared placeholder.
		mDefaultBitmap = bitmapDrawable.getBitmap();
		mSceneListView = (LinearLayout) findViewById(R.id.scene_list_view);
		mSceneScrollView = (LazyScrollView) findViewById(R.id.scene_list_scroll);
		mFilterView = (HorizontalScrollView)findViewById(R.id.filter_layout);
		mOrderView = (HorizontalScrollView)findViewById(R.id.order_layout);
		// Both panels share the one filterBack drawable.
		mFilterView.setBackgroundDrawable(filterBack);
		mOrderView.setBackgroundDrawable(filterBack);
		mSearchKey = (TextView)findViewById(R.id.search_keyword);
		// Forces the soft keyboard on each touch. Returning isFocused consumes the touch only when
		// the field is already focused, so a first tap still gets normal focus handling.
		mSearchKey.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				manager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				return v.isFocused();
			}
		});

	    // Both panels start hidden, so the first toggle in onClick opens one.
	    mFilterView.setVisibility(View.GONE);
	    mIsFilter=false;
	    mOrderView.setVisibility(View.GONE);
	    mIsOrder=false;
	    
	    mBackBtn=(Button)findViewById(R.id.Navigate01);
	    mFilterBtn=(Button)findViewById(R.id.btn_filter);
	    mOrderBtn=(Button)findViewById(R.id.btn_sort);
			mBackBtn.setBackgroundResource(R.drawable.back_selector);
		// The filter button is hidden even though it still gets a click listener below.
		mFilterBtn.setVisibility(View.GONE);
		mOrderBtn.setVisibility(View.VISIBLE);

	    mBackBtn.setOnClickListener(this);
	    mFilterBtn.setOnClickListener(this);
	    mOrderBtn.setOnClickListener(this);

	    // tw is a field initializer, so it is already set by the time onCreate runs. Every edit
	    // restarts a fresh query.
	    mSearchKey.addTextChangedListener(tw);
	    // Created on the UI thread in onCreate, so handleMessage runs on the main thread.
	    mHandler = new Handler()
	    {

			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case 0:
					// A y of 100000 reaches the bottom of any list shorter than that.
					mSceneScrollView.smoothScrollTo(0, 100000);
					break;
				case 1:
					// Reset the item image and release its cached bitmap
					if(!mIsLoading && msg.arg1 < mSceneListView.getChildCount())
					{
						ImageView image = ((ImageView)mSceneListView.getChildAt(msg.arg1).findViewById(R.id.item_image));
						image.setImageBitmap(mDefaultBitmap);
						Bitmap temp = mTravelListChanger.mAllBitmap.get(mTotalEntity.get(msg.arg1).mImageUrl);
						if(temp != null && (!temp.isRecycled()))
				  			temp.recycle();
						// Stores null instead of removing the key; the recycle loops skip null
						// entries.
						mTravelListChanger.mAllBitmap.put(mTotalEntity.get(msg.arg1).mImageUrl, null);
					}
					break;
				}
				super.handleMessage(msg);
			}
	    	
	    };
	    initTitleBar();
        
	}
	/**
	 * Empty hook, called at the end of initView.
	 */
	public void initTitleBar() {
		
	}

	public void startQuery(boolean isMore)
	{
		// A fresh query drops the rows, the entities and the cached bitmaps; loading more keeps
		// them and appends.
		if(!isMore) {
			mTotalEntity.clear();
			mSceneListView.removeAllViews();
			
			for(Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
	    		if(bm != null && (!bm.isRecycled()))
	    			bm.recycle();
	    	}
			mTravelListChanger.mAllBitmap.clear();
		}
		mIsLoading = true;
		if(mAsyncTask != null) {
			// Passing true lets the old task be interrupted if it is already running.
			mAsyncTask.cancel(true);
		}
		mQueryEntity.clear();
		mAsyncTask = new BaseTask(this, isMore);
		mAsyncTask.execute();
		
	}
	TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }
        @Override
        public void afterTextChanged(Editable s) {
        	// Each change, even a single character, cancels the running query and starts a fresh
        	// one.
        	startQuery(false);
        }
    };
    
	@Override
	public Object doInBackground() {
		return null;
	}
	@Override
	public void onPostExecute(Object result) {
		
	}
}
