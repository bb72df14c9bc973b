/*
 * Shows a paged list of shopping products, one inflated row per product, appended to
 * mSceneListView when a remote service answers a request with code 53. startQuery asks for the
 * next ten rows from the current child count, and DoRecv calls initCateView to build them when the
 * reply succeeds. A background thread started in onCreate wakes every 300 ms and fills row images
 * near the scroll offset of mSceneScrollView. It rounds them and caches them by URL in allImage,
 * and onDestroy recycles that cache. Clicking a row's item view opens ShoppingDetailActivity with
 * the product id and order flag.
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
import android.tour.struct.Info.TSProduct;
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

public class ShoppingActivity extends TravelBaseActivity{
	int height;
	// 是否开启部分扫描
	protected volatile boolean isStop = true;
	/**
	 * Not read or written anywhere in this class.
	 */
	protected int mScrollY;
	// 所有图片的缓存
	HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();
	/**
	 * Built when a fresh query starts; DoRecv dismisses it and sets it back to null.
	 */
	ProgressDialog loadDialog = null;
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen height in pixels; the image thread treats rows whose top lies within height + 100
		// of the scroll offset as near enough to load.
		height = dm.heightPixels;
		isPause = false;
		// A Thread object can be started only once, so this start belongs in onCreate and nowhere
		// that may run again.
		ImageRecycleThread.start();
		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);
		// Back only works when the activity is hosted in a MenuContainerActivity; otherwise the
		// click does nothing.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getParent() instanceof MenuContainerActivity) {
					MenuContainerActivity mcact = (MenuContainerActivity) getParent();
					mcact.goBack();
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Ends the image thread's loop after its current pass and stops late loader callbacks from
		// adding to the cache.
		isStop = false;
		mSceneListView.removeAllViews();
		// Locking the cache here means a loader callback cannot put a bitmap in while the values
		// are being recycled.
		synchronized (allImage) {
			for (Bitmap bmp : allImage.values()) {
				if (bmp != null) {
					if (!bmp.isRecycled()) {
						bmp.recycle();
					}
				}
			}
			allImage.clear();
		}
	}

	/**
	 * Returns null for a URL that has not been loaded yet or was cleared.
	 */
	private Bitmap getCachedImage(String url) {
		synchronized (allImage) {
			return allImage.get(url);
		}
	}

	View.OnClickListener foodClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(ShoppingActivity.this,
					ShoppingDetailActivity.class);
			// Expects the clicked view's tag to be a TSProduct.
			TSProduct food = (TSProduct) v.getTag();
			it.putExtra("food", food.ProductID);
			it.putExtra("canOrder", food.CanOrder);
			startActivity(it);
		}
	};

	@Override
	public void initTitleBar() {
		((TextView) findViewById(R.id.NavigateTitle))
				.setText(R.string.filter_gw);
		// Filter and order choices come from paired key and value resource arrays.
		mFilterChanger = new FilterChanger(this, R.array.filter_shopping_key,
				R.array.filter_shopping_value);
		mOrderChanger = new OrderChanger(this, R.array.order_shopping_key,
				R.array.order_shopping_value);
	}
	
	@Override
	public void startQuery(boolean isMore) {
		// Prevents overlapping requests; DoRecv clears the loading flag whatever the reply.
		if (getIsLoading() == false) {
			// A fresh query clears rows and recycles mTravelListChanger's bitmaps, but allImage
			// survives, so images already cached by URL are reused.
			if (isMore == false) {
				loadDialog = null;
				loadDialog = new ProgressDialog(this);
				loadDialog.setMessage(getString(R.string.xl_dealing));
				loadDialog.setCancelable(true);
				mTotalEntity.clear();
				mSceneListView.removeAllViews();
				for (Bitmap bm : mTravelListChanger.mAllBitmap.values()) {
					if (bm != null) {
						if (!bm.isRecycled()) {
							bm.recycle();
						}
					}
				}
				mTravelListChanger.mAllBitmap.clear();
			}
			setIsLoading(true);

			// Removing the old footer first keeps a single "next page" view at the bottom of the
			// list.
			if (mLoadMore != null) {
				mLoadMore.setVisibility(View.GONE);
				mSceneListView.removeView(mLoadMore);
			}

			mLoadMore = LayoutInflater.from(this).inflate(R.layout.next_page,
					null);
			mSceneListView.addView(mLoadMore);

			// Sends empty message 0 to mHandler from a worker thread after roughly 100 ms.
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
				SetURLRequestType(53);
				// The count includes the footer added just above: after a fresh query it is 1,
				// giving the range 1 to 11.
				int start = mSceneListView.getChildCount();
				// An order value of "0" is sent as an empty string.
				if ("0".equals(mOrderChanger.mSelectedOrder)) {
					mOrderChanger.mSelectedOrder = "";
				}
				mTourService.getRequestData(mUrlSource.getProductList(
						mSearchKey.getText().toString().trim(),
						mOrderChanger.mSelectedOrder, start, start + 10));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only 5 has an effect: it sets the cached bitmap on the row at index arg1, on the UI
			// thread; 4 is ignored.
			switch (msg.what) {
			case 4:

				break;
			case 5:
				TSProduct fi = null;
				View convertViewYeah = mSceneListView.getChildAt(msg.arg1);
				if (convertViewYeah != null) {
					fi = (TSProduct) convertViewYeah.getTag();
					if (fi != null && fi.UrlList.size() > 0) {
						ImageView iv = (ImageView) convertViewYeah
								.findViewById(R.id.item_image);
						Bitmap bmp = getCachedImage(fi.ImageUrl);
						if (bmp != null) {
							if (!bmp.isRecycled()) {
								iv.setImageBitmap(bmp);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	Thread ImageRecycleThread = new Thread(new Runnable() {
		@Override
		public void run() {
			// Runs until onDestroy clears isStop; each pass sleeps 300 ms, and then 100 ms more
			// and a GC request when not paused.
			while (isStop) {
				try { // 定时缓存可见图片
					Thread.sleep(300);
					if (!isPause) {
						final int y = mSceneScrollView.getScrollY();
						for (int i = 0; i < mSceneListView.getChildCount(); i++) {
							final View child = mSceneListView.getChildAt(i);
							final TSProduct fi = (TSProduct) child.getTag();
							if (fi != null) {
								if (fi.UrlList.size() <= 0) {
									continue;
								}
								final String url = fi.ImageUrl;
								if (url == null) {
									continue;
								}
								// For example, with height 1280 and scroll offset 2000, rows whose
								// top is between 620 and 3380 count as visible.
								if (Math.abs(child.getTop() - y) <= (height + 100)) {
									// A cached image is applied via message 5 on the UI thread;
									// otherwise the loader fetches it.
									if (getCachedImage(url) != null) {
										Message msg = myHandler.obtainMessage();
										msg.what = 5;
										msg.arg1 = i;
										myHandler.sendMessage(msg);
									} else {
										mImageLoader.loadImg(url,
												new ImageLoader.ImageCallback() {
													public void refresh(
															String url, int per) {
													}

													public void refresh(
															Bitmap bitmap) {
														if (bitmap != null) {
															// The loaded bitmap is clipped to a rounded
															// rectangle and set on the row's image view directly
															// inside the callback.
															Bitmap temp_bmp = ImageRoundRectUtil
																	.clipImage(bitmap);
															ImageView iv = (ImageView) child
																	.findViewById(R.id.item_image);
															iv.setImageBitmap(temp_bmp);

															synchronized (allImage) {
																// Checked under the lock so that nothing enters the
																// cache after onDestroy has emptied it.
																if (isStop) {
																	allImage.put(url,
																			temp_bmp);
																}
															}
														}
													}
												}, 4);
									}
								} else {
									// Rows outside the window get message 4 after 200 ms, which
									// the handler does nothing with.
									if (getCachedImage(url) != null) {
										Message msg = myHandler.obtainMessage();
										msg.what = 4;
										msg.arg1 = i;
										myHandler.sendMessageDelayed(msg, 200);
									}
								}
							}
						}
						Thread.sleep(100);
						System.gc();
					}
				} catch (Exception e) {
					// Any exception, such as a row vanishing during iteration, just skips to the
					// next pass.
					continue;
				}
			}
		}
	});
	/**
	 * The dialog is dismissed before the base class handles the reply, and rows are built only for
	 * a successful code 53.
	 */
	public void DoRecv(int ret_code) {
		if(loadDialog!=null){
			loadDialog.dismiss();
			loadDialog = null;
		}
		super.DoRecv(ret_code);
		if(ret_code == 53){
			if(httpGetResponse){
				initCateView();
			}
		}
		setIsLoading(false);
	}
	
	/**
	 * Removes the footer and appends one row per product in the parsed list, so earlier rows stay
	 * in place.
	 */
	private void initCateView() {
		mLoadMore.setVisibility(View.GONE);
		mSceneListView.removeView(mLoadMore);

		TSProduct fi;
		for (int i = 0; i < jsonAnalysis.getProductList().size(); i++) {
			fi = (TSProduct) jsonAnalysis.getProductList().get(i);
			View convertView = LayoutInflater.from(this).inflate(
					R.layout.food_listitem, null);
			convertView.setTag(fi);
			convertView.setBackgroundDrawable(mItemBack);
			// Swaps the background while pressed; returning false lets the click still reach its
			// listener.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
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

			convertView.findViewById(R.id.item_view).setOnClickListener(foodClick);

			ImageView image = (ImageView) convertView
					.findViewById(R.id.item_image);
			// The default bitmap shows until the image thread or the cache provides the real one.
			image.setImageBitmap(mDefaultBitmap);
			if (fi.UrlList.size() > 0) {
				Bitmap bmp = getCachedImage(fi.ImageUrl);
				if (bmp != null) {
					if (!bmp.isRecycled()) {
						image.setImageBitmap(bmp);
					}
				}
			}
			TextView tvTitle = ((TextView) convertView
					.findViewById(R.id.scene_title));
			tvTitle.setText(fi.ProductName);

			TextView tvType = (TextView) convertView
					.findViewById(R.id.scene_content);
			tvType.setText(fi.ProductArea);
			TextView tvStore = (TextView) convertView
					.findViewById(R.id.scene_store);
			tvStore.setText(fi.ShopName);
			TextView tvPrice = (TextView) convertView
					.findViewById(R.id.scene_price);
			TextView tvDisPrice = (TextView) convertView
					.findViewById(R.id.scene_discount_price);
			// With a price of 100 and a discount of 0.8, the discount text shows 80 after
			// getRound2 and the original price is struck through; a discount of 1.0 or more shows
			// the plain price.
			if (fi.productDiscount < 1.0) {
				tvDisPrice.setText(String.format(
						getString(R.string.food_dis_price), GPSUtil
								.getRound2(fi.ProductPrice
										* fi.productDiscount)));
				tvPrice.setText(String.format(
						getString(R.string.food_price), fi.ProductPrice));
				tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tvPrice.setText("￥" + fi.ProductPrice);
				tvDisPrice.setText("");
			}

			mSceneListView.addView(convertView);
		}
	}

}
