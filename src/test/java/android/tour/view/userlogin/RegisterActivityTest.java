/*
 * Drives registration from the login screen: a new account is registered, activated through the
 * dialog, and then used to log in. The form's checks are run one at a time, each fixing the fault
 * reported before, until an existing account is refused. Activities are built with Robolectric
 * from the intents the previous screen started, because nothing starts them on its own. The toast
 * text of each failed save is compared with the app's own string resources.
 */
package android.tour.view.userlogin;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.settle;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static RegisterActivity openFromLogin() {
        // settle runs before the login screen is built, so that screen starts from a settled
        // state.
        settle();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The register button only starts an intent; nextStarted hands it over so RegisterActivity
        // can be built with the same extras.
        login.findViewById(R.id.bt_reg).performClick();
        Intent next = nextStarted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /**
     * Sets all six fields each time, so a value from an earlier step never carries into the next
     * check.
     */
    private static void fill(RegisterActivity reg, String name, String account, String pwd, String confirm,
            String phone, String email) {
        ((TextView) reg.findViewById(R.id.name)).setText(name);
        ((TextView) reg.findViewById(R.id.account)).setText(account);
        ((TextView) reg.findViewById(R.id.pwd)).setText(pwd);
        ((TextView) reg.findViewById(R.id.confirm_pwd)).setText(confirm);
        ((TextView) reg.findViewById(R.id.phone)).setText(phone);
        ((TextView) reg.findViewById(R.id.email)).setText(email);
    }

    /**
     * Resetting the toasts first means the latest toast can only come from this save click; if the
     * click shows no toast the result is null.
     */
    private static String saveGives(RegisterActivity reg) {
        ShadowToast.reset();
        reg.findViewById(R.id.Navigate04).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewAccountIsRegisteredThenLogsIn() {
        RegisterActivity reg = openFromLogin();
        // A nanoTime suffix below one billion gives each run a new account name, such as "new"
        // followed by up to nine digits, so a rerun does not hit an account made before.
        String account = "new" + System.nanoTime() % 1000000000L;
        fill(reg, "Alice", account, "secret1", "secret1", "13912345678", "alice@example.com");
        reg.findViewById(R.id.Navigate04).performClick();
        // A successful save shows the activation dialog; the test waits until it is both present
        // and showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog activate = (AlertDialog) ShadowDialog.getLatestDialog();
        activate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button closes the form, and the test waits until the activity is finishing.
        await(reg::isFinishing);

        // Logging in with the new name and password proves the account was really created.
        login(account, "secret1");
    }

    @Test
    public void theFormIsCheckedInOrderAndAnExistingAccountIsRefused() {
        RegisterActivity reg = openFromLogin();
        fill(reg, "", "", "", "", "", "");
        // Each step leaves exactly one fault, showing the order of the checks. An empty name fails
        // first, and "bob12", five characters, is too short for an account.
        assertEquals(text(R.string.xl_user_name) + text(R.string.xl_can_not_empty), saveGives(reg));
        fill(reg, "Bob", "bob12", "", "", "", "");
        assertEquals(text(R.string.xl_username) + text(R.string.xl_mini_lenth), saveGives(reg));
        fill(reg, "Bob", "tester", "12345", "", "", "");
        // "12345" is too short for a password, and the same five characters in the confirmation
        // give its own length message.
        assertEquals(text(R.string.xl_userpsd) + text(R.string.xl_mini_lenth), saveGives(reg));
        fill(reg, "Bob", "tester", "123456", "12345", "", "");
        assertEquals(text(R.string.xl_pwd_input_confirm) + text(R.string.xl_mini_lenth), saveGives(reg));
        fill(reg, "Bob", "tester", "123456", "654321", "23912345678", "");
        // A phone starting with 2 is refused before the passwords are compared. Only once
        // "13912345678" passes does the mismatch of 123456 and 654321 show up.
        assertEquals(text(R.string.xl_user_cellphone) + text(R.string.xl_phone_not_applicable), saveGives(reg));
        fill(reg, "Bob", "tester", "123456", "654321", "13912345678", "");
        assertEquals(text(R.string.xl_pwd_not_match), saveGives(reg));
        fill(reg, "Bob", "tester", "123456", "123456", "13912345678", "bob@");
        // "bob@" fails the email check, which comes last.
        assertEquals(text(R.string.xl_email_not_applicable), saveGives(reg));

        // Account and password fields take letters, digits and underscores only, 20 at most.
        ((TextView) reg.findViewById(R.id.account)).setText("bob smith");
        // A value with a space is dropped whole, leaving the field empty rather than keeping the
        // allowed characters.
        assertEquals("", ((TextView) reg.findViewById(R.id.account)).getText().toString());
        ((TextView) reg.findViewById(R.id.account)).setText("abcdefghijklmnopqrstuvwxyz");
        // The 26 letters of the alphabet are cut to their first 20.
        assertEquals(20, ((TextView) reg.findViewById(R.id.account)).getText().length());

        fill(reg, "Bob", "tester", "123456", "123456", "13912345678", "bob@example.com");
        reg.findViewById(R.id.Navigate04).performClick();
        // With every field valid, "tester", an account that already exists, is refused with
        // xl_reg_1 and the form stays open.
        awaitToast(text(R.string.xl_reg_1));
        assertTrue(!reg.isFinishing());
    }
}
