/*
 * Base activity for the tour screens. It binds to TourService when created, registers a
 * TourReceiver while resumed, and routes the three tour broadcast actions to overridable hooks
 * (afterUpdateDistance, PostOver, DoRecv). When the parent is a MenuContainerActivity,
 * startActivity, finish and the back key go through that parent instead of the normal activity
 * stack. Share results arrive at sendWeiboHandler, are stored in static flags, and are reported in
 * a dialog by alertDialogShow once typeWeibo's expected responses are in.
 */
package android.tour.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.tour.com.JsonAnalysis;
import android.tour.com.PostParams;
import android.tour.com.UrlSource;
import android.tour.db.LocalDB;
import android.tour.service.ITourService;
import android.tour.service.TourService;
import android.tour.tools.ImageLoader;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.userlogin.RegisterActivity;
import android.tour.view.userlogin.UserInfoActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

import dalvik.system.VMRuntime;

import melvovo.tour.R;

/**
 * 基础Activity
 */
public class BaseActivity extends Activity{
	
	/**
	 * Static, so one proxy is shared by every BaseActivity instance; it is set only while null in
	 * onServiceConnected and cleared in onServiceDisconnected.
	 */
	private static ITourService iTourService;
	/**
	 * True from onCreate until the first onResume, which uses it to pick the forward animation;
	 * every later resume uses the backward one.
	 */
	public boolean isFirst;
	/**
	 * These two are written only by the receiver's fallback branch, just before DoRecv, so DoRecv
	 * overrides can read them; missing extras give false and 1.
	 */
	protected boolean httpGetResponse;	//http返回成功与失败
	protected int httpGetResponseCode;	//http返回的代码值

	/**
	 * A new receiver is created on each onResume and unregistered in onPause; it is null before
	 * the first resume.
	 */
	private TourReceiver mTourReceiver;
	protected LocalDB db;
	protected ProgressDialog loadDialog = null;
	
	/**
	 * Static, so all activities share a single JsonAnalysis instance.
	 */
	public static JsonAnalysis jsonAnalysis = new JsonAnalysis();
	
	//监听数据post与sendRequest
	public class TourReceiver extends BroadcastReceiver {
		
		/**
		 * The filter registers three actions, so the final else branch handles
		 * "android.intent.action.tour.request" and passes its request type to DoRecv.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("loading", "onReceive:" + intent.getAction());
			if (intent.getAction().equals("android.intent.action.tour.update.distance")) {
				afterUpdateDistance(intent.getIntExtra("UpdateClass", 0));
			} else if (intent.getAction().equals("android.intent.action.tour.post")) {
				// A missing "code" extra reads as 1 and a missing "RequestType" as 0.
				int code = intent.getIntExtra("code", 1);
				int iRequestType = intent.getIntExtra("RequestType", 0);
				PostOver(code, iRequestType);
			} else {
				// The fields are set before DoRecv so the hook sees this response's status and
				// code.
				httpGetResponse = intent.getBooleanExtra("ResponseStatus", false);
				httpGetResponseCode = intent.getIntExtra("code", 1);
				int iRequestType = intent.getIntExtra("RequestType", 0);
				Log.d("wcc", "iRequestType" + iRequestType);
				DoRecv(iRequestType);				
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//restrict memory
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		ImageLoader.disableIgnore();
		isFirst = true;
		Intent navi = new Intent(BaseActivity.this, TourService.class);
		// Binds through the application context; onDestroy must unbind through the same context,
		// or the unbind fails.
		getApplicationContext().bindService(navi, tourServiceConnection, Activity.BIND_AUTO_CREATE);
		db = LocalDB.create(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//注销广播接收者
		if (mTourReceiver != null) {
			unregisterReceiver(mTourReceiver);
		}
	    StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//设置页面切换平移动画
		if (isFirst) {
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isFirst = false;
		} else {//back key
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		//注册广播接收者
		mTourReceiver = new TourReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.tour.request");
		filter.addAction("android.intent.action.tour.post");
		filter.addAction("android.intent.action.tour.update.distance");
		registerReceiver(mTourReceiver, filter);
		StatService.onResume(this);
	}
	
	/**
	 * 加载框
	 */
	protected void showDialog(){
		// The dialog is built lazily and reused until dismissDialog sets it to null; being
		// cancelable, the back key can close it.
		if(loadDialog == null){
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage(getString(R.string.xl_dealing));
			loadDialog.setCancelable(true);
		}
		loadDialog.show();
	};
	/**
	 * 消除加载框
	 */
	protected void dismissDialog(){
		if(loadDialog != null){
			loadDialog.dismiss();
			// Nulling it makes the next showDialog build a new dialog instead of reusing the
			// dismissed one.
			loadDialog = null;
		}
	};
	
	/**
	 * Resolves the class named by an explicit component; an implicit intent, or a name
	 * Class.forName cannot find, gives null.
	 */
	private Class getTargetClass(Intent intent) {
		Class cls = null;
		try {
			if(intent.getComponent() != null) {
				cls = Class.forName(intent.getComponent().getClassName());
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}
	
	/*
	 * 页面跳转处理
	 */
	@Override
	public void startActivity(Intent intent) {
		// An explicit target that is a BaseActivity subclass and not on the exclusion list is
		// launched inside the MenuContainerActivity parent via launchActivity. Excluded screens
		// and targets that are not BaseActivity subclasses start the usual way. Each condition
		// calls getTargetClass again, so Class.forName runs repeatedly.
		if(getTargetClass(intent) != null
				&& BaseActivity.class.isAssignableFrom(getTargetClass(intent))){
			if(getTargetClass(intent) != PublicShareActivity.class
					&& getTargetClass(intent) != UserInfoActivity.class
					&& getTargetClass(intent) != SetPayPwdActivity.class
					&& getTargetClass(intent) != ServiceCenterActivity.class
					&& getTargetClass(intent) != PublicCommentActivity.class
					&& getTargetClass(intent) != WeiBoSyncActivity.class
					&& getTargetClass(intent) != RegisterActivity.class){
				if (getParent() instanceof MenuContainerActivity) {
					MenuContainerActivity meanu = (MenuContainerActivity) getParent();
					meanu.launchActivity(intent);
				}
			}else{
				super.startActivity(intent);
			}
		}else{
			super.startActivity(intent);
		}
	}
	
	/*
	 * 用于 非BaseActivity schedule到BaseActivity 
	 */
	public void standLaunchActivity(Intent intent){
		// Calls the platform startActivity directly, skipping the container routing above.
		super.startActivity(intent);
	}
	
	/*
	 * 返回操作
	 */
	@Override
	public void finish() {
		// Inside a menu container, finishing becomes goBack on the container, so Exit also only
		// goes back in that case.
		if (getParent() instanceof MenuContainerActivity) {
			MenuContainerActivity meanu = (MenuContainerActivity) getParent();
			meanu.goBack();
		} else {
			super.finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean deal = false;
		// Inside a container, the back key is consumed (true) and handled by goBack; other keys,
		// and back outside a container, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getParent() instanceof MenuContainerActivity) {
			MenuContainerActivity meanu = (MenuContainerActivity) getParent();
			meanu.goBack();
			deal =  true;
		} else {
			deal = super.onKeyDown(keyCode, event);
		}
		return deal;
	}
	
	//分享提交微博返回结果弹出新浪腾讯提示操作
    public Handler sendWeiboHandler = new Handler() {
        
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // dialogs can be shown here. What 1000 updates the isSina flags and 1001 the isTencent
        // flags; arg1 0 means success and any other value failure.
        @Override
        public void handleMessage(Message msg) {
        	
        	super.handleMessage(msg);
        	
        	switch (msg.what) {
        	
        		case 1000:	//新浪微博
        			
        			if(msg.arg1 == 0){
        				isSinaResponsed = true;
        				isSinaSuccess = true;
        			}else{
        				isSinaResponsed = true;
        				isSinaSuccess = false;
        			}
        			
        			break;
        			
        		case 1001:	//腾讯微博
        			
        			if(msg.arg1 == 0){
        				isTencentResponsed = true;
        				isTencentSuccess = true;
        			}else{
        				isTencentResponsed = true;
        				isTencentSuccess = false;
        			}
        			break;
        	}
        	
		// Runs for every message, including unknown what values; alertDialogShow decides whether
		// enough responses have arrived.
		alertDialogShow();
        }  
    };
	
	/**
	 * Static, so IsMultiClick measures the gap across all activities, not only this one.
	 */
	private static long m_millisecond;
	/**
	 * One Toast is reused, so a new message replaces the visible text instead of queueing another
	 * toast.
	 */
	private Toast m_Toast;
	/**
	 * Stays -1 until a caller sets it with SetURLRequestType.
	 */
	protected int URLRequestType=-1; 
	protected String TAG="BaseActivity";
	protected UrlSource urlSource = new UrlSource();
	public void SetURLRequestType(int reguesttype){
		this.URLRequestType=reguesttype;
	}
	
	/**
	 * Null or empty messages are ignored, so no toast is shown for them.
	 */
	protected void MakeToast(String msg) {
		if (null == msg) {
			return;
		}
		if("".equals(msg)){
			return;
		}
		if (m_Toast == null) {
			m_Toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		m_Toast.setText(msg);
		m_Toast.setDuration(Toast.LENGTH_SHORT);
		m_Toast.show();
	}

	/**
	 * The timestamp is updated on every call, so the gap is measured from the previous call.
	 * Example: last call at 10000 ms and now 10600 ms gives 600, under 1000, so true. The first
	 * call compares against 0 and returns false.
	 */
	protected boolean IsMultiClick() {
		boolean bRes = false;
		long thisms = System.currentTimeMillis() - m_millisecond;
		m_millisecond = System.currentTimeMillis();
		if (thisms < 1000)// 1秒内
		{
			bRes = true;
		}
		return bRes;
	}

	/**
	 * Prints to standard output, while the two-argument overload logs through Log.v.
	 */
	public static void NaviLog(String msg) {
		System.out.println(msg);
	}
	
	public static void NaviLog(String tag, String msg) {
		Log.v(tag, msg);
	}

	protected void PalyVoice_eco() {
	}

	/**
	 * Stops the service first, then runs the overridden finish.
	 */
	protected void Exit() {
		StopAllService();
		finish();
	}

	protected void StopAllService() {
		Intent naviintent = new Intent(BaseActivity.this, TourService.class);
		// stopService returns true only if a matching service was running and is now stopped.
		boolean b = stopService(naviintent);
		NaviLog("SysMsg", ".. APP Exit " + b);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds through the application context used in onCreate.
		if (tourServiceConnection != null) {
			getApplicationContext().unbindService(tourServiceConnection);
		}
	}

	/**
	 * Each activity instance has its own connection, so each one gets DoAfterServiceOn on connect;
	 * the shared proxy is only wrapped when none exists yet.
	 */
	protected ServiceConnection tourServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			Log.v(TAG, "naviServiceConnection  onServiceConnected");
			if (iTourService == null) {
				iTourService = ITourService.Stub.asInterface(service);
			}
			DoAfterServiceOn();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			Log.v(TAG, "naviServiceConnection  onServiceDisconnected");
			// Clearing the shared static leaves getIService returning null in every instance until
			// a reconnect.
			iTourService = null;
		}
	};

	/**
	 * Hook for subclasses; by the time it runs, getIService returns a non-null proxy.
	 */
	public void DoAfterServiceOn() {	//do something after Service is on
	}

	/**
	 * Returns null before the first connection and after a disconnect.
	 */
	protected ITourService getIService() {
		return iTourService;
	}

	/**
	 * 新浪微博是否已经分享
	 */
	private static boolean isSinaResponsed = false;
	
	/**
	 * 新浪微博是否已经分享成功
	 */
	private static boolean isSinaSuccess = false;
	
	/**
	 * 腾讯微博是否已经分享
	 */
	private static boolean isTencentResponsed = false;
	
	/**
	 * 腾讯微博是否已经分享成功
	 */
	private static boolean isTencentSuccess = false;
	
	/**
	 * 分享的类型，1 为新浪微博，2 为腾讯微博，3为两者
	 */
	protected static int typeWeibo = -1;
	
	/**
	 * 弹出对话框
	 */
	private void alertDialogShow(){
		
		// typeWeibo 1 waits for isSinaResponsed, 2 for isTencentResponsed and 3 for both; -1 or
		// any other value shows nothing. Example for 3: message 1000 with arg1 0 shows nothing
		// yet; then 1001 with arg1 1 shows the success line followed by the failure line.
		AlertDialog.Builder alertDialog;
		
		switch(typeWeibo){
		
		case 1:
			
			if(isSinaResponsed){
				
				if(isSinaSuccess){
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_success));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Resetting all four flags and typeWeibo to -1 makes the next share
							// start from no responses.
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}else{
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_fail));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}
			}
			
			break;
			
		case 2:
			
			if(isTencentResponsed){
				
				if(isTencentSuccess){
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_tencent_mbshare_success));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
					
					alertDialog.create().show();
					
				}else{
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_tencent_mbshare_fail));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
					
					alertDialog.create().show();
					
				}
			}
			
			break;
			
		case 3:
			
			if(isSinaResponsed && isTencentResponsed){
				
				// With both responses in, the four branches cover every success/failure
				// combination, so a dialog is always shown.
				if(isSinaSuccess && isTencentSuccess){
					
					alertDialog = new AlertDialog.Builder(this);
					// Joins the two results with a newline so each appears on its own line.
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_success)+"\n"+
							getString(R.string.xl_tencent_mbshare_success));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}else if(!isSinaSuccess && isTencentSuccess){
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_fail)+"\n"+
							getString(R.string.xl_tencent_mbshare_success));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}else if(isSinaSuccess && !isTencentSuccess){
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_success)+"\n"+
							getString(R.string.xl_tencent_mbshare_fail));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}else{
					
					alertDialog = new AlertDialog.Builder(this);
					alertDialog.setMessage(getString(R.string.xl_sina_mbshare_fail)+"\n"+
							getString(R.string.xl_tencent_mbshare_fail));
					alertDialog.setTitle(getString(R.string.xl_share));
					alertDialog.setPositiveButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							isSinaResponsed = false;
							isSinaSuccess = false;
							isTencentResponsed = false;
							isTencentSuccess = false;
							typeWeibo = -1;
							
							dialog.dismiss();
						}
					});
				
					alertDialog.create().show();
					
				}
			}
			
			break;
			
			default:
				
				break;
		}
		
	}

	/**
	 * Hook called by the receiver with the broadcast's request type, after httpGetResponse and
	 * httpGetResponseCode are set.
	 */
	public void DoRecv(int type){};
	
	/**
	 * 数据提交完成后的后续处理
	 * @param code
	 * @param iRequestType
	 */
	public void PostOver(int code, int iRequestType) {
		// Clears the shared static PostParams.params; overrides that don't call super leave the
		// posted parameters in place.
		PostParams.params.clear();
	}
	
	/**
	 * Hook called with the "UpdateClass" extra, which defaults to 0.
	 */
	public void afterUpdateDistance(int type) {};
}
