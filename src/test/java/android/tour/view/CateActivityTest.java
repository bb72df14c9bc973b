/*
 * Drives the food list end to end through the logged-in menu container: it waits for the list to
 * load, then searches, clears the search and sorts. It then opens one dish and checks its price,
 * its review count and review text, and its restaurant tab. The static helpers rows, awaitRows and
 * leave are reused by other screen tests, so their matching rules apply there too.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CateActivityTest {
    /** The names of the rows a list screen shows, once they are loaded. */
    static List<String> rows(TravelBaseActivity list) {
        // Collects titles in child order, so the result is only as complete as the rows the list
        // view has laid out at the time of the call.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.mSceneListView.getChildCount(); i++) {
            TextView title = list.mSceneListView.getChildAt(i).findViewById(R.id.scene_title);
            // Children without a scene_title view are skipped, so only rows that carry a title
            // count toward the names.
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /** Waits for the list to answer and show these rows. */
    static void awaitRows(TravelBaseActivity list, String... names) {
        // Both conditions must hold at once: the loading flag off alone may still show stale rows,
        // and the list comparison is exact and ordered, so extra, missing or reordered rows keep
        // it waiting; with no names given it waits for an empty list.
        await(() -> !list.getIsLoading() && rows(list).equals(List.of(names)));
    }

    /** Ends the container's screens as leaving the app would; the lists' image threads end with them. */
    static void leave(MenuContainerActivity container) {
        // Removing every child activity of the container's LocalActivityManager destroys the
        // screens it hosted, which ends the tests without leaving their work running.
        container.getLocalActivityManager().removeAllActivities();
    }

    @Test
    public void foodIsListedSearchedAndSortedAndADishShowsItsRestaurantAndReviews() {
        MenuContainerActivity container = login();
        click(container, R.id.menu_cater);
        CateActivity cate = awaitScreen(container, CateActivity.class);
        // The unsorted, unfiltered order of the four dishes, which the cleared search below must
        // restore exactly.
        awaitRows(cate, "Xinglong coffee", "Coconut rice", "Hele crab", "Dongshan goat");
        // Index 1 is the second laid-out child of the list view; its discounted price is formatted
        // with a "Now ￥" prefix and two decimals.
        TextView first = cate.mSceneListView.getChildAt(1).findViewById(R.id.scene_discount_price);
        assertEquals("Now ￥22.50", first.getText().toString());

        ((TextView) cate.findViewById(R.id.search_keyword)).setText("coconut");
        // The keyword "coconut" matches "Coconut rice", so the match ignores case.
        awaitRows(cate, "Coconut rice");
        ((TextView) cate.findViewById(R.id.search_keyword)).setText("");
        awaitRows(cate, "Xinglong coffee", "Coconut rice", "Hele crab", "Dongshan goat");

        // Opening the sort menu and choosing order2 reverses the four dishes from the default
        // order.
        click(cate, R.id.btn_sort);
        click(cate, R.id.order2);
        awaitRows(cate, "Hele crab", "Dongshan goat", "Coconut rice", "Xinglong coffee");

        // Places.row finds the list row by its title, and clicking it opens the detail inside the
        // same container.
        Places.row(cate, "Hele crab").performClick();
        FoodDetailActivity dish = awaitScreen(container, FoodDetailActivity.class);
        assertEquals("Hele crab", ((TextView) dish.findViewById(R.id.tv_food_name)).getText().toString());
        assertEquals("Now ￥102.40", ((TextView) dish.findViewById(R.id.tv_food_price)).getText().toString());
        TextView reviews = dish.findViewById(R.id.comment_sum);
        // The count label is the digit joined directly to the xl_item string, so one review reads
        // as "1" followed by that text.
        await(() -> reviews.getText().toString().equals("1" + text(R.string.xl_item)));
        click(dish, R.id.btn_comment);
        // After the comment tab is chosen, the first content_text inside comment_list_view holds
        // the review text.
        TextView review = dish.findViewById(R.id.comment_list_view).findViewById(R.id.content_text);
        assertEquals("蟹很肥。", review.getText().toString());

        click(dish, R.id.btn_store);
        TextView store = dish.findViewById(R.id.tv_store_name);
        await(() -> store.getText().toString().equals("Hele Crab House"));
        assertEquals("Hele, Wanning", ((TextView) dish.findViewById(R.id.tv_store_address)).getText().toString());
        // On the store tab the order button is no longer shown.
        assertFalse(dish.findViewById(R.id.btn_order).isShown());
        // Ends the container's screens before the test returns.
        leave(container);
    }
}
