package android.tour.view.container;

import android.view.View;
import android.view.ViewGroup;

/**
 * Turns the quarter-circle second-level menus of MenuContainerActivity out of and into view. The
 * left menu turns about its bottom-left corner, the right menu about its bottom-right corner, each
 * by a quarter turn towards its own screen edge. Out leaves the menu GONE (as the container
 * expects of a closed menu); In makes it VISIBLE.
 */
public class MenuRotationAnimation {

	public static void startAnimationsLeftOut(ViewGroup group, int durationMs, int startOffsetMs) {
		rotateOut(group, true, -90, durationMs, startOffsetMs);
	}

	public static void startAnimationsRightOut(ViewGroup group, int durationMs, int startOffsetMs) {
		rotateOut(group, false, 90, durationMs, startOffsetMs);
	}

	public static void startAnimationsLeftIn(ViewGroup group, int durationMs) {
		rotateIn(group, true, -90, durationMs);
	}

	public static void startAnimationsRightIn(ViewGroup group, int durationMs) {
		rotateIn(group, false, 90, durationMs);
	}

	private static void rotateOut(final ViewGroup group, boolean left, float toDegrees,
			int durationMs, int startOffsetMs) {
		setPivot(group, left);
		group.animate().rotation(toDegrees).setDuration(durationMs).setStartDelay(startOffsetMs)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						group.setVisibility(View.GONE);
						group.setRotation(0);
					}
				});
	}

	private static void rotateIn(ViewGroup group, boolean left, float fromDegrees, int durationMs) {
		setPivot(group, left);
		group.setRotation(fromDegrees);
		group.setVisibility(View.VISIBLE);
		group.animate().rotation(0).setDuration(durationMs).setStartDelay(0);
	}

	/**
	 * Bottom-left corner for the left menu, bottom-right for the right one; a menu that has not
	 * been laid out yet uses its layout size.
	 */
	private static void setPivot(ViewGroup group, boolean left) {
		int width = group.getWidth() > 0 ? group.getWidth() : Math.max(0, group.getLayoutParams().width);
		int height = group.getHeight() > 0 ? group.getHeight() : Math.max(0, group.getLayoutParams().height);
		group.setPivotX(left ? 0 : width);
		group.setPivotY(height);
	}
}
