/*
 * Robolectric tests of the treasure map list, opened from the menu's scan button. Each map tile
 * shows the map's name with its best time or a no-record text, and a team icon over the map where
 * the user's team plays. A tile opens its map only after a tap; a bare performClick opens nothing.
 * A horizontal fling turns between pages of maps, and a row of indicator images marks the current
 * page by its focused drawable.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.fling;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.tap;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreasureMapActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /**
     * Reads the current text of a TextView on the list screen by its id.
     */
    private static String info(TreasureMapActivity maps, int id) {
        return ((TextView) maps.findViewById(id)).getText().toString();
    }

    /** The team mark on a map's tile, or null. */
    private static Bitmap teamIcon(TreasureMapActivity maps, int image) {
        // The team icon is a sibling of the map image inside the same RelativeLayout, so it is
        // found through the image's parent.
        ImageView icon = ((RelativeLayout) maps.findViewById(image).getParent()).findViewById(R.id.team_icon);
        // Null when the icon has no drawable, which is how a map without the user's team looks.
        return icon.getDrawable() == null ? null : ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    private static int focusedPage(TreasureMapActivity maps) {
        LinearLayout pages = maps.findViewById(R.id.pages_layout);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Indicators are compared by the resource their drawable was created from; the result
            // is the page number counted from 1, or 0 if no indicator is focused.
            if (shadowOf(((ImageView) pages.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.page_indicator_focused) {
                return i + 1;
            }
        }
        return 0;
    }

    @Test
    public void theMapsShowTheirBestTimeAndMyTeamsMapAndATapOpensAMap() {
        // guide is in the seeded team on the Xinglong map and holds its best solo time.
        MenuContainerActivity container = login("guide", "guide123");
        click(container, R.id.menu_scan);
        TreasureMapActivity maps = awaitScreen(container, TreasureMapActivity.class);
        // The icon appearing on map 1 signals that both the maps and the team data are shown.
        await(() -> teamIcon(maps, R.id.map_image_1) != null);
        // Two spaces separate the map name from the best time.
        assertEquals("Xinglong hunt  00:25:20", info(maps, R.id.map_info_1));
        assertEquals("Bay hunt  " + text(R.string.xl_map_no_record), info(maps, R.id.map_info_2));
        assertNull(teamIcon(maps, R.id.map_image_2));

        // A click that no tap began (the end of a fling) opens nothing; a tap opens the map.
        maps.findViewById(R.id.map_image_2).performClick();
        // assertSame shows that the same list screen is still in front after the plain click.
        assertSame(maps, awaitScreen(container, TreasureMapActivity.class));
        tap(maps.findViewById(R.id.map_image_2));
        TreasureMapDetailActivity map = awaitScreen(container, TreasureMapDetailActivity.class);
        // The second tile opens map id 2.
        assertEquals(2, map.getIntent().getIntExtra("map_id", 0));
        assertEquals("Bay hunt", ((TextView) map.findViewById(R.id.NavigateTitle)).getText().toString());
    }

    @Test
    public void aFlingTurnsThePageOfSevenMaps() {
        MenuContainerActivity container = login(newUser("pages"), "123456");
        click(container, R.id.menu_scan);
        TreasureMapActivity maps = awaitScreen(container, TreasureMapActivity.class);
        // Waiting for the seventh slot's text means the whole first page is filled.
        await(() -> info(maps, R.id.map_info_7).length() > 0);
        assertEquals(1, focusedPage(maps));
        // One indicator per page; two pages here.
        assertEquals(2, ((LinearLayout) maps.findViewById(R.id.pages_layout)).getChildCount());

        // Towards the right on the first page: nothing to turn back to.
        fling(maps.findViewById(R.id.map_image_4), 10, 300);
        await(() -> true);
        assertTrue(info(maps, R.id.map_info_1).startsWith("Xinglong hunt"));

        // From 300 to 10 turns to page 2.
        fling(maps.findViewById(R.id.map_image_4), 300, 10);
        await(() -> focusedPage(maps) == 2);
        assertEquals(View.GONE, maps.findViewById(R.id.copy_image).getVisibility());
        // Page 2 starts with the map after the first page's seven, and its unused second slot is
        // hidden and untagged.
        assertTrue(info(maps, R.id.map_info_1).startsWith("Coconut grove hunt"));
        assertEquals(View.GONE, maps.findViewById(R.id.map_info_2).getVisibility());
        assertNull(maps.findViewById(R.id.map_image_2).getTag());
        // The fling itself opened no map.
        assertSame(maps, awaitScreen(container, TreasureMapActivity.class));

        // Flinging right on page 2 goes back to page 1.
        fling(maps.findViewById(R.id.map_image_1), 10, 300);
        await(() -> focusedPage(maps) == 1);
        // Slot 7 shows a first-page map again, not the map page 2 put in its first slot.
        assertTrue(info(maps, R.id.map_info_7).startsWith("Coconut grove hunt") == false);
        // The tag comes back with the first-page map.
        assertNotNull(maps.findViewById(R.id.map_image_7).getTag());
    }
}
