/*
 * Covers ordering a dish from its detail screen. The quantity panel opens, is changed and
 * cancelled, and then is confirmed through a confirm dialog and a success dialog. The success
 * dialog leads to the order list holding the new order. A second test logs in as an account
 * without a pay password, where the order panel never opens, and finds a dish whose order button
 * is disabled. awaitDialog is shared with other tests.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static android.tour.view.CateActivityTest.awaitRows;
import static android.tour.view.CateActivityTest.leave;
import static android.tour.view.OrderFormActivityTest.awaitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.tour.struct.Info.TSOrder;
import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FoodDetailActivityTest {
    /**
     * Opens the food list, waits for the four dishes to load and opens the named one inside the
     * container.
     */
    private static FoodDetailActivity openDish(MenuContainerActivity container, String name) {
        click(container, R.id.menu_cater);
        CateActivity cate = awaitScreen(container, CateActivity.class);
        awaitRows(cate, "Xinglong coffee", "Coconut rice", "Hele crab", "Dongshan goat");
        Places.row(cate, name).performClick();
        return awaitScreen(container, FoodDetailActivity.class);
    }

    /** Waits for the shown dialog with this title. */
    static AlertDialog awaitDialog(int title) {
        // A one-element array lets the lambda store the dialog it checked, since a captured local
        // must be effectively final.
        Dialog[] shown = new Dialog[1];
        // Waits until the latest dialog is a showing AlertDialog whose title equals the string
        // resource; contentEquals is used because the title is a CharSequence.
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && shown[0].isShowing()
                && text(title).contentEquals(shadowOf((AlertDialog) shown[0]).getTitle()));
        return (AlertDialog) shown[0];
    }

    @Test
    public void aDishIsOrderedInTwoTapsAndGoPayOpensMyOrdersWithIt() {
        MenuContainerActivity container = login();
        FoodDetailActivity dish = openDish(container, "Hele crab");

        // The first tap only opens the quantity panel.
        click(dish, R.id.btn_order);
        assertTrue(dish.findViewById(R.id.rl_order).isShown());
        click(dish, R.id.btn_order_add);
        click(dish, R.id.btn_order_add);
        // Cancel puts the quantity back to one.
        click(dish, R.id.btn_order_cancel);
        click(dish, R.id.btn_order);
        // Reopening the panel after the cancel shows a quantity of 1.
        assertEquals("1", ((TextView) dish.findViewById(R.id.et_order_input)).getText().toString());
        click(dish, R.id.btn_order_add);
        click(dish, R.id.btn_order_add);
        click(dish, R.id.btn_order_sub);
        // From 1, two adds and one subtract give 2, and the total is 2 × 102.40 = 204.80.
        assertEquals("2", ((TextView) dish.findViewById(R.id.et_order_input)).getText().toString());
        assertEquals("Total: ￥204.80", ((TextView) dish.findViewById(R.id.tv_order_total)).getText().toString());

        // A tap while the panel is open submits the order and brings up the confirm dialog.
        click(dish, R.id.btn_order);
        awaitDialog(R.string.xl_app_confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog placed = awaitDialog(R.string.order_success);
        // Once the order is placed, the panel is hidden again.
        assertFalse(dish.findViewById(R.id.rl_order).isShown());
        // The success dialog's negative button leads to the order list.
        placed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        OrderFormActivity orders = awaitScreen(container, OrderFormActivity.class);
        // awaitRow waits for a list row whose tag is the order for this dish.
        TSOrder order = (TSOrder) awaitRow(orders, o -> o.OrderName.equals("Hele crab")).getTag();
        assertEquals(2, order.OrderNumber);
        assertEquals(204.8, order.SumPrice, 0.001);
        // The stored order has a quantity of 2, a sum of 204.8 and a pay status of 0.
        assertEquals(0, order.PayStatus);
        leave(container);
    }

    @Test
    public void withoutAPayPasswordNothingIsOrderedAndADishThatCannotBeOrderedSaysSo() {
        // The guide account has no pay password, so tapping the order button shows a toast instead
        // of the panel.
        MenuContainerActivity container = login("guide", "guide123");
        FoodDetailActivity dish = openDish(container, "Xinglong coffee");
        click(dish, R.id.btn_order);
        awaitToast(text(R.string.xl_must_hava_paypwd));
        assertFalse(dish.findViewById(R.id.rl_order).isShown());

        // Finishing the detail screen returns the container to the food list.
        dish.finish();
        CateActivity cate = awaitScreen(container, CateActivity.class);
        Places.row(cate, "Dongshan goat").performClick();
        FoodDetailActivity goat = awaitScreen(container, FoodDetailActivity.class);
        TextView order = goat.findViewById(R.id.btn_order);
        // This dish shows the can_not_order label and its button cannot be clicked.
        assertEquals(text(R.string.can_not_order), order.getText().toString());
        assertFalse(order.isClickable());
        leave(container);
    }
}
