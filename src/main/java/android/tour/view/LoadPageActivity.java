package android.tour.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.tour.com.GuidePageAdapter;
import android.widget.TextView;

import melvovo.tour.R;

/**
 * Guide pages: the bundled pictures ppt01..ppt03 in a ViewPager, with the number of the shown
 * page lit. A plain Activity, so it opens standalone from the container and from notifications;
 * Back closes it.
 */
public class LoadPageActivity extends Activity {
	private GuidePageAdapter mAdapter;
	private TextView[] mPageNums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mPageNums = new TextView[] { (TextView) findViewById(R.id.page_num_1),
				(TextView) findViewById(R.id.page_num_2), (TextView) findViewById(R.id.page_num_3) };

		mAdapter = new GuidePageAdapter();
		// 0 selects the bundled drawables.
		mAdapter.InitGuideData(0, getLayoutInflater(), this);
		ViewPager pager = (ViewPager) findViewById(R.id.wv_page);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setPageNum(position);
			}
		});
		setPageNum(0);
	}

	private void setPageNum(int position) {
		for (int i = 0; i < mPageNums.length; i++) {
			mPageNums[i].setEnabled(i == position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter recycles a page's bitmap only when the pager drops the page.
		for (Bitmap bmp : mAdapter.listBitmaps.values()) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		mAdapter.listBitmaps.clear();
	}
}
