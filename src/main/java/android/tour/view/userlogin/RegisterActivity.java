/*
 * Registration form that restricts what can be typed into four fields, checks all six fields on
 * save, and sends them as one request of type 83. Input filters cap the account, password,
 * confirmation and name at 20 characters and drop any inserted text that holds a disallowed
 * character. The save click runs its checks in a fixed order and stops at the first failure with a
 * toast. Only when every check passes is the progress bar shown and the request sent. DoRecv then
 * hides the progress bar and turns the server's response code into a dialog or a toast.
 */
package android.tour.view.userlogin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSUser;
import android.tour.view.BaseActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import melvovo.tour.R;

public class RegisterActivity extends BaseActivity {
	private ProgressDialog pDialog;
	private EditText accountEditText, nameEditText, pwdEditText,
			confirmpwdEditText, phoneEditText, emailEditText;
	public ArrayList<TSUser> mQueryEntity = new ArrayList<TSUser>();

	/**
	 * Message codes for mHandler that show or hide circlepb.
	 */
	private static final int PROGRESS_VISIBLE = 201;
	private static final int PROGRESS_GONE = 202;


	private ProgressBar circlepb = null;

	private void showProgressBar()
	{
		circlepb.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar()
	{
		circlepb.setVisibility(View.GONE);
	}


	/**
	 * Routes message codes to progress bar changes; codes not listed are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 99:
					pDialog.dismiss();
					break;

				case PROGRESS_VISIBLE:
					showProgressBar();
					break;
				case PROGRESS_GONE:
					hideProgressBar();
					break;


			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.user_register);
		initRegView();
	}

	/**
	 * Returns true when str should be rejected, that is, when it holds any character other than
	 * ASCII letters, digits or underscore. An empty str also yields true, because + needs at least
	 * one character. A null str throws inside the try, is caught, and yields false.
	 */
	public boolean is0_aA(String str) {
		boolean flag = false;
		try {
			if (!str.matches("^[A-Za-z0-9_]+$")) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Same contract as is0_aA but using the \w class: true means reject, and an empty string also
	 * yields true.
	 */
	public boolean isw(String str) {
		boolean result = false;
		try {
			if (!str.matches("^\\w+$")) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void initRegView() {
		TextView toptext = ((TextView) findViewById(R.id.NavigateTitle));
		toptext.setText(getString(R.string.xl_reg));
		Button bback = (Button) findViewById(R.id.Navigate01);
		bback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bback.setBackgroundResource(R.drawable.back_selector);
		bback.setVisibility(View.VISIBLE);
		Button saveButton = (Button) findViewById(R.id.Navigate04);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setBackgroundResource(R.drawable.comment_selector);
		accountEditText = (EditText) findViewById(R.id.account);
		nameEditText = (EditText) findViewById(R.id.name);
		pwdEditText = (EditText) findViewById(R.id.pwd);
		confirmpwdEditText = (EditText) findViewById(R.id.confirm_pwd);
		phoneEditText = (EditText) findViewById(R.id.phone);
		emailEditText = (EditText) findViewById(R.id.email);

		circlepb = (ProgressBar) findViewById(R.id.loadProgressBar_login);

		InputFilter[] filterUserName;
		// LengthFilter runs first and truncates anything beyond 20 characters. The second filter
		// then judges the inserted text.
		filterUserName = new InputFilter[] {

				new InputFilter.LengthFilter(20),

				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {
						// The whole inserted chunk is refused if any character fails, so pasting
						// "ab-c" inserts nothing rather than "abc". A deletion passes an empty
						// source, which is0_aA flags, but returning "" is the same as that empty
						// source, so deleting still works.
						if (is0_aA(source.toString())) {
							accountEditText.setSelection(dstart);
							return "";
						}
						return source;
					}
				} };
		accountEditText.setFilters(filterUserName);

		filterUserName = new InputFilter[] {
				new InputFilter.LengthFilter(20),

				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {
						if (is0_aA(source.toString())) {
							pwdEditText.setSelection(dstart);
							return "";
						}
						return source;
					}
				} };
		pwdEditText.setFilters(filterUserName);

		filterUserName = new InputFilter[] {
				new InputFilter.LengthFilter(20),

				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {
						if (is0_aA(source.toString())) {
							confirmpwdEditText.setSelection(dstart);
							return "";
						}
						return source;
					}
				} };
		confirmpwdEditText.setFilters(filterUserName);

		filterUserName = new InputFilter[] {
				new InputFilter.LengthFilter(20),

				new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start,
											   int end, Spanned dest, int dstart, int dend) {
						// The name field checks with isw instead of is0_aA; otherwise its filter
						// behaves like the three above.
						if (isw(source.toString())) {
							nameEditText.setSelection(dstart);
							return "";
						}
						return source;
					}
				} };
		nameEditText.setFilters(filterUserName);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and only the first failure is reported: network, a
				// non-empty name, then account, password and confirmation of at least 6 characters
				// after trimming, then phone, password match and finally email.
				if (!TourApplication.isNetEnable()) {
					MakeToast(getString(R.string.xl_check_network));
				} else if (nameEditText.getText().toString().trim()
						.equals("")) {
					MakeToast(getString(R.string.xl_user_name)
							+ getString(R.string.xl_can_not_empty));
				} else if (accountEditText.getText().toString().trim()
						.length() < 6) {
					MakeToast(getString(R.string.xl_username)
							+ getString(R.string.xl_mini_lenth));
				} else if (pwdEditText.getText().toString().trim().length() < 6) {
					MakeToast(getString(R.string.xl_userpsd)
							+ getString(R.string.xl_mini_lenth));
				} else if (confirmpwdEditText.getText().toString().trim()
						.length() < 6) {
					MakeToast(getString(R.string.xl_pwd_input_confirm)
							+ getString(R.string.xl_mini_lenth));
				} else if (!phoneEditText.getText().toString().trim()
						.matches("^1\\d{10}$")) {
					MakeToast(getString(R.string.xl_user_cellphone)
							+ getString(R.string.xl_phone_not_applicable));
				} else if (!pwdEditText.getText().toString()
						.equals(confirmpwdEditText.getText().toString())) {
					MakeToast(getString(R.string.xl_pwd_not_match));
				} else if (!emailEditText.getText().toString().trim()
						.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")) {
					MakeToast(getString(R.string.xl_email_not_applicable));
				} else {

					mHandler.sendEmptyMessage(PROGRESS_VISIBLE);

					// request type of the registration call
					SetURLRequestType(83);
					// The request type is set before sending so that DoRecv can tell this reply
					// apart. All five values are trimmed before they are placed in the URL.
					try {
						getIService().getRequestData(
								urlSource.getUserLoginUrl(nameEditText
										.getText().toString().trim(),
										accountEditText.getText().toString()
												.trim(), pwdEditText.getText()
												.toString().trim(),
										phoneEditText.getText().toString()
												.trim(), emailEditText
												.getText().toString().trim()));
					} catch (Exception e) {
						e.printStackTrace();
						// If sending throws, no reply will arrive, so the progress bar is hidden
						// here.
						mHandler.sendEmptyMessage(PROGRESS_GONE);
						MakeToast(getString(R.string.xl_unknown_error));
					}

				}
			}
		});
	}

	@Override
	public void DoRecv(int nRequestType) {
		// Replies to other request types are ignored here.
		if (nRequestType == 83) {

			mHandler.sendEmptyMessage(PROGRESS_GONE);

			// httpGetResponseCode is inherited state read once the reply arrives. A code of 0
			// opens a dialog whose confirm button closes this screen. The codes 1 to 4 and -1 each
			// map to their own message, and any other value gets the generic error.
			switch (httpGetResponseCode) {
				case 0:
					new AlertDialog.Builder(this)
							.setTitle(R.string.xl_reg_0)
							.setMessage(getString(R.string.xl_reg_activate))
							.setPositiveButton(R.string.Ensure,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}

									}).show();
					break;
				case 1:
					MakeToast(getString(R.string.xl_reg_1));
					break;
				case 2:
					MakeToast(getString(R.string.xl_reg_2));
					break;
				case 3:
					MakeToast(getString(R.string.xl_reg_3));
					break;
				case 4:
					MakeToast(getString(R.string.xl_reg_4));
					break;
				case -1:
					MakeToast(getString(R.string.xl_reg__1));
					break;

				default:
					MakeToast(getString(R.string.xl_unknown_error));
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen is finished before the event is passed on, and the return value comes from
		// the base implementation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
