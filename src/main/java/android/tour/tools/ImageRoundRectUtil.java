/*
 * Bitmap reshaping helpers that recycle their input and return a new bitmap: a rounded-corner
 * square thumbnail with a one-pixel rim, and fixed-size rescales. Callers must not use the bitmap
 * they pass in afterwards.
 */
package android.tour.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageRoundRectUtil {

	/**
	 * Crops the centered square of the shorter side, inset 10 px per edge, into a 128×128 square
	 * with 20 px corners on a 130×130 backing. For 300×200, wid = 200 and dis = 50, so the source
	 * is (60,10)-(240,190). The shorter side must exceed 20 px.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int wid = bitmap.getWidth();
		int dis = Math.abs((bitmap.getWidth() - bitmap.getHeight()) / 2);
		if (bitmap.getHeight() < wid) {
			wid = bitmap.getHeight();
		}

		final Paint paint = new Paint();
		final Rect rect2;
		if (bitmap.getHeight() < bitmap.getWidth()) {
			rect2 = new Rect(dis + 10, 10, wid + dis - 10, wid - 10);
		} else {
			rect2 = new Rect(10, dis + 10, wid - 10, wid + dis - 10);
		}
		final RectF rectback = new RectF(0f, 0f, 130, 130);
		Bitmap outputback = Bitmap.createBitmap(130, 130, Bitmap.Config.ARGB_4444);
		final Canvas canvasback = new Canvas(outputback);
		paint.setAntiAlias(true);
		canvasback.drawColor(Color.TRANSPARENT);
		paint.setColor(0xffffff00);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充样式
		canvasback.drawRoundRect(rectback, 20, 20, paint);

		final RectF rectpic = new RectF(0f, 0f, 128, 128);
		Bitmap outputpic = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_4444);
		final Canvas canvaspic = new Canvas(outputpic);
		paint.setAntiAlias(true);
		canvasback.drawColor(Color.TRANSPARENT);
		paint.setColor(0xffffff00);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充样式
		canvaspic.drawRoundRect(rectpic, 20, 20, paint);

		// SRC_IN keeps image pixels only where the rounded shape was painted, which clips the
		// corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvaspic.drawBitmap(bitmap, rect2, rectpic, paint);
		// Offset 1 leaves the backing visible as a one-pixel rim.
		canvasback.drawBitmap(outputpic, 1, 1, null);

		bitmap.recycle();
		outputpic.recycle();

		return outputback;
	}

	/**
	 * 图像裁切
	 */
	public static Bitmap clipImage(Bitmap bmp) {
		Bitmap desBmp = null;
		if (bmp != null && !bmp.isRecycled()) {
			desBmp = getRoundedCornerBitmap(bmp);
			bmp.recycle();
		}
		return desBmp;
	}

	/**
	 * 图像缩放
	 */
	public static Bitmap clipImageWithDetail(Bitmap bmp) {
		// Scales to 200×200 without filtering, ignoring aspect ratio.
		Bitmap desBmp = Bitmap.createScaledBitmap(bmp, 200, 200, false);
		bmp.recycle();
		return desBmp;
	}

	public static Bitmap createScaledBitmap(Bitmap bitmap) {
		int width = 280;
		int height = 200;
		Bitmap bm = Bitmap.createScaledBitmap(bitmap, width, height, true);
		bitmap.recycle();
		return bm;
	}

}
