/*
 * Tests the "more" screen inside the menu container. Logging out asks for confirmation, finishes
 * the container and opens the login screen. It also empties the stored user ID but keeps the
 * username. Choosing the right hand, then the text style, rebuilds the menu and stores "right" and
 * "text"; the rebuilt menu still opens screens. openMore taps menu_more and waits until
 * MoreActivity is the shown screen.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.find;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.tour.com.TourApplication;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.tour.view.userlogin.UserLoginActivity;
import android.view.View;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private static MoreActivity openMore(MenuContainerActivity container) {
        click(container, R.id.menu_more);
        return awaitScreen(container, MoreActivity.class);
    }

    @Test
    public void loggingOutClosesTheContainerAndOpensTheLogin() {
        MenuContainerActivity container = login();
        openMore(container);
        click(container, R.id.bt_logout);
        // The logout confirmation is expected to be the last dialog shown after the click.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // In this dialog the negative button is the one that confirms logout; the test depends on
        // that button assignment.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Finishing happens after the click returns, so the check is polled.
        await(container::isFinishing);
        Intent next = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        TourApplication.s_preferences.Load();
        // The user ID is emptied while the username stays "tester".
        assertEquals("", TourApplication.s_preferences.getUserID());
        assertEquals("tester", TourApplication.s_preferences.getUsername());
    }

    @Test
    public void theHandAndStyleChoicesRebuildTheMenu() {
        MenuContainerActivity container = login();
        // Searching from the decor view finds menu views wherever the container attaches them;
        // find returns null when a view is absent, which the checks below use.
        View root = container.getWindow().getDecorView();
        assertNotNull(find(root, R.id.ll_control_left));
        openMore(container);

        click(container, R.id.right);
        // The menu is rebuilt after the click. The right-hand bar appearing is the signal to
        // continue, and the left-hand bar must then be gone.
        await(() -> find(root, R.id.ll_control_right) != null);
        assertNull(find(root, R.id.ll_control_left));
        assertTrue(container.findViewById(R.id.relate_level1_mini).isShown());
        TourApplication.s_preferences.Load();
        assertEquals("right", TourApplication.s_preferences.getHand());

        // The style change collapses the menu, so expand is tapped before menu_viewspot can be
        // found.
        click(container, R.id.text_icon);
        click(container, R.id.expand);
        TextView item = (TextView) find(root, R.id.menu_viewspot);
        // Index 1 of getCompoundDrawables() is the top drawable; the text style drops the icon
        // there.
        assertNull(item.getCompoundDrawables()[1]);
        assertNotNull(find(root, R.id.ll_control_right));
        TourApplication.s_preferences.Load();
        assertEquals("text", TourApplication.s_preferences.getIconType());

        // The rebuilt menu still opens screens.
        click(container, R.id.menu_map);
        awaitScreen(container, Main2BarCodeActivity.class);
    }
}
