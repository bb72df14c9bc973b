/*
 * Async loader that does its work through a TravelBaseActivity. Before running, it swaps a fresh
 * next_page footer into mSceneListView and, for a load-more run, sends message 0 to the activity's
 * mHandler after about 100 ms. The activity's doInBackground runs on the worker thread. Its result
 * goes to the activity's onPostExecute, then the list is notified and the loading flag cleared.
 */
package android.tour.view;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import melvovo.tour.R;

/**
 * 异步加载数据任务
 */
public class BaseTask extends AsyncTask<String, Integer, Object> {

	private TravelBaseActivity mActivity;
	private boolean mIsMore;

	public BaseTask(TravelBaseActivity activity, boolean isMore) {
		mActivity = activity;
		mIsMore = isMore;
	}

	@Override
	protected Object doInBackground(String... params) {
		return mActivity.doInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The activity consumes the result first, then notifyData refreshes the list, and only
		// then is loading set to false.
		mActivity.onPostExecute(result);
		mActivity.mTravelListChanger.notifyData();
		mActivity.setIsLoading(false);
	}

	@Override
	protected void onPreExecute() {
		// Removes the previous footer so the list never holds two of them.
		if (mActivity.mLoadMore != null) {
			mActivity.mLoadMore.setVisibility(View.GONE);
			mActivity.mSceneListView.removeView(mActivity.mLoadMore);
		}
		// 把折布局 加载到 listview 的最后一个item
		mActivity.mLoadMore = LayoutInflater.from(mActivity).inflate(R.layout.next_page, null);
		mActivity.mSceneListView.addView(mActivity.mLoadMore);

		if (mIsMore) {
			// The sleep runs on its own thread so onPreExecute, which runs on the UI thread, is
			// not blocked.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mActivity.mHandler.sendEmptyMessage(0);
				}
			}).start();
		}
	}

}
