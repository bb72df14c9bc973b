package android.tour.zxing.view.treasure;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Page flip: turns a view in 3-D about the vertical axis through (centerX, centerY) from
 * fromDegrees to toDegrees, moving it from depth fromDepth to toDepth (away from the viewer when
 * positive) on the way.
 */
public class Rotate3d extends Animation {
	private final float m_fFromDegrees;
	private final float m_fToDegrees;
	private final float m_fFromDepth;
	private final float m_fToDepth;
	private final float m_fCenterX;
	private final float m_fCenterY;
	private Camera m_camera;

	public Rotate3d(float fromDegrees, float toDegrees, float fromDepth, float toDepth,
			float centerX, float centerY) {
		m_fFromDegrees = fromDegrees;
		m_fToDegrees = toDegrees;
		m_fFromDepth = fromDepth;
		m_fToDepth = toDepth;
		m_fCenterX = centerX;
		m_fCenterY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		m_camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = m_fFromDegrees + (m_fToDegrees - m_fFromDegrees) * interpolatedTime;
		float depth = m_fFromDepth + (m_fToDepth - m_fFromDepth) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		m_camera.save();
		m_camera.translate(0, 0, depth);
		m_camera.rotateY(degrees);
		m_camera.getMatrix(matrix);
		m_camera.restore();
		// Turn about the centre instead of the view's top-left corner.
		matrix.preTranslate(-m_fCenterX, -m_fCenterY);
		matrix.postTranslate(m_fCenterX, m_fCenterY);
	}
}
