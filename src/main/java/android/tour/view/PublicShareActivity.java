/*
 * Lets the user edit a short message, optionally attach a camera photo, and post it with
 * coordinates to Tencent weibo. onCreate pre-fills the text from the intent and takes the
 * coordinates from the extras or the current position. It also opens WeiBoSyncActivity when no
 * Tencent binding exists, and onResume refreshes the binding icon. send() checks the text and the
 * binding, then posts on a background thread through sendTencent and signals m_handler, which
 * closes the progress dialog and re-enables the button. getLayoutId and sendTencent are protected
 * so a subclass can change the layout or the posting call.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.tour.com.TencentHttppost;
import android.tour.com.TourApplication;
import android.tour.db.DBConst;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import melvovo.tour.R;

/**
 * Shares a place to Tencent weibo: the message starts as the place's name (extra "Name"), an
 * optional camera picture goes along, and the post carries the coordinates (extras "Lat"/"Lon",
 * Float or Double; the current position without them). The result comes back to
 * sendWeiboHandler (1001), whose dialog says how it went.
 */
public class PublicShareActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only drives the remaining-characters counter and does not cut the text, so the counter goes
	 * negative. For example, 150 characters show -10.
	 */
	private static final int MAX_LENGTH = 140;
	/**
	 * PHOTOGRAPH is a request code for startActivityForResult, while SEND_OVER is a handler
	 * message code. They travel different paths, so sharing the value 1 does not mix them up.
	 */
	private static final int PHOTOGRAPH = 1;
	private static final int SEND_OVER = 1;

	private EditText m_etWeibo;
	private TextView m_tvLimit;
	private ImageView m_ivPicture;
	private View m_btnDelPic;
	private Button m_btnSend;
	private Button m_btnTencent;
	protected String m_strLat;
	protected String m_strLon;
	private String m_strPicture;
	/**
	 * Every capture writes this same file. m_strPicture is set to the path only after a capture
	 * has produced a bitmap.
	 */
	private final String m_strPhotoPath = DBConst.PATH + "/weibo_share.jpg";

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views. The posting thread only sends SEND_OVER to it.
	 */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SEND_OVER) {
				dismissDialog();
				// Runs once sendTencent has returned, whatever the post's result, so the button
				// comes back after each attempt.
				m_btnSend.setEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		m_etWeibo = (EditText) findViewById(R.id.ET_Weibo);
		m_tvLimit = (TextView) findViewById(R.id.tv_text_limit);
		m_ivPicture = (ImageView) findViewById(R.id.IV_Weibo);
		m_btnDelPic = findViewById(R.id.ivDelPic);
		m_btnSend = (Button) findViewById(R.id.btnSend);
		m_btnTencent = (Button) findViewById(R.id.tencent_sync_btn);
		m_btnSend.setOnClickListener(this);
		m_btnTencent.setOnClickListener(this);
		m_btnDelPic.setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.llImage).setOnClickListener(this);

		m_etWeibo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, a 12-character name shows 140 - 12 = 128.
				m_tvLimit.setText(String.valueOf(MAX_LENGTH - s.length()));
			}
		});
		String name = getIntent().getStringExtra("Name");
		// The watcher is already attached, so this setText fills in the counter before any typing.
		m_etWeibo.setText(name == null ? "" : name);
		// Puts the cursor after the pre-filled name so that typing appends to it.
		m_etWeibo.setSelection(m_etWeibo.getText().length());

		// The current position is given in microdegrees and is only used when the extra is
		// missing. For example, 39904200 becomes 39.9042.
		m_strLat = getCoord("Lat", TourApplication.GetCurrentPosition().getLatitudeE6());
		m_strLon = getCoord("Lon", TourApplication.GetCurrentPosition().getLongitudeE6());
		((TextView) findViewById(R.id.TV_Position)).setText(m_strLat + "," + m_strLon);

		// The share screen stays open underneath; onResume updates the icon when the user comes
		// back.
		if (!WeiBoSyncActivity.isTencentBound(this)) {
			goSync();
		}
	}

	protected int getLayoutId() {
		return R.layout.sharetoweibo;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume so the icon reflects a binding just made in WeiBoSyncActivity.
		m_btnTencent.setBackgroundResource(WeiBoSyncActivity.isTencentBound(this)
				? R.drawable.tencent_light : R.drawable.tencent_dark);
	}

	// The extras come as Float from one caller and as Double from the others.
	private String getCoord(String key, int e6) {
		Bundle extras = getIntent().getExtras();
		// Bundle.get returns the boxed extra whatever its type, so both Float and Double pass the
		// Number test and are printed as they are. A missing bundle or key falls back to the
		// position divided by 1E6.
		Object value = extras == null ? null : extras.get(key);
		return String.valueOf(value instanceof Number ? value : e6 / 1E6);
	}

	private void goSync() {
		MakeToast(getString(R.string.xl_notice_mblogin));
		startActivity(new Intent(this, WeiBoSyncActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.tencent_sync_btn:
			startActivity(new Intent(this, WeiBoSyncActivity.class));
			break;
		case R.id.btnSend:
			send();
			break;
		case R.id.llImage:
			// Creates the folder first so the camera app has somewhere to write m_strPhotoPath.
			new File(DBConst.PATH).mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full picture to this file. That is why
			// onActivityResult reads the path and ignores the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(m_strPhotoPath)));
			startActivityForResult(intent, PHOTOGRAPH);
			break;
		case R.id.ivDelPic:
			m_strPicture = null;
			m_ivPicture.setImageResource(R.drawable.sharing_photo);
			m_btnDelPic.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves any earlier picture attached.
		if (requestCode == PHOTOGRAPH && resultCode == RESULT_OK) {
			Bitmap bitmap = TencentHttppost.compressWeiboPhoto(m_strPhotoPath);
			// m_strPicture takes the path only when a bitmap could be made from the file.
			if (bitmap != null) {
				m_strPicture = m_strPhotoPath;
				m_ivPicture.setImageBitmap(bitmap);
				m_btnDelPic.setVisibility(View.VISIBLE);
			}
		}
	}

	private void send() {
		// The trimmed text is both checked and sent, so whitespace-only input counts as empty.
		final String content = m_etWeibo.getText().toString().trim();
		if (content.length() == 0) {
			MakeToast(getString(R.string.xl_input_content) + getString(R.string.xl_can_not_empty));
			return;
		}
		// Checked again here because the binding may still be missing, or may have been removed,
		// since onCreate.
		if (!WeiBoSyncActivity.isTencentBound(this)) {
			goSync();
			return;
		}
		final String token = WeiBoSyncActivity.getTencentToken(this);
		final String openId = WeiBoSyncActivity.getTencentOpenId(this);
		// The text, token, open id and picture are copied into finals for the thread. The
		// coordinates are read from the fields inside sendTencent.
		final String picture = m_strPicture;
		// 2: Tencent only, so alertDialogShow answers after message 1001.
		typeWeibo = 2;
		showDialog();
		// Stays disabled until SEND_OVER arrives, so a second tap cannot start a second post.
		m_btnSend.setEnabled(false);
		new Thread() {
			@Override
			public void run() {
				// getClientIp also runs on this thread, keeping the interface scan off the main
				// thread.
				sendTencent(content, token, openId, getClientIp(), picture);
				m_handler.sendEmptyMessage(SEND_OVER);
			}
		}.start();
	}

	protected void sendTencent(String content, String token, String openId, String clientIp,
			String picture) {
		// Passes longitude before latitude, in the argument order send_tencent_weibo takes.
		new TencentHttppost().send_tencent_weibo(this, content, WeiBoSyncActivity.TENCENT_APP_KEY,
				token, openId, clientIp, WeiBoSyncActivity.OAUTH_VERSION, WeiBoSyncActivity.SCOPE,
				m_strLon, m_strLat, picture);
	}

	// The device's own IPv4 address, which the weibo post names as clientip.
	private static String getClientIp() {
		try {
			// Returns the first non-loopback IPv4 address in interface order; IPv6 addresses are
			// skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The loopback address is returned when no such address exists or when reading the
		// interfaces throws SocketException.
		return "127.0.0.1";
	}
}
