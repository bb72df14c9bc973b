/*
 * Checks the spot map: after the spot menu entry is picked, ViewSpotPOIMapActivity marks 12 spots.
 * A tap on a spot's marker shows its name in a popup, and a click on the popup opens the spot's
 * detail screen as a scene. The map view and the popup are static fields of the activity, so the
 * test reads them through the class.
 */
package android.tour.view.container;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tour.struct.Place.TSMapSpotData;
import android.tour.view.Places;
import android.tour.view.TravelDetailActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewSpotPOIMapActivityTest {
    @Test
    public void aTappedSpotShowsItsNameAndItsPopupOpensTheSpot() {
        MenuContainerActivity container = login();
        Places.menu(container, R.id.menu_viewspot);
        ViewSpotPOIMapActivity map = awaitScreen(container, ViewSpotPOIMapActivity.class);
        // Markers are added after the screen opens, so the test polls until all 12 are there.
        await(() -> map.mgeopots.size() == 12);

        // Finds the spot with id 2. If it were not found, riyue would stay null and setCenter
        // would fail with a NullPointerException.
        TSMapSpotData riyue = null;
        for (TSMapSpotData spot : map.mgeopots) {
            if (spot.m_id == 2) {
                riyue = spot;
            }
        }
        // Close enough to tell the markers apart, centred on Riyue Bay, then a tap there.
        ViewSpotPOIMapActivity.mapView.getController().setZoom(16);
        ViewSpotPOIMapActivity.mapView.getController().setCenter(riyue.m_geo);
        ViewSpotPOIMapActivity.mapView.performClick();
        // The popup's poptext is shown with the name of the spot under the centre.
        TextView popup = ViewSpotPOIMapActivity.mPopView.findViewById(R.id.poptext);
        assertTrue(popup.isShown());
        assertEquals("Riyue Bay", popup.getText().toString());

        click(map, R.id.poptext);
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        // detail_type is SceneActivity here, where the hotel map sends HotelActivity.
        assertEquals("SceneActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals("Riyue Bay", ((TextView) detail.findViewById(R.id.scene_title)).getText().toString());
    }
}
