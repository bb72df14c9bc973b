/*
 * Tests that TourService's heartbeat brings the logged-in user's message as one notification, and
 * that the notification opens NotificationActivity listing the message's parts. heartbeat runs the
 * service's private timer task once on a thread of its own and joins it, so whatever the tick
 * posts is in place before the checks. statusBar exposes Robolectric's record of the posted
 * notifications. Without a login, a tick posts nothing.
 */
package android.tour.view;

import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.tour.TourTest;
import android.tour.com.TestTourApplication;
import android.tour.service.TourService;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /** One tick of TourService's heartbeat: its timer's task, run on a thread of its own as the Timer does. */
    private static void heartbeat() throws Exception {
        TestTourApplication app = (TestTourApplication) RuntimeEnvironment.getApplication();
        // The task is private, so it is read by reflection; renaming heartTask in TourService
        // makes this throw NoSuchFieldException.
        Field task = TourService.class.getDeclaredField("heartTask");
        task.setAccessible(true);
        // A TimerTask is a Runnable. join() blocks until run returns, so work the tick does
        // synchronously is complete before the test goes on.
        Thread tick = new Thread((TimerTask) task.get(app.service));
        tick.start();
        tick.join();
    }

    private static ShadowNotificationManager statusBar() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void theHeartbeatBringsTheUsersMessageWhichOpensWithItsParts() throws Exception {
        TourTest.login();
        heartbeat();
        List<Notification> posted = statusBar().getAllNotifications();
        // The whole message comes as a single notification, however many parts it has.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(text(R.string.xl_notify_from), n.tickerText.toString());

        // send() fires the PendingIntent; Robolectric records the activity start instead of
        // showing it, and nextStarted reads that intent.
        n.contentIntent.send();
        Intent open = nextStarted();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the recorded intent, so it receives the same extras the
        // notification carried.
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertEquals(text(R.string.xl_notify_info), ((TextView) screen.findViewById(R.id.NavigateTitle)).getText().toString());
        LinearLayout rows = screen.findViewById(R.id.LV_RouteMain);
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each child of LV_RouteMain is one TextView per message part, in the order they are
            // shown.
            parts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("欢迎来到万宁！兴隆热带植物园今日九折。", "6月2日14:30日月湾冲浪节筹备会。"), parts);

        // The server hands each message once: the next tick brings nothing and posts nothing.
        heartbeat();
        // getAllNotifications counts every notification posted so far, so a count still at 1 means
        // the second tick added none.
        assertEquals(1, statusBar().getAllNotifications().size());
    }

    @Test
    public void withNoUserLoggedInTheHeartbeatPostsNothing() throws Exception {
        // No login precedes this tick, so no user ID is stored when the task runs.
        heartbeat();
        assertTrue(statusBar().getAllNotifications().isEmpty());
    }
}
