/*
 * Tests the ranking screen of a map, reached from the map's right tool-bar button once the map
 * shows its rank control. The test seeds a finished map for a fresh user by posting a hunt record
 * straight to the server, then logs in. It reads my_position and the rows of rank_list_view, where
 * each row holds item_position and item_name. Two maps are opened in turn from the same container.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;

import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    private static RankingListActivity openRanking(MenuContainerActivity container, int place) {
        TreasureMapDetailActivity map = Hunt.openMap(container, place);
        // The same right button opens the team screen when the map shows right_my_team, so
        // right_rank must be shown before the click.
        await(() -> map.findViewById(R.id.right_rank).isShown());
        click(map, R.id.map_tool_bar_right);
        RankingListActivity ranking = awaitScreen(container, RankingListActivity.class);
        // my_position stays empty until the ranking has loaded, so a non-empty text marks the
        // screen as ready.
        await(() -> ((TextView) ranking.findViewById(R.id.my_position)).getText().length() > 0);
        return ranking;
    }

    /**
     * Reads one text field of the row at index. This throws if the list has fewer rows.
     */
    private static String row(RankingListActivity ranking, int index, int id) {
        LinearLayout rows = ranking.findViewById(R.id.rank_list_view);
        return ((TextView) rows.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void theRankingListsThoseWhoFoundAMapsTreasuresFastestAndMyPlace() {
        String me = newUser("fast");
        // The Riyue Bay map (fifth) hides one treasure: one find finishes it.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "-1", "treasureID", "8", "mapID", "5", "userID", Hunt.userId(me));
        MenuContainerActivity container = login(me, "123456");

        RankingListActivity finished = openRanking(container, 5);
        assertEquals(text(R.string.xl_talent_list), ((TextView) finished.findViewById(R.id.NavigateTitle)).getText().toString());
        assertEquals("No.1", ((TextView) finished.findViewById(R.id.my_position)).getText().toString());
        assertEquals("No.1", row(finished, 0, R.id.item_position));
        assertEquals(me, row(finished, 0, R.id.item_name));

        // On the Xinglong map only guide has found every treasure.
        RankingListActivity unfinished = openRanking(container, 1);
        // A user who has not finished the map gets tr_no_join as their place, and the list holds
        // only the one finisher.
        assertEquals(text(R.string.tr_no_join), ((TextView) unfinished.findViewById(R.id.my_position)).getText().toString());
        assertEquals(1, ((LinearLayout) unfinished.findViewById(R.id.rank_list_view)).getChildCount());
        assertEquals("导游小王", row(unfinished, 0, R.id.item_name));
    }
}
