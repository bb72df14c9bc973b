/*
 * Robolectric tests of the team room screen for map 2, driven through a logged-in menu container,
 * with users and teams set up on the server through Hunt. The team list is read by counting its
 * children whose tag is a TSTeam. search puts a keyword in the search box and waits until loading
 * has ended with the expected row count. join presses the first row's join button and confirms the
 * newest dialog with a password, so it needs an earlier search that left the wanted team in the
 * first row.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.tour.TourTest;
import android.tour.struct.Info.TSTeam;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeamRoomActivityTest {
    /**
     * Runs after each test so that screens one test opened don't carry over into the next.
     */
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /** Opens the team room of a map and waits for the first page of teams. */
    private static TeamRoomActivity openRoom(MenuContainerActivity container, int place) {
        // The wait below makes sure at least one team row is listed before the caller searches; a
        // search typed into an empty list could not be told apart from one whose answer has not
        // come yet.
        TeamRoomActivity room = Hunt.openRoom(container, place);
        await(() -> rows(room) > 0);
        return room;
    }

    private static int rows(TeamRoomActivity room) {
        LinearLayout list = room.findViewById(R.id.team_list_view);
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children tagged with a TSTeam count, so any other view the list holds doesn't
            // raise the number.
            n += list.getChildAt(i).getTag() instanceof TSTeam ? 1 : 0;
        }
        return n;
    }

    /** Types into the search box and waits for the list the server answers. */
    private static void search(TeamRoomActivity room, String keyword, int expected) {
        ((TextView) room.findViewById(R.id.search_keyword)).setText(keyword);
        // Both conditions are needed: the row count alone could match the list from before the
        // answer, and the loading flag alone could be clear before the request begins.
        await(() -> !room.getIsLoading() && rows(room) == expected);
    }

    private static View row(TeamRoomActivity room, int index) {
        LinearLayout list = room.findViewById(R.id.team_list_view);
        // The index is a child position, not a team count, so it lines up with rows() only while
        // every earlier child is a team row.
        return list.getChildAt(index);
    }

    /** Presses the row's join button, enters the password and confirms. */
    private static void join(TeamRoomActivity room, String password) {
        row(room, 0).findViewById(R.id.join_to_team).performClick();
        // The dialog is taken as the most recently shown one, so it must be read right after the
        // click that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd_input)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPlayerFindsATeamByNameAndJoinsItWithItsPassword() {
        String captain = newUser("owl");
        // The name reuses the generated user name after its first three characters, so each run
        // searches for a team no other run made; if newUser gave owl17, the team would be Owls17.
        String name = "Owls" + captain.substring(3);
        // The team is made on map 2, the map the room is opened for, and its id is kept to check
        // the intent of the detail screen.
        int teamId = Hunt.createTeam(captain, 2, name);
        MenuContainerActivity container = login(newUser("joiner"), "123456");
        TeamRoomActivity room = openRoom(container, 2);

        // The unique name narrows the server's answer to exactly one row.
        search(room, name, 1);
        View row = row(room, 0);
        assertEquals(name, ((TextView) row.findViewById(R.id.team_name)).getText().toString());
        // Each label is the resource text followed by a number: one member because only the
        // captain is in the team, and progress 0 because nothing has been found yet.
        assertEquals(text(R.string.xl_team_member_count) + 1, ((TextView) row.findViewById(R.id.team_member_num)).getText().toString());
        assertEquals(text(R.string.xl_team_progress) + 0, ((TextView) row.findViewById(R.id.team_progress)).getText().toString());

        // Joining with 123456 is expected to succeed, so that is the password the team is expected
        // to have.
        join(room, "123456");
        TeamDetailActivity team = awaitScreen(container, TeamDetailActivity.class);
        assertEquals(teamId, team.getIntent().getIntExtra("teamId", 0));
        // Two members after the join: the captain and the joiner.
        await(() -> ((TextView) team.findViewById(R.id.team_member_num)).getText().toString()
                .equals(text(R.string.xl_team_member_count) + 2));

        // Back in the room, a member of a team neither joins another nor makes one.
        click(team, R.id.Navigate01);
        // assertSame shows that the same room instance comes back, so row(room, 0) below still
        // reads the searched list.
        assertSame(room, awaitScreen(container, TeamRoomActivity.class));
        row(room, 0).findViewById(R.id.join_to_team).performClick();
        awaitToast(text(R.string.xl_already_in_team));
        // Clearing the queue of started activities first means the null check at the end sees only
        // what the create button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Resetting toasts makes the next awaitToast depend on the create button and not on the
        // toast the join click already showed.
        ShadowToast.reset();
        click(room, R.id.create_team_btn);
        awaitToast(text(R.string.xl_already_in_team));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongPasswordOrAGameThatBeganKeepsThePlayerOut() {
        String captain = newUser("fox");
        String name = "Foxes" + captain.substring(3);
        int teamId = Hunt.createTeam(captain, 2, name);
        MenuContainerActivity container = login(newUser("out"), "123456");
        TeamRoomActivity room = openRoom(container, 2);
        search(room, name, 1);

        // Reset so that the toast awaited next can only come from this join.
        ShadowToast.reset();
        join(room, "654321");
        awaitToast(text(R.string.xl_pwd_error));
        // A find recorded for the team on map 2 marks its game as begun; after that, even the
        // right password is refused.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "" + teamId, "treasureID", "4", "mapID", "2", "userID", Hunt.userId(captain));
        ShadowToast.reset();
        join(room, "123456");
        awaitToast(text(R.string.xl_game_already_started_join));
        assertSame(room, awaitScreen(container, TeamRoomActivity.class));
    }

    @Test
    public void theTeamListLoadsTenTeamsAndTheNextOnesWhenScrolledToItsEnd() {
        String captain = newUser("ant");
        String prefix = "Ants" + captain.substring(3);
        // Twelve teams named prefix-a to prefix-l; for example, i = 11 gives 'a' + 11 = 'l', the
        // name checked at the end. Every team after the first gets a fresh captain.
        for (int i = 0; i < 12; i++) {
            Hunt.createTeam(i == 0 ? captain : newUser("ant"), 2, prefix + "-" + (char) ('a' + i));
        }
        TeamRoomActivity room = openRoom(login(newUser("pager"), "123456"), 2);
        // The first page holds ten of the twelve matches.
        search(room, prefix, 10);

        // Scrolling far past the content reaches the end of the list, which is expected to load
        // the next page.
        room.findViewById(R.id.team_list_scroll).scrollTo(0, 100000);
        await(() -> !room.getIsLoading() && rows(room) == 12);
        // The twelfth row being prefix-l shows that the second page was appended below the first.
        assertEquals(prefix + "-l", ((TextView) row(room, 11).findViewById(R.id.team_name)).getText().toString());
    }
}
