/*
 * Tests the schedule screen of the container: its list groups items by day heading and time, marks
 * meetings with a join icon, and is edited through an editor screen it starts for a result.
 * Because Robolectric does not run that editor itself, the tests build it from the started intent
 * and deliver its result to the schedule by hand. The join tests also change participation
 * straight on the server, to see how the screen takes a refusal. Each test keeps its container in
 * a field so the teardown can end its screens.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessTripActivityTest {
    /**
     * Set by each test as it logs in; stays null if the login fails, which close allows.
     */
    private MenuContainerActivity container;

    /**
     * Ends the container's screens, as the app's end would: the schedule's image thread stops in
     * its onDestroy instead of running on through the next tests in this JVM.
     */
    static void close(MenuContainerActivity container) {
        if (container != null) {
            container.getLocalActivityManager().removeAllActivities();
        }
    }

    @After
    public void tearDown() {
        close(container);
    }

    /** Opens the schedule from the container's menu; returns it once its list has come. */
    static BusinessTripActivity openSchedule(MenuContainerActivity container) {
        click(container, R.id.menu_route);
        BusinessTripActivity schedule = awaitScreen(container, BusinessTripActivity.class);
        await(() -> row(schedule, "Surf festival planning") != null);
        return schedule;
    }

    /** The list as the user reads it: day headings as "[day]", times as "time:", items as their text. */
    private static List<String> lines(BusinessTripActivity schedule) {
        List<String> out = new ArrayList<>();
        collect(schedule.findViewById(R.id.LV_RouteMain), out);
        return out;
    }

    /**
     * Walks the list depth first in child order, so the lines come out in reading order; a view
     * whose id matches is recorded and its children, if any, are not visited.
     */
    private static void collect(View v, List<String> out) {
        if (v.getId() == R.id.TV_DAYTIME) {
            out.add("[" + ((TextView) v).getText() + "]");
        } else if (v.getId() == R.id.tv_meeting_time) {
            out.add(((TextView) v).getText() + ":");
        } else if (v.getId() == R.id.tv_schedule_name) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row (tv_schedule_name) showing this item, or null. */
    static TextView row(BusinessTripActivity schedule, String item) {
        return find(schedule.findViewById(R.id.LV_RouteMain), "·" + item);
    }

    private static TextView find(View v, String text) {
        if (v.getId() == R.id.tv_schedule_name && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The join icon sits in the same row parent as the item's text, so it is looked up from that
     * parent, not from the whole list.
     */
    private static ImageView joinIcon(TextView row) {
        return ((View) row.getParent()).findViewById(R.id.iv_join);
    }

    /**
     * Tells the two states apart by the drawable resource the icon was created from: join_on means
     * joined, any other means not.
     */
    private static boolean joined(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.join_on;
    }

    /** Opens the editor the schedule started for a result, as Android would. */
    private static NewTravelScheduleActivity editor(MenuContainerActivity container) {
        ShadowActivity.IntentForResult started = shadowOf((Activity) container).getNextStartedActivityForResult();
        assertEquals(NewTravelScheduleActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewTravelScheduleActivity.class, started.intent).setup().get();
    }

    /**
     * Submits the editor and hands its result back as Android does: to the container, which
     * (ActivityGroup) passes a child's result on to that child's onActivityResult.
     */
    private static void submit(BusinessTripActivity schedule, NewTravelScheduleActivity editor) {
        click(editor, R.id.Navigate04);
        await(editor::isFinishing);
        shadowOf(schedule).callOnActivityResult(0, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScheduleShowsMeetingsAndMyItemsByDaySortedByTime() {
        // Assigning the container inside the call keeps it in the field, so tearDown can close it.
        BusinessTripActivity schedule = openSchedule(container = TourTest.login());
        assertEquals(text(R.string.xl_scheduling), ((TextView) schedule.findViewById(R.id.NavigateTitle)).getText().toString());
        List<String> lines = lines(schedule);
        // The seeded days, in order, each with its times sorted and its items (meetings in English).
        int first = lines.indexOf("[2025-06-01]"), second = lines.indexOf("[2025-06-02]");
        assertTrue(first >= 0 && second > first);
        // Within a day each time heading comes right before its item, so a day with two items
        // spans five lines; the meeting texts come back in English.
        assertEquals(List.of("[2025-06-01]", "08:00:", "·到万宁海景大酒店报到", "09:00:", "·Wanning tourism fair"),
                lines.subList(first, first + 5));
        assertEquals(List.of("[2025-06-02]", "10:00:", "·游览兴隆热带植物园", "14:30:", "·Surf festival planning"),
                lines.subList(second, second + 5));
        // Meetings carry a join icon; my own items don't.
        assertEquals(View.VISIBLE, joinIcon(row(schedule, "Surf festival planning")).getVisibility());
        assertEquals(View.GONE, joinIcon(row(schedule, "游览兴隆热带植物园")).getVisibility());
    }

    @Test
    public void anItemIsAddedEditedAndDeletedAndTheListReloadsEachTime() {
        container = TourTest.login();
        BusinessTripActivity schedule = openSchedule(container);
        // A name made unique by nanoTime keeps rows left on the server by earlier tests or runs
        // from matching.
        String item = "Dinner " + System.nanoTime(), changed = item + " with the guide";

        click(schedule, R.id.Navigate04);
        NewTravelScheduleActivity editor = editor(container);
        assertEquals(text(R.string.new_schedule), ((TextView) editor.findViewById(R.id.NavigateTitle)).getText().toString());
        // Blank content is refused before anything is sent.
        ((TextView) editor.findViewById(R.id.schedule_content)).setText("  ");
        click(editor, R.id.Navigate04);
        awaitToast(text(R.string.content_must_have));
        assertTrue(!editor.isFinishing());

        click(editor, R.id.schedule_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 5 here is June: the item falls on 2025-06-03.
        date.updateDate(2025, 5, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(editor, R.id.schedule_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) editor.findViewById(R.id.schedule_content)).setText(item);
        submit(schedule, editor);
        awaitToast(text(R.string.schedule_add_success));
        await(() -> row(schedule, item) != null);
        List<String> lines = lines(schedule);
        int at = lines.indexOf("·" + item);
        // The line right before the item must be its time heading, and the new day's heading must
        // come somewhere above it.
        assertEquals("19:30:", lines.get(at - 1));
        assertTrue(lines.subList(0, at).contains("[2025-06-03]"));

        // Tapping my item opens it in the editor; the change replaces it.
        row(schedule, item).performClick();
        editor = editor(container);
        assertEquals(text(R.string.edit_schedule), ((TextView) editor.findViewById(R.id.NavigateTitle)).getText().toString());
        // The editor shows the stored date without zero padding and with a trailing space, and the
        // time as hours and minutes.
        assertEquals("2025-6-3 ", ((TextView) editor.findViewById(R.id.schedule_date)).getText().toString());
        assertEquals("19:30", ((TextView) editor.findViewById(R.id.schedule_time)).getText().toString());
        assertEquals(item, ((TextView) editor.findViewById(R.id.schedule_content)).getText().toString());
        ((TextView) editor.findViewById(R.id.schedule_content)).setText(changed);
        submit(schedule, editor);
        awaitToast(text(R.string.schedule_edit_success));
        await(() -> row(schedule, changed) != null);
        // Only the changed name may be listed afterwards, so the edit replaced the item instead of
        // adding a second one.
        assertNull(row(schedule, item));

        // A long press offers edit and delete; delete removes it.
        row(schedule, changed).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Entry 1 of the long-press menu is delete; entry 0 is edit.
        menu.clickOnItem(1);
        awaitToast(text(R.string.xl_book_cancel));
        // Waiting for the meeting as well as for the item's absence makes sure the list has
        // reloaded, not that it is merely empty.
        await(() -> row(schedule, "Surf festival planning") != null && row(schedule, changed) == null);
    }

    /** Joins or leaves a meeting on the server behind the screen's back, as another device would. */
    private static void elsewhere(boolean join, int meeting) throws Exception {
        String path = join ? "/Meeting/Participate" : "/Meeting/CancelParticipate";
        try (InputStream in = new URL(System.getProperty("tour.host") + path + "?meetingID=" + meeting + "&userID=1001").openStream()) {
            in.readAllBytes();
        }
    }

    @Test
    public void theJoinIconJoinsAndLeavesAMeeting() {
        BusinessTripActivity schedule = openSchedule(container = TourTest.login());
        ImageView icon = joinIcon(row(schedule, "Surf festival planning"));
        // The starting state is read rather than assumed, since the server keeps it across tests;
        // two clicks bring it back, leaving the server as found.
        boolean before = joined(icon);
        icon.performClick();
        await(() -> joined(icon) != before);
        icon.performClick();
        await(() -> joined(icon) == before);
    }

    @Test
    public void aRefusalShowsTheServersMessageAndKeepsTheIcon() throws Exception {
        BusinessTripActivity schedule = openSchedule(container = TourTest.login());
        ImageView icon = joinIcon(row(schedule, "Wanning tourism fair"));
        boolean before = joined(icon);
        // Sets the opposite of what the icon shows, so the click asks the server for a state it
        // already has and gets a refusal, whose message depends on the direction.
        elsewhere(!before, 1);
        icon.performClick();
        awaitToast(before ? "You do not take part" : "You already take part");
        // A refused request must leave the icon in its earlier state, even though the server's
        // state has changed.
        assertEquals(before, joined(icon));
        // Puts the meeting back in the state it had at the start, for the tests that follow.
        elsewhere(before, 1);
    }
}
