/*
 * Robolectric test of the spot list after login: paging by scroll, sorting and searching, and
 * opening a row's detail screen. Each step changes the list and waits until loading stops and the
 * list reaches the size expected.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {
    @Test
    public void spotsComeTenAPageAndAreSortedAndSearched() {
        MenuContainerActivity container = login();
        SceneActivity list = Places.spotList(container);
        // The first page holds 10 spots; scrolling to the end below brings the 2 that remain, for
        // 12.
        assertEquals(10, list.mTotalEntity.size());
        // Distances are measured from the position of the location stand-in, which is kept as the
        // point of the last measurement.
        assertEquals("1.8km", ((TextView) Places.row(list, "Xinglong Tropical Garden").findViewById(R.id.scene_distance)).getText().toString());
        SharedPreferences point = list.getSharedPreferences("point", 0);
        // The point preferences are written after the distances are measured, so the test waits
        // for the stored latitude.
        await(() -> "18.756649".equals(point.getString("scene_lat", null)));

        // Scrolling far past the end triggers loading of the next page.
        list.mSceneScrollView.scrollTo(0, 100000);
        await(() -> list.mTotalEntity.size() == 12 && !list.getIsLoading());

        click(list, R.id.btn_sort);
        click(list, R.id.order1);
        // A sort starts again from page one, so the list falls back to 10 entries.
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() == 10);
        assertEquals("Baoding Beach", list.mTotalEntity.get(0).mName);

        list.mSearchKey.setText("bay");
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() == 3);
        // Searching "bay" leaves three spots; Places.texts joins the shown titles with a bar.
        assertEquals("Nanyan Bay|Riyue Bay|Shimei Bay", Places.texts(list.mSceneListView, R.id.scene_title));

        TravelDetailActivity detail = Places.open(container, list, "Riyue Bay");
        assertEquals("Riyue Bay", ((TextView) detail.findViewById(R.id.scene_title)).getText().toString());
    }
}
