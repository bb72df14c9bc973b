/*
 * Shows the signed-in user's schedule grouped by day and time, and on a second tab a list of taxi
 * companies with images loaded in the background. Each server request is sent after
 * SetURLRequestType sets a numeric code, and the reply comes back to DoRecv, or to PostOver for
 * the delete POST, under that same code. Replies rebuild the single container mRouteListView,
 * which both tabs share. The taxi reply clears isPause, which lets showImageThread poll the rows,
 * load missing images into allImage and hand cached ones to showImageHandler. ivJoinMeeting holds
 * the join icon whose request is still pending, so its reply can update the right row.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSStroke;
import android.tour.struct.Info.TSTaxi;
import android.tour.struct.Info.TSUserInfo;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.struct.Push.TSRoute;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.container.MenuContainerActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

/**
 * Also acts as click listener for the header add button, the two tab buttons and the other view
 * ids handled in onClick.
 */
public class BusinessTripActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mScheduleButton;
	private Button mTaxiInfoButton;
	private TextView toptext;
	private int iRouteIndex;
	private String strName = "";
	public List<TSOneDayRoute> m_routelist;
	public static List<TSRoute> mRoutearray = new ArrayList<TSRoute>();
	private LinearLayout mRouteListView;
	protected Button mNewBtn;
	/**
	 * Null until a join icon is tapped; set in that icon's click handler just before the join or
	 * exit request, and read in DoRecv cases 40 and 41 together with its tag.
	 */
	private ImageView ivJoinMeeting = null;
	private List<TSStroke> mStrokeList;
	private List<TSTaxi> mTaxiList;
	private ImageLoader mImageLoader;
	/**
	 * Cache of rounded taxi bitmaps keyed by image URL. It is shared by the polling thread, the
	 * loader callback and the UI thread, hence the synchronized map.
	 */
	private Map<String, Bitmap> allImage = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Ends the polling loop and blocks late loader callbacks from caching; set only in onDestroy.
	 */
	private volatile boolean isStop = false;
	/**
	 * While true the polling thread only sleeps. It is cleared only after taxi rows have been
	 * built (DoRecv case 80) and set again when the schedule tab is chosen.
	 */
	private volatile boolean isPause = true;// 标记日程情况，表示不需要更新图片了
	/**
	 * True while the schedule tab is active; the tab handlers use it so tapping the current tab
	 * does nothing.
	 */
	private Boolean isStrokeFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_trip);
		mImageLoader = new ImageLoader(this);
		// The views are built here, and the thread started next begins with isPause true, so it
		// does not touch mRouteListView before the taxi rows exist.
		initUserStroke();
		showImageThread.start();
		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// This listener replaces the one set on the line above, so the back button asks the parent
		// MenuContainerActivity to go back and never reaches onClick's Navigate01 case; under any
		// other parent the tap does nothing.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BusinessTripActivity.this.getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) BusinessTripActivity.this
							.getParent()).goBack();
				}
			}
		});
	}

	private void initUserStroke() {
		// With cached user info the screen is built at once. Otherwise a progress dialog is shown
		// and the user info is requested under code 42, and DoRecv case 42 then runs the same
		// three setup calls.
		TSUserInfo mTSUserInfo = jsonAnalysis.getUserInfo();
		if (mTSUserInfo != null) {
			InitTopHeader();
			InitView();
			GetScheduleData();
		} else {
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage(getString(R.string.xl_fetching));
			loadDialog.show();

			try {
				SetURLRequestType(42);
				// Preferences are reloaded before reading the user id; the same step comes before
				// each request that needs the id.
				TourApplication.s_preferences.Load();
				String userid = TourApplication.s_preferences.getUserID();
				getIService().getRequestData(urlSource.getUserInfoUrl(userid));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void InitTopHeader() {
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_scheduling));
		mNewBtn = (Button) findViewById(R.id.Navigate04);
		mNewBtn.setOnClickListener(this);
		mNewBtn.setBackgroundResource(R.drawable.add_selector);
		mNewBtn.setVisibility(View.VISIBLE);

	}

	public void InitView() {
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);
		mTaxiInfoButton = (Button) findViewById(R.id.tab_taxi_info);
		mScheduleButton = (Button) findViewById(R.id.tab_schedule);
		mScheduleButton.setOnClickListener(this);
		mTaxiInfoButton.setOnClickListener(this);
	}

	/**
	 * Handles POST completions; only code 70, the schedule delete, is acted on. On result 0 the
	 * schedule is reloaded so the deleted entry disappears.
	 */
	public void PostOver(int resultcode, int type) {
		switch (type) {
		case 70:

			dismissDialog();

			if (resultcode == 0) {
				GetScheduleData();
				MakeToast(getString(R.string.xl_book_cancel));
			} else {
				MakeToast(getString(R.string.xl_unknown_error));
			}
			break;

		default:
			break;
		}
		super.PostOver(resultcode, type);
	}

	public void DoRecv(int resultcode) {

		// The dialog is dismissed before the switch, so every reply closes the loading dialog
		// whatever its code.
		dismissDialog();
		super.DoRecv(resultcode);
		switch (resultcode) {
		case 40:
			// On a successful join the icon switches and the stroke is marked participating, so
			// the next tap on that icon calls exitMeeting instead.
			if (httpGetResponse) {
				ivJoinMeeting.setImageResource(R.drawable.join_on);
				TSStroke meeting = (TSStroke) ivJoinMeeting.getTag();
				meeting.mIsParticipate = 1;
			} else {
				MakeToast(jsonAnalysis.getMeetingStatus().message);
			}
			break;
		case 41:
			if (httpGetResponse) {
				ivJoinMeeting.setImageResource(R.drawable.join_un);
				TSStroke meeting = (TSStroke) ivJoinMeeting.getTag();
				meeting.mIsParticipate = 0;
			} else {
				MakeToast(jsonAnalysis.getMeetingStatus().message);
			}
			break;
		case 42:
			InitTopHeader();
			InitView();
			GetScheduleData();
			break;
		case 55:
			// Schedule reply (code 55): keep the list and rebuild the day and time view from it.
			mStrokeList=jsonAnalysis.getStrokeList();
			initDaysListView();
			break;
		case 80:
			mTaxiList=jsonAnalysis.getTaxiList();
			initTaxis();
			// Unpausing only after initTaxis ensures that the thread finds rows tagged with
			// TSTaxi.
			isPause=false;
			break;
		}
	}

	/**
	 * 添加loading
	 */
	private void addLoadView(){
		// Clearing the container also drops any taxi rows. The placeholder carries no tag, so the
		// polling thread skips it.
		mRouteListView.removeAllViews();
		TextView partView = new TextView(BusinessTripActivity.this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		partView.setLayoutParams(lp);
		partView.setGravity(Gravity.CENTER);
		partView.setText(getString(R.string.xl_fetch_meeting_info));
		mRouteListView.addView(partView);
	}
	
	/**
	 * Builds one row per taxi and tags each row with its TSTaxi. The click handler, the polling
	 * thread and showImageHandler all find the taxi through that tag.
	 */
	private void initTaxis(){
		mRouteListView.removeAllViews();
		if (mTaxiList == null || mTaxiList.size() <= 0) {
			return;
		}
		for (final TSTaxi taxi : mTaxiList) {
			View contentView = LayoutInflater.from(BusinessTripActivity.this)
					.inflate(R.layout.route_taxi_info_item, null);
			ImageView taxiImage = (ImageView) contentView
					.findViewById(R.id.iv_taxi_info);
			// Images already cached, for example when the tab is opened again, show at once; the
			// rest are filled in later by showImageThread.
			if (allImage.containsKey(taxi.getM_strImageUrl())) {
				Bitmap img = allImage.get(taxi.getM_strImageUrl());
				if (img != null && !img.isRecycled()) {
					taxiImage.setImageBitmap(img);
				}


			}
			TextView taxiCompany = (TextView) contentView
					.findViewById(R.id.tv_taxi_company_name);
			// An English locale shows the English company name, and any other locale shows the
			// default name.
			if (Locale.getDefault().getLanguage().trim().equals("en")) {
				taxiCompany.setText(taxi.getM_strName_EN());
			} else {
				taxiCompany.setText(taxi.getM_strName());
			}

			contentView.setTag(taxi);

			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BusinessTripActivity.this,
							TaxiCompanyInfoActivity.class);
					final TSTaxi taxi = (TSTaxi) v.getTag();
					intent.putExtra("TaxiInfo", taxi);
					startActivity(intent);
				}
			});
			// The tag set above is set again here. The row is then added, and from that point the
			// polling thread can see it.
			contentView.setTag(taxi);
			mRouteListView.addView(contentView);
		}
	}
	/**
	 * Groups strokes first by day and then, within each day, by time. It then adds a day header,
	 * one row per time slot holding every stroke at that time, and dividers between the slots.
	 */
	private void initDaysListView() {
		mRouteListView.removeAllViews();
		if (mStrokeList==null||mStrokeList.size()<=0) {
			return;
		}
		HashMap<String, ArrayList<TSStroke>> dayHashMap = new HashMap<String, ArrayList<TSStroke>>();
		// A HashMap keeps no order, so dayStrings records days in first-seen order and days are
		// not sorted. Server days A, B, A give headers A then B, with both A strokes under A.
		List<String> dayStrings = new ArrayList<String>();
		for (int i=0;i<mStrokeList.size();i++) {
			TSStroke stroke = mStrokeList.get(i);
			if (dayHashMap.containsKey(stroke.getmDay())) {
				ArrayList<TSStroke> templist = dayHashMap
						.get(stroke.getmDay());
				templist.add(stroke);
			} else {
				dayStrings.add(stroke.getmDay());
				ArrayList<TSStroke> tempStrokeList = new ArrayList<TSStroke>();
				tempStrokeList.add(stroke);
				dayHashMap.put(stroke.getmDay(), tempStrokeList);
			}
		}
		for (String day : dayStrings) {

			View daylayout = LayoutInflater.from(this).inflate(
					R.layout.meeting_timeline, null);
			TextView tvDay = (TextView) daylayout.findViewById(R.id.TV_DAYTIME);
			tvDay.setText(day);
			mRouteListView.addView(daylayout);
			HashMap<String, ArrayList<TSStroke>> timeHashMap = new HashMap<String, ArrayList<TSStroke>>();
			List<String> timeStrings = new ArrayList<String>();
			for (TSStroke stroke : dayHashMap.get(day)) {
				if (timeHashMap.containsKey(stroke.getmTime())) {
					ArrayList<TSStroke> templist = timeHashMap.get(stroke
							.getmTime());
					templist.add(stroke);

				} else {
					timeStrings.add(stroke.getmTime());
					ArrayList<TSStroke> tempStrokeList = new ArrayList<TSStroke>();
					tempStrokeList.add(stroke);
					timeHashMap.put(stroke.getmTime(), tempStrokeList);
				}
			}
			// 时间排序
			Collections.sort(timeStrings, new Comparator<String>() {

				// Parses the time keys as "HH:mm", so "09:30" sorts before "14:00" (returns -1).
				// The keys are unique within a day, so equal times never reach this comparator. A
				// string that fails to parse compares as 0 and the error is only logged.
				SimpleDateFormat dfs = new SimpleDateFormat("HH:mm");

				@Override
				public int compare(String lhs, String rhs) {
					int i = 0;
					try {
						Date t1 = dfs.parse(lhs);
						Date t2 = dfs.parse(rhs);
						if (t1.before(t2)) {
							i = -1;
						} else {
							i = 1;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					return i;
				}
			});

			for (int i = 0; i < timeStrings.size(); i++) {
				String time = timeStrings.get(i);
				View contentView = LayoutInflater.from(this).inflate(
						R.layout.route_schedule_item, null);
				LinearLayout timelayout = (LinearLayout) contentView
						.findViewById(R.id.timelayout);
				TextView tvTime = (TextView) contentView
						.findViewById(R.id.tv_meeting_time);
				tvTime.setText(time);
				
				// Every stroke at the same time is stacked inside this slot's timelayout.
				for (final TSStroke stroke : timeHashMap.get(time)) {
					View scheduleLayout = LayoutInflater.from(this).inflate(
							R.layout.route_meeting_join_item, null);
					final TextView tView = (TextView) scheduleLayout
							.findViewById(R.id.tv_schedule_name);
					// In English, schedule-type 1 strokes still show mStrokeIntro, and all other
					// strokes show mStrokeIntro_E.
					if (Locale.getDefault().getLanguage().trim()
							.equals("en")) {
						if (stroke.getmScheduleType() == 1) {
							tView.setText("·" + stroke.getmStrokeIntro());
						} else {
							tView.setText("·" + stroke.getmStrokeIntro_E());
						}
					} else {
						tView.setText("·" + stroke.getmStrokeIntro());
					}
					// A type 1 stroke that is not a system stroke can be edited, by tap, or edited
					// or deleted, by long press. System type 1 strokes get no handlers.
					if (stroke.getmScheduleType() == 1) {

						if (!stroke.ismIsSysStroke()) {
							// showMenuDialog reads the stroke back from this tag to find the id to
							// delete.
							tView.setTag(stroke);
							Drawable leftDrawable = getResources().getDrawable(
									R.drawable.subject_left_array);
							leftDrawable.setBounds(0, 0, 16, 16);
							tView.setCompoundDrawables(null, null, leftDrawable,
									null);
							
							tView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent i = new Intent()
									.setClass(
											BusinessTripActivity.this,
											NewTravelScheduleActivity.class);
							     i.putExtra("schedule_id", stroke.getmStrokeId()+"");
							     // Slashes in the day become dashes before the day is passed to
							     // the editor, e.g. "a/b/c" becomes "a-b-c".
							     i.putExtra("schedule_date", stroke.getmDay().replace("/", "-"));
							     i.putExtra("schedule_time", stroke.getmTime());
							     i.putExtra("schedule_content",stroke.getmStrokeIntro());
							     // Started for a result so that onActivityResult can reload the
							     // schedule after an add or an edit.
							     startActivityForResult(i, 0);
								}
							});
							 tView.setOnLongClickListener(new View.OnLongClickListener() {
								
								@Override
								public boolean onLongClick(View v) {
									showMenuDialog(v);
									return true;
								}
							});
							
							
						}
						
					} else if (stroke.getmMeetingType() == 1) {
						// Meeting strokes open their detail page on tap and show a join icon that
						// reflects mIsParticipate.
						Drawable leftDrawable = getResources().getDrawable(
								R.drawable.subject_left_array);
						leftDrawable.setBounds(0, 0, 16, 16);
						tView.setCompoundDrawables(null, null, leftDrawable,
								null);
						tView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BusinessTripActivity.this,
										MeetingDetailActivity.class);
								intent.putExtra("meetingID",
										stroke.getmStrokeId());
								startActivity(intent);
							}
						});
						final ImageView ivJoin = (ImageView) scheduleLayout
								.findViewById(R.id.iv_join);
						ivJoin.setVisibility(View.VISIBLE);
						if (stroke.mIsParticipate == 0) {
							ivJoin.setImageResource(R.drawable.join_un);
						} else {
							ivJoin.setImageResource(R.drawable.join_on);
						}

						ivJoin.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Records this icon and its stroke so that DoRecv 40 or 41 updates
								// the right row. If two taps happen before a reply, the last
								// tapped icon is the one updated.
								ivJoinMeeting = ivJoin;
								ivJoin.setTag(stroke);
								if (stroke.mIsParticipate == 0) {
									joinMeeting(stroke);
								} else {
									exitMeeting(stroke);
								}
							}
						});
					}
					timelayout.addView(scheduleLayout);
				}
				mRouteListView.addView(contentView);

				// A one-pixel divider goes after each time slot except the last.
				if (i != timeStrings.size() - 1) {
					TextView divider = new TextView(this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
					divider.setLayoutParams(lp);
					divider.setBackgroundColor(getResources().getColor(R.color.divider_bg));
					mRouteListView.addView(divider);
				}

			}
		}
		
	}

	/**
	 * Only 11 (added) and 22 (edited) trigger a toast and a reload; any other result code,
	 * including a cancelled editor, is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		if(resultCode==11){
			MakeToast(getString(R.string.schedule_add_success));
			GetScheduleData();
		}else if (resultCode == 22) {
			MakeToast(getString(R.string.schedule_edit_success));
			GetScheduleData();
		}
	}
	/**
	 * Edit reuses the entry's own click listener through performClick. Delete takes the stroke id
	 * from the view's tag.
	 */
	private void showMenuDialog(final View v){
		String[] ss={"编辑","删除"};
		new AlertDialog.Builder(BusinessTripActivity.this).setTitle("菜单").setItems(ss , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int fun) {
				if (fun==0) {
					v.performClick();
				}else if (fun==1) {
					deleteSchedule(((TSStroke)v.getTag()).getmStrokeId());
				}
				
			}
		}).show();
	}
	public void onClick(View view) {
		Intent i = new Intent();
		switch (view.getId()) {
		case R.layout.route_meeting_item:
			startActivity(new Intent(this, LoadPageActivity.class));
			break;
		case R.id.Navigate01:
			finish();
			break;
		case R.id.item_view:
			// A tag of -1 means the item has no details, so a toast is shown instead of opening
			// RouteOneDayActivity.
			if (Integer.parseInt(view.getTag().toString()) == -1) {
				MakeToast(getString(R.string.xl_no_details));
				break;
			}

			i.putExtra("Name", strName);
			i.putExtra("index", iRouteIndex);
			i.putExtra("indexdetail", Integer.parseInt(view.getTag()
					.toString()));
			i.setClass(this, RouteOneDayActivity.class);
			startActivity(i);

			break;
		case R.id.tab_schedule:
			if (!isStrokeFlag) {
				// The thread is paused before the schedule is reloaded, so it stops walking rows
				// that are about to be replaced.
				isPause=true;//设置日程状态
				mNewBtn.setVisibility(View.VISIBLE);
				isStrokeFlag=true;
				mTaxiInfoButton.setBackgroundResource(R.drawable.detail_comment_n);
				mScheduleButton.setBackgroundResource(R.drawable.detail_content_y);
				GetScheduleData();
			}
			
			break;
		case R.id.tab_taxi_info:
			if (isStrokeFlag) {
				mNewBtn.setVisibility(View.INVISIBLE);
				isStrokeFlag=false;
				mTaxiInfoButton.setBackgroundResource(R.drawable.advisement);
				mScheduleButton.setBackgroundResource(R.drawable.details_un);
				// getTaxiData shows the placeholder and requests a fresh list, and that list
				// replaces this one when reply 80 arrives.
				mTaxiList=jsonAnalysis.getTaxiList();
				getTaxiData();
				
			}

			break;
		case R.id.Navigate04:
			Intent intent = new Intent().setClass(BusinessTripActivity.this,
					NewTravelScheduleActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}

	/**
	 * Shows the loading placeholder and then requests the schedule under code 55. If sending fails
	 * the exception is only logged and the placeholder stays.
	 */
	private void GetScheduleData() {

		try {
			addLoadView();
			SetURLRequestType(55);
			TourApplication.s_preferences.Load();
			String userid = TourApplication.s_preferences.getUserID();
			getIService().getRequestData(urlSource.getScheduleUrl(userid));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取交通列表信息
	 * */
	private void getTaxiData(){
		addLoadView();
		try {
			SetURLRequestType(80);
			getIService().getRequestData(urlSource.getTaxiInfoList());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * PostParams.params is a static list, so it is cleared before the StrokeID is added. The
	 * result arrives in PostOver under code 70.
	 */
	private void deleteSchedule(int scheduleId) {
		PostParams.params.clear();
		PostParams.params.add(new BasicNameValuePair("StrokeID", "" + scheduleId));
		showDialog();
		SetURLRequestType(70);
		try {
			getIService().postData(urlSource.deleteSchedule());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Join (40) and exit (41) follow the same pattern: show a dialog, send a GET with the user id
	 * and stroke id, and let DoRecv update the icon.
	 */
	private void joinMeeting(TSStroke meeting) {
		showDialog();
		try {
			SetURLRequestType(40);
			TourApplication.s_preferences.Load();
			String userid = TourApplication.s_preferences.getUserID();
			getIService().getRequestData(
					urlSource.getJoinMeetingUrl(userid,
							String.valueOf(meeting.getmStrokeId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exitMeeting(TSStroke meeting) {
		showDialog();
		try {
			SetURLRequestType(41);
			TourApplication.s_preferences.Load();
			String userid = TourApplication.s_preferences.getUserID();
			getIService().getRequestData(
					urlSource.getExitMeetingUrl(userid,
							String.valueOf(meeting.getmStrokeId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示图片
	Handler showImageHandler = new Handler() {
		// arg1 is a child index taken by the polling thread. It is checked again against the
		// current child count because the list may have been rebuilt since the message was sent.
		// Only an already cached, unrecycled bitmap is applied.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 < mRouteListView.getChildCount()) {
					View view = mRouteListView.getChildAt(msg.arg1);
					if (view != null) {
						final TSTaxi taxi = (TSTaxi) view.getTag();
						if (taxi != null) {							
								final ImageView iv = (ImageView) view
										.findViewById(R.id.iv_taxi_info);
								Bitmap bmp = allImage.get(taxi
										.getM_strImageUrl());
								if (bmp != null && !bmp.isRecycled()) {
									iv.setImageBitmap(bmp);
								}
							
						}
					}
				}
				break;
			}
		};
	};

	/**
	 * While not paused it walks all rows roughly every 200 ms (two 100 ms sleeps per pass). Rows
	 * whose URL is cached are sent to the handler by index, so the ImageView is updated on the
	 * handler's thread. For the rest, a load is started whose callback rounds the bitmap, sets it
	 * and caches it.
	 */
	Thread showImageThread = new Thread(new Runnable() {

		@Override
		public void run() {
			while (!isStop) {
				try {
					Thread.sleep(100);
					if (!isPause) {
						for (int i = 0; i < mRouteListView.getChildCount(); i++) {
							final View view = mRouteListView.getChildAt(i);
							if (view != null) {
								final TSTaxi taxi = (TSTaxi) view.getTag();
								if (taxi != null) {
									final String url = taxi.getM_strImageUrl();
									if (url != null) {
										// Cached rows are posted on every pass, so the handler
										// keeps setting the same bitmap while the taxi tab is
										// shown.
										if (allImage.get(url) != null) {
											Message msg = showImageHandler
													.obtainMessage();
											msg.what = 0;
											msg.arg1 = i;
											showImageHandler
													.sendMessage(msg);
										} else {
											// Until the callback stores the bitmap, each later
											// pass calls loadImg again for the same URL.
											mImageLoader.loadImg(url,
													new ImageLoader.ImageCallback() {

														@Override
														public void refresh(
																String imageUrl,
																int len) {

														}

														@Override
														public void refresh(
																Bitmap bitmap) {
															// Checking isStop stops a late callback from caching
															// a bitmap after onDestroy has recycled and cleared
															// the cache.
															if (bitmap != null && !isStop) {
																Bitmap temp = ImageRoundRectUtil
																		.clipImage(bitmap);
																((ImageView) view
																		.findViewById(R.id.iv_taxi_info))
																		.setImageBitmap(temp);
																allImage.put(
																		url,
																		temp);
															}

														}
													});
										}
									}
								}

							}
						}
						Thread.sleep(100);
						System.gc();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	});

	protected void onDestroy() {
		// The stop flag is set first, so the thread and callbacks stop using views and the cache.
		// The views are then removed before their bitmaps are recycled, and the cache is cleared
		// last.
		isStop = true;
		if (mRouteListView != null) {
			mRouteListView.removeAllViews();
		}
		for (Bitmap b : allImage.values()) {
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		allImage.clear();
		super.onDestroy();
	}
}
