/*
 * Runs the app's background work: binder clients ask it for GET, form POST or multipart upload
 * requests, which run on new threads and report results through broadcasts. A static lock lets
 * only one request run at a time. GET results are parsed into shared lists, and
 * insertDataToDatabase copies them into the local database. Timers send a location refresh every
 * 10 seconds and a heartbeat request every 60 seconds, which can raise a notification. A
 * clock-change receiver rebuilds the refresh timers. onCreate must run before any request, since
 * it loads the preferences and handler that later steps read.
 */
package android.tour.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.tour.com.GPSListener;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.db.DBConst;
import android.tour.db.LocalDB;
import android.tour.exception.NetException;
import android.tour.struct.Place.TSEntertainmentDetail;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSRestaurantDetail;
import android.tour.struct.Place.TSShoppingDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSFestival;
import android.tour.struct.Push.TSRoute;
import android.tour.struct.Push.TSTheme;
import android.tour.view.BaseActivity;
import android.tour.view.NotificationActivity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import melvovo.tour.R;

public class TourService extends Service 
{		
	/**
	 * Broadcast action for GET results; its extras are ResponseStatus, RequestType and code.
	 */
	public static final String REQUEST_DATA = "android.intent.action.tour.request";
	/**
	 * Broadcast action for both POST variants; its extras are RequestType and code, with no status
	 * flag.
	 */
	public static final String POST_DATA = "android.intent.action.tour.post";
	/**
	 * Broadcast action sent on each 10-second locator tick, next to the in-process GPS refresh.
	 */
	public static final String GPS_REFRESH = "android.intent.action.tour.locator";
	
	
	private Timer mTimer = null;
	private LocationManager m_locMan = null;
	private GPSListener m_GPSListener;
	private Timer m_locatorTimer = null;
	private TimerTask m_locatorTask = null;
	private Handler mHandler;
	private SharedPreferences sharedPrefrences;
	
	private final String TAG = "TourService";
	
	/**
	 * Static, so every instance and worker thread shares it; all three request methods hold it for
	 * their whole exchange, so requests run one after another.
	 */
	static final byte[] writeLock = new byte[]{};
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		// The "point" file holds the saved latitude and longitude strings that
		// insertDataToDatabase reads when it recalculates distances.
		sharedPrefrences = getSharedPreferences("point", MODE_PRIVATE);
		
		TourApplication.s_preferences.Load();
		userId = TourApplication.s_preferences.getUserID();
	
		// Built in onCreate, so it runs on the service's main thread; timer threads post message 0
		// here so the GPS refresh runs on that thread and not on the timer thread.
		mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case 0:
					{
						if (m_GPSListener != null)
						{
							m_GPSListener.refresh();
						}	
					}
				}
			}
		};
		
		m_locMan = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		m_GPSListener = GPSListener.getInstance(m_locMan);
		RefreshTask();
		// The receiver rebuilds the refresh timers after the clock is set; onDestroy unregisters
		// it.
		this.registerReceiver(mSystemTimeChangeBroadcast, (new IntentFilter(Intent.ACTION_TIME_CHANGED)));
		Log.v(TAG, "TourService onCreate");
		
		// A delay of 0 sends the first heartbeat as soon as the service is created, then again
		// every 60000 ms.
		heartTimer.schedule(heartTask, 0, 60000);
	}

	@Override
	public void onDestroy() 
	{
		StopTask();
		heartTimer.cancel();
		if(m_GPSListener != null)
			m_GPSListener.removeListener();
		
		this.unregisterReceiver(mSystemTimeChangeBroadcast);
		Log.v(TAG, "TourService onDestroy");
		super.onDestroy();
		// Ends the whole process after cleanup, so static state such as the shared lists and the
		// lock's holders does not survive the service.
		System.exit(0);
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
        Log.v(TAG, "TourService onBind");
		// Each bind gets a new stub; it keeps no state of its own and forwards to this service.
		return new TourServiceImpl();
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.v(TAG, "TourService onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * A Timer cannot be reused once cancelled, so this builds fresh timers each time it is called;
	 * the time-change receiver calls it again right after StopTask.
	 */
	private void RefreshTask()
	{
		mTimer = new Timer();
		m_locatorTimer = new Timer();
		StartLocatorRefresh();
		Log.v(TAG, "TourService onCreate");
	}
	
	/**
	 * The locator timer is cancelled only when a task exists; mTimer is always purged and
	 * cancelled, so RefreshTask must have run first or mTimer is null.
	 */
	private void StopTask()
	{
		Log.v(TAG, "TourService StopTask start");
		if (m_locatorTask != null)
		{
			m_locatorTask.cancel();
			m_locatorTimer.cancel();
		}		
		mTimer.purge();
		mTimer.cancel();
		Log.v(TAG, "TourService StopTask end");
	}
	
	/**
	 * Returns 0 when the current time lies strictly between the season's start and end times for
	 * today, and 1 otherwise. Calendar.MONTH counts from 0, so 3 to 5 is April to June, 6 to 8 is
	 * July to September, 9 to 10 is October to November, and the else branch covers December to
	 * March. For example, 12:00 on a July day falls between 5:30 and 19:00 and gives 0; 20:00
	 * gives 1. Both bounds are copies of now with only hour, minute and second changed, so they
	 * keep today's date.
	 */
	public static byte TimeCompute()
	{
		byte dayTime = 0;
		Calendar currentDate = Calendar.getInstance(); //得到日历
		Calendar seasonDateBegin = Calendar.getInstance();
		Calendar seasonDateEnd = Calendar.getInstance();
		if((currentDate.get(Calendar.MONTH) >= 3) && (currentDate.get(Calendar.MONTH) <= 5))
		{
			seasonDateBegin.set(Calendar.HOUR_OF_DAY, 6);
			seasonDateBegin.set(Calendar.MINUTE, 0);
			seasonDateBegin.set(Calendar.SECOND, 0);

			seasonDateEnd.set(Calendar.HOUR_OF_DAY, 18);
			seasonDateEnd.set(Calendar.MINUTE, 30);
			seasonDateEnd.set(Calendar.SECOND, 0);
		}
		else if((currentDate.get(Calendar.MONTH) >= 6) && (currentDate.get(Calendar.MONTH) <= 8))
		{
			seasonDateBegin.set(Calendar.HOUR_OF_DAY, 5);
			seasonDateBegin.set(Calendar.MINUTE, 30);
			seasonDateBegin.set(Calendar.SECOND, 0);

			seasonDateEnd.set(Calendar.HOUR_OF_DAY, 19);
			seasonDateEnd.set(Calendar.MINUTE, 0);
			seasonDateEnd.set(Calendar.SECOND, 0);
		}
		else if((currentDate.get(Calendar.MONTH) >= 9)&& (currentDate.get(Calendar.MONTH) <= 10))
		{
			seasonDateBegin.set(Calendar.HOUR_OF_DAY, 6);
			seasonDateBegin.set(Calendar.MINUTE, 30);
			seasonDateBegin.set(Calendar.SECOND, 0);

			seasonDateEnd.set(Calendar.HOUR_OF_DAY, 17);
			seasonDateEnd.set(Calendar.MINUTE, 30);
			seasonDateEnd.set(Calendar.SECOND, 0);
		}
		else
		{
			seasonDateBegin.set(Calendar.HOUR_OF_DAY, 7);
			seasonDateBegin.set(Calendar.MINUTE, 0);
			seasonDateBegin.set(Calendar.SECOND, 0);

			seasonDateEnd.set(Calendar.HOUR_OF_DAY, 17);
			seasonDateEnd.set(Calendar.MINUTE, 0);
			seasonDateEnd.set(Calendar.SECOND, 0);
		}
		
		if(currentDate.before(seasonDateEnd) && currentDate.after(seasonDateBegin))	//白天
		{
			dayTime = 0;
		}
		else
		{
			dayTime = 1;
		}
		return dayTime;
	}

	/**
	 * Replaces any earlier locator task before scheduling a new one, so only one 10-second tick
	 * runs per timer.
	 */
	private void StartLocatorRefresh()
	{
		if (m_locatorTask != null)
		{
			m_locatorTask.cancel();
			m_locatorTimer.purge();
		}
		m_locatorTask = new TimerTask()
		{
			@Override
			public void run()
			{
				TourService.this.mHandler.sendEmptyMessage(0);

				Intent intent = new Intent();
				intent.setAction(GPS_REFRESH);
				sendBroadcast(intent);
			}
		};		
		// A delay of 0 means the first refresh happens right away, then every 10000 ms.
		m_locatorTimer.schedule(m_locatorTask, 0, 10000);
	}
	
	/**
	 * Each method returns to the binder caller at once and does its network work on a new thread;
	 * callers learn the outcome only from the REQUEST_DATA or POST_DATA broadcast.
	 */
	public class TourServiceImpl extends ITourService.Stub
	{
		public void getRequestData(String strUrl) throws RemoteException
		{
			Log.i("fornia", "getRequestData strUrl:" + strUrl);
			final String url = strUrl;
			// The request type is read now, on the binder thread, and captured; a change to
			// UrlSource after this call does not affect this request.
			final int type = UrlSource.getRequestType();
			new Thread() 
			{
				public void run() 
				{
					try 
					{
						TourService.this.getResult(url, type);
					}
					catch (NetException e) 
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
		
		public void postData(String strUrl) throws RemoteException
		{
			Log.i("fornia","post strUrl:" + strUrl);
			final String url = strUrl;
			final int type = UrlSource.getRequestType();
			new Thread() 
			{
				public void run() 
				{
					try 
					{	
						TourService.this.postResult(url, type);
					} 
					catch (NetException e) 
					{
						e.printStackTrace();
					}
				}
			}.start();
		}

		/**
		 * The path is relative; postResult prefixes it with DBConst.PATH. An empty path sends only
		 * the form fields.
		 */
		public void postFile(String strUrl, String path) throws RemoteException
		{
			final String url = strUrl;
			final int type = UrlSource.getRequestType();
			final String filePath = path;
			new Thread() 
			{
				public void run() 
				{
					try 
					{
						TourService.this.postResult(url, type, filePath);
					}
					catch (NetException e) 
					{
						e.printStackTrace();
					}
				}
			}.start();
		}
		
		public void DALNotification() throws RemoteException
		{
			TourService.this.DALNotification();
		}
		
		public void DALNotificationDis() throws RemoteException
		{
			TourService.this.DALNotificationDis();
		}
	}
	
	
	private void DALNotification() 
	{
	}

	private void DALNotificationDis() 
	{
	}
	
	/**
	 * These fields are set when the service object is built, before onCreate, so heartTask exists
	 * when onCreate schedules it.
	 */
	private Timer heartTimer = new Timer();
	private String userId = "";		
	/**
	 * Reloads the preferences on each tick, so a user ID saved after start-up is picked up. A null
	 * or blank ID skips the request. The language type is 2 when the default locale's language is
	 * "en" and 1 otherwise.
	 */
	private TimerTask heartTask = new TimerTask(){
		@Override
		public void run() {
			TourApplication.s_preferences.Load();
			userId = TourApplication.s_preferences.getUserID();
			if(userId != null && userId.trim().length() != 0){
				try {
					int type = 1;
					String language = Locale.getDefault().getLanguage();
					if("en".equals(language))
					{
						type = 2;
					}
					// Runs on the heartbeat timer thread and waits on writeLock like any other
					// request, so it can be held up by a slow upload.
					TourService.this.getResult(UrlSource.HOST_URL + "/UserManagement/SetHeartStatus?userID=" + userId + "&platformTypeID=2&languageTypeID=" + type, 43);
					// Reads the notification text from the shared parser state that getResult has
					// just filled; any exception in this block is caught and logged, and the next
					// tick still runs.
					String msg = BaseActivity.jsonAnalysis.getNotification();
					addNotificaction(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Fetches the URL and hands the body to the shared parser. Because the finally block does the
	 * broadcast and database step, they run on every path, including the NetException thrown when
	 * there is no network or the status is not 200; in those cases ResponseStatus is false and
	 * code keeps its default 1.
	 */
	private void getResult(String strUrl, int iRequestType) throws NetException
	{
		Log.i("fornia", "000Request URL: " + strUrl + " type" + iRequestType);
		synchronized (writeLock)
		{
			boolean bResponseStatus = false;
			InputStream is = null;
			HttpClient httpClient = null;
			HttpEntity entity = null;
			int code = 1;
			String result = null;
			TourApplication application = ((TourApplication)getApplication());
			try 
			{		
				if (!TourApplication.isNetEnable())
				{
					throw new NetException(1);
	            }
				
				httpClient = application.getHttpClient();
				
				Log.v(TAG, "Network open");
			    HttpGet request = new HttpGet();
				// The URI constructor rejects literal spaces, so each space becomes %20; other
				// unsafe characters are passed through as they are.
				strUrl=strUrl.replace(" ", "%20");
				request.setURI(new URI(strUrl));
				Log.v(TAG, "Request URL: " + strUrl);
				Log.i("fornia", "Request URL: " + strUrl);
				HttpResponse resp = httpClient.execute(request);
					
				int statusCode = resp.getStatusLine().getStatusCode();
					
				if(statusCode == 200)
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();	
					resp.getEntity().writeTo(baos);
					byte[] content = baos.toByteArray();
					// Decoded with the platform default charset.
					result = new String(content);

					Log.i("fornia", "Result : " + result);

					try{
						// code comes from the body's "Code" field when it is valid JSON; a missing
						// field or a parse failure leaves it at 1. For example, {"Code":0} gives 0
						// and plain text gives 1.
						if(!TextUtils.isEmpty(result)){
							JSONObject reJsonObject = new JSONObject(result);
							code = reJsonObject.optInt("Code", 1);
						}
					}
					catch(Exception e){}
					// Fills the shared lists that insertDataToDatabase and the heartbeat read
					// next; this is why it must finish before the finally block.
					bResponseStatus = BaseActivity.jsonAnalysis.getAnalysisStatus(result, iRequestType);	
                }
				else
				{
					Log.i("fornia", "Result : " + result + resp + resp.getStatusLine().getStatusCode() + new NetException(0).toString());
					throw new NetException(0);
				}
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (URISyntaxException e) 
			{
				e.printStackTrace();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(is != null)
						is.close();
					
					if(entity != null)
						entity.consumeContent();
					
					if(httpClient != null)
					{
						// Shuts down the connection manager of the client that the application
						// supplied.
						httpClient.getConnectionManager().shutdown();
						httpClient.getConnectionManager().closeExpiredConnections();
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				
				try
				{
					// Sleeps 200 ms while still holding writeLock, which adds a short gap before
					// the next queued request.
					Thread.sleep(200);
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				Log.v(TAG, "Request Type: " + iRequestType);
				Log.v(TAG, "ResponseStatus : " + bResponseStatus);

				Intent intent = new Intent();
				intent.setAction(REQUEST_DATA);
				intent.putExtra("ResponseStatus", bResponseStatus);
				intent.putExtra("RequestType", iRequestType);
				intent.putExtra("code", code);
				sendBroadcast(intent);
				// Called after the broadcast, still inside the lock, so the parsed lists cannot be
				// overwritten by another request while they are stored.
				insertDataToDatabase(iRequestType);
				Log.v(TAG, "----------------------------------Get result end----------------------------------------");
			}
		}
	}
	
	/**
	 * Sends PostParams.params as a URL-encoded UTF-8 form with a new client per call. The
	 * broadcast is sent only from inside the try, so if the network is off or an exception occurs,
	 * listeners get no POST_DATA for this request.
	 */
	private void postResult(String strUrl, int iRequestType) throws NetException
	{
		Log.i("fornia", "postRequest URL: " + strUrl);
		synchronized (writeLock)
		{
			HttpClient httpClient = null;
			HttpResponse resp = null;
			int code = 1;
			TourApplication application = ((TourApplication)getApplication());
			String requestUrl = strUrl;

			try 
			{
				if (!TourApplication.isNetEnable())
				{
					throw new NetException(1);
	            }
				
				Log.v(TAG, "Network open");
			    HttpPost httpRequest = new HttpPost(requestUrl);
				httpRequest.setEntity(new UrlEncodedFormEntity(PostParams.params, "UTF-8"));
				httpClient = new DefaultHttpClient();
				resp = httpClient.execute(httpRequest);
				Intent intent = new Intent();
				intent.setAction(POST_DATA);
				intent.putExtra("RequestType", iRequestType);
				
				// A status other than 200 still broadcasts, with code 1.
				if(resp.getStatusLine().getStatusCode() == 200)
				{
					String strResult = EntityUtils.toString(resp.getEntity());
					Log.d("postResult", strResult);
					if(!TextUtils.isEmpty(strResult)){
						JSONObject reJsonObject = new JSONObject(strResult);
						code = reJsonObject.optInt("Code", 1);
					}
				}
				intent.putExtra("code", code);
				sendBroadcast(intent);
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if(httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Sends a hand-built multipart/form-data body over HttpURLConnection: one text part per entry
	 * in PostParams.params, then the file part if a path was given, then the closing boundary. As
	 * in the other POST, the broadcast is reached only when no exception is thrown.
	 */
	private void postResult(String strUrl, int iRequestType, String filePath) throws NetException 
	{
		Log.i("fornia", "postRequest URL: " + strUrl);
		
		// A random UUID serves as the boundary, so it is very unlikely to appear inside field
		// values or file bytes.
		final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		final String PREFIX = "--";
		final String LINEND = "\r\n";
		final String MULTIPART_FROM_DATA = "multipart/form-data";
		final String CHARSET = "UTF-8";
		synchronized (writeLock)
		{
			TourApplication application = ((TourApplication)getApplication());
			InputStream is = null;
			DataOutputStream outStream = null;
			InputStream in = null;
			HttpURLConnection conn = null;
			
			try 
			{
				if (!TourApplication.isNetEnable())
				{
					throw new NetException(1);
	            }
				
				Log.v(TAG, "Network open");
				URL uri = new URL(strUrl); // 服务器地址
				conn = (HttpURLConnection) uri.openConnection();
				conn.setReadTimeout(10 * 1000); // 读取超时
				conn.setDoInput(true); // 允许输入
				conn.setDoOutput(true); // 允许输出
				conn.setUseCaches(false); // 不允许使用缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setRequestProperty("Charsert", "UTF-8");
				conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
						+ ";boundary=" + BOUNDARY);
				
				StringBuilder sb = new StringBuilder();
				// For the entry userID=5 this writes "--<boundary>", the disposition, type and
				// encoding headers each ending in CRLF, an empty line, then "5" and CRLF.
				for (NameValuePair entry : PostParams.params) 
				{
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					sb.append("Content-Disposition: form-data; name=\""
							+ entry.getName() + "\"" + LINEND);
					sb.append("Content-Type: text/plain; charset=" + CHARSET
							+ LINEND);
					sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
					sb.append(LINEND);
					sb.append(entry.getValue());
					sb.append(LINEND);
				}
				outStream = new DataOutputStream(conn.getOutputStream());
				// getBytes uses the platform default charset, although each part's header declares
				// UTF-8.
				outStream.write(sb.toString().getBytes());

				if (!TextUtils.isEmpty(filePath))
				{
					// The file part's field name is always "uploadfile", and the filename sent is
					// the last path element only.
					File file = new File(DBConst.PATH + filePath);
					StringBuilder fls = null;
					fls = new StringBuilder();
					fls.append(PREFIX);
					fls.append(BOUNDARY);
					fls.append(LINEND);
					fls.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
							+ file.getName() + "\"" + LINEND);

					fls.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);
					fls.append(LINEND);
					outStream.write(fls.toString().getBytes());
					is = new FileInputStream(file);
					// Copies the file in 1024-byte chunks until read returns -1, then ends the
					// part with CRLF before the closing boundary.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) 
					{
						outStream.write(buffer, 0, len);
					}

					outStream.write(LINEND.getBytes());
				}
				
				// 请求结束标志
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
				// The closing delimiter is the boundary with "--" on both sides, which tells the
				// server the body is complete.
				outStream.write(end_data);
				outStream.flush();
				
				Intent intent = new Intent();
				intent.setAction(POST_DATA);
				intent.putExtra("RequestType", iRequestType);
				// Getting the response code sends the request and waits up to the 10-second read
				// timeout.
				int code = 1;
				// 得到响应码
				int res = conn.getResponseCode();
				
				in = conn.getInputStream();
				// Each byte becomes one char, so only single-byte text is decoded correctly; code
				// is parsed from "Code" only on status 200 and otherwise stays 1.
				StringBuilder valUtils = new StringBuilder();
				int ch = 0;
				if (res == 200)
				{
					while((ch = in.read()) != -1)
					{
						valUtils.append((char)ch);
					}
					
					if(!TextUtils.isEmpty(valUtils))
					{	
						JSONObject reJsonObject = new JSONObject(valUtils.toString());
						code = reJsonObject.optInt("Code", 1);
					}
				}
				intent.putExtra("code", code);
				sendBroadcast(intent);
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				try 
				{
					// Each stream is closed here, and the connection is disconnected, whether the
					// exchange succeeded or failed.
					if(is != null)
						is.close();
					if(in != null)
						in.close();
					if (outStream != null)
						outStream.close();
					if(conn != null)
						conn.disconnect();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 将属性数据批量缓存至本地数据库
	 * 
	 * @param type
	 */
	public void insertDataToDatabase(int type)
	{
		LocalDB localDB = LocalDB.getInstance();
		Log.i("service", "iRequestType: " + type);
		
		// Locks the LocalDB singleton so other code that locks the same instance cannot interleave
		// with this batch of updates.
		synchronized (localDB)
		{
			// Each request type selects one of the parser's result lists and writes each item to
			// the database; a type with no case, such as the heartbeat's 43, changes nothing.
			switch (type)
			{
				// Two request types share each of the first three cases and update the same
				// tables.
				case 2:
				case 35:
					List<TSFestival> festivalsInfo = BaseActivity.jsonAnalysis.getFestivalResultList();
					int festivalsSize = festivalsInfo.size();
					Log.i("service", "festival size: " + festivalsSize);
					
					for (int i = 0; i < festivalsSize; ++i)
					{
						localDB.updateFestival(festivalsInfo.get(i));
					}
					
					break;
					
				case 3:
				case 36:
					List<TSTheme> themesInfo = BaseActivity.jsonAnalysis.getThemeResultList();
					int themesSize = themesInfo.size();
					Log.i("service", "theme size: " + themesSize);

					for(int i = 0; i < themesSize; ++i)
					{
						localDB.updateThemeData(themesInfo.get(i));
					}
					
					break;
					
				case 4:
				case 37:
					List<TSRoute> routesInfo = BaseActivity.jsonAnalysis.getRouteResultList();
					int routesSize = routesInfo.size();
					Log.i("service", "route size: " + routesSize);
					
					for(int i = 0; i < routesSize; ++i)
					{
						localDB.updateRoute(routesInfo.get(i));
					}
					
					break;
					
				case 30:
					List<TSViewSpotDetail> ViewSpotsInfo = BaseActivity.jsonAnalysis.getViewSpotDetailResultList();
					int ViewSpotsSize = ViewSpotsInfo.size();
					Log.i("service", "view spot size: " + ViewSpotsSize);
					
					// After storing the items, distances are recalculated from the saved "scene"
					// coordinates; a missing key falls back to "0", which parses to 0.0.
					for(int i = 0; i < ViewSpotsSize; ++i)
					{
						localDB.updateViewSpot(ViewSpotsInfo.get(i));
					}
					// 更新景点距离
					localDB.updateViewSpotDistance(
							Double.valueOf(sharedPrefrences.getString("scene_lat", "0")), 
							Double.valueOf(sharedPrefrences.getString("scene_lng", "0")), 
							false);
					
					break;
					
				case 31:
					List<TSRestaurantDetail> restaurantsInfo = BaseActivity.jsonAnalysis.getRestaurantDetailResultList();
					int restaurantsSize = restaurantsInfo.size();
					Log.i("service", "restuarant size: " + restaurantsSize);
					
					// Same pattern with the "cate" coordinates for restaurants.
					for(int i = 0; i < restaurantsSize; ++i)
					{
						localDB.updateRestaurant(restaurantsInfo.get(i));
					}
					// 更新餐饮距离
					localDB.updateRestaurantDistance(
							Double.valueOf(sharedPrefrences.getString("cate_lat", "0")), 
							Double.valueOf(sharedPrefrences.getString("cate_lng", "0")), 
							false);
					
					break;
					
				case 32:
					List<TSHotelDetail> HotelsInfo = BaseActivity.jsonAnalysis.getHotelDetailResultList();
					int HotelsSize = HotelsInfo.size();
					Log.i("service", "hotel size: " + HotelsSize);
					
					// Same pattern with the "hotel" coordinates.
					for(int i = 0; i < HotelsSize; ++i)
					{
						localDB.updateHotel(HotelsInfo.get(i));
					}
					// 更新酒店距离
					localDB.updateHotelDistance(
							Double.valueOf(sharedPrefrences.getString("hotel_lat", "0")), 
							Double.valueOf(sharedPrefrences.getString("hotel_lng", "0")), 
							false);
					
					break;		
					
				case 33:
					List<TSShoppingDetail> shoppingsInfo = BaseActivity.jsonAnalysis.getShoppingDetailResultList();
					int shoppingsSize = shoppingsInfo.size();
					Log.i("service", "shopping size: " + shoppingsSize);
					
					// Same pattern with the "shopping" coordinates.
					for(int i = 0; i < shoppingsSize; ++i)
					{
						localDB.updateShop(shoppingsInfo.get(i));
					}
					// 更新购物距离
					localDB.updateShoppingDistance(
							Double.valueOf(sharedPrefrences.getString("shopping_lat", "0")), 
							Double.valueOf(sharedPrefrences.getString("shopping_lng", "0")), 
							false);
					
					break;
					
				case 34:
					List<TSEntertainmentDetail> entertainmentsInfo = BaseActivity.jsonAnalysis.getEntertainmentDetailResultList();
					int entertainmentsSize = entertainmentsInfo.size();
					Log.i("service", "entertainment size: " + entertainmentsSize);
					
					// Same pattern with the "amusement" coordinates.
					for(int i = 0; i < entertainmentsSize; ++i)
					{
						localDB.updateEntertainment(entertainmentsInfo.get(i));
					}
					// 更新娱乐距离
					localDB.updateEntertainmentDistance(
							Double.valueOf(sharedPrefrences.getString("amusement_lat", "0")), 
							Double.valueOf(sharedPrefrences.getString("amusement_lng", "0")), 
							false);
					
					break;		
			}
		}
}
	

	private void addNotificaction(String msg) {
		// A null or blank message raises nothing, so a heartbeat with no text stays silent.
		if(msg == null || msg.trim().length() == 0){
			return;
		}
		NotificationManager nm = (NotificationManager)this.getSystemService(Service.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = getString(R.string.xl_notify_from);
		// Removed when tapped, but not by the clear-all action.
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.audioStreamType = -1;
		
		Intent intentNotice = new Intent(this, NotificationActivity.class);
		intentNotice.putExtra("message", msg);
		// The current time in milliseconds, cut to an int, is used both as the request code here
		// and as the notification id below. Calls made in different milliseconds get separate
		// PendingIntents and separate notifications rather than replacing each other.
		// FLAG_ONE_SHOT lets each intent be sent only once.
		PendingIntent pi = PendingIntent.getActivity(this, (int)(System.currentTimeMillis()), intentNotice, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(this, getString(R.string.xl_notify_from), msg, pi);
		
		nm.notify((int)(System.currentTimeMillis()),notification);
	}
	
	/**
	 * Rebuilds the locator and mTimer timers when the system clock is set; the heartbeat timer is
	 * not touched.
	 */
	BroadcastReceiver mSystemTimeChangeBroadcast = new BroadcastReceiver(){	
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) 
			{
				StopTask();
				RefreshTask();
			}
		}		
	};
}
