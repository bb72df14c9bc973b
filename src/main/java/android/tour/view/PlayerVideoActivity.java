/*
 * Lists the videos or audio clips passed in the intent as tappable rows and hands the tapped one
 * to whichever installed app handles its media type. The "type" extra picks the mode: "video"
 * fills mVideoList, and any other value fills mVoiceList. A row's position in mMediaListView
 * doubles as its index into the filled list. Video addresses are re-encoded by getEncodingUrl
 * before opening, while audio addresses are opened as given.
 */
package android.tour.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.net.URLEncoder;
import java.util.ArrayList;

import melvovo.tour.R;

public class PlayerVideoActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitle;
	private Button mTitleBackBtn ; 
	private ArrayList<TSVedio> mVideoList = new ArrayList<TSVedio>() ; 
	private ArrayList<TSVoice> mVoiceList = new ArrayList<TSVoice>() ;  
	private LinearLayout mMediaListView ; 
	private String mFrom ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_video);
		// 开启动画效果
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		Intent intent = getIntent() ; 
		// Read before any view setup, because both the title and which list gets filled depend on
		// it.
		mFrom = intent.getStringExtra("type") ; 
		// 拿到控件
		mTitle = (TextView) findViewById(R.id.NavigateTitle);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish() ; 
			}
		});
		// 获得相应的数据
		Bundle extras = intent.getExtras();
		if(mFrom.equals("video")){
			mTitle.setText(getString(R.string.xl_video));
			// Only one list is replaced; the other keeps its empty initial value.
			mVideoList = extras.getParcelableArrayList("list");
		}else{
			mTitle.setText(getString(R.string.xl_audio));
			mVoiceList = extras.getParcelableArrayList("list");
		}
		
		initView() ; 
	}
	private void initView() {
		mMediaListView = (LinearLayout) findViewById(R.id.media_list_view) ; 
		// Summing both sizes therefore gives the length of the one filled list; each row shows
		// that item's m_strName and reports clicks to this activity.
		for(int i = 0 ; i < mVideoList.size() + mVoiceList.size(); i++){
			View convertView = LayoutInflater.from(this).inflate(R.layout.media_item, null);
			convertView.findViewById(R.id.item_view).setOnClickListener(this);
			if(mFrom.equals("video"))
				((TextView)convertView.findViewById(R.id.item_text)).setText(mVideoList.get(i).m_strName) ; 
			else
				((TextView)convertView.findViewById(R.id.item_text)).setText(mVoiceList.get(i).m_strName) ; 
			mMediaListView.addView(convertView) ; 
		}
	}
	/*
	 * URLEncoder会把/也编码，所以只对地址中的文件名称（不含扩展名）进行编码
	 */
	public String getEncodingUrl(String urlstr) {
		// The address needs a slash and a dot in its last segment, or substring throws. For "x/my
		// clip.mp4" the result is "x/my%20clip.mp4".
		int start = urlstr.lastIndexOf("/") ;
		String urlPrefix = urlstr.substring(0, start) ; 
		String urlStr = urlstr.substring(start + 1) ; 
		String imgUrl = urlStr.substring(0,urlStr.lastIndexOf(".")) ;  
		String type = urlStr.substring(urlStr.lastIndexOf(".")) ; 
		String tempUrl = null  ; 
		// URLEncoder produces form encoding, which turns spaces into "+", so they are changed to
		// "%20" for use in a path.
		tempUrl = urlPrefix + "/" + URLEncoder.encode(imgUrl).replace("+", "%20") + type ; 
		return tempUrl ; 
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_view:
			String url ;
			// ACTION_VIEW with a wildcard MIME type lets the system pick an installed player.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if(mFrom.equals("video")){
				// Relies on the clicked item_view being the row added in initView, so its child
				// position matches its list position.
				TSVedio tVedio = mVideoList.get(mMediaListView.indexOfChild(v)) ; 
				url = tVedio.m_strAddres ; 
				intent.setDataAndType( Uri.parse(getEncodingUrl(url)),"video/*");
			}else{
				TSVoice tVoice = mVoiceList.get(mMediaListView.indexOfChild(v)) ; 
				url = tVoice.m_strAddres ; 
				// Audio addresses are parsed without encoding.
				intent.setDataAndType( Uri.parse(url),"audio/*");
			}
			startActivity(intent);
			break;
		case R.id.Navigate02:
			Intent intent2 = new Intent().setClass(PlayerVideoActivity.this,
					Main2BarCodeActivity.class);
			startActivity(intent2);
			break;
		}
	}
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
