/*
 * Pages in more rows when the user drags upward at the bottom of a scroll view. Depending on which
 * constructor was used, it serves either a TravelBaseActivity spot list or a TravelDetailActivity
 * comment list.
 */
package android.tour.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 景点界面以及景点详情界面用于实现下拉加载更多的手势监听
 *
 */
public class ScrollGestureListener implements GestureDetector.OnGestureListener {

	private TravelBaseActivity mActivity;
	private TravelDetailActivity mDetailActivity;
	

	public ScrollGestureListener ( TravelBaseActivity activity) {
		this.mActivity = activity;
	}

	public ScrollGestureListener ( TravelDetailActivity detailActivity) {
		this.mDetailActivity = detailActivity;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float y) {
		Log.d("wc", "-----");
		
		// Only one activity field is ever set, so a null mActivity selects the detail branch. y is
		// positive when the finger moves up. Loading starts only if none is in progress and list
		// bottom minus scrollY minus viewport height is at most 0, e.g. 1200 − 400 − 800 = 0.
		if(mActivity!=null){
			if (y > 0 && !mActivity.getIsLoading()) {
				// 得到list的完整高度
				int subViewHeigh = mActivity.mSceneListView.getBottom();
				Log.d("wc",
						subViewHeigh + ","
								+ mActivity.mSceneScrollView.getScrollY() + ","
								+ mActivity.mSceneScrollView.getHeight());
	
				// 这里面0是顶部，后面那个是底部
				if ((subViewHeigh
						- mActivity.mSceneScrollView.getScrollY() - mActivity.mSceneScrollView
						.getHeight()) <= 0) {
					mActivity.startQuery(true);
				}
			}
		} else{
			if (y > 0 && !mDetailActivity.mIsLoading) {
				// 得到list的完整高度
				int subViewHeigh = mDetailActivity.mCommentListView.getBottom();
				Log.d("wc",
						subViewHeigh + ","
								+ mDetailActivity.mCommentScrollView.getScrollY() + ","
								+ mDetailActivity.mCommentScrollView.getHeight());
	
				// 这里面0是顶部，后面那个是底部
				if ((subViewHeigh
						- mDetailActivity.mCommentScrollView.getScrollY() - mDetailActivity.mCommentScrollView
						.getHeight()) <= 0) {
					mDetailActivity.mTravelCommentManager.startQuery(true);
				}
			}
		}
		// Returning false leaves the scroll event unconsumed, so the scroll view still scrolls.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
