/*
 * Logs in, opens the entertainment list from the menu and checks it as a user would use it: typing
 * a keyword narrows the rows, clearing it brings all three back, and the second sort order changes
 * their order. It then opens one item and checks its price and description, and that asking for
 * its venue fills in the venue's name and address. The row waits and the final leave come from
 * CateActivityTest.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.view.CateActivityTest.awaitRows;
import static android.tour.view.CateActivityTest.leave;
import static org.junit.Assert.assertEquals;

import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmusementActivityTest {
    @Test
    public void entertainmentIsListedSearchedAndSortedAndAnItemShowsItsVenue() {
        MenuContainerActivity container = login();
        click(container, R.id.menu_entertmt);
        AmusementActivity fun = awaitScreen(container, AmusementActivity.class);
        awaitRows(fun, "Surf lesson", "Board rental", "Snorkelling");

        ((TextView) fun.findViewById(R.id.search_keyword)).setText("surf");
        awaitRows(fun, "Surf lesson", "Board rental");
        ((TextView) fun.findViewById(R.id.search_keyword)).setText("");
        awaitRows(fun, "Surf lesson", "Board rental", "Snorkelling");
        click(fun, R.id.btn_sort);
        // After the sort button, order2 is clicked through the activity's window, so that option
        // must be a shown view of this screen's window; it puts "Snorkelling" before "Board
        // rental".
        click(fun, R.id.order2);
        awaitRows(fun, "Surf lesson", "Snorkelling", "Board rental");

        Places.row(fun, "Surf lesson").performClick();
        AmusementDetailActivity item = awaitScreen(container, AmusementDetailActivity.class);
        assertEquals("Now ￥270.00", ((TextView) item.findViewById(R.id.tv_food_price)).getText().toString());
        assertEquals("A two-hour first lesson.", ((TextView) item.findViewById(R.id.tv_detail_content)).getText().toString());

        // The venue is filled in only after this click, so its name is awaited rather than read at
        // once; the address is checked only once the name has come.
        click(item, R.id.btn_store);
        TextView venue = item.findViewById(R.id.tv_store_name);
        await(() -> venue.getText().toString().equals("Riyue Bay Surf Club"));
        assertEquals("Riyue Bay, Wanning", ((TextView) item.findViewById(R.id.tv_store_address)).getText().toString());
        leave(container);
    }
}
