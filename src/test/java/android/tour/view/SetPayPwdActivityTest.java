/*
 * Robolectric test of setting, then changing, a pay password. A new account is registered through
 * the server's user URL, so no seeded user is changed; the test then logs in and opens the
 * pay-password screen from More. The first visit asks for the login password, and each bad field
 * is tried in turn against its toast. A second visit asks for the old pay password instead. Saved
 * values are read back from BaseActivity.jsonAnalysis once the screen finishes.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.tour.com.UrlSource;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPayPwdActivityTest {
    private static SetPayPwdActivity open(MenuContainerActivity container) {
        click(container, R.id.item_view_pay_pwd);
        Intent next = nextStarted();
        assertEquals(SetPayPwdActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SetPayPwdActivity.class, next).setup().get();
    }

    private static void type(SetPayPwdActivity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String saveGives(SetPayPwdActivity page) {
        // The toast is reset first, so the toast read afterwards is the one from this click, or
        // null if it showed none.
        ShadowToast.reset();
        page.findViewById(R.id.Navigate04).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewUserSetsAPayPasswordWithTheLoginPasswordThenChangesItWithTheOldOne() throws Exception {
        // A fresh account, so the seeded users keep their pay passwords.
        String account = "pay" + System.nanoTime() % 1000000000L;
        try (InputStream in = new URL(new UrlSource().getUserLoginUrl("Payer", account, "login1",
                "13900000000", "payer@example.com")).openStream()) {
            // Reading the whole response makes sure the registration has finished before the
            // login.
            in.readAllBytes();
        }
        MenuContainerActivity container = login(account, "login1");
        click(container, R.id.menu_more);
        awaitScreen(container, MoreActivity.class);

        SetPayPwdActivity page = open(container);
        // An account with no pay password yet sees the login-password field, not the
        // old-pay-password one.
        assertTrue(page.findViewById(R.id.login_layout).isShown());
        assertFalse(page.findViewById(R.id.old_paypwd_layout).isShown());
        type(page, R.id.login_pwd, "wrong1");
        assertEquals(text(R.string.xl_loginpwd_error), saveGives(page));
        type(page, R.id.login_pwd, "login1");
        type(page, R.id.user_pay_limit, "");
        assertEquals(text(R.string.xl_paylimit_inval), saveGives(page));
        type(page, R.id.user_pay_limit, "300");
        type(page, R.id.new_paypwd, "12345");
        // Five digits are refused and six are accepted below, so the pay password needs at least
        // six characters.
        assertEquals(text(R.string.xl_paypwd_inval), saveGives(page));
        type(page, R.id.new_paypwd, "123456");
        type(page, R.id.new_paypwd_again, "123457");
        assertEquals(text(R.string.xl_pwd_not_match), saveGives(page));
        type(page, R.id.new_paypwd_again, "123456");
        // Once all fields pass, saving finishes the screen, and the toast confirms it.
        page.findViewById(R.id.Navigate04).performClick();
        await(page::isFinishing);
        assertEquals(text(R.string.xl_paypwd_success), ShadowToast.getTextOfLatestToast());
        // The saved user info updates asynchronously, so the test waits for the new pay password
        // and then checks the limit of 300.
        await(() -> "123456".equals(BaseActivity.jsonAnalysis.getUserInfo().payPwd));
        assertEquals(300, BaseActivity.jsonAnalysis.getUserInfo().payLimit);

        SetPayPwdActivity again = open(container);
        // On a second visit the login-password section is hidden and the stored limit is filled
        // in.
        assertFalse(again.findViewById(R.id.login_layout).isShown());
        assertEquals("300", ((TextView) again.findViewById(R.id.user_pay_limit)).getText().toString());
        type(again, R.id.old_paypwd, "login1");
        // The login password is not accepted as the old pay password.
        assertEquals(text(R.string.xl_old_paypwd_error), saveGives(again));
        type(again, R.id.old_paypwd, "123456");
        // A new pay password with letters and a plus sign is accepted, provided both entries
        // match.
        type(again, R.id.new_paypwd, "pay+123");
        type(again, R.id.new_paypwd_again, "pay+123");
        again.findViewById(R.id.Navigate04).performClick();
        await(again::isFinishing);
        await(() -> "pay+123".equals(BaseActivity.jsonAnalysis.getUserInfo().payPwd));
    }
}
