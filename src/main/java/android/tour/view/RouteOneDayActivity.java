/*
 * Shows the places of one day of a route in visiting order, each preceded by its begin time, with
 * category names, grade stars, popularity hearts and distance from the current position, and lets
 * the user step to the previous or next day. Route and day come from RouteActivity's static list
 * via the "index" and "indexdetail" extras. onCreate loads drawables shared by all rows,
 * InitDayView sets the day buttons' enabled state, and InitRouteOneDayListView builds the rows,
 * which onClick reruns after each day change. Tapping a place opens TravelDetailActivity with that
 * place's id.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSRouteDetatil;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.util.List;

import melvovo.tour.R;

public class RouteOneDayActivity extends BaseActivity implements View.OnClickListener {
	private String strName;
	private String strDayName;
	private int iRouteIndex;
	/**
	 * Number of days in the route; the last valid day position is iMaxDay - 1.
	 */
	private int iMaxDay;
	private int iRouteDetailIndex;
	public List<TSRouteDetatil> m_listRouteDetatil;
	private LinearLayout mRouteListView;
	private LinearLayout mSearchView;
	private TextView m_TVDayNum;
	private TextView toptext;
	private Button backbutton;
	private Button Lastbutton;
	private Button Nextbutton;
	/**
	 * "#.0" keeps one decimal and drops a zero integer part: 0.5 prints ".5", 12.34 prints "12.3".
	 */
	private DecimalFormat df = new DecimalFormat("#.0");
	private ImageLoader mImageLoader;
	protected Button m2CodeBtn;
	public BitmapDrawable mAred;
	public BitmapDrawable mAgrey;
	public BitmapDrawable mHeartred;
	public BitmapDrawable mHeartgrey;
	public BitmapDrawable mLocation;
	public BitmapDrawable mItemBack;

	public BitmapDrawable mItemBackY;// 悬停ItemBackground

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_main);
		mImageLoader = new ImageLoader(getApplicationContext());
		Intent intent = this.getIntent();
		strName = intent.getStringExtra("Name");
		iRouteIndex = intent.getIntExtra("index", 0);
		iRouteDetailIndex = intent.getIntExtra("indexdetail", 0);
		iMaxDay = RouteActivity.mRoutearray.get(iRouteIndex).m_lisRoutes
				.size();

		// Loaded once here and reused as backgrounds, stars and hearts in every row.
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

		InitTopHeader();
		InitDayView();
		InitRouteOneDayListView();
	}

	public void InitTopHeader() {
		backbutton = (Button) findViewById(R.id.Navigate01);
		backbutton.setOnClickListener(this);
		backbutton.setBackgroundResource(R.drawable.back_selector);
		backbutton.setVisibility(View.VISIBLE);
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(strName);

		mSearchView = (LinearLayout) findViewById(R.id.search_layout);
		mSearchView.setVisibility(View.GONE);
	}

	public void InitDayView() {
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);
		m_TVDayNum = (TextView) findViewById(R.id.TV_DAY);
		strDayName = RouteActivity.mRoutearray.get(iRouteIndex).m_lisRoutes
				.get(iRouteDetailIndex).m_strTimeRemark;
		m_TVDayNum.setText(strDayName);
		Lastbutton = (Button) findViewById(R.id.B_LastDay);
		Lastbutton.setOnClickListener(this);
		Nextbutton = (Button) findViewById(R.id.B_NextDay);
		Nextbutton.setOnClickListener(this);
		// Buttons at the ends are disabled; for a one-day route both are, since position 0 is both
		// first and last.
		if (iRouteDetailIndex == 0) {
			Lastbutton.setEnabled(false);
		}
		if (iRouteDetailIndex == iMaxDay - 1) {
			Nextbutton.setEnabled(false);
		}
	}

	public void InitRouteOneDayListView() {
		// Old rows are cleared because a day change rebuilds into the same container.
		mRouteListView.removeAllViews();
		strDayName = RouteActivity.mRoutearray.get(iRouteIndex).m_lisRoutes
				.get(iRouteDetailIndex).m_strTimeRemark;
		m_TVDayNum.setText(strDayName);
		m_listRouteDetatil = RouteActivity.mRoutearray.get(iRouteIndex).m_lisRoutes
				.get(iRouteDetailIndex).m_listRouteDetatil;
		for (int i = 0; i < m_listRouteDetatil.size(); i++) {
			TSRouteDetatil troute = m_listRouteDetatil.get(i);
			TSViewSpotDetail te = db.selectViewSpotDetail(troute.m_iPlaceId);
			// Places without stored details are skipped entirely, their time line row included.
			if (te == null) {
				continue;
			}
			View convertViewLine = LayoutInflater.from(this).inflate(
					R.layout.routetimeline, null);
			((TextView) convertViewLine.findViewById(R.id.TV_DAYTIME))
					.setText(troute.m_strBeginTime);
			mRouteListView.addView(convertViewLine);

			View convertView = LayoutInflater.from(this).inflate(
					R.layout.scene_listitem, null);
			convertView.setBackgroundDrawable(mItemBack);
			// Swaps to the highlighted background on press and back on release or cancel;
			// returning false leaves the event unconsumed so the click listener still fires.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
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
			((ImageView) convertView.findViewById(R.id.locationback))
					.setBackgroundDrawable(mLocation);
			// The tag holds the place id, which onClick sends as "detail_id".
			convertView.setTag(te.m_iId);
			convertView.findViewById(R.id.item_view).setOnClickListener(this);
			final ImageView image = (ImageView) convertView
					.findViewById(R.id.item_image);
			mImageLoader.loadImg(te.m_strImgUrl,
					new ImageLoader.ImageCallback() {
						public void refresh(Bitmap bitmap) {
							if (bitmap != null) {
								Bitmap temp = ImageRoundRectUtil
										.getRoundedCornerBitmap(bitmap);
								image.setImageBitmap(temp);
								bitmap.recycle();
							}
						}

						@Override
						public void refresh(String strurl, int ipercent) {

						}
					});
			((TextView) convertView.findViewById(R.id.scene_title))
					.setText(te.m_strName);
			StringBuffer strclassname = new StringBuffer();
			if (te.m_strClass != null) {
				// m_strClass is a comma-separated list of class ids; empty entries are skipped, so
				// "3,,7" yields the names for ids 3 and 7, each followed by a space.
				String[] classids = te.m_strClass.split(",");
				for (int m = 0; m < classids.length; m++) {
					if (!classids[m].equals("")) {
						strclassname.append(db.getClassData(classids[m]).m_strName);
						strclassname.append(" ");
					}
				}
			}
			((TextView) convertView.findViewById(R.id.scene_content))
					.setText(strclassname);
			LinearLayout grade = (LinearLayout) convertView
					.findViewById(R.id.scene_grade);
			LinearLayout heart = (LinearLayout) convertView
					.findViewById(R.id.scene_heart);
			// All five stars and hearts start red; the loops below grey them out from the right.
			for (int j = 0; j < 5; j++) {
				grade.getChildAt(j).setBackgroundDrawable(mAred);
				heart.getChildAt(j).setBackgroundDrawable(mHeartred);
			}
			if (te.m_iGrade == -1) {
				grade.setVisibility(View.INVISIBLE);
			} else {
				// Greys positions above the grade: grade 3 greys children 4 and 3, leaving three
				// red stars; grade -1 hides the row instead.
				for (int m = 5; m > te.m_iGrade; m--) {
					grade.getChildAt(m - 1).setBackgroundDrawable(mAgrey);
				}
			}
			// Popularity is compared as a number, so a fraction counts down: 3.5 greys children 4
			// and 3, leaving three red hearts.
			for (int n = 5; n > te.m_fPopularity; n--) {
				heart.getChildAt(n - 1).setBackgroundDrawable(mHeartgrey);
			}

			TextView distance = ((TextView) convertView
					.findViewById(R.id.scene_distance));
			TourApplication pp = (TourApplication) this.getApplication();
			GeoPoint gp = TourApplication.GetCurrentPosition();
			if (!TextUtils.isEmpty(te.m_strCoord)) {
				// The first part of the coordinate string goes in the latitude position and the
				// second in longitude; GeoPoint holds microdegrees, hence the division by 1E6.
				String[] jw = te.m_strCoord.split(",");
				double dis = GPSUtil.gps2m(gp.getLatitudeE6() / 1E6,
						gp.getLongitudeE6() / 1E6, Double.parseDouble(jw[0]),
						Double.parseDouble(jw[1]));
				// The result is divided by 1000 and shown in km, e.g. 2345 gives "2.3km".
				distance.setText(String.valueOf(df.format(dis / 1000.0)) + "km");
			} else
				distance.setText(getString(R.string.xl_unknown));
			mRouteListView.addView(convertView);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.item_view:
			i.putExtra("detail_type", "SceneActivity");
			i.putExtra("detail_id", Integer.parseInt(v.getTag().toString()));
			i.setClass(this, TravelDetailActivity.class);
			startActivity(i);
			break;
		case R.id.B_LastDay:
			// Stepping back re-enables Next; reaching position 0 disables Last, e.g. a 3-day route
			// going from 1 to 0.
			iRouteDetailIndex--;
			Nextbutton.setEnabled(true);
			if (iRouteDetailIndex == 0) {
				Lastbutton.setEnabled(false);
			}
			InitRouteOneDayListView();
			break;
		case R.id.B_NextDay:
			// Stepping forward re-enables Last; in a 3-day route reaching position 2 disables
			// Next.
			iRouteDetailIndex++;
			Lastbutton.setEnabled(true);
			if (iRouteDetailIndex == iMaxDay - 1) {
				Nextbutton.setEnabled(false);
			}
			InitRouteOneDayListView();
			break;
		}
	}

}
