package melvovo.tour.test;

import android.widget.ViewAnimator;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowViewAnimator, whose own child counter ViewSwitcher.getNextView
 * doesn't read, so an ImageSwitcher showed the child it hadn't just filled; ViewAnimator's real
 * code runs.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimatorShadow extends ShadowViewGroup {}
