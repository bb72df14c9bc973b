/*
 * Full-screen photo viewer that shows the TSImage list from the "list" extra as ViewFlipper pages,
 * one TouchImageView each. Every page starts with a black placeholder, and its mBitmap slot stays
 * null until ImageLoader delivers a bitmap. notifyShow acts only for the page equal to index: it
 * either displays the bitmap or starts a download. nextPage and prePage move index cyclically,
 * flip the view, call notifyShow, then recycleBitmap frees every bitmap but the current one.
 * ImageLoader.currentPhotoUrl tracks the current page, so progress text only follows that image.
 */
package android.tour.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.tour.struct.File.TSImage;
import android.tour.tools.ImageLoader;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;

import melvovo.tour.R;

public class KoteiPhotoActivity extends Activity implements View.OnClickListener {
	public ViewFlipper mView;
	/**
	 * mList, the mBitmap slots and the flipper children share indices; a null slot means the page
	 * is not loaded or was freed.
	 */
	public ArrayList<TSImage> mList;
	private LinearLayout mPD;// 加载进度条
	public TextView mPerText;
	/**
	 * Current page, from 0 to mList.size() - 1; it is compared with int positions by value through
	 * unboxing.
	 */
	public Integer index = 0;// 显示页的索引
	public Handler mHandler;
	public ArrayList<Bitmap> mBitmap;
	/**
	 * Last known state per image URL, such as "45%", or the loading text after a failed first
	 * load.
	 */
	public HashMap<String, String> mPerMap = new HashMap<String, String>();
	private TextView mCurrentFrom;
	private TextView mCurrentIndex;
	public Bitmap defaultImage;
	private TextView mTitle;
	private RelativeLayout functionMenu;
	protected Button m2CodeBtn;
	private String detailType;
	private int detailId;
	private ImageLoader mImageLoader;
	private Button mTitleBackBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets dalvik's target heap utilization to 0.75 before any bitmap is decoded here.
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kotei_photo);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		mImageLoader = new ImageLoader(this);
		defaultImage = ((BitmapDrawable) this.getResources().getDrawable(
				R.drawable.black_image)).getBitmap();
		initView();

		mPD = (LinearLayout) findViewById(R.id.text_info_layout);
		mPerText = (TextView) mPD.findViewById(R.id.per);

		Intent intent = getIntent();
		detailType = intent.getStringExtra("detail_type");
		detailId = intent.getIntExtra("detail_id", -1);
		// The extras and the "list" entry must be present; mList.size() is called on the result
		// just below.
		mList = intent.getExtras().getParcelableArrayList("list");
		mBitmap = new ArrayList<Bitmap>();

		for (int i = 0; i < mList.size(); i++) {
			TouchImageView viewArea = new TouchImageView(this);
			viewArea.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER));
			viewArea.setImageBitmap(defaultImage);
			mView.addView(viewArea);
			// Each slot starts null so the load callbacks have an index to set.
			mBitmap.add(i, null);
			// 如果是第一个显示的图片加载它
			if (i == 0) {
				final int position = i;
				final String tempUrl = mList.get(i).m_strAddres;
				// Only page 0 is requested at start; later pages load lazily in notifyShow when
				// they become current.
				mPD.setVisibility(View.VISIBLE);
				mPerText.setText(getString(R.string.xl_loading));
				mCurrentIndex.setText((index + 1) + "/" + mList.size());

				ImageLoader.currentPhotoUrl = mList.get(index).m_strAddres;

				mImageLoader.loadImg(mList.get(i).m_strAddres,
						new ImageLoader.ImageCallback() {
							@Override
							public void refresh(Bitmap bitmap) {
								// Blank Animation instances apply no transformation, so flips stay
								// unanimated until nextPage or prePage installs the slide
								// animations again.
								mView.setInAnimation(new Animation() {
								});
								mView.setOutAnimation(new Animation() {
								});
								// A null bitmap is a failed load; notifyShow then finds the slot
								// still null and retries for the current page.
								if (bitmap != null) {
									mBitmap.set(position, bitmap);
								} else {
									mPerMap.put(tempUrl,
											getString(R.string.xl_loading));
								}
								notifyShow(position);
							}

							@Override
							public void refresh(String url, int per) {
								mPerMap.put(url, String.valueOf(per) + "%");
								if (mPD.isShown()) {
									// Other URLs' progress is still stored in mPerMap, but only
									// the current photo's value is shown, e.g. 45 as "45%".
									if (ImageLoader.currentPhotoUrl.equals(url)) {
										mPerText.setText(per + "%");
									}
								}
							}
						});
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	protected void onDestroy() { // 回收bitmap
		// The page bitmaps are recycled here, so nothing may draw them after this point. The
		// placeholder belongs to the shared resource cache and is only released.
		for (Bitmap bm : mBitmap) {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		defaultImage = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always finishes the viewer and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			KoteiPhotoActivity.this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void notifyShow(int pos) {
		// Results for a page the user has left are not shown; that bitmap stays in mBitmap until
		// recycleBitmap frees it.
		if (index == pos) {
			if (mBitmap.get(index) != null) {
				mPD.setVisibility(View.GONE);
				((TouchImageView) mView.getCurrentView())
				.setImageBitmap(mBitmap.get(index));

			} else {
				// Retry path: unlike the first load, a failure here shows the load-error text, and
				// only while that page is still current.
				mPerText.setText(getString(R.string.xl_loading));
				mPD.setVisibility(View.VISIBLE);
				final int position = pos;
				final String tempUrl = mList.get(pos).m_strAddres;
				mImageLoader.loadImg(mList.get(pos).m_strAddres,
						new ImageLoader.ImageCallback() {

							@Override
							public void refresh(Bitmap bitmap) {
								mView.setInAnimation(new Animation() {
								});
								mView.setOutAnimation(new Animation() {
								});
								if (bitmap != null) {
									mBitmap.set(position, bitmap);
									// Going back through notifyShow shows the bitmap only if the
									// user is still on that page.
									notifyShow(position);
								} else {
									mPerMap.put(tempUrl,
											getString(R.string.xl_loading));
									if (index == position) {
										mPD.setVisibility(View.VISIBLE);
										mPerText.setText(getString(R.string.xl_load_error));
									}
								}
							}

							@Override
							public void refresh(String url, int per) {
								mPerMap.put(url, String.valueOf(per) + "%");
								if (mPD.isShown()) {
									if (ImageLoader.currentPhotoUrl.equals(url)) {
										mPerText.setText(per + "%");
									}
								}
							}
						});
			}
		}
	}

	private void initView() {
		mView = (ViewFlipper) findViewById(R.id.kotei_pic_view);
		functionMenu = (RelativeLayout) findViewById(R.id.function_menu);
		mTitle = (TextView) findViewById(R.id.NavigateTitle);
		mTitle.setText(getString(R.string.xl_photo));
		mCurrentIndex = (TextView) findViewById(R.id.current_index);
		mTitleBackBtn = (Button) this.findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KoteiPhotoActivity.this.finish();

			}
		});
	}

	public void recycleBitmap() {
		// 对mBitmap回收操作
		int current = index;
		int next = 0;
		// pre and next wrap like paging, e.g. with 5 images and current 4, next is 0 and pre is 3;
		// they are only logged and do not keep neighbouring pages loaded.
		if (current + 1 > mList.size() - 1) {
			next = 0;
		} else {
			next = current + 1;
		}
		int pre = 0;
		if (current == 0) {
			pre = mList.size() - 1;
		} else {
			pre = current - 1;
		}
		for (int i = 0; i < mList.size(); i++) {
			// Each non-current page gets the placeholder before its bitmap is recycled, so the
			// flipper never draws a recycled bitmap; returning to that page downloads it again.
			if (i != current) {
				Bitmap bm = mBitmap.get(i);
				if (bm != null) {
					((TouchImageView) mView.getChildAt(i))
					.setImageBitmap(defaultImage);
					mBitmap.set(i, null);
					if (bm != null && !bm.isRecycled()) {
						Log.d("wc", "pre" + pre + "current" + current + "next"
								+ next + "recyle" + i);
						bm.recycle();
					}
				}
			}
		}
		System.gc();

	}

	public void nextPage() {
		Log.d("wc", "inThreadUrl.size():" + ImageLoader.inThreadUrl.size());
		// Wraps from the last page to the first: with 5 images, index 4 becomes 0 and the counter
		// reads "1/5".
		if (index == mList.size() - 1) {
			index = 0;
		} else {
			index++;
		}
		// Set before notifyShow so progress callbacks for the new page pass the URL check.
		ImageLoader.currentPhotoUrl = mList.get(index).m_strAddres;
		mCurrentIndex.setText((index + 1) + "/" + mList.size());
		// 切换页动画
		mView.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		mView.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		mView.showNext();
		// notifyShow runs before recycleBitmap, which always spares the page that is now current.
		notifyShow(index);
		// 对mBitmap回收操作
		recycleBitmap();
	}

	public void prePage() {
		// Wraps from the first page to the last, so index 0 becomes mList.size() - 1.
		if (index == 0) {
			index = mList.size() - 1;
		} else {
			index--;
		}
		ImageLoader.currentPhotoUrl = mList.get(index).m_strAddres;
		mCurrentIndex.setText((index + 1) + "/" + mList.size());
		mView.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		mView.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		mView.showPrevious();
		notifyShow(index);
		// 对mBitmap回收操作
		recycleBitmap();
	}

	public void toggleElement() {
		// Toggles the function menu overlay based on whether it is shown right now.
		if (functionMenu.isShown()) {
			functionMenu.setVisibility(View.GONE);
		} else {
			functionMenu.setVisibility(View.VISIBLE);
		}
	}
}
