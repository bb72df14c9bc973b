package android.tour.view.container;

import android.content.Intent;
import android.os.Bundle;
import android.tour.com.TourApplication;
import android.tour.struct.File.TSImage;
import android.tour.struct.Place.TSViewSpot;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.view.BaseActivity;
import android.tour.view.BibleDetails;
import android.tour.view.CityDetails;
import android.tour.view.LoadPageActivity;
import android.tour.view.MainActivity;
import android.tour.view.MapViewActivity;
import android.tour.view.PlayerPhotoActivity;
import android.tour.view.PrivacyPolicyActity;
import android.tour.view.RouteActivity;
import android.tour.view.ThemeRecommendActivity;
import android.tour.view.Weather;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import melvovo.tour.R;

/**
 * Home page of MenuContainerActivity: the weather cached at login and one entry for each screen
 * that no menu item opens. BaseActivity targets open in the container, the others standalone.
 */
public class MainNewActivity extends BaseActivity implements View.OnClickListener {

	/** img_single "0".."31" of the weather data, in the order Weather.weatherPic uses */
	private static final int[] WEATHER_ICONS = {
		R.drawable.weather_d002x, R.drawable.weather_d012x, R.drawable.weather_d022x, R.drawable.weather_d032x,
		R.drawable.weather_d042x, R.drawable.weather_d052x, R.drawable.weather_d062x, R.drawable.weather_d072x,
		R.drawable.weather_d082x, R.drawable.weather_d092x, R.drawable.weather_d102x, R.drawable.weather_d112x,
		R.drawable.weather_d122x, R.drawable.weather_d132x, R.drawable.weather_d142x, R.drawable.weather_d152x,
		R.drawable.weather_d162x, R.drawable.weather_d172x, R.drawable.weather_d182x, R.drawable.weather_d192x,
		R.drawable.weather_d202x, R.drawable.weather_d212x, R.drawable.weather_d222x, R.drawable.weather_d232x,
		R.drawable.weather_d242x, R.drawable.weather_d252x, R.drawable.weather_d262x, R.drawable.weather_d272x,
		R.drawable.weather_d282x, R.drawable.weather_d292x, R.drawable.weather_d302x, R.drawable.weather_d312x };

	private LinearLayout mEntryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_new);
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.xl_main_title));

		mEntryList = (LinearLayout) findViewById(R.id.earth_layout);
		addEntry(getString(R.string.xl_map_title), new Intent(this, MapViewActivity.class));
		addEntry(getString(R.string.xl_route), new Intent(this, RouteActivity.class));
		addEntry("主题推荐", new Intent(this, ThemeRecommendActivity.class));
		addEntry("天气", new Intent(this, Weather.class));
		addEntry("武汉", new Intent(this, CityDetails.class).putExtra("city", "武汉"));
		addEntry("旅行自救小技巧", new Intent(this, BibleDetails.class).putExtra("title", "旅行自救小技巧"));
		addEntry(getString(R.string.daolan), new Intent(this, LoadPageActivity.class));
		addEntry(getString(R.string.title_activity_main), new Intent(this, MainActivity.class).putExtra("reopen", true));
		addEntry(getString(R.string.xl_photo), new Intent(this, PlayerPhotoActivity.class));
		addEntry("隐私政策", new Intent(this, PrivacyPolicyActity.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cache is written by a download that login starts, so it is read again on each resume.
		showWeather();
	}

	private void addEntry(String label, Intent intent) {
		TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.map_grid_item, mEntryList, false);
		entry.setText(label);
		entry.setTag(intent);
		entry.setOnClickListener(this);
		mEntryList.addView(entry);
	}

	@Override
	public void onClick(View v) {
		Intent intent = (Intent) v.getTag();
		if (PlayerPhotoActivity.class.getName().equals(intent.getComponent().getClassName())
				&& !putPhotos(intent)) {
			MakeToast(getString(R.string.xl_no_details));
			return;
		}
		startActivity(intent);
	}

	/**
	 * The gallery shows the pictures of the first scenic spot in the local database that has any,
	 * as TravelDetailActivity passes them; false when no spot has pictures.
	 */
	private boolean putPhotos(Intent intent) {
		for (TSViewSpot spot : db.selectViewSpot("", "", 0, "", "")) {
			TSViewSpotDetail detail = db.selectViewSpotDetail(spot.m_iId);
			if (detail != null && detail.m_listImage != null && detail.m_listImage.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("list", (ArrayList<TSImage>) detail.m_listImage);
				intent.putExtras(bundle);
				intent.putExtra("detail_type", "SceneActivity");
				intent.putExtra("detail_id", detail.m_iId);
				return true;
			}
		}
		return false;
	}

	/**
	 * Today's line of the cached Wanning forecast, read as Weather.parseJson reads the same JSON.
	 * Before the first download the cache is empty and the line stays blank.
	 */
	private void showWeather() {
		try {
			JSONObject info = new JSONObject(TourApplication.getWanNingWeathData()).getJSONObject("weatherinfo");
			((TextView) findViewById(R.id.weather_pos)).setText("万宁");
			((TextView) findViewById(R.id.weather_date)).setText(info.getString("date_y") + " " + info.getString("week"));
			((TextView) findViewById(R.id.weather_temp)).setText(info.getString("temp1"));
			int img = Integer.parseInt(info.getString("img_single"));
			if (img >= 0 && img < WEATHER_ICONS.length) {
				((ImageView) findViewById(R.id.weather_icon)).setImageResource(WEATHER_ICONS[img]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
