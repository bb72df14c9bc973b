/*
 * Drives the login screen against the app's server. Each test builds a fresh login activity, fills
 * the user-name and password fields, clicks the login button and then checks the outcome. A
 * successful login is checked in three places: the next started intent (the menu container, with a
 * user id extra), the preferences read back after Load, and the user info parsed into
 * BaseActivity.jsonAnalysis. A refused login is checked by the latest toast and by no activity
 * having been started.
 */
package android.tour.view.userlogin;

import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.settle;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.tour.com.TourApplication;
import android.tour.view.BaseActivity;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    /**
     * Returns the activity so that a test can change a field and click again on the same screen.
     * settle() is called before the activity is built, and the click happens inside, so callers
     * only inspect results.
     */
    private UserLoginActivity logIn(String user, String password) {
        settle();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_userpsd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void aSeededUserLogsInAndTheAccountIsStored() {
        // "tester" with password "123456" is a seeded account; the asserts below expect the server
        // to answer its user id as "1001".
        logIn("tester", "123456");
        Intent next = nextStarted();
        assertEquals(MenuContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("userid"));
        // Load is called before the getters so that they reflect what the login saved into the
        // static preferences.
        TourApplication.s_preferences.Load();
        assertEquals("tester", TourApplication.s_preferences.getUsername());
        assertEquals("123456", TourApplication.s_preferences.getUserpsd());
        assertEquals("1001", TourApplication.s_preferences.getUserID());
        assertEquals("13800000001", BaseActivity.jsonAnalysis.getUserInfo().telephone);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        logIn("tester", "wrong1");
        awaitToast("Wrong user name or password");
        // A rejected login must start no screen, so the application's queue of started activities
        // is empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aBlankFieldOrNoNetworkIsRefusedBeforeAsking() {
        // A password of a single space counts as blank. The toast is read right after the click
        // without waiting, so the refusal must happen before any request.
        UserLoginActivity login = logIn("tester", " ");
        assertEquals(text(R.string.xl_no_blank), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the mobile network as disconnected through the ConnectivityManager shadow. With a
        // valid password typed next, the following click fails on the network check instead of the
        // blank check.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        ((TextView) login.findViewById(R.id.et_userpsd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(text(R.string.xl_check_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
