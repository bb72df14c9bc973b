/*
 * Hotel list screen, hosted in a menu container, that fills the shared travel list base class with
 * hotel rows. On creation it starts the tour service, and when autoUpdate is set it asks that
 * service, from a background thread, to fetch hotels newer than the latest stored create time.
 * doInBackground reads the current filter, search text and sort order to query a page of hotels
 * from the local database. onPostExecute then maps each hotel to a TravelEntity in mQueryEntity
 * before handing the result to the base class.
 */
package android.tour.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.service.TourService;
import android.tour.struct.Place.TSHotel;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.container.POIMapActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import melvovo.tour.R;

public class HotelActivity extends TravelBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 启动旅游服务
		Intent serviceIntent = new Intent(this, TourService.class);
		startService(serviceIntent);
		if (autoUpdate) {
			updateNewData();
		}

		// 地图按钮
		View mapButton = findViewById(R.id.Navigate04);
		mapButton.setVisibility(View.VISIBLE);
		mapButton.setBackgroundResource(R.drawable.map_btn_selector);

		// Opens the map with poi_type 5 and the hotel title, then finishes through the parent,
		// which is assumed to be a MenuContainerActivity.
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HotelActivity.this,
						POIMapActivity.class);
				intent.putExtra("title", getString(R.string.xl_hotel));
				intent.putExtra("poi_type", 5);
				startActivity(intent);
				((MenuContainerActivity) HotelActivity.this.getParent())
						.finishActivity(true);
			}
		});
		// 实例化返回按钮
		Button mTitleBackBtn = (Button) this.findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// This listener replaces the one registered just above, so a tap calls the container's
		// goBack, and only when the parent is a MenuContainerActivity.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (HotelActivity.this.getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) HotelActivity.this.getParent())
							.goBack();
				}
			}
		});
	}

	@Override
	public void updateNewData() {
		Log.d("wc", "run updateNewData ");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The service binding is not ready right after startService, so the thread checks
				// every 200 ms until getIService returns one; an interrupt only prints a trace and
				// the loop goes on.
				while (getIService() == null) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mTourService = getIService();
				try {
					// English devices take the newest create time from Hotel_en and use the
					// English update URL; every other language uses the Hotel table.
					if (TourApplication.getSystemLanguage().trim()
							.equals("en")) {
						mTourService
								.getRequestData(mUrlSource
										.getHotelUpdateUrl_EN(db
												.getMaxTimeRecord("Hotel_en",
														"Hotel_Create_Time")));
					} else {
						mTourService.getRequestData(mUrlSource
								.getHotelUpdateUrl(db.getMaxTimeRecord("Hotel",
										"Hotel_Create_Time")));
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void initTitleBar() {
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.xl_hotel));
		mFilterChanger = new FilterChanger(this, R.array.filter_hotel_key,
				R.array.filter_hotel_value);
		mOrderChanger = new OrderChanger(this, R.array.order_scene_key,
				R.array.order_scene_value);
	}

	@Override
	public Object doInBackground() {
		// Square brackets are stripped from the filter's toString, so "[1, 2]" is passed as "1,
		// 2"; the page size is "10" and the offset is the list's child count minus one.
		return mDB.getHotelData(
				mFilterChanger.mSelectedFilter.toString().replaceAll("[\\[\\]]",
						""), mSearchKey.getText().toString().trim(),
				Integer.parseInt(mOrderChanger.mSelectedOrder), "10",
				String.valueOf(mSceneListView.getChildCount() - 1));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object result) {
		List<TSHotel> listResult = (List<TSHotel>) result;
		for (TSHotel tsViewSpot : listResult) {
			TravelEntity entity = new TravelEntity();
			entity.mId = tsViewSpot.m_iId;
			entity.mImageUrl = tsViewSpot.m_strImgUrl;
			if (TextUtils.isEmpty(tsViewSpot.m_strGrade)) {
				entity.mGrade = 0;
			} else {
				entity.mGrade = Integer.parseInt(tsViewSpot.m_strGrade);
			}

			entity.mName = tsViewSpot.m_strName;
			// The popularity is truncated, so 4.7 becomes 4 hearts.
			entity.mHeart = (int)tsViewSpot.m_fPopularity;
			entity.mClassName = tsViewSpot.m_strClassName;
			entity.m_strCoord = tsViewSpot.m_strCoord;
			// An empty distance is stored as -1 instead of being parsed.
			if (TextUtils.isEmpty(tsViewSpot.m_Distance)) {
				entity.mDistance = -1;
			} else {
				entity.mDistance = Double.valueOf(tsViewSpot.m_Distance);

			}
			mQueryEntity.add(entity);
		}
		super.onPostExecute(result);
	}
}
