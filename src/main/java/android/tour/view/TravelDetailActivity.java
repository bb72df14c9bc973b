/*
 * Shows one place's detail screen, with details, contact and comment tabs, a favorite toggle,
 * share, map, photo and video launches, and ordering. onCreate starts TourService and a thread
 * that waits for the service interface, then builds the views and creates the detail and comment
 * managers. For a hotel it requests room data; for other types it shows an order total. Replies
 * come back through DoRecv, keyed by a request type: 16 for comments, 58 for rooms, 50 for an
 * order result. Non-hotel orders go doOrder → sendOrder, and hotel rooms go orderRoom →
 * BookRoomActivity → onActivityResult → sendOrder, with orderNum, isShowOrderInput and loadDialog
 * shared along the way.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tour.com.OrderType;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.service.ITourService;
import android.tour.service.TourService;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.struct.Info.TSComment;
import android.tour.struct.Info.TSFavorite;
import android.tour.struct.Info.TSRoom;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.view.container.MenuContainerActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import melvovo.tour.R;

/**
 * The activity is its own click listener: every view registered in initView routes into onClick,
 * which dispatches on the view id.
 */
public class TravelDetailActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set by the polling thread started in onCreate, so it stays null until getIService first
     * returns a non-null service.
     */
    protected ITourService mTourService;
    private ImageButton mDetailMapBtn;// 查看地图
    private ImageButton mDetailShareBtn;// 分享信息
    private ImageButton mDetailCommentBtn;// 写评论／写攻略
    private ImageButton mDetailCollectBtn;// 收藏
    public Button mTitleBackBtn;// title 栏 返回按钮
    private ImageView mDetailsPhoto;// 门库品简介第一张照片
    private RelativeLayout mPhoto;// 景点照片按钮
    private RelativeLayout mVideo;// 景点视频按钮
    /**
     * Bottom part of the one room item that is currently expanded, or null when none is; the click
     * handlers built in notifyRooms swap it so at most one room shows its details.
     */
    private View shownRoomView = null;

    private Button mDetailsBtn;
    LinearLayout llStoreInfo;
    private Button mContactBtn;
    private Button mAdvisementBtn;
    private TextView mDaoLanBtn;
    /**
     * Mirrors whether a favorite record exists: GetFav can set it, and the collect button flips it
     * along with the database row.
     */
    private boolean m_bIsFav;
    private LinearLayout mDetailsContentLayout;
    private LinearLayout mDetailsContactLayout;
    public LinearLayout mCommentListView;
    private LinearLayout mDetailsAdvisementLayout;
    public LinearLayout mMediaViewLayout;// 门库品简介底部媒体菜单
    protected BaseTask mAsyncTask;
    protected UrlSource mUrlSource;
    protected Button m2CodeBtn;
    /**
     * Id of the selected tab button; it starts as R.id.details and is passed to the map screen as
     * "currenttab".
     */
    private int currentTab;
    /**
     * Progress dialog opened by sendOrder; DoRecv, or a failure while sending, dismisses it and
     * sets it back to null.
     */
    private ProgressDialog loadDialog;
    /**
     * Message what 0 scrolls the comment scroll view toward its end; other codes do nothing here.
     */
    public Handler mHandler;

    public BitmapDrawable mStar;
    public BitmapDrawable mAred;
    public BitmapDrawable mAgrey;
    public BitmapDrawable mHeartred;
    public BitmapDrawable mHeartgrey;
    public BitmapDrawable mHearthalf;
    public BitmapDrawable mCommentBack;
    public BitmapDrawable mContactback;
    public Button btnOrderCancel;
    public Button btnOrder;
    public Button btnOrderAdd;
    public Button btnOrderSub;
    TextView tvOrderTotal;
    RelativeLayout rlOrder;
    EditText etInput;
    LinearLayout roomsLayout;

    public View mLoadMore;//更多评论
    /**
     * Cleared when a comment reply (type 16) arrives in DoRecv.
     */
    public Boolean mIsLoading = false;
    public LazyScrollView mCommentScrollView;

    public ArrayList<TSComment> mQueryEntity = new ArrayList<TSComment>();
    /**
     * Replaced wholesale by notifyRooms with the rooms parsed from the latest reply.
     */
    public ArrayList<TSRoom> mRoomsEntity = new ArrayList<TSRoom>();
    /**
     * Every room image that finishes loading is added here so onDestroy can recycle it.
     */
    public ArrayList<Bitmap> mRoomsBitmap = new ArrayList<Bitmap>();

    TextView tvDetail;
    RelativeLayout rlPoiInfo;

    TextView tvStoreName;
    TextView tvStoreTime;
    TextView tvStoreContact;
    TextView tvDiscount;

    public TravelDetailManager mTravelDetailManager;
    public TravelCommentManager mTravelCommentManager;
    /**
     * Set when the comment screen is opened, so the next onResume re-queries comments once and
     * then clears it.
     */
    boolean isForResult = false;

    /**
     * Quantity for a non-hotel order, kept equal to the etInput text by the text watcher; the
     * minus button stops at 1, but text that does not parse makes it 0.
     */
    int orderNum = 1;
    /**
     * True while the quantity panel rlOrder is showing; doOrder's first tap opens the panel and
     * only a later tap asks for confirmation.
     */
    boolean isShowOrderInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_detail);
        mUrlSource = new UrlSource();

        // The service is started here, and the thread below waits for getIService instead of
        // blocking the UI thread.
        Intent is = new Intent(this, TourService.class);
        this.startService(is);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks every 200 ms until the base class reports the service interface.
                while (getIService() == null) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mTourService = getIService();
            }
        }).start();

        // initView must come first: showPrice and the hotel branch write into views found there.
        initView();
        mTravelDetailManager = new TravelDetailManager(TravelDetailActivity.this);
        mTravelCommentManager = new TravelCommentManager(TravelDetailActivity.this);
        // A "HotelActivity" detail hides the single order button and shows the room list,
        // requesting rooms for detail_id (-1 when absent); the reply arrives as DoRecv type 58.
        // Other types show the total for the starting quantity of 1.
        if("HotelActivity".equals(getIntent().getStringExtra("detail_type"))){
            btnOrder.setVisibility(View.GONE);
            roomsLayout.setVisibility(View.VISIBLE);
            mTravelDetailManager.loadingRoomInfo(getIntent().getIntExtra("detail_id",-1));
        }else{
            showPrice();
        }
        // Initial comment load; its reply comes back as type 16 and is applied by notifyData.
        mTravelCommentManager.startQuery(false);
        // Reads the favorite state from the local database so the collect button starts in the
        // matching state.
        GetFav();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An intent launched with "reopen" set uses the right-push transition.
        boolean reopen = this.getIntent().getBooleanExtra("reopen", false);
        if(reopen){
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        // Returning from the comment screen opened by onClick refreshes the list so a new comment
        // shows up.
        if (isForResult) {
            mTravelCommentManager.startQuery(true);
        }
        isForResult = false;

    }

    private void initView() {
        // The details tab is selected first, which matches the visibility set on the three panels
        // below.
        currentTab = R.id.details;// 初始化
        // Drawables are loaded once and reused; the red heart marks room levels in notifyRooms.
        mStar = (BitmapDrawable) getResources().getDrawable(R.drawable.grade_star);
        mAred = (BitmapDrawable) getResources().getDrawable(R.drawable.rating_red);
        mAgrey = (BitmapDrawable) getResources().getDrawable(R.drawable.rating_grey);
        mHeartred = (BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_red_heart);
        mHeartgrey = (BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_grey_heart);
        mHearthalf = (BitmapDrawable) getResources().getDrawable(R.drawable.half_heat);
        mCommentBack = (BitmapDrawable) getResources().getDrawable(R.drawable.seperatorline);
        mContactback = (BitmapDrawable) getResources().getDrawable(R.drawable.listitembg2);

        mDetailsContentLayout = (LinearLayout) findViewById(R.id.details_content_layout);
        mDetailsContactLayout = (LinearLayout) findViewById(R.id.details_contact_layout);
        mDetailsAdvisementLayout = (LinearLayout) findViewById(R.id.details_advisement_layout);
        mMediaViewLayout = (LinearLayout) findViewById(R.id.media_view_layout);
        mCommentScrollView = (LazyScrollView) findViewById(R.id.comment_scroll_view);
        mCommentListView = (LinearLayout) findViewById(R.id.details_advisement_scroll);

        mDetailsContentLayout.setVisibility(LinearLayout.VISIBLE);
        mDetailsContactLayout.setVisibility(LinearLayout.GONE);
        mDetailsAdvisementLayout.setVisibility(LinearLayout.GONE);

        // Each row of the contact panel gets the same background drawable.
        for (int i = 0; i < mDetailsContactLayout.getChildCount(); i++) {
            mDetailsContactLayout.getChildAt(i).setBackgroundDrawable(mContactback);
        }

        mDaoLanBtn = (TextView) findViewById(R.id.daolan);
        mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
        mTitleBackBtn.setVisibility(View.VISIBLE);
        mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
        ((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.xl_scene_details));
        mDetailsBtn = (Button) findViewById(R.id.details);
        mContactBtn = (Button) findViewById(R.id.contact);
        mAdvisementBtn = (Button) findViewById(R.id.advisement);
        mDetailMapBtn = (ImageButton) findViewById(R.id.detail_map);
        mDetailShareBtn = (ImageButton) findViewById(R.id.detail_share);
        mDetailCommentBtn = (ImageButton) findViewById(R.id.detail_comment);
        mDetailCollectBtn = (ImageButton) findViewById(R.id.detail_collect);
        mPhoto = (RelativeLayout) findViewById(R.id.photo);
        mVideo = (RelativeLayout) findViewById(R.id.video);
        mDetailsPhoto = (ImageView) findViewById(R.id.details_photo_id);

        mPhoto.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mTitleBackBtn.setOnClickListener(this);
        mDetailsBtn.setOnClickListener(this);
        mContactBtn.setOnClickListener(this);
        mAdvisementBtn.setOnClickListener(this);
        mDetailMapBtn.setOnClickListener(this);
        mDetailShareBtn.setOnClickListener(this);
        mDetailCommentBtn.setOnClickListener(this);
        mDetailCollectBtn.setOnClickListener(this);
        mDetailsPhoto.setOnClickListener(this);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Message 0 scrolls the comments to a large vertical offset, moving them
                        // toward the end of the list.
                        mCommentScrollView.smoothScrollTo(0, 100000);
                        break;
                }
                super.handleMessage(msg);
            }

        };

        rlPoiInfo = (RelativeLayout) findViewById(R.id.rl_poi_info);
        llStoreInfo = (LinearLayout) findViewById(R.id.ll_store_info);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvStoreContact = (TextView) findViewById(R.id.tv_store_contact);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreTime = (TextView) findViewById(R.id.tv_store_time);
        tvDetail = (TextView) findViewById(R.id.detail_instruction);
        roomsLayout = (LinearLayout) findViewById(R.id.hotel_rooms);
        btnOrderCancel = (Button) findViewById(R.id.btn_order_cancel);
        btnOrderCancel.setOnClickListener(this);
        btnOrder = (Button) findViewById(R.id.btn_order);
        btnOrder.setOnClickListener(this);
        btnOrderAdd = (Button) findViewById(R.id.btn_order_add);
        btnOrderAdd.setOnClickListener(this);
        btnOrderSub = (Button) findViewById(R.id.btn_order_sub);
        btnOrderSub.setOnClickListener(this);
        tvOrderTotal = (TextView) findViewById(R.id.tv_order_total);
        rlOrder = (RelativeLayout) findViewById(R.id.rl_order);
        // The order panel stays hidden until doOrder's first tap.
        rlOrder.setVisibility(View.GONE);
        etInput = (EditText) findViewById(R.id.et_order_input);
        // The quantity field takes no typing, so it changes only through the plus, minus and
        // cancel buttons.
        etInput.setEnabled(false);
        etInput.setFocusable(false);
        // The text is set before the watcher is attached, so it does not call showPrice before the
        // detail manager exists in onCreate.
        etInput.setText("1");
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Parses the new text into orderNum. Text that is not a number (for example empty)
                // sets 0 and rewrites the field as "0"; that rewrite runs this watcher once more,
                // which parses 0.
                try{
                    orderNum = Integer.parseInt(arg0.toString());
                }catch(Exception ex){
                    ex.printStackTrace();
                    orderNum=0;
                    etInput.setText("0");
                }
                // Each change of the quantity redraws the total.
                showPrice();
            }
        });
    }
    /**
     * Unit price is m_strPrice times m_discount passed through GPSUtil.getRound2, then multiplied
     * by orderNum; if the rounded unit price is 85 and orderNum is 3, the formatted total is 255.
     */
    private void showPrice(){
        float price = GPSUtil.getRound2(mTravelDetailManager.mDetailData.m_strPrice*mTravelDetailManager.mDetailData.m_discount);
        String str = String.format(getString(R.string.order_total_price), price*orderNum);
        this.tvOrderTotal.setText(str);
    }

    /**
     * Only switches the button on: when no record is found, the default icon and a false m_bIsFav
     * stay.
     */
    public void GetFav() {
        if (db.getFavoriteRecord(mTravelDetailManager.mDetailData.m_strClassParent,
                mTravelDetailManager.mDetailData.m_iId)) {
            mDetailCollectBtn.setBackgroundResource(R.drawable.detail_collect_y);
            m_bIsFav = true;
        }
    }

    /**
     * Any reply first closes the progress dialog left by sendOrder, so the dialog never outlives
     * the request.
     */
    @Override
    public void DoRecv(int type) {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
        if (type == 16) {
            // 评论写完就刷新一次
            mTravelCommentManager.notifyData();
            mIsLoading = false;
        } else if (type == 58) {
            notifyRooms();
        } else if(type == 50){
            // httpGetResponse tells success from failure of the order request tagged 50.
            if(httpGetResponse){
                // A successful order closes the quantity panel, so the next order tap starts again
                // with the panel.
                this.isShowOrderInput = false;
                this.rlOrder.setVisibility(View.GONE);
                // The negative button opens the order form through the parent
                // MenuContainerActivity; the positive button only closes the dialog.
                new AlertDialog.Builder(this)
                .setTitle(R.string.order_success)
                .setNegativeButton(R.string.order_success_go_pay,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        ((MenuContainerActivity)TravelDetailActivity.this.getParent()).launchActivity(new Intent(TravelDetailActivity.this,OrderFormActivity.class), true);
                    }
                } )
                .setPositiveButton(R.string.order_success_go_order, null)
                .show();
            }else{
                MakeToast(getString(R.string.order_failed));
            }
        }
    }

    /**
     * Returns the text between the first begin marker and the first end marker, or "" when either
     * is missing. For "A[礼]B[/礼]" the begin marker is at 1 with length 3 and the end marker at 5,
     * giving substring(4, 5) = "B".
     */
    private  String getSubString(String str,String begin,String end){
        int beginIndex = str.indexOf(begin);
        int endIndex = str.indexOf(end);
        if(beginIndex==-1||endIndex==-1)
            return "";
        return str.substring(beginIndex+begin.length(),endIndex);
    }
    
    /**
     * Rebuilds the room list from scratch: old rows are removed, then one hotel_room_item row is
     * inflated and added per parsed room.
     */
    private void notifyRooms() {
        roomsLayout.removeAllViews();
        mRoomsEntity = jsonAnalysis.getRoomResultList();
        for (int i = 0; i < mRoomsEntity.size(); i++) {
            final View view = ViewFlipper
                    .inflate(TravelDetailActivity.this, R.layout.hotel_room_item, null);
            ((TextView) view.findViewById(R.id.room_area)).setText(mRoomsEntity.get(i).Area_Max);
            ((TextView) view.findViewById(R.id.room_bed_type)).setText(mRoomsEntity.get(i).BedDetail);
            ((TextView) view.findViewById(R.id.room_broadband)).setText(mRoomsEntity.get(i).BroadBand);
            ((TextView) view.findViewById(R.id.room_floor)).setText(mRoomsEntity.get(i).Floor);
            ((TextView) view.findViewById(R.id.room_name)).setText(mRoomsEntity.get(i).RoomName);
            
            final TextView tvPrice = (TextView) view.findViewById(R.id.room_price);
            final TextView tvDisPrice = (TextView) view.findViewById(R.id.room_discount_price);
            TextView giftView = (TextView) view.findViewById(R.id.room_gift);
            // The gift line and its two icons appear only when RoomDetail holds text between the
            // gift markers.
            String giftString = getSubString(mRoomsEntity.get(i).RoomDetail,"[礼]","[/礼]");
            if(giftString!=null&&!"".equals(giftString)){
                view.findViewById(R.id.liwu_image).setVisibility(View.VISIBLE);
                view.findViewById(R.id.liwu_image1).setVisibility(View.VISIBLE);
                giftView.setVisibility(View.VISIBLE);
                giftView.setText(giftString);
            }
            // A discount below 1 shows both prices with the original struck through; for RoomPrice
            // 300 and discount 0.8 the row shows 240 and a crossed-out 300. Otherwise the plain
            // price shows and the discounted text is cleared.
            if(mRoomsEntity.get(i).discount<1){
                tvDisPrice.setText(String.format(getString(R.string.food_dis_price), GPSUtil.getRound2(mRoomsEntity.get(i).RoomPrice*mRoomsEntity.get(i).discount)));
                tvPrice.setText(String.format(getString(R.string.food_price), mRoomsEntity.get(i).RoomPrice));
                tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                tvPrice.setText(String.format("￥%s", mRoomsEntity.get(i).RoomPrice));
                tvDisPrice.setText("");
            }
            ((TextView) view.findViewById(R.id.room_info)).setText(mRoomsEntity.get(i).BedType);
            Button orderButton = (Button) view.findViewById(R.id.room_order_btn);
            LinearLayout heart = (LinearLayout) view.findViewById(R.id.room_heart);

            // Final copies captured by the order button's listener; priceString holds the rounded
            // discounted price as a double, not a string.
            final String idString = mRoomsEntity.get(i).RoomID;
            final double d = mRoomsEntity.get(i).RoomPrice;
            final double priceString = GPSUtil.getRound2(d*mRoomsEntity.get(i).discount);
            String remak = "";
            // An English default locale picks remark_E; any other language uses remark.
            if ("en".equals(Locale.getDefault().getLanguage())) {
                remak = mRoomsEntity.get(i).remark_E;
            } else {
                remak = mRoomsEntity.get(i).remark;
            }
            final String s1 = remak;
            // Level text that does not parse leaves 0, so no hearts are colored.
            int level = 0;
            try {
                level = Integer.parseInt(mRoomsEntity.get(i).Level);
            } catch (Exception e) {

            }
            // Colors one heart per level, stopping at five; level 7 colors the first five children
            // of the heart layout.
            for (int h = 0; h < level; h++) {
                if (h >= 5) {
                    break;
                }
                heart.getChildAt(h).setBackgroundDrawable(mHeartred);
            }
            // Only rooms with canOrder equal to 1 get a click listener; the others keep an inert
            // button relabeled as not orderable.
            if (mRoomsEntity.get(i).canOrder == 1) {
                orderButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        orderRoom(idString,priceString,s1);
                    }
                });
            } else {
                orderButton.setText(getString(R.string.can_not_order));
            }

            // The image loads asynchronously, and the callback writes into the row captured as
            // view, so each bitmap lands in its own room row.
            mTravelDetailManager.mImageLoader.loadImg(mRoomsEntity.get(i).ImageUrl, new ImageLoader.ImageCallback() {
                @SuppressWarnings("deprecation")
                @Override
                public void refresh(Bitmap bitmap) {
                    if (bitmap != null) {
                        mRoomsBitmap.add(bitmap);
                        ImageView iamge = (ImageView) view.findViewById(R.id.room_item_image);
                        iamge.setImageBitmap(bitmap);

                    }
                }

                @Override
                public void refresh(String imgUri, int pos) {

                }

            });

            roomsLayout.addView(view);
            View top = view.findViewById(R.id.item_view_top);
            // Tapping a row's top toggles its bottom part: tap room A and A opens; tap B and A
            // closes while B opens; tap B again and B closes with shownRoomView back to null.
            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TravelDetailActivity.this.shownRoomView!=null){
                        shownRoomView.setVisibility(View.GONE);
                        if(!shownRoomView.equals(view.findViewById(R.id.item_view_bottom))){
                            shownRoomView = view.findViewById(R.id.item_view_bottom);
                            shownRoomView.setVisibility(View.VISIBLE);
                        }else{
                            shownRoomView = null;
                        }
                    }else{
                        shownRoomView = view.findViewById(R.id.item_view_bottom);
                        shownRoomView.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Request code 1 refreshes the comment list.
        if (requestCode == 1) {
            while (!mIsLoading) {
                mTravelCommentManager.startQuery(true);
            }
        } else if(requestCode==2&&data!=null){
            Log.i("fornia",data.getStringExtra("day"));
            HashMap<String,String> params = new HashMap<String,String>();
            // Preferences are reloaded before the user id is read, as doOrder also does.
            TourApplication.s_preferences.Load();
            String userId = TourApplication.s_preferences.getUserID();
            params.put("userID", userId);
            params.put("itemType", OrderType.Hotel);
            params.put("itemID", data.getStringExtra("roomId"));
            params.put("itemParentID", mTravelDetailManager.mDetailData.m_iId+"");
            // The count falls back to 1 when the form returns none.
            params.put("count", data.getIntExtra("count", 1)+"");
            params.put("startDate", data.getStringExtra("begin_time"));
            params.put("endDate", data.getStringExtra("end_time"));
            params.put("orderName", data.getStringExtra("name"));
            params.put("orderPhone", data.getStringExtra("phone"));
            params.put("ordererMail", jsonAnalysis.getUserInfo().email);
            params.put("days", data.getStringExtra("day"));
            sendOrder(params);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Log.d("wc", "onDestroy");
        // Releases the main detail bitmap, unless already recycled, and every loaded room image.
        if (mTravelDetailManager.currentBitMap != null
                && !mTravelDetailManager.currentBitMap.isRecycled()) {
            mTravelDetailManager.currentBitMap.recycle();
        }
        for (Bitmap bitmap : mRoomsBitmap) {
            bitmap.recycle();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The intent that opened this screen is reused as the base for the launched screens, so
        // its extras travel along with the ones added below.
        Intent i = getIntent();
        String detailType = i.getStringExtra("detail_type");
        int detailId = i.getIntExtra("detail_id", -1);
        switch (v.getId()) {
            case R.id.Navigate01:
                // 返回 整个详细ACTiVITY
                finish();
                break;
            case R.id.btn_order_sub:
                // The minus button never takes the quantity below 1.
                if(orderNum>1)
                    orderNum--;
                // Rewriting the field fires the text watcher, which sets orderNum again and
                // redraws the total.
                etInput.setText(orderNum+"");
                break;
            case R.id.btn_order_add:
                orderNum++;
                etInput.setText(orderNum+"");
                break;
            case R.id.details_photo_id:
            case R.id.photo:
                // Photo and video taps do nothing when the detail has no media list.
                if (mTravelDetailManager.mDetailData.m_listImage == null || mTravelDetailManager.mDetailData.m_listImage.size() <= 0)
                    break;
                i.setClass(this, KoteiPhotoActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ArrayList<TSImage> list = (ArrayList<TSImage>) mTravelDetailManager.mDetailData.m_listImage;

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", list);
                i.putExtra("detail_type", detailType);
                i.putExtra("detail_id", detailId);
                i.putExtras(bundle);
                startActivity(i);
                Log.d("wc", "finish");
                break;
            case R.id.video:
                if (mTravelDetailManager.mDetailData.m_listVideo == null || mTravelDetailManager.mDetailData.m_listVideo.size() <= 0)
                    break;
                i.setClass(this, PlayerVideoActivity.class);
                ArrayList<TSVedio> list1 = (ArrayList<TSVedio>) mTravelDetailManager.mDetailData.m_listVideo;
                Bundle bundle1 = new Bundle();
                bundle1.putParcelableArrayList("list", list1);
                i.putExtra("type", "video");
                i.putExtras(bundle1);
                startActivity(i);
                break;
            case R.id.btn_order_cancel:
                // Cancel resets the quantity to 1 and rewrites etInput, which also refreshes the
                // total.
                orderNum=1;
                etInput.setText(orderNum+"");
                rlOrder.setVisibility(View.GONE);
                this.isShowOrderInput=false;
                break;
            case R.id.btn_order:
                doOrder();
                break;
            case R.id.daolan:
                 Toast.makeText(this, getString(R.string.xl_scene_guide), Toast.LENGTH_SHORT).show();
                break;
            case R.id.detail_share:
                if (!TourApplication.isNetEnable()) {
                    MakeToast(getString(R.string.xl_check_network));
                    break;
                }
                // The coordinate string is split at commas and its second and first parts are
                // passed to GPSUtil.GOOGLETObaidu in that order; any failure while splitting or
                // converting falls back to the current position.
                if (mTravelDetailManager.mDetailData.m_strCoord != null) {
                    try {
                        String coord[] = mTravelDetailManager.mDetailData.m_strCoord.split(",");
                        Map<String, String> gpsInfo = GPSUtil.GOOGLETObaidu(coord[1], coord[0]);
                        i.putExtra("Lat", Float.valueOf(gpsInfo.get("latitude")));
                        i.putExtra("Lon", Float.valueOf(gpsInfo.get("longitude")));
                    } catch (Exception e) {
                        GeoPoint tgp = TourApplication.GetCurrentPosition();
                        // E6 values are microdegrees, so dividing by 1E6 gives degrees: 39900000
                        // becomes 39.9.
                        i.putExtra("Lat", tgp.getLatitudeE6() / 1E6);
                        i.putExtra("Lon", tgp.getLongitudeE6() / 1E6);
                    }
                } else {
                    GeoPoint tgp = TourApplication.GetCurrentPosition();
                    i.putExtra("Lat", tgp.getLatitudeE6() / 1E6);
                    i.putExtra("Lon", tgp.getLongitudeE6() / 1E6);
                }
                i.putExtra("Class", mTravelDetailManager.mDetailData.m_strClassParent);
                i.putExtra("Name", mTravelDetailManager.mDetailData.m_strName);
                i.setClass(this, PublicShareActivity.class);
                startActivity(i);
                break;
            case R.id.detail_comment:
                if (!TourApplication.isNetEnable()) {
                    MakeToast(getString(R.string.xl_check_network));
                    break;
                }
                i.putExtra("Class", mTravelDetailManager.mDetailData.m_strClassParent);
                i.putExtra("id", mTravelDetailManager.mDetailData.m_iId);
                i.putExtra("Name", mTravelDetailManager.mDetailData.m_strName);
                i.setClass(this, PublicCommentActivity.class);
                // Marks that onResume should re-query comments after the comment screen closes.
                isForResult = true;
                startActivity(i);
                break;
            case R.id.detail_map:
                // The map opens only with a non-empty coordinate that converts; otherwise a GPS
                // toast shows.
                if(!TextUtils.isEmpty(mTravelDetailManager.mDetailData.m_strCoord)){
                    try {
                        String coord[] = mTravelDetailManager.mDetailData.m_strCoord.split(",");
                        Map<String, String> gpsInfo = GPSUtil.GOOGLETObaidu(coord[1], coord[0]);
                        i.putExtra("ID", mTravelDetailManager.mDetailData.m_iId);
                        i.putExtra("Lat", Float.valueOf(gpsInfo.get("latitude")));
                        i.putExtra("Lon", Float.valueOf(gpsInfo.get("longitude")));
                        i.putExtra("Class", mTravelDetailManager.mDetailData.m_strClassParent + "");
                        i.putExtra("Name", mTravelDetailManager.mDetailData.m_strName);
                        i.putExtra("detail_type", detailType);
                        i.putExtra("detail_id", detailId);
                        i.putExtra("currenttab", currentTab);
                        // Brings an existing map activity to the front of its task instead of
                        // starting another one.
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.setClass(this, PubMapViewActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        MakeToast(getString(R.string.xl_gps_forbid));
                    }
                }else{
                    MakeToast(getString(R.string.xl_gps_forbid));
                }
                break;
            case R.id.details:
                // For "CateActivity" the details and contact tabs swap rlPoiInfo and llStoreInfo
                // and show the order button only on details; other types switch among the three
                // panels.
                if("CateActivity".equals(detailType)){//门库 景点
                    currentTab = R.id.details;
                    rlPoiInfo.setVisibility(View.VISIBLE);
                    llStoreInfo.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.VISIBLE);
                    mDetailsBtn.setBackgroundResource(R.drawable.details);
                    mContactBtn.setBackgroundResource(R.drawable.contact_un);
                    mAdvisementBtn.setBackgroundResource(R.drawable.advisement_un);
                    tvDetail.setText("");
                }else{
                    currentTab = R.id.details;
                    mDetailsContentLayout.setVisibility(LinearLayout.VISIBLE);
                    mDetailsContactLayout.setVisibility(LinearLayout.GONE);
                    mDetailsAdvisementLayout.setVisibility(LinearLayout.GONE);
                    mDetailsBtn.setBackgroundResource(R.drawable.details);
                    mContactBtn.setBackgroundResource(R.drawable.contact_un);
                    mAdvisementBtn.setBackgroundResource(R.drawable.advisement_un);
                    ((TextView) findViewById(R.id.scene_title)).requestFocus();
                }
                break;
            case R.id.contact:
                if("CateActivity".equals(detailType)){//门库 景点
                    currentTab = R.id.contact;
                    rlPoiInfo.setVisibility(View.GONE);
                    llStoreInfo.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.GONE);
                    mDetailsBtn.setBackgroundResource(R.drawable.details_un);
                    mContactBtn.setBackgroundResource(R.drawable.contact);
                    mAdvisementBtn.setBackgroundResource(R.drawable.advisement_un);
                    tvDetail.setText("");
                }else{
                    currentTab = R.id.contact;
                    mDetailsContentLayout.setVisibility(LinearLayout.GONE);
                    mDetailsContactLayout.setVisibility(LinearLayout.VISIBLE);
                    mDetailsAdvisementLayout.setVisibility(LinearLayout.GONE);
                    mDetailsBtn.setBackgroundResource(R.drawable.details_un);
                    mContactBtn.setBackgroundResource(R.drawable.contact);
                    mAdvisementBtn.setBackgroundResource(R.drawable.advisement_un);
                }

                break;
            // The comment tab behaves the same for every detail type.
            case R.id.advisement:
                currentTab = R.id.advisement;
                mDetailsContentLayout.setVisibility(LinearLayout.GONE);
                mDetailsContactLayout.setVisibility(LinearLayout.GONE);
                mDetailsAdvisementLayout.setVisibility(LinearLayout.VISIBLE);
                mDetailsBtn.setBackgroundResource(R.drawable.details_un);
                mContactBtn.setBackgroundResource(R.drawable.contact_un);
                mAdvisementBtn.setBackgroundResource(R.drawable.advisement);

                break;
            case R.id.detail_collect:

                // The collect button toggles the favorite, updating the database row, the icon and
                // m_bIsFav together.
                if (m_bIsFav) {
                    db.deleteFavoriteData(mTravelDetailManager.mDetailData.m_strClassParent,
                            mTravelDetailManager.mDetailData.m_iId, 0);
                    MakeToast(getString(R.string.xl_book_cancel));
                    mDetailCollectBtn.setBackgroundResource(R.drawable.detail_collect);
                    m_bIsFav = false;

                } else {

                    TSFavorite ttsf = new TSFavorite();
                    ttsf.m_iClassId = mTravelDetailManager.mDetailData.m_strClassParent;
                    ttsf.m_iAboutId = mTravelDetailManager.mDetailData.m_iId;
                    ttsf.m_strName = mTravelDetailManager.mDetailData.m_strName;

                    // Favorites are stored with creator id 0.
                    ttsf.m_iCreateUserId = 0;
                    db.insertFavoriteData(ttsf);
                    m_bIsFav = true;

                    MakeToast(getString(R.string.xl_book_add));
                    mDetailCollectBtn.setBackgroundResource(R.drawable.detail_collect_y);
                }
                break;
        }
    }

    /**
     * Ordering needs a payment password. The first tap only opens the quantity panel; with the
     * panel open, a tap asks for confirmation before sending.
     */
    private void doOrder(){
        if(TextUtils.isEmpty(jsonAnalysis.getUserInfo().payPwd)){
            MakeToast(getString(R.string.xl_must_hava_paypwd));
            return;
        }
        if(!this.isShowOrderInput){
            this.rlOrder.setVisibility(View.VISIBLE);
            this.isShowOrderInput = true;
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.xl_app_confirm)
                .setMessage(getString(R.string.commit_order))
                .setNegativeButton(R.string.xl_app_cancel, null)
                .setPositiveButton(R.string.xl_app_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // A non-hotel order uses the detail id as both itemID and
                                // itemParentID and the current orderNum as count; contact details
                                // come from the stored user info.
                                HashMap<String,String> params = new HashMap<String,String>();
                                TourApplication.s_preferences.Load();
                                String userId = TourApplication.s_preferences.getUserID();
                                params.put("userID", userId);
                                params.put("itemType", OrderType.ViewSpot);
                                params.put("itemID",mTravelDetailManager.mDetailData.m_iId+"");
                                params.put("itemParentID",mTravelDetailManager.mDetailData.m_iId+"");
                                params.put("count", orderNum+"");
                                params.put("orderName",jsonAnalysis.getUserInfo().name);
                                params.put("orderPhone",jsonAnalysis.getUserInfo().telephone);
                                params.put("ordererMail",jsonAnalysis.getUserInfo().email);
                                sendOrder(params);
                            }
                        }).show();
    }

    /**
     * Shows a progress dialog and sends the order request.
     * @param params
     */
    private void sendOrder(HashMap<String,String> params){
        try{
            loadDialog = null;
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage(getString(R.string.xl_dealing));
            loadDialog.setCancelable(true);
            loadDialog.show();
            // Tags the request as type 50 so DoRecv handles the reply as an order result.
            this.SetURLRequestType(50);
            getIService().getRequestData(urlSource.DoOrder(params));
        }catch(Exception ex){
            ex.printStackTrace();
            // On failure to send, the dialog is closed here because no reply will reach DoRecv.
            if (loadDialog != null) {
                loadDialog.dismiss();
                loadDialog = null;
            }
            MakeToast(getString(R.string.order_failed));
        }
    }

    /**
     * Opens the booking form with the room id, discounted price and remark; request code 2 routes
     * its result to the hotel branch of onActivityResult.
     */
    private void orderRoom(String roomId,double price,String remark){
        Intent intent = new Intent(this,BookRoomActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("roomId", roomId);
        intent.putExtra("remark", remark);
        this.startActivityForResult(intent, 2);
    }
}
