/*
 * Builds and maintains a scrolling list of travel items for a TravelBaseActivity and manages their
 * thumbnail images. The constructor hooks the scroll view so reaching the bottom starts another
 * query, and starts a polling thread that loads rounded thumbnails for rows on screen and asks the
 * activity's handler to release those of rows far off screen. notifyData runs after a query and
 * either rebuilds a food-style list from mFoodList or appends one inflated row per queried entity.
 * Row i's view must match mTotalEntity.get(i), since the thread uses the child index to find the
 * image URL.
 */
package android.tour.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSFood;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import melvovo.tour.R;

public class TravelListManager {
	
	/**
	 * Cache of clipped thumbnails keyed by image URL; a non-null entry marks a row as loaded,
	 * which the thread uses to decide between loading and releasing.
	 */
	public HashMap<String,Bitmap> mAllBitmap = new HashMap<String,Bitmap>();
	
	private Integer mScrollY=0;
	
	/**
	 * Set to true to end the polling loop; volatile so the background thread sees the change.
	 */
	public volatile boolean stopThread = false;
	
	private TravelBaseActivity mActivity;
	
	public Thread imageRecycleThread;
	
	private GestureDetector mGestureDetector;
	
	/**
	 * Screen height in pixels, read once in the constructor and used as the window for both
	 * loading and releasing images.
	 */
	private int heightScreen;
	
	/**
	 * Reused buffer for getLocationOnScreen; index 1 holds the row's y position on screen.
	 */
	private int[] location = new int[2];
	
	public TravelListManager(TravelBaseActivity activity){
		mActivity = activity;
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightScreen = dm.heightPixels;
		
		mActivity.mSceneScrollView.getView();
		mActivity.mSceneScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
			}
			
			@Override
			public void onScroll() {
			}
			
			@Override
			public void onBottom() {
				// Another query starts only when none is running, so repeated bottom events during
				// a load don't stack queries.
				if(!mActivity.getIsLoading())
				mActivity.startQuery(true);
			}
		});
		
		// Loads images of items near the visible area and releases those scrolled far away
		imageRecycleThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(!stopThread){
					try{
						// The whole pass is skipped while a query is loading or the activity is
						// paused, when the list is being changed or not shown.
						if(!mActivity.getIsLoading()&&!mActivity.isPause){
							Thread.sleep(500);
						mScrollY = mActivity.mSceneScrollView.getScrollY();
						
						for(int i=0;i<mActivity.mSceneListView.getChildCount();i++){
							final View child=mActivity.mSceneListView.getChildAt(i);
							// The load-more row follows the entity rows, so the scan stops when it
							// reaches it.
							if(child.equals(mActivity.mLoadMore))
								break;
							// Rows whose top is more than a screen plus 100 px from the scroll
							// offset count as far away; with an 800 px screen and scrollY 2000, a
							// row at top 900 differs by 1100, which exceeds 900, so its cached
							// bitmap is released.
							if(Math.abs(child.getTop()-mScrollY)>heightScreen+100){
								if(mAllBitmap.get(mActivity.mTotalEntity.get(i).mImageUrl)!=null){
									try{
									// The release is left to the activity's handler, which gets
									// message 1 after 200 ms with the row index in arg1.
									mActivity.mHandler.sendMessageDelayed(mActivity.mHandler.obtainMessage(1, i, 0),200);
									}catch(Exception e){}
								}
							}else{
								if(mAllBitmap.get(mActivity.mTotalEntity.get(i).mImageUrl)==null){
									String imageurl = mActivity.mTotalEntity.get(i).mImageUrl;
									child.getLocationOnScreen(location);
									Log.d("wc", "top"+location[1]);
									// Only rows whose on-screen y lies between 100 and screen
									// height plus 50 are loaded; others near the window wait for a
									// later pass.
									if(location[1]>100 && location[1]<heightScreen+50)
									mActivity.mImageLoader.loadImg(imageurl, new ImageLoader.ImageCallback() {

										@Override
										public void refresh(Bitmap bitmap) {
											if(bitmap!=null){
												// The clipped copy is shown and cached, and the
												// original bitmap is recycled because only the
												// clipped one is kept.
												Bitmap temp = ImageRoundRectUtil.clipImage(bitmap);
												((ImageView)child.findViewById(R.id.item_image)).setImageBitmap(temp);
												mAllBitmap.put(imageurl,temp);
												bitmap.recycle();
											}
										}

										@Override
										public void refresh(String path, int process) {
										}
									});
								}
							}
						}
						// With the first pause, an active pass runs about once per second.
						Thread.sleep(500);
						System.gc();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		});
		// The food-style activities build their rows in initCateView and get no image thread.
		if(!(mActivity instanceof CateActivity) && !(mActivity instanceof ShoppingActivity) && !(mActivity instanceof AmusementActivity))
			imageRecycleThread.start();
	}

    public void notifyData(){

    	mActivity.mLoadMore.setVisibility(View.GONE);
    	// The load-more row is taken out before new rows are added and is not put back here.
    	mActivity.mSceneListView.removeView(mActivity.mLoadMore);
		
    	if(mActivity instanceof CateActivity || mActivity instanceof ShoppingActivity || mActivity instanceof AmusementActivity){	
    		 initCateView();
    	}else{
        	// Entities are appended before their views, which keeps the thread's index lookup
        	// aligned.
        	mActivity.mTotalEntity.addAll(mActivity.mQueryEntity);
        	for(TravelBaseActivity.TravelEntity te : mActivity.mQueryEntity){
        		
    	    	LayoutInflater mInflater = LayoutInflater.from(mActivity);  
    	    	
    	    	final View convertView = mInflater.inflate(R.layout.scene_listitem, null); 
    	    	convertView.setBackgroundDrawable(mActivity.mItemBack);
    	    	// Shows the pressed background on down and restores the normal one on up or
    	    	// cancel; returning false leaves the event to the view's normal handling.
    	    	convertView.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN)
	    		    		v.setBackgroundDrawable(mActivity.mItemBackY);	    	    		
	    	    		else if(event.getAction() == MotionEvent.ACTION_MOVE){
	    	    		}
	    	    		else if(event.getAction() == MotionEvent.ACTION_CANCEL
	    	    				||event.getAction() == MotionEvent.ACTION_UP)
	    	    			v.setBackgroundDrawable(mActivity.mItemBack);		
						return false;
					}
				});    	    	
    	    	// Clicks on every row go to the activity, which serves as the listener.
    	    	convertView.findViewById(R.id.item_view).setOnClickListener(mActivity);
    	    	
    	    	ImageView location = (ImageView)convertView.findViewById(R.id.locationback);
    	    	location.setBackgroundDrawable(mActivity.mLocation);
    	    	
    	    	ImageView image = (ImageView)convertView.findViewById(R.id.item_image);
    	    	image.setImageBitmap(mActivity.mDefaultBitmap);
    	    	
    	    	TextView name = (TextView)convertView.findViewById(R.id.scene_title);
    	    	name.setText(te.mName);
    	    	
    	    	TextView type = (TextView)convertView.findViewById(R.id.scene_content);
    	    	type.setText(te.mClassName);

    	    	TextView distance = (TextView)convertView.findViewById(R.id.scene_distance);
    	    	// A distance of -1 or less shows the unknown-distance string.
    	    	distance.setText(te.mDistance>-1?GPSUtil.getDistance(te.mDistance):TourApplication.GetAppContext().getString(R.string.xl_unknown));
    	    	
    	    	LinearLayout grade = (LinearLayout)convertView.findViewById(R.id.scene_grade); 
    	    	LinearLayout heart = (LinearLayout)convertView.findViewById(R.id.scene_heart);
    	    	// Each layout has five icon children; hotels use star icons for the grade, other
    	    	// activities mAred.
    	    	for(int i=0;i<5;i++){
    	    		if(mActivity instanceof HotelActivity)
    	    			grade.getChildAt(i).setBackgroundDrawable(mActivity.mStar);
    	    		else
    	    			grade.getChildAt(i).setBackgroundDrawable(mActivity.mAred);
    	    		heart.getChildAt(i).setBackgroundDrawable(mActivity.mHeartred);
    	    	}
    	    	// A grade of -1 hides the whole rating row; otherwise children from the end down
    	    	// to index mGrade are removed, so mGrade 3 hides children 4 and 3 and leaves three
    	    	// icons.
    	    	if(te.mGrade==-1)
    	    		grade.setVisibility(View.INVISIBLE);
    	    	else{
    	    		for(int i=5;i>te.mGrade;i--)
    	    			grade.getChildAt(i-1).setVisibility(View.GONE);
    	    	}
    	    	// Hearts past mHeart turn grey instead of being hidden; mHeart 2 greys children 4,
    	    	// 3 and 2.
    	    	for(int i=5;i>te.mHeart;i--)
    	    		heart.getChildAt(i-1).setBackgroundDrawable(mActivity.mHeartgrey);
    	    	
    	    	TextView tvPrice = (TextView)convertView.findViewById(R.id.scene_price);
    	    	TextView tvDisPrice = (TextView)convertView.findViewById(R.id.scene_discount_price);

    	    	// Only scene lists show prices; a discount below 1 shows price times discount as
    	    	// the sale price and strikes through the full price, so 80 at 0.75 gives 60.
    	    	if(mActivity instanceof SceneActivity){    		
    	    		if(te.mDiscount < 1){
    	    			tvDisPrice.setText(String.format(mActivity.getString(R.string.food_dis_price), (float)GPSUtil.getRound2(te.mPrice*te.mDiscount)));
    	    			tvPrice.setText(String.format(mActivity.getString(R.string.food_price), (double)te.mPrice));
    	    			tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
    	    		}else{
    	    			tvPrice.setText(String.format("￥%s", (double)te.mPrice));
    	    			tvDisPrice.setText("");
    	    		}
    	    	}
    	    	
    	    	mActivity.mSceneListView.addView(convertView);
        	}
    	}
	
	}
    
    /**
     * Clears every row and rebuilds from the whole mFoodList on each call instead of appending.
     */
    private void initCateView(){
    	 mActivity.mSceneListView.removeAllViews();
 		for(TSFood tf:mActivity.mFoodList){
 			LayoutInflater mInflater = LayoutInflater.from(mActivity);  
 	    	
 	    	final View convertView = mInflater.inflate(R.layout.food_listitem, null); 
 	    	convertView.setBackgroundDrawable(mActivity.mItemBack);
 	    	convertView.setOnTouchListener(new View.OnTouchListener() {
 				
 				@Override
 				public boolean onTouch(View v, MotionEvent event) {
 					if(event.getAction() == MotionEvent.ACTION_DOWN)
 		    		{

 		    			v.setBackgroundDrawable(mActivity.mItemBackY);	
 		    		}
 	    		else if(event.getAction() == MotionEvent.ACTION_MOVE){
 	    		}
 	    		else if(event.getAction() == MotionEvent.ACTION_CANCEL
 	    				||event.getAction() == MotionEvent.ACTION_UP)
 	    			v.setBackgroundDrawable(mActivity.mItemBack);		
 					return false;
 				}
 			});
 	    	convertView.findViewById(R.id.item_view).setOnClickListener(mActivity);
 	    	
 	    	ImageView image = (ImageView)convertView.findViewById(R.id.item_image);
 	    	image.setImageBitmap(mActivity.mDefaultBitmap);
 	    	
 	    	TextView tvTitle = (TextView)convertView.findViewById(R.id.scene_title);
 	    	tvTitle.setText(tf.foodName);
 	    	
 	    	TextView tvType = (TextView)convertView.findViewById(R.id.scene_content);
 	    	tvType.setText(tf.foodType);

 	    	TextView view = (TextView)convertView.findViewById(R.id.scene_store); 	    	
 	    	
 	    	TextView tvPrice = (TextView)convertView.findViewById(R.id.scene_price);
 	    	// The price is shown in its plain string form, with no currency format.
 	    	tvPrice.setText(tf.price+"");
 	    	
 	    	mActivity.mSceneListView.addView(convertView);
 		}   	
    }
    
}
