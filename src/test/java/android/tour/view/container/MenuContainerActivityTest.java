/*
 * Tests navigation in MenuContainerActivity, which hosts the app's screens and keeps them in its
 * activityStack. Menu items replace what is shown and collapse the menu. A screen's own link
 * pushes a new screen onto the stack. Back pops the stack, goes home from a root other than home,
 * and offers to quit only at home. The back helper sends Back as a down and then an up key event
 * through dispatchKeyEvent, and dialogShown looks only at the most recent dialog.
 */
package android.tour.view.container;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.current;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.tour.view.CollectListView;
import android.tour.view.MoreActivity;
import android.tour.view.twobarcode.Main2BarCodeActivity;
import android.view.KeyEvent;
import android.view.View;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuContainerActivityTest {
    private static void back(MenuContainerActivity container) {
        // Sends a key-down and then a key-up for Back, as the real key would arrive, in case the
        // container acts on only one of them.
        container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        container.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        await(() -> true);
    }

    private static boolean dialogShown() {
        // getLatestDialog keeps returning a dialog after it is dismissed, so it must be both
        // non-null and showing to count as shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void menuItemsOpenTheirScreensInTheContainerAndClosingOrBackLeadsHome() {
        MenuContainerActivity container = login();
        awaitScreen(container, MainNewActivity.class);

        // The menu starts open; an item opens its screen in the container and closes the menu.
        click(container, R.id.menu_more);
        awaitScreen(container, MoreActivity.class);
        // After an item is picked the full menu (relate_level2) becomes gone and the mini bar
        // (relate_level1_mini) shows in its place.
        await(() -> container.findViewById(R.id.relate_level2).getVisibility() == View.GONE);
        assertTrue(container.findViewById(R.id.relate_level1_mini).isShown());

        // expand reopens the menu as relate_level3, from which another item can be picked.
        click(container, R.id.expand);
        assertTrue(container.findViewById(R.id.relate_level3).isShown());
        click(container, R.id.menu_map);
        awaitScreen(container, Main2BarCodeActivity.class);
        // A menu item leaves one entry on the stack: it replaces More rather than pushing on top
        // of it.
        assertEquals(1, container.activityStack.size());

        // Closing the open menu with its home button goes home.
        click(container, R.id.expand);
        click(container, R.id.home);
        awaitScreen(container, MainNewActivity.class);

        // A screen's own link opens on top in the container; Back goes back through the stack,
        // and at a root other than home it goes home.
        click(container, R.id.expand);
        click(container, R.id.menu_more);
        awaitScreen(container, MoreActivity.class);
        click(container, R.id.item_view_bookmark);
        awaitScreen(container, CollectListView.class);
        // The bookmark link from More is pushed on top, so the stack holds two entries.
        assertEquals(2, container.activityStack.size());
        back(container);
        awaitScreen(container, MoreActivity.class);
        // Back from the pushed screen pops it and leaves More as the only entry.
        assertEquals(1, container.activityStack.size());
        back(container);
        awaitScreen(container, MainNewActivity.class);
        // Back at a root other than home goes home without the quit dialog.
        assertFalse(dialogShown());
    }

    @Test
    public void backAtHomeOffersToQuit() {
        MenuContainerActivity container = login();
        awaitScreen(container, MainNewActivity.class);
        back(container);
        // At home, Back shows the quit dialog instead of leaving the screen.
        assertTrue(dialogShown());
        // Confirming would end the JVM (System.exit): cancel.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Cancelling closes the dialog and leaves home showing and the container running.
        await(() -> !dialogShown());
        assertTrue(current(container) instanceof MainNewActivity);
        assertFalse(container.isFinishing());
    }
}
