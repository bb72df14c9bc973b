/*
 * Shows the days of one route, each row listing the day's places joined by "、" plus up to three
 * rounded thumbnails, and opens the one-day screen for a tapped day. The route comes from
 * RouteActivity's static list at the "index" extra, so that list must still hold the same routes
 * in the same order. A row's tag is its day position, unless any place of that day lacks stored
 * details, in which case it is -1 and onClick shows a toast instead of navigating.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSOneDayRoute;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import melvovo.tour.R;

public class RouteDaysActivity extends BaseActivity implements View.OnClickListener {
	private String strName;
	private int iRouteIndex;
	private LinearLayout mRouteListView;
	public List<TSOneDayRoute> m_routelist;
	private LinearLayout mSearchView;
	private RelativeLayout mRelativeView;
	private TextView toptext;
	private Button backbutton;
	private ImageLoader mImageLoader;
	protected Button m2CodeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_main);
		mImageLoader = new ImageLoader(getApplicationContext());
		Intent intent = this.getIntent();
		strName = intent.getStringExtra("Name");
		iRouteIndex = intent.getIntExtra("index", 0);
		// The index defaults to 0 when the extra is absent; m_routelist refers to the route's own
		// day list inside the shared array.
		m_routelist = RouteActivity.mRoutearray.get(iRouteIndex).m_lisRoutes;
		InitTopHeader();
		InitView();
		InitRouteDaysListView();
	}

	public void InitTopHeader() {
		backbutton = (Button) findViewById(R.id.Navigate01);
		backbutton.setOnClickListener(this);
		backbutton.setBackgroundResource(R.drawable.back_selector);
		backbutton.setVisibility(View.VISIBLE);
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(strName);
	}

	public void InitView() {
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);
		mRelativeView = (RelativeLayout) findViewById(R.id.top_day);
		mRelativeView.setVisibility(View.GONE);
		mSearchView = (LinearLayout) findViewById(R.id.search_layout);
		mSearchView.setVisibility(View.GONE);
	}

	public void InitRouteDaysListView() {
		for (int i = 0; i < m_routelist.size(); i++) {
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.scene_listitem_norate, null);
			TSOneDayRoute troute = m_routelist.get(i);
			convertView.setTag(i);
			convertView.findViewById(R.id.item_view).setOnClickListener(this);
			((TextView) convertView.findViewById(R.id.scene_title))
					.setText(troute.m_strTimeRemark);
			final ImageView image1 = ((ImageView) convertView
					.findViewById(R.id.item_image1));
			final ImageView image2 = ((ImageView) convertView
					.findViewById(R.id.item_image2));
			final ImageView image3 = ((ImageView) convertView
					.findViewById(R.id.item_image3));
			// For places A, B, C the text becomes "A、B、C"; no separator follows the last name.
			StringBuffer strOneday = new StringBuffer();
			for (int j = 0; j < troute.m_listRouteDetatil.size(); j++) {
				strOneday
						.append(troute.m_listRouteDetatil.get(j).m_strPlaceName);
				if (j != troute.m_listRouteDetatil.size() - 1) {
					strOneday.append("、");
				}
				TSViewSpotDetail te = db.selectViewSpotDetail(troute.m_listRouteDetatil
						.get(j).m_iPlaceId);
				// a spot without details marks the whole day as not openable
				if (te == null)
					convertView.setTag(-1);
				// Only the first three places get a thumbnail; tindex is a final copy of j so the
				// callback, which runs later, fills the matching image view. A place without
				// details leaves its slot unfilled.
				if (j < 3) {
					final int tindex = j;
					if (te != null)
						mImageLoader.loadImg(te.m_strImgUrl,
								new ImageLoader.ImageCallback() {
									// The rounded copy is what the view shows; the loaded bitmap
									// is recycled afterwards because only the copy is attached.
									public void refresh(Bitmap bitmap) {
										if (bitmap != null) {
											Bitmap temp = ImageRoundRectUtil
													.getRoundedCornerBitmap(bitmap);
											switch (tindex) {
											case 0:
												image1.setImageBitmap(temp);
												break;
											case 1:
												image2.setImageBitmap(temp);
												break;
											case 2:
												image3.setImageBitmap(temp);
												break;
											default:
												break;
											}
											bitmap.recycle();
										}
									}

									@Override
									public void refresh(String strurl,
											int ipercent) {
									}
								});
				}
			}
			((TextView) convertView.findViewById(R.id.scene_content))
					.setText(strOneday);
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
			// Tag -1 means at least one place of this day has no stored details.
			if (Integer.parseInt(v.getTag().toString()) == -1) {
				MakeToast(getString(R.string.xl_no_details));
				break;
			}
			i.putExtra("Name", strName);
			i.putExtra("index", iRouteIndex);
			// Route index plus day position let RouteOneDayActivity find the same day in the
			// shared list.
			i.putExtra("indexdetail", Integer.parseInt(v.getTag().toString()));
			i.setClass(this, RouteOneDayActivity.class);
			startActivity(i);
			break;
		}
	}
}
