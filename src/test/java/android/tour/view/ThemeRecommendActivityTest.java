/*
 * Drives the theme list reached from the home page of a logged-in container, and each theme's
 * spots screen, in Robolectric. openSynced clicks the home-page entry, waits for the screen and
 * checks that it shows two theme rows before returning it. One test follows a theme down to a
 * spot's detail screen. The other deletes a theme's spots from the local database first and checks
 * that the theme still lists and opens, only empty.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.tour.db.LocalDB;
import android.tour.view.container.MenuContainerActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeRecommendActivityTest {
    private static final String THEMES = "主题推荐";

    /** The themes the screen keeps in a static list start empty, as in a new process. */
    @Before
    public void newProcess() {
        // ThemeRecommendActivity keeps its themes in a static field that outlives one test under
        // the same class loader. Clearing it makes each test load the themes afresh rather than
        // reuse another test's list.
        ThemeRecommendActivity.mThemetourarrray = null;
    }

    /** Opens the themes from the home page: a new install lists the installed ones. */
    private static ThemeRecommendActivity openSynced(MenuContainerActivity container) {
        clickText(container, THEMES);
        ThemeRecommendActivity themes = awaitScreen(container, ThemeRecommendActivity.class);
        // Both tests rely on this count of two rows, so a change to the installed themes breaks
        // them both here first.
        assertEquals(2, ((LinearLayout) themes.findViewById(R.id.LV_themetour)).getChildCount());
        return themes;
    }

    @Test
    public void aThemeListsItsSpotsWithPicturesAndASpotOpens() {
        MenuContainerActivity container = login();
        ThemeRecommendActivity themes = openSynced(container);
        // Row 0 is the first theme; item_image1 is the picture view inside that row's layout.
        ImageView picture = (ImageView) ((LinearLayout) themes.findViewById(R.id.LV_themetour)).getChildAt(0)
                .findViewById(R.id.item_image1);
        // The picture is set some time after the row appears, so the test polls until the drawable
        // is non-null rather than checking it at once.
        await(() -> picture.getDrawable() != null);

        clickText(container, "热带风情");
        ThemeDetailActivity detail = awaitScreen(container, ThemeDetailActivity.class);
        assertEquals("热带风情", ((TextView) detail.findViewById(R.id.NavigateTitle)).getText().toString());
        LinearLayout spots = (LinearLayout) detail.findViewById(R.id.LV_RouteMain);
        assertEquals(2, spots.getChildCount());
        // The spot is opened by the title text shown in row 1, so the test does not depend on the
        // spot's name, only on which row it sits in.
        clickText(container, ((TextView) spots.getChildAt(1).findViewById(R.id.scene_title)).getText().toString());
        TravelDetailActivity spot = awaitScreen(container, TravelDetailActivity.class);
        // detail_type tells TravelDetailActivity what kind of place it shows; the second spot of
        // 热带风情 must arrive as a scene with id 4.
        assertEquals("SceneActivity", spot.getIntent().getStringExtra("detail_type"));
        assertEquals(4, spot.getIntent().getIntExtra("detail_id", 0));
    }

    @Test
    public void aThemeWhoseSpotsAreNoLongerOnThePhoneShowsWithoutPicturesOrSpots() {
        MenuContainerActivity container = login();
        // Riyue Bay and Shimei Bay, the spots of 海滨休闲, were deleted by an update.
        LocalDB.db.delete("viewSpot_en", "ViewSpot_Id in (2, 3)", null);
        ThemeRecommendActivity themes = openSynced(container);
        LinearLayout rows = (LinearLayout) themes.findViewById(R.id.LV_themetour);
        // Even with both of its spots gone, 海滨休闲 stays first in the list.
        assertEquals("海滨休闲", ((TextView) rows.getChildAt(0).findViewById(R.id.scene_title)).getText().toString());
        // With no spot left to take a picture from, the row's image stays null instead of failing
        // or holding a stale image.
        assertNull(((ImageView) rows.getChildAt(0).findViewById(R.id.item_image1)).getDrawable());

        clickText(container, "海滨休闲");
        ThemeDetailActivity detail = awaitScreen(container, ThemeDetailActivity.class);
        assertNotNull(detail);
        // The detail screen opens and builds no spot rows, rather than crashing on the deleted
        // records.
        assertEquals(0, ((LinearLayout) detail.findViewById(R.id.LV_RouteMain)).getChildCount());
    }
}
