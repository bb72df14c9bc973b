/*
 * Shows the treasure maps seven to a page, loaded through the tour service, turns pages on a
 * horizontal fling and opens a map's detail screen when a tile is tapped. onCreate waits for the
 * first pre-draw pass that gives the maps layout a nonzero height, then posts a message whose
 * handler sizes the seven tiles from that size, collects their image and caption views and
 * requests the map list. DoRecv handles the list reply (type 64) by computing the page count,
 * drawing the current page and requesting team data (type 75), whose reply places the team icon
 * and closes the progress dialog. A page turn snapshots the old layout into an overlay image and
 * rotates the overlay and the layout against each other. Bitmaps shown on a page are tracked so
 * they can be recycled when the next page is drawn.
 */
package android.tour.zxing.view.treasure;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.service.ITourService;
import android.tour.struct.Info.TSTreasureMap;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.view.BaseActivity;
import android.tour.view.container.MenuContainerActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import melvovo.tour.R;

@SuppressWarnings("deprecation")
public class TreasureMapActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	
	private ImageLoader mImageLoader;
	private UrlSource mUrlSource;
	private ITourService mTourService;
	//所在队伍的标记图标
		private Bitmap mTeamBitmap;
	//画廊分页，当前页
		private int mCurrentPage = 1, mTotalPage = 3;
		
		private LinearLayout mMapsLayout;
		private ImageView mCopyImage;
		/**
		 * Measured size of mMapsLayout, taken on the first pre-draw pass that gives a nonzero
		 * height; a height of 0 means not measured yet, and initMapsArea derives every tile size
		 * from these two values.
		 */
		int height = 0;
		int width = 0;
		
		/**
		 * Runs initMapsArea and initImages after the pre-draw callback has returned; the content
		 * of the message is ignored.
		 */
		private Handler mHandler = null;
		private GestureDetector mGestureDetector;
		/**
		 * Set by onSingleTapUp and cleared by onClick, so a click opens details only when the
		 * gesture detector also saw a single tap.
		 */
		private boolean singleTouch = false;
		/**
		 * The same seven views are added to imageViews in this order, so the slot at position i on
		 * a page is imageViews.get(i).
		 */
		private ImageView mMapImageView1,mMapImageView2,mMapImageView3,mMapImageView4,mMapImageView5,mMapImageView6,mMapImageView7;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.treasure_map);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of the focus_edit view.
		imm.hideSoftInputFromWindow(findViewById(R.id.focus_edit).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Decoded once here and reused for the team icon in refreshTeamIcon.
		mTeamBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_tool_bar_icon_my_team);
		mImageLoader = new ImageLoader(this);
		mUrlSource = new UrlSource();
		mMapsLayout = (LinearLayout)findViewById(R.id.treasure_maps_layout);
		// onDown returns false, so the view's own touch handling must claim the down event; making
		// it long-clickable does that, so the move and up events still reach onTouch and flings
		// can be detected.
		mMapsLayout.setOnTouchListener(this);
		mMapsLayout.setLongClickable(true);
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.treasure_maps));
		mCopyImage = (ImageView)findViewById(R.id.copy_image);
		// This activity is the listener; only onFling and onSingleTapUp change any state.
		mGestureDetector = new GestureDetector(this);
		ViewTreeObserver vto = mMapsLayout.getViewTreeObserver();
		mHandler = new Handler(new android.os.Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				initMapsArea();
				initImages();
				return false;
			}
		});
		// onPreDraw runs before every draw; the height == 0 guard makes setup fire once, on the
		// first pass with a nonzero measured height, and returning true lets each draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
		{
		   public boolean onPreDraw() 
		   {	
			   if(height == 0)
			   {
				   height = mMapsLayout.getMeasuredHeight();
				   width = mMapsLayout.getMeasuredWidth();
				   if(height != 0)
					   mHandler.sendEmptyMessage(0);
			   }
			   return true;
		   }
		});

				
		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// Going back is handed to the parent when it is a MenuContainerActivity; otherwise the
		// press does nothing.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TreasureMapActivity.this.getParent() instanceof MenuContainerActivity)
					((MenuContainerActivity)TreasureMapActivity.this.getParent()).goBack();
			}
		});
		// The progress dialog stays up until the team reply or a RemoteException dismisses it.
		showDialog();
	}
	
	@Override
	protected void onResume() {
		// When isFirst is false the map list is requested again on resume, so the page and team
		// icon show current data.
		if(!isFirst)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(R.id.focus_edit).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			requestData();
		}
		super.onResume();
	}
	
	/**
	 * Each tile's parent RelativeLayout holds a team_icon view. All icons are cleared, then
	 * mTeamBitmap is set only where the tile's tagged map has an ID equal to
	 * jsonAnalysis.isInTeam(). Empty slots carry a null tag and are skipped.
	 */
	private void refreshTeamIcon()
	{
		for(ImageView image : imageViews)
		{
			RelativeLayout mainLayout = (RelativeLayout)image.getParent();
			ImageView teamIconImageView = (ImageView)mainLayout.findViewById(R.id.team_icon);
			teamIconImageView.setImageBitmap(null);
			if(String.valueOf(image.getTag()) != "null" && ((TSTreasureMap)image.getTag()).ID == jsonAnalysis.isInTeam()) 
			{
				teamIconImageView.setImageBitmap(mTeamBitmap);
			}
		}	
	}
	
	/**
	 * Full list from the last map reply; each page shows the next seven entries of it.
	 */
	private ArrayList<TSTreasureMap> mTreasureMaps = new ArrayList<TSTreasureMap>();
	/**
	 * Captions and images are added in the same slot order, so textViews.get(i) is the caption of
	 * imageViews.get(i).
	 */
	private void initImages()
	{
		mMapImageView1 = (ImageView)findViewById(R.id.map_image_1);
		mMapImageView2 = (ImageView)findViewById(R.id.map_image_2);
		mMapImageView3 = (ImageView)findViewById(R.id.map_image_3);
		mMapImageView4 = (ImageView)findViewById(R.id.map_image_4);
		mMapImageView5 = (ImageView)findViewById(R.id.map_image_5);
		mMapImageView6 = (ImageView)findViewById(R.id.map_image_6);
		mMapImageView7 = (ImageView)findViewById(R.id.map_image_7);
		textViews.add((TextView)findViewById(R.id.map_info_1));
		textViews.add((TextView)findViewById(R.id.map_info_2));
		textViews.add((TextView)findViewById(R.id.map_info_3));
		textViews.add((TextView)findViewById(R.id.map_info_4));
		textViews.add((TextView)findViewById(R.id.map_info_5));
		textViews.add((TextView)findViewById(R.id.map_info_6));
		textViews.add((TextView)findViewById(R.id.map_info_7));
		imageViews.add(mMapImageView1);
		imageViews.add(mMapImageView2);
		imageViews.add(mMapImageView3);
		imageViews.add(mMapImageView4);
		imageViews.add(mMapImageView5);
		imageViews.add(mMapImageView6);
		imageViews.add(mMapImageView7);
		
		for(ImageView imageView : imageViews)
		{
			// Tiles send clicks to onClick and touches to the gesture detector, so a fling that
			// starts on a tile still turns the page.
			imageView.setOnClickListener(this);
			imageView.setOnTouchListener(this);
			imageView.setLongClickable(true);
		}
		
		requestData();
	}
	
	/**
	 * The request type is set before the call so DoRecv can tell which reply arrived; on
	 * RemoteException no reply will come, so the dialog is closed here.
	 */
	private void requestData()
	{
		mTourService = getIService();
		try {
			SetURLRequestType(64);
			mTourService.getRequestData(mUrlSource.getTreasureMaps());
		} catch (RemoteException e) {
			e.printStackTrace();
			dismissDialog();
		}
	}
	
	@Override
	public void DoRecv(int requesttype) {
		super.DoRecv(requesttype);
		if(requesttype == 64)
		{
			if(httpGetResponse)
			{
				mTreasureMaps = jsonAnalysis.getTreasureMapList();
				// Rounds up: 15 maps gives 15 % 7 = 1, so 15 / 7 + 1 = 3 pages; 14 maps gives 2;
				// an empty list gives 0 pages and no page dots.
				if(mTreasureMaps.size() % 7 == 0)
					mTotalPage = mTreasureMaps.size() / 7;
				else
					mTotalPage = mTreasureMaps.size() / 7 + 1;
				// Runs before notifyView because it resets mCurrentPage to 1 when the new list has
				// fewer pages than the current page, and notifyView reads mCurrentPage.
				setPagerIcon();
				notifyView();
				
				//请求队伍信息
				try {
					// Team data is requested only after a successful map reply, so notifyView has
					// already tagged the tiles before refreshTeamIcon reads those tags.
					SetURLRequestType(75);
					String userId = TourApplication.s_preferences.getUserID();
					getIService().getRequestData(mUrlSource.isInTeam(userId));
				} catch (RemoteException e) {
					e.printStackTrace();
					dismissDialog();
				}
			}
		}
		//置入队伍图标
		else if(requesttype == 75)
		{
			refreshTeamIcon();
			dismissDialog();
		}
	}
	
	/**
	 * currentBitmaps holds the bitmaps shown on the current page; on redraw they move to
	 * tempBitmaps and are recycled once the tiles no longer show them.
	 */
	private ArrayList<Bitmap> tempBitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> currentBitmaps = new ArrayList<Bitmap>();
	/**
	 * Resets all seven slots and fills them from mTreasureMaps for mCurrentPage; images arrive
	 * later through ImageLoader callbacks.
	 */
	private void notifyView()
	{
		//回收位图
		
		tempBitmaps.addAll(currentBitmaps);
		currentBitmaps.clear();

		for(int i = 0; i < 7; i ++)
		{
			// Page 2, slot 3 gives (2 - 1) * 7 + 3 = 10, the eleventh map in the list.
			int index = (mCurrentPage - 1) * 7 + i;
			final ImageView imageView = imageViews.get(i);
			// Clearing the tag first makes a late callback from the previous page's load fail the
			// tag check in refresh, so it cannot overwrite this slot.
			imageView.setTag(null);
			imageView.setImageBitmap(null);
			// Slots past the end of the list show the waiting image and hide their caption.
			if(index > mTreasureMaps.size() - 1)
			{
				imageView.setImageResource(R.drawable.mapwaiting);
				textViews.get(i).setText("");
				textViews.get(i).setVisibility(View.GONE);
			}
			else
			{
				final TSTreasureMap treasureMap = mTreasureMaps.get(index);
				String timeString = GPSUtil.formatDate(treasureMap.record);
				// An empty formatted date is replaced by the no-record string.
				if(timeString.equals("")){
					timeString =getString( R.string.xl_map_no_record);
				}
				textViews.get(i).setVisibility(View.VISIBLE);
				// English locales show Name_E; every other locale shows Name.
				if("en".equals(Locale.getDefault().getLanguage())){
					textViews.get(i).setText(treasureMap.Name_E +"  "+timeString);
				}else{
					textViews.get(i).setText(treasureMap.Name +"  "+timeString);
				}
				
				imageView.setTag(treasureMap);
				mImageLoader.loadImg(treasureMap.ImageUrl, new ImageLoader.ImageCallback() {
					@Override
					public void refresh(String url, int per) {
					}	
					 @Override
					public void refresh(Bitmap bitmap) {
						 // The identity check ensures the tile still holds the map this load was
						 // started for before the bitmap is shown and tracked.
						 if(bitmap != null && !bitmap.isRecycled() && imageView.getTag() == treasureMap)
						 {
							
								imageView.setImageBitmap(bitmap);
								currentBitmaps.add(bitmap);
						 }
					}
				});
			}
		}
		
		//回收旧图片
		for(Bitmap bitmap : tempBitmaps)
		{
			// Runs after every slot was set to null or given a new image, so no tile still draws
			// the bitmaps being recycled.
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initMapsArea()
	{
		
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);   
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);   
			RelativeLayout v1 = (RelativeLayout)findViewById(R.id.map_layout_1);
			// With a 500 x 1000 area, tile 1 is 300 x 400, tiles 2 to 4 are 200 x 200, tile 5 is
			// 300 x 200, tile 6 is 200 x 400 and tile 7 is 300 x 400.
			v1.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, height * 2 / 5));
			RelativeLayout v2 = (RelativeLayout)findViewById(R.id.map_layout_2);
			v2.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 5, height  / 5));
			RelativeLayout v3 = (RelativeLayout)findViewById(R.id.map_layout_3);
			v3.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 5, height  / 5));
			RelativeLayout v4 = (RelativeLayout)findViewById(R.id.map_layout_4);
			v4.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 5, height  / 5));
			RelativeLayout v5 = (RelativeLayout)findViewById(R.id.map_layout_5);
			v5.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, height  / 5));
			RelativeLayout v6 = (RelativeLayout)findViewById(R.id.map_layout_6);
			v6.setLayoutParams(new LinearLayout.LayoutParams(width * 2 / 5, height  * 2 / 5));
			RelativeLayout v7 = (RelativeLayout)findViewById(R.id.map_layout_7);
			v7.setLayoutParams(new LinearLayout.LayoutParams(width * 3 / 5, height  * 2 / 5));
	}
	
	 @Override  
	 protected void onDestroy() 
	 {
	     //回收位图
		 for(Bitmap bitmap : currentBitmaps)
		{
			// Recycles the bitmaps of the page still on screen; earlier pages were recycled in
			// notifyView.
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
		}
	     super.onDestroy();  
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Every touch on the container or a tile goes to the gesture detector, whose result is
		// returned as the listener's result.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		// A swipe of more than 50 pixels to the right goes back one page and one to the left goes
		// forward; pages stay within 1 and mTotalPage, and at either end the fling is ignored.
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) 
		{
			if (mCurrentPage != 1)
			{
				mCurrentPage = mCurrentPage - 1;
				updatePage(true);
			}
		}
		else if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) 
		{
			if (mCurrentPage < mTotalPage)
			{
				mCurrentPage = mCurrentPage + 1;
				updatePage(false);
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false so the click still reaches onClick, which checks this flag.
		singleTouch = true;
		return false;
	}

	@Override
	public void onClick(View v) 
	{
		if(singleTouch)
		{
			singleTouch = false;
			switch (v.getId()) 
			{
				case R.id.map_image_1:
				case R.id.map_image_2:
				case R.id.map_image_3:
				case R.id.map_image_4:
				case R.id.map_image_5:
				case R.id.map_image_6:
				case R.id.map_image_7:
					// Empty slots have a null tag, so tapping them opens nothing.
					if(String.valueOf(v.getTag()) != "null") 
					{
						Intent i=new Intent();
						i.setClass(this, TreasureMapDetailActivity.class);
						// The detail screen gets the map ID and the name for the current locale.
						i.putExtra("map_id", ((TSTreasureMap)v.getTag()).ID);
						if("en".equals(Locale.getDefault().getLanguage())){
							i.putExtra("map_name", ((TSTreasureMap)v.getTag()).Name_E);
						}else{
							i.putExtra("map_name", ((TSTreasureMap)v.getTag()).Name);
						}
						startActivity(i);
					}	
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Measures the view with unspecified specs, lays it out at the origin and returns its drawing
	 * cache, which the view itself owns.
	 */
	public Bitmap convertViewToBitmap(View view)
	{   
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}   
	private void updatePage(boolean mRightTotate) 
	{
		mMapsLayout.setDrawingCacheEnabled(true);
		// The cache is copied because disabling the drawing cache on the next line releases the
		// bitmap it holds; the copy keeps the old page on the overlay.
		mCopyImage.setImageBitmap(convertViewToBitmap(mMapsLayout).copy(Bitmap.Config.ARGB_8888, false));
		mMapsLayout.setDrawingCacheEnabled(false);
		mCopyImage.setVisibility(View.VISIBLE);
		mMapsLayout.setVisibility(View.GONE);
		// The new page is drawn into the hidden layout while the overlay still shows the old one.
		notifyView();
		refreshTeamIcon();
		// The two angles are mirrored: going back uses toDegress 90 and fromDegress -90, going
		// forward the reverse, so both views turn the same way.
		float toDegress = mRightTotate ? 90 : -90;
		float fromDegress = !mRightTotate ? 90 : -90;
		
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// Both animations pivot on the centre of the screen, taken from the display metrics, and
		// last 600 ms.
		Rotate3d leftRotate = new Rotate3d(0, toDegress, 0, 0.0f,
				dm.widthPixels / 2, dm.heightPixels / 2);
		leftRotate.setFillAfter(true);
		leftRotate.setDuration(600);
		leftRotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden when its turn ends.
				mCopyImage.setVisibility(View.GONE);
			}
		});
		mCopyImage.startAnimation(leftRotate);
        
		Rotate3d rightRotate = new Rotate3d(fromDegress, 0, 0, 0.0f,
				dm.widthPixels / 2, dm.heightPixels / 2);
		rightRotate.setFillAfter(true);
		rightRotate.setDuration(600);
		rightRotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The layout hidden in updatePage becomes visible as soon as its turn starts.
				mMapsLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			// The page dots are updated only after the new page has finished turning in.
			@Override
			public void onAnimationEnd(Animation animation) {
				//分页圆点
				setPagerIcon();
			}
		});
		mMapsLayout.startAnimation(rightRotate);
	}

	private void setPagerIcon() 
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.pages_layout);
		// Guards a page number left over from a longer list; with 0 pages the value resets to 1.
		if(mCurrentPage > mTotalPage) 
		{
			mCurrentPage = 1;
		}
		layout.removeAllViews();
		// One dot per page, with the dot for mCurrentPage shown as focused.
		for(int i = 1; i <=mTotalPage; i++) {
			ImageView imageView = new ImageView(this);
			if(i == mCurrentPage) {
				imageView.setImageResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setImageResource(R.drawable.page_indicator);
			}
			LinearLayout.LayoutParams lParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.leftMargin = 5;
			lParams.rightMargin = 5;
			imageView.setLayoutParams(lParams);
			layout.addView(imageView);
		}
	}
	
	/**
	 * Both lists are filled by initImages in matching slot order and indexed by slot in
	 * notifyView.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
}
