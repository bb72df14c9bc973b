/*
 * Tests the team detail screen, opened from a map's right tool-bar button when the user is in a
 * team on that map. Teams, members and finds are set up straight on the server through Hunt, then
 * each user logs in. The test reads the header texts, which controls the captain or a member sees,
 * and each member row, found by its TSTeam.TreasureUser tag. Confirm dialogs are answered with
 * their positive button. Outcomes are checked on both the screen and the server's team record,
 * including that a started game blocks dismissing and kicking.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.tour.TourTest;
import android.tour.struct.Info.TSTeam;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamDetailActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /** Opens the map in a team and its team from the right tool-bar button; waits for the members. */
    private static TeamDetailActivity openTeam(MenuContainerActivity container, int place) {
        TreasureMapDetailActivity map = Hunt.openMap(container, place);
        // The right button opens the team only while right_my_team is shown, so the wait must come
        // before the click.
        await(() -> map.findViewById(R.id.right_my_team).isShown());
        click(map, R.id.map_tool_bar_right);
        TeamDetailActivity team = awaitScreen(container, TeamDetailActivity.class);
        // Member rows arrive after loading; one row at least means the list is filled.
        await(() -> members(team).getChildCount() > 0);
        return team;
    }

    private static LinearLayout members(TeamDetailActivity team) {
        return team.findViewById(R.id.member_list_view);
    }

    /**
     * Every row must carry a TreasureUser tag or the cast fails. An unknown account throws instead
     * of returning null, so the test fails at the lookup.
     */
    private static View member(TeamDetailActivity team, String account) {
        LinearLayout list = members(team);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TSTeam.TreasureUser) list.getChildAt(i).getTag()).Username.equals(account)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no member " + account);
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The latest dialog must be showing; its positive button accepts. The dialog is returned so a
     * test can read its message.
     */
    private static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void aMemberSeesTheTeamAndItsCaptainRemovesAMember() {
        String captain = newUser("cap"), mate = newUser("mate");
        String name = "Herons " + mate.substring(4);
        // Hunt.createTeam sets the team password to 123456, which is the password the mate then
        // joins with.
        int teamId = Hunt.createTeam(captain, 2, name);
        Hunt.post("/Treasure/JoinTeam", "teamID", "" + teamId, "password", "123456", "userID", Hunt.userId(mate));

        TeamDetailActivity seen = openTeam(login(mate, "123456"), 2);
        assertEquals(name, shown(seen, R.id.team_name));
        assertEquals(text(R.string.xl_caption) + captain, shown(seen, R.id.team_leader_name));
        // The count of 2 includes the captain.
        assertEquals(text(R.string.xl_team_member_count) + 2, shown(seen, R.id.team_member_num));
        // xl_team_un_start shows as progress because no find has been recorded for the team yet.
        assertEquals(text(R.string.xl_team_time) + text(R.string.xl_team_un_start), shown(seen, R.id.team_progress));
        assertFalse(seen.findViewById(R.id.edit_team).isShown());
        assertFalse(seen.findViewById(R.id.dismiss_team).isShown());
        // A plain member sees no kick control, not even on the captain's row.
        assertFalse(member(seen, captain).findViewById(R.id.kick_out).isShown());
        assertFalse(member(seen, mate).findViewById(R.id.kick_out).isShown());

        TeamDetailActivity mine = openTeam(login(captain, "123456"), 2);
        assertTrue(mine.findViewById(R.id.edit_team).isShown());
        assertTrue(mine.findViewById(R.id.dismiss_team).isShown());
        // The captain's own row never offers a kick, while the mate's row does.
        assertFalse(member(mine, captain).findViewById(R.id.kick_out).isShown());
        member(mine, mate).findViewById(R.id.kick_out).performClick();
        AlertDialog asked = confirm();
        assertEquals(text(R.string.xl_kick_off_confirm) + mate + "?", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        // The kicked row is hidden rather than removed, because member() must still find it. The
        // server then lists one member.
        await(() -> !member(mine, mate).isShown());
        assertEquals(1, Hunt.get("/Treasure/GetTeam?teamID=" + teamId).optJSONArray("Members").length());
    }

    @Test
    public void theCaptainGivesTheTeamANewPhotoAndNameAndAnUnchangedEditIsRefused() {
        String captain = newUser("cap");
        int teamId = Hunt.createTeam(captain, 2, "Storks " + captain.substring(3));
        TeamDetailActivity team = openTeam(login(captain, "123456"), 2);
        click(team, R.id.edit_team);
        ShadowActivity.IntentForResult edit = shadowOf(team).getNextStartedActivityForResult();
        // The edit request opens CreateTeamActivity in edit mode, with the edit title and the
        // current password already filled in.
        CreateTeamActivity create = Robolectric.buildActivity(CreateTeamActivity.class, edit.intent).setup().get();
        assertEquals(text(R.string.xl_edit_team), shown(create, R.id.NavigateTitle));
        assertEquals("123456", shown(create, R.id.team_pwd));

        // A photo from the gallery, cropped by the system's crop.
        click(create, R.id.team_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await(() -> true);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        // Answers the gallery pick; the next request popped is the crop, which is answered with a
        // 128 x 128 bitmap.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        String renamed = "Cranes " + captain.substring(3);
        ((TextView) create.findViewById(R.id.team_name)).setText(renamed);
        click(create, R.id.save_team);
        awaitToast(text(R.string.xl_save_success));
        await(create::isFinishing);

        // Hands the edit screen's own result code and intent back to the team screen, which then
        // shows the new name.
        shadowOf(team).receiveResult(edit.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        await(() -> shown(team, R.id.team_name).equals(renamed));
        assertTrue(Hunt.get("/Treasure/GetTeam?teamID=" + teamId).optString("PhotoUrl").endsWith(".jpg"));

        // Now that the team has a photo, saving it unchanged asks for a change.
        click(team, R.id.edit_team);
        CreateTeamActivity again = Robolectric.buildActivity(CreateTeamActivity.class,
                shadowOf(team).getNextStartedActivityForResult().intent).setup().get();
        // Clears old toasts so that only the refusal from this save counts; the screen stays open.
        ShadowToast.reset();
        click(again, R.id.save_team);
        awaitToast(text(R.string.xl_change_nothing));
        assertFalse(again.isFinishing());
    }

    @Test
    public void theCaptainDismissesTheTeamAndItsMapTurnsSolo() {
        String captain = newUser("cap");
        Hunt.createTeam(captain, 2, "Swans " + captain.substring(3));
        MenuContainerActivity container = login(captain, "123456");
        TeamDetailActivity team = openTeam(container, 2);
        click(team, R.id.dismiss_team);
        confirm();
        // After dismissal the container returns to the map screen, which now shows the rank
        // control because the user has no team.
        TreasureMapDetailActivity map = awaitScreen(container, TreasureMapDetailActivity.class);
        await(() -> map.findViewById(R.id.right_rank).isShown());
        // textview04 now shows the captain's own account name.
        assertEquals(captain, shown(map, R.id.textview04));
        assertEquals("0", Hunt.get("/Treasure/IsInTeam?userID=" + Hunt.userId(captain)).optString("Code"));
    }

    @Test
    public void onceTheGameBeganTheTeamIsNeitherDismissedNorCutDown() {
        String captain = newUser("cap"), mate = newUser("mate");
        int teamId = Hunt.createTeam(captain, 2, "Geese " + mate.substring(4));
        Hunt.post("/Treasure/JoinTeam", "teamID", "" + teamId, "password", "123456", "userID", Hunt.userId(mate));
        // A hunt record for the team starts its game, so progress shows a running time.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "" + teamId, "treasureID", "5", "mapID", "2", "userID", Hunt.userId(mate));
        TeamDetailActivity team = openTeam(login(captain, "123456"), 2);
        // The time is two digits each for hours, minutes and seconds after the xl_team_time label.
        assertTrue(shown(team, R.id.team_progress).matches(text(R.string.xl_team_time) + "\\d\\d:\\d\\d:\\d\\d"));

        click(team, R.id.dismiss_team);
        confirm();
        awaitToast(text(R.string.xl_game_already_started_dismiss));
        member(team, mate).findViewById(R.id.kick_out).performClick();
        confirm();
        awaitToast(text(R.string.xl_game_already_started_delete));
        // Both refusals leave the mate's row shown, and the server still lists two members.
        assertTrue(member(team, mate).isShown());
        assertEquals(2, Hunt.get("/Treasure/GetTeam?teamID=" + teamId).optJSONArray("Members").length());
    }
}
