/*
 * Shows one shopping product together with its shop and user comments, using three tabs: product
 * details, shop details and comments. The product comes from the local TSProduct cache by the id
 * in the launching intent. The shop comes from the TSPShop cache or, failing that, from a network
 * request. Before each getIService().getRequestData call, the request type is set with
 * SetURLRequestType, and DoRecv dispatches on the same number: 54 for the shop, 50 for an order,
 * 16 for a comment page. Ordering takes two presses of the order button, the first showing the
 * quantity panel and the second confirming. Comments are fetched ten at a time whenever the scroll
 * view reaches its bottom.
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
import android.tour.struct.Info.TSPShop;
import android.tour.struct.Info.TSProduct;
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

public class ShoppingDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Category id sent both to the comment search URL and to the comment-writing screen, so that
	 * comments are filed and read under the same class.
	 */
	private final int FOOD_CLASS_ID = 7;
	Button btnFood, btnStore, btnOrderCancel, btnOrder, btnOrderAdd, btnOrderSub, btnComment;
	TextView tvPhotoNum, tvFoodName, tvFoodType, tvFoodDiscount, tvFoodPrice, tvStoreName, tvStoreType, tvStorePhone,
			tvStoreAddress, tvDetailName, tvDetailContent, tvOrderTotal, tvCommentSum;
	ImageView ivPhoto;
	/**
	 * isShowStore is true while the shop tab is shown; the image-loader callbacks check it so that
	 * a late bitmap is only put into ivPhoto if its tab is still visible.
	 */
	boolean isShowOrder = false, isShowStore = false;
	TSProduct food;// 商品，美食
	TSPShop store;// 店铺信息
	RelativeLayout rlOrder, rlPOI;
	LinearLayout llStore, llRecommend;
	EditText etInput;
	ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Quantity used for the price total and the order request; the input watcher, the plus and
	 * minus buttons and the cancel button keep it in step with etInput.
	 */
	int orderNum = 1;
	boolean isShowOrderInput = false;
	ImageButton btnDetailComment, btnDetailShare;
	Bitmap bmpFood, bmpStore;
	private BitmapDrawable mHeartred;
	private BitmapDrawable mHeartgrey;
	Drawable defaultDrawable = null;
	private Button mTitleBackBtn;
	private UrlSource mUrlSource;
	ArrayList<TSComment> mQueryEntity = new ArrayList<TSComment>();
	LinearLayout llListView;
	LazyScrollView lasyScrollView;
	View mLoadMore;
	/**
	 * True from sending a comment request until its type-16 reply, so that reaching the scroll
	 * bottom again does not start a second page request.
	 */
	private boolean mIsLoading;
	/**
	 * Handles message 0, which startQuery posts 100 ms after asking for another page, by scrolling
	 * the comment list to a very large y offset so the appended load-more row is brought into
	 * view.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				lasyScrollView.smoothScrollTo(0, 1000000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of steps matters: initView must bind the views before initData touches
		// btnOrder, and setFoodView and showPrice both read the food that initData loads.
		this.setContentView(R.layout.food_detail);
		defaultDrawable = this.getResources().getDrawable(R.drawable.defaultspic);
		this.mUrlSource = new UrlSource();
		initView();
		initData();
		setFoodView();
		showPrice();
	}

	private void initData() {
		Intent data = getIntent();
		// A missing "food" extra falls back to id 0, and the product is looked up only in the
		// local cache.
		food = TSProduct.getProduct(data.getIntExtra("food", 0));
		// The shop is fetched only while none is held yet, so the call that runs again from the
		// shop tab does not send repeated requests once a shop is known.
		if (food != null && store == null) {// 如果本地有Food的内容，再去获取商品对应的店铺信息
			// A product with CanOrder 0 gets a "can't order" label and a button that can't be
			// clicked.
			if (food.CanOrder == 0) {
				btnOrder.setText(getString(R.string.can_not_order));
				btnOrder.setClickable(false);
			}
			store = TSPShop.getShop(food.ShopID);
			// With no cached shop, a type-54 request is sent, and DoRecv stores the reply in store
			// later.
			if (store == null) {
				// 通过接口获取店铺信息
				SetURLRequestType(54);
				try {
					getIService().getRequestData(new UrlSource().getPShoptByID(food.ShopID));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置美食的描述信息
	 */
	private void setFoodView() {
		tvPhotoNum.setText(food.UrlList.size() + "");
		tvFoodName.setText(food.ProductName);
		tvFoodName.requestFocus();
		tvFoodType.setText(food.ProductArea);
		// A discount below 1 is shown scaled by ten, so 0.8 shows as 8.0; the price is
		// ProductPrice times the discount, so a price of 100 becomes getRound2(80.0).
		if (food.productDiscount < 1) {
			tvFoodDiscount.setText(String.format(getString(R.string.food_discount), food.productDiscount * 10.0));
			tvFoodPrice.setText(String.format(getString(R.string.food_dis_price), GPSUtil.getRound2(food.ProductPrice
					* food.productDiscount)));
		} else {
			tvFoodDiscount.setText(R.string.no_discount);
			tvFoodPrice.setText(String.format("\uffe5%s", GPSUtil.getRound2(food.ProductPrice * food.productDiscount)));
		}
		tvDetailName.setText(food.ProductName);
		tvPhotoNum.setText(food.UrlList.size() + "");
		tvDetailContent.setText(food.ProductIntro);
		// Loading only starts when no clipped bitmap is cached and the product has image URLs;
		// otherwise the cached bitmap is set straight away.
		if (bmpFood == null && food.UrlList.size() > 0) {
			imageLoader.loadImg(food.ImageUrl, new ImageLoader.ImageCallback() {
				@Override
				public void refresh(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						// The loaded bitmap is kept as the rounded clip from ImageRoundRectUtil,
						// so later tab switches reuse it without a reload.
						bmpFood = ImageRoundRectUtil.clipImage(bitmap);
						if (!isShowStore)
							ivPhoto.setImageBitmap(bmpFood);
					} else {
						ivPhoto.setImageDrawable(defaultDrawable);
					}
				}

				@Override
				public void refresh(String url, int per) {

				}
			});
		} else {
			ivPhoto.setImageBitmap(bmpFood);
		}
	}

	/**
	 * 设置店铺的描述信息
	 */
	private void setStoreView() {
		// The shared photo and detail views are cleared first, so that with no shop yet the
		// product's text and image are not left on the shop tab.
		tvPhotoNum.setText("0");
		tvDetailContent.setText("");
		tvDetailName.setText("");
		ivPhoto.setImageDrawable(defaultDrawable);
		if (store == null)
			return;
		tvStoreName.setText(store.ShopName);
		tvStoreAddress.setText(store.ShopAddress);
		tvStorePhone.setText(store.ShopTel);
		tvStoreType.setText(store.ShopArea);
		tvDetailContent.setText(store.ShopIntro);
		tvDetailName.setText(store.ShopName);
		tvPhotoNum.setText(store.UrlList.size() + "");
		if (bmpStore == null && store.UrlList.size() > 0) {
			imageLoader.loadImg(store.ImageUrl, new ImageLoader.ImageCallback() {

				@Override
				public void refresh(String url, int per) {

				}

				@Override
				public void refresh(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bmpStore = ImageRoundRectUtil.clipImage(bitmap);
						// Shown only if the shop tab is still active; otherwise the bitmap is only
						// cached in bmpStore.
						if (isShowStore)
							ivPhoto.setImageBitmap(bmpStore);
					} else {
						ivPhoto.setImageDrawable(defaultDrawable);
					}
				}
			});
		} else if (bmpStore != null) {
			ivPhoto.setImageBitmap(bmpStore);
		}
	}

	private int canOrder;
	private int currentTab;

	private void initView() {
		currentTab = R.id.details;
		mHeartred = (BitmapDrawable) this.getResources().getDrawable(R.drawable.comment_mark_red_heart);
		mHeartgrey = (BitmapDrawable) this.getResources().getDrawable(R.drawable.comment_mark_grey_heart);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);

		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.shopping_detail));
		mTitleBackBtn.setOnClickListener(this);
		tvPhotoNum = ((TextView) findViewById(R.id.tv_show_photo_num));
		tvFoodName = ((TextView) findViewById(R.id.tv_food_name));
		tvFoodType = ((TextView) findViewById(R.id.tv_food_type1));
		tvFoodDiscount = ((TextView) findViewById(R.id.tv_discount));
		tvFoodPrice = ((TextView) findViewById(R.id.tv_food_price));

		tvStoreName = ((TextView) findViewById(R.id.tv_store_name));
		tvStoreType = ((TextView) findViewById(R.id.tv_store_type));
		tvStorePhone = ((TextView) findViewById(R.id.tv_store_phone));
		tvStoreAddress = ((TextView) findViewById(R.id.tv_store_address));

		tvDetailContent = ((TextView) findViewById(R.id.tv_detail_content));
		tvDetailName = ((TextView) findViewById(R.id.tv_detail_name));
		tvOrderTotal = ((TextView) findViewById(R.id.tv_order_total));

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
		// The quantity field can't be edited or focused, so it changes only through setText calls
		// from the plus, minus and cancel buttons.
		etInput.setEnabled(false);
		etInput.setFocusable(false);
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
				try {
					// Text that can't be parsed, such as an empty field, resets the quantity to 0.
					// Writing "0" back fires this watcher again, which then parses cleanly, and
					// every change ends by recomputing the total.
					orderNum = Integer.parseInt(arg0.toString());
				} catch (Exception e) {
					e.printStackTrace();
					orderNum = 0;
					etInput.setText("0");
				}
				showPrice();
			}
		});

		// comments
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
				// Reaching the bottom loads the next page unless a request is already pending.
				if (!mIsLoading)
					startQuery(true);
			}
		});

	}

	/**
	 * 根据商品价格和购买数量，计算出总价并展示
	 */
	private void showPrice() {
		// The total is orderNum times the rounded unit price, so 3 items at a price of 100 with a
		// 0.8 discount give 3 times getRound2(80.0).
		String totalPrice = String.format(getString(R.string.order_total_price),
				orderNum * GPSUtil.getRound2(food.ProductPrice * food.productDiscount));
		tvOrderTotal.setText(totalPrice);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity resumes, the comment list is rebuilt from the first page.
		startQuery(false);
	}

	public void notifyData() {
		// The load-more row is removed first so that llListView's child count equals the number of
		// comment rows, which startQuery uses to work out the next page range.
		llListView.removeView(mLoadMore);
		mQueryEntity = jsonAnalysis.getCommentResultList();
		// If the reply has no comments, the "analysing" label becomes the zero-items text;
		// otherwise the first comment's m_iCommentSum overwrites it.
		if (tvCommentSum.getText().equals(TourApplication.GetAppContext().getString(R.string.xl_analysising))) {
			tvCommentSum.setText(TourApplication.GetAppContext().getString(R.string.xl_zero_item));
		}
		for (int i = 0; i < mQueryEntity.size(); i++) {
			TSComment tComment = mQueryEntity.get(i);
			if (i == 0) {
				((TextView) findViewById(R.id.comment_sum)).setText(tComment.m_iCommentSum
						+ TourApplication.GetAppContext().getString(R.string.xl_item));
			}

			View convertView = LayoutInflater.from(this).inflate(R.layout.comment_list_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.name_text);
			LinearLayout heart = (LinearLayout) convertView.findViewById(R.id.hearts);
			TextView content = (TextView) convertView.findViewById(R.id.content_text);
			TextView from = (TextView) convertView.findViewById(R.id.from_text);

			name.setText(tComment.m_strCreateUserName);
			content.setText(tComment.m_strContentInfo);
			from.setText(tComment.m_strCreateTime);

			int j = 0;
			// All five hearts start red. The next loop turns grey each heart from the fifth down
			// to the one above the popularity, and a fractional popularity turns the heart at its
			// integer index into a half heart. For 3.5 this gives three red hearts, one half heart
			// and one grey heart.
			for (j = 0; j < 5; ++j) {
				heart.getChildAt(j).setBackgroundResource(R.drawable.comment_mark_red_heart);
			}

			for (j = 5; j > tComment.m_fPopularity; --j) {
				heart.getChildAt(j - 1).setBackgroundResource(R.drawable.comment_mark_grey_heart);
			}

			if (tComment.m_fPopularity > (int) tComment.m_fPopularity) {
				heart.getChildAt((int) tComment.m_fPopularity).setBackgroundResource(R.drawable.half_heat);
			}

			llListView.addView(convertView);
		}
	}

	public void startQuery(boolean isMore) {
		// The label shows "analysing" until the reply arrives; a first-page query also drops all
		// existing rows.
		tvCommentSum.setText(R.string.xl_analysising);
		if (!isMore) {
			llListView.removeAllViews();
		}
		mIsLoading = true;
		mQueryEntity.clear();
		SetURLRequestType(16);
		// The range starts after the rows already shown: with 10 comment rows this asks for items
		// 11 to 20, and after a reset it asks for 1 to 10.
		String urlcommentsearch = mUrlSource.getSearchCommentUrl(food.ProductID, FOOD_CLASS_ID, llListView
				.getChildCount() + 1, llListView.getChildCount() + 10);
		try {
			getIService().getRequestData(urlcommentsearch);
		} catch (RemoteException e) {
			e.printStackTrace();
			mIsLoading = false;
			return;
		}
		mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page, null);
		llListView.addView(mLoadMore);
		// 延迟平滑滑动至底部
		if (isMore) {
			myHandler.sendEmptyMessageDelayed(0, 100);
		}
	}

	@Override
	public void DoRecv(int message) {
		// Any order progress dialog is dismissed on every reply, whatever its type.
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.DoRecv(message);
		// A shop reply is stored either way, but it is only drawn now if the shop tab is showing;
		// otherwise setStoreView draws it when that tab is opened.
		if (message == 54) {
			if (httpGetResponse) {
				store = jsonAnalysis.getPShop();
				if (isShowStore)
					setStoreView();
			} else {
				MakeToast(getString(R.string.get_store_info_failed));
			}
		} else if (message == 50) {
			if (httpGetResponse) {
				// A successful order closes the quantity panel and offers to go and pay. That path
				// casts getParent() to MenuContainerActivity, so this activity must be hosted in
				// that container.
				isShowOrderInput = false;
				rlOrder.setVisibility(View.GONE);
				new AlertDialog.Builder(this)
						.setTitle(R.string.order_success)
						.setNegativeButton(R.string.order_success_go_pay,
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										((MenuContainerActivity) getParent()).launchActivity(new Intent(
												ShoppingDetailActivity.this, OrderFormActivity.class), true);
									}
								}).setPositiveButton(R.string.order_success_go_order, null).show();
			} else {
				MakeToast(getString(R.string.order_failed));
			}
		} else if (message == 16) {
			mIsLoading = false;
			notifyData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both clipped bitmaps are owned by this activity and are recycled only once, guarded by
		// isRecycled.
		if (bmpFood != null && !bmpFood.isRecycled())
			bmpFood.recycle();
		if (bmpStore != null && !bmpStore.isRecycled())
			bmpStore.recycle();
	}

	private void doOrder() {
		// Ordering needs a payment password in the user info; without one only a toast is shown.
		if (TextUtils.isEmpty(jsonAnalysis.getUserInfo().payPwd)) {
			this.MakeToast(getString(R.string.xl_must_hava_paypwd));
			return;
		}
		// The first press shows the quantity panel, and a second press while it is visible asks
		// for confirmation before sendOrder runs.
		if (!isShowOrderInput) {
			rlOrder.setVisibility(View.VISIBLE);
			isShowOrderInput = true;
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.xl_app_confirm).setMessage(getString(R.string.commit_order))
					.setNegativeButton(R.string.xl_app_cancel, null)
					.setPositiveButton(R.string.xl_app_confirm, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							sendOrder();
						}
					}).show();
		}
	}

	private ProgressDialog loadDialog;

	private void sendOrder() {
		try {
			loadDialog = null;
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage(getString(R.string.xl_dealing));
			// The dialog can be cancelled, but the request continues and DoRecv still handles its
			// reply.
			loadDialog.setCancelable(true);
			loadDialog.show();
			SetURLRequestType(50);
			// Preferences are reloaded before the user id is read, so the order carries the
			// current stored id.
			TourApplication.s_preferences.Load();
			String userID = TourApplication.s_preferences.getUserID();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userID", userID);
			params.put("itemType", OrderType.Shopping);
			params.put("itemID", String.valueOf(food.ProductID));
			params.put("itemParentID", String.valueOf(food.ShopID));
			params.put("count", String.valueOf(orderNum));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.btn_order_sub:
			// The minus button never takes the count below 1; only invalid input sets it
			// to 0.
			if (orderNum > 1)
				orderNum--;
			etInput.setText(orderNum + "");
			break;
		case R.id.btn_order_add:
			orderNum++;
			etInput.setText(orderNum + "");
			break;
		case R.id.details_photo_id:
		case R.id.photo:
			// The photo viewer gets the image URLs of whichever tab is active, wrapped as TSImage
			// items, and nothing opens when that list is empty.
			ArrayList<TSImage> list = new ArrayList<TSImage>();
			if (isShowStore) {
				if (store == null || store.UrlList.size() <= 0) {
					break;
				}
				for (String url : store.UrlList) {
					TSImage img = new TSImage();
					img.m_strAddres = url;
					list.add(img);
				}
			} else {
				if (food == null || food.UrlList.size() <= 0) {
					break;
				}
				for (String url : food.UrlList) {
					TSImage img = new TSImage();
					img.m_strAddres = url;
					list.add(img);
				}
			}
			Bundle b = new Bundle();
			b.putParcelableArrayList("list", list);
			Intent i = new Intent(this, KoteiPhotoActivity.class);
			i.putExtra("Food", true);
			i.putExtras(b);
			startActivity(i);
			break;
		case R.id.btn_order_cancel:// 取消按钮
			// Cancelling resets the quantity to 1, and through the watcher this also resets the
			// total, before the panel is hidden.
			orderNum = 1;
			etInput.setText(orderNum + "");
			rlOrder.setVisibility(View.GONE);
			isShowOrderInput = false;
			break;
		case R.id.btn_order:
			doOrder();
			break;
		case R.id.daolan:
			Toast.makeText(this, this.getString(R.string.xl_scene_guide), Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_food:
			// Switching to the product tab also hides the order panel and clears isShowOrderInput,
			// so the next order press starts again at the first step.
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
		case R.id.btn_store:// 店铺详情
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
			// initData runs again here so that a shop missing from the cache is requested on
			// demand, and setStoreView then shows whatever shop is held so far.
			initData();
			setStoreView();
			break;
		case R.id.btn_comment:
			// The comments tab changes only the tab backgrounds and the comment list's visibility;
			// the comment data itself is loaded by onResume and by scrolling.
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
		}
	}

	private void shareToWeibo() {
		if (TourApplication.isNetEnable()) {
			Intent wbIntent = new Intent();

			GeoPoint gt = TourApplication.GetCurrentPosition();
			// GeoPoint gives coordinates in microdegrees, so 39915000 becomes 39.915 degrees.
			wbIntent.putExtra("Lat", gt.getLatitudeE6() / 1e6);
			wbIntent.putExtra("Lon", gt.getLongitudeE6() / 1e6);

			wbIntent.setClass(ShoppingDetailActivity.this, PublicShareActivity.class);

			// The shared title joins the shop name, a localized connecting phrase and the product
			// name.
			wbIntent.putExtra("Name", food.ShopName + this.getString(R.string.shopping_share) + food.ProductName);

			startActivity(wbIntent);
		} else {
			MakeToast(getString(R.string.xl_check_network));
		}
	}

	private void addComment() {
		if (TourApplication.isNetEnable()) {
			Intent it = new Intent();

			// The comment screen gets the same class id and product id that startQuery uses for
			// searching, so a new comment appears under this product.
			it.putExtra("Class", FOOD_CLASS_ID);
			it.putExtra("id", food.ProductID);
			it.putExtra("Name", food.ProductName);

			it.setClass(ShoppingDetailActivity.this, PublicCommentActivity.class);

			ShoppingDetailActivity.this.startActivity(it);
		} else {
			MakeToast(getString(R.string.xl_check_network));
		}
	}
}
