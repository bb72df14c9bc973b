/*
 * Lets the user set or change a payment password and a pay limit. The user info read when the
 * screen opens decides which check applies. With no pay password yet, it asks for the login
 * password and hides the old-password row; otherwise it asks for the old pay password and hides
 * the login row. Saving validates the form and sends a request tagged 81, and on success DoRecv
 * requests fresh user info (tagged 42) and closes the screen.
 */
package android.tour.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSUserInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import melvovo.tour.R;

/**
 *	设置支付密码的Activity
 */
public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener{
	TSUserInfo userInfo;
	private EditText oldEditText,newEditText,newagainEditText,loginEditText,payLimitEditText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    setContentView(R.layout.set_pay_pwd);
	    
	    userInfo = jsonAnalysis.getUserInfo();
	    InitTopHeader();
	    InitView();
	}

	
	public void InitTopHeader(){
    	TextView toptext = (TextView)this.findViewById(R.id.NavigateTitle);
    	toptext.setText(this.getString(R.string.xl_user_paypwd_paylimit));
	}

	public void InitView(){
		newEditText = (EditText)this.findViewById(R.id.new_paypwd);
		loginEditText = (EditText)this.findViewById(R.id.login_pwd);
		oldEditText = (EditText)this.findViewById(R.id.old_paypwd);
		newagainEditText = (EditText)this.findViewById(R.id.new_paypwd_again);
		payLimitEditText = (EditText)this.findViewById(R.id.user_pay_limit);
		if(TextUtils.isEmpty(userInfo.payPwd)){
			findViewById(R.id.old_paypwd_layout).setVisibility(View.GONE);
		} else{
			findViewById(R.id.login_layout).setVisibility(View.GONE);
		}
		// The current limit is prefilled as text, so it can be resubmitted unchanged.
		payLimitEditText.setText(""+userInfo.payLimit);
		Button backButton = (Button)this.findViewById(R.id.Navigate01);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(R.drawable.back_selector);
		backButton.setVisibility(View.VISIBLE);
		
		Button saveButton = (Button)this.findViewById(R.id.Navigate04);
		saveButton.setOnClickListener(this);
		saveButton.setBackgroundResource(R.drawable.comment_selector);
		saveButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void DoRecv(int iType){
		super.DoRecv(iType);
		// Only type 81 is handled here, after super.DoRecv has run.
		switch(iType){
		case 81:
			dismissDialog();
			if(httpGetResponse){
				try {
					// The user-info request is tagged 42 and sent just before finish, so the
					// screen closes without waiting for its reply. The success toast depends only
					// on the type-81 response.
					SetURLRequestType(42);
					TourApplication.s_preferences.Load();
					String userId = TourApplication.s_preferences.getUserID();
					getIService().getRequestData(urlSource.getUserInfoUrl(userId));
					MakeToast(this.getString(R.string.xl_paypwd_success));
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				MakeToast(this.getString(R.string.xl_unknown_error));
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.Navigate01:
			this.finish();
			break;
		case R.id.Navigate04:
			// The progress dialog opens first, so every failed check below must dismiss it before
			// breaking out of the switch.
			showDialog();
			TourApplication.s_preferences.Load();
			String userId = TourApplication.s_preferences.getUserID();
			String pwd = TourApplication.s_preferences.getUserpsd();
			// Checks run in order. First the login password is compared with the stored one
			// (first-time setup), or the old pay password with userInfo.payPwd. Then the limit
			// must be non-blank, the trimmed new password must be at least 6 characters (so
			// "12345" fails), and the new password must match the repeat field exactly.
			if(TextUtils.isEmpty(userInfo.payPwd)){
				if(!loginEditText.getText().toString().equals(pwd)){
					MakeToast(this.getString(R.string.xl_loginpwd_error));
					dismissDialog();
					break;
				}
			} else{
				if(!oldEditText.getText().toString().equals(userInfo.payPwd)){
					MakeToast(this.getString(R.string.xl_old_paypwd_error));
					dismissDialog();
					break;
				}
			}
			if(payLimitEditText.getText().toString().trim().length()==0){
				MakeToast(this.getString(R.string.xl_paylimit_inval));
				dismissDialog();
				break;
			}
			if(newEditText.getText().toString().trim().length()<6){
				MakeToast(this.getString(R.string.xl_paypwd_inval));
				dismissDialog();
				break;
			}
			if(!newEditText.getText().toString().equals(newagainEditText.getText().toString())){
				MakeToast(this.getString(R.string.xl_pwd_not_match));
				dismissDialog();
				break;
			}
			try {
				SetURLRequestType(81);
				getIService().getRequestData(urlSource.setPayPwd(userId,
						newEditText.getText().toString(),payLimitEditText.getText().toString()));
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialog();
				MakeToast(this.getString(R.string.xl_unknown_error));
			}
			break;
		}
	}
}
