/*
 * Loads the comments of a TravelDetailActivity ten at a time and appends one row per comment. The
 * constructor listens to the activity's comment scroll view, and reaching the bottom calls
 * startQuery(true) when nothing is loading. startQuery marks loading, asks the service for the
 * next range of comments and appends a "next page" row. notifyData removes that row and adds rows
 * for comment ids not yet shown. State is shared through activity fields: mIsLoading,
 * mQueryEntity, mLoadMore and mCommentListView.
 */
package android.tour.view;

import android.os.RemoteException;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSComment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import melvovo.tour.R;

public class TravelCommentManager {
	private TravelDetailActivity mActivity;
	private GestureDetector mGestureDetector;
	/**
	 * Ids already shown. It is never cleared, so even after a fresh query an id seen before is not
	 * shown again.
	 */
	private ArrayList<String> tempList = new ArrayList<String>();
	public TravelCommentManager(TravelDetailActivity activity) {
		this.mActivity = activity;
		mActivity.mCommentScrollView.getView();
		mActivity.mCommentScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
				
			}
			
			@Override
			public void onScroll() {
				
			}
			
			@Override
			public void onBottom() {
				if(!mActivity.mIsLoading) {
					startQuery(true);
				}
			}
		});
	
	}
	
	public void notifyData(){
		
		// Removing the load-more row first keeps the child count equal to the number of comment
		// rows.
		mActivity.mCommentListView.removeView(mActivity.mLoadMore);
		mActivity.mQueryEntity =  mActivity.jsonAnalysis.getCommentResultList();
		
		// The label is replaced only while it still shows the "analysing" text; the first new
		// comment then overwrites it with the total.
		if(((TextView)mActivity.findViewById(R.id.comment_sum)).getText().equals(TourApplication.GetAppContext().getString(R.string.xl_analysising))){
			((TextView)mActivity.findViewById(R.id.comment_sum)).setText(TourApplication.GetAppContext().getString(R.string.xl_zero_item));
		}
		
		for (int i = 0; i < mActivity.mQueryEntity.size(); i++) {
			 TSComment tComment = mActivity.mQueryEntity.get(i);
			 // The first id already shown ends the loop, so later comments in the batch are
			 // skipped.
			 if(tempList.indexOf(tComment.m_iId)==-1){
				 tempList.add(tComment.m_iId);
				 if(i==0)
					 ((TextView)mActivity.findViewById(R.id.comment_sum)).setText((new StringBuilder(String.valueOf(tComment.m_iCommentSum)).append(TourApplication.GetAppContext().getString(R.string.xl_item))).toString());
				 View convertView = LayoutInflater.from(mActivity).inflate(R.layout.comment_list_item, null);
				 TextView name = (TextView)convertView.findViewById(R.id.name_text);
				 LinearLayout heart = (LinearLayout)convertView.findViewById(R.id.hearts);
				 TextView content = (TextView)convertView.findViewById(R.id.content_text);
				 TextView from = (TextView)convertView.findViewById(R.id.from_text);
				 name.setText((CharSequence)tComment.m_strCreateUserName);
				 content.setText((CharSequence)tComment.m_strContentInfo);
				 from.setText((CharSequence)tComment.m_strCreateTime);
				 
				 for(int j=0;j<5;j++)
				 {
					 heart.getChildAt(j).setBackgroundDrawable(mActivity.mHeartred);
				 }
				 // For popularity 3.5, indices 4 and 3 turn grey, then the check below sets index
				 // 3 to a half heart, leaving 0 to 2 red. Popularity 0 gives five grey hearts.
				 for(int j=5;j>tComment.m_fPopularity;j--)
				 {
					 heart.getChildAt(j-1).setBackgroundDrawable(mActivity.mHeartgrey);
				 }
				 if(tComment.m_fPopularity>(int)tComment.m_fPopularity)
				 {
					 heart.getChildAt((int)tComment.m_fPopularity).setBackgroundDrawable(mActivity.mHearthalf);
				 }
				 mActivity.mCommentListView.addView(convertView);
				 
			 }else{
				 break;
			 }
			
		}
	}
	public void startQuery(boolean isMore) {
		if(!isMore) {
			mActivity.mCommentListView.removeAllViews();
		}
		// Nothing here resets the flag.
		mActivity.mIsLoading = true;
		mActivity.mQueryEntity.clear();

		mActivity.SetURLRequestType(16);
    	// With 10 rows and no load-more row, this asks for comments 11 to 20; a fresh query asks
    	// for 1 to 10. The load-more row is added afterwards, so it is not counted.
    	String urlcommentsearch = mActivity.mUrlSource.getSearchCommentUrl(mActivity.mTravelDetailManager.mDetailData.m_iId, mActivity.mTravelDetailManager.mDetailData.mType, mActivity.mCommentListView.getChildCount()+1,mActivity.mCommentListView.getChildCount()+10 );
    	Log.i("fornia", "url comment:" + urlcommentsearch);
    	try {
			mActivity.getIService().getRequestData(mActivity.mUrlSource.getSearchCommentUrl(mActivity.mTravelDetailManager.mDetailData.m_iId, mActivity.mTravelDetailManager.mDetailData.mType, mActivity.mCommentListView.getChildCount()+1,mActivity.mCommentListView.getChildCount()+10 ));
        } catch (RemoteException e) {
            // On failure the trace is printed and the load-more row is still added.
            e.printStackTrace();
        }
		
		mActivity.mLoadMore = LayoutInflater.from(mActivity).inflate(R.layout.next_page, null);
		mActivity.mCommentListView.addView( mActivity.mLoadMore);
		// The if covers only the thread. When loading more, it sends message 0 to the activity's
		// handler after a 200 ms pause, off the UI thread.
		if(isMore)
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 mActivity.mHandler.sendEmptyMessage(0);
			}
		}).start();
		
	}
}
