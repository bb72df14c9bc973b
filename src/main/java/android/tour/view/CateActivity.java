/*
 * Shows a paged list of food offers. It builds on state shared with TravelBaseActivity, such as
 * the list container, scroll view, service and loading flag. startQuery asks the remote service
 * for the next ten entries using the search text, order and filter, and DoRecv answers a type-45
 * reply by inflating one row per TSFood through initCateView. A background thread wakes about
 * every 400 ms and posts a pass to the UI thread. That pass shows cached thumbnails for rows near
 * the scroll position and loads missing ones into allImage. onDestroy stops that loop and recycles
 * every cached bitmap.
 */
package android.tour.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.struct.Info.TSFood;
import android.tour.tools.GPSUtil;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.container.MenuContainerActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import melvovo.tour.R;

public class CateActivity extends TravelBaseActivity{
	/**
	 * Screen height in pixels, set in onCreate and used as the visibility range for thumbnails.
	 */
	int height;
	protected int mScrollY;
	/**
	 * The image thread loops only while this is true; onDestroy sets it false. It is volatile
	 * because that thread reads it.
	 */
	protected volatile boolean isStop = true;
	/**
	 * Rounded thumbnails keyed by their first image URL. Only the UI thread reads or writes it,
	 * through posted runnables and callbacks.
	 */
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();

	ProgressDialog loadDialog = null;
	/** 点击餐饮条目 */
	View.OnClickListener foodClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CateActivity.this,FoodDetailActivity.class);
			// Each row's tag is its TSFood, set in initCateView; the click is on item_view, but
			// v.getTag() is read from the clicked view itself.
			TSFood food = (TSFood) v.getTag();
			intent.putExtra("food", food.foodId);
			intent.putExtra("canOrder", food.canOrder);
			startActivity(intent);
		}
	};
//*******************************Thread Handler************************************/
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 4: image out of sight (no action), 5: show cached image
			if (msg.what == 4) {
			} else if (msg.what == 5) {
				// arg1 is the child index recorded during the scan; the row may be gone by now,
				// hence the null check.
				View child = mSceneListView.getChildAt(msg.arg1);
				if (child != null) {
					TSFood food = (TSFood) child.getTag();
					if(food!=null&&food.urlList.size() >0){
						ImageView iv = (ImageView) child.findViewById(R.id.item_image);
						Bitmap bmp = allImage.get(food.urlList.get(0));
						if (bmp != null && !bmp.isRecycled()) {
							iv.setImageBitmap(bmp);
						}
					}
				}
			}
		};
	};
	/** 获取图片 */
	Thread ImageRecycleThread = new Thread(new Runnable() {
		public void run() {
			while (isStop) {
				try {
					Thread.sleep(300);
					// While paused the thread keeps sleeping but posts no scan work.
					if (isPause) {
						continue;
					}
					myHandler.post(new Runnable() {
						public void run() {
					// Checked again on the UI thread because onDestroy may have run between
					// posting and running.
					if (!isStop) {
						return;
					}
					int y = mSceneScrollView.getScrollY();
					for (int i = 0; i < mSceneListView.getChildCount(); i++) {
						View child = mSceneListView.getChildAt(i);
						TSFood food = (TSFood) child.getTag();
						if (food != null && food.urlList.size() > 0) {
							String url = food.urlList.get(0);
							if (url != null) {
								// Example: height 1920, row top 3000, scroll 500 gives 2500 >
								// 2020, so the row counts as out of sight and is not loaded.
								if (Math.abs(child.getTop() - y) > (height + 100)) {
									if (allImage.get(url) != null) {
										Message msg = myHandler.obtainMessage();
										msg.what = 4;
										msg.arg1 = i;
										myHandler.sendMessageDelayed(msg, 200);
									}
								} else {
									if (allImage.get(url) != null) {
										Message msg = myHandler.obtainMessage();
										msg.what = 5;
										msg.arg1 = i;
										myHandler.sendMessage(msg);
									} else {
										// Only rows near the viewport start a download, so
										// off-screen rows keep the default bitmap until scrolled
										// near.
										mImageLoader.loadImg(url,
												new ImageLoader.ImageCallback() {
													@Override
													public void refresh(String url, int per) {
													}
													@Override
													public void refresh(Bitmap bitmap) {
														// isStop keeps a late callback from filling the
														// cache after onDestroy has recycled it. The image
														// is set on the row captured at scan time.
														if (bitmap != null && isStop) {
															Bitmap temp = ImageRoundRectUtil.clipImage(bitmap);
															((ImageView) child.findViewById(R.id.item_image)).setImageBitmap(temp);
															allImage.put(url, temp);
														}
													}
												}, 4);
									}
								}
							}
						}
					}
						}
					});
					Thread.sleep(100);
					System.gc();
				} catch (Exception e) {
				}
			}
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		// Started before the views are fully set up; the posted scan only touches views once it
		// runs on the UI thread.
		ImageRecycleThread.start();
		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// A view keeps one click listener, so this replaces the one set just above; back now asks
		// the parent container to go back.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) getParent()).goBack();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStop = false;
		// Rows are removed before their bitmaps are recycled so no view keeps drawing a recycled
		// bitmap.
		mSceneListView.removeAllViews();
		for (Bitmap bmp : allImage.values()) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		allImage.clear();
	}
	/**
	 * 查询数据
	 */
	public void startQuery(boolean isMore) {
		// Stops overlapping requests; DoRecv clears the flag on every reply, success or not.
		if (getIsLoading())
			return;
		// A fresh query clears the earlier results and recycles their bitmaps; a "more" query
		// appends to them.
		if (!isMore) {
			loadDialog = null;
			loadDialog = new ProgressDialog(CateActivity.this);
			loadDialog.setMessage(getString(R.string.xl_dealing));
			loadDialog.setCancelable(true);
			mTotalEntity.clear();
			mSceneListView.removeAllViews();
			for (Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			mTravelListChanger.mAllBitmap.clear();
		}
		setIsLoading(true);

		if (mLoadMore != null) {
			mLoadMore.setVisibility(View.GONE);
			mSceneListView.removeView(mLoadMore);
		}

		// The footer row is removed again in initCateView once the reply has been turned into
		// rows.
		mLoadMore = LayoutInflater.from(CateActivity.this).inflate(R.layout.next_page, null);
		mSceneListView.addView(mLoadMore);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();

		mTourService = getIService();
		try {
			// 45: food list request
			SetURLRequestType(45);
			// The paging window starts at the current child count, counted after the footer was
			// added, and ends ten past it.
			int start = mSceneListView.getChildCount();
			// An order of "0" is sent as an empty order.
			if("0".equals(this.mOrderChanger.mSelectedOrder))
				this.mOrderChanger.mSelectedOrder = "";
			// The regex strips square brackets from the filter's string form, e.g. "[1, 2]"
			// becomes "1, 2".
			mTourService.getRequestData(mUrlSource.getFoodListUrl(mSearchKey.getText().toString().trim(),
							mOrderChanger.mSelectedOrder, mFilterChanger.mSelectedFilter.toString().replaceAll("[\\[\\]]", ""),
							start, start + 10));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收请求,统一处理,为UI布局提供数据
	 */
	public void DoRecv(int type) {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.DoRecv(type);
		// Only a successful food-list reply (type 45) builds rows; other types fall through to the
		// base handling alone.
		if (type == 45 && httpGetResponse) {
			initCateView();
		}
		setIsLoading(false);
	}

	private void initCateView() {
		mLoadMore.setVisibility(View.GONE);
		mSceneListView.removeView(mLoadMore);
		for (TSFood food : jsonAnalysis.getFoodList()) {
			View convertView = LayoutInflater.from(CateActivity.this).inflate(R.layout.food_listitem, null);
			convertView.setTag(food);// 对象设为TAG
			convertView.setBackgroundDrawable(mItemBack);
			// Swaps in the pressed background on down and restores it on up or cancel. It returns
			// false so the normal touch and click handling still runs.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(mItemBackY);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(mItemBack);
					}
					return false;
				}
			});
			convertView.findViewById(R.id.item_view).setOnClickListener(foodClick);
			ImageView image = (ImageView) convertView.findViewById(R.id.item_image);
			// The default image is shown first and replaced only if a live cached thumbnail
			// already exists for this URL.
			image.setImageBitmap(mDefaultBitmap);
			if (food.urlList.size() > 0) {
				Bitmap bmp = allImage.get(food.urlList.get(0));
				if (bmp != null && !bmp.isRecycled()) {
					image.setImageBitmap(bmp);
				}
			}
			TextView tvTitle = (TextView) convertView.findViewById(R.id.scene_title);
			tvTitle.setText(food.foodName);
			TextView tvType = (TextView) convertView.findViewById(R.id.scene_content);
			tvType.setText(food.foodType);
			TextView tvStore = (TextView) convertView.findViewById(R.id.scene_store);
			tvStore.setText(food.storeName);

			TextView tvPrice = (TextView) convertView.findViewById(R.id.scene_price);
			TextView tvDisPrice = (TextView) convertView.findViewById(R.id.scene_discount_price);

			// Example: price 50 with discount 0.8 shows the discounted 40 and the original 50
			// struck through. A discount of 1.0 or more shows only the price.
			if (food.discount < 1.0) {
				tvDisPrice.setText(String.format(getString(R.string.food_dis_price), GPSUtil.getRound2(food.price * food.discount)));

				tvPrice.setText(String.format(getString(R.string.food_price), food.price));
				tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tvPrice.setText(String.format("￥%s", food.price));
				tvDisPrice.setText("");
			}
			mSceneListView.addView(convertView);
		}
	}

	public void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.NavigateTitle);
		title.setText(getString(R.string.xl_catering));
		// Both changers are built from paired key and value arrays; startQuery reads their current
		// selections.
		mFilterChanger = new FilterChanger(this, R.array.filter_cate_key,R.array.filter_cate_value);
		mOrderChanger = new OrderChanger(this, R.array.order_cate_key,R.array.order_cate_value);
	}
}
