/*
 * Shows the details of one taxi company passed in through the launching Intent under the
 * "TaxiInfo" extra. onCreate creates the image loader, reads the extra and calls initViews.
 * initViews fills the text views from either the English fields or the default-language fields,
 * then starts showImage. The picture comes from a per-activity map of URL to clipped bitmap: on a
 * hit, the bitmap is handed to showImageHandler; on a miss, it is loaded through ImageLoader and
 * stored when it arrives. onDestroy recycles every bitmap held in that map.
 */
package android.tour.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.com.MarqueeTextView;
import android.tour.struct.Info.TSTaxi;
import android.tour.tools.ImageLoader;
import android.tour.tools.ImageRoundRectUtil;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import melvovo.tour.R;

/**
 * 出租车界面详情
 * **/
public class TaxiCompanyInfoActivity  extends BaseActivity implements View.OnClickListener{
	
	private TSTaxi mTaxi;	
	private ImageView mTaxiImageView;	
	/**
	 * Keyed by image URL; holds the clipped bitmaps this activity created, so onDestroy can
	 * recycle them.
	 */
	private HashMap<String, Bitmap> allImage = new HashMap<String, Bitmap>();
    /**
     * Message what 0 carries the TSTaxi whose URL is looked up in allImage again when the message
     * is handled, so a bitmap recycled in between is skipped instead of drawn.
     */
    Handler showImageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0) {
				TSTaxi taxi = (TSTaxi)msg.obj;
				if(taxi == null)
					return;
				Bitmap bmp = allImage.get(taxi.getM_strImageUrl());
				if(bmp != null && !bmp.isRecycled()) {
					mTaxiImageView.setImageBitmap(bmp);
				}
			}
		}
    };
	private ImageLoader mImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_taxi_info_detail);
		
		// Must exist before initViews runs, since showImage uses it on a cache miss.
		mImageLoader = new ImageLoader(this);
		
		// Null when the extra is missing; initViews then leaves the layout's default texts and
		// image, but still wires the back button.
		mTaxi = (TSTaxi) getIntent().getSerializableExtra("TaxiInfo");		
		initViews();
	}	
	
	
	/**
	 * 初始化赋值的view
	 */
	private void initViews()
	{
		MarqueeTextView navigateTitle = (MarqueeTextView) findViewById(R.id.NavigateTitle);
		TextView mCompanyCity = (TextView) findViewById(R.id.tv_taxi_city);
		Button backButton = (Button) findViewById(R.id.Navigate01);	
		backButton.setOnClickListener(this);	
		backButton.setBackgroundResource(R.drawable.back_selector);
		backButton.setVisibility(View.VISIBLE);
		TextView mTaxiNum = (TextView) findViewById(R.id.tv_taxi_num);
		TextView mCallTel = (TextView) findViewById(R.id.tv_taxi_call_tel);
		TextView mCompanyTel = (TextView) findViewById(R.id.tv_taxi_tel);
		TextView mCompanyFax = (TextView) findViewById(R.id.tv_taxi_fax);
		TextView mCompanyAddress = (TextView) findViewById(R.id.tv_taxi_address);
		TextView mCompanyIntro = (TextView) findViewById(R.id.tv_taxi_intro);
		TextView mPriceDesc = (TextView) findViewById(R.id.tv_taxi_price_desc);
		mTaxiImageView = (ImageView) findViewById(R.id.iv_taxi_image);
		
		// The image and every field depend on the taxi, so nothing is filled without one.
		if(mTaxi!=null)
		{
			showImage();

			// Converted to a String because passing the int itself to setText would be read as a
			// resource id.
			mTaxiNum.setText(String.valueOf(mTaxi.getM_iNum()));	
			mCallTel.setText(mTaxi.getM_strCallTel());	
			mCompanyTel.setText(mTaxi.getM_strTel());
			mCompanyFax.setText(mTaxi.getM_strFax());
			
			// Only a language of exactly "en" selects the _EN fields; every other locale, for
			// example "zh" or "fr", gets the default fields.
			if (Locale.getDefault().getLanguage().trim().equals("en")) {//英语环境
				mCompanyCity.setText(mTaxi.getM_strCity_EN());
				mCompanyAddress.setText(mTaxi.getM_strAddress_EN());
				mCompanyIntro.setText(mTaxi.getM_strIntro_EN());
				mPriceDesc.setText(mTaxi.getM_strPriceDesc_EN());
				navigateTitle.setText(mTaxi.getM_strName_EN());
			}
			else
			{
				mCompanyCity.setText(mTaxi.getM_strCity());
				mCompanyAddress.setText(mTaxi.getM_strAddress());
				mCompanyIntro.setText(mTaxi.getM_strIntro());
				mPriceDesc.setText(mTaxi.getM_strPriceDesc());
				navigateTitle.setText(mTaxi.getM_strName());
			}
		}		
	}
	
	private void showImage() {
		if(mTaxi == null) {
			return;
		}
		String url = mTaxi.getM_strImageUrl();
		if(url == null)
			return;
		// A hit is delivered through the handler; a miss loads the picture, clips it and stores it
		// under the same URL.
		Bitmap bmp = allImage.get(url);
		if(bmp != null) {
			Message msg = showImageHandler.obtainMessage();
			msg.what = 0;
			msg.obj = mTaxi;
			showImageHandler.sendMessage(msg);
		} else {
			mImageLoader.loadImg(url, new ImageLoader.ImageCallback() {
				@Override
				public void refresh(String url, int per) {}
				
				@Override
				public void refresh(Bitmap bitmap) {
					if(bitmap != null) {
						// The clipped copy is both shown and cached, so later lookups by this URL
						// return the clipped version.
						Bitmap temp = ImageRoundRectUtil.clipImage(bitmap);
						mTaxiImageView.setImageBitmap(temp);
						allImage.put(url, temp);
					}
				}
			});
		}
	}

    @Override  
    protected void onDestroy() {  
        // Recycles before clearing so that the pixel memory of each cached bitmap is released, not
        // just the reference; bitmaps that are already recycled are skipped.
        for(Bitmap bitmap : allImage.values()) {
        	if(bitmap != null && !bitmap.isRecycled()) {
        		bitmap.recycle();
        	}
        }
        allImage.clear();  
        super.onDestroy();  
    } 

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{		
		// Only the back button is registered with this listener.
		case R.id.Navigate01:
			finish();
			break;
		}
	}

}
