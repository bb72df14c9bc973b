/*
 * Shows the signed-in user's account details. initView blanks every field, then getUserInfo sends
 * a request of type 42 for the stored user ID behind a progress dialog. When DoRecv sees that
 * type, it dismisses the dialog and, if the response succeeded, fills the fields from the parsed
 * user info. It then loads the photo through ImageLoader, whose callback scales it with
 * ImageRoundRectUtil. The scaled photo is kept so that onDestroy can recycle it.
 */
package android.tour.view.userlogin;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSUserInfo;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.tour.view.BaseActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melvovo.tour.R;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView toptext;
	TextView tvName, tvSex, tvStation, tvCity, tvAddress, tvCompany,tvPostion,tvPhone,tvTelephone,tvFax,tvPostCode;
	TextView tvEmail,tvBalance;
	
	
	private Bitmap userPhotoBitmap;
	private ImageView userImageView;
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		mImageLoader = new ImageLoader(this);
		InitTopHeader();
		// initView must run before getUserInfo so that the views exist when the reply fills them.
		initView();
		getUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Shared between getUserInfo and DoRecv. It is set to null once dismissed so that a later
	 * dismissal is skipped.
	 */
	ProgressDialog dialog;

	private void getUserInfo() {
		// The dialog is dismissed from DoRecv for request type 42, or below if the request cannot be sent.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.xl_fetching));
		dialog.show();
		String userID;
		try {
			// request type of the user info call
			SetURLRequestType(42);
			TourApplication.s_preferences.Load();
			userID = TourApplication.s_preferences.getUserID();
			getIService().getRequestData(urlSource.getUserInfoUrl(userID));
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog != null)
				dialog.dismiss();
			dialog = null;
			MakeToast(getString(R.string.xl_fetch_fail));
		}
	}

	@Override
	public void DoRecv(int nRequestType) {
		super.DoRecv(nRequestType);
		if (nRequestType == 42) {
			if (dialog != null)
				dialog.dismiss();
			dialog = null;
			
			// On failure the fields keep the blanks set by initView.
			if (httpGetResponse == true) {
				setUserInfo(jsonAnalysis.getUserInfo());
			} else {
				MakeToast(getString(R.string.xl_fetch_fail));
			}
		}
	}

	/**
	 * Expects a non-null userInfo, with every text view already bound by initView.
	 */
	private void setUserInfo(TSUserInfo userInfo) {
		tvName.setText(userInfo.name);
		tvSex.setText(userInfo.sex);
		tvStation.setText(userInfo.station);
		tvCity.setText(userInfo.city);
		tvAddress.setText(userInfo.address);
		tvCompany.setText(userInfo.company);
		tvPostion.setText(userInfo.postion);
		tvTelephone.setText(userInfo.telephone);
		tvPhone.setText(userInfo.phone);
		tvFax.setText(userInfo.fax);
		tvEmail.setText(userInfo.email);
		// Concatenating with "" hands setText text rather than the raw balance value.
		tvBalance.setText(userInfo.balance + "");
		tvPostCode.setText(userInfo.posCode);
		mImageLoader.loadImg(userInfo.imageUrl,
				new ImageLoader.ImageCallback() {
					@Override
					public void refresh(String url, int per) {

					}

					@Override
					public void refresh(Bitmap bmp) {
						// A null bitmap leaves the photo view as it was.
						if (bmp != null) {
							userPhotoBitmap = ImageRoundRectUtil
									.createScaledBitmap(bmp);
							userImageView.setImageBitmap(userPhotoBitmap);
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		// Only the scaled copy made in the image callback is recycled here.
		if (userPhotoBitmap != null) {
			userPhotoBitmap.recycle();
		}
		super.onDestroy();
	}

	private Button bback;

	private void InitTopHeader() {
		toptext = (TextView) findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.xl_useraccount));
		bback = (Button) findViewById(R.id.Navigate01);
		bback.setOnClickListener(this);
		bback.setBackgroundResource(R.drawable.back_selector);
		bback.setVisibility(View.VISIBLE);

		
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText("");
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvSex.setText("");
		tvStation = (TextView) findViewById(R.id.tv_station);
		tvStation.setText("");
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setText("");
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setText("");
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvCompany.setText("");
		tvPostion = (TextView) findViewById(R.id.tv_postion);
		tvPostion.setText("");
		tvTelephone = (TextView) findViewById(R.id.tv_telephone);
		tvTelephone.setText("");
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPhone.setText("");
		tvFax = (TextView) findViewById(R.id.tv_fax);
		tvFax.setText("");
		tvPostCode = (TextView) findViewById(R.id.tv_postcode);
		tvPostCode.setText("");
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvEmail.setText("");
		tvBalance = (TextView) findViewById(R.id.tv_balance);
		tvBalance.setText("");
	
		
		userImageView = (ImageView) findViewById(R.id.user_photo);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back button is registered with this listener, and a click on it closes the
		// screen.
		case R.id.Navigate01:
			finish();
			break;
		default:
			break;
		}
	}

}
