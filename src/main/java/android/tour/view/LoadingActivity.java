/*
 * Splash screen that also checks the SD card database against R.string.table_version before the
 * app goes on. onCreate posts a STOPSPLASH message 2000 ms ahead, then runs the database check on
 * the main thread. When the file is missing, has no version table or holds another version, it is
 * replaced by a fresh copy and the current version is written to it. When the message arrives, the
 * handler fades the splash, opens UserLoginActivity and finishes.
 */
package android.tour.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.db.CopyDBFiletoSDcard;
import android.tour.db.LocalDB;
import android.tour.struct.File.TSImage;
import android.tour.view.userlogin.UserLoginActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import melvovo.tour.R;

public class LoadingActivity extends Activity {
	private Animation animatinoGone;
	private LinearLayout splash;
	private static final int STOPSPLASH = 0;
	private static final long SPLASHTIME = 2000;
	public static List<TSImage> m_listpics = null;
	private LocalDB db;
	private int verInfo = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		// mHandler is a field initializer, so it already exists when the delayed message is posted
		// here.
		DoLoadingHome();

		CopyDBFiletoSDcard copy = new CopyDBFiletoSDcard(this);
		// 如果SDcard上存在数据库文件
		if (copy.checkDBisExists()) {
			db = LocalDB.create(getApplicationContext());
			// A file with no tables is initialized in place and given a version row, not copied
			// again.
			if (db.IsDBExistTable()) {
				// 如果有verinfo表，获取版本号并与本地文件进行比对
				if (db.tabIsExist("Table_Version")) {
					verInfo = db.getVerInfoFromDatabase();
					Log.i("service", "has version table");
					// Any difference from the version in resources, higher or lower, leads to a
					// fresh copy.
					if (verInfo != Integer
							.parseInt(getString(R.string.table_version))) {
						// The shared connection is closed before the file is deleted and copied,
						// then a new LocalDB is created on the fresh file.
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
				db.initDatabase();
				db.insertVerInfoToDatabaseTable(Integer
						.parseInt(getString(R.string.table_version)));
			}
		} else {
			copy.copyFileToSDcard();
			db = LocalDB.create(getApplicationContext());
			db.updateVerInfoToDatabaseTable(Integer
					.parseInt(getString(R.string.table_version)));
		}

	}

	@Override
	protected void onDestroy() {
		// Dropping the pending message stops the handler from opening the login screen after this
		// activity is gone.
		mHandler.removeMessages(STOPSPLASH);
		// 释放内存
		BitmapDrawable bd = (BitmapDrawable) ((ImageView) splash.getChildAt(0))
				.getBackground();
		// With the callback cleared, the splash drawable no longer refers back to its ImageView.
		bd.setCallback(null);

		if (db != null) {
			LocalDB.getInstance();
			LocalDB.db.close();
		}
		System.gc();
		super.onDestroy();
	}

	public void DoLoadingHome() {
		animatinoGone = new AlphaAnimation(1, 0);
		animatinoGone.setDuration(SPLASHTIME);
		splash = (LinearLayout) findViewById(R.id.splashscreen);
		Message msg = new Message();
		msg.what = STOPSPLASH;
		mHandler.sendMessageDelayed(msg, SPLASHTIME);

	}

	// 通过Handler来处理开场动画的消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				// The fade starts and the view is hidden at once, and the activity finishes right
				// after.
				splash.startAnimation(animatinoGone);
				splash.setVisibility(View.GONE);
				Intent mainAct = new Intent(LoadingActivity.this,
						UserLoginActivity.class);
				LoadingActivity.this.startActivity(mainAct);
				LoadingActivity.this.finish();
				break;

			}
			super.handleMessage(msg);
		}
	};

}
