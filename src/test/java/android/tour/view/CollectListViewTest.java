/*
 * Marks a hotel and then a spot as favourites from their detail screens. It then opens the
 * favourites list through the More menu and checks the rows and their subtitle. Tapping a row
 * reopens that place's detail with its type passed along.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;

import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectListViewTest {
    /**
     * Reaches the favourites list as a user would, through the More tab and its bookmark item.
     */
    private static CollectListView favourites(MenuContainerActivity container) {
        Places.menu(container, R.id.menu_more);
        MoreActivity more = awaitScreen(container, MoreActivity.class);
        click(more, R.id.item_view_bookmark);
        return awaitScreen(container, CollectListView.class);
    }

    @Test
    public void aFavouriteIsListedAndOpensItsPlace() {
        MenuContainerActivity container = login();
        // Opens the hotel's detail from the hotel list and taps its collect button, then does the
        // same for a spot.
        click(Places.open(container, Places.hotelList(container), "Wanning Seaview Hotel"), R.id.detail_collect);
        click(Places.open(container, Places.spotList(container), "Dongshan Ridge"), R.id.detail_collect);

        CollectListView list = favourites(container);
        // Exactly two rows are expected, one for each place collected.
        await(() -> list.mSceneListView.getChildCount() == 2);
        // Titles are joined with "|" in row order, which is the order in which the places were
        // collected.
        assertEquals("Wanning Seaview Hotel|Dongshan Ridge", Places.texts(list.mSceneListView, R.id.scene_title));
        assertEquals("Five-star", ((TextView) list.mSceneListView.getChildAt(0).findViewById(R.id.scene_content)).getText().toString());

        list.mSceneListView.getChildAt(0).performClick();
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        // The detail_type extra names the list screen the place belongs to, here HotelActivity.
        assertEquals("HotelActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals("Wanning Seaview Hotel", ((TextView) detail.findViewById(R.id.scene_title)).getText().toString());
    }
}
