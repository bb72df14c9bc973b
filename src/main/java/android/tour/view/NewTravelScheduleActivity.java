/*
 * Creates or edits one travel schedule entry. When the launching intent carries schedule_id, its
 * date, time and content fill the form and the title says edit. Otherwise the form starts at the
 * current date and time with ID "0". The date and time fields open picker dialogs that write back
 * into the fields from mYear to mMinute and redraw them. Saving posts the fields through the
 * shared PostParams list as request type 69. When the server code is 0, PostOver finishes the
 * screen with result 11 for a new entry or 22 for an edit.
 */
package android.tour.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.tour.com.PostParams;
import android.tour.com.TourApplication;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;

import melvovo.tour.R;

public class NewTravelScheduleActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText dateEditText;
	private EditText timeEditText;
	private EditText contentEditText;
	private Button backButton;
	private Button saveButton;

	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;

	private int mYear, mMonth, mDay, mHour, mMinute;

	private Intent intent;
	private String currentDate;
	private String currentTime;
	private String currentContent;
	/**
	 * "0" marks a new entry and is sent as StrokeID in that case.
	 */
	private String currentID = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_schedule);
		intent = this.getIntent();
		if (intent.getStringExtra("schedule_id") != null) {
			currentID = intent.getStringExtra("schedule_id");
			currentDate = intent.getStringExtra("schedule_date");
			currentTime = intent.getStringExtra("schedule_time");
			currentContent = intent.getStringExtra("schedule_content");
		}
		InitTopHeader();
		InitView();
	}

	public void InitTopHeader() {
		TextView toptext = (TextView) findViewById(R.id.NavigateTitle);
		if (currentID == "0") {
			toptext.setText(getString(R.string.new_schedule));
		} else {
			toptext.setText(getString(R.string.edit_schedule));
		}

	}

	public void InitView() {
		backButton = (Button) findViewById(R.id.Navigate01);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(R.drawable.back_selector);
		backButton.setVisibility(View.VISIBLE);

		saveButton = (Button) findViewById(R.id.Navigate04);
		saveButton.setOnClickListener(this);
		saveButton.setBackgroundResource(R.drawable.comment_selector);
		saveButton.setVisibility(View.VISIBLE);

		dateEditText = (EditText) findViewById(R.id.schedule_date);
		timeEditText = (EditText) findViewById(R.id.schedule_time);
		contentEditText = (EditText) findViewById(R.id.schedule_content);
		dateEditText.setOnClickListener(this);
		timeEditText.setOnClickListener(this);
		dateEditText.setFocusable(false);
		timeEditText.setFocusable(false);

		if (currentID != "0") {
			// Expects the date as year, month and day separated by "-" and the time as
			// hour:minute. The month is lowered by one because the date picker and Calendar count
			// months from 0.
			mYear = Integer.valueOf(currentDate.split("-")[0]);
			mMonth = Integer.valueOf(currentDate.split("-")[1]) - 1;
			mDay = Integer.valueOf(currentDate.split("-")[2]);

			mHour = Integer.valueOf(currentTime.split(":")[0]);
			mMinute = Integer.valueOf(currentTime.split(":")[1]);

			contentEditText.setText(currentContent);
		} else {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
		}

		updateDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void PostOver(int code , int type)
	{
		super.PostOver(code, type);
		if (type == 69) {
			dismissDialog();
			// Only code 0 counts as success; any other code keeps the form open and shows a toast.
			if (code == 0) {
				if (currentID == "0") {
					setResult(11);
				} else {
					setResult(22);
				}
				finish();
			} else {
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.Navigate04:
			currentDate = dateEditText.getText().toString();
			currentTime = timeEditText.getText().toString();
			currentContent = contentEditText.getText().toString();
			
			// Content that is empty or only whitespace is rejected before any dialog or request.
			if(currentContent.trim().equals("")){
				MakeToast(getString(R.string.content_must_have));
				break;
			}
			
			showDialog();
			// PostParams.params is a static list shared through the class, so it is cleared before
			// this request's five fields are added.
			PostParams.params.clear();
			PostParams.params.add(new BasicNameValuePair("StrokeID",
					currentID));
			PostParams
					.params
					.add(new BasicNameValuePair("Day", currentDate));
			PostParams
					.params
					.add(new BasicNameValuePair("Times", currentTime));
			PostParams.params.add(new BasicNameValuePair("StrokeIntro",
					currentContent));
			PostParams.params
					.add(new BasicNameValuePair("UserID", TourApplication.s_preferences
							.getUserID()));

			try {
				// The type is set before posting so that PostOver can match the reply as 69. A
				// RemoteException is only printed.
				SetURLRequestType(69);
				getIService().postData(urlSource.createOrUpdateSchedule());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.schedule_date:
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.schedule_time:
			showDialog(TIME_DIALOG_ID);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// Shows the month plus one, so mMonth 0 displays as 1, and ends the date with a space. The
		// time is zero-padded, so hour 9 and minute 5 become "09:05".
		dateEditText.setText(new StringBuilder().append(mYear).append("-").append(
				(mMonth + 1)).append("-").append(mDay).append(" "));

		timeEditText.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}

	/**
	 * Adds a leading zero to values below 10: 7 gives "07", while 12 stays "12".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			// Android calls onCreateDialog only the first time an id is shown, so each picker
			// starts from the values present at that moment. The false argument shows the time
			// picker in 12-hour mode.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);
			break;
		}

		return dialog;

	}

}
