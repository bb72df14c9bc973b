/*
 * Shows a scrolling list of amusement items fetched page by page from a remote service, and keeps
 * their thumbnails up to date. startQuery sends a request of type 57, and DoRecv gets the reply;
 * when it succeeds, initCateView appends one row per item to mSceneListView. A background thread
 * checks the scroll offset about every 300 ms, loads missing images for rows near the screen into
 * allImage, and posts messages to myHandler so cached bitmaps are set on those rows on the UI
 * thread. onDestroy ends that loop and recycles every cached bitmap under the allImage lock.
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
import android.tour.struct.Info.TSFun;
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
import java.util.List;

import melvovo.tour.R;

public class AmusementActivity extends TravelBaseActivity {
	/**
	 * Loop flag for the image thread: true keeps it running. onDestroy sets it false, which also
	 * stops late loader callbacks from caching.
	 */
	protected volatile boolean isStop = true;
	/*画面滚动的时候刷新显示的图片按钮*/
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();
	ProgressDialog loadDialog = null;
	/**
	 * Screen height in pixels, used by the image thread to decide whether a row is near the
	 * visible area.
	 */
	int height;
	protected int mScrollY;

	/**
	 * Opens the detail screen with the FunItemID and canOrder of the TSFun stored as the clicked
	 * view's tag.
	 */
	View.OnClickListener foodClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AmusementActivity.this,
					AmusementDetailActivity.class);

			TSFun food = (TSFun) v.getTag();
			intent.putExtra("food", food.FunItemID);
			intent.putExtra("canOrder", food.canOrder);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*获取屏幕高度*/
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height is read before the image thread starts, because that thread compares row offsets
		// against it.
		height = dm.heightPixels;

		/*绑定图片回收事件*/
		ImageRecycleThread.start();

		Button mTitleBackBtn = (Button) this.findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		
		// This replaces the listener set on the line above, so only this one runs; it goes back
		// only when the parent is a MenuContainerActivity.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) AmusementActivity.this.getParent()).goBack();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/*退出子Activity的时候停掉图片回收线程防止内存溢出*/
		isStop = false;
		/*销毁图片 回收内存*/
		mSceneListView.removeAllViews();
		// The lock is needed because the loader callback writes to allImage from the image thread.
		synchronized (allImage) {
			for (Bitmap bmp : allImage.values()) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}

			allImage.clear();
		}
	}

	/**
	 * Reads under the same lock the loader callback uses for put, so the two never touch the map
	 * at the same time.
	 */
	private Bitmap getCachedImage(String url) {
		synchronized (allImage) {
			return allImage.get(url);
		}
	}

	/**
	 * 根据搜索条件开始搜索
	 */
	public void startQuery(boolean isMore) {

		// Ignores a new query while one is in flight; DoRecv clears the loading flag when the
		// reply arrives.
		if (getIsLoading())
			return;

		// A fresh query (isMore false) wipes the entities, the rows and the changer's bitmaps,
		// while paging keeps the existing rows and appends to them.
		if (isMore == false) {
			loadDialog = null;
			loadDialog = new ProgressDialog(this);
			loadDialog.setMessage(getString(R.string.xl_dealing));
			loadDialog.setCancelable(true);
			mTotalEntity.clear();
			mSceneListView.removeAllViews();
			/*清楚掉所有的图片*/
			for (Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			mTravelListChanger.mAllBitmap.clear();
		}
		setIsLoading(true);

		// The old "next page" footer is removed before a new one is added, so only one footer is
		// ever at the bottom.
		if (mLoadMore != null) {
			mLoadMore.setVisibility(View.GONE);
			mSceneListView.removeView(mLoadMore);
		}
		mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page, null);
		mSceneListView.addView(mLoadMore);

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}).start();

		mTourService = this.getIService();
		try {
			this.SetURLRequestType(57);
			// The count includes the footer just added: a fresh query asks for 1 to 11, and with
			// 20 rows plus the footer it asks for 21 to 31.
			int start = mSceneListView.getChildCount();
			
			// An order of "0" is sent as an empty string.
			if ("0".equals(mOrderChanger.mSelectedOrder)) {
				mOrderChanger.mSelectedOrder = "";
			}
			
			mTourService.getRequestData(mUrlSource.getFunList(mSearchKey
					.getText().toString().trim(),
					mOrderChanger.mSelectedOrder, start, start + 10));

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the dialog and runs the base handling before any rows are built; the loading flag
	 * is cleared whatever the result.
	 */
	public void DoRecv(int iType) {
		if (loadDialog != null) {
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.DoRecv(iType);

		// Only a successful reply to request type 57 adds rows.
		if (iType == 57 && this.httpGetResponse == true) {
			initCateView();
		}
		setIsLoading(false);
	}

	private void initCateView() {
		// The footer goes first, so the new rows are added below the existing ones and not after
		// the footer.
		mLoadMore.setVisibility(View.GONE);
		mSceneListView.removeView(mLoadMore);
		List<TSFun> scenicList = jsonAnalysis.getFunList();
		for (int i = 0; i < scenicList.size(); i++) {
			TSFun food = scenicList.get(i);
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.food_listitem, null);
			convertView.setTag(food);
			convertView.setBackgroundDrawable(mItemBack);
			// Swaps the background while the row is pressed and returns false, so the click still
			// reaches the click listener.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundDrawable(mItemBackY);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL
							|| event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundDrawable(mItemBack);
					}
					return false;
				}
			});
			convertView.findViewById(R.id.item_view).setOnClickListener(
					foodClick);

			ImageView image = (ImageView) convertView
					.findViewById(R.id.item_image);
			image.setImageBitmap(mDefaultBitmap);
			// Each row starts with the default bitmap and uses a cached image only when one exists
			// and has not been recycled.
			if (food.urlList.size() > 0) {
				Bitmap bmp = getCachedImage(food.ImageUrl);
				if (bmp != null && !bmp.isRecycled()) {
					image.setImageBitmap(bmp);
				}
			}

			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.scene_title);
			tvTitle.setText(food.FunItemName);

			TextView tvType = (TextView) convertView
					.findViewById(R.id.scene_content);

			tvType.setText(food.FunItemPassDate);

			TextView tvStore = (TextView) convertView
					.findViewById(R.id.scene_store);

			tvStore.setText(food.ShopName);

			TextView tvPrice = (TextView) convertView
					.findViewById(R.id.scene_price);
			TextView tvDisPrice = (TextView) convertView
					.findViewById(R.id.scene_discount_price);
			// With a discount below 1, for example price 100 and discount 0.8, the discounted
			// value 80 comes from GPSUtil.getRound2 and the original price is shown struck
			// through.
			if (food.FunItemDiscount < 1) {
				tvDisPrice.setText(String.format(
						getString(R.string.food_dis_price),
						GPSUtil.getRound2(food.FunItemPrice
								* food.FunItemDiscount)));
				tvPrice.setText(String.format(getString(R.string.food_price),
						food.FunItemPrice));
				tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tvPrice.setText(String.format("￥%s", food.FunItemPrice));
				tvDisPrice.setText("");
			}

			mSceneListView.addView(convertView);
		}

	}

	@Override
	public void initTitleBar() {
		((TextView) this.findViewById(R.id.NavigateTitle))
				.setText(R.string.filter_yl);
		mFilterChanger = new FilterChanger(this,
				R.array.filter_amu_key, R.array.filter_amu_value);

		mOrderChanger = new OrderChanger(this,
				R.array.order_fun_key, R.array.order_fun_value);
	}

	/**
	 * Runs on the UI thread. Message 5 sets the cached bitmap on the row at index arg1; message 4
	 * is posted for off-screen rows and does nothing here.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 4) {
			} else if (msg.what == 5) {

				View child = mSceneListView.getChildAt(msg.arg1);
				if (child != null) {
					TSFun food = (TSFun) child.getTag();
					if (food != null && food.urlList.size() > 0) {

						ImageView iv = (ImageView) child
								.findViewById(R.id.item_image);

						Bitmap bmp = getCachedImage(food.ImageUrl);
						if (bmp != null && !bmp.isRecycled()) {
							iv.setImageBitmap(bmp);
						}

					}
				}
			}

		}
	};
	/*绘图回收Thread*/
	Thread ImageRecycleThread = new Thread(new Runnable() {
		public void run() {
			// Each pass sleeps, skips work while isPause is set, and then visits every row; any
			// exception is swallowed so the loop keeps running.
			while (isStop) {
				try {
					Thread.sleep(300);
					if (isPause) {
						continue;
					}
					final int y = mSceneScrollView.getScrollY();
					for (int i = 0; i < mSceneListView.getChildCount(); i++) {
						final View child = mSceneListView.getChildAt(i);
						final TSFun food = (TSFun) child.getTag();
						if (food == null || food.urlList.size() <= 0) {
							continue;
						}

						final String url = food.ImageUrl;
						if (url != null) {
							// A row is off-screen when its top is more than height+100 from the
							// scroll offset: with height 800, scroll 0 and top 1000, the distance
							// 1000 is more than 900.
							if (java.lang.Math.abs(child.getTop() - y) > height + 100) {
								if (getCachedImage(url) != null) {
									Message msg = myHandler.obtainMessage();
									msg.what = 4;
									msg.arg1 = i;
									myHandler.sendMessageDelayed(msg, 200);
								}

							} else {
								if (getCachedImage(url) != null) {
									Message msg = myHandler.obtainMessage();
									msg.what = 5;
									msg.arg1 = i;
									myHandler.sendMessage(msg);
								} else {
									/*注意一下图片加载失败的情况*/
									mImageLoader.loadImg(url,
											new ImageLoader.ImageCallback() {

												// Clips the loaded bitmap with rounded corners and
												// shows it on the row. It is cached only while
												// isStop is still true, so nothing is put back after
												// onDestroy has cleared the map.
												public void refresh(
														Bitmap bitmap) {
													if (bitmap != null) {
														Bitmap temp = ImageRoundRectUtil
																.clipImage(bitmap);
														ImageView v = (ImageView) child
																.findViewById(R.id.item_image);
														v.setImageBitmap(temp);

														synchronized (allImage) {
															if (isStop) {
																allImage.put(url, temp);
															}
														}

													}
												}

												// Progress updates from the loader are ignored.
												public void refresh(
														String url,
														int totalSize) {
												}
											}, 4);
								}
							}
						}
					}
					// After each pass the thread pauses again and asks the VM for garbage
					// collection.
					Thread.sleep(100);
					System.gc();
				} catch (Exception e) {
				}
			}
		}
	});
}
