/*
 * Tab host shown after login. It repeats the SD card database version check, records the user id,
 * builds four tabs and starts the tour service. Each tab's content is its own activity, launched
 * through an Intent. Each indicator is an empty LinearLayout with a selector drawable as
 * background. The static intance field refers to the most recently created instance, and userid
 * holds the id from the start intent.
 */
package android.tour.view;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.tour.com.TourApplication;
import android.tour.db.CopyDBFiletoSDcard;
import android.tour.db.LocalDB;
import android.tour.service.TourService;
import android.tour.view.userlogin.UserInfoActivity;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import melvovo.tour.R;

public class MainActivity extends TabActivity {
	private LocalDB db;
	private int verInfo = 0;
	TabHost tabHost = null;
	private TabWidget m_tabWidget = null;
	private Animation animatinoGone;

	private static final int STOPSPLASH = 0;
	private static final long SPLASHTIME = 2000;

	public static String userid = "";
	public static MainActivity intance = null;

	// 定义Tab页
	TabHost.TabSpec spec1, spec2, spec3, spec4, spec5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// For a reopen this left-slide transition is replaced by a right-slide one further down.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		intance = this;
		setContentView(R.layout.tabs);
		CopyDBFiletoSDcard copy = new CopyDBFiletoSDcard(this);
		// 如果SDcard上存在数据库文件
		if (copy.checkDBisExists()) {
			db = LocalDB.create(getApplicationContext());
			if (db.IsDBExistTable()) {
				// 如果有verinfo表，获取版本号并与本地文件进行比对
				if (db.tabIsExist("Table_Version")) {
					verInfo = db.getVerInfoFromDatabase();
					Log.i("service", "has version table");
					// The stored version is compared with R.string.table_version parsed as an
					// integer; any mismatch leads to a fresh copy.
					if (verInfo != Integer
							.parseInt(getString(R.string.table_version))) {
						// The shared connection in LocalDB.db is closed so the file can be deleted
						// and copied, then reopened through LocalDB.create.
						LocalDB.getInstance();
						LocalDB.db.close();
						copy.deleDBFile();
						copy.copyFileToSDcard();
						db = LocalDB.create(getApplicationContext());
						db.updateVerInfoToDatabaseTable(Integer
								.parseInt(getString(R.string.table_version)));
					}
				} else {
					Log.i("service", "no version table");
					LocalDB.getInstance();
					LocalDB.db.close();
					copy.deleDBFile();
					copy.copyFileToSDcard();
					db = LocalDB.create(getApplicationContext());
					db.updateVerInfoToDatabaseTable(Integer
							.parseInt(getString(R.string.table_version)));
				}
			} else {
				// Unlike the splash screen, a file with no tables is replaced by a fresh copy
				// before the version row is inserted.
				copy.copyFileToSDcard();
				db = LocalDB.create(getApplicationContext());
				db.insertVerInfoToDatabaseTable(Integer
						.parseInt(getString(R.string.table_version)));
			}
		} else {
			copy.copyFileToSDcard();
			db = LocalDB.create(getApplicationContext());
			db.updateVerInfoToDatabaseTable(Integer
					.parseInt(getString(R.string.table_version)));
		}
		Intent startIntent = getIntent();
		// A reopen only switches to the right-slide transition. Otherwise the extras must carry
		// "userid", and it is saved to preferences; TourApplication.RestartApp passes the stored
		// one.
		boolean reopen = startIntent.getBooleanExtra("reopen", false);
		if (reopen) {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			// Outside a reopen, getExtras() must return a bundle or this call throws; a bundle
			// without "userid" yields null, which is then saved.
			userid = startIntent.getExtras().getString("userid");
			TourApplication.s_preferences.SetUserID(userid);
			TourApplication.s_preferences.Save();
		}

		Resources res = getResources();
		tabHost = getTabHost();

		LinearLayout view2 = new LinearLayout(this);
		view2.setBackgroundDrawable(res.getDrawable(R.drawable.map_selector));
		Intent intent = new Intent().setClass(this, MapViewActivity.class);
		intent.putExtra("istabinit", true);// 表示在调用软件tab初始化子activity线程
		spec2 = tabHost.newTabSpec("map").setIndicator(view2)
				.setContent(intent);
		// Tabs are indexed in the order added: map 0, share 1, collection 2, more 3.
		tabHost.addTab(spec2);

		intent = new Intent().setClass(this, WeiboShareActivity.class);
		LinearLayout view4 = new LinearLayout(this);
		view4.setBackgroundDrawable(res.getDrawable(R.drawable.share_selector));
		spec4 = tabHost.newTabSpec("share").setIndicator(view4)
				.setContent(intent);
		tabHost.addTab(spec4);

		LinearLayout view = new LinearLayout(this);
		view.setBackgroundDrawable(res.getDrawable(R.drawable.suggest_selector));
		intent = new Intent().setClass(this, CollectListView.class);
		spec1 = tabHost.newTabSpec("collection").setIndicator(view)
				.setContent(intent);
		tabHost.addTab(spec1);

		LinearLayout view5 = new LinearLayout(this);
		view5.setBackgroundDrawable(res.getDrawable(R.drawable.more_selector));
		intent = new Intent().setClass(this, UserInfoActivity.class);
		spec5 = tabHost.newTabSpec("more").setIndicator(view5).setContent(intent);
		tabHost.addTab(spec5);


		// Index 2 is the collection tab, so it opens first rather than the map.
		tabHost.setCurrentTab(2);
		Intent mIntent = new Intent(this, TourService.class);
		// If the service is already running, this only delivers another start request to it.
		startService(mIntent);
	}

}
