/*
 * Shows a pushed notification message as a vertical list of text rows. The message comes from the
 * intent's "message" extra and is split on "@@@". Each part becomes one black, padded TextView
 * with text size 20 inside LV_RouteMain. The back button closes the screen. The click handler also
 * sends other ids to the barcode screen and to the load page.
 */
package android.tour.view;

import android.content.Intent;
import android.os.Bundle;
import android.tour.struct.Push.TSRoute;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;


public class NotificationActivity extends BaseActivity implements View.OnClickListener {

	private Button backbutton;
	private TextView toptext;
	private LinearLayout mRouteListView;
	public static List<TSRoute> mRoutearray = new ArrayList<TSRoute>();
	protected Button m2CodeBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_layout);
		getIntent();
		InitTopHeader();
		initView();
	}
	
	public void InitTopHeader(){
		backbutton=(Button) findViewById(R.id.Navigate01);
		// Only the back button gets this activity as its click listener here.
		backbutton.setOnClickListener(this);
		backbutton.setBackgroundResource(R.drawable.back_selector);
		backbutton.setVisibility(View.VISIBLE);

		toptext=(TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_notify_info));
		
		
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);
	}

	// One row per message part; parts are separated by "@@@"
	@SuppressWarnings("deprecation")
	private void initView() {
		// Clearing first means a rebuild shows only the current message's parts. An empty message
		// still yields one empty row, because split returns a single empty string.
		mRouteListView.removeAllViews();
		
		String str = getIntent().getStringExtra("message");
		String infos[] = str.split("@@@");
		
		for (String info : infos) {
			TextView textView = new TextView(this);
			// Each row fills the list's width and is as tall as its text.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					 ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(params);
			textView.setText(info);
			textView.setPadding(10, 10, 10, 10);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(20);
			textView.setTextColor(getResources().getColor(R.color.solid_black));
			mRouteListView.addView(textView);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.Navigate02:
			i = new Intent().setClass(this, Main2BarCodeActivity.class);
			startActivity(i);
			break;
		case R.layout.route_meeting_item:
			this.startActivity(new Intent(NotificationActivity.this, LoadPageActivity.class));
		default:
			break;
		}
	}



}
