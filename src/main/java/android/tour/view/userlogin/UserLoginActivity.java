/*
 * Runs the login screen: before the layout is set, it makes sure the database file on external
 * storage exists and carries the version held in the table_version resource, and recopies the file
 * if it does not. It fills the fields from saved preferences. If treasureData.zip lies at the root
 * of external storage, it unpacks the archive on a background thread behind a modal dialog, which
 * the handler closes on message 99. A login click sends request type 38 through the service;
 * DoRecv saves the credentials from that reply and sends type 42, whose reply opens
 * MenuContainerActivity with the user id.
 */
package android.tour.view.userlogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.TourApplication;
import android.tour.db.CopyDBFiletoSDcard;
import android.tour.db.LocalDB;
import android.tour.struct.Info.TSUser;
import android.tour.tools.ImageFileUtil;
import android.tour.view.BaseActivity;
import android.tour.view.container.MenuContainerActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import melvovo.tour.R;

/**
 * UserLoginActivity
 * 
 */
public class UserLoginActivity extends BaseActivity {

	/**
	 * 登陆界面控件
	 */
	private EditText nameET = null;
	private EditText psdET = null;
	private Button loginBT, regBT;

	/**
	 * 用户name psd
	 */
	private String username = "";
	private String userpsd = "";

	/**
	 * userid
	 */
	private String userid = "";

	/**
	 * user信息
	 */
	public ArrayList<TSUser> mQueryEntity = new ArrayList<TSUser>();

	/* 进度条 */
	private static final int PROGRESS_VISIBLE = 201;
	private static final int PROGRESS_GONE = 202;
	private ProgressBar circlepb = null;
	private ProgressDialog pDialog;

	/**
	 * 初始化数据库
	 */
	private void initDataBase() {
		// 将程序内的数据库文件放置到SDCARD
		CopyDBFiletoSDcard copydb = new CopyDBFiletoSDcard(this);
		// Four outcomes follow. With the file and its tables present and a matching version,
		// nothing is done. On a version mismatch or a missing Table_Version, the file is deleted
		// and recopied, and the version is updated. If the file has no tables, it is recopied and
		// a version row is inserted. If there is no file, it is copied and the version is updated.
		LocalDB dbo = null;
		// 查找有无该文件
		if (copydb.checkDBisExists()) {
			// 该文件存在
			// 打开该文件
			dbo = LocalDB.create(getApplicationContext());
			// 判断表是否存在
			if (dbo.IsDBExistTable()) {
				// 判断表是否有Version表
				if (dbo.tabIsExist("Table_Version")) {
					// 查询版本号
					int version = dbo.getVerInfoFromDatabase();
					Log.i("service", "has version table");
					// The bundled version is a string resource parsed on each call, so a
					// non-numeric value throws out of onCreate.
					if (version != Integer.parseInt(getString(R.string.table_version))) {
						// 删除数据库文件
						LocalDB.getInstance();
						// The static db connection is closed before the file is deleted, and
						// LocalDB.create runs only after the copy, so the new handle opens the
						// fresh file.
						LocalDB.db.close();
						copydb.deleDBFile();
						// 拷贝
						copydb.copyFileToSDcard();
						dbo = LocalDB.create(getApplicationContext());
						// 更新版本号
						dbo.updateVerInfoToDatabaseTable(Integer.parseInt(getString(R.string.table_version)));
					}
				} else {
					Log.i("service", "no version table");
					// 重新拷贝并更新版本号
					LocalDB.getInstance();
					LocalDB.db.close();
					copydb.deleDBFile();
					copydb.copyFileToSDcard();
					dbo = LocalDB.create(getApplicationContext());
					dbo.updateVerInfoToDatabaseTable(Integer.parseInt(getString(R.string.table_version)));
				}
			} else {
				// 将文件拷贝到sd卡中
				copydb.copyFileToSDcard();
				dbo = LocalDB.create(getApplicationContext());
				// 插入版本号
				dbo.insertVerInfoToDatabaseTable(Integer.parseInt(getString(R.string.table_version)));
			}
		} else {
			// 将文件拷贝到sd卡中
			copydb.copyFileToSDcard();
			dbo = LocalDB.create(getApplicationContext());
			// 更新版本号
			dbo.updateVerInfoToDatabaseTable(Integer.parseInt(getString(R.string.table_version)));
		}
	}

	/*
	 * 更新UI
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is created with the activity on the UI thread, so the unzip thread posts
			// 99 here instead of touching the dialog itself.
			switch (msg.what) {
			case PROGRESS_VISIBLE:
				showProgressBar();
				break;

			case PROGRESS_GONE:
				hideProgressBar();
				break;
			case 99:
				// pDialog is assigned only when the zip exists, and only Unzip sends 99, which it
				// does only in that case.
				pDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/** 显示加载进度条 */
	private void showProgressBar() {
		circlepb.setVisibility(View.VISIBLE);
	}

	/** 隐藏加载进度条 */
	private void hideProgressBar() {
		circlepb.setVisibility(View.GONE);
	}

	/* 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// This runs before super.onCreate and setContentView on the UI thread, so the screen does
		// not appear until any copy finishes.
		initDataBase();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		initLoginView();
		// 自动登陆
		autoLogin();
		// 导入SD卡中的数据包
		final String tempFilename = Environment.getExternalStorageDirectory().getPath() + "/treasureData.zip";
		File tempFile = new File(tempFilename);
		if (tempFile.exists()) {
			// The dialog is indeterminate and cannot be cancelled; it stays up until Unzip posts
			// 99, whether or not extraction succeeded.
			pDialog = ProgressDialog.show(UserLoginActivity.this, "数据导入", "请等待...", true, false);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					ImageFileUtil fuUtils = new ImageFileUtil();
					UserLoginActivity.this.Unzip(tempFilename,
							Environment.getExternalStorageDirectory() + "/" + fuUtils.FileName + "/treasure/");
				}
			});
			thread.start();
		}
	}

	private void Unzip(String zipFile, String targetDir) {

		ZipInputStream zis = null;
		try {
			int BUFFER = 4096; // 这里缓冲区我们使用4KB，
			String strEntry; // 保存每个zip的条目名称

			// The canonical target path plus a trailing separator is the prefix that every
			// resolved entry path is compared against; an entry such as "../x" resolves outside it
			// and is skipped.
			String basePath = new File(targetDir).getCanonicalPath() + File.separator;
			FileInputStream fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry; // 每个zip条目的实例
			boolean failed = false;

			// Each entry has its own try, so an exception on one entry sets failed while the
			// remaining entries are still extracted.
			while ((entry = zis.getNextEntry()) != null) {
				try {
					Log.i("Unzip: ", "=" + entry);
					int count;
					byte data[] = new byte[BUFFER];
					strEntry = entry.getName();

					// targetDir is built ending in "/", so the entry name is appended directly.
					File entryFile = new File(targetDir + strEntry);
					if (!entryFile.getCanonicalPath().startsWith(basePath)) {
						continue;
					}
					if (entry.isDirectory()) {
						entryFile.mkdirs();
						continue;
					}
					File entryDir = new File(entryFile.getParent());
					if (!entryDir.exists()) {
						entryDir.mkdirs();
					}

					FileOutputStream fos = new FileOutputStream(entryFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					
					try {
						// read returns -1 at the end of the current entry rather than the archive,
						// so this loop copies exactly one file.
						while ((count = zis.read(data, 0, BUFFER)) != -1){
							dest.write(data, 0, count);
						}
						dest.flush();
					} finally {
						dest.close();
					}
				} catch (Exception ex) {
					failed = true;
					ex.printStackTrace();
				}
			}
			zis.close();
			// The archive is deleted only if no entry threw; otherwise it stays, and the next
			// launch finds it and imports again.
			if (!failed) {
				File datafile = new File(zipFile);
				datafile.delete();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
				}
			}
		}
		// This is sent even when the archive could not be opened, so the dialog is dismissed on
		// every path.
		mHandler.sendEmptyMessage(99);
	}
	private void loadingMapData(){
		
	}
	/**
	 * 初始化登陆界面
	 */
	private void initLoginView() {
		nameET = (EditText) findViewById(R.id.et_username);
		psdET = (EditText) findViewById(R.id.et_userpsd);
		loginBT = (Button) findViewById(R.id.bt_login);
		regBT = (Button) findViewById(R.id.bt_reg);

		circlepb = (ProgressBar) findViewById(R.id.loadProgressBar_login);

		// 注册button监听
		regBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(UserLoginActivity.this, RegisterActivity.class);
				startActivity(in);
			}
		});

		// 登陆button监听
		loginBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 设置网络
				if (!TourApplication.isNetEnable()) {
					// The request is not attempted offline; the fields are read only after this
					// check.
					MakeToast(getString(R.string.xl_check_network));
					return;
				}
				// 获取输入框的值
				username = nameET.getText().toString().trim();
				userpsd = psdET.getText().toString().trim();

				// 判断是否为空
				if (username.equals("") || userpsd.equals("")) {
					MakeToast(getString(R.string.xl_no_blank));
				} else {
					// The spinner shown here is hidden by the RemoteException branch below or by
					// DoRecv's failure and type-42 branches.
					mHandler.sendEmptyMessage(PROGRESS_VISIBLE);
					// 设置网络请求类型
					SetURLRequestType(38);
					try {
						// 请求登陆
						getIService().getRequestData(urlSource.getUserLoginUrl(username, userpsd));
					} catch (RemoteException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(PROGRESS_GONE);
						MakeToast(getString(R.string.xl_login_noresponse_error));
					}
				}
			}
		});

	}

	/**
	 * 用户自动登陆
	 */
	private void autoLogin() {
		// 读取用户信息
		TourApplication.s_preferences.Load();
		// Saved credentials are only put into the fields; the user still has to press login.
		String username = TourApplication.s_preferences.getUsername();
		String userpsd = TourApplication.s_preferences.getUserpsd();
		// 已保存用户信息
		if (!username.equals("") && !userpsd.equals("")) {
			// 设置username和userpsd
			nameET.setText(username);
			psdET.setText(userpsd);
		}
	}

	/*
	 * 网络请求回调函数
	 */
	@Override
	public void DoRecv(int type) {
		// 获取用户信息
		if (type == 38) {
			// 得到用户信息
			mQueryEntity = BaseActivity.jsonAnalysis.getUserInfoResultList();
			Calendar cl = new GregorianCalendar();
			Date curentdate = new Date();
			cl.setTime(curentdate);
			// 未返回用户信息
			if (mQueryEntity.size() == 0) {
				// An empty result list is handled first because both later branches read element
				// 0.
				MakeToast(getString(R.string.xl_login_noresponse_error));
				mHandler.sendEmptyMessage(PROGRESS_GONE);
			}
			// 登陆成功
			else if (httpGetResponse) {
				// 保存用户信息
				TourApplication.s_preferences.SetUsername(username);
				TourApplication.s_preferences.SetUserpsd(userpsd);
				// The id from the first result is saved with the credentials and reused below to
				// request the details.
				TourApplication.s_preferences.SetUserID(mQueryEntity.get(0).m_userId);
				TourApplication.s_preferences.Save();

				// 更新天气信息
				TourApplication.updateWanNingWeather();

				// 获得用户详细信息
				SetURLRequestType(42);

				// 读取用户信息
				TourApplication.s_preferences.Load();

				try {
					// 获得用户详细信息
					getIService().getRequestData(urlSource.getUserInfoUrl(mQueryEntity.get(0).m_userId));
				} catch (RemoteException e) {
					mHandler.sendEmptyMessage(PROGRESS_GONE);
				}
			} else {
				// 登陆失败 返回原因
				MakeToast(mQueryEntity.get(0).m_message);
				// 更新进度条状态
				mHandler.sendEmptyMessage(PROGRESS_GONE);
			}

		} else if (type == 42) {

			// 判断是否返回正常结果
			if (httpGetResponse) {
				// 提示登陆成功
				MakeToast(getString(R.string.xl_login_success));
				// 跳转到主界面
				Intent mainAct = new Intent(this, MenuContainerActivity.class);
				// mQueryEntity still holds the type-38 result here, so the id comes from the login
				// reply.
				mainAct.putExtra("userid", mQueryEntity.get(0).m_userId);
				startActivity(mainAct);
				// Finishing removes the login screen, so Back from the main screen does not return
				// to it.
				finish();
			} else {
				// 登陆失败
				MakeToast(getString(R.string.xl_login_noresponse_error));
			}
			// 更新进度条状态
			mHandler.sendEmptyMessage(PROGRESS_GONE);
		}
	}

	/*
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断按键的动作
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// 结束界面
			finish();
			// 退出应用程序
			System.exit(0);
		}
		// 返回父类处理
		return super.onKeyDown(keyCode, event);
	}
}
