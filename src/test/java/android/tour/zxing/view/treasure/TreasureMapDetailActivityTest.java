/*
 * Robolectric tests of a treasure map's detail screen, with server state set up through Hunt
 * before the map opens or while it is open. A found treasure's image is drawn at alpha 250 and an
 * unfound one at 100. The header shows the user's name when playing alone and the team's name in a
 * team, and the toolbar swaps Navigate02, rank, my team, search and search again between the two
 * modes. The tests check that a teammate's find or the team's dismissal reaches the open screen
 * without any user action, and they drive the play-again confirm dialog.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.tour.TourTest;
import android.widget.ImageView;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TreasureMapDetailActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /**
     * Image ids of the four treasure cells in order, so alpha(map, n) takes a cell number counted
     * from 1; alpha(map, 3) reads treasure_image_3.
     */
    private static final int[] CELLS = {R.id.treasure_image_1, R.id.treasure_image_2, R.id.treasure_image_3, R.id.treasure_image_4};

    private static int alpha(TreasureMapDetailActivity map, int cell) {
        return ((ImageView) map.findViewById(CELLS[cell - 1])).getImageAlpha();
    }

    private static String shown(TreasureMapDetailActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        // The dialog must be showing, not merely created, so an earlier dialog that was already
        // dismissed isn't returned.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSoloPlayerSeesTheTreasuresWithTheFoundOnesApart() {
        String me = newUser("solo");
        // Records a find of treasure 2 on map 1 for this user with teamID -1, the value these solo
        // tests pass, before the map opens, so cell 2 starts found.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "-1", "treasureID", "2", "mapID", "1", "userID", Hunt.userId(me));
        TreasureMapDetailActivity map = Hunt.openMap(login(me, "123456"), 1);
        // The third treasure's text being set means all of map 1's treasures are shown.
        await(() -> shown(map, R.id.treasure_info_3).length() > 0);

        assertEquals("Coffee chest", shown(map, R.id.treasure_info_1));
        assertEquals("Palm chest", shown(map, R.id.treasure_info_2));
        assertEquals("Conch chest", shown(map, R.id.treasure_info_3));
        // Map 1 has three treasures here, so the fourth cell stays hidden.
        assertFalse(map.findViewById(R.id.treasure_image_4).isShown());
        assertEquals(100, alpha(map, 1));
        assertEquals(250, alpha(map, 2));
        assertEquals(100, alpha(map, 3));
        // Alone, the header shows the user's own name.
        assertEquals(me, shown(map, R.id.textview04));
        assertTrue(map.findViewById(R.id.Navigate02).isShown());
        assertTrue(map.findViewById(R.id.middle_search).isShown());
        assertTrue(map.findViewById(R.id.right_rank).isShown());
        assertFalse(map.findViewById(R.id.right_my_team).isShown());
    }

    @Test
    public void inATeamTheMapShowsTheTeamAndATeammatesFindComesInByItself() {
        String captain = newUser("capt"), mate = newUser("mate");
        // The mate's generated name after its first four characters keeps the team name unique to
        // this run.
        String team = "Crabs" + mate.substring(4);
        int teamId = Hunt.createTeam(captain, 1, team);
        // The mate joins through the server with the team's password before the captain opens the
        // map.
        Hunt.post("/Treasure/JoinTeam", "teamID", "" + teamId, "password", "123456", "userID", Hunt.userId(mate));
        TreasureMapDetailActivity map = Hunt.openMap(login(captain, "123456"), 1);
        await(() -> shown(map, R.id.textview04).equals(team));
        assertFalse(map.findViewById(R.id.Navigate02).isShown());
        assertTrue(map.findViewById(R.id.right_my_team).isShown());
        assertFalse(map.findViewById(R.id.right_rank).isShown());
        assertEquals(100, alpha(map, 3));

        // A find by the mate, posted while the captain's map is open, turns cell 3 to 250 with no
        // action in the test, while cell 1 stays unfound.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "" + teamId, "treasureID", "3", "mapID", "1", "userID", Hunt.userId(mate));
        await(() -> alpha(map, 3) == 250);
        assertEquals(100, alpha(map, 1));
    }

    @Test
    public void aTeamDismissedWhileItsMapIsOpenIsToldAndTheMapTurnsSolo() {
        String captain = newUser("gone");
        String team = "Gone" + captain.substring(4);
        int teamId = Hunt.createTeam(captain, 2, team);
        TreasureMapDetailActivity map = Hunt.openMap(login(captain, "123456"), 2);
        await(() -> shown(map, R.id.textview04).equals(team));

        // The team is dismissed on the server while the captain has its map open.
        Hunt.post("/Treasure/DismissTeam", "teamID", "" + teamId);
        AlertDialog told = dialog();
        assertEquals(text(R.string.xl_team_is_inval), ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        // After the notice is confirmed, the header is expected to go back to the captain's name
        // and the solo buttons to return.
        told.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shown(map, R.id.textview04).equals(captain));
        assertTrue(map.findViewById(R.id.right_rank).isShown());
        assertTrue(map.findViewById(R.id.Navigate02).isShown());
    }

    @Test
    public void aSoloPlayerWhoFoundEveryTreasurePlaysTheMapAgainAfterConfirming() {
        String me = newUser("again");
        // The Dongshan Ridge map (third) hides one treasure.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "-1", "treasureID", "6", "mapID", "3", "userID", Hunt.userId(me));
        TreasureMapDetailActivity map = Hunt.openMap(login(me, "123456"), 3);
        // With every treasure of the map found, search again replaces search.
        await(() -> map.findViewById(R.id.middle_search_again).isShown());
        assertFalse(map.findViewById(R.id.middle_search).isShown());
        assertEquals(250, alpha(map, 1));

        click(map, R.id.map_tool_bar_middle);
        AlertDialog confirm = dialog();
        assertEquals(text(R.string.xl_map_again_confirm), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Cancelling keeps the map as it was.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(map.findViewById(R.id.middle_search_again).isShown());

        click(map, R.id.map_tool_bar_middle);
        // Confirming resets the finds: a success toast, search returns, and cell 1 is unfound
        // again.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast(text(R.string.xl_play_again_success));
        await(() -> map.findViewById(R.id.middle_search).isShown());
        assertEquals(100, alpha(map, 1));
        assertFalse(map.findViewById(R.id.middle_search_again).isShown());
    }
}
