/*
 * Checks the two ways the tab screen (MainActivity) is reopened: the app restart scheduled through
 * AlarmManager, and the home page's title entry. Each yields an intent that opens the favourites
 * tab, lets every tab host its screen, and keeps the stored user ID "1001". Both tests hand their
 * captured intent to assertTabsOpen. It builds the activity with Robolectric, drains the main
 * looper after each step, and destroys the activity at the end.
 */
package android.tour.view;

import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.tour.com.TourApplication;
import android.tour.view.userlogin.UserInfoActivity;
import android.widget.TabHost;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order must follow the tab widget's children. assertTabsOpen clicks child i, then expects
     * tab index i and an instance of TABS[i], so reordering either side breaks the loop.
     */
    private static final Class<?>[] TABS = {
        MapViewActivity.class, WeiboShareActivity.class, CollectListView.class, UserInfoActivity.class };

    /** Starts the tab screen and checks that it shows the favourites, then that each tab opens its screen. */
    private static void assertTabsOpen(Intent intent) {
        // setup() takes the activity through create, start and resume with the captured intent, so
        // extras such as "reopen" reach it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity tabs = controller.get();
        // Tab switches and content loading are posted to the main thread; idling the looper runs
        // them before the current tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        TabHost host = tabs.getTabHost();
        // Whatever intent started it, the screen is expected to open on the tab tagged
        // "collection", hosted by CollectListView (position 2 in TABS).
        assertEquals("collection", host.getCurrentTabTag());
        assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof CollectListView);
        for (int i = 0; i < TABS.length; i++) {
            // Clicking by position goes through the widget's own listeners, as a user's tap would,
            // rather than calling setCurrentTab.
            host.getTabWidget().getChildTabViewAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, host.getCurrentTab());
            assertTrue(TABS[i].isInstance(tabs.getLocalActivityManager().getCurrentActivity()));
        }
        // Closing the tabs ends the map tab's picture thread, which would go on into the next tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRestartOpensTheTabsForTheLoggedInUser() {
        // A user must be stored before the restart so the end of the test can show it survived.
        login();
        TourApplication app = (TourApplication) RuntimeEnvironment.getApplication();
        // Under Robolectric the process is not really killed; ShadowProcess only records the kill,
        // so the test can continue and inspect the alarm.
        app.RestartApp();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        AlarmManager alarms = (AlarmManager) TourApplication.GetAppContext().getSystemService(Context.ALARM_SERVICE);
        // The restart is expected to be an alarm whose PendingIntent carries the launch intent;
        // getSavedIntent returns the intent the alarm would fire.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Passing that intent to assertTabsOpen stands in for the alarm going off after the
        // process died.
        assertTabsOpen(restart);
        // Load() is called before reading, so the user ID checked is what preferences hold after
        // the tabs ran, not a value read before them.
        TourApplication.s_preferences.Load();
        assertEquals("1001", TourApplication.s_preferences.getUserID());
    }

    @Test
    public void theHomePageReopensTheTabsKeepingTheStoredUser() {
        // login() returns the menu container, and the home page entry is found by the text of
        // title_activity_main.
        clickText(login(), text(R.string.title_activity_main));
        Intent reopen = nextStarted();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        // The default false makes a missing "reopen" extra fail the check.
        assertTrue(reopen.getBooleanExtra("reopen", false));

        assertTabsOpen(reopen);
        TourApplication.s_preferences.Load();
        assertEquals("1001", TourApplication.s_preferences.getUserID());
    }
}
