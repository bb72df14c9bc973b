/*
 * Lists the scenic spots of one theme. The theme is chosen by the "index" extra into the static
 * theme list that ThemeRecommendActivity keeps, and the "Name" extra becomes the title. onCreate
 * loads the star, heart and row-background drawables. InitTopHeader then wires the back and
 * Navigate02 buttons, InitView hides the day header and search bar, and InitViewSpotListView
 * inflates one row per spot found in the local database. Each row shows a rounded picture, the
 * distance from the current position, a five-star grade, five-heart popularity and class names.
 * onClick finishes the activity, opens TravelDetailActivity for the tapped spot, or opens
 * Main2BarCodeActivity.
 */
package android.tour.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.struct.Push.TSTourDetail;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;
import java.util.List;

import melvovo.tour.R;

/**
 *主题推荐二级页面（以景点列表形式展示）
 * **/
public class ThemeDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mRouteListView;
	private DecimalFormat df = new DecimalFormat("#.0");
	private RelativeLayout mRelativeView;
	private LinearLayout mSearchView;
	private Button backbutton ;
	/**显示大标题*/
	private TextView toptext;
	private String strName;
	private int iThemeIndex;
	
	/**
	 * Red and grey star drawables for the grade row, shared by every row.
	 */
	public BitmapDrawable mAred ;
	public BitmapDrawable mAgrey;
	
	/**
	 * Red and grey heart drawables for the popularity row, shared by every row.
	 */
	public BitmapDrawable mHeartred;
	public BitmapDrawable mHeartgrey;
	
	/**
	 * Normal and pressed backgrounds swapped by each row's touch listener.
	 */
	private BitmapDrawable mItemBack;
	private BitmapDrawable mItemBackY;
	protected Button m2CodeBtn;
	
	public List<TSTourDetail> m_ViewSpotlist;
	
	private ImageLoader mImageLoader;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_main);

		mAred = (BitmapDrawable) getResources().getDrawable(R.drawable.rating_red);
		mAgrey =  (BitmapDrawable) getResources().getDrawable(R.drawable.rating_grey);
		
		mHeartred = (BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_grey_heart);
		
		mItemBack = (BitmapDrawable) getResources().getDrawable(R.drawable.listitembg);
		mItemBackY = (BitmapDrawable) getResources().getDrawable(R.drawable.listitembg_y);
		mImageLoader = new ImageLoader(getApplicationContext());
		
	    Intent intent = getIntent();
	    strName = intent.getStringExtra("Name");
	    // A missing index defaults to 0, the first theme.
	    iThemeIndex = intent.getIntExtra("index", 0);
	    
	    // Reads the static list directly, so it must still hold this theme;
	    // ThemeRecommendActivity's RecycleBMP leaves it intact when a row was tapped.
	    m_ViewSpotlist = ThemeRecommendActivity.mThemetourarrray.get(iThemeIndex).m_lisTourDetail;

	    InitTopHeader();
	    InitView();	    
	    InitViewSpotListView();
	}
	public void InitTopHeader()
	{
		backbutton=(Button)findViewById(R.id.Navigate01);
		backbutton.setOnClickListener(this);
		backbutton.setBackgroundResource(R.drawable.back_selector);
		backbutton.setVisibility(View.VISIBLE);
		
		m2CodeBtn=(Button)findViewById(R.id.Navigate02);
		m2CodeBtn.setVisibility(View.VISIBLE);
		m2CodeBtn.setOnClickListener(this);
		
		toptext=(TextView)findViewById(R.id.NavigateTitle);
		toptext.setText(strName);
	}	
	public void InitView()
	{
		mRouteListView = (LinearLayout) findViewById(R.id.LV_RouteMain);
		mRelativeView = (RelativeLayout) findViewById(R.id.top_day);
		// This screen reuses the route_main layout, so its day header and search bar are hidden.
		mRelativeView.setVisibility(View.GONE);
		mSearchView = (LinearLayout) findViewById(R.id.search_layout);
		mSearchView.setVisibility(View.GONE);				
	}
	public void InitViewSpotListView(){
		
		// Rows are added directly into a LinearLayout, not an adapter, so every row and its image
		// load are created at once.
		for(int i=0;i<m_ViewSpotlist.size();i++){
			View convertView = LayoutInflater.from(this).inflate(R.layout.scene_listitem, null);	
			
			//设置ListiTem点击时反色
			convertView.setBackgroundDrawable(mItemBack);
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(mItemBackY);
					} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
							|| (event.getAction() == MotionEvent.ACTION_UP)) {
						v.setBackgroundDrawable(mItemBack);
					}
					// Returning false leaves the event unconsumed, so the click listener on
					// item_view still fires.
					return false;
				}
			});
			
			TSTourDetail troute = m_ViewSpotlist.get(i);
			// Spots missing from the local database are skipped and get no row.
			TSViewSpotDetail te = db.selectViewSpotDetail(troute.m_iPlaceId);
			if(te!=null)
			{
				// The tag keeps the position in m_ViewSpotlist, not the position among visible
				// rows, so onClick maps back to the right spot even after skipped entries.
				convertView.setTag(i);
				convertView.findViewById(R.id.item_view).setOnClickListener(this);
				
				final ImageView image = (ImageView)convertView.findViewById(R.id.item_image);
				// The DB stores the picture's full URL, as the map and the photo gallery read it.
				mImageLoader.loadImg(te.m_strImgUrl,
						new ImageLoader.ImageCallback() {

					@Override
					public void refresh(String url, int per) {
					}
					@Override
					public void refresh(Bitmap bitmap) {
						if(bitmap != null) {
							Bitmap temp = ImageRoundRectUtil.getRoundedCornerBitmap(bitmap);
							image.setImageBitmap(temp);
							// The loader's original is recycled once its rounded copy exists; only
							// the copy stays in the view.
							bitmap.recycle();
						}
					}
				});
				
				TextView distance = (TextView)convertView.findViewById(R.id.scene_distance);
	        	
				TourApplication application = (TourApplication)getApplication();
				// The current position's E6 integers are divided by 1E6 to give degrees before the
				// distance to the spot is computed.
				GeoPoint gp = TourApplication.GetCurrentPosition();
				if(!TextUtils.isEmpty(te.m_strCoord))
				{
					// The stored coordinate is split on commas; its first field is passed in the
					// same position as the current latitude, and its second in the same position
					// as the current longitude.
					String[] jw =te.m_strCoord.split(",");
		    		//求两点间距离
		    		double dis = GPSUtil.gps2m(gp.getLatitudeE6()/1E6, gp.getLongitudeE6()/1E6,
		    				Double.parseDouble(jw[0]),Double.parseDouble(jw[1]) );
		    		distance.setText(GPSUtil.getDistance(dis));
				}else{
					distance.setText("");
				}
				
				LinearLayout grade = (LinearLayout) convertView.findViewById(R.id.scene_grade);
				LinearLayout heart = (LinearLayout) convertView.findViewById(R.id.scene_heart);
				
		    	// All five stars and hearts start red, then the loops below turn grey the ones
		    	// above the value.
		    	for(int j=0;j<5;j++) {
		    		((LinearLayout)grade).getChildAt(j).setBackgroundDrawable(mAred);
		    		((LinearLayout)heart).getChildAt(j).setBackgroundDrawable(mHeartred);
		    	}
		    	
				if(te.m_iGrade == -1){
	 				grade.setVisibility(View.INVISIBLE);
	 			}
	 			else{
		    		// Turns child m-1 grey while m exceeds the grade: a grade of 3 greys children
		    		// 4 and 3, leaving three red stars; a grade of -1 hides the whole row instead.
		    		for(int m=5;m>te.m_iGrade;m--){
		    			((LinearLayout)grade).getChildAt(m-1).setBackgroundDrawable(mAgrey);
		    		}
	 			}
		    	// Same rule for popularity, compared as a number: 2.5 greys children 4, 3 and 2,
		    	// leaving two red hearts.
		    	for(int n=5;n>te.m_fPopularity;n--){
	    			((LinearLayout)heart).getChildAt(n-1).setBackgroundDrawable(mHeartgrey);
	    		}
	
				
				TextView scene_title=(TextView)convertView.findViewById(R.id.scene_title);
				scene_title.setText(troute.m_strPlaceName);
				
				StringBuffer strclassname = new StringBuffer();
				// Class ids are comma separated and empty tokens are skipped, so "3,,5," yields
				// the names of classes 3 and 5, each followed by a space.
				if(te.m_strClass != null){
					String[] classids = te.m_strClass.split(",");
					for (int m = 0; m < classids.length; m++) {
						if (!classids[m].equals("")) {
							strclassname.append(db
									.getClassData(classids[m]).m_strName);
							strclassname.append(" ");
						}
					}
				}
				
				TextView scene_content=(TextView)convertView.findViewById(R.id.scene_content);
				scene_content.setText(strclassname);
				
				mRouteListView.addView(convertView);
			}			
		}		
	}
	@Override
	public void onClick(View v) {
		Intent i=new Intent();
		switch (v.getId()) {		
		case R.id.Navigate01:
			finish();
			break;
		case R.id.item_view:
			i.putExtra("detail_type", "SceneActivity");
			// The row's tag gives its index into m_ViewSpotlist; that spot's place id goes to
			// TravelDetailActivity as detail_id, with detail_type SceneActivity.
			i.putExtra("detail_id", m_ViewSpotlist.get(Integer.parseInt(v.getTag().toString())).m_iPlaceId);
			i.setClass(this, TravelDetailActivity.class);
			startActivity(i);
			break;
		case R.id.Navigate02:
			Intent i3 = new Intent().setClass(this, Main2BarCodeActivity.class);
			startActivity(i3);
			break;
		}

	}
}
