/*
 * Lists tour routes loaded from the local database, filters them as the user types, and opens the
 * day list of a tapped route. onCreate empties the static route list, and GetRouteData refills it
 * from db, starts TourService and, on a background thread, asks the bound service for a route
 * update URL built from the newest stored creation time. The static list is shared:
 * RouteDaysActivity and RouteOneDayActivity read routes from it by the index carried in each row's
 * tag, so it must be filled before those screens start.
 */
package android.tour.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.TourApplication;
import android.tour.service.ITourService;
import android.tour.service.TourService;
import android.tour.struct.Push.TSRoute;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;

public class RouteActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mRouteListView;
	private EditText mSearchView;
	private RelativeLayout mRelativeView;
	/**
	 * Static so the follow-on screens can index into it; each onCreate of this screen clears and
	 * reloads it.
	 */
	public static List<TSRoute> mRoutearray = new ArrayList<TSRoute>();
	private TextView toptext;
	private Button backbutton;
	private ITourService mTourService;
	protected Button m2CodeBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_main);
		InitTopHeader();
		InitView();
		// Clearing first makes GetRouteData's empty-list check pass, so each creation reloads from
		// the database instead of showing an earlier list.
		if (mRoutearray != null)
			mRoutearray.clear();
		GetRouteData();
	}

	public void InitTopHeader() {
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_route));
	}

	public void InitView() {
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);

		mRelativeView = (RelativeLayout) findViewById(R.id.top_day);
		mRelativeView.setVisibility(View.GONE);

		mSearchView = (EditText) findViewById(R.id.search_keyword);
		mSearchView.addTextChangedListener(new TextWatcher() {// edit监听

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						// Rebuilds the visible rows after every edit, deletions included.
						DoQuery(s.toString());
					}
				});
	}

	public void InitRouteListView() {
		mRouteListView.removeAllViews();
		for (int i = 0; i < mRoutearray.size(); i++) {
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.scene_listitem_s, null);
			TSRoute troute = mRoutearray.get(i);
			// The tag stores the position in mRoutearray; onClick passes it on as the route index.
			convertView.setTag(i);
			convertView.findViewById(R.id.item_view_s).setOnClickListener(this);
			((TextView) convertView.findViewById(R.id.scene_title_s))
					.setText(troute.m_strName);
			((TextView) convertView.findViewById(R.id.scene_content_s))
					.setText(troute.m_strIntroduce);
			mRouteListView.addView(convertView);
		}
	}

	/**
	 * Shows only routes whose name contains the text, compared case-sensitively by
	 * String.contains; an empty string matches every route, so clearing the box restores the full
	 * list. The tag is the index in the full list, not the filtered position, so a tapped row
	 * still maps to its route: with routes A, B, C and a query matching only C, its row carries
	 * tag 2.
	 */
	public void DoQuery(String strsearch) {
		mRouteListView.removeAllViews();
		for (int i = 0; i < mRoutearray.size(); i++) {
			TSRoute troute = mRoutearray.get(i);
			if (troute.m_strName.contains(strsearch)) {
				View convertView = LayoutInflater.from(this).inflate(
						R.layout.scene_listitem_s, null);
				convertView.setTag(i);
				convertView.findViewById(R.id.item_view_s).setOnClickListener(
						this);
				((TextView) convertView.findViewById(R.id.scene_title_s))
						.setText(troute.m_strName);
				((TextView) convertView.findViewById(R.id.scene_content_s))
						.setText(troute.m_strIntroduce);
				mRouteListView.addView(convertView);
			}
		}
	}

	public void GetRouteData() {
		try {
			// When called from onCreate this always holds, because the list was just cleared.
			if (mRoutearray == null || mRoutearray.size() == 0) {
				SetURLRequestType(4);
				// The rows are built from this database result right away; the update request
				// below runs in parallel and is not awaited.
				mRoutearray = db.getRouteData();
				Intent is = new Intent(this, TourService.class);
				startService(is);
				// wait for the service binding, then request route updates
				new Thread(new Runnable() {
					public void run() {
						// Polls every 200 ms until BaseActivity's service handle becomes non-null;
						// there is no time limit.
						while (getIService() == null) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						mTourService = getIService();
						try {
							String url = "";
							// The English table "Route_en" is used when the system language is
							// "en", otherwise "Route"; either way the URL is built from the newest
							// Route_Create_Time in that table.
							if (TourApplication.getSystemLanguage().trim()
									.equals("en")) {
								url = urlSource.GetRouteUpdateUrl_EN(db
										.getMaxTimeRecord(
												"Route_en",
												"Route_Create_Time"));
							} else {
								url = urlSource.GetRouteUpdateUrl(db
										.getMaxTimeRecord(
												"Route",
												"Route_Create_Time"));
							}
							mTourService.getRequestData(url);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			// Runs right after the database read, on the calling thread.
			InitRouteListView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.Navigate01:
			Intent i2 = new Intent().setClass(this, MainActivity.class);
			// MainActivity gets the "reopen" flag, then this screen finishes.
			i2.putExtra("reopen", true);// //////左上角回首页//////////
			startActivity(i2);
			finish();
			break;
		case R.id.item_view_s:
			i.putExtra("Name", ((TextView) v
					.findViewById(R.id.scene_title_s)).getText());
			// The index is the tag set in InitRouteListView or DoQuery; RouteDaysActivity reads it
			// back as "index".
			i.putExtra("index", Integer.parseInt(v.getTag().toString()));
			i.setClass(this, RouteDaysActivity.class);
			startActivity(i);
			break;
		}
	}

}
