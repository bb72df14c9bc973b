/*
 * Opens the guide screen from the home page's daolan text and builds it from the started intent.
 * It checks that the pager holds three pages and that the first shows a bitmap. After each page
 * change, only the indicator for the current page is enabled.
 */
package android.tour.view;

import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadPageActivityTest {
    /**
     * Each of the three indicators must be enabled exactly when its index is the given page and
     * disabled otherwise.
     */
    private static void assertLit(LoadPageActivity guide, int page) {
        int[] nums = { R.id.page_num_1, R.id.page_num_2, R.id.page_num_3 };
        for (int i = 0; i < nums.length; i++) {
            assertEquals(i == page, guide.findViewById(nums[i]).isEnabled());
        }
    }

    @Test
    public void theGuidePagesTurnAndLightTheirNumber() {
        clickText(login(), text(R.string.daolan));
        Intent intent = nextStarted();
        assertEquals(LoadPageActivity.class.getName(), intent.getComponent().getClassName());
        LoadPageActivity guide = Robolectric.buildActivity(LoadPageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.wv_page);
        assertEquals(3, pager.getAdapter().getCount());
        assertLit(guide, 0);
        ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.loadimg);
        // The first page's image holds a decoded bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());

        pager.setCurrentItem(2);
        // The main looper is idled after each page change so the page-change callback runs before
        // the indicators are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertLit(guide, 2);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertLit(guide, 1);
    }
}
