package android.tour.view;

import android.os.Bundle;
import android.tour.com.TencentHttppost;
import android.view.View;

import melvovo.tour.R;

/**
 * The share tab: the same form as PublicShareActivity without a place, so the message starts
 * empty and the post carries the current position. It lives in a tab, so it has no close button.
 */
public class WeiboShareActivity extends PublicShareActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btnClose).setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.share_mblog_view;
	}

	@Override
	protected void sendTencent(String content, String token, String openId, String clientIp,
			String picture) {
		new TencentHttppost().send_tencent_weibo(this, content, WeiBoSyncActivity.TENCENT_APP_KEY,
				token, openId, clientIp, WeiBoSyncActivity.OAUTH_VERSION, WeiBoSyncActivity.SCOPE,
				m_strLon, m_strLat, picture);
	}
}
