/*
 * Shows the user's saved favorites as a vertical list of inflated rows in a scroll view, each with
 * an image, name, category, distance from the current position and five rating and five popularity
 * icons. onResume reads the favorites from db on a worker thread and posts messages to mHandler on
 * the main thread. Message 1 drops one stale row by index, and message 0 swaps in the fresh list
 * and rebuilds every row through notifyMyData. A row click maps the clicked view's child index
 * back into listFavorites to open a detail screen. The rounded bitmaps made for the images are
 * kept and recycled in onDestroy.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSFavorite;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;

public class CollectListView extends BaseActivity implements View.OnClickListener {

	// for list
	public BitmapDrawable mItemBack;
	public BitmapDrawable mItemBackY;
	public BitmapDrawable mAred;
	public BitmapDrawable mAgrey;
	public BitmapDrawable mHeartred;
	public BitmapDrawable mHeartgrey;
	public BitmapDrawable mLocation;

	public Bitmap mDefaultBitmap;
	public LinearLayout mSceneListView;
	public ScrollView mSceneScrollView;
	private ImageLoader mImageLoader = null;
	public View mLoadMore;
	private Button mTitleBackBtn;
	private Handler mHandler;	
	protected Button m2CodeBtn;

	/**
	 * Entry i of listFavorites backs child i of mSceneListView, and onClick and message 1 rely on
	 * that alignment; listFavorites2 receives the latest db read from the worker thread.
	 */
	private List<TSFavorite> listFavorites = new ArrayList<TSFavorite>();
	private List<TSFavorite> listFavorites2 = new ArrayList<TSFavorite>();

	// to recycle
	public ArrayList<Bitmap> mAllBitmap = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_list);
		// Placeholder row added at the end of onCreate and removed when message 0 first arrives.
		mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page, null);
		

		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setOnClickListener(this);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		
		mAred = (BitmapDrawable) getResources().getDrawable(
				R.drawable.rating_red);
		mAgrey = (BitmapDrawable) getResources().getDrawable(
				R.drawable.rating_grey);

		mHeartred = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_grey_heart);

		mLocation = (BitmapDrawable) getResources().getDrawable(
				R.drawable.sharing_position);
		mItemBack = (BitmapDrawable) getResources().getDrawable(
				R.drawable.listitembg);
		mItemBackY = (BitmapDrawable) getResources().getDrawable(
				R.drawable.listitembg_y);

		// Created on the main thread, so both cases run on the UI thread and may touch views the
		// worker thread must not.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Takes a separate copy so later removals from listFavorites by message 1
					// leave listFavorites2 untouched.
					listFavorites = new ArrayList<TSFavorite>(listFavorites2);
					mSceneListView.removeView(mLoadMore);
					notifyMyData();
					break;
				case 1:
					// The view and the list entry are removed at the same index to keep them
					// aligned.
					mSceneListView.removeViewAt(msg.arg1);
					listFavorites.remove(msg.arg1);
					break;
				}
				super.handleMessage(msg);
			}
		};

		TextView title = (TextView) findViewById(R.id.NavigateTitle);
		title.setText(getString(R.string.xl_bookmark));
		

		mSceneListView = (LinearLayout) findViewById(R.id.scene_list_view);
		mSceneScrollView = (ScrollView) findViewById(R.id.scene_list_scroll);

		BitmapDrawable defaultDrawable = (BitmapDrawable) getResources()
				.getDrawable(R.drawable.defaultspic);
		mDefaultBitmap = defaultDrawable.getBitmap();

		mImageLoader = new ImageLoader(this);

		mSceneListView.addView(mLoadMore);
	}

	@Override
	protected void onResume() {
		// Reload the favorites and drop rows whose favorite no longer exists.
		final List<TSFavorite> shown = new ArrayList<TSFavorite>(listFavorites);
		new Thread(new Runnable() {
			public void run() {
				listFavorites2 = db.getTSFavorites();
				ArrayList<Integer> ids = new ArrayList<Integer>();
				// Collects the about-ids of the fresh favorites; the lookup below uses
				// Integer.equals, so ids are compared by value.
				for (TSFavorite f: listFavorites2) ids.add(new Integer(f.m_iAboutId));
				// remove from the end so earlier indices stay valid
				for (int i = shown.size() - 1; i >= 0; i--) {
					// For example, with three shown rows where entries 0 and 2 no longer exist,
					// messages go out with arg1 = 2 and then arg1 = 0, so removing 2 does not
					// shift index 0.
					if (ids.indexOf(new Integer(shown.get(i).m_iAboutId)) == -1) {
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = i;
						mHandler.sendMessage(msg);
					}
				}
				// Sent after every removal message from the same thread to the same handler, so it
				// is handled last and rebuilds from the fresh list.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
		super.onResume();
	}

	private void notifyMyData() {
		// Rows are rebuilt from scratch each time, which also drops the placeholder and any stale
		// rows.
		mSceneListView.removeAllViews();
		for (TSFavorite te: listFavorites) {
			
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.scene_listitem, null);
			convertView.setBackgroundDrawable(mItemBack);
			
			// Action 0 (down) highlights the row, 2 (move) keeps it highlighted, and 3 (cancel) or
			// up restores it; returning false lets the click still reach the click listener.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionevent) {
					if (motionevent.getAction() == 0) {
						view.setBackgroundDrawable(mItemBackY);						
					} else if (motionevent.getAction() == 2) {
					} else if (motionevent.getAction() == 3 || motionevent.getAction()==MotionEvent.ACTION_UP) {														
						view.setBackgroundDrawable(mItemBack);
					}

					return false;
				}
			});

			ImageView sign = (ImageView) convertView
					.findViewById(R.id.locationback);
			sign.setBackgroundDrawable(mLocation);

			// onClick finds the favorite from the clicked view's indexOfChild in mSceneListView.
			convertView.findViewById(R.id.item_view).setOnClickListener(this);

			final ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
			// The default picture stays until the loader's callback delivers a bitmap; a null
			// bitmap leaves it in place.
			image.setImageBitmap(mDefaultBitmap);

			// Each rounded copy is stored in mAllBitmap so onDestroy can recycle it.
			mImageLoader.loadImg(te.m_strImgUrl, new ImageLoader.ImageCallback() {
				public void refresh(Bitmap bitmap) {
					if (bitmap != null) {
						Bitmap temp = ImageRoundRectUtil
								.getRoundedCornerBitmap(bitmap);
						image.setImageBitmap(temp);
						mAllBitmap.add(temp);
					}
				}

				public void refresh(String path, int total) {

				}
			});

			TextView name = (TextView) convertView
					.findViewById(R.id.scene_title);
			name.setText(te.m_strName);
			TextView type = (TextView) convertView
					.findViewById(R.id.scene_content);
			type.setText(te.m_strClassName);

			TextView distance = (TextView) convertView
					.findViewById(R.id.scene_distance);

			TourApplication application = (TourApplication) getApplication();
			GeoPoint gp = TourApplication.GetCurrentPosition();

			// m_strCoord is split as "lat,lng", for example "39.9,116.4", and the E6 position is
			// divided by 1E6 (39900000 gives 39.9). A null position, a missing second part or a
			// bad number throws an exception and shows the unknown text.
			try {
				if (!android.text.TextUtils.isEmpty(te.m_strCoord)) {
					String[] jw = te.m_strCoord.split(",");
					double dis = GPSUtil.gps2m(gp.getLatitudeE6() / 1E6,
							gp.getLongitudeE6() / 1E6, Double
									.parseDouble(jw[0]), Double
									.parseDouble(jw[1]));
					distance.setText(GPSUtil.getDistance(dis));
				} else {
					distance.setText(getString(R.string.xl_unknown));
				}
			} catch (Exception e) {
				distance.setText(getString(R.string.xl_unknown));
			}

			LinearLayout grade = (LinearLayout) convertView
					.findViewById(R.id.scene_grade);
			LinearLayout heart = (LinearLayout) convertView
					.findViewById(R.id.scene_heart);

			// Every icon starts red, and the loops below grey out from the fifth icon down.
			for (int j = 0; j < 5; j++) {
				grade.getChildAt(j).setBackgroundDrawable(mAred);
				heart.getChildAt(j).setBackgroundDrawable(mHeartred);
			}

			// A grade of -1 hides the whole rating row.
			if (te.m_strGrade == -1) {
				grade.setVisibility(View.INVISIBLE);
			} else {
				// For example, grade 3 greys children 4 and 3, leaving three red.
				for (int i = 5; i > te.m_strGrade; i--) {
					grade.getChildAt(i - 1).setBackgroundDrawable(mAgrey);
				}
			}
			// For example, popularity 2.5 runs i = 5, 4 and 3, greying children 4, 3 and 2 and
			// leaving two red hearts.
			for (int i = 5; i > Float.valueOf(te.m_fPopularity); i--) {
				heart.getChildAt(i - 1).setBackgroundDrawable(mHeartgrey);
			}

			mSceneListView.addView(convertView);
		}
	}

	@Override
	protected void onDestroy() {
		// release list bitmap
		if (mAllBitmap != null) {
			for (Bitmap bit : mAllBitmap) {
				// Null or already recycled bitmaps are skipped, so recycle is called at most once
				// per bitmap.
				if (bit != null && !bit.isRecycled()) {
					bit.recycle();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.item_view:
			Intent i = new Intent().setClass(this,
					TravelDetailActivity.class);
			
			// Class ids 4 to 8 pick the detail_type extra; any other id sends only detail_id.
			int classId = listFavorites.get(mSceneListView.indexOfChild(v)).m_iClassId;
			if (classId == 4) {
				i.putExtra("detail_type","SceneActivity");				
			} else if (classId == 5) {
				i.putExtra("detail_type","HotelActivity");
			} else if (classId == 6) {
				i.putExtra("detail_type","CateActivity");
			} else if (classId == 7) {
				i.putExtra("detail_type","ShoppingActivity");
			} else if (classId == 8) {
				i.putExtra("detail_type","AmusementActivity");
			} 
			i.putExtra("detail_id", listFavorites.get(mSceneListView.indexOfChild(v)).m_iAboutId);
			startActivity(i);
			break;
		}
	}
}
