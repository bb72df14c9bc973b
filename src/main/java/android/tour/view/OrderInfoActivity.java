/*
 * Shows the details of one order. On creation it starts a type-82 request for the order number
 * passed in the "orderno" intent extra, and DoRecv fills the detail fields from the parsed reply.
 * A progress dialog spans the request and is dismissed when the type-82 reply arrives; a failed
 * reply shows a toast instead.
 */
package android.tour.view;

import android.content.Intent;
import android.os.Bundle;
import android.tour.struct.Info.TSOrderInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melvovo.tour.R;

public class OrderInfoActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.order_info_detail);
		
		// Setup errors are only printed, so the screen still opens with its back button and title
		// even if the request could not be sent.
		try 
		{
			showDialog();
			// The type set here is the one DoRecv checks for, so both must stay 82.
			SetURLRequestType(82);
			Intent intent = getIntent();
			getIService().getRequestData(urlSource.getOrderInfo(intent.getStringExtra("orderno")));
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		Button button = (Button)findViewById(R.id.Navigate01);
		button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		button.setBackgroundResource(R.drawable.back_selector);
		button.setVisibility(View.VISIBLE);
		
		TextView text = (TextView)findViewById(R.id.NavigateTitle);
		text.setText(R.string.xl_orderform_detail);
	}

	@Override
	public void DoRecv(int type) 
	{
		// Base handling runs first for every type; only type 82 is handled here.
		super.DoRecv(type);
		
		if(type == 82)
		{
			dismissDialog();
			if(httpGetResponse)
			{
				// orderinfo_num is shown through an int cast, so 3.0 prints "3" and any fraction
				// is dropped.
				TSOrderInfo info = jsonAnalysis.getOrderInfo();
				((TextView)findViewById(R.id.orderinfo_no)).setText(info.orderinfo_no);
				((TextView)findViewById(R.id.orderinfo_name)).setText(info.orderinfo_name);
				((TextView)findViewById(R.id.orderinfo_price)).setText(String.format(getString(R.string.food_price), info.orderinfo_price));
				((TextView)findViewById(R.id.orderinfo_num)).setText(""+(int)info.orderinfo_num);
				((TextView)findViewById(R.id.orderinfo_elec)).setText(String.format(getString(R.string.food_price), info.orderinfo_elec));
				((TextView)findViewById(R.id.orderinfo_cash)).setText(String.format(getString(R.string.food_price), info.orderinfo_cash));
				((TextView)findViewById(R.id.orderinfo_sumprice)).setText(String.format(getString(R.string.food_price), info.orderinfo_sumprice));
				((TextView)findViewById(R.id.orderinfo_orderer)).setText(info.orderinfo_orderer);
				((TextView)findViewById(R.id.orderinfo_orderer_phone)).setText(info.orderinfo_orderer_phone);
				((TextView)findViewById(R.id.orderinfo_orderer_tel)).setText(info.orderinfo_orderer_tel);
				((TextView)findViewById(R.id.orderinfo_orderer_mail)).setText(info.orderinfo_orderer_mail);
				((TextView)findViewById(R.id.orderinfo_order_date)).setText(info.orderinfo_order_date);
				((TextView)findViewById(R.id.orderinfo_pay_date)).setText(info.orderinfo_pay_date);
				((TextView)findViewById(R.id.orderinfo_remark)).setText(info.orderinfo_remark);
				((TextView)findViewById(R.id.orderinfo_order_status)).setText(info.orderinfo_order_status);
				
				// Payment type follows which amounts are positive: cash and elec both positive
				// gives paytype2, and cash only gives paytype3. Any case with no cash, including
				// elec only or both zero, gives paytype1.
				if (info.orderinfo_cash>0) {
					if (info.orderinfo_elec>0) {
						((TextView)findViewById(R.id.orderinfo_pay_type)).setText(getString(R.string.xl_order_paytype2));
					} else {
						((TextView)findViewById(R.id.orderinfo_pay_type)).setText(getString(R.string.xl_order_paytype3));
					}

				}else {
					((TextView)findViewById(R.id.orderinfo_pay_type)).setText(getString(R.string.xl_order_paytype1));
				}
				((TextView)findViewById(R.id.orderinfo_order_form)).setText(info.orderinfo_order_form);
				
				((TextView)findViewById(R.id.orderinfo_order_language)).setText(info.orderinfo_order_language);
				
			}else
			{
				MakeToast(getString(R.string.xl_unknown_error));
			}
		}
	}
	
	
}
