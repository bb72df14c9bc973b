/*
 * Collects a hotel-room booking and returns it to the calling activity as a result. The room
 * price, id and remark arrive as intent extras. The screen holds a room count, a night count,
 * begin and end dates chosen through two date pickers, and contact fields. Each change recomputes
 * the total as price × rooms × nights. Picking either date keeps the end date after the begin date
 * and resets the night count from the span. After the contact fields are checked and the user
 * confirms, the choices go back to the caller under result code 21.
 */
package android.tour.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import melvovo.tour.R;

public class BookRoomActivity extends BaseActivity implements View.OnClickListener {

	private EditText begin;
	private EditText end;

	private EditText name;
	private EditText phone;

	private Button backButton;
	private Button saveButton;
	private Button subButton;
	private Button addButton;
	private EditText number;
	/**
	 * Number of rooms. The buttons keep it in the range 1 to 10.
	 */
	int orderNum = 1;

	private Button subDaysButton;
	private EditText numberDays;
	private Button addDaysButton;
	/**
	 * Number of nights. The buttons keep it in the range 1 to 30, but updateDisplay overwrites it
	 * with the span between the picked dates.
	 */
	int orderNumDays = 1;

	private TextView moneyTotalTextView;

	/**
	 * Price per room per night; it is 0 when the intent has no "price" extra.
	 */
	double price;
	String roomId;
	String remark;
	
	Date currentDate;
	Date nextDate;

	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The picked dates in Calendar form, with 0-based months. updateDisplay writes them back into
	 * the begin and end text fields.
	 */
	int beginYear;
	int beginMonth;
	int beginDay;
	int endYear;
	int endMonth;
	int endDay;

	static final int BEGINDATE_DIALOG_ID = 0;
	static final int END_DIALOG_ID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_room);
		price = getIntent().getDoubleExtra("price", 0);
		roomId = getIntent().getStringExtra("roomId");
		remark = getIntent().getStringExtra("remark");
		InitTopHeader();
		InitView();
	}

	public void InitTopHeader() {
		TextView toptext = (TextView) this.findViewById(R.id.NavigateTitle);
		toptext.setText(getString(R.string.fill_order));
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

		begin = (EditText) findViewById(R.id.room_begin_time);
		end = (EditText) findViewById(R.id.room_end_time);

		name = (EditText) findViewById(R.id.contact_name);
		phone = (EditText) findViewById(R.id.contact_phone);

		number = (EditText) findViewById(R.id.room_number);
		addButton = (Button) findViewById(R.id.btn_order_add);
		subButton = (Button) findViewById(R.id.btn_order_sub);

		numberDays = (EditText) findViewById(R.id.room_number_days);
		addDaysButton = (Button) findViewById(R.id.btn_order_add_days);
		subDaysButton = (Button) findViewById(R.id.btn_order_sub_days);

		moneyTotalTextView = (TextView) findViewById(R.id.room_money_total);
		// The starting total is price × 1 room × 1 night.
		moneyTotalTextView.setText(String.format(
				getString(R.string.order_total_price), price));

		subDaysButton.setOnClickListener(this);
		addDaysButton.setOnClickListener(this);
		numberDays.setText("1");

		subButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		number.setText("1");

		begin.setOnClickListener(this);
		end.setOnClickListener(this);

		// The date fields cannot take focus, so a tap goes to onClick and opens a picker instead
		// of the keyboard.
		begin.setFocusable(false);
		end.setFocusable(false);

		// The default stay runs from today to tomorrow. Calendar.add handles month and year
		// rollover, so 2011-12-31 becomes 2012-01-01.
		currentDate = new Date();
		Calendar gc = new GregorianCalendar();
		gc.setTime(currentDate);
		gc.add(Calendar.DATE, 1);  
		nextDate = gc.getTime();
		
		begin.setText(formatter.format(currentDate));
		end.setText(formatter.format(nextDate));

		beginYear = getYear(currentDate);
		beginMonth = getMonth(currentDate);
		beginDay = getDay(currentDate);

		endYear = getYear(nextDate);
		endMonth = getMonth(nextDate);
		endDay = getDay(nextDate);

		TextView remarkTextView = (TextView) findViewById(R.id.room_type_remark2);
		remarkTextView.setText(remark);
		
		// The contact fields are prefilled from jsonAnalysis.getUserInfo(), and the user can edit
		// them before saving.
		name.setText(jsonAnalysis.getUserInfo().name);
		phone.setText(jsonAnalysis.getUserInfo().telephone);
	}

	private int getYear(Date date) {
		// Formats the date as yyyy-MM-dd and splits on "-", so 2011-03-05 gives 2011.
		return Integer.parseInt(formatter.format(date).split("-")[0]);
	}

	private int getMonth(Date date) {
		// Subtracts 1 to match Calendar's 0-based months, so "03" gives 2.
		return Integer.parseInt(formatter.format(date).split("-")[1]) - 1;
	}

	private int getDay(Date date) {
		return Integer.parseInt(formatter.format(date).split("-")[2]);
	}

	// 日期选择回调
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Handles the begin-date picker. If the current end date is not after the picked begin
		// date, the end moves to the day after it. For example, with an end of 03-06, picking a
		// begin of 03-06 moves the end to 03-07.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			new StringBuilder().append(year).append("-").append(monthOfYear + 1)
					.append("-").append(dayOfMonth).append("");
			// Both dates are built with the same constructor, so only their relative order is used
			// here.
			Date end = new Date(endYear, endMonth, endDay);
			Date begin = new Date(year, monthOfYear, dayOfMonth);
			if(!end.after(begin)){
				Calendar gc = new GregorianCalendar(year, monthOfYear, dayOfMonth);
				gc.add(Calendar.DATE, 1);  
		        endYear = getYear(gc.getTime());
		        endMonth = getMonth(gc.getTime());
		        endDay = getDay(gc.getTime());
			}
	        
			beginYear = year;
			beginMonth = monthOfYear;
			beginDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Left-pads to two digits, so 3 gives "03" and 12 gives "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	/**
	 * Counts whole days between begin and end at local midnight, rounding to the nearest day. For
	 * example, 2011-03-05 to 2011-03-08 is 3 × 86,400,000 ms, which gives 3.
	 */
	public int getSubDay() {
		Calendar beginC = new GregorianCalendar(beginYear, beginMonth, beginDay);
		Calendar endC = new GregorianCalendar(endYear, endMonth, endDay);
		long t = endC.getTime().getTime() - beginC.getTime().getTime();
		// Rounding absorbs a day of 23 or 25 hours at a daylight-saving change. For example, 23 h
		// / 24 h ≈ 0.958, which rounds to 1.
		int day = (int) Math.round(t / (24 * 60 * 60 * 1000.0));
		return day;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Navigate01:
			finish();
			break;
		case R.id.btn_order_sub:
			// Decrements only while the count is above 1, so it stops at 1; the field and the
			// total are refreshed either way.
			if (orderNum >= 1) {
				if (orderNum > 1)
					orderNum--;
				number.setText(new StringBuilder(String.valueOf(orderNum))
						.toString());
				moneyTotalTextView.setText(String.format(
						getString(R.string.order_total_price), price * orderNum
								* orderNumDays));
			}
			break;
		case R.id.btn_order_add:
			// Going from 9 to 10 is allowed, and at 10 further presses are ignored.
			if (orderNum <= 9) {
				orderNum++;
				number.setText(new StringBuilder(String.valueOf(orderNum))
						.toString());
				moneyTotalTextView.setText(String.format(
						getString(R.string.order_total_price), price * orderNum
								* orderNumDays));
			}
			break;
		case R.id.btn_order_sub_days:
			if (orderNumDays >= 1) {
				if (orderNumDays > 1)
					orderNumDays--;
				numberDays.setText(new StringBuilder(String
						.valueOf(orderNumDays)).toString());
				moneyTotalTextView.setText(String.format(
						getString(R.string.order_total_price), price
								* orderNumDays * orderNum));
			}
			break;
		case R.id.btn_order_add_days:
			// Allows increments up to 30 nights, so going from 29 to 30 is the last step.
			if (orderNumDays <= 29) {
				orderNumDays++;
				numberDays.setText(new StringBuilder(String
						.valueOf(orderNumDays)).toString());
				moneyTotalTextView.setText(String.format(
						getString(R.string.order_total_price), price
								* orderNumDays * orderNum));
			}
			break;
		case R.id.room_begin_time:
			showDialog(BEGINDATE_DIALOG_ID);
			break;
		case R.id.room_end_time:
			showDialog(END_DIALOG_ID);
			break;
		case R.id.Navigate04:
			// A name that is empty or only spaces shows a toast and blocks the confirmation
			// dialog. The phone check below works the same way.
			if (name.getText().toString().trim().equals("")) {
				MakeToast(getString(R.string.contact_name_must_have));
				return;
			}
			if (phone.getText().toString().trim().equals("")) {
				MakeToast(getString(R.string.contact_phone_must_have));
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.xl_app_confirm)
					.setMessage(getString(R.string.commit_order))
					.setNegativeButton(R.string.xl_app_cancel, null)
					.setPositiveButton(R.string.xl_app_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The result carries the dates as displayed text, the room
									// count as an int, the night count as a String and the price
									// as a double.
									Intent intent = new Intent();
									intent.putExtra("begin_time", begin.getText().toString());
									intent.putExtra("end_time", end.getText().toString());
									intent.putExtra("name", name.getText()
											.toString());
									intent.putExtra("phone", phone.getText()
											.toString());
									intent.putExtra("count", orderNum);
									intent.putExtra("day", new StringBuilder(
											String.valueOf(orderNumDays))
											.toString());
									intent.putExtra("roomPrice", price);
									intent.putExtra("roomId", roomId);
									// The caller tells this booking result apart by code 21.
									setResult(21, intent);
									finish();
								}
							}).show();
			break;
		}
	}

	// Called to update the dates and the total price in the view
	private void updateDisplay() {
		// Rebuilds both fields in the same yyyy-MM-dd form as formatter, padding the 1-based month
		// and the day.
		begin.setText(new StringBuilder().append(beginYear).append("-")
				.append(pad(beginMonth + 1)).append("-")
				.append(pad(beginDay)).append(""));
				
		end.setText(new StringBuilder().append(endYear).append("-")
				.append(pad(endMonth + 1)).append("-")
				.append(pad(endDay)).append(""));
				
		// The picked dates set the nights, so the total shown is the one ordered.
		orderNumDays = getSubDay();
		// The night count taken from the dates has no 30-night cap. A 40-night span shows 40, and
		// the add-days button then refuses further steps.
		numberDays.setText(String.valueOf(orderNumDays));
		moneyTotalTextView.setText(String.format(
				getString(R.string.order_total_price), price * orderNum
						* orderNumDays));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		// Handles the end-date picker. If the begin date is not before the picked end date, the
		// begin moves to the day before it. For example, with a begin of 03-10, picking an end of
		// 03-08 moves the begin to 03-07.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Date begin = new Date(beginYear, beginMonth, beginDay);
			Date end = new Date(year, monthOfYear, dayOfMonth);
			if(!begin.before(end)){
				Calendar gc = new GregorianCalendar(year, monthOfYear, dayOfMonth);
				gc.add(Calendar.DATE, -1);  
		        beginYear = getYear(gc.getTime());
		        beginMonth = getMonth(gc.getTime());
		        beginDay = getDay(gc.getTime());
			}
			endYear = year;
			endMonth = monthOfYear;
			endDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each picker opens on the stored begin or end fields. Any other id returns null.
		DatePickerDialog dialog = null;
		switch (id) {
		case BEGINDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, beginYear,
					beginMonth, beginDay);
			break;
		case END_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener2, endYear,
					endMonth, endDay);
			break;
		}
		return dialog;
	}

}
