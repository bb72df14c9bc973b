/*
 * Shows a swipeable gallery of the TSImage list passed in the intent, loading pictures lazily
 * through ImageLoader and caching decoded bitmaps in mBitmap at the same positions as mList.
 * onCreate requests only the first picture. Every page change goes through nextPage or prePage
 * into notifyShow, which either displays a cached bitmap or starts a load whose callback calls
 * notifyShow again. Download percentages are kept per URL in mPerMap, and the progress dialog
 * shows them only for the URL in ImageLoader.currentPhotoUrl. The back key and the title back
 * button both reopen TravelDetailActivity with the same detail type and id.
 */
package android.tour.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.struct.File.TSImage;
import android.tour.tools.ImageLoader;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;

import melvovo.tour.R;

public class PlayerPhotoActivity extends Activity implements
		GestureDetector.OnGestureListener, ViewSwitcher.ViewFactory, View.OnTouchListener, View.OnClickListener {
	public ImageSwitcher mImage;
	private GestureDetector mDetector;
	private TextView mTitle;
	private TextView mCurrentIndex;
	/**
	 * Position in mList of the picture on screen; nextPage and prePage wrap it around at both
	 * ends.
	 */
	public Integer index = 0;
	private ImageLoader mImageLoader;
	public TextView mPerText;
	public Handler mHandler;
	private MyDialog mPD;
	private Button mTitleBackBtn;
	public ArrayList<TSImage> mList;
	/**
	 * Parallel to mList: null means not loaded yet or freed, and errorImage marks a failed load.
	 */
	public ArrayList<Bitmap> mBitmap;
	private Bitmap errorImage;
	private String detailType;
	private int detailId;
	/**
	 * Last known download percentage per image URL, such as "45%", restored into the dialog when
	 * the user comes back to a picture that is still loading.
	 */
	public HashMap<String, String> mPerMap = new HashMap<String, String>();
	protected Button m2CodeBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_photo);
		// 开启动画效果
		this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

		mImageLoader = new ImageLoader(PlayerPhotoActivity.this);
		// One copy is shared by every failed position; notifyShow never recycles it when it frees
		// pages.
		errorImage = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.error_image)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		initView();

		// The progress dialog is up before the first load starts; its percent label is looked up
		// only after setContentView gives the dialog the progress_waiting layout.
		mPD = new MyDialog(this, R.style.progressStyle);
		mPD.show();
		mPD.setContentView(R.layout.progress_waiting);
		mPerText = (TextView) mPD.findViewById(R.id.per);
		Intent intent = getIntent();
		// 获得开启相册的详情类型和Id
		detailType = intent.getStringExtra("detail_type") ;
		detailId = intent.getIntExtra("detail_id", -1);
		// 获得获取相同详情图片列表
		mList = intent.getExtras().getParcelableArrayList("list");

		// Every slot starts as null so that set(pageIndex, ...) in the callbacks always hits a
		// valid index; only picture 0 is requested here, and the rest load when first shown.
		mBitmap = new ArrayList<Bitmap>();
		for (int i = 0; i < mList.size(); i++) {
			final int pageIndex = i;
			mBitmap.add(i, null);
			if (i == 0) {
				final String tempUrl = mList.get(i).m_strAddres;
				mImageLoader.loadImg(mList.get(i).m_strAddres,
						new ImageLoader.ImageCallback() {
							
							@Override
							public void refresh(Bitmap bitmap) {

								// Empty Animation objects replace any slide animation, so a
								// picture that arrives after a download is swapped in without the
								// page-turn effect.
								mImage.setInAnimation(new Animation() {
								});
								mImage.setOutAnimation(new Animation() {
								});
								if (bitmap != null) {
									mBitmap.set(pageIndex, bitmap);
								} else {
									// A failed load stores errorImage and resets the remembered
									// percentage, so the slot counts as filled and notifyShow does
									// not request it again.
									mPerMap.put(tempUrl, "0%");
									mBitmap.set(pageIndex, errorImage);
								}
								notifyShow(pageIndex);
							}
							
							@Override
							public void refresh(String url,int per) {
								mPerMap.put(url, String.valueOf(per) + "%");
								// 对话框显示且是当前图片时才更新进度
								if(mPD.isShowing())
									if(ImageLoader.currentPhotoUrl.equals(url))
										mPerText.setText(per + "%");
							}
						});
			}
		}
		// 接受翻页消息
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// A what of 1 turns back a page and 2 turns forward, so other code can post page
				// turns through mHandler; other values are ignored.
				switch (msg.what) {
				case 1:
					prePage();
					break;
				case 2:
					nextPage();
					break;
				};
				return false;
			}
		});
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	protected void onDestroy() {
		// 释放所有的图片引用
		for (Bitmap bm : mBitmap) {
			if (bm != null && !bm.isRecycled())
				bm.recycle();;
		}
		System.gc();
		errorImage.recycle() ; 
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Key code 4 is KEYCODE_BACK; instead of plain back navigation, it starts
		// TravelDetailActivity with reopen set and finishes this activity, as the title back
		// button does.
		if (keyCode == 4) {
			Intent intent = new Intent().setClass(PlayerPhotoActivity.this,
					TravelDetailActivity.class);
			intent.putExtra("detail_type", detailType);
			intent.putExtra("detail_id",detailId);
			intent.putExtra("reopen", true);
			startActivity(intent);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	protected void notifyShow(final int pageIndex) {
		// The dialog label is reset on every call, even for a stale callback, before the page
		// check; a remembered percentage is put back further down.
		if(mPD.isShowing()) mPerText.setText("0%");
		// A load callback for a page the user has already left stops here, and its bitmap stays
		// cached for when that page comes back.
		if (index.intValue() != pageIndex)
			return;
		if (mBitmap.get(index) != null) {
			mPD.dismiss();
			Drawable drawable = new BitmapDrawable(mBitmap
					.get(index.intValue()));
			mImage.setImageDrawable(drawable);
		} else {
			// The picture is not cached or was freed, so the dialog covers the blank switcher
			// during the download. The callback then calls notifyShow for the same page, which
			// takes the branch above if the user is still on it.
			mPD.show();
			mImage.setImageDrawable(null);
			final String tempUrl = mList.get(pageIndex).m_strAddres;
			mImageLoader.loadImg(mList.get(pageIndex).m_strAddres, new ImageLoader.ImageCallback() {
				
				@Override
				public void refresh(Bitmap bitmap) {
					mImage.setInAnimation(new Animation() {
					});
					mImage.setOutAnimation(new Animation() {
					});
					if (bitmap != null) {
						mBitmap.set(pageIndex, bitmap);
					} else {
						mPerMap.put(tempUrl, "0%");
						mBitmap.set(pageIndex, errorImage);
					}
					notifyShow(pageIndex);
				}
				
				@Override
				public void refresh(String url,int per) {
					mPerMap.put(url, String.valueOf(per) + "%");
					// 对话框显示且是当前图片时才更新进度
					if(mPD.isShowing())
						if(ImageLoader.currentPhotoUrl.equals(url))
							mPerText.setText(per + "%");
				}
			});
		}
		// The counter is one-based: index 2 of 10 shows "3/10".
		mCurrentIndex.setText(index.intValue() + 1 + "/" + mList.size());
		// Set after the load call so that later progress callbacks match this URL; a stored
		// percentage, if there is one, replaces the 0% written above.
		ImageLoader.currentPhotoUrl = mList.get(index).m_strAddres;
		if (mPD.isShowing())
			if (mPerMap.containsKey(ImageLoader.currentPhotoUrl))
				mPerText.setText("" + mPerMap.get(ImageLoader.currentPhotoUrl));
		// 当图片列表长度长于7时
		if (mList.size() > 7) {
			// 释放过去和以后的图片
			for (int i = 0; i < mList.size(); i++) {
				// Keeps pages within two of the current one, plus the first two and the last one.
				// With 10 pictures and page 5 shown, it keeps 0, 1, 3 to 7 and 9, and frees 2 and
				// 8.
				if (Math.abs(pageIndex - i) < 3 || i <= 1
						|| i > mList.size() - 2)
					continue;
				Log.d("wc", i + "");
				Bitmap bm = mBitmap.get(i);
				mBitmap.set(i, null);
				// errorImage is shared by every failed slot, so here it is only detached, never
				// recycled.
				if (bm != errorImage && bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			System.gc();
		}
	}

	private void initView() {
		mDetector = new GestureDetector(this);
		mImage = (ImageSwitcher) findViewById(R.id.pic);
		mImage.setFactory(this);
		mImage.setOnTouchListener(this);
		mImage.setImageDrawable(null);
		mTitle = (TextView) findViewById(R.id.NavigateTitle);
		mTitle.setText(getString(R.string.xl_photo));
		mCurrentIndex = (TextView) findViewById(R.id.current_index);
		mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent().setClass(PlayerPhotoActivity.this,
						TravelDetailActivity.class);
				intent.putExtra("detail_type", detailType);
				intent.putExtra("detail_id",detailId);
				intent.putExtra("reopen", true);
				startActivity(intent);
				finish();
			}
		});
		m2CodeBtn = (Button) findViewById(R.id.Navigate02);
		m2CodeBtn.setVisibility(View.VISIBLE);
		m2CodeBtn.setOnClickListener(this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void nextPage() {
		// Wraps around: with 5 pictures, index 4 goes to 0.
		if (index.intValue() == mList.size() - 1) {
			index = 0;
		} else {
			index = index.intValue() + 1;
		}
		// 设置动画
		mImage.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		mImage.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		notifyShow(index);
	}

	public void prePage() {
		// Wraps around: index 0 goes to the last picture.
		if (index.intValue() == 0) {
			index = mList.size() - 1;
		} else {
			index = index.intValue() - 1;
		}
		// 设置动画
		mImage.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		mImage.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		notifyShow(index);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal move of more than 120 pixels turns the page: a finger moving right shows
		// the previous picture, and one moving left shows the next. Shorter or vertical swipes do
		// nothing but are still reported as handled.
		if ((e1.getX() - e2.getX()) < -120.0F) {// 向右滑动
			prePage();
		} else if (e1.getX() - e2.getX() > 120.0F) {
			nextPage();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public View makeView() {
		// Each switcher child forwards its touches to this activity, so flings over the picture
		// reach the gesture detector.
		ImageView v = new ImageView(PlayerPhotoActivity.this);
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
		v.setOnTouchListener(this);
		return v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both this listener and onTouchEvent feed the same detector, which calls onFling.
		return mDetector.onTouchEvent(event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the barcode screen on top of this one without finishing it.
		case R.id.Navigate02 :
			Intent intent = new Intent().setClass(PlayerPhotoActivity.this,
					Main2BarCodeActivity.class);
			startActivity(intent);
		break ; 
		default:
			break;
		}
	}
	
}
