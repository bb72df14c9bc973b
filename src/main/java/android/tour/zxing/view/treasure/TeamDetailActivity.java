/*
 * Shows one treasure-hunt team and lets its creator manage it. onCreate requests the team detail
 * with type 67. On a successful reply, DoRecv fills the header and member rows and starts a Timer
 * whose ticks make handler redraw the team's elapsed-time text. Dismissing the team or kicking out
 * a member fills the shared PostParams.params list and posts with type 71 or 72, and PostOver
 * handles the result codes. Editing opens CreateTeamActivity; a RESULT_OK from it reloads the
 * detail and sets isChanged, so that leaving this screen returns RESULT_OK to the caller.
 */
package android.tour.zxing.view.treasure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.BaseActivity;
import android.tour.view.LazyScrollView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

public class TeamDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Parsed team detail; it is set in initTeamDetailView and read by the timer handler and the
	 * edit button.
	 */
	private TSTeam team;
	/**
	 * Row whose member removal is pending; PostOver hides it when type 72 returns code 0.
	 */
	private View deleteMemberView;
	private Button mTitleBackBtn;
	private int teamId;
	private UrlSource mUrlSource;
	private LinearLayout mMemberListView;
	private LazyScrollView mMemberLazyScrollView;
	private BitmapDrawable mItemBack;
	private BitmapDrawable mItemBackY;
	protected ITourService mTourService;
	private TextView teamProgress;
	/**
	 * Rounded team photo made in the loader callback and recycled in onDestroy.
	 */
	private Bitmap teamLead;
	/**
	 * Placeholder bitmap taken from a resource drawable; every use checks isRecycled first.
	 */
	private Bitmap mDefaultBitmap;
	int height;
	private Handler handler;
	private Timer timer;
	private TimerTask task;
	private int mapId;
	public ImageLoader mImageLoader;
	/**
	 * Set after a successful edit, so that the back button or a key press returns RESULT_OK.
	 */
	private boolean isChanged = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_detail);
		teamId = getIntent().getIntExtra("teamId", 0);
		mapId = getIntent().getIntExtra("mapId", 0);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		mUrlSource = new UrlSource();
		BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
				R.drawable.defaultspic);
		mDefaultBitmap = bd.getBitmap();
		mItemBack = (BitmapDrawable) getResources().getDrawable(
				R.drawable.listitembg);
		mItemBackY = (BitmapDrawable) getResources().getDrawable(
				R.drawable.listitembg_y);
		((TextView) findViewById(R.id.NavigateTitle))
				.setText(getString(R.string.xl_team_detail));
		findViewById(R.id.dismiss_team).setOnClickListener(this);
		findViewById(R.id.edit_team).setOnClickListener(this);
		teamProgress = (TextView) findViewById(R.id.team_progress);
		mMemberListView = (LinearLayout) findViewById(R.id.member_list_view);
		mMemberLazyScrollView = (LazyScrollView) findViewById(R.id.member_list_scroll);
		mImageLoader = new ImageLoader(this);
		ImageLoader.enableIgnore();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		// Refreshes the team progress text on each timer tick
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					// formatDate returning an empty string is shown as the "not started" text.
					String timeString = GPSUtil.formatDate(team.StartTime,
							team.EndTime);
					if (timeString.equals("")) {
						timeString = getString(R.string.xl_team_un_start);
					}
					teamProgress.setText(getString(R.string.xl_team_time)
							+ timeString);
				} catch (Exception e) {
				}
				super.handleMessage(msg);
			}

		};
		showDialog();
		getData();
	}

	protected boolean isStop = true;
	public Boolean isPause = true;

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer is cancelled first so that no further tick posts to handler while the views
		// are torn down.
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		isStop = false;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Rows are removed before the cached bitmaps are recycled, so no attached ImageView still
		// shows a recycled bitmap.
		mMemberListView.removeAllViews();
		Collection<Bitmap> temp = allImage.values();
		Iterator<Bitmap> iterator = temp.iterator();
		while (iterator.hasNext()) {
			Bitmap bitmap = iterator.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		allImage.clear();
		if (teamLead != null) {
			teamLead.recycle();
		}
	};

	private void getData() {
		mTourService = getIService();
		try {
			// Type 67 lets DoRecv recognise the detail reply; getData is also called again after
			// an edit.
			SetURLRequestType(67);
			mTourService.getRequestData(mUrlSource
					.getTreasureTeamDetail(teamId));
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
		}
	}

	@Override
	public void DoRecv(int type) {
		super.DoRecv(type);
		if (type == 67) {
			if (httpGetResponse) {
				initTeamDetailView();
				// The timer starts only after initTeamDetailView has set team, which the handler
				// reads on each tick.
				startTimerTask();
			}
			dismissDialog();
		}
	}

	private void startTimerTask() {

		// Cancelling the old task and timer keeps a reload after an edit from leaving two timers
		// posting ticks.
		if (task != null) {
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

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		timer = new Timer();
		// The first tick comes after 2000 ms and then one each 1000 ms; each posts what=1 to
		// handler, which was created in onCreate and updates teamProgress there.
		timer.schedule(task, 2000, 1000);
	}

	private void initTeamDetailView() {
		// Old rows are cleared because this method runs again on every reload.
		mMemberListView.removeAllViews();
		team = jsonAnalysis.getTreasureTeamDetail();
		TourApplication.s_preferences.Load();
		final String userId = TourApplication.s_preferences.getUserID();
		// Only the team's creator, matched by user id, gets the dismiss and edit buttons.
		if (team.UserID.equals(userId)) {
			findViewById(R.id.dismiss_team).setVisibility(View.VISIBLE);
			findViewById(R.id.edit_team).setVisibility(View.VISIBLE);
		}
		final ImageView teamHead = (ImageView) findViewById(R.id.team_head_image);
		MarqueeTextView teamName = (MarqueeTextView) findViewById(R.id.team_name);
		TextView teamMemberNum = (TextView) findViewById(R.id.team_member_num);
		TextView teamLeader = (TextView) findViewById(R.id.team_leader_name);
		teamName.setText(team.teamName);
		teamLeader.setText(getString(R.string.xl_caption) + team.Captain);
		teamMemberNum.setText(getString(R.string.xl_team_member_count)
				+ team.mUsers.size());
		String timeString = GPSUtil.formatDate(team.StartTime, team.EndTime);
		if (timeString.equals("")) {
			timeString = getString(R.string.xl_team_un_start);
		}
		teamProgress.setText(getString(R.string.xl_team_time) + timeString);
		if (!mDefaultBitmap.isRecycled()) {
			teamHead.setImageBitmap(mDefaultBitmap);
		}
		mImageLoader.loadImg(team.Photo, new ImageLoader.ImageCallback() {

			@Override
			public void refresh(String url, int per) {
			}

			@Override
			public void refresh(Bitmap bitmap) {
				if (bitmap != null) {
					// A rounded copy is kept and the loaded source bitmap is recycled once it has
					// been clipped.
					teamLead = ImageRoundRectUtil.clipImage(bitmap);
					if (teamLead != null && !teamLead.isRecycled()) {
						teamHead.setImageBitmap(teamLead);
					}
					bitmap.recycle();
				}
			}
		});
		for (final TSTeam.TreasureUser user : team.mUsers) {
			final View convertView = LayoutInflater.from(this).inflate(
					R.layout.member_listitem, null);
			// The member object is stored on the row so that myHandler can find its PhotoUrl.
			convertView.setTag(user);
			TextView userName = (TextView) convertView
					.findViewById(R.id.member_name);
			TextView userProgress = (TextView) convertView
					.findViewById(R.id.member_progress);
			userName.setText(user.Username);
			userProgress.setText(user.FoundCount + "");
			convertView.findViewById(R.id.kick_out).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									TeamDetailActivity.this);
							builder.setMessage(getString(R.string.xl_kick_off_confirm)
									+ user.Username + "?");
							builder.setTitle(getString(R.string.xl_kick_off));
							builder.setPositiveButton(
									getString(R.string.xl_app_confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											showDialog();
											// Remembers the row so that PostOver can hide it once
											// the server confirms the removal.
											deleteMemberView = convertView;
											SetURLRequestType(72);
											try {
												// PostParams.params is a static list shared by every
												// post, so it is cleared before this request's user
												// and team ids are added.
												PostParams.params.clear();
												PostParams.params.add(new BasicNameValuePair(
														"userID", user.UserID));
												PostParams.params
														.add(new BasicNameValuePair(
																"teamID", ""
																		+ teamId));
												ITourService mTourService = getIService();
												mTourService.postData(urlSource
														.deleteMember());
											} catch (RemoteException e) {
												e.printStackTrace();
												dismissDialog();
											}
										}
									});
							builder.setNegativeButton(
									getString(R.string.xl_app_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					});
			// Only the team creator may kick out other members
			if (team.UserID.equals(user.UserID) || !userId.equals(team.UserID)) {
				convertView.findViewById(R.id.kick_out).setVisibility(
						View.GONE);
			}
			mMemberListView.addView(convertView);
		}
	}

	@Override
	public void PostOver(int code, int type) {
		super.PostOver(code, type);
		// Type 71 is the dismiss result: code 0 flags the map screen to refresh, sets RESULT_OK,
		// asks again whether the user is in a team (type 75) and closes; code 3 means the game has
		// already started.
		if (type == 71) {
			dismissDialog();
			if (code == 0) {
				TreasureMapDetailActivity.isNeedRefresh = true;
				setResult(RESULT_OK);
				try {
					SetURLRequestType(75);
					String userId = TourApplication.s_preferences.getUserID();
					// This reuses mTourService, which was set by getData during onCreate.
					mTourService.getRequestData(mUrlSource.isInTeam(userId));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				finish();
			} else if (code == 3) {
				MakeToast(getString(R.string.xl_game_already_started_dismiss));
			} else {
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
		if (type == 72) {
			dismissDialog();
			if (code == 0) {
				// On success the row is hidden rather than reloading the whole team.
				if (deleteMemberView != null && deleteMemberView.isShown())
					deleteMemberView.setVisibility(View.GONE);
			} else if (code == 3) {
				MakeToast(getString(R.string.xl_game_already_started_delete));
			} else {
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
	}

	public void onClick(View v) {
		// The intent is used only by the edit branch.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Navigate01:
			if (isChanged) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.dismiss_team:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.xl_delete_team_confirm));
			builder.setTitle(getString(R.string.xl_delete_team));
			builder.setPositiveButton(getString(R.string.xl_app_confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showDialog();
							SetURLRequestType(71);
							PostParams.params.clear();
							PostParams.params.add(new BasicNameValuePair(
									"teamID", "" + teamId));
							try {
								ITourService mTourService = getIService();
								mTourService.postData(urlSource.dismissTeam());
							} catch (RemoteException e) {
								e.printStackTrace();
								dismissDialog();
							}
						}
					});
			builder.setNegativeButton(getString(R.string.xl_app_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.edit_team:
			intent.setClass(this, CreateTeamActivity.class);
			// Team extras are added only for a non-zero team id, which is the default when the
			// "teamId" extra was missing.
			if (teamId != 0) {
				intent.putExtra("id", "" + teamId);
				intent.putExtra("name", team.teamName);
				intent.putExtra("Photo", team.Photo);
				intent.putExtra("pwd", team.Password);
				intent.putExtra("mapId", mapId);
			}
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed edit flags the map screen for refresh, reloads this team and records the
		// change for the result.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			TreasureMapDetailActivity.isNeedRefresh = true;
			getData();
			isChanged = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// RESULT_OK is set on any key press before the default handling, so the back key still
		// reports an edit.
		if (isChanged) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Member photos keyed by PhotoUrl; myHandler reads them and onDestroy recycles them.
	 */
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 4 resets a member row's image to the placeholder; what 5 applies the cached
			// photo for the row's member, both by row index in arg1.
			if (msg.what == 4) {
				View child = mMemberListView.getChildAt(msg.arg1);
				if (child != null) {
					ImageView iv = (ImageView) child
							.findViewById(R.id.item_image);
					if (!mDefaultBitmap.isRecycled()) {
						iv.setImageBitmap(mDefaultBitmap);
					}
				}
			} else if (msg.what == 5) {
				View child = mMemberListView.getChildAt(msg.arg1);
				if (child != null) {
					TSTeam.TreasureUser item = (TSTeam.TreasureUser) child
							.getTag();
					if (item != null) {
						ImageView iv = (ImageView) child
								.findViewById(R.id.item_image);
						Bitmap bmp = allImage.get(item.PhotoUrl);
						if (bmp != null && !bmp.isRecycled())
							iv.setImageBitmap(bmp);
					}
				}

			}
		};
	};

}
