/*
 * Holds process-wide state for the app. On create it reads the version strings, tunes the VM heap,
 * builds the shared TourPreferences, picks the context used for resources and layouts, and starts
 * periodic location updates. Static fields are written by the one application instance and read
 * through static getters, so GetCurrentLocData and GetAppContext return null until onCreate has
 * run. Each location fix overwrites the shared LocationData and GeoPoint in place and then
 * broadcasts LOCATION_CHANGE_ACTION so listeners re-read them. Layout inflation, network checks,
 * restart and the weather cache all go through m_context, which SetAppContext can point at another
 * package.
 */
package android.tour.com;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.tour.tools.HttpDownloader;
import android.tour.view.MainActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import dalvik.system.VMRuntime;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import junit.framework.Assert;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import melvovo.tour.R;

public class TourApplication extends Application {
	/**
	 * 地理位置变化
	 */
	public static final String LOCATION_CHANGE_ACTION = "baidu.location.change.action";
	/**
	 * 游览模式变化
	 */
	public static final String CHANGE_HAND = "melvovo.change.hand";
	// 更新数据的消息
	public static final String UPDATE_DATA_DISTANCE = "android.intent.action.tour.update.distance";
	public static final int UPDATE_VIEWSPOT_CLASS = 1001;
	public static final int UPDATE_HOTEL_CLASS = 1002;
	public static final int UPDATE_ENTERTAINMENT_CLASS = 1003;
	public static final int UPDATE_RESTAURANT_CLASS = 1004;
	public static final int UPDATE_SHOPPING_CLASS = 1005;
	/**
	 * These statics are filled in by onCreate and its helpers; appVersion and skinVersion stay
	 * null if both version sources fail.
	 */
	private static TourApplication m_instance = null;
	private static Context m_defaultcontext = null;
	private static Context m_context = null;
	private static String appVersion = null;
	private static String skinVersion = null;
	public static TourPreferences s_preferences = null;
	public String sharedPrefName = "Androidtour";
	public int sharedPrefMode = Context.MODE_APPEND;
	public String android_id;// 存一份手机唯一码
	/**
	 * mlocData在定位成功后存放地理位置信息
	 */
	private static LocationData mlocData = null;
	/**
	 * 当前坐标点
	 */
	private static GeoPoint m_Currentposition = new GeoPoint(
			18756649, 110201969);
	/** 当前手机内存允许占用为最大内存的 75 百分比。 */
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Created in InitBDMap, then destroyed and nulled in onTerminate.
	 */
	public BMapManager mBMapMan = null;
	private String mStrKey = "YOUR_BAIDU_MAP_KEY";
	// ==================================================定位的全局变量
	private BDLocationListener mLocationListener = null;

	private LocationClient mLocClient;

	@Override
	public void onCreate() {
		super.onCreate();
		InitVersion();
		VMRuntime.getRuntime().setTargetHeapUtilization(
				TARGET_HEAP_UTILIZATION);
		// 10 * 1024 * 1024 = 10,485,760 bytes.
		VMRuntime.getRuntime().setMinimumHeapSize(10 * 1024 * 1024);
		// m_instance must be assigned before TourPreferences and InitAppContext, which read it
		// rather than this.
		m_instance = this;
		s_preferences = new TourPreferences(m_instance);
		InitAppContext();
		InitBDMap();
		// 获取android唯一的硬件号
		android_id = Settings.Secure.getString(
				m_instance.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 初始化百度定位
	 */
	public void InitBDMap() {
		// The listener and location client are set up only when init accepts the key; otherwise
		// mlocData keeps the default coordinates and never changes.
		mBMapMan = new BMapManager(this);
		/**
		 * mlocData在定位成功后存放地理位置信息
		 */
		mlocData = new LocationData();
		// GeoPoint stores microdegrees, so dividing by 1e6 gives degrees, e.g. 12345678 becomes
		// 12.345678.
		mlocData.latitude = m_Currentposition.getLatitudeE6() / 1e6;
		mlocData.longitude = m_Currentposition.getLongitudeE6() / 1e6;
		boolean isSuccess = mBMapMan.init(mStrKey, null);
		if (isSuccess) {
			mLocationListener = new BDLocationListener() {

				@Override
				public void onReceivePoi(BDLocation poiLocation) {
					
				}

				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						// Both shared objects are mutated in place, so a caller holding the object
						// returned by GetCurrentLocData or GetCurrentPosition sees each new fix
						// without calling the getter again.
						mlocData.latitude = location.getLatitude();
						mlocData.longitude = location.getLongitude();
						// 如果不显示定位精度圈，将accuracy赋值为0即可
						mlocData.accuracy = location.getRadius();
						mlocData.direction = location.getDerect();
						// The cast truncates toward zero, e.g. 12.3456789 * 1e6 = 12345678.9 is
						// stored as 12345678.
						m_Currentposition.setLatitudeE6((int) (location
								.getLatitude() * 1e6));
						m_Currentposition.setLongitudeE6((int) (location
								.getLongitude() * 1e6));
						// The broadcast carries no extras; receivers read the new position through
						// the static getters.
						Intent intent = new Intent(LOCATION_CHANGE_ACTION);
						sendBroadcast(intent);
					}
				}
			};
			// 启动定位，每5秒请求一次
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(mLocationListener);

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			// Coordinates arrive in the bd09ll system, and that is what both shared positions
			// hold.
			option.setCoorType("bd09ll");
			option.setScanSpan(5000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			mLocClient.requestLocation();
		}
	}

	public static GeoPoint GetCurrentPosition() {
		return m_Currentposition;
	}

	public static LocationData GetCurrentLocData() {
		return mlocData;
	}

	//读取版本号
	public void InitVersion() {
		// appVersion is first set from the package versionName, then replaced by the last 8
		// characters of the raw version file's first line, e.g. "ver:abcdefgh" gives "abcdefgh";
		// skinVersion is the file's second line.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo("melvovo.tour", PackageManager.GET_UNINSTALLED_PACKAGES);
			appVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		InputStream is = this.getResources().openRawResource(
				R.raw.version);
		BufferedReader isr = new BufferedReader(new InputStreamReader(is));
		try {
			String tmp = isr.readLine();
			// A first line shorter than 8 characters, or an empty file, throws here; the catch
			// only logs, so appVersion keeps the versionName read above.
			appVersion = tmp.substring(tmp.length() - 8, tmp.length());// 截取第一行末尾8位
			skinVersion = isr.readLine();// 第二行为皮肤版本
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				isr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回系统语言种类
	 * @return
	 */
	public static String getSystemLanguage() {
		// Gives only the language code of the default locale, such as "en" or "zh", with no region
		// part.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		return language;
	}

	/**
	 * get app version.
	 * 
	 * @return
	 */
	public static String GetAppVersion() {
		return appVersion;
	}

	public static String GetSkinVersion() {
		return skinVersion;
	}

	public static TourApplication getInstance() {
		return m_instance;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		// mLocClient stays null when InitBDMap's init failed, hence the check.
		if(mLocClient!=null){
			mLocClient.stop();
		}
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onTerminate();
	}

	/**
	 * Each call builds a new client with its own thread-safe connection manager; getHttpClient
	 * does not cache it, so separate calls share no connections.
	 */
	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Default connection and socket timeout of 30 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		// Register standard protocols.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// With Expect: 100-continue the client waits for the server's go-ahead before sending a
		// request body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",
				SSLSocketFactory.getSocketFactory(), 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	public HttpClient getHttpClient() {
		return createHttpClient();
	}

	/**
	 * Indicates whether network connectivity exists and it is possible to
	 * establish connections and pass data.
	 * 
	 * @return A boolean, true if network connectivity exists, false otherwise.
	 */
	public static boolean isNetEnable() {
		// Reads through m_context, so onCreate or SetAppContext must have set it. A CONNECTING
		// state counts as available for both wifi and mobile.
		ConnectivityManager conMan = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// search wifi
		NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			Log.v("TourApplication", "Current network type : WIFI");
			return true;
		} else {
			// search mobile
			boolean netOK = false;
			try {
				// getNetworkInfo returns null where the device has no mobile network type; the
				// resulting exception is caught and reported as no network.
				NetworkInfo.State mobile = conMan.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();
				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
					netOK = true;
					Log.v("TourApplication", "Current network type : MOBILE");
				}
			} catch (Exception e) {
				e.printStackTrace();
				netOK = false;
			}
			if (!netOK)
				Log.v("TourApplication", "Current network type : NONE");
			return netOK;
		}

	}

	private void InitAppContext() {
		// m_defaultcontext is the fallback SetAppContext restores; m_context becomes a package
		// context for the app's own package and stays null if that lookup fails.
		m_defaultcontext = m_instance;
		try {
			m_context = m_instance.createPackageContext("melvovo.tour",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void SetAppContext(Context context, String packageName) {
		try {
			// Pointing m_context at another installed package makes GetAppInflate and InflateApp
			// use that package's resources; an unknown package falls back to the application
			// itself.
			m_context = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			m_context = m_defaultcontext;
			e.printStackTrace();
		}
	}

	public static Context GetAppContext() {
		return m_context;
	}

	/*
	 * 系统登录界面用的Inflate 换肤时可使用本接口进行换肤.
	 */
	public static LayoutInflater GetAppInflate() {
		return LayoutInflater.from(m_context);
	}

	/**
	 * apk 自己的LayoutInflater 包含自己的skin.
	 * 
	 * @param layoutId
	 *            布局文件的id
	 * @param root
	 * @return
	 */
	public static View InflateApp(int layoutId, ViewGroup root) {
		LayoutInflater inflate = LayoutInflater.from(m_context);
		// The layout id is resolved against m_context's resources, so after SetAppContext the id
		// must exist in that package.
		View v = inflate.inflate(m_context.getResources().getLayout(layoutId),
				root);
		return v;
	}

	public static View InflateApp(int layoutId, ViewGroup root,
			boolean attachToRoot) {
		LayoutInflater inflate = LayoutInflater.from(m_context);
		View v = inflate.inflate(m_context.getResources().getLayout(layoutId),
				root, attachToRoot);
		return v;
	}

	/**
	 * 重启系统。
	 */
	public void RestartApp() {
		// Schedules MainActivity, with the saved user id, to start one second later through an RTC
		// alarm, then kills the current process so the new start begins fresh. Cancelling first
		// removes a matching pending alarm, so repeated calls queue only one restart.
		Assert.assertNotNull(m_context);
		Intent intent = new Intent();
		intent.setClass(m_context, MainActivity.class);
		intent.putExtra("userid", s_preferences.getUserID());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent restartIntent = PendingIntent.getActivity(m_context, 0,
				intent, 0);
		AlarmManager mgr = (AlarmManager) m_context
				.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(restartIntent);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				restartIntent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭app
	 */
	public void ShutDownApp() {
		android.os.Process.killProcess(
				android.os.Process.myPid());
	}

	public static String getWanNingWeathData() {
		// Returns the JSON text last cached by updateWanNingWeather, or an empty string if nothing
		// has been stored yet.
		SharedPreferences sp = m_context.getSharedPreferences("weather",
				Context.MODE_PRIVATE);
		return sp.getString("wanning", "");
	}

	/**
	 * 更新万宁的天气预报
	 */
	public static void updateWanNingWeather() {
		// The download runs on a background thread so the caller does not wait on the network. The
		// cache is overwritten only when the response is non-empty, so a failed download keeps the
		// previous data.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpDownloader http = new HttpDownloader();
				String strUrl = UrlSource.WEATHER_URL + "/data/101310215.html";
				String jsonData = http.download(strUrl);
				if (!TextUtils.isEmpty(jsonData)) {
					m_context
							.getSharedPreferences("weather",
									Context.MODE_PRIVATE).edit()
							.putString("wanning", jsonData).commit();
				}
			}
		}).start();
	}
}
