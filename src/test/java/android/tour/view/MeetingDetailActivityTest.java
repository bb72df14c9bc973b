/*
 * Opens a meeting from the business-trip schedule and checks that the detail screen shows every
 * field of "Surf festival planning". It reuses BusinessTripActivityTest's openSchedule, row and
 * close, so the schedule is reached the same way as in those tests. tearDown closes the container
 * after each test, also when an assertion has failed.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;

import android.tour.TourTest;
import android.tour.com.MarqueeTextView;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {
    private MenuContainerActivity container;

    @After
    public void tearDown() {
        BusinessTripActivityTest.close(container);
    }

    /**
     * Reads the text of the view with this id; it throws ClassCastException if that view is not a
     * TextView.
     */
    private static String shown(MeetingDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMeetingRowOpensItsDetails() {
        container = TourTest.login();
        BusinessTripActivity schedule = BusinessTripActivityTest.openSchedule(container);
        BusinessTripActivityTest.row(schedule, "Surf festival planning").performClick();
        MeetingDetailActivity screen = awaitScreen(container, MeetingDetailActivity.class);
        // The fields are filled after the screen opens. Waiting for a non-empty name assumes the
        // other fields are set in the same pass.
        await(() -> shown(screen, R.id.tv_meeting_name).length() > 0);
        // The title bar uses MarqueeTextView, so it is read by its own cast rather than through
        // shown.
        assertEquals(text(R.string.xl_meeting_detail), ((MarqueeTextView) screen.findViewById(R.id.NavigateTitle)).getText().toString());
        assertEquals("Surf festival planning", shown(screen, R.id.tv_meeting_name));
        assertEquals("2025-06-02", shown(screen, R.id.tv_meeting_date));
        assertEquals("Riyue Bay Surf Club", shown(screen, R.id.tv_meeting_person));
        assertEquals("Riyue Bay", shown(screen, R.id.tv_meeting_address));
        assertEquals("Agree on the festival programme.", shown(screen, R.id.tv_meeting_intro));
    }
}
