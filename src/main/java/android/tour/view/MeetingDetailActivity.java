/*
 * Shows one meeting's details. onCreate reads a meeting ID from the launching intent, shows a
 * loading dialog and posts a delayed message. The handler for that message asks the bound service
 * for the meeting with request type 39. The reply comes back through DoRecv, which parses it into
 * mMeetingDetail, fills the text views in English or in the default language, and closes the
 * dialog. onDestroy drops any message still pending, so no request starts after the screen is
 * gone.
 */
package android.tour.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.tour.com.MarqueeTextView;
import android.tour.struct.Info.TSMeeting;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import melvovo.tour.R;

public class MeetingDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressDialog mLoadingDialog;
	
	private TSMeeting mMeetingDetail;
	
	private TextView mMeetingName;
	
	private TextView mMeetingIntro;
	
	private TextView mMeetingDate;
	
	private TextView mMeetingPerson;
	
	private TextView mMeetingAddress;
	
	/**
	 * Runs on the thread that created the activity. Only what == 0 is handled, and the meeting ID
	 * travels in arg1.
	 */
	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				getMeetingDetail(msg.arg1);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_detail);
		initViews();
		// 0 is both the default and the "no meeting" value, so a missing extra leaves the screen
		// empty with no request and no dialog.
		int meetingID = getIntent().getIntExtra("meetingID", 0);
		if(meetingID != 0) {
			showLoadingDialog();
			Message msg = dataHandler.obtainMessage();
			msg.what = 0;
			msg.arg1 = meetingID;
			// Delivered to dataHandler 200 ms later, which then calls getMeetingDetail with arg1
			// as the ID.
			dataHandler.sendMessageDelayed(msg, 200);
		}
	}

	private void getMeetingDetail(int meetingID) {
		// The type must be set before the request so that DoRecv can recognise the reply as 39. On
		// a RemoteException no reply arrives, so the dialog is closed here instead.
		SetURLRequestType(39);
		try {
			getIService().getRequestData(urlSource.getMeetingDetail(meetingID));
		} catch (RemoteException e) {
			e.printStackTrace();
			dismissLoadingDialog();
		}
	}
	
	private void initViews() {
		MarqueeTextView title = (MarqueeTextView) this
				.findViewById(R.id.NavigateTitle);
		title.setText(R.string.xl_meeting_detail);
		Button backButton = (Button) this.findViewById(R.id.Navigate01);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(R.drawable.back_selector);
		backButton.setVisibility(View.VISIBLE);
		mMeetingIntro = (TextView) this.findViewById(R.id.tv_meeting_intro);
		mMeetingName = (TextView) this.findViewById(R.id.tv_meeting_name);
		mMeetingDate = (TextView) this.findViewById(R.id.tv_meeting_date);
		mMeetingPerson = (TextView) this.findViewById(R.id.tv_meeting_person);
		mMeetingAddress = (TextView) this.findViewById(R.id.tv_meeting_address);
	}
	
	private void setViewData() {
		if (mMeetingDetail != null) {
			mMeetingDate.setText(mMeetingDetail.getmMeetingDateString());
			// Only a default language of exactly "en" selects the _E fields; every other language
			// uses the getters.
			if (Locale.getDefault().getLanguage().trim().equals("en")) {
				mMeetingIntro.setText(mMeetingDetail.mMeetingIntro_E);
				mMeetingName.setText(mMeetingDetail.mMeetingName_E);
				mMeetingPerson.setText(mMeetingDetail.mMeetingPerson_E);
				mMeetingAddress.setText(mMeetingDetail.mMeetingAdress_E);
			} else {
				mMeetingIntro.setText(mMeetingDetail.getmMeetingIntro());
				mMeetingName.setText(mMeetingDetail.getmMeetingName());
				mMeetingPerson.setText(mMeetingDetail.getmMeetingPerson());
				mMeetingAddress.setText(mMeetingDetail.getmMeetingAdress());
			}
		}
	}

    @Override
    protected void onDestroy() {
    	dataHandler.removeMessages(0);
    	dismissLoadingDialog();
    	super.onDestroy();
    }
    
    @Override
    public void DoRecv(int type) {
    	super.DoRecv(type);
    	// setViewData runs even when the response failed. mMeetingDetail then keeps its earlier
    	// value, and if it is still null the views stay unchanged.
    	if (type == 39) {
    		if (httpGetResponse) {
				mMeetingDetail = jsonAnalysis.getMeetingDetail();
			}
    		
			setViewData();
			dismissLoadingDialog();
		}
    }
    
	private void showLoadingDialog() {
		// The dialog is created lazily and can be cancelled. dismissLoadingDialog sets the field
		// back to null, so each later show builds a fresh dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(getString(R.string.xl_dealing));
			mLoadingDialog.setCancelable(true);
		}
		mLoadingDialog.show();
	}

	private void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		}
	}

}
