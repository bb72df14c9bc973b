/*
 * Robolectric test of the taxi tab on the business-trip schedule. It opens the schedule through
 * BusinessTripActivityTest, lists the two taxi companies, and opens the second one. It then checks
 * each field of the company screen. The container is kept in a field so that tearDown can close it
 * through BusinessTripActivityTest after the test.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static org.junit.Assert.assertEquals;

import android.tour.TourTest;
import android.tour.com.MarqueeTextView;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiCompanyInfoActivityTest {
    /**
     * Set by the test and read in tearDown, so the screen opened by the test is closed after it,
     * even when an assertion fails.
     */
    private MenuContainerActivity container;

    @After
    public void tearDown() {
        BusinessTripActivityTest.close(container);
    }

    private static String shown(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theTaxiTabListsTheCompaniesAndARowOpensTheChosenOne() {
        container = TourTest.login();
        BusinessTripActivity schedule = BusinessTripActivityTest.openSchedule(container);
        click(schedule, R.id.tab_taxi_info);
        LinearLayout list = schedule.findViewById(R.id.LV_RouteMain);
        // The wait needs the second row's name view as well as two children, so rows still being
        // filled do not pass.
        await(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.tv_taxi_company_name) != null);
        assertEquals("Wanning Taxi Company", shown(list.getChildAt(0), R.id.tv_taxi_company_name));
        assertEquals("Xinglong Tour Cars", shown(list.getChildAt(1), R.id.tv_taxi_company_name));
        // The taxi tab hides the schedule's right-hand navigation button.
        assertEquals(View.INVISIBLE, schedule.findViewById(R.id.Navigate04).getVisibility());

        // Tapping a row opens that company's screen.
        list.getChildAt(1).performClick();
        TaxiCompanyInfoActivity screen = awaitScreen(container, TaxiCompanyInfoActivity.class);
        // Fields are looked up from the window's decor view, so any view in the window can be
        // found.
        View v = screen.getWindow().getDecorView();
        // The title is a marquee text view and shows the company's name.
        assertEquals("Xinglong Tour Cars", ((MarqueeTextView) screen.findViewById(R.id.NavigateTitle)).getText().toString());
        assertEquals("40", shown(v, R.id.tv_taxi_num));
        assertEquals("0898-62111002", shown(v, R.id.tv_taxi_call_tel));
        assertEquals("Wanning", shown(v, R.id.tv_taxi_city));
        assertEquals("Xinglong, Wanning", shown(v, R.id.tv_taxi_address));
        assertEquals("300 yuan a day", shown(v, R.id.tv_taxi_price_desc));
        assertEquals("Cars hired to the sights.", shown(v, R.id.tv_taxi_intro));
    }
}
