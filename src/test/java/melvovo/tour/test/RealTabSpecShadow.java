package melvovo.tour.test;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabHost.ShadowTabSpec so the real TabSpec keeps its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {}
