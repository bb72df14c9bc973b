/*
 * Creates or edits a team. When the starting intent has an id, the form is prefilled and titled
 * for editing; otherwise the team is sent with id -1. saveTeam validates the fields, appends them
 * to the static PostParams.params list and posts them with the cropped picture through the
 * service. PostOver handles reply type 78, requesting type 75 and finishing with RESULT_OK on code
 * 0. Tapping the picture opens album pick or camera capture, both followed by a 128x128 crop saved
 * as a timestamped JPEG, while myHandler strips characters matched by regEx from the name.
 */
package android.tour.zxing.view.treasure;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.db.DBConst;
import android.tour.service.ITourService;
import android.tour.tools.ImageLoader;
import android.tour.view.BaseActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

@SuppressLint("ParserError")
public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {
	private int mapId;

	private EditText mTeamNameEditText, mTeamPwd, mTeamPwdRe;
	private Button mSaveTeamBtn;
	private Button mTitleBackBtn;

	// 底层通信对象
	protected ITourService mTourService;
	private UrlSource mUrlSource;
	protected boolean isStop = true;
	public Boolean isPause = true; // 是否退出线程请求
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();

	// 图片处理的异步调用
	public ImageLoader mImageLoader;

	// 等待对话框
	ProgressDialog loadDialog = null;

	// 队伍信息
	private String mTeamId = "";
	private String mTeamName, mTeamPassword, mTeamPhoto;
	ImageView headImageView = null; // 头像

	// 队伍头像相关
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	public static final int PHOTOGRAPH = 1;
	public static final int PHOTOZOOM = 2;
	public static final int PHOTORESULT = 3;
	private String ImageName;

	private String cutedImage;

	int height;

	protected int mScrollY;

	/**
	 * The class holds ASCII and full-width punctuation; one match triggers removal of every
	 * matching character.
	 */
	private String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	private Pattern p = Pattern.compile(regEx);

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.create_team);
		// mapId is 0 when the extra is absent, and it is sent as mapID on save.
		mapId = getIntent().getIntExtra("mapId", 0);

		/**
		 * 获取控件
		 */
		mTeamNameEditText = (EditText) findViewById(R.id.team_name);

		// 队伍名称中出现特殊字符时将其去掉
		mTeamNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Matcher m = p.matcher(mTeamNameEditText.getText().toString());
				if (m.find()) {
					// The text is changed through the handler rather than inside afterTextChanged;
					// the resulting setText fires this watcher again, finds no match and stops.
					myHandler.sendEmptyMessage(3);
				}
			}

		});

		mTeamPwd = (EditText) findViewById(R.id.team_pwd);
		mTeamPwdRe = (EditText) findViewById(R.id.team_pwd_re);
		mSaveTeamBtn = (Button) findViewById(R.id.save_team);
		mSaveTeamBtn.setOnClickListener(this);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		mUrlSource = new UrlSource();

		mImageLoader = new ImageLoader(this);
		headImageView = (ImageView) findViewById(R.id.team_image);
		if (getIntent().getStringExtra("id") != null) {
			mTeamId = getIntent().getStringExtra("id");
			mTeamName = getIntent().getStringExtra("name");
			mTeamPassword = getIntent().getStringExtra("pwd");
			// In edit mode, the password fills both password fields, so the match check passes
			// until the user edits one of them.
			mTeamPhoto = getIntent().getStringExtra("Photo");

			mTeamNameEditText.setText(mTeamName);
			mTeamPwd.setText(mTeamPassword);
			mTeamPwdRe.setText(mTeamPassword);
		}
		if (mTeamId != "") {
			TextView tView = (TextView) findViewById(R.id.NavigateTitle);
			tView.setText(getString(R.string.xl_edit_team));
		} else {
			TextView tView = (TextView) findViewById(R.id.NavigateTitle);
			tView.setText(getString(R.string.xl_new_team));
		}
		headImageView.setOnClickListener(this);
		// A URL is present only when editing a team that already has a photo; it loads
		// asynchronously into headImageView.
		if (!TextUtils.isEmpty(mTeamPhoto)) {
			showTeamPhoto();
		}
	}

	public static String getStringToday() {
		Date currentTime = new Date();
		// The name has second resolution, so two images made within the same second get the same
		// file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 保存队伍信息: 获取队伍信息,并进行校验
	 * 
	 */
	private void saveTeam() {
		String teamName = mTeamNameEditText.getText().toString().trim();
		String teamPwd = mTeamPwd.getText().toString();
		String teamPwdRe = mTeamPwdRe.getText().toString();
		// The bounds are exclusive: the name needs 1 to 20 characters after trimming and the
		// password 6 to 20, so a 5-character password fails because 5 > 5 is false.
		if (!checkInput(teamName, 0, 21)) {
			MakeToast(getString(R.string.xl_team_name_error));
		} else if (!checkInput(teamPwd, 5, 21)) {
			MakeToast(getString(R.string.xl_pwd_too_short));
		} else if (!teamPwd.equals(teamPwdRe)) {
			MakeToast(getString(R.string.xl_pwd_not_match));
		} else if (teamName.equals(mTeamName) && teamPwd.equals(mTeamPassword) && !TextUtils.isEmpty(mTeamPhoto)) {
			MakeToast(getString(R.string.xl_change_nothing));
		} else {
			showDialog();
			SetURLRequestType(78);
			String userID = TourApplication.s_preferences.getUserID();
			// 新建队伍时队伍id为-1
			if (mTeamId == "") {
				// The -1 is stored in mTeamId, so a second save in this activity sends -1 again.
				mTeamId = "-1";
			}
			// The fields go into the static PostParams.params list rather than being passed to
			// postFile; cutedImage is null if no picture was cropped.
			PostParams.params.add(new BasicNameValuePair("teamID", mTeamId));
			PostParams.params.add(new BasicNameValuePair("name", teamName));
			PostParams.params.add(new BasicNameValuePair("password", teamPwd));
			PostParams.params.add(new BasicNameValuePair("userID", userID));
			PostParams.params.add(new BasicNameValuePair("mapID", mapId + ""));
			try {
				getIService().postFile(mUrlSource.CreateTeam(), cutedImage);
			} catch (RemoteException e) {
				e.printStackTrace();
				dismissDialog();
			}
		}
	}

	/**
	 * 校验输入的信息
	 * 
	 */
	private boolean checkInput(String str, int minLength, int maxLength) {
		// Both limits are strict, e.g. minLength 0 and maxLength 21 accept lengths 1 through 20.
		return str.length() > minLength && str.length() < maxLength;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.save_team:
			saveTeam();
			break;
		case R.id.team_image:
			String[] lang = new String[] { getString(R.string.xl_user_photo_album),
					getString(R.string.xl_user_camera) };
			new AlertDialog.Builder(this).setTitle(getString(R.string.xl_set_user_photo))
					.setItems(lang, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 is the album; any other index takes a photo with the camera.
							if (which == 0) {
								Intent intent = new Intent(Intent.ACTION_PICK, null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
								startActivityForResult(intent, PHOTOZOOM);
							} else {
								// The file name is kept in a field so that onActivityResult can
								// rebuild the camera's output path.
								ImageName = "/" + getStringToday() + ".jpg";
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(DBConst.PATH, ImageName)));
								startActivityForResult(intent, PHOTOGRAPH);
							}
						}
					}).show();
			break;
		default:
			break;
		}

	}

	// 结束访问操作 判断是否成功
	@Override
	public void PostOver(int iOkNot, int iRequestType) {
		super.PostOver(iOkNot, iRequestType);

		// 创建组队
		if (iRequestType == 78) {
			dismissDialog();
			// Code 0 sends the type-75 request and finishes with RESULT_OK, code 4 shows the
			// name-exists message, and any other code shows a failure message.
			if (iOkNot == 0) {
				try {
					// 设置网络请求类型
					SetURLRequestType(75);
					// 队伍信息
					String userId = TourApplication.s_preferences.getUserID();
					getIService().getRequestData(mUrlSource.isInTeam(userId));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				MakeToast(getString(R.string.xl_save_success));
				this.setResult(RESULT_OK);
				this.finish();
			} else if (iOkNot == 4) {
				MakeToast(getString(R.string.xl_team_name_exist));
			} else {
				MakeToast(getString(R.string.xl_save_failure));
			}
		}
	}

	// 从相机或相册获取队伍头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// NONE equals 0, the value of RESULT_CANCELED, so cancelled picks, captures and crops are
		// ignored.
		if (resultCode != NONE) {
			if (requestCode == PHOTOGRAPH) {
				// With EXTRA_OUTPUT set, the camera result is read from the file named at capture
				// time, not from data.
				File picture = new File(DBConst.PATH + ImageName);
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data != null) {
				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(data.getData());
				}
				if (requestCode == PHOTORESULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						saveBitmapToSD(photo);
						// Clearing mTeamPhoto marks the picture as changed for saveTeam's
						// nothing-changed check.
						mTeamPhoto = "";
						headImageView.setImageBitmap(photo);
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void startPhotoZoom(Uri uri) {

		// With return-data set, the cropped 128x128 bitmap comes back in the "data" extra, which
		// the PHOTORESULT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESULT);
	}

	// 展示头像
	private void showTeamPhoto() {
		final String url = mTeamPhoto;
		// A cached bitmap is shown through message 5; otherwise the loader's callback sets the
		// image and fills the cache.
		if (allImage.get(url) != null) {
			myHandler.sendEmptyMessage(5);
		} else {
			mImageLoader.loadImg(url, new ImageLoader.ImageCallback() {

				@Override
				public void refresh(String url, int precent) {

				}

				@Override
				public void refresh(Bitmap bitmap) {
					if (bitmap != null) {
						headImageView.setImageBitmap(bitmap);
						allImage.put(url, bitmap);
					}
				}

			}, 4);
		}

	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 5 shows the cached team photo if it has not been recycled; message 3 strips
			// the punctuation from the name.
			if (msg.what == 5) {
				Bitmap bmp = allImage.get(mTeamPhoto);
				if (bmp != null && !bmp.isRecycled()) {
					headImageView.setImageBitmap(bmp);
				}
			} else if (msg.what == 3) {
				mTeamNameEditText.setText(mTeamNameEditText.getText().toString().replaceAll(regEx, ""));
				// setText moves the cursor to the start, so it is placed back at the end.
				mTeamNameEditText.setSelection(mTeamNameEditText.getText().length());
			}

		}
	};

	@Override
	protected void onDestroy() {
		// 释放图片占用的内存
		for (Bitmap image : allImage.values()) {
			// Cached bitmaps are recycled, and the cropped JPEG is deleted only at destroy, after
			// any post that used it.
			if (image != null && !image.isRecycled()) {
				image.recycle();
			}
		}
		File file = new File(DBConst.PATH + cutedImage);
		if (file.exists()) {
			file.delete();
		}
		allImage.clear();
		super.onDestroy();
	}

	private void saveBitmapToSD(Bitmap bitmap) {
		// Each crop overwrites cutedImage with a new timestamped name, so only the latest file is
		// posted and deleted on destroy.
		cutedImage = "/" + getStringToday() + ".jpg";
		File f = new File(DBConst.PATH + cutedImage);
		OutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
