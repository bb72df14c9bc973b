package android.tour.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * One photo page of KoteiPhotoActivity: the image is fitted to the view, can be pinch-zoomed (up
 * to 4 times) and dragged while zoomed. At the fitted size a swipe left shows the next photo and
 * a swipe right the previous one; a single tap shows or hides the tool bar.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private Matrix m_matrix;
	/** Zoom relative to the fitted size, 1 when fitted. */
	private float m_fScale = 1f;
	private ScaleGestureDetector m_scaleDetector;
	private GestureDetector m_gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		m_matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		m_scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = Math.max(1f,
								Math.min(MAX_SCALE, m_fScale * detector.getScaleFactor()));
						float factor = scale / m_fScale;
						m_fScale = scale;
						m_matrix.postScale(factor, factor, detector.getFocusX(),
								detector.getFocusY());
						keepInView();
						return true;
					}
				});
		m_gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						if (m_fScale > 1f) {
							m_matrix.postTranslate(-distanceX, -distanceY);
							keepInView();
						}
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							float velocityY) {
						if (m_fScale > 1f || Math.abs(velocityX) <= Math.abs(velocityY)
								|| !(getContext() instanceof KoteiPhotoActivity))
							return false;
						if (velocityX < 0)
							((KoteiPhotoActivity) getContext()).nextPage();
						else
							((KoteiPhotoActivity) getContext()).prePage();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						if (getContext() instanceof KoteiPhotoActivity)
							((KoteiPhotoActivity) getContext()).toggleElement();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		m_scaleDetector.onTouchEvent(event);
		if (!m_scaleDetector.isInProgress())
			m_gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Shows the whole image centred at the largest size that fits, and resets the zoom.
	 */
	private void fit() {
		// ImageView's constructor may set a drawable before this class's fields exist.
		if (m_matrix == null)
			return;
		Drawable d = getDrawable();
		m_fScale = 1f;
		m_matrix.reset();
		if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0
				&& d.getIntrinsicHeight() > 0) {
			float s = Math.min((float) getWidth() / d.getIntrinsicWidth(),
					(float) getHeight() / d.getIntrinsicHeight());
			m_matrix.setScale(s, s);
			m_matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2,
					(getHeight() - d.getIntrinsicHeight() * s) / 2);
		}
		setImageMatrix(m_matrix);
	}

	/**
	 * Keeps a zoomed image covering the view (no gap at an edge) and a smaller one centred.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			m_matrix.mapRect(r);
			m_matrix.postTranslate(shift(r.left, r.right, getWidth()),
					shift(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(m_matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}
