/*
 * Shows the theme list as rows, each with a title, an introduction and up to three spot pictures.
 * onResume recreates the image loader when needed and, when the list view is empty, shows a
 * loading view and calls GetThemetourData. GetThemetourData fills the static mThemetourarrray from
 * the local database when it is empty, starts TourService, asks it in the background for newer
 * themes, then posts UPDATASCREEN so that InitThemetourListView builds the rows. onPause recycles
 * the rounded bitmaps and empties the views and the list, unless a row was just tapped. In that
 * case everything is kept for ThemeDetailActivity, which reads the static list by index.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.db.LocalDB;
import android.tour.service.ITourService;
import android.tour.service.TourService;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSTheme;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvovo.tour.R;

/**
 * 主题推荐主界面
 * **/
public class ThemeRecommendActivity extends BaseActivity implements View.OnClickListener{
	
	private ScrollView    mThemetourSV;
	private LinearLayout    mThemetourListView;
	/**
	 * Static so that ThemeDetailActivity can read a theme by position; RecycleBMP clears it unless
	 * bisclick is set.
	 */
	public static  List<TSTheme>  mThemetourarrray;
	/**
	 * Every rounded bitmap shown in the rows, kept so RecycleBMP can free them.
	 */
	public ArrayList<Bitmap> listBitmaps = new ArrayList<Bitmap>(); 
	/**
	 * Set by onClick before a theme is opened and reset by RecycleBMP; while it is true, a pause
	 * keeps the bitmaps, views and static list.
	 */
	private boolean bisclick=false;
	
	private ImageLoader mImageLoader;
	/**显示大标题*/
	private TextView toptext;
	private ITourService mTourService;
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.themerecommend);       
		InitTopHeader();		
		InitView();
    }
    @Override
    protected void onResume() {
		super.onResume();
		// db is fetched from the singleton again on every resume.
		db=LocalDB.getInstance();
		
		if(mImageLoader==null)
		{
			mImageLoader = new ImageLoader(getApplicationContext());
		}

		// Zero children means either the first start or that RecycleBMP emptied the view on the
		// last pause; views kept after a tap skip the reload.
		if(mThemetourListView.getChildCount()==0)
    	{
			// Placeholder shown until InitThemetourListView removes all views and adds the rows.
			mThemetourListView.addView(LayoutInflater.from(this).inflate(R.layout.next_page_s, null));
    		GetThemetourData();
    	}   
    }
    
    @Override   
	protected void onPause() {   
		super.onPause();		
		RecycleBMP();
		// Dropped here and rebuilt in onResume before any row is built again.
		mImageLoader = null; 
	}
    /**顶部标题*/
	public void InitTopHeader()
	{
		toptext=(TextView)findViewById(R.id.NavigateTitle);
		toptext.setText("主题推荐");
	}	
	/**视图初始化*/
	public void InitView()
	{		
		mThemetourSV = (ScrollView) findViewById(R.id.SV_themetour);
		mThemetourListView = (LinearLayout) findViewById(R.id.LV_themetour);	
	}
	
	
	/**显示主题推荐*/
	public void InitThemetourListView()
	{	
		mThemetourListView.removeAllViews();
		for(int i=0;i<mThemetourarrray.size();i++)
		{
			View convertView = LayoutInflater.from(this).inflate(R.layout.scene_listitem_norate, null);	
			TSTheme tthemetour = mThemetourarrray.get(i);
			convertView.setTag(i);
			convertView.findViewById(R.id.item_view).setOnClickListener(this);
			
			TextView stheme_title=(TextView)convertView.findViewById(R.id.scene_title);
			stheme_title.setText(tthemetour.m_strName);
			
			TextView stheme_content=(TextView)convertView.findViewById(R.id.scene_content);
			stheme_content.setText(tthemetour.m_strIntroduce);
			
			final ImageView image1 = (ImageView)convertView.findViewById(R.id.item_image1);
			final ImageView image2 = (ImageView)convertView.findViewById(R.id.item_image2);
			final ImageView image3 = (ImageView)convertView.findViewById(R.id.item_image3);
			
			// Walks every spot but loads pictures only for the first three, one per image slot.
			for(int j=0;j<tthemetour.m_lisTourDetail.size();j++){
				if(j<3){
					TSViewSpotDetail te = db.selectViewSpotDetail(tthemetour.m_lisTourDetail.get(j).m_iPlaceId);
					// Copied to a final local so that each callback fills the slot of its own
					// position.
					final int tindex=j;
					// A spot not yet in the local database leaves its slot empty.
					if(te!=null)
					mImageLoader.loadImg(te.m_strImgUrl,
							new ImageLoader.ImageCallback() {
						
						@Override
						public void refresh(String url, int per) {
						}
						
						@Override
						public void refresh(Bitmap bitmap) {
							if(bitmap != null) {
								Bitmap temp = ImageRoundRectUtil.getRoundedCornerBitmap(bitmap);
								bitmap.recycle();
								listBitmaps.add(temp);
								switch (tindex) {
								case 0:
									image1.setImageBitmap(temp);
									break;
								case 1:
									image2.setImageBitmap(temp);
									break;
								case 2:
									image3.setImageBitmap(temp);
									break;
								default:
									break;
								}
							}
						}
					});
				}			
			}
			
			mThemetourListView.addView(convertView);			
		}
	}

    /**回收bitmap，list****/
	public void RecycleBMP() {
		// With bisclick true nothing is recycled or cleared; only the flag is reset at the end.
		for(int i=0;i<listBitmaps.size();i++)
		{
			if(!bisclick && listBitmaps.get(i)!=null && !listBitmaps.get(i).isRecycled())
			{
				listBitmaps.get(i).recycle();
			}
		}
		if(!bisclick)
		{
			listBitmaps.clear();
		}
		
	    if(!bisclick)
	    {
	    	mThemetourListView.removeAllViews();
	    	if(mThemetourarrray != null) {
	    		mThemetourarrray.clear();
	    	}
	    }
		bisclick=false;
	    // Only requests a collection from the VM; it does not force one.
	    System.gc();
	}

	/**
	 * 获取主题推荐数据
	 * */
	public void GetThemetourData() {
		try {
			// Type 3 is the value onClick checks before it opens ThemeDetailActivity.
			SetURLRequestType(3);
			
			if(mThemetourarrray == null || mThemetourarrray.size() == 0) {
				mThemetourarrray = db.getThemeData();
				
				// The service binding is not ready right after startService, so the thread polls
				// getIService every 200 ms until it is non-null, then requests themes newer than
				// the latest stored Theme_Create_Time.
				final Intent is = new Intent(this, TourService.class);
				startService(is);

				Thread ttestthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (getIService() == null) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}		
						mTourService = getIService();
						try {
							mTourService
									.getRequestData(urlSource.GetThemeUpdateUrl(db.getMaxTimeRecord("Theme", "Theme_Create_Time")));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				});
				ttestthread.start();
			}
			// Posted whether or not the list was just loaded, so the rows are rebuilt from the
			// current static list on the handler's thread.
			Message msg = new Message();
			msg.what = UPDATASCREEN;
			mHandler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private final int UPDATASCREEN = 0;
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UPDATASCREEN:
				InitThemetourListView();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
		Intent i=new Intent();
		switch (v.getId()) {
		case R.id.item_view:

			bisclick = true;
			if (URLRequestType == 3) {
				i.putExtra("Name", ((TextView)v.findViewById(R.id.scene_title)).getText());
				// The tag is the row's position in mThemetourarrray, passed as index along with
				// the shown title as Name.
				i.putExtra("index", Integer.parseInt(v.getTag().toString()));
				i.setClass(this, ThemeDetailActivity.class);
			}
			startActivity(i);
			break;
		}		
	}
	
}
