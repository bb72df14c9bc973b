package melvovo.tour.test;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's ShadowActivity answers getParent() from a field that only tests set, so a screen
 * that an ActivityGroup (MenuContainerActivity, TabActivity) runs through its LocalActivityManager
 * sees no parent, while isChild() sees it. This one answers with the parent Android gave it, and,
 * as Android's Activity.finish() does, hands a child's finish() to that parent's finishFromChild
 * (which finishes the parent), where Robolectric's only marks the child.
 */
@Implements(Activity.class)
public class RealParentActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity set = super.getParent();
        return set != null ? set : ReflectionHelpers.getField(realActivity, "mParent");
    }

    @Implementation
    @Override
    protected void finish() {
        Activity parent = getParent();
        if (parent != null) {
            parent.finishFromChild(realActivity);
        } else {
            super.finish();
        }
    }
}
