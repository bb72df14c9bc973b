/*
 * Shows the ranking list for one map. onCreate reads the map id, shows a progress dialog and asks
 * the tour service for the rank list with request type 68. When DoRecv sees that type with a
 * successful response, it keeps the parsed result, builds one inflated row per ranked user in a
 * LinearLayout, and then fills each row's photo. Rounded photos are cached by URL in allImage. The
 * loader callback and myHandler both read that cache, and onDestroy recycles it.
 */
package android.tour.zxing.view.treasure;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.service.ITourService;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.BaseActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import melvovo.tour.R;

public class RankingListActivity extends BaseActivity implements View.OnClickListener {

	private Button mTitleBackBtn;
	private UrlSource mUrlSource;
	private LinearLayout mListView;
	private Drawable defaultDrawable;
	public ImageLoader mImageLoader;
	/**
	 * Parsed reply: "selfOrder" holds an Integer and "rankInfo" a list of per-user string maps;
	 * initDataView casts both directly.
	 */
	private HashMap<String, Object> rankResult;
	/**
	 * Rounded photos keyed by photo URL, shared by the loader callback, myHandler and onDestroy,
	 * which recycles every entry.
	 */
	private HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();
	/**
	 * Map id taken from the "mapId" intent extra, 0 when the extra is absent.
	 */
	private int mapId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_list);
		defaultDrawable = getResources().getDrawable(R.drawable.defaultspic);
		mUrlSource = new UrlSource();
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.NavigateTitle);
		title.setText(R.string.xl_talent_list);
		mListView = (LinearLayout) findViewById(R.id.rank_list_view);
		mImageLoader = new ImageLoader(this);
		mapId = getIntent().getIntExtra("mapId", 0);
		showDialog();
		getRankResult();
	}

	private void getRankResult() {
		// The type is set before the request so that DoRecv can match the reply to this call.
		SetURLRequestType(68);
		TourApplication.s_preferences.Load();
		final String userId = TourApplication.s_preferences.getUserID();
		try {
			ITourService tourService = getIService();
			// The 10 passed here limits how many entries are requested.
			tourService.getRequestData(mUrlSource.getRankList(mapId, 10,
					userId));
		} catch (RemoteException e) {
			e.printStackTrace();
			// A remote failure means no reply will arrive, so the dialog is closed here instead of
			// in DoRecv.
			dismissDialog();
		}
	}

	private void initDataView() {
		TextView myPosition = (TextView) findViewById(R.id.my_position);
		int selfOrder = (Integer) rankResult.get("selfOrder");
		// A selfOrder of 0 means the user is not ranked and shows the "not joined" text; otherwise
		// 3 is shown as "No.3".
		if (selfOrder == 0) {
			myPosition.setText(getString(R.string.tr_no_join));
		} else {
			myPosition.setText("No." + selfOrder);
		}
		ArrayList<HashMap<String, String>> rankArrayList = (ArrayList<HashMap<String, String>>) rankResult
				.get("rankInfo");
		// Rank numbers come from list position, so the server's order is the ranking: index 0 is
		// "No.1".
		for (int i = 0; i < rankArrayList.size(); i++) {
			HashMap<String, String> rankUser = rankArrayList.get(i);
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.ranking_list_item, null);
			ImageView headPic = (ImageView) convertView
					.findViewById(R.id.item_image);
			TextView rankPosition = (TextView) convertView
					.findViewById(R.id.item_position);
			TextView userName = (TextView) convertView
					.findViewById(R.id.item_name);
			headPic.setImageDrawable(defaultDrawable);
			rankPosition.setText("No." + (i + 1));
			userName.setText(rankUser.get("Username"));
			// The user map is stored on the row so that showImage and myHandler can later read its
			// "photo" URL.
			convertView.setTag(rankUser);
			mListView.addView(convertView);
		}
	}

	private void showImage() {
		for (int i = 0; i < mListView.getChildCount(); i++) {
			final View child = mListView.getChildAt(i);
			HashMap<String, String> item = (HashMap<String, String>) child
					.getTag();
			final String url = item.get("photo");
			if (url == null) {
				continue;
			}
			// If the URL is already cached, the bitmap is applied through myHandler, with the row
			// index in arg1, instead of being loaded again.
			if (allImage.get(url) != null) {
				// Cached image: let the handler set it on the row
				Message msg = myHandler.obtainMessage();
				msg.what = 5;
				msg.arg1 = i;
				myHandler.sendMessage(msg);
			} else {
				mImageLoader.loadImg(url, new ImageLoader.ImageCallback() {

					@Override
					public void refresh(String url, int per) {
					}

					@Override
					public void refresh(Bitmap bitmap) {
						// A row with no parent has been removed, for example by onDestroy, so its
						// late bitmap is ignored.
						if (bitmap != null && child.getParent() != null) {
							Bitmap temp = allImage.get(url);
							// Only the first bitmap loaded for a URL is clipped and stored; rows
							// sharing that URL reuse the cached copy.
							if (temp == null) {
								temp = ImageRoundRectUtil.clipImage(bitmap);
								allImage.put(url, temp);
							}
							ImageView image = (ImageView) child
									.findViewById(R.id.item_image);
							image.setImageBitmap(temp);
						}
					}
				}, 4);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void DoRecv(int type) {
		super.DoRecv(type);
		if (type == 68) {
			// The rows are built from the response only on success; either way the progress dialog
			// is closed afterwards.
			if (httpGetResponse) {
				rankResult = jsonAnalysis.getRankList();
				initDataView();
				showImage();
			} else {
				MakeToast(getString(R.string.xl_get_data_error));
			}
			dismissDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Rows are detached before their bitmaps are recycled, so no visible ImageView still shows
		// a recycled bitmap.
		mListView.removeAllViews();
		Collection<Bitmap> temp = allImage.values();
		Iterator<Bitmap> iterator = temp.iterator();
		while (iterator.hasNext()) {
			Bitmap bitmap = iterator.next();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		allImage.clear();
		super.onDestroy();
	}

	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 5) {
				// Rows are looked up by index again because the list may have been cleared since
				// the message was sent.
				View child = mListView.getChildAt(msg.arg1);
				if (child != null) {
					HashMap<String, String> item = (HashMap<String, String>) child
							.getTag();
					if (item != null) {
						ImageView iv = (ImageView) child
								.findViewById(R.id.item_image);
						Bitmap bmp = allImage.get(item.get("photo"));
						if (bmp != null && !bmp.isRecycled())
							iv.setImageBitmap(bmp);
					}
				}

			}
		};
	};

}
