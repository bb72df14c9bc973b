/*
 * Shows one treasure map as a paged grid of up to 20 treasure cells, dimming those not yet found,
 * and polls the found list while the user is in a team. Once the grid is measured, a handler sizes
 * the cells and starts a chain of service requests: the team lookup (type 74) leads to the map
 * detail request (type 65), whose reply in DoRecv fills the treasure list, the page count and the
 * toolbar state. A timer posts to a main-thread handler every five seconds to fetch found
 * treasures (type 79); onResume restarts it and onPause stops it. Horizontal flings change page
 * through a 3D flip, and a single tap on a cell shakes it and then opens the treasure detail. The
 * team, the found IDs and the QuickMark table are public static, so they outlive one activity
 * instance.
 */
package android.tour.zxing.view.treasure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.MarqueeTextView;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.service.ITourService;
import android.tour.struct.Info.TSTeam;
import android.tour.struct.Info.TSTreasure;
import android.tour.tools.ImageLoader;
import android.tour.view.BaseActivity;
import android.tour.zxing.CaptureActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

public class TreasureMapDetailActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener{

	/**
	 * True until the first onResume finishes, so the keyboard hiding and re-dimming done there are
	 * skipped on the first show.
	 */
	private boolean isFirst;
	private ITourService mTourService;
	private Button mTitleBackBtn;
	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;
	private LinearLayout mMiddleLayout;
	private LinearLayout mMapItemGridView;
	
	/**
	 * Null when the user has no team; set from the type 74 reply and cleared when a type 79 reply
	 * says the team is gone. It switches the toolbar between team and solo modes and gates the
	 * polling.
	 */
	public static TSTeam myTeam;
	/**
	 * When true, the next onResume reloads all data; the type 65 reply resets it to false.
	 */
	public static boolean isNeedRefresh = false;
	/**
	 * Maps each treasure's QuickMark to its treasure and is rebuilt on every type 65 reply;
	 * treasures sharing a QuickMark leave only the last one.
	 */
	public static HashMap<String,TSTreasure> mKeyHashMap = new HashMap<String, TSTreasure>();
	/**
	 * IDs of found treasures as strings, matched against String.valueOf(treasure.ID) when cells
	 * are dimmed.
	 */
	public static ArrayList<String> findIdsArrayList = new ArrayList<String>();
	
	private MarqueeTextView mMyTeamTextView;
	
	private Handler mHandler;
	private ImageLoader mImageLoader;
	
	/**
	 * One-based page index; page p shows treasures (p-1)*20 to (p-1)*20+19.
	 */
	private int mCurrentPage=1;
	/**
	 * Holds 3 only until the first type 65 reply recomputes it from the treasure count.
	 */
	private int mTotalPage=3;
	
	/**
	 * Set by onSingleTapUp and consumed by onClick, so a cell opens only after the gesture
	 * detector has seen a single tap.
	 */
	private boolean singleTouch = false;
	
	private GestureDetector mGestureDetector;
	
	private ImageView mCopyImage;
	
	/**
	 * Measured grid size in pixels; stays 0 until the first pre-draw pass with a nonzero height.
	 */
	int height = 0;
	int width = 0;

	private UrlSource mUrlSource;
	
	private ArrayList<TSTreasure> mTreasures = new ArrayList<TSTreasure>();
	/**
	 * The up to 20 treasures of the current page, index-aligned with mTreasuresLayouts.
	 */
	private ArrayList<TSTreasure> mPageTreasures = new ArrayList<TSTreasure>();
	private int mapId = 0;
	private String mapName = "";
	/**
	 * Bitmaps of the previous page, held only until notifyView recycles them.
	 */
	private ArrayList<Bitmap> tempBitmaps = new ArrayList<Bitmap>();
	private Bitmap desBmp;
	/**
	 * The 20 cells in grid order, filled once by initMapsArea; each cell has its image as child 0
	 * and its label as child 1.
	 */
	private ArrayList<RelativeLayout> mTreasuresLayouts = new ArrayList<RelativeLayout>();

	/**
	 * Scaled images of the current page keyed by image URL; they are recycled on the next page
	 * change and in onDestroy.
	 */
	public HashMap<String, Bitmap> currentBitmaps = new HashMap<String, Bitmap>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirst = true;
        setContentView(R.layout.treasure_map_detail);
        mTourService = getIService();
        mImageLoader = new ImageLoader(this);
        // Defaults to 0 when the intent carries no map_id.
        mapId = getIntent().getIntExtra("map_id", 0);
        mapName = getIntent().getStringExtra("map_name");
        mUrlSource = new UrlSource();
        
        mTitleBackBtn = (Button)findViewById(R.id.Navigate01);
        mTitleBackBtn.setVisibility(View.VISIBLE);
        mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
        mTitleBackBtn.setOnClickListener(this);
        
        mLeftLayout = (LinearLayout)findViewById(R.id.map_tool_bar_left);
        mRightLayout = (LinearLayout)findViewById(R.id.map_tool_bar_right);
        mMiddleLayout = (LinearLayout)findViewById(R.id.map_tool_bar_middle);
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
        mMiddleLayout.setOnClickListener(this);
        
        mMapItemGridView = (LinearLayout)findViewById(R.id.treasures_layout);
        mMapItemGridView.setOnTouchListener(this);
        mMapItemGridView.setLongClickable(true);
        // Hidden until the first type 65 reply has filled the cells.
        mMapItemGridView.setVisibility(View.INVISIBLE);
        
        ((TextView)findViewById(R.id.NavigateTitle)).setText(mapName);
        
        mMyTeamTextView = (MarqueeTextView)findViewById(R.id.textview04);
        mMyTeamTextView.setVisibility(View.VISIBLE);
        mMyTeamTextView.setText("");
        
        mCopyImage = (ImageView)findViewById(R.id.copy_image);
        
        mGestureDetector = new GestureDetector(this);
        
        final ViewTreeObserver vto = mMapItemGridView.getViewTreeObserver();
        
        // Runs on the main thread once the pre-draw listener reports a measured grid; cell sizes
        // depend on width and height, so the cells are laid out before the first request goes out.
        mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				initMapsArea();
				requestData();
				return false;
			}
		});
        
        // Lay out the treasure grid once its size is known
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// The listener stays registered and fires before every draw; the height check
				// makes it post the setup message only once, on the first pass with a nonzero
				// measured height.
				if(height==0){
					height = mMapItemGridView.getMeasuredHeight();
					width = mMapItemGridView.getMeasuredWidth();
					if(height!=0)
						mHandler.sendEmptyMessage(0);
				}
				return true;
			}
		});

        // Refreshes the found treasures while the user is in a team
        handler = new Handler() {
            // The timer thread must not touch views or the service callbacks, so it posts here and
            // the request runs on the thread that created this handler. Without a team nothing is
            // requested; the reply comes back to DoRecv as type 79.
            public void handleMessage(Message msg) {
        		if(myTeam!=null){
        			try {
    	        		SetURLRequestType(79);
    	        		String userID = TourApplication.s_preferences.getUserID();
    	        		mTourService.getRequestData(mUrlSource.getFoundTreasure(mapId, userID));
    				} catch (RemoteException e) {
    					e.printStackTrace();
    				}
        		}
                super.handleMessage(msg);
            }
        };

        // This first task is never scheduled; startTimerTask, called from onResume, cancels it and
        // schedules a fresh one.
        task = new TimerTask() {                
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

	}
    
    private Timer timer = new Timer();
    private TimerTask task;
    private Handler handler;
    
	@Override
    protected void onResume() {
    	if(isNeedRefresh){
    		requestData();
    	}
    	startTimerTask();
		// On each return to the screen the found IDs may have changed, so the cells are re-dimmed
		// and, for a solo player, the middle bar again shows search-again only when every treasure
		// is found.
		if(!isFirst){
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			im.hideSoftInputFromWindow(findViewById(R.id.focus_edit).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
			loadingLineDate();
			if(myTeam==null){
				if(findIdsArrayList.size()==mTreasures.size()){
					findViewById(R.id.middle_search_again).setVisibility(View.VISIBLE);
					findViewById(R.id.middle_search).setVisibility(View.GONE);
				}else{
					findViewById(R.id.middle_search_again).setVisibility(View.GONE);
					findViewById(R.id.middle_search).setVisibility(View.VISIBLE);
				}
			}
		}
		mMyTeamTextView.requestFocus();
		this.isFirst = false;
    	super.onResume();
    }

    /**
     * A cancelled TimerTask can't be scheduled again and a cancelled Timer rejects new tasks, so
     * both are recreated on every call. The first poll runs after 2 seconds, then every 5 seconds.
     */
    private void startTimerTask() {

    	if(task!=null){
    		task.cancel();
    		task = null;
    	}
        task = new TimerTask() {                
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    	
        if(timer!=null){
        	timer.cancel();
        	timer.purge();
        	timer = null;
        }
        timer = new Timer();
        timer.schedule(task, 2000, 5000);
    }

    /**
     * Stops polling while the screen is not in front; onResume starts it again.
     */
    protected void onPause() {
    	if(task!=null){
    		task.cancel();
    		task = null;
    	}
		if(timer!=null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
    	
    	super.onPause();
    }

	/**
	 * Called once from the setup handler after measuring. Each cell gets a quarter of the grid
	 * width and a fifth of its height with integer division, so a 480x600 grid gives 120x120
	 * cells. Cells listen for both clicks and touches so that taps and flings on them are both
	 * seen.
	 */
	private void initMapsArea() {
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_1));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_2));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_3));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_4));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_5));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_6));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_7));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_8));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_9));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_10));
		
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_11));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_12));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_13));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_14));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_15));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_16));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_17));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_18));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_19));
		mTreasuresLayouts.add((RelativeLayout)findViewById(R.id.treasure_layout_20));
		
		// 4 columns x 5 rows
		for(RelativeLayout layout : mTreasuresLayouts){
			layout.setLayoutParams(new LinearLayout.LayoutParams(width*1/4, height * 1/5));
			layout.setOnClickListener(this);
			layout.setOnTouchListener(this);
			layout.setLongClickable(true);
		}
		
	}

	/**
	 * Rocks the cell up to 15 degrees about its centre, three cycles over one second. Only when
	 * the animation ends is the cell's treasure published in TSTreasure.shown and
	 * TreasureDetailActivity opened.
	 */
	private void startShakeAnimation(final View v) {
		CycleInterpolator interpolator = new CycleInterpolator(3f);
		RotateAnimation animation = new RotateAnimation(
				0, 15,
				Animation.RELATIVE_TO_SELF,0.5f,
				Animation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(1000);
        animation.setInterpolator(interpolator);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();
				intent.setClass(TreasureMapDetailActivity.this, TreasureDetailActivity.class);
				TSTreasure.shown = (TSTreasure)v.getTag();
				startActivity(intent);
			}
		});
	}
	
    /**
     * Starts the reload chain: request type 74 asks for the user's team, and its reply in DoRecv
     * goes on to the map detail request. The progress dialog is closed by the type 65 reply, or
     * here if the service call fails.
     */
    private void requestData(){
    	showDialog();
    	try {
			SetURLRequestType(74);
			String userID = TourApplication.s_preferences.getUserID();
			mTourService.getRequestData(mUrlSource.findMyTeam(mapId, userID));
		} catch (RemoteException e) {
			e.printStackTrace();
			dismissDialog();
		}
    }
    
	@Override
	public void PostOver(int request_code, int iRequestType) {
		super.PostOver(request_code, iRequestType);
		if(iRequestType==77){
			dismissDialog();
			if(request_code==0){
				MakeToast(getString(R.string.xl_play_again_success));
				requestData();
			}else{
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
	}

	// Dims the treasures that have not been found yet
	private void loadingLineDate() {
		// Only alpha changes, which keeps this light enough to run on every poll. Cells beyond the
		// page's treasures are skipped; alpha 100 marks not found and 250 found.
		for(int i=0;i<20;i++){
			try {
				RelativeLayout view = mTreasuresLayouts.get(i);
				if(i>mPageTreasures.size()-1) {
					continue;
				}
				ImageView imageView = (ImageView)view.getChildAt(0);
				if(findIdsArrayList.indexOf(String.valueOf(mPageTreasures.get(i).ID))==-1){
					imageView.setAlpha(100);
				}else {
					imageView.setAlpha(250);
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
	
	/**
	 * Dispatches service replies by request type. 74 stores the team and always goes on to request
	 * the map detail; 65 rebuilds the treasure data and the screen; 79 updates the found IDs or,
	 * when the team is gone, warns and reloads.
	 */
	public void DoRecv(int iAction) 
    { 
		super.DoRecv(iAction);
		if(iAction == 65){
			if(httpGetResponse){
				mKeyHashMap.clear();
				HashMap<String, Object> resultHashMap = jsonAnalysis.getTreasureDetail();
				mTreasures = (ArrayList<TSTreasure>) resultHashMap.get("treasure");
				// The static list is replaced by a new reference here, while a type 79 reply
				// refills the existing list in place.
				findIdsArrayList = (ArrayList<String>)resultHashMap.get("FoundTreasureIDs");
				for(TSTreasure eTreasure : mTreasures){
					mKeyHashMap.put(eTreasure.QuickMark,eTreasure);
				}
				// Rounds the page count up: 45 treasures give 45/20+1 = 3 pages, 40 give 2, and 0
				// treasures give 0 pages.
				if(mTreasures.size()%20==0){
					mTotalPage = mTreasures.size()/20;
				}else{
					mTotalPage = mTreasures.size()/20+1;
				}
				Button navigate02Button = ((Button)findViewById(R.id.Navigate02));
				// In a team, the play-again button is hidden, the right bar shows the team and the
				// middle bar always offers the normal search.
				if(myTeam!=null){
					navigate02Button.setVisibility(View.GONE);
					mMyTeamTextView.setText(myTeam.teamName);
					findViewById(R.id.right_my_team).setVisibility(View.VISIBLE);
					findViewById(R.id.right_rank).setVisibility(View.GONE);
					findViewById(R.id.middle_search_again).setVisibility(View.GONE);
					findViewById(R.id.middle_search).setVisibility(View.VISIBLE);
				}else{
					// Solo: the title button offers play again, the right bar shows the ranking,
					// and the middle bar switches to search-again once every treasure is found.
					navigate02Button.setVisibility(View.VISIBLE);
					navigate02Button.setBackgroundResource(R.drawable.again);
					navigate02Button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							playAgain();
						}
					});
					if(findIdsArrayList.size()==mTreasures.size()){
						findViewById(R.id.middle_search_again).setVisibility(View.VISIBLE);
						findViewById(R.id.middle_search).setVisibility(View.GONE);
					}else{
						findViewById(R.id.middle_search_again).setVisibility(View.GONE);
						findViewById(R.id.middle_search).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.right_my_team).setVisibility(View.GONE);
					findViewById(R.id.right_rank).setVisibility(View.VISIBLE);
					mMyTeamTextView.setText(TourApplication.s_preferences.getUsername());
				}
				setPagerIcon();
				notifyView();
				mMapItemGridView.setVisibility(View.VISIBLE);
				isNeedRefresh = false;
			}
			dismissDialog();
		}else if(iAction == 74){
			myTeam = jsonAnalysis.getMyTeam();
			// With no team, a type 75 team check is also sent; the request type is then set to 65
			// for the map detail request that always follows.
			if(myTeam==null){
				try {
					SetURLRequestType(75);
					String userID = TourApplication.s_preferences.getUserID();
					getIService().getRequestData(mUrlSource.isInTeam(userID));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			SetURLRequestType(65);
			String userID = TourApplication.s_preferences.getUserID();
			try {
				mTourService.getRequestData(mUrlSource.getTreasureMapDetail(mapId,userID));
			} catch (RemoteException e) {
				e.printStackTrace();
				dismissDialog();
			}
		}else if(iAction==79){
			if(httpGetResponse){
				// A result of 0 means the user is no longer in a team, so the team is dropped
				// before the user is told.
				if(jsonAnalysis.isInTeam()==0){
					myTeam = null;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.xl_team_is_inval));
					builder.setTitle(getString(R.string.xl_notify_info));
					builder.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							requestData();
						}
					});
					// Not cancelable, so the dialog closes only through confirm, which reloads the
					// data as a solo player.
					builder.setCancelable(false);
					builder.create().show();
				}else{
					// Refilled in place so any holder of the static list sees the new IDs.
					findIdsArrayList.clear();
					findIdsArrayList.addAll(jsonAnalysis.getCurrentFoundTreasure());
					loadingLineDate();
				}
			}
		}
    }

	/**
	 * Refills all 20 cells from the current page. The last page may be partial: page 3 of 45
	 * treasures holds indices 40 to 44, so cells 5 to 19 stay hidden with a null tag.
	 */
	private void notifyView() {
		mPageTreasures.clear();
		for(int i=0;i<20;i++){
			int index = (mCurrentPage - 1) * 20 + i;
			if(index>mTreasures.size()-1) break;
			mPageTreasures.add(mTreasures.get(index));
		}
		// The old page's bitmaps are set aside and recycled only at the end, after every cell has
		// dropped its image.
		tempBitmaps.clear();
		tempBitmaps.addAll(currentBitmaps.values());
		currentBitmaps.clear();
		for(int i=0;i<20;i++){
			final RelativeLayout view = mTreasuresLayouts.get(i);
			view.setTag(null);
			final ImageView imageView = (ImageView)view.getChildAt(0);
			TextView textView = (TextView)view.getChildAt(1);
			// Clearing each image first means no cell still draws a bitmap that is recycled below.
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			if(i>mPageTreasures.size()-1) continue;
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			// An English locale shows Name_E; any other shows Name.
			if("en".equals(Locale.getDefault().getLanguage())){
				textView.setText(mPageTreasures.get(i).Name_E);
			}else{
				textView.setText(mPageTreasures.get(i).Name);
			}
			// onClick and the shake animation read this tag, and the image callback compares
			// against it.
			view.setTag(mPageTreasures.get(i));
			String urlimage = "";
			// A treasure without images keeps an empty URL, which is still handed to the loader.
			if (mPageTreasures.get(i).images.size() > 0)
				urlimage = mPageTreasures.get(i).images.get(0).m_strAddres;
			final String urlString = urlimage;
			final TSTreasure treasure = mPageTreasures.get(i);
			if(findIdsArrayList.indexOf(String.valueOf(mPageTreasures.get(i).ID))==-1){
				imageView.setAlpha(100);
			}else {
				imageView.setAlpha(250);
			}
			// currentBitmaps was just cleared, so this hits only when an image for the same URL
			// was stored earlier in this pass.
			if(currentBitmaps.containsKey(urlString)){
				if(!currentBitmaps.get(urlString).isRecycled()){
					imageView.setImageBitmap(currentBitmaps.get(urlString));
				}
			}else{
				final int maxWidth = 120;
				mImageLoader.loadImg(urlString, new ImageLoader.ImageCallback() {
					
					
					@Override
					public void refresh(Bitmap bitmap) {
						// The load may finish after a page change; if the cell now holds another
						// treasure or none, the bitmap is dropped unused.
						if(bitmap==null||bitmap.isRecycled()||view.getTag()!=treasure) return;
						// Scales to 120 px wide while keeping the aspect ratio: a 300x200 image
						// becomes 120x80.
						Bitmap temBitmap = Bitmap.createScaledBitmap(
								bitmap, maxWidth, 
								bitmap.getHeight() * maxWidth / bitmap.getWidth(), true);
						// createScaledBitmap may return the source itself when no resize is
						// needed, so the source is recycled only when a new bitmap was made.
						if(temBitmap!=bitmap){
							bitmap.recycle();
						}
						if(!temBitmap.isRecycled()){
							imageView.setImageBitmap(temBitmap);
						}
						currentBitmaps.put(urlString, temBitmap);
					}

					@Override
					public void refresh(String mCount, int mProgress) {
						
					}
				});
			}
		}
		// Recycle the bitmaps of the previous page
		for(Bitmap bitmap : tempBitmaps){
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the current page's images; the previous pages' images were already recycled in
		// notifyView.
		for(Bitmap bitmap : currentBitmaps.values()){
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}		
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the grid and on the cells go to the gesture detector, and its result is
		// returned; a false result leaves the view's own click handling in place.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Not consuming the down event keeps cell clicks working while flings are still detected.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts when the finger moved more than 50 px horizontally: rightward shows the
		// previous page, leftward the next. Nothing happens past the first or last page, and false
		// is always returned.
		if(e2.getX()-e1.getX()>50f&&Math.abs(velocityX)>0){
			if(mCurrentPage==1) return false;
			mCurrentPage--;
			updatePage(true);
		}else if(e1.getX()-e2.getX()>50f&&Math.abs(velocityX)>0){
			if(mCurrentPage>=mTotalPage) return false;
			mCurrentPage++;
			updatePage(false);
		}else{
			return false;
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
		singleTouch = true;
		return false;
	}

	public void onClick(View v) {
		Intent intent  = new Intent();
		switch(v.getId()){
		case R.id.Navigate01:
			finish();
			break;
		case R.id.map_tool_bar_left:
			intent.setClass(this,TeamRoomActivity.class);
			intent.putExtra("mapId", mapId);
			if(myTeam!=null){
				intent.putExtra("teamId", myTeam.teamID);
			}
			intent.putExtra("mapId", mapId);
			startActivity(intent);
			break;
		case R.id.map_tool_bar_middle:
			// When search-again is showing, the middle bar replays the map instead of opening the
			// scanner.
			if(findViewById(R.id.middle_search_again).isShown()){
				playAgain();
			}else{
				// With every treasure found, the toast is shown but the scanner still opens.
				if(findIdsArrayList.size()==mKeyHashMap.size()){
					MakeToast(getString(R.string.xl_found_all));
				}
				intent.setClass(this,CaptureActivity.class);
				startActivity(intent);	
			}
			break;
		case R.id.map_tool_bar_right:
			if(myTeam!=null){
				intent.setClass(this,TeamDetailActivity.class);
				intent.putExtra("teamId", myTeam.teamID);
				intent.putExtra("mapId", mapId);
			}else{
				intent.setClass(this,RankingListActivity.class);
				intent.putExtra("mapId", mapId);
			}
			startActivity(intent);
			break;
		case R.id.treasure_layout_1:
		case R.id.treasure_layout_2:
		case R.id.treasure_layout_3:
		case R.id.treasure_layout_4:
		case R.id.treasure_layout_5:
		case R.id.treasure_layout_6:
		case R.id.treasure_layout_7:
		case R.id.treasure_layout_8:
		case R.id.treasure_layout_9:
		case R.id.treasure_layout_10:
		case R.id.treasure_layout_11:
		case R.id.treasure_layout_12:
		case R.id.treasure_layout_13:
		case R.id.treasure_layout_14:
		case R.id.treasure_layout_15:
		case R.id.treasure_layout_16:
		case R.id.treasure_layout_17:
		case R.id.treasure_layout_18:
		case R.id.treasure_layout_19:
		case R.id.treasure_layout_20:
			// Only a click preceded by a detected single tap opens a cell, and empty cells with a
			// null tag do nothing.
			if(singleTouch){
				singleTouch = false;
				if(v.getTag()==null) return;
				startShakeAnimation(v);
			}
			break;		
		}
	}

	/**
	 * Asks for confirmation, then posts mapID and userID as request type 77 through the shared
	 * PostParams list, which is cleared first so no earlier parameters are sent. The reply arrives
	 * in PostOver.
	 */
	private void playAgain() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.xl_map_again_confirm));
		builder.setTitle(getString(R.string.xl_map_again));
		builder.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDialog();
				SetURLRequestType(77);
				String userID = TourApplication.s_preferences.getUserID();
				PostParams.params.clear();
				PostParams.params.add(new BasicNameValuePair("mapID", String.valueOf(mapId)));
				PostParams.params.add(new BasicNameValuePair("userID", userID));
				try {
					getIService().postData(urlSource.playAgain());
				} catch (RemoteException e) {
					e.printStackTrace();
					dismissDialog();
				}
			}
		});
		builder.setNegativeButton(getString(R.string.xl_app_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	// Flips from a snapshot of the old page to the newly filled page
	private void updatePage(boolean mRightTotate) {
		mMapItemGridView.setDrawingCacheEnabled(true);
		// The drawing cache is copied so that the snapshot outlives disabling the cache on the
		// next line.
		mCopyImage.setImageBitmap(mMapItemGridView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));
		mMapItemGridView.setDrawingCacheEnabled(false);
		mCopyImage.setVisibility(View.VISIBLE);
		mMapItemGridView.setVisibility(View.GONE);
		// The grid is refilled while hidden behind the snapshot, so the old page stays on screen
		// during the turn.
		notifyView();

		// The angles are opposite: going back (true) the old page turns to 90 while the new one
		// comes in from -90, and the reverse when going forward.
		float angle1 = mRightTotate?90:-90;
		float angle2 = !mRightTotate?90:-90;
		DisplayMetrics dm = this.getResources().getDisplayMetrics();

		// Both rotations pivot at the screen centre, start after 500 ms and last 600 ms, so the
		// two halves of the flip run together.
		Rotate3d rotate = new Rotate3d(0, angle1, 0, 0, dm.widthPixels / 2, dm.heightPixels / 2);
		rotate.setStartOffset(500);
		rotate.setFillAfter(true);
		rotate.setDuration(600);
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removes the snapshot once it has turned away.
				mCopyImage.setVisibility(View.GONE);
			}
		});
		mCopyImage.startAnimation(rotate);

		Rotate3d rotate2 = new Rotate3d(angle2, 0, 0, 0, dm.widthPixels / 2, dm.heightPixels / 2);
		rotate2.setStartOffset(500);
		rotate2.setFillAfter(true);
		rotate2.setDuration(600);
		rotate2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// The hidden grid reappears only as its own rotation begins.
						mMapItemGridView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The page dots are refreshed only after the flip ends.
						setPagerIcon();
					}
				});
		mMapItemGridView.startAnimation(rotate2);
	}

	/**
	 * Rebuilds one dot per page, focused for the current page and with a 5 px margin on each side;
	 * with 0 pages no dots are shown.
	 */
	private void setPagerIcon(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.pages_layout);
		layout.removeAllViews();
		for(int i = 1;i<=mTotalPage;i++){
			ImageView imageView = new ImageView(this);
			if(i==mCurrentPage){
				imageView.setImageResource(R.drawable.page_indicator_focused);
			}else{
				imageView.setImageResource(R.drawable.page_indicator);
			}
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.leftMargin=5;
			lParams.rightMargin=5;
			imageView.setLayoutParams(lParams);
			layout.addView(imageView);
		}
	}

}
