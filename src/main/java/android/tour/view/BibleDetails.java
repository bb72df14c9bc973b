/*
 * Shows one bundled travel-tips HTML page in a WebView, picked by the "title" string from the
 * launching intent, with a progress dialog over it until the page loads. onCreate wires the back
 * button, creates a Handler and posts a task that loads the page and installs the WebViewClient.
 * The posted task runs only after onCreate returns, so the dialog created at the end of onCreate
 * already exists by then. When loading finishes, the client sends message 0 and the handler
 * dismisses the dialog.
 */
package android.tour.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import melvovo.tour.R;

public class BibleDetails  extends BaseActivity{
	private WebView webview;
	private TextView text;
	private Bundle bundle;
	private Handler mHandler;
	private ProgressDialog mPD;
	String title="";
	String img="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		setContentView(R.layout.details);
		// The extras come from the launching intent, and the "title" read here is the only input
		// that bible_sellect uses to choose a page.
		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		
		webview = (WebView) findViewById(R.id.webview);
		text = (TextView) findViewById(R.id.text);
		ImageButton img = (ImageButton) findViewById(R.id.btn_back);
		img.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// A Handler built without a Looper argument binds to the thread running onCreate, which is
		// the main thread, so the dismiss runs on the UI thread; only message 0 has an effect.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mPD.dismiss();

					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// The task is queued on the main looper and runs after onCreate finishes, by which time
		// mPD has been assigned below.
		mHandler.post(new Runnable() {

			public void run() {
				bible_sellect();
				webview.setWebViewClient(new WebViewClient() {

					public void onPageFinished(WebView view, String url) {
						//使Webview显示

						webview.setVisibility(View.VISIBLE);
						// This is the only sender of message 0, so the progress dialog closes only
						// when a page has finished loading.
						mHandler.sendEmptyMessage(0);
						super.onPageFinished(view, url);

					}

				});

				webview.getSettings().setJavaScriptEnabled(true);

				webview.setVerticalScrollbarOverlay(true);
				WebSettings settings = webview.getSettings();
				// 自适应屏幕
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			}

		});
		// The dialog is shown before any load starts and stays up until the handler receives
		// message 0.
		mPD = new ProgressDialog(this, R.style.progressStyle);
		mPD.show();
		mPD.setContentView(R.layout.progress_waiting);
	}
	
	public void bible_sellect()
	{
		if(title.equals("澳新风俗与禁忌")){
			webview.loadUrl("file:///android_asset/ao1.html");
		
		}
		if(title.equals("飞行宝典：随身6件宝")){
			webview.loadUrl("file:///android_asset/fei2.html");
		
		}
		if(title.equals("港澳风俗与禁忌")){
			webview.loadUrl("file:///android_asset/gang3.html");
		
		}
		if(title.equals("各国交通规则")){
			webview.loadUrl("file:///android_asset/ge4.html");
		
		}
		if(title.equals("各国禁带物品一览")){
			webview.loadUrl("file:///android_asset/geguo5.html");
		
		}
		if(title.equals("韩国旅行风俗禁忌")){
			webview.loadUrl("file:///android_asset/han6.html");
		
		}
		if(title.equals("健康指南：秋游穿衣顾问")){
			webview.loadUrl("file:///android_asset/jian7.html");
		
		}
		if(title.equals("立冬后旅游：御寒进补功课做齐")){
			webview.loadUrl("file:///android_asset/li8.html");
		
		}
		if(title.equals("旅行自救小技巧")){
			webview.loadUrl("file:///android_asset/lv9.html");
		
		}
		if(title.equals("旅游如何防雷击伤")){
			webview.loadUrl("file:///android_asset/lv10.html");
		
		}
		if(title.equals("旅游途中遭遇地震避险常识")){
			webview.loadUrl("file:///android_asset/lv11.html");
		
		}
		if(title.equals("旅游遇到洪水如何摆脱")){
			webview.loadUrl("file:///android_asset/lv12.html");
		
		}
		if(title.equals("欧美酒店有规矩")){
			webview.loadUrl("file:///android_asset/ou13.html");
		
		}
		if(title.equals("秋游注意事项：老人秋游须防急症")){
			webview.loadUrl("file:///android_asset/qiu14.html");
		
		}
		if(title.equals("日本风俗与禁忌")){
			webview.loadUrl("file:///android_asset/ri15.html");
		
		}
		if(title.equals("如何避免购物纠纷")){
			webview.loadUrl("file:///android_asset/ru16.html");
		
		}
		if(title.equals("四季中哪些人不适宜出游")){
			webview.loadUrl("file:///android_asset/si17.html");
		
		}
		if(title.equals("西藏旅行的装备")){
			webview.loadUrl("file:///android_asset/xi18.html");
		
		}
		if(title.equals("洗温泉时的注意事项")){
			webview.loadUrl("file:///android_asset/xi19.html");
		
		}
		if(title.equals("新春旅行贴士：2010年出境旅游风向标")){
			webview.loadUrl("file:///android_asset/xin20.html");
		
		}
		if(title.equals("新颖独特的旅游用品")){
			webview.loadUrl("file:///android_asset/xin21.html");
		
		}
		if(title.equals("中东风俗与禁忌")){
			webview.loadUrl("file:///android_asset/zhong22.html");
		
		}
		if(title.equals("自驾车秋游装备注意事项之完全手册")){
			webview.loadUrl("file:///android_asset/zi23.html");
		
		}
	
	
	}
}
