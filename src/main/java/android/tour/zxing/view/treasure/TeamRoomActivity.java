/*
 * Shows the teams of one map as a scrollable list, filtered by a search box, pages further results
 * in as the user reaches the bottom, and lets the user open a team, create one, or join one with a
 * password. startQuery appends a loading row and, through a short-lived thread, posts message 0 to
 * myHandler. The handler scrolls to the bottom and 500 ms later sends 99, which calls getData. The
 * reply arrives in DoRecv as type 66, and initTeamsView builds rows tagged with their TSTeam. A
 * background thread polls while the activity is resumed, loading photos of nearby rows into
 * allImage and asking the handler to swap pictures. A join request is posted as type 73 and
 * answered in PostOver.
 */
package android.tour.zxing.view.treasure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.service.ITourService;
import android.tour.struct.Info.TSTeam;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.BaseActivity;
import android.tour.view.LazyScrollView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

public class TeamRoomActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static int REQUEST_CREATE_TEAM = 0;
	private static int REQUEST_TEAM_DETAIL = 1;
	private Button mTitleBackBtn;
	
	private EditText passwordEditText;
	
	/**
	 * Screen height in pixels from onCreate; the image thread uses it as the distance that decides
	 * whether a row counts as off screen.
	 */
	int height;
	
	protected int mScrollY;
	private Bitmap mDefaultBitmap;
	private BitmapDrawable mItemBack;
	private BitmapDrawable mItemBackY;
	
	private Button mCreateButton;
	public TextView mSearchKey;
	protected ITourService mTourService;
	private LazyScrollView mTeamLazyScrollView;
	private LinearLayout mTeamListView;
	private UrlSource mUrlSource;
	/**
	 * Set true by startQuery and false by DoRecv, so a second query is ignored while one is in
	 * flight.
	 */
	private Boolean mIsLoading = false;
	/**
	 * The image thread loops while this is true; onDestroy clears it to end the loop.
	 */
	protected boolean isStop = true;
	/**
	 * Starts true, so the image thread does no work until onResume clears it, and it idles again
	 * after onPause.
	 */
	public Boolean isPause = true;
	/**
	 * Loaded team photos, keyed by photo URL
	 */
	HashMap<String, Bitmap> allImage = new HashMap<String,Bitmap> ();
	
	public ImageLoader mImageLoader;

	/**
	 * Defaults to 0 when the intent carries no "mapId" extra.
	 */
	private int mapId = 0;
	/**
	 * Nonzero means the user already belongs to a team, either from the intent or after a
	 * successful join; it blocks joining and creating.
	 */
	private int joinTeamId = 0;
	/**
	 * Holds the team chosen in the join dialog until PostOver confirms the join.
	 */
	private int tempTeamId = 0;
	
	/**
	 * Every edit of the search text restarts the list from its first page; an edit made while a
	 * query is loading is dropped by startQuery's loading check.
	 */
	TextWatcher tw =  new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        	startQuery(false);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_room_list);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		
		mCreateButton = (Button)this.findViewById(R.id.create_team_btn);
		mCreateButton.setOnClickListener(this);
		mSearchKey = (TextView)this.findViewById(R.id.search_keyword);
		// Forces the soft keyboard open; returning false on an unfocused box lets default touch
		// handling give it focus.
		mSearchKey.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				return v.isFocused();
			}
		});
		mSearchKey.addTextChangedListener(tw);
		
		mUrlSource = new UrlSource();
		mapId = this.getIntent().getIntExtra("mapId", 0);
		joinTeamId = this.getIntent().getIntExtra("teamId", 0);
		
		BitmapDrawable bitmapDrawable =  (BitmapDrawable) getResources().getDrawable(R.drawable.defaultspic);
		mDefaultBitmap = bitmapDrawable.getBitmap();
		mItemBack = (BitmapDrawable) getResources().getDrawable(R.drawable.listitembg);
		mItemBackY = (BitmapDrawable) getResources().getDrawable(R.drawable.listitembg_y);
		
		
		TextView t = (TextView) findViewById(R.id.NavigateTitle);
		t.setText(getString(R.string.xl_team_room));
		
		mTeamListView = (LinearLayout) findViewById(R.id.team_list_view);
		mTeamLazyScrollView = (LazyScrollView) findViewById(R.id.team_list_scroll);
		mImageLoader = new ImageLoader(this);
		ImageLoader.enableIgnore();
		
		DisplayMetrics dm = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics(dm); 
		height = dm.heightPixels;
		
		
		mTeamLazyScrollView.getView();
		mTeamLazyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
				
			}
			
			@Override
			public void onScroll() {
				
			}
			
			@Override
			public void onBottom() {
				// The loading flag stops repeated bottom events from stacking queries for the same
				// page.
				if (!TeamRoomActivity.this.getIsLoading()) {
					startQuery(true);
				}
			}
		});
		
		// The thread runs from here but stays idle until onResume clears isPause.
		ImageRecycleThread.start();
		startQuery(false);
	};
	// Loads photos of visible rows and swaps rows far off screen back to the default picture
	Thread ImageRecycleThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// Exceptions are swallowed inside the loop, so a failed pass does not end polling.
			while(isStop)
			{
				try {
					Thread.sleep(300);
					if(!isPause)
					{
				    int y = mTeamLazyScrollView.getScrollY();

				    for (int i = 0; i < mTeamListView.getChildCount(); i++) {

						final View child = mTeamListView.getChildAt(i);
						// The loading row carries no tag, so it is skipped here.
						TSTeam team = (TSTeam)child.getTag();
						if(team==null)
						{
							continue;
						}
						final String url = team.Photo;
						if(url==null)
						{
							continue;
						}
						
				        // A row whose top is more than the screen height plus 100 px from the
				        // scroll offset is treated as far away. For example, with height 800 and
				        // scrollY 0, a row at top 950 qualifies. Its picture is reset to the
				        // default after 200 ms, but the cached bitmap stays in allImage.
				        if (Math.abs(child.getTop() - y) > height+100) {
				        	if(getCachedImage(url)!=null)
				        	{
					        	Message msg = myHandler.obtainMessage();
					        	msg.what = 4;
					        	msg.arg1 = i;
					        	myHandler.sendMessageDelayed(msg,200);
				        	}

				            continue; // 当前View不是可见View
				        }
				        
				        // Views are only changed on the UI thread, so a cached photo for a nearby
				        // row is handed to the handler as message 5 with the row index.
				        if(getCachedImage(url)!=null)
				        {
				        	Message msg = myHandler.obtainMessage();
				        	msg.what = 5;
				        	msg.arg1 = i;
				        	myHandler.sendMessage(msg);
				        	continue;
				        }
				        
				        // An uncached photo is loaded, clipped to a rounded copy, shown in the row
				        // and cached under its URL.
				        mImageLoader.loadImg(url,new ImageLoader.ImageCallback() {
							
							@Override
							public void refresh(String url, int per) {
								
							}
							
							@Override
							public void refresh(Bitmap bitmap) {
								if(bitmap!=null)
								{
									
						        	Bitmap temp =  ImageRoundRectUtil.clipImage(bitmap);
						        	if(temp!=null&&!temp.isRecycled())
						        	{
										synchronized (allImage) {
											// If onDestroy has already run, the clipped copy is
											// recycled instead of cached, because the cleanup loop
											// there would never see it.
											if (isStop) {
												((ImageView)child.findViewById(R.id.item_image)).setImageBitmap(temp);
												allImage.put(url, temp);
											} else {
												temp.recycle();
											}
										}
										
						        	}

									// Only the clipped copy is kept, so the loaded source bitmap
									// is recycled.
									bitmap.recycle();
								}
							}
						},4);
				    }
					Thread.sleep(100);

					System.gc();
				}
				} catch (Exception e) {
					
				}

			}
		}
	});
	/**
	 * Message codes: 4 sets a row to the default picture, 5 sets its cached photo, 0 scrolls to
	 * the bottom and schedules 99, and 99 calls getData.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 4)
			{
				// arg1 is the child index captured when the message was sent; if the list has
				// since been cleared, getChildAt can return null, which is checked.
				View child = mTeamListView.getChildAt(msg.arg1);
				if(child!=null)
				{
					ImageView iv = (ImageView) child.findViewById(R.id.item_image);
					
					if(!mDefaultBitmap.isRecycled())
					{
						iv.setImageBitmap(mDefaultBitmap);
					}
				}
			}
			else if(msg.what == 5)
			{
				
				View child = mTeamListView.getChildAt(msg.arg1);
				if(child!=null)
				{
					TSTeam team = (TSTeam)child.getTag();
					if(team!=null)
					{
						ImageView iv = (ImageView) child.findViewById(R.id.item_image);
						Bitmap bmp = getCachedImage(team.Photo);
						if(bmp!=null&&!bmp.isRecycled())
						{
							iv.setImageBitmap(bmp);
						}

					}
				}

			}
			else if (msg.what==0)
			{
				// Scrolling to a very large offset brings the loading row into view before the
				// fetch starts half a second later.
				mTeamLazyScrollView.smoothScrollTo( 0, 100000);
	
				Message msgMessage = new Message();
				msgMessage.what = 99;
				myHandler.sendMessageDelayed(msgMessage, 500);
			}
			else if(msg.what==99)
			{
				getData();
			}
		};
	};
	
	@Override
	protected void onPause() {
		isPause = true;
		super.onPause();
	}
	@Override
	protected void onResume() {
		isPause = false;
		super.onResume();
	}
	
	public synchronized Boolean getIsLoading() {
	    synchronized (mIsLoading) {
	        return mIsLoading;
	    }
	}
	public synchronized void setIsLoading(Boolean b) {
	    synchronized (mIsLoading) {
	    	mIsLoading = b;
	    }
	}
	
	/**
	 * allImage is shared by the image thread, the loader callback and the UI thread, so every read
	 * and write holds its lock.
	 */
	private Bitmap getCachedImage(String url) {
		synchronized (allImage) {
			return allImage.get(url);
		}
	}
	
	
	
	/**
	 * After isStop is cleared, the 500 ms sleep gives the image thread time to finish its current
	 * pass, which sleeps 300 and 100 ms. Only then are the cached bitmaps recycled and the map
	 * cleared.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStop = false;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mTeamListView.removeAllViews();
		synchronized (allImage) {
		for (Bitmap bmp : allImage.values()) {
			if(bmp!=null&&!bmp.isRecycled())
			{
				bmp.recycle();
			}
		}
		allImage.clear();
		}
	}
	
	/**
	 * With isMore false the list is emptied for a fresh search; with true, rows are appended. The
	 * loading row is removed and inflated again so that it always ends up last.
	 */
	public void startQuery(boolean isMore){
		if (!getIsLoading()){
			if (!isMore){
					mTeamListView.removeAllViews();
			}
			setIsLoading(true);
			if ( mLoadMore != null){
				mLoadMore.setVisibility(View.GONE);
				mTeamListView.removeView(mLoadMore);
			}
			mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page, null);
			mTeamListView.addView(mLoadMore);
			// The request is started from the handler on the UI thread after a 100 ms delay,
			// through message 0.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			  		myHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}
	
	public  View mLoadMore ;
	
	private void getData(){
		
		mTourService = getIService();
		try {
			SetURLRequestType(66);
			// The child count includes the loading row. On a fresh query the list holds only that
			// row, so start is 1 and the range passed is 1 to 11; with 10 team rows plus the
			// loading row, start is 11.
			int start = mTeamListView.getChildCount();
			mTourService.getRequestData(mUrlSource.getTreasureTeams(mapId, mSearchKey.getText().toString().trim(), start, start+10));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void DoRecv(int type) {
		// The loading flag is cleared for every reply type, but rows are built only for a
		// successful type 66 reply.
		super.DoRecv(type);
		this.setIsLoading(false);
		if(type == 66&&httpGetResponse)
		{
			initTeamsView();
		}
			
	}
	@Override
	public void PostOver(int FlagCode,int type) {
		super.PostOver(FlagCode, type);
		// Type 73 is the join reply. Code 0 opens the joined team and asks the server (type 75)
		// whether the user is in a team; 1 means a wrong password, 3 means the game has already
		// started, and any other code gives a generic error.
		if (type==73){
			dismissDialog();
			if (FlagCode==0){
				TreasureMapDetailActivity.isNeedRefresh = true;
				
				Intent intent = new Intent();
				intent.setClass(TeamRoomActivity.this, TeamDetailActivity.class);
				// Recording the joined team makes later join and create attempts show the
				// already-in-team message.
				joinTeamId = tempTeamId;
				intent.putExtra("teamId", joinTeamId);
				startActivity(intent);
				try {
					SetURLRequestType(75);
					String userId = TourApplication.s_preferences.getUserID();
					getIService().getRequestData(mUrlSource.isInTeam(userId));
				} catch (RemoteException e) {
					e.printStackTrace();
				}		
			}
			else if (FlagCode==1){
				MakeToast(getString(R.string.xl_pwd_error));
			}
			else if (FlagCode==3){
				MakeToast(getString(R.string.xl_game_already_started_join));
			}
			else{
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
	}
	
	
	private void initTeamsView(){

		// The loading row is removed before new rows are appended, so the list ends with team
		// rows.
		mLoadMore.setVisibility(View.GONE);
		mTeamListView.removeView(mLoadMore);
		
		for (final TSTeam team : jsonAnalysis.getTreasureTeams()) {
			View convertView = LayoutInflater.from(this).inflate(R.layout.team_listitem, null);
			
			// The image thread and the handler read this tag to find the row's photo URL.
			convertView.setTag(team);
			
			convertView.setOnTouchListener(new View.OnTouchListener()
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if(event.getAction()==MotionEvent.ACTION_DOWN)
					{
						v.setBackgroundDrawable(mItemBackY);
					}
					else if(event.getAction()==MotionEvent.ACTION_MOVE)
					{
					}
					else if(event.getAction()==MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP)
					{
						v.setBackgroundDrawable(mItemBack);
					}
					
					// Returning false leaves the event unconsumed, so the click listener below
					// still fires.
					return false;
				}
			});
			
			convertView.setOnClickListener( new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(TeamRoomActivity.this, TeamDetailActivity.class);
					intent.putExtra("teamId", team.teamID);
					intent.putExtra("mapId", mapId);
					startActivityForResult(intent, REQUEST_TEAM_DETAIL);
				}
				
			});
			
			convertView.findViewById(R.id.join_to_team).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Joining is allowed only when no team is recorded locally and isInTeam
					// reports 0.
					if (joinTeamId==0 && jsonAnalysis.isInTeam()==0){
						joinTeamDialog(team.teamID, team.teamName);
					}
					else{
						MakeToast(getString(R.string.xl_already_in_team));
					}
				}
			});
			
			TextView nameTextView = (TextView)convertView.findViewById(R.id.team_name);
			TextView teamMemberNumTextView = (TextView)convertView.findViewById(R.id.team_member_num);
			TextView teamProgressTextView = (TextView)convertView.findViewById(R.id.team_progress);
			nameTextView.setText(team.teamName);
			teamMemberNumTextView.setText(getString(R.string.xl_team_member_count) + team.MemberCount);
			teamProgressTextView.setText(getString(R.string.xl_team_progress) + team.FoundCount);
			
			ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
			// The default picture is shown first and replaced by a cached photo if one exists;
			// photos not yet cached are filled in later by the image thread.
			if(!mDefaultBitmap.isRecycled())
			{
				image.setImageBitmap(mDefaultBitmap);
			}
			
			Bitmap bmp = getCachedImage(team.Photo);
			if(bmp!=null&&!bmp.isRecycled())
			{
				image.setImageBitmap(bmp);
			}
			
			mTeamListView.addView(convertView);
		}
	}
	
	private void joinTeamDialog(final int teamId, String teamName){
		// The team id is kept so PostOver can open this team if the join succeeds.
		tempTeamId = teamId;
		AlertDialog.Builder builder = new AlertDialog.Builder(TeamRoomActivity.this);
		builder.setMessage(getString(R.string.xl_team_join_confirm) + teamName + "?");
		builder.setTitle(getString(R.string.xl_team_join));
		builder.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDialog();
				SetURLRequestType(73);
				String userId = TourApplication.s_preferences.getUserID();
				// PostParams.params is a shared static list, so it is cleared before this
				// request's fields are added.
				PostParams.params.clear();
				PostParams.params.add(new BasicNameValuePair("teamID", ""+teamId));
				PostParams.params.add(new BasicNameValuePair("password", passwordEditText.getText().toString()));
				PostParams.params.add(new BasicNameValuePair("userID", userId));
				try {
					getIService().postData(urlSource.joinTeam());
				} catch (RemoteException e) {
					e.printStackTrace();
					// The progress dialog is closed on a remote failure so that it does not stay
					// open.
					dismissDialog();
				}		
			}
		});

		builder.setNegativeButton(getString(R.string.xl_app_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		/* password input */
	    final View view = View.inflate(this, R.layout.passwork_layout, null);
	    FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		fl.addView(view,fllp);
		// Each dialog replaces this field, so the confirm button reads the password box of the
		// dialog being shown.
		passwordEditText = (EditText) view.findViewById(R.id.pwd_input);
		passwordEditText.setHint(getString(R.string.xl_input_password));
		builder.setView(fl);

	    builder.create().show();

	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Navigate01:
			this.finish();
			break;
		case R.id.create_team_btn:
			// Uses the same already-in-team check as the join button.
			if (joinTeamId==0 && jsonAnalysis.isInTeam()==0){
				intent.setClass(TeamRoomActivity.this, CreateTeamActivity.class);
				intent.putExtra("mapId", mapId);
				startActivityForResult(intent, REQUEST_CREATE_TEAM);
			}
			else{
				MakeToast(getString(R.string.xl_already_in_team));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==REQUEST_CREATE_TEAM){
			// -1 is Activity.RESULT_OK; on success the list is emptied and reloaded from start 0,
			// and the map detail screen is flagged to refresh.
			if (resultCode==-1){
				mTeamListView.removeAllViews();
				TreasureMapDetailActivity.isNeedRefresh = true;
				getData();
			}
		}
		else if (requestCode==REQUEST_TEAM_DETAIL){
			if (resultCode==-1){
				mTeamListView.removeAllViews();
				TreasureMapDetailActivity.isNeedRefresh = true;
				getData();
			}
		}
	}
	

}
