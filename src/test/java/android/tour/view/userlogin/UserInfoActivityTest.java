/*
 * Tests the account screen, which fetches the logged-in user's profile from the server. In the
 * first test it is reached from More and built from the intent the container starts, and the name,
 * company, phone and balance come from the server. In the second test the saved user id is
 * switched to one the server does not know, and the screen shows the fetch-failure toast and
 * leaves the name empty.
 */
package android.tour.view.userlogin;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.tour.com.TourApplication;
import android.tour.view.MoreActivity;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Reads the text shown by the TextView with the given id on the account screen.
     */
    private static String shown(UserInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsTheProfileFromTheServer() {
        MenuContainerActivity container = login();
        click(container, R.id.menu_more);
        awaitScreen(container, MoreActivity.class);
        click(container, R.id.item_view_useraccount);
        // The account entry starts UserInfoActivity as a separate activity outside the container,
        // so it is built from that intent.
        Intent next = nextStarted();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
        // The fields stay empty until the server's reply arrives, so the test polls for a name.
        await(() -> !shown(info, R.id.tv_name).isEmpty());
        assertEquals("测试用户", shown(info, R.id.tv_name));
        assertEquals("万宁旅行社", shown(info, R.id.tv_company));
        assertEquals("13800000001", shown(info, R.id.tv_telephone));
        // The balance is shown as a decimal number, so 500 appears as "500.0".
        assertEquals("500.0", shown(info, R.id.tv_balance));
    }

    @Test
    public void anUnknownUserGetsTheFetchFailure() {
        login(); // the app's screens are bound to its service
        // The user id is replaced and saved before the screen is built, so the fetch asks for a
        // user the server has no record of.
        TourApplication.s_preferences.SetUserID("999999");
        TourApplication.s_preferences.Save();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        awaitToast(text(R.string.xl_fetch_fail));
        // After the failure the name field is left empty.
        assertEquals("", shown(info, R.id.tv_name));
    }
}
