/*
 * Takes a picture with the system camera into a fixed file, finds a QR code in it on a worker
 * thread and opens TreasureDetailActivity with the code's text. Each step is a message to the one
 * Handler: restart_preview asks the camera, a RESULT_OK answer posts decode, the worker posts
 * decode_succeeded or decode_failed, and success posts return_scan_result, which opens the detail
 * screen and finishes. mBitmap is written by the worker and shown by the handler only after the
 * worker's message arrives. Tapping the viewfinder goes back to the camera step.
 */
package android.tour.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.tour.db.DBConst;
import android.tour.zxing.view.treasure.TreasureDetailActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import melvovo.tour.R;

/**
 * Scans a treasure's QR code: takes a picture with the system camera, decodes it on a worker
 * thread and opens TreasureDetailActivity with the code. A plain Activity, so it opens over the
 * menu container and the camera answers it directly. Tapping the viewfinder takes another picture.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private static final int PHOTOGRAPH = 1;
	// Longest side the picture is decoded at.
	private static final int MAX_SIDE = 1024;

	private ImageView mPreviewView;
	private TextView mTxtResult;
	private Bitmap mBitmap;
	private final String mPicturePath = DBConst.PATH + "/capture.jpg";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.restart_preview:
				// The camera app writes into this folder, so it has to exist before the request;
				// mkdirs leaves an existing folder as it is.
				new File(DBConst.PATH).mkdirs();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPicturePath)));
				startActivityForResult(intent, PHOTOGRAPH);
				break;
			case R.id.decode:
				mTxtResult.setText(R.string.xl_bicode_resolve);
				// Decoding a whole picture is slow, so it runs off the main thread; only the
				// message it posts back touches views.
				new Thread() {
					@Override
					public void run() {
						String code = decode();
						Message.obtain(mHandler, code != null ? R.id.decode_succeeded
								: R.id.decode_failed, code).sendToTarget();
					}
				}.start();
				break;
			case R.id.decode_succeeded:
				mPreviewView.setImageBitmap(mBitmap);
				playBeep();
				mTxtResult.setText(getString(R.string.scan_result) + msg.obj);
				// Posted as a new message, so the picture, beep and result text are set before the
				// detail screen opens and this one finishes.
				Message.obtain(mHandler, R.id.return_scan_result, msg.obj).sendToTarget();
				break;
			case R.id.decode_failed:
				mPreviewView.setImageBitmap(mBitmap);
				mTxtResult.setText(R.string.xl_analysis_fail);
				Toast.makeText(CaptureActivity.this, R.string.xl_analysis_fail, Toast.LENGTH_SHORT).show();
				break;
			case R.id.return_scan_result:
				Intent detail = new Intent(CaptureActivity.this, TreasureDetailActivity.class);
				detail.putExtra("code", (String) msg.obj);
				startActivity(detail);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_main);
		mPreviewView = (ImageView) findViewById(R.id.preview_view);
		mTxtResult = (TextView) findViewById(R.id.txtResult);
		findViewById(R.id.viewfinder_view).setOnClickListener(this);
		// A recreated activity has a saved state, so it does not ask the camera a second time.
		if (savedInstanceState == null) {
			mHandler.sendEmptyMessage(R.id.restart_preview);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.viewfinder_view) {
			mHandler.sendEmptyMessage(R.id.restart_preview);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the screen waiting; a tap on the viewfinder asks again.
		if (requestCode == PHOTOGRAPH && resultCode == RESULT_OK) {
			mHandler.sendEmptyMessage(R.id.decode);
		}
	}

	// A short beep tells that a code was read; the player releases itself when done.
	private void playBeep() {
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep == null) {
			return;
		}
		beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		beep.start();
	}

	// Runs on the worker thread: the picture's QR code text, or null when it holds none.
	private String decode() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPicturePath, opts);
		// Integer division picks the sample: a 4000x3000 picture gives 4000/1024 = 3, any side up
		// to 2047 px gives 1. When the bounds pass cannot read the file, the sizes are negative,
		// the sample stays 1 and the next decode returns null.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / MAX_SIDE);
		opts.inJustDecodeBounds = false;
		mBitmap = BitmapFactory.decodeFile(mPicturePath, opts);
		if (mBitmap == null) {
			return null;
		}
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		// One ARGB int per pixel, row by row, the form RGBLuminanceSource reads.
		int[] pixels = new int[width * height];
		mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more time searching, which helps with a handheld
		// photo.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))), hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
