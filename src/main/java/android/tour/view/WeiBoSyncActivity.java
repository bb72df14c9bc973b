package android.tour.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.math.BigInteger;
import java.security.SecureRandom;

import melvovo.tour.R;

/**
 * Binds the Tencent weibo account that the share screens post with. The sign-in is a local
 * stand-in: binding makes a random access token and open id on this device and keeps them in the
 * preferences file "weibo"; tapping a bound account unbinds it.
 */
public class WeiBoSyncActivity extends BaseActivity implements View.OnClickListener {

	/** The app's registration with the weibo service (a placeholder, like the map key). */
	public static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
	public static final String OAUTH_VERSION = "2.a";
	public static final String SCOPE = "all";

	private static final String PREFS = "weibo";
	private static final String TENCENT_TOKEN = "tencent_access_token";
	private static final String TENCENT_OPENID = "tencent_openid";

	private Button m_tencentBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibosync);
		m_tencentBtn = (Button) findViewById(R.id.tencent_sync_btn);
		m_tencentBtn.setOnClickListener(this);
		findViewById(R.id.LL_tencent_sync_btn).setOnClickListener(this);
		showTencentState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tencent_sync_btn:
		case R.id.LL_tencent_sync_btn:
			SharedPreferences.Editor edit = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
			if (isTencentBound(this)) {
				edit.clear().commit();
			} else {
				SecureRandom random = new SecureRandom();
				edit.putString(TENCENT_TOKEN, new BigInteger(128, random).toString(16));
				edit.putString(TENCENT_OPENID, new BigInteger(128, random).toString(16));
				boolean saved = edit.commit();
				MakeToast(getString(saved ? R.string.xl_tencentmb__auth_success : R.string.xl_mb_auth_fail));
			}
			showTencentState();
			break;
		default:
			break;
		}
	}

	private void showTencentState() {
		boolean bound = isTencentBound(this);
		m_tencentBtn.setText(bound ? R.string.xl_tencentmb_authed : R.string.xl_mb_auth);
		m_tencentBtn.setBackgroundResource(bound ? R.drawable.tencent_light : R.drawable.tencent_dark);
	}

	public static String getTencentToken(Context context) {
		return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(TENCENT_TOKEN, "");
	}

	public static String getTencentOpenId(Context context) {
		return context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(TENCENT_OPENID, "");
	}

	public static boolean isTencentBound(Context context) {
		return !TextUtils.isEmpty(getTencentToken(context));
	}
}
