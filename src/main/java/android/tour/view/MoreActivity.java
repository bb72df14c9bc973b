/*
 * Settings screen. It opens sub-screens for the service center, account info, bookmarks and pay
 * password, and logs the user out after a confirmation dialog. Two stored preferences, hand side
 * and icon type, are edited through radio groups; each change is written to
 * TourApplication.s_preferences, saved, and followed by a broadcast. Each resume requests the
 * current user's info with request type 42, using the stored user ID. The back button returns
 * through the parent MenuContainerActivity when there is one.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.tour.com.TourApplication;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.userlogin.UserInfoActivity;
import android.tour.view.userlogin.UserLoginActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import melvovo.tour.R;


public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mServiceCenter;
	private LinearLayout mUserAccount;
	private LinearLayout mBookMark;
	private RadioGroup mStrongHand;
	private RadioButton mLeftHand;
	private RadioButton mRightHand;
	private RadioGroup mIconType;
	private RadioButton mImageIcon;
	private RadioButton mTextIcon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		InitTopHeader();
		InitView();

		Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(Button.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(this);

		// This listener replaces the one set two lines above, so back calls the parent container's
		// goBack instead of onClick. Outside a MenuContainerActivity, back does nothing.
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (MoreActivity.this.getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) MoreActivity.this.getParent()).goBack();
				}
			}
		});
	}
	
	public void InitTopHeader(){
		TextView toptext=(TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_more));
	}

	public void InitView(){
		mServiceCenter = (LinearLayout) findViewById(R.id.item_view_service_center);
		mUserAccount = (LinearLayout) findViewById(R.id.item_view_useraccount);
		mBookMark = (LinearLayout) findViewById(R.id.item_view_bookmark);
		mStrongHand = (RadioGroup) findViewById(R.id.strong_hand);
		mLeftHand = (RadioButton) findViewById(R.id.left);
		mRightHand = (RadioButton) findViewById(R.id.right);
		mIconType = (RadioGroup) findViewById(R.id.icon_type);
		mImageIcon = (RadioButton) findViewById(R.id.image_icon);
		mTextIcon = (RadioButton) findViewById(R.id.text_icon);
		
		View chenagePayPwdButton = findViewById(R.id.item_view_pay_pwd);
		chenagePayPwdButton.setOnClickListener(this);

		View logoutAccountButton = findViewById(R.id.bt_logout);

		mServiceCenter.setOnClickListener(this);
		mUserAccount.setOnClickListener(this);
		mBookMark.setOnClickListener(this);
		logoutAccountButton.setOnClickListener(this);

		// Load refreshes the shared preferences before their values are read into the radio
		// buttons.
		TourApplication.s_preferences.Load();
		String hand = TourApplication.s_preferences.getHand();
		// A stored value other than "left" or "right" leaves both hand buttons unchecked. Any icon
		// type other than "image" checks the text button.
		if (hand.equals("left")) {
			mLeftHand.setChecked(true);
		} else if (hand.equals("right")) {
			mRightHand.setChecked(true);
		}
		
		if (TourApplication.s_preferences.getIconType().equals("image")) {
			mImageIcon.setChecked(true);
		} else {
			mTextIcon.setChecked(true);
		}
		
		// The listeners are attached only after the initial setChecked calls, so restoring the
		// saved state does not save or broadcast again.
		mStrongHand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.left == checkedId) {
					TourApplication.s_preferences.SetHand("left");
				} else if (R.id.right == checkedId) {
					TourApplication.s_preferences.SetHand("right");
				}
				// Save runs on every change, even when the checked id matched neither branch.
				TourApplication.s_preferences.Save();
				Intent mIntent = new Intent("melvovo.change.hand");
				sendBroadcast(mIntent);
			}
		});
		
		mIconType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.image_icon == checkedId) {
					TourApplication.s_preferences.SetIconType("image");
				} else if (R.id.text_icon == checkedId) {
					TourApplication.s_preferences.SetIconType("text");
				}
				TourApplication.s_preferences.Save();
				// An icon-type change sends the same "melvovo.change.hand" action as a hand
				// change.
				Intent mIntent = new Intent("melvovo.change.hand");
				sendBroadcast(mIntent);
			}
		});
	}
	
	@Override
	protected void onResume() {
		try {
			// Runs before super.onResume and on every resume. Any failure is printed and the
			// screen still resumes.
			SetURLRequestType(42);
			TourApplication.s_preferences.Load();
			String userId = TourApplication.s_preferences.getUserID();
			getIService().getRequestData(urlSource.getUserInfoUrl(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// One intent is reused for every case; the logout case never launches it.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.item_view_service_center:
			i.setClass(MoreActivity.this, ServiceCenterActivity.class);
			startActivity(i);
			break;
		case R.id.item_view_useraccount:
			i.setClass(MoreActivity.this, UserInfoActivity.class);
			startActivity(i);
			break;
		case R.id.item_view_bookmark:
			i.setClass(MoreActivity.this, CollectListView.class);
			startActivity(i);
			break;
		case R.id.item_view_pay_pwd:
			i.setClass(MoreActivity.this, SetPayPwdActivity.class);
			startActivity(i);
			break;
		case R.id.bt_logout:
			new AlertDialog.Builder(this).
				setMessage(R.string.logout_current_account_confirm)
			.setNegativeButton(getString(R.string.xl_app_confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					getParent().finish();
					standLaunchActivity(new Intent(MoreActivity.this, UserLoginActivity.class));
					TourApplication.s_preferences.SetUserID("");
					TourApplication.s_preferences.Save();
				}
			})
			.setPositiveButton(getString(R.string.xl_app_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}
		).show();
	}
	}
}
