package melvovo.tour.test;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's ShadowTabHost so content intents start their child activities. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {}
