/*
 * Loads the hotel list after logging in and counts the visible star views in each row's grade. It
 * then sorts the list with the second order option and filters it with a search keyword, waiting
 * after each change for loading to end and the entity count to settle.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest {
    /**
     * Counts only the visible children of the grade group, so a two-star row is one whose first
     * two star views are shown.
     */
    private static int stars(HotelActivity list, String name) {
        ViewGroup grade = Places.row(list, name).findViewById(R.id.scene_grade);
        int n = 0;
        for (int i = 0; i < grade.getChildCount(); i++) {
            n += grade.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void hotelsShowTheirStarsAndAreSortedAndSearched() {
        HotelActivity list = Places.hotelList(login());
        // The default order of the three hotels as they are first listed.
        assertEquals("Xinglong Express Inn|Shimei Bay Resort|Wanning Seaview Hotel", Places.texts(list.mSceneListView, R.id.scene_title));
        assertEquals(5, stars(list, "Wanning Seaview Hotel"));
        assertEquals(2, stars(list, "Xinglong Express Inn"));

        click(list, R.id.btn_sort);
        click(list, R.id.order2);
        // Waits for the reload to finish with all three entries before reading the row titles.
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() == 3);
        assertEquals("Wanning Seaview Hotel|Shimei Bay Resort|Xinglong Express Inn", Places.texts(list.mSceneListView, R.id.scene_title));

        // Setting the search text alone starts a reload; "resort" matches "Shimei Bay Resort"
        // regardless of case.
        list.mSearchKey.setText("resort");
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() == 1);
        assertEquals("Shimei Bay Resort", Places.texts(list.mSceneListView, R.id.scene_title));
    }
}
