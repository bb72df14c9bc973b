/*
 * Shows one entertainment item's details across three tabs (item, shop, comments) and lets the
 * user order it. The item comes from TSFun by the "food" intent id. The shop comes from the
 * TSFShop cache or is requested through getIService, as is each page of comments and the order
 * itself. Every reply arrives in DoRecv, which dispatches on the request type set just before
 * sending. isShowStore decides which tab a late image may draw into, and mIsLoading stops comment
 * pages from overlapping. initView must run before initData and setFoodView, because they use the
 * views it looks up.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.tour.com.OrderType;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.struct.File.TSImage;
import android.tour.struct.Info.TSComment;
import android.tour.struct.Info.TSFShop;
import android.tour.struct.Info.TSFun;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.container.MenuContainerActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;

import melvovo.tour.R;

public class AmusementDetailActivity extends BaseActivity implements
	 android.view.View.OnClickListener {
	/**
	 * Sent as the class id both in the comment search URL and to PublicCommentActivity, so listing
	 * and adding comments use the same category.
	 */
	private final int FOOD_CLASS_ID=8;
	TextView tvPhotoNum, tvFoodName, tvFoodType, tvFoodDiscount, tvFoodPrice,
			tvStoreName, tvStoreType, tvStorePhone, tvStoreAddress,
			tvDetailContent, tvDetailName, tvOrderTotal,tvCommentSum;
	Button btnFood, btnStore, btnOrder, btnOrderAdd, btnOrderSub, btnOrderCancel,btnComment;
	boolean isShowOrder = false;
	/**
	 * True while the shop tab is shown; image callbacks check it so a bitmap that arrives late is
	 * drawn only on its own tab.
	 */
	boolean isShowStore = false;
	ImageView ivPhoto;
	RelativeLayout rlOrder, rlPOI;
	LinearLayout llStore,llRecommend,llListView;
	ImageLoader imageLoader = new ImageLoader(this);
	EditText etInput;
	/**
	 * Order quantity. The TextWatcher on etInput keeps it in step with the field, and both start
	 * at 1.
	 */
	int orderNum = 1;
	/**
	 * doOrder uses this flag: the first press reveals rlOrder, and the next press asks for
	 * confirmation.
	 */
	boolean isShowOrderInput = false;
	Drawable defaultDrawable = null;
	TSFun food;
	TSFShop store;
	Bitmap bmpFood, bmpStore;
	public int canOrder;
	private ProgressDialog loadDialog;
	private UrlSource mUrlSource;
	private Button mTitleBackBtn,m2CodeBtn;
	private BitmapDrawable mHeartred,mHeartgrey;
	ImageButton btnDetailComment,btnDetailShare;
	/**
	 * Set by startQuery and cleared by the type 16 reply or a failed send; onBottom skips paging
	 * while it is true.
	 */
	private boolean mIsLoading;
	LazyScrollView lasyScrollView;
	ArrayList<TSComment> mQueryEntity=new ArrayList<TSComment>();
	private int currentTab;
	/**
	 * Placeholder row added under the list after each comment request and removed by notifyData
	 * when the reply comes.
	 */
	View mLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail);
		defaultDrawable = getResources().getDrawable(R.drawable.defaultspic);
		mUrlSource = new UrlSource();
		// food must be non-null from here on: setFoodView and showPrice dereference it without a
		// check.
		initView();
		initData();
		setFoodView();
		showPrice();
	}
	
	private void initData()
	{
		// A missing extra gives id 0, and that value is passed to TSFun.getFun unchanged.
		food = TSFun.getFun(getIntent().getIntExtra("food", 0));
		// Because of the store == null test, a shop already found is never requested again. A
		// failed lookup is retried when the shop tab calls initData again.
		if(food != null && store == null)	{
			if(food.canOrder == 0) {
				btnOrder.setText(getString(R.string.can_not_order));
				btnOrder.setClickable(false);
			}
			// The cache is tried first, and only a miss sends request type 56. Its reply sets
			// store in DoRecv and redraws if the shop tab is showing.
			store = TSFShop.getShop(food.ShopID);
			if(store == null) {
				SetURLRequestType(56);			
				try {
					getIService().getRequestData(new UrlSource().getFShopByID(food.ShopID));
				} catch (RemoteException e) {
					// Only logged, so store stays null and the shop tab shows blank fields.
					e.printStackTrace();
				}
			}
		}
	}
	private void setFoodView() {
		tvPhotoNum.setText(food.urlList.size() + "");
		tvFoodName.setText(food.FunItemName);
		tvFoodName.requestFocus();
		tvFoodType.setText(food.FunItemPassDate);
		// A discount below 1 shows a rate and a discounted price. For example, price 100 at 0.8
		// gives 8.0 for the rate and 80 for the price. Otherwise the rate text is no_discount and
		// the price is still price times discount.
		if (food.FunItemDiscount < 1) {
			tvFoodDiscount.setText(String.format(
					getString(R.string.food_discount),
					food.FunItemDiscount * 10.0));
			tvFoodPrice.setText(String.format(
					getString(R.string.food_dis_price),
					GPSUtil.getRound2(food.FunItemPrice
							* food.FunItemDiscount)));
		} else {
			tvFoodDiscount.setText(R.string.no_discount);
			tvFoodPrice.setText(String.format(
					"￥%s",
					GPSUtil.getRound2(food.FunItemPrice
							* food.FunItemDiscount)));
		}
		tvDetailName.setText(food.FunItemName);
		tvPhotoNum.setText(food.urlList.size() + "");
		tvDetailContent.setText(food.FunItemIntro);
		// The image is fetched only when none is cached yet and the item lists images; the request
		// uses food.ImageUrl.
		if (bmpFood == null && food.urlList.size() > 0) {
			imageLoader.loadImg(food.ImageUrl, new ImageLoader.ImageCallback() {

				@Override
				public void refresh(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						// The rounded copy is kept even if the shop tab is showing, so switching
						// back can reuse it without reloading.
						bmpFood = ImageRoundRectUtil.clipImage(bitmap);
						if (!isShowStore) {
							ivPhoto.setImageBitmap(bmpFood);
						}
					}
				}

				@Override
				public void refresh(String imgUrl, int progress) {

				}
			});
		} else {
			ivPhoto.setImageBitmap(bmpFood);
		}
	}

	private void setStoreView() {
		// Fields are reset first, so a null store leaves the tab empty with the default picture.
		tvPhotoNum.setText("0");
		tvDetailContent.setText("");
		tvDetailName.setText("");
		ivPhoto.setImageDrawable(defaultDrawable);
		if (store != null) {
			tvStoreName.setText(store.ShopName);
			tvStoreAddress.setText(store.ShopAddress);
			tvStorePhone.setText(store.ShopTel);
			tvDetailContent.setText(store.ShopIntro);
			tvDetailName.setText(store.ShopName);
			tvPhotoNum.setText(store.urlList.size() + "");
			// The first shop URL is fetched once; later visits reuse bmpStore and keep the default
			// picture while it is still null.
			if (bmpStore == null && store.urlList.size() > 0) {
				imageLoader.loadImg(store.urlList.get(0), new ImageLoader.ImageCallback() {

					@Override
					public void refresh(Bitmap bitmap) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bmpStore = ImageRoundRectUtil.clipImage(bitmap);
							if (isShowStore) {
								ivPhoto.setImageBitmap(bmpStore);
							}
						}

					}

					@Override
					public void refresh(String imgUrl, int progress) {

					}
				});
			} else if (bmpStore != null) {
				ivPhoto.setImageBitmap(bmpStore);
			}
		}
	}

	private void initView() {
		currentTab = R.id.details;
		mHeartred=(BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey=(BitmapDrawable) getResources().getDrawable(R.drawable.comment_mark_grey_heart);
		mTitleBackBtn=(Button) findViewById(R.id.Navigate01);
	    mTitleBackBtn.setVisibility(View.VISIBLE);
	    mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
	    TextView tvTitle=(TextView) findViewById(R.id.NavigateTitle);
	    tvTitle.setText(getString(R.string.fun_detail));
	    mTitleBackBtn.setOnClickListener(this);
		tvPhotoNum = (TextView) findViewById(R.id.tv_show_photo_num);

		tvFoodName = (TextView) findViewById(R.id.tv_food_name);
		tvFoodType = (TextView) findViewById(R.id.tv_food_type1);
		tvFoodDiscount = (TextView) findViewById(R.id.tv_discount);
		tvFoodPrice = (TextView) findViewById(R.id.tv_food_price);
		tvStoreName = (TextView) findViewById(R.id.tv_store_name);
		tvStoreType = (TextView) findViewById(R.id.tv_store_type);
		tvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
		tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
		tvDetailContent = (TextView) findViewById(R.id.tv_detail_content);
		tvDetailName = (TextView) findViewById(R.id.tv_detail_name);
		tvOrderTotal = (TextView) findViewById(R.id.tv_order_total);

		btnFood = (Button) findViewById(R.id.btn_food);
		btnFood.setOnClickListener(this);
		btnStore = (Button) findViewById(R.id.btn_store);
		btnStore.setOnClickListener(this);
		btnOrderCancel = (Button) findViewById(R.id.btn_order_cancel);
		btnOrderCancel.setOnClickListener(this);
		btnOrder = (Button) findViewById(R.id.btn_order);
		canOrder = getIntent().getIntExtra("canOrder", 0);
		btnOrder.setOnClickListener(this);
		btnOrderAdd = (Button) findViewById(R.id.btn_order_add);
		btnOrderAdd.setOnClickListener(this);
		btnOrderSub = (Button) findViewById(R.id.btn_order_sub);
		btnOrderSub.setOnClickListener(this);
		ivPhoto = (ImageView) findViewById(R.id.details_photo_id);
		ivPhoto.setOnClickListener(this);
		ivPhoto.setImageDrawable(defaultDrawable);

		rlOrder = (RelativeLayout) findViewById(R.id.rl_order);
		rlOrder.setVisibility(View.GONE);
		rlPOI = (RelativeLayout) findViewById(R.id.rl_poi_info);
		llStore = (LinearLayout) findViewById(R.id.ll_store_info);
		llRecommend = (LinearLayout) findViewById(R.id.tv_recommend);
		etInput = (EditText) findViewById(R.id.et_order_input);
		// The field cannot be typed into, so only the +, − and cancel buttons change it, each
		// through setText, which fires the watcher.
		etInput.setEnabled(false);
		etInput.setFocusable(false);
		etInput.setText("1");
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					// A non-numeric value sets 0 and writes "0". That setText re-enters this
					// method once, parses 0 and recomputes the price.
					orderNum = Integer.parseInt(arg0.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
					orderNum = 0;
					etInput.setText("0");
				}
				showPrice();
			}

		});
		
		btnDetailComment=(ImageButton) findViewById(R.id.detail_comment);
		btnDetailComment.setOnClickListener(this);
		btnDetailShare=(ImageButton) findViewById(R.id.detail_share);
		btnDetailShare.setOnClickListener(this);
		btnComment=(Button) findViewById(R.id.btn_comment);
		btnComment.setOnClickListener(this);
		tvCommentSum=(TextView) findViewById(R.id.comment_sum);
		llListView = (LinearLayout) findViewById(R.id.comment_list_view);
		
	    lasyScrollView=(LazyScrollView) findViewById(R.id.comment_list_scroll);
		lasyScrollView.getView();
		lasyScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {

			}
			
			@Override
			public void onScroll() {

			}
			
			@Override
			public void onBottom() {
				// Reaching the bottom loads the next page only when no request is in flight.
				if(!mIsLoading)
				{
					startQuery(true);
				}
			}
		});
	}

	private void showPrice() {
		// The unit price is rounded before multiplying. For example, 3 × getRound2(100 × 0.8)
		// gives 3 × 80.
		String str = String.format(getString(R.string.order_total_price),
				orderNum * GPSUtil.getRound2(food.FunItemPrice * food.FunItemDiscount));
		tvOrderTotal.setText(str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads comments from the first page each time the screen returns, so a comment added in
		// PublicCommentActivity appears.
		startQuery(false);
	}
	
	//显示评论列表
	public void notifyData() {
		// Drops the "next page" row before appending the new rows, so it never sits among
		// comments.
		llListView.removeView(mLoadMore);
		mQueryEntity = jsonAnalysis.getCommentResultList();
		// If the "analysing" text set by startQuery is still shown, the count becomes zero, so an
		// empty reply reads as none. The first comment then overwrites it with its m_iCommentSum
		// total.
		if(tvCommentSum.getText().equals(TourApplication.GetAppContext().getString(R.string.xl_analysising))) {
			tvCommentSum.setText(TourApplication.GetAppContext().getString(R.string.xl_zero_item));
		}
		for(int i=0;i<mQueryEntity.size();i++)
		{
			TSComment tComment=mQueryEntity.get(i);
			if(i==0)//显示数量信息
			{
				((TextView)findViewById(R.id.comment_sum)).setText(tComment.m_iCommentSum+TourApplication.GetAppContext().getString(R.string.xl_item));
			}
			View convertView=LayoutInflater.from(this).inflate(R.layout.comment_list_item, null);
			TextView name=(TextView) convertView.findViewById(R.id.name_text);
			LinearLayout heart=(LinearLayout) convertView.findViewById(R.id.hearts);
			TextView content=(TextView) convertView.findViewById(R.id.content_text);
			TextView from=(TextView) convertView.findViewById(R.id.from_text);
			name.setText(tComment.m_strCreateUserName);
			content.setText(tComment.m_strContentInfo);
			from.setText(tComment.m_strCreateTime);
			// Hearts start all red. They turn grey from the fifth down while the index exceeds the
			// popularity, and a fractional part adds a half heart. For 3.5, indexes 4 and 3 turn
			// grey, then index 3 becomes half, giving red, red, red, half, grey. The hearts layout
			// must hold five children.
			int j=0;
			for(j=0;j<5;j++)
			{
				heart.getChildAt(j).setBackgroundResource(R.drawable.comment_mark_red_heart);
			}
			for(j=5;j>tComment.m_fPopularity;j--)
			{
				heart.getChildAt(j-1).setBackgroundResource(R.drawable.comment_mark_grey_heart);
			}
			if(tComment.m_fPopularity>(int)tComment.m_fPopularity)
			{
				heart.getChildAt((int)tComment.m_fPopularity).setBackgroundResource(R.drawable.half_heat);
			}
			llListView.addView(convertView);
		}
	}
	Handler myHandler = new Handler() {
		@Override
        //覆盖handleMessage()方法，处理接收到的消息
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				// A large y offset scrolls the list toward its end so the newly added placeholder
				// comes into view.
				lasyScrollView.smoothScrollTo(0, 1000000);
			}
		}   
	};

	public void startQuery(boolean isMore) {
		tvCommentSum.setText(R.string.xl_analysising);
		// A fresh query clears the rows; a next-page query keeps them and appends.
		if(!isMore) {   //不是获取下一页，清空原来的数据
			llListView.removeAllViews();
		}
		mIsLoading = true;
		mQueryEntity.clear();
		SetURLRequestType(16);
		// The range is taken from the rows already shown. With 10 rows it asks for 11 to 20; with
		// none, 1 to 10. It is computed before the placeholder is added, so the placeholder is not
		// counted.
		String urlcommentsearch=mUrlSource.getSearchCommentUrl(food.FunItemID, FOOD_CLASS_ID, llListView.getChildCount()+1, llListView.getChildCount()+10);
		try {
			getIService().getRequestData(urlcommentsearch);
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a failed send the flag is reset so onBottom can retry, and no placeholder is
			// added.
			mIsLoading = false;
			return;
		}
		mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page, null);
		llListView.addView(mLoadMore);
		if(isMore)
		{
			// The short delay lets the placeholder be laid out before the scroll.
			myHandler.sendEmptyMessageDelayed(0, 100);
		}
	}

	@Override
	public void DoRecv(int Response_code) {
		// Any reply closes the order progress dialog, whatever its type.
		if(loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		// The parent call runs before httpGetResponse and jsonAnalysis are read below.
		super.DoRecv(Response_code);
		if(Response_code == 56) {
			if(httpGetResponse) {
				store = jsonAnalysis.getFShop();
				if(isShowStore) {
					setStoreView();
				}
		   }else {
			   MakeToast(getString(R.string.get_store_info_failed));
		   }
		} else if(Response_code == 50)	{
			if(httpGetResponse) {
				// A successful order hides the quantity panel. The pay button opens
				// OrderFormActivity through the parent, so this screen must be hosted by a
				// MenuContainerActivity; the other button only closes the dialog.
				isShowOrderInput = false;
				rlOrder.setVisibility(View.GONE);
				new AlertDialog.Builder(this).setTitle(R.string.order_success)
						.setNegativeButton(R.string.order_success_go_pay,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										((MenuContainerActivity) getParent())
												.launchActivity(
														new Intent(
																AmusementDetailActivity.this,
																OrderFormActivity.class),
														true);
									}
								})
						.setPositiveButton(R.string.order_success_go_order, null).show();
			} else {
				MakeToast(getString(R.string.order_failed));
			}
	    } else if(Response_code == 16){
	    	mIsLoading=false;
	    	notifyData();
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bmpFood != null && !bmpFood.isRecycled()) {
			bmpFood.recycle();
		}
		if(bmpStore != null && !bmpStore.isRecycled()) {
			bmpStore.recycle();
		}
	}

	private void doOrder() {
		// Without a pay password nothing else happens. Otherwise the first press shows the
		// quantity panel and the next press confirms and calls sendOrder.
		if (TextUtils.isEmpty(jsonAnalysis.getUserInfo().payPwd)) {
            MakeToast(getString(R.string.xl_must_hava_paypwd));
        } else if(!isShowOrderInput) {
			rlOrder.setVisibility(View.VISIBLE);
			isShowOrderInput = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.xl_app_confirm).setMessage(getString(R.string.commit_order))
					.setNegativeButton(R.string.xl_app_cancel, null)
					.setPositiveButton(R.string.xl_app_confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendOrder();
						}
					}).show();
		}

	}

	private void sendOrder() {
		try {
			loadDialog = null;
			// The cancelable progress dialog stays open until DoRecv or the catch below dismisses
			// it.
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage( getString(R.string.xl_dealing));
			loadDialog.setCancelable(true);
			loadDialog.show();
			SetURLRequestType(50);
			// Preferences are reloaded so the stored user id is current.
			TourApplication.s_preferences.Load();
			String userId = TourApplication.s_preferences.getUserID();
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("userID", userId);
			params.put("itemType", OrderType.Entertainment);
			params.put("itemID", String.valueOf(food.FunItemID));
			params.put("itemParentID", String.valueOf(food.ShopID));
			// count is orderNum as last parsed by the watcher.
			params.put("count", String.valueOf(orderNum));
			params.put("orderName", jsonAnalysis.getUserInfo().name);
			params.put("orderPhone", jsonAnalysis.getUserInfo().telephone);
			params.put("ordererMail", jsonAnalysis.getUserInfo().email);
			getIService().getRequestData(urlSource.DoOrder(params));
		} catch (Exception ex) {
			ex.printStackTrace();
			if(loadDialog != null) {
				loadDialog.dismiss();
				loadDialog = null;
			}
			MakeToast(getString(R.string.order_failed));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.btn_order_sub:
			// Decrementing stops at 1; setText then fires the watcher, which updates orderNum and
			// the total.
			if (orderNum > 1) {
				orderNum--;
			}
			etInput.setText(orderNum + "");
			break;
		case R.id.btn_order_add:
			orderNum++;
			etInput.setText(orderNum + "");
			break;
		case R.id.details_photo_id:
		case R.id.photo:
			// Builds the image list from the tab that is showing. The inner break leaves the
			// switch without opening the viewer when that tab has no images.
			ArrayList<TSImage> list = new ArrayList<TSImage>();
			if (isShowStore) {
				if (store != null && store.urlList.size() > 0) {
					for (String url : store.urlList) {
						TSImage img = new TSImage();
						img.m_strAddres = url;
						list.add(img);
					}
				} else {
					break;
				}
			} else {
				if (food != null && food.urlList.size() > 0) {
					for (String url : food.urlList) {
						TSImage img = new TSImage();
						img.m_strAddres = url;
						list.add(img);
					}
				} else {
					break;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", list);
			Intent intent = new Intent(AmusementDetailActivity.this,
					KoteiPhotoActivity.class);
			intent.putExtra("Food", true);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_order_cancel:
			// Cancel restores quantity 1 and hides the panel, so the next order press shows it
			// again.
			orderNum = 1;
			etInput.setText(orderNum + "");
			rlOrder.setVisibility(View.GONE);
			isShowOrderInput = false;
			break;
		case R.id.btn_order:
			doOrder();
			break;
		case R.id.daolan:
			Toast.makeText(this, getString(R.string.xl_scene_guide), Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_food:
			// Returns to the item tab, hides the order panel and comments, and redraws from food
			// and bmpFood.
			isShowStore = false;
			isShowOrderInput = false;
			btnOrder.setVisibility(View.VISIBLE);
			rlOrder.setVisibility(View.GONE);
			rlPOI.setVisibility(View.VISIBLE);
			llStore.setVisibility(View.GONE);
			btnFood.setBackgroundResource(R.drawable.detail_content_y);
			btnStore.setBackgroundResource(R.drawable.contact_un);
			btnComment.setBackgroundResource(R.drawable.advisement_un);
			lasyScrollView.setVisibility(View.GONE);
			setFoodView();
			tvFoodName.requestFocus();
			break;
		case R.id.btn_store:
			isShowStore = true;
			isShowOrderInput = false;
			btnOrder.setVisibility(View.GONE);
			rlOrder.setVisibility(View.GONE);
			rlPOI.setVisibility(View.GONE);
			llStore.setVisibility(View.VISIBLE);
			btnFood.setBackgroundResource(R.drawable.details_un);
			btnStore.setBackgroundResource(R.drawable.contact);
			btnComment.setBackgroundResource(R.drawable.advisement_un);
			lasyScrollView.setVisibility(View.GONE);
			// initData runs again here so a shop that was missing is requested once more before
			// drawing.
			initData();
			setStoreView();
			break;
		case R.id.btn_comment:
			// Only highlights the button and shows the comment list; the item or shop panels keep
			// their visibility.
			btnFood.setBackgroundResource(R.drawable.details_un);
			btnStore.setBackgroundResource(R.drawable.contact_un);
			btnComment.setBackgroundResource(R.drawable.advisement);
			lasyScrollView.setVisibility(View.VISIBLE);
			break;
		case R.id.detail_share:
			shareToWeibo();
			break;
		case R.id.detail_comment:
			addComment();
			break;
		default:
			break;
		}

	}
	private void shareToWeibo()
	{
		if(TourApplication.isNetEnable())
		{
			Intent weiboIntent=new Intent();
			GeoPoint tgp=TourApplication.GetCurrentPosition();
			// Baidu GeoPoint holds microdegrees, so dividing by 1E6 gives degrees; for example,
			// 39915000 becomes 39.915.
			weiboIntent.putExtra("Lat", (double)tgp.getLatitudeE6()/(double)1E6);
			weiboIntent.putExtra("Lon", (double)tgp.getLongitudeE6()/(double)1E6);
			weiboIntent.setClass(AmusementDetailActivity.this, PublicShareActivity.class);
			weiboIntent.putExtra("Name", food.ShopName+getString(R.string.fun_share)+food.FunItemName);
			startActivity(weiboIntent);
		}else
		{
			MakeToast(getString(R.string.xl_check_network));
		}
	}
	private void addComment()
	{
		if(TourApplication.isNetEnable())
		{
			Intent i=new Intent();
			// Passes the same class and item id that startQuery searches by, so the new comment
			// shows after onResume reloads the list.
			i.putExtra("Class", FOOD_CLASS_ID);
			i.putExtra("id", food.FunItemID);
			i.putExtra("Name", food.FunItemName);
			i.setClass(AmusementDetailActivity.this, PublicCommentActivity.class);
			startActivity(i);
		}else
		{
			MakeToast(getString(R.string.xl_check_network));
		}
	}
}
