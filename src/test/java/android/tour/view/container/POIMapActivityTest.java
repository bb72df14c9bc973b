/*
 * Checks the hotel map: after the hotel menu entry is picked, POIMapActivity marks only the
 * hotels. A tap on a hotel's marker shows its name in a popup, and a click on the popup opens that
 * hotel's detail screen. The map view and the popup are static fields of POIMapActivity, so the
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
public class POIMapActivityTest {
    @Test
    public void aTappedHotelShowsItsNameAndItsPopupOpensTheHotel() {
        MenuContainerActivity container = login();
        Places.menu(container, R.id.menu_hotel);
        POIMapActivity map = awaitScreen(container, POIMapActivity.class);
        // Only the hotels are marked on the hotel map.
        await(() -> map.mgeopots.size() == 3);

        // Finds the marker with id 102. If it were not among the markers, resort would stay null
        // and the setCenter call below would fail with a NullPointerException.
        TSMapSpotData resort = null;
        for (TSMapSpotData hotel : map.mgeopots) {
            if (hotel.m_id == 102) {
                resort = hotel;
            }
        }
        // At zoom 16 the markers are far enough apart that the click at the map's centre picks out
        // this one hotel.
        POIMapActivity.mapView.getController().setZoom(16);
        POIMapActivity.mapView.getController().setCenter(resort.m_geo);
        POIMapActivity.mapView.performClick();
        TextView popup = POIMapActivity.mPopView.findViewById(R.id.poptext);
        assertTrue(popup.isShown());
        assertEquals("Shimei Bay Resort", popup.getText().toString());

        // The popup text itself takes the click and opens the hotel in the container.
        click(map, R.id.poptext);
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        // The detail screen is told it shows a hotel through detail_type.
        assertEquals("HotelActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals("Shimei Bay Resort", ((TextView) detail.findViewById(R.id.scene_title)).getText().toString());
    }
}
