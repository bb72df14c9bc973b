/*
 * Drives a row of up to eight sort buttons inside the activity's OrderView, whose labels and order
 * codes come from two parallel resource string arrays. A click stores the matching code in
 * mSelectedOrder, highlights that button, clears the activity's scene list and asks the activity
 * to query again.
 */
package android.tour.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import melvovo.tour.R;

public class OrderChanger 
{
	private TravelBaseActivity mActivity;

	private OrderViewListener mListener;

	private String []mOrderKey;
	private String []mOrderValue;
	
	/**
	 * Code of the last clicked order; it stays "0" until a button is clicked.
	 */
	protected String mSelectedOrder = "0";

	private OrderView mOrderView;										//工具控件
	
	public OrderChanger(TravelBaseActivity activity, int iItemKey, int iItemValue)
	{
		mActivity = activity;
		mListener = new OrderViewListener();
		mOrderKey = mActivity.mRes.getStringArray(iItemKey);
		mOrderValue = mActivity.mRes.getStringArray(iItemValue);

		mOrderView = (OrderView)mActivity.findViewById(R.id.order_view);
		initButton();
	}

	private void initButton()
	{
		// The layout holds eight buttons; keys past the eighth are ignored, and buttons without a
		// key are hidden so they cannot be clicked.
		int length = 8;
		for(int i=0; i<length; ++i)
		{
			Button button = (Button) ((LinearLayout)mOrderView.getChildAt(0)).getChildAt(i);

			if(i < mOrderKey.length)
			{
				button.setText(mOrderKey[i]);
				button.setOnClickListener(mListener);
			}
			else
			{
				button.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every button is reset to white before iOrderID turns blue, so only one looks selected;
	 * clicking order2 after order5 turns order5 white again.
	 */
	private void selectOrder(int iOrderID)
	{
		((Button)mActivity.findViewById(R.id.order0)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order1)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order2)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order3)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order4)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order5)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order6)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(R.id.order7)).setBackgroundResource(R.drawable.order_white);
		((Button)mActivity.findViewById(iOrderID)).setBackgroundResource(R.drawable.order_blue);
		// Old rows are removed before the new query starts.
		mActivity.mSceneListView.removeAllViews();
		mActivity.startQuery(false);
	}

	class OrderViewListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// The code index comes from the button id, so mOrderValue needs an entry for each
			// visible button; a click on order3 reads mOrderValue[3].
			switch (v.getId()) 
			{
				case R.id.order0:
					mSelectedOrder = mOrderValue[0];
					selectOrder(R.id.order0);
					break;
				case R.id.order1:
					mSelectedOrder = mOrderValue[1];
					selectOrder(R.id.order1);
					break;
				case R.id.order2:
					mSelectedOrder = mOrderValue[2];
					selectOrder(R.id.order2);
					break;
				case R.id.order3:
					mSelectedOrder = mOrderValue[3];
					selectOrder(R.id.order3);
					break;
				case R.id.order4:
					mSelectedOrder = mOrderValue[4];
					selectOrder(R.id.order4);
					break;
				case R.id.order5:
					mSelectedOrder = mOrderValue[5];
					selectOrder(R.id.order5);
					break;
				case R.id.order6:
					mSelectedOrder = mOrderValue[6];
					selectOrder(R.id.order6);
					break;
				case R.id.order7:
					mSelectedOrder = mOrderValue[7];
					selectOrder(R.id.order7);
					break;
			}
		}
	}
}
