/*
 * Drives the map screen opened from the home page. Synced places appear both as map points
 * (mgeopots) and as list rows (mSceneListView), and the filter buttons narrow both together. A
 * list row, or the popup of a tapped marker, opens TravelDetailActivity with the place's list type
 * and id. openSynced waits for the list to fill and checks that it holds the spots plus the
 * hotels. classes reads each row's tag to give its class code.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.tour.struct.Place.TSClassCoord;
import android.tour.struct.Place.TSMapSpotData;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {
    /** Opens the map from the home page: a new install lists the installed places. */
    private static MapViewActivity openSynced(MenuContainerActivity container) {
        // The map is reached through the home page text xl_map_title, as a user would reach it.
        clickText(container, text(R.string.xl_map_title));
        MapViewActivity map = awaitScreen(container, MapViewActivity.class);
        // Rows arrive asynchronously. The exact count is checked right after the first row
        // appears, so the test relies on all rows being added in one pass.
        await(() -> map.mSceneListView.getChildCount() > 0);
        // With no filter, the rows are the spots plus the hotels; for example, 4 spots and 2
        // hotels give 6 rows.
        assertEquals(map.mviewspots.size() + map.mzs.size(), map.mSceneListView.getChildCount());
        return map;
    }

    /** The class of each place listed. */
    private static List<String> classes(MapViewActivity map) {
        List<String> classes = new ArrayList<>();
        for (int i = 0; i < map.mSceneListView.getChildCount(); i++) {
            // Each row is tagged with its TSClassCoord. m_strClassType is the class code; hotel
            // rows carry "5", as the check further down shows.
            classes.add(((TSClassCoord) map.mSceneListView.getChildAt(i).getTag()).m_strClassType);
        }
        return classes;
    }

    @Test
    public void theSyncedPlacesShowFilteredOnTheMapAndInTheListAndARowOpensItsDetail() {
        MenuContainerActivity container = login();
        MapViewActivity map = openSynced(container);
        int hotels = map.mzs.size();
        // Both kinds must be present, or the filter and hotel-row checks below would pass
        // trivially.
        assertTrue(map.mviewspots.size() > 0 && hotels > 0);
        // Unfiltered, the map shows every spot and every hotel, so the point count matches the
        // list count checked in openSynced.
        assertEquals(map.mviewspots.size() + hotels, map.mgeopots.size());

        click(map, R.id.Navigate02);
        assertEquals(View.VISIBLE, map.findViewById(R.id.filter_layout).getVisibility());
        // From the unfiltered state, pressing the hotel filter leaves only hotels. assertEquals on
        // the lists also compares order, so the map points must be the mzs entries in mzs order.
        click(map, R.id.IB_filter_zs);
        assertEquals(map.mzs, map.mgeopots);
        // Navigate04 switches from the map to the list: the map view is hidden and the scroll list
        // is shown, still filtered.
        click(map, R.id.Navigate04);
        assertEquals(View.GONE, MapViewActivity.mapView.getVisibility());
        assertTrue(map.findViewById(R.id.scene_list_scroll).isShown());
        // Every listed row must be a hotel: a list of hotels copies of "5".
        assertEquals(Collections.nCopies(hotels, "5"), classes(map));

        // The second row is used, so the test expects at least two hotels on this map.
        TSClassCoord hotel = (TSClassCoord) map.mSceneListView.getChildAt(1).getTag();
        map.mSceneListView.getChildAt(1).findViewById(R.id.item_view).performClick();
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        // The detail screen is told which list the place came from ("HotelActivity") and its id
        // (m_iId).
        assertEquals("HotelActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals(hotel.m_iId, detail.getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void aTappedMarkerShowsItsNameAndThePopupOpensTheSpot() {
        MenuContainerActivity container = login();
        MapViewActivity map = openSynced(container);
        // The third spot is used, so at least three spots must be synced.
        TSMapSpotData spot = map.mviewspots.get(2);
        // Centring the map on the spot's point makes the following click on the map view land on
        // that spot's marker; the popup text confirms it picked this spot.
        MapViewActivity.mapView.getController().setCenter(spot.m_geo);
        MapViewActivity.mapView.performClick();
        TextView pop = (TextView) MapViewActivity.mPopView.findViewById(R.id.poptext);
        assertTrue(pop.isShown());
        assertEquals(spot.m_strName, pop.getText().toString());

        // Tapping the popup text opens the spot's detail as a "SceneActivity" place with the
        // spot's m_id.
        pop.performClick();
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        assertEquals("SceneActivity", detail.getIntent().getStringExtra("detail_type"));
        assertEquals(spot.m_id, detail.getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void theFilterFallsBackToAllWhenEmptiedAndCountsSpotsWithHotelsAsAll() {
        MapViewActivity map = openSynced(login());
        int spots = map.mviewspots.size();
        int all = spots + map.mzs.size();
        click(map, R.id.Navigate02);
        // Each row is a button to press and the expected count of map points and list rows
        // afterwards. Each step starts from the state the previous one left. With 4 spots and 2
        // hotels, the counts run 4, 4, 0, 6, 4, 6, 0.
        int[][] steps = {
            {R.id.IB_filter_jd, spots},
            {R.id.IB_filter_cy, spots}, // food has no places on this map
            {R.id.IB_filter_jd, 0}, // food only
            {R.id.IB_filter_cy, all}, // nothing left checked: all
            {R.id.IB_filter_jd, spots},
            {R.id.IB_filter_zs, all}, // spots and hotels: all
            {R.id.IB_filter_all, 0}, // all off
        };
        for (int[] step : steps) {
            click(map, step[0]);
            assertEquals(step[1], map.mgeopots.size());
            // The list is rebuilt with the map, so both counts must agree after every step.
            assertEquals(step[1], map.mSceneListView.getChildCount());
        }
        // Leaving the map ends its picture thread, which would go on into the next tests.
        click(map, R.id.Navigate01);
    }
}
