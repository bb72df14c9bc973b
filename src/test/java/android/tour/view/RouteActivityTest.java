/*
 * Robolectric tests that walk the routes from the home page: from the list to a route's days, then
 * to one day's timed spots, and on to a spot's detail screen. openSynced opens the list and
 * asserts that a fresh install shows two routes. list reads the same LV_RouteMain layout on each
 * route screen, because each screen fills a container with that id. The second test deletes a spot
 * from the local database and checks that a day which names it is refused with a toast.
 */
package android.tour.view;

import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.current;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.tour.db.LocalDB;
import android.tour.view.container.MenuContainerActivity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    /** Opens the routes from the home page: a new install lists the installed ones. */
    private static RouteActivity openSynced(MenuContainerActivity container) {
        // clickText taps the home item by its visible label, and awaitScreen waits for the
        // container to show the routes.
        clickText(container, text(R.string.xl_route));
        RouteActivity routes = awaitScreen(container, RouteActivity.class);
        // A fresh install holds two routes; the search below narrows these two to one.
        assertEquals(2, list(routes).getChildCount());
        return routes;
    }

    private static LinearLayout list(BaseActivity screen) {
        return (LinearLayout) screen.findViewById(R.id.LV_RouteMain);
    }

    @Test
    public void aRouteFoundByNameOpensItsDaysThenADaysSpotsThenASpot() {
        MenuContainerActivity container = login();
        RouteActivity routes = openSynced(container);

        ((EditText) routes.findViewById(R.id.search_keyword)).setText("bays");
        assertEquals(1, list(routes).getChildCount());
        clickText(container, "Two days by the bays");
        RouteDaysActivity days = awaitScreen(container, RouteDaysActivity.class);
        assertEquals("Two days by the bays", ((TextView) days.findViewById(R.id.NavigateTitle)).getText().toString());
        assertEquals(2, list(days).getChildCount());
        // A day row lists its spots joined by the ideographic comma, in the order the day visits
        // them.
        assertEquals("Riyue Bay、Shimei Bay",
                ((TextView) list(days).getChildAt(0).findViewById(R.id.scene_content)).getText().toString());

        clickText(container, "Day 1");
        RouteOneDayActivity day = awaitScreen(container, RouteOneDayActivity.class);
        assertEquals("Day 1", ((TextView) day.findViewById(R.id.TV_DAY)).getText().toString());
        // On the first day the previous-day button is disabled; on the last day the next-day
        // button is, as checked after paging below.
        assertFalse(day.findViewById(R.id.B_LastDay).isEnabled());
        // Day 1 has two spots, and each spot adds a time row and a spot row, giving 4 children;
        // day 2, with one spot, gives 2.
        assertEquals(4, list(day).getChildCount()); // a time line and a spot each
        assertEquals("09:00", ((TextView) list(day).getChildAt(0).findViewById(R.id.TV_DAYTIME)).getText().toString());
        click(day, R.id.B_NextDay);
        assertEquals("Day 2", ((TextView) day.findViewById(R.id.TV_DAY)).getText().toString());
        assertFalse(day.findViewById(R.id.B_NextDay).isEnabled());
        assertTrue(day.findViewById(R.id.B_LastDay).isEnabled());
        assertEquals(2, list(day).getChildCount());

        clickText(container, "Xinglong Tropical Garden");
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        // A spot in a day opens the shared detail screen, marked as a scene with the spot's id.
        assertEquals("SceneActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals(1, detail.getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void aDayWithASpotNoLongerOnThePhoneDoesNotOpen() {
        MenuContainerActivity container = login();
        // Dongshan Ridge, a spot of this day, was deleted by an update (as a spot named "null" is).
        LocalDB.db.delete("viewSpot_en", "ViewSpot_Id=4", null);
        openSynced(container);
        clickText(container, "Wanning in a day");
        RouteDaysActivity days = awaitScreen(container, RouteDaysActivity.class);
        clickText(container, "Day 1");
        awaitToast(text(R.string.xl_no_details));
        // The toast is the only effect of the tap: the days screen stays the current screen.
        assertSame(days, current(container));
    }
}
