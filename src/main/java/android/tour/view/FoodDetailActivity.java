/*
 * Shows one food item chosen by the "food" intent extra, with a food tab, a store tab and a
 * comment list, and lets a logged-in user order a quantity of it. onCreate builds the views, looks
 * up the food, starts a store-info request, fills the food tab and shows the total price. Every
 * network call tags itself with SetURLRequestType, and DoRecv branches on the same numbers: 46
 * stores the shop, 50 reports an order, and 16 appends a page of comments. Comment pages are
 * requested by startQuery on each resume and again whenever the scroll view hits bottom. The tabs
 * share the cached bitmaps, the store object and the isShowStore flag, which late image callbacks
 * read.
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
import android.tour.struct.Info.TSFood;
import android.tour.struct.Info.TSStore;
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

/**
 * Each clickable view registered in initView, including the title back button, routes to the
 * single onClick switch below.
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener {

	private final int FOOD_CLASS_ID = 6;

	TextView tvPhotoNum, tvFoodDiscount, tvFoodName, tvFoodType, tvFoodPrice,
			tvDetailName, tvDetailContent, tvStoreName, tvStoreAddress,
			tvStorePhone, tvStoreType;

	Button btnStore, btnFood, btnComment, btnOrder, btnOrderCancel,
			btnOrderAdd, btnOrderSub;

	boolean isShowOrder = false;

	/**
	 * True while the store tab is showing; asynchronous image callbacks check it so a bitmap that
	 * arrives late does not replace the other tab's picture.
	 */
	boolean isShowStore = false;

	ImageView ivPhoto;

	/**
	 * Rounded copies of the first food and store images, cached so switching tabs does not reload
	 * them; onDestroy recycles both.
	 */
	Bitmap bmpFood, bmpStore;
 
	/**
	 * Stays null until a type-46 response is parsed; initData only sends the store request while
	 * it is null.
	 */
	TSStore store;

	TSFood food;

	private ProgressDialog loadDialog;

	ImageLoader imageLoader = new ImageLoader(this);

	/**
	 * Order quantity, kept in step with etInput. The minus button never takes it below 1, but
	 * unparsable text in the watcher sets it to 0.
	 */
	int orderNum = 1;

	EditText etInput;

	RelativeLayout rlOrder, rlPOI;

	ImageButton btnDetailComment, btnDetailShare;

	TextView tvCommentSum;

	LazyScrollView lasyScrollView;

	LinearLayout llListView, llStore, llRecommend;
	private UrlSource mUrlSource;

	/**
	 * False while the quantity panel is closed; doOrder's first press opens the panel and its
	 * second press asks for confirmation.
	 */
	boolean isShowOrderInput = false;
	private int currentTab;
	private final static int THIS_CLASS_ID = 6;
	private int canOrder;
	Drawable defaultDrawable = null;
	private Button m2CodeBtn;

	private Button mTitleBackBtn;

	private BitmapDrawable mHeartred;
	private BitmapDrawable mHeartgrey;
	/**
	 * Comments of the most recently received page only; startQuery clears it and notifyData
	 * replaces it.
	 */
	ArrayList<TSComment> mQueryEntity = new ArrayList<TSComment>();
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 scrolls to a very large y so the view moves to the end, where startQuery
			// has just appended the next-page placeholder.
			if (msg.what == 0)
				lasyScrollView.smoothScrollTo(0, 1000000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the default drawable must exist before initView puts it in ivPhoto,
		// initView must run before initData touches btnOrder, and setFoodView and showPrice both
		// read the food that initData loads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail);
		defaultDrawable = getResources().getDrawable(R.drawable.defaultspic);
		mUrlSource = new UrlSource(); 
		initView();
		initData();
		setFoodView();
		showPrice();
	}

	private void initData() {
		// The extra carries the food id as a string; the store tab calls this method again, which
		// reloads food from the same extra.
		food = TSFood.getFoodById(getIntent().getStringExtra("food"));

		if (food != null&&store==null) {
			// A canOrder value of 0 relabels the order button and makes it unclickable.
			if (food.canOrder == 0) {
				btnOrder.setText(this.getString(R.string.can_not_order));
				btnOrder.setClickable(false);
			}
			// 加载店铺信息
			SetURLRequestType(46);
			try {
				getIService().getRequestData(
						new UrlSource().getStoreInfoUrl(food.storeId));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		
	}

	private void setFoodView() {
		tvPhotoNum.setText(food.urlList.size() + "");
		tvFoodName.setText(food.foodName);
		tvFoodName.requestFocus();
		tvFoodType.setText(food.foodType);

		// A discount below 1 is a fraction of the price, e.g. 0.8 is shown through food_discount
		// as 8.0, and a price of 25 becomes 25 × 0.8 = 20 before GPSUtil.getRound2.
		if (food.discount < 1) {
			tvFoodDiscount.setText(String.format(
					this.getString(R.string.food_discount), food.discount * 10.0));

			tvFoodPrice.setText(String.format(
					this.getString(R.string.food_dis_price),
					GPSUtil.getRound2(food.price * food.discount)));
		} else {
			tvFoodDiscount.setText(R.string.no_discount);
			// With no discount the price is still multiplied by discount, so a discount of 1 shows
			// the full price after a fullwidth ￥ sign.
			tvFoodPrice.setText(String.format(
					"\uffe5%s", GPSUtil.getRound2(food.price * food.discount)));
		}
		tvDetailName.setText(food.foodName);
		tvPhotoNum.setText(food.urlList.size() + "");
		tvDetailContent.setText(food.overview);
		int i = 0;
		// Colours five hearts, e.g. recommend 3 gives children 0–2 red and 3–4 grey; llRecommend
		// needs at least five children.
		for (i = 0; i < 5; i++) {
			if (i < food.recommend) {
				llRecommend.getChildAt(i).setBackgroundDrawable(mHeartred);
			} else {
				llRecommend.getChildAt(i).setBackgroundDrawable(mHeartgrey);
			}
		}
		for (i = 0; i < 5; i++) {
			if (i < food.recommend) {
				llRecommend.getChildAt(i).setBackgroundDrawable(mHeartred);
			} else {
				llRecommend.getChildAt(i).setBackgroundDrawable(mHeartgrey);
			}
		}

		// 加载图片

		if (bmpFood == null && food.urlList.size() > 0) {
			// Only the first image is fetched, and only once. The callback ignores null or
			// recycled bitmaps and shows the result only if the food tab is still active.
			imageLoader.loadImg(food.urlList.get(0), new ImageLoader.ImageCallback() {

				@Override
				public void refresh(String url, int per) {

				}

				@Override
				public void refresh(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bmpFood = ImageRoundRectUtil.clipImage(bitmap);
						if (!isShowStore) {
							ivPhoto.setImageBitmap(bmpFood);
						}
					}

				}

			});
		} else {
			// Reuses the cached bitmap; if none was loaded and the food has no images, this passes
			// null and the photo is cleared.
			ivPhoto.setImageBitmap(bmpFood); 
		}

	}

	private void setStoreView() {
		
		// Clears the food's text and photo first, so nothing from the food tab stays on screen
		// while store is still null.
		tvDetailContent.setText("");
		tvDetailName.setText("");
		ivPhoto.setImageDrawable(defaultDrawable);
		if (store != null) {
			tvStoreName.setText(store.storeName);
			tvStoreAddress.setText(store.storeAddress);
			tvStorePhone.setText(store.storePhone);
			tvStoreType.setText(store.storeType);
			tvDetailContent.setText(store.overview);
			tvDetailName.setText(store.storeName);
			tvPhotoNum.setText(store.urlList.size() + "");
			// The first store image is fetched once; the callback shows it only if the user is
			// still on the store tab.
			if (bmpStore == null && store.urlList.size() > 0) {
				imageLoader.loadImg(store.urlList.get(0), new ImageLoader.ImageCallback() {

					@Override
					public void refresh(String url, int per) {

					}

					@Override
					public void refresh(Bitmap bitmap) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bmpStore = ImageRoundRectUtil.clipImage(bitmap);
							if (isShowStore) {
								ivPhoto.setImageBitmap(bmpStore);
							}
						}

					}

				});

			} else if (bmpStore != null) {
				ivPhoto.setImageBitmap(bmpStore);
			}
		}

	}

	/**
	 * Looks up and wires every widget; the heart drawables loaded here are reused by setFoodView.
	 */
	private void initView() {
		currentTab = R.id.details;
		mHeartred = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) getResources().getDrawable(
				R.drawable.comment_mark_grey_heart);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		TextView tv = (TextView) findViewById(R.id.NavigateTitle);
		tv.setText(getString(R.string.xl_catering_details));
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
		// The quantity field cannot be edited or focused, so it changes only through the add,
		// subtract and cancel buttons, whose setText calls still fire the watcher below.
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
			public void afterTextChanged(Editable s) {
				// An unparsable value such as an empty string sets the count to 0 and writes "0",
				// which re-enters this watcher and then parses cleanly.
				try {
					orderNum = Integer.parseInt(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
					orderNum = 0;
					etInput.setText("0");
				}
				showPrice();
			}
		});
		btnDetailComment = (ImageButton) findViewById(R.id.detail_comment);
		btnDetailComment.setOnClickListener(this);
		btnDetailShare = (ImageButton) findViewById(R.id.detail_share);
		btnDetailShare.setOnClickListener(this);
		btnComment = (Button) findViewById(R.id.btn_comment);
		btnComment.setOnClickListener(this);
		tvCommentSum = (TextView) findViewById(R.id.comment_sum);
		llListView = (LinearLayout) findViewById(R.id.comment_list_view);
		lasyScrollView = (LazyScrollView) findViewById(R.id.comment_list_scroll);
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
				// Reaching the bottom asks for the next page unless a request is already in
				// flight.
				if (!mIsLoading)
					startQuery(true);

			}
		});

	}

	TextView tvOrderTotal;

	private void showPrice() {
		// The total is the quantity times the rounded unit price, e.g. 3 × 20.0 = 60.0, formatted
		// with order_total_price.
		float price = GPSUtil.getRound2(food.price * food.discount);
		String strPrice = String
				.format(this.getString(R.string.order_total_price), orderNum
						* price);

		tvOrderTotal.setText(strPrice);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the comment list from the first page on every resume, so a comment added in
		// PublicCommentActivity appears on return.
		startQuery(false);
	}

	public void notifyData() {
		// Removes the "next page" placeholder that startQuery appended before adding the new rows.
		llListView.removeView(mLoadMore);
		// 获取到服务端返回的结果
		mQueryEntity = jsonAnalysis.getCommentResultList();

		// If the "analysing" label set by startQuery is still showing, it becomes the zero-items
		// text; a non-empty page then overwrites it with the first comment's total count.
		if (tvCommentSum.getText().equals(
				TourApplication.GetAppContext().getString(
						R.string.xl_analysising)))
			tvCommentSum.setText(TourApplication.GetAppContext().getString(
					R.string.xl_zero_item));
		for (int i = 0; i < mQueryEntity.size(); i++) {
			TSComment tComment = mQueryEntity.get(i);

			if (i == 0) {
				((TextView) findViewById(R.id.comment_sum))
						.setText(tComment.m_iCommentSum
								+ TourApplication.GetAppContext().getString(
										R.string.xl_item));
			}
			View view = LayoutInflater.from(this)
					.inflate(R.layout.comment_list_item, null);

			TextView name = (TextView) view.findViewById(R.id.name_text);
			LinearLayout heart = (LinearLayout) view.findViewById(R.id.hearts);
			TextView content = (TextView) view.findViewById(R.id.content_text);
			TextView from = (TextView) view.findViewById(R.id.from_text);

			name.setText(tComment.m_strCreateUserName);
			content.setText(tComment.m_strContentInfo);
			from.setText(tComment.m_strCreateTime);
			int j;
			// Starts with all five hearts red, then greys them from the right while j exceeds the
			// popularity.
			for (j = 0; j < 5; j++) {
				heart.getChildAt(j).setBackgroundResource(
						R.drawable.comment_mark_red_heart);
			}

			for (j = 5; j > tComment.m_fPopularity; j--) {
				heart.getChildAt(j - 1).setBackgroundResource(
						R.drawable.comment_mark_grey_heart);
			}
			// A fractional popularity marks the next heart as half, e.g. 3.5 greys children 4 and
			// 3 in the loop above, then sets child 3 to half, giving 3 red, 1 half and 1 grey.
			if (tComment.m_fPopularity > (int) tComment.m_fPopularity) {
				heart.getChildAt((int) tComment.m_fPopularity)
						.setBackgroundResource(R.drawable.half_heat);
			}
			llListView.addView(view);
		}
	}

	/**
	 * When past is false the list is cleared and the first page is fetched; when true the next
	 * page is appended to the existing rows.
	 */
	public void startQuery(boolean past) {
		tvCommentSum.setText(R.string.xl_analysising);
		if (!past) {
			llListView.removeAllViews();
		}
		mIsLoading = true;

		mQueryEntity.clear();
		// 请求评论列表
		SetURLRequestType(16);
		// Drops the first two characters of foodId and parses the rest as the numeric id. The
		// range follows the rows already shown, e.g. 10 rows request items 11 to 20, and an empty
		// list requests 1 to 10.
		String urlcommentsearch = mUrlSource.getSearchCommentUrl(
				Integer.parseInt(food.foodId.substring(2)), THIS_CLASS_ID,
				llListView.getChildCount() + 1, llListView.getChildCount() + 10);
		try {
			getIService().getRequestData(urlcommentsearch);
		} catch (RemoteException e) {
			// On failure the loading flag is cleared so a later bottom scroll can retry, and no
			// placeholder is added.
			e.printStackTrace();
			mIsLoading = false;
			return;
		}
		mLoadMore = LayoutInflater.from(this)
				.inflate(R.layout.next_page, null);
		llListView.addView(mLoadMore);
		// Only appended pages scroll to the end, and they do so after a 100 ms delay so the new
		// placeholder is in the list first.
		if (past)
			myHandler.sendEmptyMessageDelayed(0, 100);
	}

	View mLoadMore;
	private boolean mIsLoading;

	@Override
	public void DoRecv(int id) {

		// Any reply closes the order progress dialog that sendOrder opened, whatever its type.
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.DoRecv(id);
		// The store is always kept, but it is only drawn if its tab is open; otherwise
		// setStoreView draws it when the tab is chosen.
		if (id == 46) {
			if (httpGetResponse) {
				store = jsonAnalysis.getStore();
				if (isShowStore) {
					setStoreView();
				}
			} else {
				MakeToast(getString(R.string.get_store_info_failed));
			}

		} else if (id == 50) {
			if (httpGetResponse) {
				// A successful order closes the quantity panel, and the dialog offers to open
				// OrderFormActivity.
				isShowOrderInput = false;
				rlOrder.setVisibility(View.GONE);
				new android.app.AlertDialog.Builder(this)
						.setTitle(R.string.order_success)
						.setNegativeButton(R.string.order_success_go_pay,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The cast requires this activity to be hosted inside
										// MenuContainerActivity, which launches the order list in
										// its own container.
										MenuContainerActivity mainAct = (MenuContainerActivity) FoodDetailActivity.this
												.getParent();
										mainAct.launchActivity(new Intent(
												FoodDetailActivity.this,
												OrderFormActivity.class), true);
									}
								})
						.setPositiveButton(R.string.order_success_go_order,
								null).show();

			} else {
				MakeToast(getString(R.string.order_failed));
			}
		} else if (id == 16) {
			// The loading flag is cleared before notifyData so scrolling can request the following
			// page.
			mIsLoading = false;
			notifyData();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both cached bitmaps are recycled only if they were loaded and are not already recycled.
		if (bmpFood != null && !bmpFood.isRecycled()) {
			bmpFood.recycle();
		}

		if (bmpStore != null && !bmpStore.isRecycled()) {
			bmpStore.recycle();
		}

	}

	private void doOrder() {
		// Ordering needs a payment password in the user info; without one the user is told and
		// nothing else happens.
		if (TextUtils.isEmpty(jsonAnalysis.getUserInfo().payPwd)) {
			// 支付密码为空，提示用户完善个人信息
			MakeToast(getString(R.string.xl_must_hava_paypwd));
			return;
		}
		if (!isShowOrderInput) {
			rlOrder.setVisibility(View.VISIBLE);
			isShowOrderInput = true;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.xl_app_confirm)
					.setMessage(getString(R.string.commit_order))
					.setNegativeButton(R.string.xl_app_cancel, null)
					.setPositiveButton(R.string.xl_app_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sendOrder();
								}
							}).show();
		}
	}

	private void sendOrder() {
		try {
			loadDialog = null;
			// The dialog stays up until DoRecv dismisses it or the catch block below does.
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage(getString(R.string.xl_dealing));
			loadDialog.setCancelable(true);
			loadDialog.show();
			SetURLRequestType(50);
			// Reloads the stored preferences before reading the user id, so the order uses the
			// current login.
			TourApplication.s_preferences.Load();
			String userId = TourApplication.s_preferences.getUserID();
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("userID", userId);
			params.put("itemType", OrderType.Cate);
			params.put("itemID", String.valueOf(food.foodId));
			params.put("itemParentID", String.valueOf(food.storeId));
			params.put("count", String.valueOf(orderNum));

			// The contact fields come from the parsed user info, the same object doOrder checked
			// for a payment password.
			params.put("orderName", jsonAnalysis.getUserInfo().name);
			params.put("orderPhone", jsonAnalysis.getUserInfo().telephone);
			params.put("ordererMail", jsonAnalysis.getUserInfo().email);

			getIService().getRequestData(urlSource.DoOrder(params));
		} catch (Exception e) {
			e.printStackTrace();
			if (loadDialog != null) {
				loadDialog.dismiss();
				loadDialog = null;
			}
			MakeToast(getString(R.string.order_failed));
		}
	}

	// 按钮点击时发生
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;

		case R.id.btn_order_sub:
			// Decrementing stops at 1; setText then triggers the watcher, which recomputes the
			// price.
			if (orderNum > 1) {
				--orderNum;
			}
			etInput.setText(orderNum + "");
			break;
		case R.id.btn_order_add:
			++orderNum;
			etInput.setText(orderNum + "");
			break;
		case R.id.photo:
		case R.id.details_photo_id:
			// Builds the gallery from whichever tab is active; if that list is empty or the store
			// has not loaded, the break skips opening the gallery.
			ArrayList<TSImage> list = new ArrayList<TSImage>();
			if (isShowStore) {
				if (store == null || store.urlList.size() <= 0)
					break;
				for (String url : store.urlList) {
					TSImage img = new TSImage();
					img.m_strAddres = url;
					list.add(img);
				}
			} else {
				if (food == null || food.urlList.size() <= 0)
					break;
				for (String url : food.urlList) {
					TSImage img = new TSImage();
					img.m_strAddres = url;
					list.add(img);
				}
			}
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("list", list);

			Intent intent = new Intent(this, KoteiPhotoActivity.class);
			intent.putExtra("Food", true);
			intent.putExtras(bundle);
			startActivity(intent);

			break;

		case R.id.btn_order_cancel:
			// Cancel resets the count and the shown quantity to 1.
			orderNum = 1;
			etInput.setText(orderNum + "");
			rlOrder.setVisibility(View.GONE);
			isShowOrderInput = false;
			break;
		case R.id.btn_order:
			doOrder();
			break;
		case R.id.daolan:
			Toast.makeText(this, getString(R.string.xl_scene_guide),
					Toast.LENGTH_SHORT).show();
			break;

		// Returning to the food tab closes the quantity panel, shows the order button and food
		// info, hides the comments and redraws the food.
		case R.id.btn_food:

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
			// The order button is hidden on the store tab; initData requests the store again only
			// if it has not arrived yet.
			btnOrder.setVisibility(View.GONE);
			rlOrder.setVisibility(View.GONE);
			rlPOI.setVisibility(View.GONE);
			llStore.setVisibility(View.VISIBLE);
			btnFood.setBackgroundResource(R.drawable.details_un);
			btnStore.setBackgroundResource(R.drawable.contact);
			btnComment.setBackgroundResource(R.drawable.advisement_un);
			lasyScrollView.setVisibility(View.GONE);
			initData();
			setStoreView();

			break;
		// Only swaps button backgrounds and shows the comment list; isShowStore keeps its previous
		// value.
		case R.id.btn_comment:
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

	// 分享信息
	private void shareToWeibo() {
		// The position is stored as integer microdegrees and divided by 1e6, e.g. 39900000 becomes
		// 39.9.
		if (TourApplication.isNetEnable()) {
			Intent weiboIntent = new Intent();
			// 获取当前坐标
			GeoPoint tgp = TourApplication.GetCurrentPosition();
			weiboIntent.putExtra("Lat", tgp.getLatitudeE6() / 1e6);
			weiboIntent.putExtra("Lon", tgp.getLongitudeE6() / 1e6);
			weiboIntent.setClass(this, PublicShareActivity.class);
			weiboIntent.putExtra("Name", food.storeName+this.getString(R.string.food_share)+food.foodName);
			startActivity(weiboIntent);
		} else {
			MakeToast(getString(R.string.xl_check_network));
		}
	}

	// 发表评论信息
	private void addComment() {
		if (TourApplication.isNetEnable()) {
			Intent i = new Intent();
			// Class 6 and the numeric id match what startQuery searches for, so the new comment
			// shows up when onResume reloads the list.
			i.putExtra("Class", 6);
			i.putExtra("id", Integer.parseInt(food.foodId.substring(2)));
			i.putExtra("Name", food.foodName);
			i.setClass(this, PublicCommentActivity.class);
			this.startActivity(i);
		} else {
			MakeToast(getString(R.string.xl_check_network));
		}
	}
}
