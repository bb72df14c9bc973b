/*
 * Shows the signed-in user's name and sex, and draws a QR code of the stored user ID into an
 * ImageView. onResume posts two delayed messages to mHandler: the progress bar appears after 10
 * ms, and make runs after 100 ms. make encodes the ID at the ImageView's current width and height
 * and turns the matrix into a bitmap. It then hides the progress bar and shows the image. The
 * bitmap is kept in bmpCod2 so onDestroy can recycle it.
 */
package android.tour.view.twobarcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tour.com.TourApplication;
import android.tour.struct.Info.TSUserInfo;
import android.tour.view.BaseActivity;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import dalvik.system.VMRuntime;

import java.util.Hashtable;

import melvovo.tour.R;

public class Main2BarCodeActivity extends BaseActivity {
	EditText etInput;
	Button btnDo;
	Button btnLoad;
	TextView tvShow;
	ImageView ivImage;
	RelativeLayout rl_topTitle = null;
	boolean isDo = false;
	boolean isInit = false;
	private ProgressBar circlepb = null;

	private static final int PAGE_FADE_OUT_IN = 100;

	private static final int PROGRESS_VISIBLE = 101;
	private static final int PROGRESS_GONE = 102;

	TextView personalInfoName;
	TextView personalInfoSex;



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		setContentView(R.layout.activity_main);
		initView();


		final Button mTitleBackBtn = (Button) findViewById(R.id.Navigate01);
		mTitleBackBtn.setVisibility(View.VISIBLE);
		mTitleBackBtn.setBackgroundResource(R.drawable.back_selector);
		mTitleBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// Outside a MenuContainerActivity the click does nothing.
				if (Main2BarCodeActivity.this.getParent() instanceof MenuContainerActivity) {
					((MenuContainerActivity) Main2BarCodeActivity.this.getParent()).goBack();
				}

			}
		});





	}

	@Override
	protected void onResume() {
		super.onResume();

		// These messages are posted on every resume, so the code is drawn again each time the
		// screen comes back into view.
		mHandler.sendEmptyMessageDelayed(PROGRESS_VISIBLE, 10);


		mHandler.sendEmptyMessageDelayed(PAGE_FADE_OUT_IN, 100);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bmpCod2 != null && bmpCod2.isRecycled() == false) {
			bmpCod2.recycle();
			bmpCod2 = null;
		}
	}


	/**
	 * Each message code maps to one view action, and codes not listed are ignored, so callers only
	 * post a code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {


				case PAGE_FADE_OUT_IN:

					make();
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



	private void initView() {
		ivImage = (ImageView) findViewById(R.id.ivImage);
		circlepb = (ProgressBar) findViewById(R.id.loadProgressBar);


		rl_topTitle = (RelativeLayout) findViewById(R.id.top_navigate);
		personalInfoName = (TextView) findViewById(R.id.info_name);
		personalInfoName.setFocusable(true);
		personalInfoName.requestFocus();
		personalInfoSex = (TextView) findViewById(R.id.info_sex);

		// jsonAnalysis is inherited state; when it holds no user info, the two text views keep the
		// text from the layout.
		TSUserInfo userInfo = jsonAnalysis.getUserInfo();

		if (userInfo != null) {
			personalInfoName.setText(userInfo.name);
			personalInfoSex.setText(userInfo.sex);

		}


	}



	/**
	 * Holds the bitmap made by make so that onDestroy can recycle it.
	 */
	Bitmap bmpCod2 = null;

	private void make(){
		try {
			QRCodeWriter writer = new QRCodeWriter();
			TourApplication.s_preferences.Load();
			String text = TourApplication.s_preferences.getUserID();
			// Without a user ID nothing is drawn, and only the progress bar is hidden.
			if (text == null || "".equals(text) || text.length() < 1) {
				mHandler.sendEmptyMessage(PROGRESS_GONE);
				return;
			}
			BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE,
					ivImage.getWidth(), ivImage.getHeight());
			System.out.println("w:" + martix.getWidth() + "h:"
					+ martix.getHeight());

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// The character-set hint makes the encoder treat the ID as UTF-8. The matrix is
			// requested at the ImageView's size, and the loop below reads it over exactly that
			// area.
			BitMatrix bitMatrix = new QRCodeWriter().encode(text,
					BarcodeFormat.QR_CODE, ivImage.getWidth(), ivImage
							.getHeight(), hints);
			// The buffer is row-major ARGB: set modules become opaque black and all others opaque
			// white. For example, with a width of 200 the cell at x 3, y 2 lands at index 200*2+3
			// = 403.
			int[] pixels = new int[ivImage.getWidth() * ivImage.getHeight()];
			for (int y = 0; y < ivImage.getHeight(); y++) {
				for (int x = 0; x < ivImage.getWidth(); x++) {
					if (bitMatrix.get(x, y))
						pixels[ivImage.getWidth() * y + x] = 0xff000000;
					else
						pixels[ivImage.getWidth() * y + x] = 0xffffffff;
				}
			}
			// RGB_565 stores no alpha, which loses nothing here because every pixel written above
			// is fully opaque black or white.
			Bitmap bitmap = Bitmap.createBitmap(ivImage.getWidth(), ivImage
					.getHeight(), Bitmap.Config.RGB_565);
			bmpCod2 = bitmap;
			bitmap.setPixels(pixels, 0, ivImage.getWidth(), 0, 0, ivImage
					.getWidth(), ivImage.getHeight());

			// The progress bar is hidden through the handler before the image is attached.
			mHandler.sendEmptyMessage(PROGRESS_GONE);

			ivImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void showProgressBar()
	{
		circlepb.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar()
	{
		circlepb.setVisibility(View.GONE);
	}





}
