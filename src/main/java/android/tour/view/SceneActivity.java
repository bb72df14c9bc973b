/*
 * Lists scenic spots. On creation it starts TourService, optionally launches a background refresh,
 * and wires a map button and a back button in the title bar. doInBackground reads one page of
 * spots from the local database using the current filter, search text and order. onPostExecute
 * turns each TSViewSpot into a TravelEntity, appends it to mQueryEntity, and then hands control
 * back to TravelBaseActivity.
 */
package android.tour.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.service.TourService;
import android.tour.struct.Place.TSViewSpot;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.container.ViewSpotPOIMapActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import melvovo.tour.R;

/**
 * 景点活动Activity
 *
 */
public class SceneActivity extends TravelBaseActivity {
	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// The service is started here, ahead of updateNewData, whose thread waits until
		// getIService returns non-null.
		Intent service = new Intent(this, TourService.class);
		startService(service);
		
		if(autoUpdate){
			updateNewData();
		}

		View mGBMap = (View)this.findViewById(R.id.Navigate04);
    	mGBMap.setVisibility(View.VISIBLE );
    	mGBMap.setBackgroundResource(R.drawable.map_btn_selector);
        mGBMap.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the spot map with the scene title and poi_type 4, then asks the hosting
				// MenuContainerActivity to finish this page.
				Intent intent = new Intent(SceneActivity.this,ViewSpotPOIMapActivity.class);
				intent.putExtra("title", getString(R.string.xl_scene));
				intent.putExtra("poi_type", 4);
				startActivity(intent);
				((MenuContainerActivity)getParent()).finishActivity(true);
			}
        	
        });
        
        Button mTitleBackBtn = (Button)findViewById(R.id.Navigate01);
        mTitleBackBtn.setVisibility(View.VISIBLE);
        mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
        mTitleBackBtn.setOnClickListener(this);
        mTitleBackBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back is passed to the parent only when it is a MenuContainerActivity; otherwise
				// the tap does nothing.
				if(getParent() instanceof MenuContainerActivity){
					((MenuContainerActivity) getParent()).goBack();
				}
			}
        });
	}
	/*
	 * 更新数据源
	 */
	@Override
	public void updateNewData(){
		Log.d("wc","run updateNewData ");
		
		// Runs on its own thread because it blocks: it polls getIService every 200 ms until it is
		// non-null, then requests updates newer than the latest ViewSpot_Create_Time stored
		// locally. It uses the viewSpot_en table and the English URL when the system language is
		// en, and viewSpot otherwise.
		new Thread(new Runnable(){
			@Override
			public void run() {
				while(true){
					if (getIService()!= null)
						break;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				mTourService = getIService();

				try {
					if (TourApplication.getSystemLanguage().trim().equals("en"))
						mTourService.getRequestData(mUrlSource.getViewSpotUpdateUrl_EN(db.getMaxTimeRecord("viewSpot_en",
								"ViewSpot_Create_Time")));
					else
						mTourService.getRequestData(mUrlSource.getViewSpotUpdateUrl(db.getMaxTimeRecord("viewSpot",
								"ViewSpot_Create_Time")));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void initTitleBar() {
		TextView textView = (TextView)this.findViewById(R.id.NavigateTitle);
		textView.setText(getString(R.string.xl_scene));
		mFilterChanger = new FilterChanger(this,R.array.filter_scene_key,R.array.filter_scene_value);
		mOrderChanger = new OrderChanger(this,R.array.order_scene_key,R.array.order_scene_value);
	}
	
	@Override
	public Object doInBackground() {
		// Strips square brackets from the filter text, so [1, 2] becomes 1, 2. The page size is
		// fixed at 10, and the offset is one less than the list's child count, so 11 children give
		// offset 10.
		return mDB.selectViewSpot(mFilterChanger.mSelectedFilter.toString().replaceAll("[\\[\\]]",""),mSearchKey.getText().toString().trim(),
				Integer.parseInt(mOrderChanger.mSelectedOrder),"10",String.valueOf(mSceneListView.getChildCount()-1));
	}
	@Override
	public void onPostExecute(Object result) {
		List<TSViewSpot> listResult = (List<TSViewSpot>)result;
		for(TSViewSpot tsViewSpot : listResult){
			TravelEntity te = new TravelEntity();
			te.mId = tsViewSpot.m_iId;
			te.mImageUrl = tsViewSpot.m_strImgUrl;
			te.mGrade = tsViewSpot.m_iGrade;
			te.mName = tsViewSpot.m_strName;
			// The cast truncates popularity, so 4.7 becomes 4.
			te.mHeart = (int)tsViewSpot.m_fPopularity;
			te.mClassName = tsViewSpot.m_strClassName;
			te.m_strCoord = tsViewSpot.m_strCoord;
			// A missing distance is stored as -1; a non-numeric one makes Double.valueOf throw.
			if(TextUtils.isEmpty(tsViewSpot.m_Distance))
				te.mDistance = -1;
			else
				te.mDistance = Double.valueOf(tsViewSpot.m_Distance);			
			te.mPrice = tsViewSpot.m_strPrice;
			te.mDiscount= tsViewSpot.m_discount;
			mQueryEntity.add(te);
		}
		super.onPostExecute(result);
	}
}
