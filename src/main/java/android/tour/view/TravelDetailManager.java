/*
 * Builds the detail screen for a scenic spot or hotel. It reads the type tag and object id from
 * the activity's launch intent, loads the matching record from the local database and copies it
 * into one DetailEntity, then pushes that entity into the activity's views. Construction drives
 * the whole flow, and getDetailData must run before notifyData, which reads both detailType and
 * mDetailData. The image loader fills the header photo through a callback that also keeps the
 * rounded bitmap in currentBitMap.
 */
package android.tour.view;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.db.LocalDB;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.File.TSVoice;
import android.tour.struct.Info.TSClass;
import android.tour.struct.Info.TSFood;
import android.tour.struct.Place.TSHotelDetail;
import android.tour.struct.Place.TSViewSpotDetail;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import melvovo.tour.R;

/**
 * Holds the activity, database handle and image loader, so it must be created after the activity's
 * content view exists, since the constructor looks up views by id at once.
 */
public class TravelDetailManager {
	private TravelDetailActivity mActivity;
	public String detailType;
	/**
	 * Filled by getDetailData and read by notifyData; for tags other than scenic spot and hotel it
	 * keeps its field defaults.
	 */
	public DetailEntity mDetailData;
	
	/**
	 * Placeholder shown in the header photo before the remote image arrives; stays null if the
	 * drawable lookup returns null.
	 */
	public Bitmap mDefaultBitmap;	
	
	public ImageLoader mImageLoader;	
	
	private LocalDB mDB;
	
	private TextView mTitle;
	
	/**
	 * Rounded copy of the last loaded header image; null until the image loader's callback
	 * delivers a bitmap.
	 */
	public Bitmap currentBitMap = null;
	
	
	/**
	 * One shape for spot and hotel records, so notifyData can render either with one code path;
	 * fields left unset keep Java defaults (null, 0, 0.0).
	 */
	public class DetailEntity {
		public int m_iId;
		public String m_strName;
		public int m_iGrade;
		public String m_strClass;
		public int m_strClassParent;
		public String m_strClassName;	
		public String m_strKeyWord;
		public String m_strInfo;
		public int canOrder;
		
		public String m_strPrority;
		public String m_strCommentSum;		
		public double m_strPrice;
		public float m_fPopularity;
		
		public double m_discount;//红火项目折扣，已除10处理过
		 
		@SuppressWarnings("unused")
		public int    m_iRegionId;
		@SuppressWarnings("unused")
		public String m_strCreateTime;
		@SuppressWarnings("unused")
		public String m_strImgUrl;
		@SuppressWarnings("unused")
		public String m_strCoord;
		@SuppressWarnings("unused")
		public String m_strContactNumber;
		@SuppressWarnings("unused")
		public String m_strAddress;
		public String m_strBeginTime;
		public String m_strEndTime;
		@SuppressWarnings("unused")
		public String m_strGuideInfo;
		@SuppressWarnings("unused")
		public String m_strTraffinInfo;
		@SuppressWarnings("unused")
		public String m_strParkingInfo;
		@SuppressWarnings("unused")
		public String m_strTimeRemark;
		@SuppressWarnings("unused")
		public String m_strImage;
		@SuppressWarnings("unused")
		public String m_strVideo;
		@SuppressWarnings("unused")
		public String m_strVoice;
		@SuppressWarnings("unused")
		public String m_strHomtUrl;		
		@SuppressWarnings("unused")
		public List<TSImage>   m_listImage;
		@SuppressWarnings("unused")
		public List<TSVedio>   m_listVideo;
		@SuppressWarnings("unused")
		public List<TSVoice>   m_listVoice;
		@SuppressWarnings("unused")
		public List<TSClass>   m_listClass;
		
		/**
		 * -1.0 marks an empty source value and makes notifyData show the unknown text instead of a
		 * formatted distance.
		 */
		public double mDistance;
		/**
		 * Set to 4 for scenic spots and 5 for hotels in getDetailData.
		 */
		public int mType;//分类
	}
		
	/**
	 * Runs the full load-and-render sequence at creation. The title view is looked up before
	 * getDetailData, which writes to it, and the tab click happens last so the chosen tab opens on
	 * views already filled.
	 */
	public TravelDetailManager(TravelDetailActivity activity) {
		mActivity = activity;
		Resources res = activity.getResources();
		BitmapDrawable defHotelDrawable = (BitmapDrawable) res.getDrawable(R.drawable.defaultspic);
		mTitle = (TextView) activity.findViewById(R.id.NavigateTitle);
		if (defHotelDrawable != null) {
			mDefaultBitmap = defHotelDrawable.getBitmap();
		}	
		mImageLoader = new ImageLoader(activity);
		mDetailData = new DetailEntity();
		mDB =  LocalDB.create(activity);		
		Intent intent = activity.getIntent();
		detailType = intent.getStringExtra("detail_type");
		// -1 when the extra is absent, and it is passed to the database lookup as is.
		int objectId = intent.getIntExtra("detail_id",-1);
		int currentid = intent.getIntExtra("currenttab", -1);//判断详情页面从哪里跳转过来的
		getDetailData(detailType, objectId);
		notifyData();
		
		if(currentid != -1) {//传入了Tab时，跳转到相对应的Tab中
			// currentid is a view id; clicking that view selects its tab through the view's own
			// click handler.
			activity.findViewById(currentid).performClick();
		}
	}
	
	/**
	 * Requests the room list of the given hotel.
	 */
	public void loadingRoomInfo(int hotelId) {
		try {
			// The request type is set on the activity before the URL built for hotelId is handed
			// to the service; any exception is printed and swallowed.
			mActivity.SetURLRequestType(58);
			mActivity.getIService().getRequestData(mActivity.mUrlSource.getRoomsByID(hotelId));
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	//从数据库获得景点或宾馆数据，然后组成DetailEntity数据
	private void getDetailData(String tag, int id) {
		TSViewSpotDetail vST;//景点
		TSHotelDetail hTD;//宾馆
		// Scenic spots hide the room section and show the media area and the price before the
		// record is copied.
		if("SceneActivity".equals(tag)) {
			
			mActivity.findViewById(R.id.hotel_rooms).setVisibility(View.GONE);
			mActivity.mMediaViewLayout.setVisibility(View.VISIBLE);
			mTitle.setText(TourApplication.GetAppContext().getString(R.string.xl_scene_details));
			
			vST = mDB.selectViewSpotDetail(id);
			mActivity.findViewById(R.id.detail_price).setVisibility(View.VISIBLE);
			// A missing record is replaced by an empty struct so the copying below still runs.
			if(vST == null) {
				vST = new TSViewSpotDetail() ;
			}
			
			mDetailData.m_iId = vST.m_iId;	
			mDetailData.mType = 4;	
			mDetailData.m_strName = vST.m_strName;
			mDetailData.m_iGrade = vST.m_iGrade; 
			mDetailData.m_strClassName = vST.m_strClassName;			
			mDetailData.m_strImgUrl = vST. m_strImgUrl;
			mDetailData.m_fPopularity =  vST.m_fPopularity;
			mDetailData.m_discount = vST.m_discount;
			mDetailData.canOrder = vST.m_canOrder;
			// An empty distance string becomes the -1.0 sentinel rather than going to
			// Double.valueOf.
			if(TextUtils.isEmpty(vST.m_distance)){
				mDetailData.mDistance = -1.0;
			} else {
				mDetailData.mDistance = Double.valueOf(vST.m_distance);
			}
			if(vST.m_listImage != null) {
				mDetailData.m_listImage = vST.m_listImage;	
			}
			if(vST.m_listVideo != null) {
				mDetailData.m_listVideo = vST.m_listVideo;	
			}
			
			if(vST.m_listVoice != null) {
				mDetailData.m_listVoice = vST.m_listVoice;	
			}
			if(vST.m_strClass != null && vST.m_strClass.length() > 0) {
				int posStart = vST.m_strClass.indexOf(",");
				int posEnd = vST.m_strClass.indexOf(",",posStart+1);
				// Takes the text between the first and second comma, e.g. "3,12,7" gives "12", and
				// uses it as the class key for the parent lookup.
				String mSecondClass = vST.m_strClass.substring(posStart+1, posEnd);
				mDetailData.m_strClassParent = mDB.getClassData(mSecondClass).m_iParentId;//获得父类parentid
				if( mDetailData.m_strClassParent == 0) {                    //如果没有父类的话设置m_strClassParent为景点类别
					mDetailData.m_strClassParent = 4 ;
				}
			} else {
				mDetailData.m_strClassParent = 4 ;
			}
		
			mDetailData.m_strClassParent = 4 ;
			
			//DETAIL界面，景点详细的坐标
			mDetailData.m_strCoord = vST.m_strCoord;
			//DETAIL界面，景点详细的联系电话
			mDetailData.m_strContactNumber = vST.m_strContactNumber;
			//DETAIL界面，景点详细的地址
			mDetailData.m_strAddress = vST.m_strAddress;
			//DETAIL界面，景点详细的开始时间
			mDetailData.m_strBeginTime = vST.m_strBeginTime;
			//DETAIL界面，景点详细的结束时间
			mDetailData.m_strEndTime = vST.m_strEndTime;
			mDetailData.m_strPrice = Double.parseDouble(vST.m_strPrice);
			mDetailData.m_strInfo = vST.m_strInfo;
		} else if("HotelActivity".equals(tag)) {
			// Hotels show the photo count label; the fields are copied much as for spots, but the
			// description comes from m_strIntroduce, and no discount or order flag is copied.
			mActivity.findViewById(R.id.tv_show_photo_num).setVisibility(View.VISIBLE);
			mTitle.setText(TourApplication.GetAppContext().getString(R.string.xl_hotel_details));			
			hTD = mDB.getHotelDetail(id);
			if(hTD == null) {
				hTD = new TSHotelDetail() ;
			}			

			mDetailData.m_iId = hTD.m_iId;	
			mDetailData.mType = 5;	
			mDetailData.m_strName = hTD.m_strName;
			mDetailData.m_iGrade = hTD.m_iGrade;  
			mDetailData.m_strClassName = hTD.m_strClassName;			
			mDetailData.m_strImgUrl = hTD.m_strImgUrl;
			mDetailData.m_fPopularity =  hTD.m_fPopularity;
			if(TextUtils.isEmpty(hTD.m_distance)){
				mDetailData.mDistance = -1.0;
			} else {
				mDetailData.mDistance = Double.valueOf(hTD.m_distance);
			}
			if(hTD.m_listImage != null) {
				mDetailData.m_listImage = hTD.m_listImage;	
			}
			if(hTD.m_listVideo != null) {
				mDetailData.m_listVideo = hTD.m_listVideo;	
			}
			
			if(hTD.m_listVoice != null) {
				mDetailData.m_listVoice = hTD.m_listVoice;	
			}
			
			if(hTD.m_strClass != null && hTD.m_strClass.length() > 0) {
				int posStart = hTD.m_strClass.indexOf(",");
				int posEnd = hTD.m_strClass.indexOf(",",posStart+1);
				String mSecondClass = hTD.m_strClass.substring(posStart+1, posEnd);
				mDetailData.m_strClassParent = mDB.getClassData(mSecondClass).m_iParentId;//获得父类parentid
			    if( mDetailData.m_strClassParent == 0) {
			    	//如果没有父类的话设置m_strClassParent为宾馆类别
	                 mDetailData.m_strClassParent = 5 ;
				}
			} else {
				 //如果没有父类的话设置m_strClassParent为宾馆类别
                 mDetailData.m_strClassParent = 5 ;
			}
			
			//DETAIL界面，宾馆详细的坐标
			mDetailData.m_strCoord = hTD.m_strCoord;
			//DETAIL界面，宾馆详细的联系电话
			mDetailData.m_strContactNumber = hTD.m_strContactNumber;
			//DETAIL界面，宾馆详细的地址
			mDetailData.m_strAddress = hTD.m_strAddress;
			//DETAIL界面，宾馆详细的开始时间
			mDetailData.m_strBeginTime = hTD.m_strBeginTime;
			//DETAIL界面，宾馆详细的结束时间
			mDetailData.m_strEndTime = hTD.m_strEndTime;
			//DETAIL界面，宾馆详细的价钱
			mDetailData.m_strPrice = Double.parseDouble(hTD.m_strPrice);
			//DETAIL界面，宾馆详细的信息
			mDetailData.m_strInfo = hTD.m_strIntroduce;
		} else if("ShoppingActivity".equals(tag)) {
			// These three tags only set the title, all with the catering string, so mDetailData
			// keeps its defaults.
			mTitle.setText(TourApplication.GetAppContext().getString(R.string.xl_catering_details));	
		} else if("CateActivity".equals(tag)) {
			mTitle.setText(TourApplication.GetAppContext().getString(R.string.xl_catering_details));		
		} else if("AmusementActivity".equals(tag)) {
			mTitle.setText(TourApplication.GetAppContext().getString(R.string.xl_catering_details));
		}
	}
	
	/**
	 * Catering layout: shows the placeholder photo, hides the second title line and the location
	 * icon, clears the discount text and shows the order button, filling the title, content and
	 * distance views from a TSFood's name, type and price.
	 */
	private void setCateData() {
		ImageView imgView = (ImageView) mActivity.findViewById(R.id.details_photo_id);
		imgView.setImageBitmap(mDefaultBitmap);
		TextView title = (TextView) mActivity.findViewById(R.id.scene_title);
		title.requestFocus();
		TSFood vF = null;
		mActivity.findViewById(R.id.scene_title2).setVisibility(View.GONE);
		title.setText(vF.foodName);
		
		TextView phone = (TextView) mActivity.findViewById(R.id.scene_content);
		phone.setText(vF.foodType);
		
		TextView distance = (TextView) mActivity.findViewById(R.id.scene_distance);
		distance.setText(vF.price + "");
		
		mActivity.findViewById(R.id.iv_location).setVisibility(View.GONE);
		mActivity.tvDiscount.setText("");
		
		mActivity.btnOrder.setVisibility(View.VISIBLE);
		
	}
	
	//data to view
	public void notifyData(){
		
		// Catering detail uses its own view filling and skips everything below.
		if("CateActivity".equals(detailType)) {
			setCateData();
			return;
		}
		final ImageView imgView = (ImageView) mActivity.findViewById(R.id.details_photo_id);
		// The placeholder is set first so the view is never empty while the load is pending.
		imgView.setImageBitmap(mDefaultBitmap);
		
		mImageLoader.loadImg(mDetailData.m_strImgUrl, new ImageLoader.ImageCallback() {
			@Override
			public void refresh(Bitmap bm) {
				// A null bitmap leaves the placeholder in place.
				if(bm != null) {
					currentBitMap = ImageRoundRectUtil.clipImage(bm);
					imgView.setImageBitmap(currentBitMap);
				} 
			}
			
			@Override
			public void refresh(String iconURI, int percent) {
			}
		});
		
		TextView tView = (TextView) mActivity.findViewById(R.id.scene_title);
		tView.requestFocus();
		tView.setText(mDetailData.m_strName);
		
		TextView tView2 = (TextView) mActivity.findViewById(R.id.scene_title2);
		tView2.setText(mDetailData.m_strName);
		
		TextView introduce = (TextView)mActivity.findViewById(R.id.detail_instruction);
		TextView tv = (TextView) mActivity.findViewById(R.id.tv_discount2);
		TextView tvFoodPrice = (TextView) mActivity.findViewById(R.id.tv_food_price);
		if("SceneActivity".equals(detailType)) {
			if(mDetailData.m_discount < 1) {//折扣小于1表示该景点有折扣
				// m_discount is stored as a fraction, so 0.8 is passed to the format as 8.0, and a
				// price of 100 gives 100 * 0.8 = 80 as the discounted price.
				tv.setText(String.format(mActivity.getString(R.string.food_discount), mDetailData.m_discount*10));
				tvFoodPrice.setText(String.format(mActivity.getString(R.string.food_dis_price), 
						GPSUtil.getRound2(mDetailData.m_strPrice * mDetailData.m_discount)));
			} else {
				tv.setText(R.string.no_discount);
				// Without a discount the price is still multiplied by m_discount, so a value of 1
				// leaves it unchanged.
				tvFoodPrice.setText(String.format("￥%s", GPSUtil.getRound2(mDetailData.m_strPrice * mDetailData.m_discount)));
			}
			
		}
		
		
		
		if (TourApplication.getSystemLanguage().trim().equals("en")) {  //如果是英文就加3个空格
			introduce.setText("   " + mDetailData.m_strInfo);
		} else {//中文加7个空格
			introduce.setText("       " + mDetailData.m_strInfo);
		}
		
		
		TextView content = (TextView)mActivity.findViewById(R.id.scene_content);
		content.setText(mDetailData.m_strClassName);
		
		TextView distance = (TextView)mActivity.findViewById(R.id.scene_distance);
		// Only the -1.0 sentinel, or anything below it, falls to the unknown text; 0.0 from an
		// unfilled entity is still formatted.
		if(mDetailData.mDistance > -1.0) {
			distance.setText(GPSUtil.getDistance(mDetailData.mDistance));//距离显示
		} else {
			distance.setText(TourApplication.GetAppContext().getString(R.string.xl_unknown));
		}
		
		if("SceneActivity".equals(detailType)) {
			if(mDetailData.canOrder == 0) {//如果不能预定，则过滤掉事件，位置显示不能预定字符串
				mActivity.btnOrder.setText(mActivity.getString(R.string.can_not_order));
				// Only scenic spots check the order flag; for hotels the button keeps its layout
				// state.
				mActivity.btnOrder.setClickable(false);
			}
			
		}
		
		LinearLayout ll = (LinearLayout) mActivity.findViewById(R.id.scene_grade);
		LinearLayout ll1 = (LinearLayout) mActivity.findViewById(R.id.scene_heart);
		// Both rows need at least five children. Each pass resets every icon, so the trimming
		// below starts from five full marks.
		for(int i=0;i<5;i++) {
			if("HotelActivity".equals(detailType)) {//宾馆用星级图标，其他用另一种图标
				ll.getChildAt(i).setBackgroundDrawable(mActivity.mStar);
			} else {
				ll.getChildAt(i).setBackgroundDrawable(mActivity.mAred);			
			}
			ll1.getChildAt(i).setBackgroundResource(R.drawable.comment_mark_red_heart);
		}
		
		if(mDetailData.m_iGrade == -1) {//-1表示没有评分，则隐藏指摘部分
			ll.setVisibility(View.INVISIBLE);		
		} else {
			// Hides marks from the fifth down to grade+1: grade 3 hides indices 4 and 3, leaving
			// three, and grade 0 hides all five.
			for(int i=5;i>mDetailData.m_iGrade;i--) {
				ll.getChildAt(i-1).setVisibility(View.GONE);
			}
		}
		
		// Greys hearts above the popularity: with 3.5, indices 4 and 3 turn grey (5 > 3.5, 4 >
		// 3.5) and three stay red, so fractions round down.
		for(int i=5;i>mDetailData.m_fPopularity;i--) {
			ll1.getChildAt(i-1).setBackgroundResource(R.drawable.comment_mark_grey_heart);
		}
		
		TextView photoNum = (TextView) mActivity.findViewById(R.id.photo_num);
		final TextView photoNum2 = (TextView) mActivity.findViewById(R.id.tv_show_photo_num);//酒店详细显示图片数量的textview
		// When no list was copied, both counters keep whatever text the layout gives them.
		if(mDetailData.m_listImage != null) {
			photoNum.setText(mDetailData.m_listImage.size() + "");
			photoNum2.setText(mDetailData.m_listImage.size() + "");
		}
		
		TextView vedioNum = (TextView)mActivity.findViewById(R.id.video_num);
		if(mDetailData.m_listVideo != null) {
			vedioNum.setText(mDetailData.m_listVideo.size() + "");
		}
		TextView phone = (TextView)mActivity.findViewById(R.id.phone_text);
		TextView location = (TextView)mActivity.findViewById(R.id.location_text);
		TextView time = (TextView)mActivity.findViewById(R.id.time_text);
		TextView money = (TextView)mActivity.findViewById(R.id.money_text);
		
		// Concatenating with an empty string turns null fields into the text "null" and the price
		// double into its decimal text.
		phone.setText("" + mDetailData.m_strContactNumber);
		location.setText("" + mDetailData.m_strAddress);
		time.setText("" + mDetailData.m_strBeginTime);
		money.setText("" + mDetailData.m_strPrice);	
		
	}		

}
