package melvovo.tour.test;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's ShadowActivityGroup, whose getCurrentActivity() answers a field only tests
 * set, so ActivityGroup's real code runs; getParent() answers as RealParentActivityShadow does
 * (a shadow of a subclass must extend the shadow of Activity that is in force).
 */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends RealParentActivityShadow {}
