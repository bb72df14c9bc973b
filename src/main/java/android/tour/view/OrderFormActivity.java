package android.tour.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.tour.com.TourApplication;
import android.tour.com.UrlSource;
import android.tour.struct.Info.TSOrder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import melvovo.tour.R;

/**
 * My orders: the user's unpaid orders (btn_order) and paid bills (btn_bill), ten at a time,
 * grouped by order day. A row opens OrderInfoActivity; its buttons pay (pre-pay 61, then pay 60),
 * cancel (49) or refund (59), each after a confirm, and the server's answer is shown.
 */
public class OrderFormActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAGE = 10;
	/** the status sent with each list request: the PayStatus of the orders it lists */
	private static final String STATUS_UNPAID = "0";
	private static final String STATUS_PAID = "1";

	private Button mOrderBtn;
	private Button mBillBtn;
	private TextView mTotalText;
	private LinearLayout mListView;
	private String mUserId;
	/** false: orders tab (type 47), true: bills tab (type 48) */
	private boolean mIsBill = false;
	private boolean mIsLoading = false;
	private boolean mHasMore = false;
	/** rows received so far; the next page starts at row mCount + 1 (counted from 1, end excluded, as the food list pages) */
	private int mCount = 0;
	/** day of the last row shown, to put an order_timeline header before each new day */
	private String mLastDay;
	/** the order between its pre-pay and pay requests */
	private TSOrder mPayOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_form);
		((TextView) findViewById(R.id.NavigateTitle)).setText(getString(R.string.order));
		mOrderBtn = (Button) findViewById(R.id.btn_order);
		mBillBtn = (Button) findViewById(R.id.btn_bill);
		mOrderBtn.setOnClickListener(this);
		mBillBtn.setOnClickListener(this);
		mTotalText = (TextView) findViewById(R.id.tv_total);
		mListView = (LinearLayout) findViewById(R.id.scene_list_view);
		LazyScrollView scrollView = (LazyScrollView) findViewById(R.id.scene_list_scroll);
		scrollView.getView();
		scrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			@Override
			public void onTop() {
			}

			@Override
			public void onScroll() {
			}

			@Override
			public void onBottom() {
				if (!mIsLoading && mHasMore) {
					loadOrders();
				}
			}
		});
		TourApplication.s_preferences.Load();
		mUserId = TourApplication.s_preferences.getUserID();
		mOrderBtn.setEnabled(false);
	}

	@Override
	public void DoAfterServiceOn() {
		// The first page is asked for once this screen's own binding is up.
		reload();
	}

	private void reload() {
		mCount = 0;
		mLastDay = null;
		mHasMore = false;
		mListView.removeAllViews();
		mTotalText.setText("");
		loadOrders();
	}

	private void loadOrders() {
		mIsLoading = true;
		showDialog();
		try {
			if (mIsBill) {
				getIService().getRequestData(urlSource.getBillList(mUserId, STATUS_PAID, mCount + 1, mCount + 1 + PAGE));
			} else {
				getIService().getRequestData(urlSource.getOrderList(mUserId, STATUS_UNPAID, mCount + 1, mCount + 1 + PAGE));
			}
		} catch (Exception e) {
			e.printStackTrace();
			mIsLoading = false;
			dismissDialog();
		}
	}

	@Override
	public void DoRecv(int type) {
		super.DoRecv(type);
		switch (type) {
		case UrlSource.TYPE_GET_ORDER_LIST:
		case UrlSource.TYPE_GET_BILL_LIST:
			// A page asked for before the tab changed belongs to the other list.
			if ((type == UrlSource.TYPE_GET_BILL_LIST) != mIsBill) {
				break;
			}
			dismissDialog();
			mIsLoading = false;
			if (httpGetResponse) {
				showOrders();
			} else {
				MakeToast(getString(R.string.xl_get_data_error));
			}
			break;
		case UrlSource.TYPE_PRE_PAY:
			if (httpGetResponse) {
				try {
					getIService().getRequestData(urlSource.getPayUrl(mUserId, mPayOrder.OrderNo, getPayType(mPayOrder),
							mPayOrder.ElectronicCoupons, mPayOrder.OnlinePay, ""));
				} catch (Exception e) {
					e.printStackTrace();
					dismissDialog();
				}
			} else {
				showAnswer(R.string.xl_pay_failure_tip);
			}
			break;
		case UrlSource.TYPE_PAY:
			showAnswer(httpGetResponse ? R.string.order_paid : R.string.xl_pay_failure_tip);
			break;
		case UrlSource.TYPE_CANCEL_ORDER:
			showAnswer(httpGetResponse ? R.string.cancel_order_success : R.string.cancel_order_failed);
			break;
		case UrlSource.TYPE_PAY_REFUND:
			showAnswer(httpGetResponse ? R.string.refund_success : R.string.refund_faild);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the server's message of a pay, cancel or refund answer, or the given text when it sent
	 * none; after a success the list is asked for again.
	 */
	private void showAnswer(int defaultText) {
		dismissDialog();
		String message = jsonAnalysis.getJsonMessage();
		MakeToast(TextUtils.isEmpty(message) ? getString(defaultText) : message);
		if (httpGetResponse) {
			reload();
		}
	}

	private void showOrders() {
		mCount += jsonAnalysis.getOrdreList().size();
		mHasMore = jsonAnalysis.getOrdreList().size() >= PAGE;
		mTotalText.setText(String.format(getString(mIsBill ? R.string.bill_price_total : R.string.bill_order_price_total),
				TSOrder.Amount));
		if (mCount == 0) {
			MakeToast(getString(R.string.xl_orders_tip));
		}
		for (TSOrder order : jsonAnalysis.getOrdreList()) {
			// OrderTime is "yyyy-MM-dd HH:mm:ss".
			String day = order.OrderTime.length() > 10 ? order.OrderTime.substring(0, 10) : order.OrderTime;
			if (!day.equals(mLastDay)) {
				View dayView = LayoutInflater.from(this).inflate(R.layout.order_timeline, null);
				((TextView) dayView.findViewById(R.id.TV_DAYTIME)).setText(day);
				mListView.addView(dayView);
				mLastDay = day;
			}
			mListView.addView(getOrderView(order));
		}
	}

	private View getOrderView(TSOrder order) {
		View row = LayoutInflater.from(this).inflate(R.layout.bill_list_item, null);
		((TextView) row.findViewById(R.id.tv_order_no)).setText(String.format(getString(R.string.order_no), order.OrderNo));
		((TextView) row.findViewById(R.id.tv_time)).setText(order.OrderTime);
		((TextView) row.findViewById(R.id.tv_bill_name)).setText(order.OrderName);
		((TextView) row.findViewById(R.id.tv_bill_store)).setText(order.ShopName);
		((TextView) row.findViewById(R.id.tv_bill_amount)).setText(String.format(getString(R.string.number), order.OrderNumber));
		((TextView) row.findViewById(R.id.tv_bill_sum)).setText(String.format(getString(R.string.price), order.SumPrice));
		TextView status = (TextView) row.findViewById(R.id.tv_order_status);
		// PayStatus 0 unpaid, 1 paid, 2 refunded, 3 cancelled.
		switch (order.PayStatus) {
		case 0:
			status.setText(R.string.bill_unpaid);
			break;
		case 1:
			status.setText(R.string.bill_paid);
			break;
		case 2:
			status.setText(R.string.order_refunded);
			break;
		case 3:
			status.setText(R.string.order_canceled);
			break;
		}
		status.setTextColor(getResources().getColor(order.PayStatus == 1 ? R.color.paid_color : R.color.unpaid_color));
		int[] buttons = { R.id.item_view, R.id.ll_pay, R.id.ll_cancel, R.id.ll_refund };
		for (int id : buttons) {
			View button = row.findViewById(id);
			button.setTag(order);
			button.setOnClickListener(this);
		}
		row.findViewById(R.id.ll_pay).setVisibility(order.PayStatus == 0 ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.ll_cancel).setVisibility(order.PayStatus == 0 ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.ll_refund).setVisibility(order.PayStatus == 1 ? View.VISIBLE : View.GONE);
		return row;
	}

	/**
	 * The pay type as OrderInfoActivity names it: 1 coupons only, 2 cash and coupons, 3 cash only.
	 */
	private int getPayType(TSOrder order) {
		if (order.OnlinePay > 0) {
			return order.ElectronicCoupons > 0 ? 2 : 3;
		}
		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
		case R.id.btn_bill:
			mIsBill = v.getId() == R.id.btn_bill;
			mOrderBtn.setEnabled(mIsBill);
			mBillBtn.setEnabled(!mIsBill);
			reload();
			break;
		case R.id.item_view:
			Intent intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("orderno", ((TSOrder) v.getTag()).OrderNo);
			startActivity(intent);
			break;
		case R.id.ll_pay:
			confirm(R.string.order_pay_order_title, R.string.order_pay_order_message, v);
			break;
		case R.id.ll_cancel:
			confirm(R.string.order_cancel_order_title, R.string.order_cancel_order_message, v);
			break;
		case R.id.ll_refund:
			confirm(R.string.order_refund_title, R.string.order_refund_message, v);
			break;
		}
	}

	private void confirm(int title, int message, final View button) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNegativeButton(R.string.xl_app_cancel, null)
				.setPositiveButton(R.string.xl_app_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(button.getId(), (TSOrder) button.getTag());
					}
				}).show();
	}

	/**
	 * The URL is built right before the request, as its builder sets the request type.
	 */
	private void send(int button, TSOrder order) {
		showDialog();
		try {
			if (button == R.id.ll_pay) {
				mPayOrder = order;
				getIService().getRequestData(urlSource.getPrePayUrl(mUserId, order.OrderNo, getPayType(order),
						order.ElectronicCoupons, order.OnlinePay));
			} else if (button == R.id.ll_cancel) {
				getIService().getRequestData(urlSource.getCancelOrderUrl(mUserId, order.OrderNo));
			} else {
				getIService().getRequestData(urlSource.getRefundOrderUrl(mUserId, order.OrderNo));
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
		}
	}
}
