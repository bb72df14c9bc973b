/*
 * Drives a set of up to 21 filter toggles inside FilterView and restarts the activity's query
 * whenever the selection changes. Two string-array resources are used: keys give the labels, and
 * values at the same index give the strings stored in mSelectedFilter. Toggle 0 means "all" and is
 * shown checked whenever the selection is empty. Each other toggle adds or removes its value,
 * updates the checked and unchecked backgrounds, then clears the activity's rows and calls
 * startQuery(false).
 */
package android.tour.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import melvovo.tour.R;

/**
 * Processes the filter button clicks and restarts the activity's query
 */
public class FilterChanger 
{
	private FilterView mFilterView;

	/**
	 * Values of the checked toggles, each held at most once; empty means "all".
	 */
	public ArrayList<String> mSelectedFilter = new ArrayList<String>();

	private String[] mFilterKey;
	private String[] mFilterValue;

	private FilterViewListener mListener;

	private TravelBaseActivity mActivity;

	/**
	 * filter_key and filter_value are string-array resource ids whose index i belongs to the view
	 * with id filter_i.
	 */
	public FilterChanger(TravelBaseActivity activity, int filter_key, int filter_value)
	{
		mActivity = activity;
		mListener = new FilterViewListener();
		mFilterKey = mActivity.mRes.getStringArray(filter_key);
		mFilterValue = mActivity.mRes.getStringArray(filter_value);
		// The activity's content must already contain R.id.filter_view, and FilterView inflates
		// its toggles in its constructor.
		mFilterView = (FilterView) mActivity.findViewById(R.id.filter_view);
		initButton();
	}

	private void initButton() {
		for (int i = 0; i < 21; i++) {
			// Child 0 of FilterView is a LinearLayout that must hold at least 21 toggle layouts,
			// each with a button at child 0 and a label at child 1.
			LinearLayout innerLayout = (LinearLayout)((LinearLayout)mFilterView.getChildAt(0)).getChildAt(i);
			// Only as many toggles as there are keys are shown; with 6 keys, toggles 0 to 5 are
			// visible and 6 to 20 are gone.
			if (i < mFilterKey.length)
			{	
				innerLayout.setVisibility(View.VISIBLE);
				ImageButton b = (ImageButton)innerLayout.getChildAt(0);
				// Toggle 0 ("all") starts checked and the rest start unchecked.
				if (i == 0)
				{
					b.setBackgroundDrawable(mActivity.filterCheckBack);
				}
				else
				{
					b.setBackgroundDrawable(mActivity.filterUnCheckBack);
				}
				TextView t = (TextView)innerLayout.getChildAt(1);
				t.setText(mFilterKey[i]);
				innerLayout.setOnClickListener(mListener);
			}
			else
			{
				innerLayout.setVisibility(View.GONE);
			}
		}
	}

	private void changeSelectItem(int index, int resId) {
		// update selected array
		if (mSelectedFilter.indexOf(mFilterValue[index]) == -1) {		
			mSelectedFilter.add(mFilterValue[index]);
			selectFilter(resId);
		} else {			
			mSelectedFilter.remove(mFilterValue[index]);
			LinearLayout clickBtn = ((LinearLayout) mActivity.findViewById(resId));
			clickBtn.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);
			// Unchecking the last selected value shows "all" as checked again.
			if (mSelectedFilter.size() == 0) {
				selectFilter(R.id.filter_0);
			}
		}
		
		// Every path ends by clearing the rows and restarting the query with the current
		// selection.
		mActivity.mSceneListView.removeAllViews();
		mActivity.startQuery(false);
	}

	private void selectFilter(int index) {

		// update background
		if (index == R.id.filter_0) {
			LinearLayout check0 = ((LinearLayout) mActivity.findViewById(R.id.filter_0));
			check0.getChildAt(0).setBackgroundResource(R.drawable.filter_checked);

			LinearLayout check1 = ((LinearLayout) mActivity.findViewById(R.id.filter_1));
			check1.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check2 = ((LinearLayout) mActivity.findViewById(R.id.filter_2));
			check2.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check3 = ((LinearLayout) mActivity.findViewById(R.id.filter_3));
			check3.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check4 = ((LinearLayout) mActivity.findViewById(R.id.filter_4));
			check4.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check5 = ((LinearLayout) mActivity.findViewById(R.id.filter_5));
			check5.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check6 = ((LinearLayout) mActivity.findViewById(R.id.filter_6));
			check6.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check7 = ((LinearLayout) mActivity.findViewById(R.id.filter_7));
			check7.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check8 = ((LinearLayout) mActivity.findViewById(R.id.filter_8));
			check8.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check9 = ((LinearLayout) mActivity.findViewById(R.id.filter_9));
			check9.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check10 = ((LinearLayout) mActivity.findViewById(R.id.filter_10));
			check10.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check11 = ((LinearLayout) mActivity.findViewById(R.id.filter_11));
			check11.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check12 = ((LinearLayout) mActivity.findViewById(R.id.filter_12));
			check12.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check13 = ((LinearLayout) mActivity.findViewById(R.id.filter_13));
			check13.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check14 = ((LinearLayout) mActivity.findViewById(R.id.filter_14));
			check14.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check15 = ((LinearLayout) mActivity.findViewById(R.id.filter_15));
			check15.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check16 = ((LinearLayout) mActivity.findViewById(R.id.filter_16));
			check16.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check17 = ((LinearLayout) mActivity.findViewById(R.id.filter_17));
			check17.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check18 = ((LinearLayout) mActivity.findViewById(R.id.filter_18));
			check18.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

			LinearLayout check19 = ((LinearLayout) mActivity.findViewById(R.id.filter_19));
			check19.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);
			
			LinearLayout check20 = ((LinearLayout) mActivity.findViewById(R.id.filter_20));
			check20.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);
		} else {
			// if select all item
			if (mSelectedFilter.size() == mFilterValue.length - 1 || mSelectedFilter.size() == 0) {
				// select filter_0
				mSelectedFilter.clear();
				// The recursive call takes the filter_0 branch, so it recurses at most once.
				selectFilter(R.id.filter_0);
			} else {
				// Otherwise "all" is unchecked and only the clicked toggle is checked; the other
				// toggles keep their backgrounds.
				LinearLayout check0 = ((LinearLayout) mActivity.findViewById(R.id.filter_0));
				check0.getChildAt(0).setBackgroundResource(R.drawable.filter_unchecked);

				LinearLayout check1 = ((LinearLayout) mActivity.findViewById(index));
				check1.getChildAt(0).setBackgroundResource(R.drawable.filter_checked);
			}
		}

		
		mActivity.mSceneListView.removeAllViews();
		mActivity.startQuery(false);
	}

	/**
	 * Maps view ids filter_1 to filter_20 to array indices 1 to 20, while filter_0 clears the
	 * selection directly.
	 */
	class FilterViewListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.filter_0:
				mSelectedFilter.clear();
				selectFilter(R.id.filter_0);
				
				mActivity.mSceneListView.removeAllViews();
				mActivity.startQuery(false);
				break;
			case R.id.filter_1:
				changeSelectItem(1, R.id.filter_1);
				break;
			case R.id.filter_2:
				changeSelectItem(2, R.id.filter_2);
				break;
			case R.id.filter_3:
				changeSelectItem(3, R.id.filter_3);
				break;
			case R.id.filter_4:
				changeSelectItem(4, R.id.filter_4);
				break;
			case R.id.filter_5:
				changeSelectItem(5, R.id.filter_5);
				break;
			case R.id.filter_6:
				changeSelectItem(6, R.id.filter_6);
				break;
			case R.id.filter_7:
				changeSelectItem(7, R.id.filter_7);
				break;
			case R.id.filter_8:
				changeSelectItem(8, R.id.filter_8);
				break;
			case R.id.filter_9:
				changeSelectItem(9, R.id.filter_9);
				break;
			case R.id.filter_10:
				changeSelectItem(10, R.id.filter_10);
				break;
			case R.id.filter_11:
				changeSelectItem(11, R.id.filter_11);
				break;
			case R.id.filter_12:
				changeSelectItem(12, R.id.filter_12);
				break;
			case R.id.filter_13:
				changeSelectItem(13, R.id.filter_13);
				break;
			case R.id.filter_14:
				changeSelectItem(14, R.id.filter_14);
				break;
			case R.id.filter_15:
				changeSelectItem(15, R.id.filter_15);
				break;
			case R.id.filter_16:
				changeSelectItem(16, R.id.filter_16);
				break;
			case R.id.filter_17:
				changeSelectItem(17, R.id.filter_17);
				break;
			case R.id.filter_18:
				changeSelectItem(18, R.id.filter_18);
				break;
			case R.id.filter_19:
				changeSelectItem(19, R.id.filter_19);
				break;
			case R.id.filter_20:
				changeSelectItem(20, R.id.filter_20);
			}
		}
	}
}
