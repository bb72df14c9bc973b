/*
 * Robolectric test that opens a spot's detail screen after login, taps its map button and checks
 * the map screen. The test waits for the popup to show the spot's name, checks that the spot's
 * projected pixel sits at the map's centre, and checks the screen title. The popup, map view and
 * spot are read through static fields of PubMapViewActivity, because the map screen is reached
 * through the container rather than built by the test.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubMapViewActivityTest {
    @Test
    public void theSpotIsMarkedAndNamedInTheMiddleOfTheMap() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Dongshan Ridge");
        click(detail, R.id.detail_map);
        PubMapViewActivity map = awaitScreen(container, PubMapViewActivity.class);
        // The popup view is a static on the activity, so it is looked up there; await then polls
        // until it is actually on screen before its text is read.
        TextView popup = PubMapViewActivity.mPopView.findViewById(R.id.poptext);
        await(popup::isShown);
        assertEquals("Dongshan Ridge", popup.getText().toString());
        // The map is centred on the spot.
        Point spot = PubMapViewActivity.mapView.getProjection().toPixels(PubMapViewActivity.mviewspot.m_geo, null);
        // Integer division is used, so a width of 481 expects x == 240; an odd size still has to
        // match the projection exactly.
        assertEquals(PubMapViewActivity.mapView.getWidth() / 2, spot.x);
        assertEquals(PubMapViewActivity.mapView.getHeight() / 2, spot.y);
        assertEquals(text(R.string.xl_position), ((TextView) map.findViewById(R.id.NavigateTitle)).getText().toString());
    }
}
