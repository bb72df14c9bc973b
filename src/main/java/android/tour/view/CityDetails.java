/*
 * Shows a bundled HTML page for the city passed in the "city" extra, with the city name as the
 * title. onCreate shows a waiting dialog and posts the WebView setup to a Handler. That setup runs
 * after onCreate returns, picks the asset page and configures the WebView. When the page finishes
 * loading, the WebViewClient sends message 0, and the handler dismisses the dialog. The back
 * button only finishes the activity.
 */
package android.tour.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvovo.tour.R;

public class CityDetails extends BaseActivity {
	private WebView webview;
	private TextView text;
	private ProgressDialog mPD;
	public LinearLayout mListView;
	public View mLoadMore;
	/**
	 * Handles message 0 only, by dismissing mPD; it is created on the UI thread, so both the
	 * posted setup and the dismissal run there.
	 */
	private Handler mHandler;
	String city = "";
	String img = "";
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.details);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// 获取Intent对象
		Intent intent = this.getIntent();
		// 获取intent中的Bundle数据对象
		bundle = intent.getExtras();
		// 获取Bundle中的数据，注意类型和key
		city = bundle.getString("city");
		webview = (WebView) findViewById(R.id.webview);
		text = (TextView) findViewById(R.id.text);
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mPD.dismiss();
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Runs after onCreate has finished, so mPD, assigned further down, already exists when
		// page-finished leads to its dismissal.
		mHandler.post(new Runnable() {
			public void run() {
				traffic_sellect();
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// The page is made visible only after it has loaded, then message 0 closes
						// the waiting dialog.
						webview.setVisibility(View.VISIBLE);
						mHandler.sendEmptyMessage(0);
						super.onPageFinished(view, url);
					}
				});
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setVerticalScrollbarOverlay(true);
				WebSettings settings = webview.getSettings();
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			}
		});

		ImageButton img = (ImageButton) findViewById(R.id.btn_back);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CityDetails.this.finish();// 返回上一级

			}
		});

		mPD = new ProgressDialog(this, R.style.progressStyle);
		mPD.show();
		// The custom layout is set after show(), so it replaces the dialog's default content
		// rather than being overridden when the dialog is first created.
		mPD.setContentView(R.layout.progress_waiting);

	}

	/**
	 * Each recognised name loads its own asset page and sets the title. An unrecognised name loads
	 * nothing, so onPageFinished never fires and the waiting dialog stays up.
	 */
	public void traffic_sellect() {
		if (city.equals("武汉")) {
			webview.loadUrl("file:///android_asset/city/wuhan.htm");
			text.setText("武汉");
		}
		if (city.equals("宜昌")) {
			webview.loadUrl("file:///android_asset/city/yichang.htm");
			text.setText("宜昌");
		}
		if (city.equals("黄冈")) {
			webview.loadUrl("file:///android_asset/city/huanggang.htm");
			text.setText("黄冈");
		}
		if (city.equals("恩施")) {
			webview.loadUrl("file:///android_asset/city/enshi.htm");
			text.setText("恩施");
		}
		if (city.equals("荆州")) {
			webview.loadUrl("file:///android_asset/city/jingzhou.htm");
			text.setText("荆州");
		}
		if (city.equals("神农架")) {
			webview.loadUrl("file:///android_asset/city/shennongjia.htm");
			text.setText("神农架");
		}
		if (city.equals("十堰")) {
			webview.loadUrl("file:///android_asset/city/shiyan.htm");
			text.setText("十堰");
		}
		if (city.equals("咸宁")) {
			webview.loadUrl("file:///android_asset/city/xianning.htm");
			text.setText("咸宁");
		}
		if (city.equals("襄阳")) {
			webview.loadUrl("file:///android_asset/city/xiangyang.htm");
			text.setText("襄阳");
		}
		if (city.equals("孝感")) {
			webview.loadUrl("file:///android_asset/city/xiaogan.htm");
			text.setText("孝感");
		}
		if (city.equals("随州")) {
			webview.loadUrl("file:///android_asset/city/suizhou.htm");
			text.setText("随州");
		}
		if (city.equals("黄石")) {
			webview.loadUrl("file:///android_asset/city/huangshi.htm");
			text.setText("黄石");
		}
		if (city.equals("荆门")) {
			webview.loadUrl("file:///android_asset/city/jingmen.htm");
			text.setText("荆门");
		}
		if (city.equals("鄂州")) {
			webview.loadUrl("file:///android_asset/city/ezhou.htm");
			text.setText("鄂州");
		}
		if (city.equals("仙桃")) {
			webview.loadUrl("file:///android_asset/city/xiantao.htm");
			text.setText("仙桃");
		}
		if (city.equals("天门")) {
			webview.loadUrl("file:///android_asset/city/tianmen.htm");
			text.setText("天门");
		}
		if (city.equals("潜江")) {
			webview.loadUrl("file:///android_asset/city/qianjiang.htm");
			text.setText("潜江");
		}
	}

}
