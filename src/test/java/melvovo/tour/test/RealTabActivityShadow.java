package melvovo.tour.test;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowTabActivity (a detached TabHost) so TabActivity's real code runs. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {}
