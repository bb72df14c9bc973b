/*
 * Tests the "my orders" screen. It first lists unpaid orders. btn_bill switches to paid bills with
 * their total. Pay and refund only report through a toast that they are unavailable. A paid row
 * opens OrderInfoActivity. A cancelled order leaves the list. row and awaitRow locate rows by the
 * TSOrder in their tag, and confirm presses a button and accepts its dialog. The second test first
 * places an order on the server through UrlSource.DoOrder, so it has one of the user's own to
 * cancel.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.tour.com.UrlSource;
import android.tour.struct.Info.TSOrder;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.function.Predicate;
import melvovo.tour.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderFormActivityTest {
    /** The order row (bill_list_item, tagged with its order) that matches, null if none is shown. */
    static View row(OrderFormActivity orders, Predicate<TSOrder> which) {
        // Children whose tag is not a TSOrder are skipped, so only order rows are matched; the
        // first match is returned.
        LinearLayout list = orders.findViewById(R.id.scene_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getTag() instanceof TSOrder && which.test((TSOrder) row.getTag())) {
                return row;
            }
        }
        return null;
    }

    static View awaitRow(OrderFormActivity orders, Predicate<TSOrder> which) {
        // A lambda may only capture effectively final locals, so a one-element array carries out
        // the row the await condition finds.
        View[] found = new View[1];
        await(() -> (found[0] = row(orders, which)) != null);
        return found[0];
    }

    private static void confirm(View button) {
        // The click is expected to show the confirmation dialog at once; the positive button
        // accepts it.
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myOrdersListOrdersAndBillsAndShowTheBillingAnswersToPayAndRefund() {
        MenuContainerActivity container = login();
        click(container, R.id.menu_bill);
        OrderFormActivity orders = awaitScreen(container, OrderFormActivity.class);
        // Order 201305090001 is unpaid and 201305100002 is paid, so only the first may appear in
        // this list.
        View unpaid = awaitRow(orders, o -> o.OrderNo.equals("201305090001"));
        assertEquals(text(R.string.bill_unpaid), ((TextView) unpaid.findViewById(R.id.tv_order_status)).getText().toString());
        assertTrue(unpaid.findViewById(R.id.ll_cancel).isShown());
        assertFalse(unpaid.findViewById(R.id.ll_refund).isShown());
        assertNull(row(orders, o -> o.OrderNo.equals("201305100002")));

        confirm(unpaid.findViewById(R.id.ll_pay));
        // Payment changes nothing; the same row view is checked again to show it still reads
        // unpaid.
        awaitToast("Online payment is not available; the order stays unpaid");
        assertEquals(text(R.string.bill_unpaid), ((TextView) unpaid.findViewById(R.id.tv_order_status)).getText().toString());

        // btn_bill switches the list to paid orders; awaitRow waits for the reload, after which
        // the unpaid order must be gone.
        click(orders, R.id.btn_bill);
        View paid = awaitRow(orders, o -> o.OrderNo.equals("201305100002"));
        assertNull(row(orders, o -> o.OrderNo.equals("201305090001")));
        // The total is shown with the "Paid total: " prefix and a yuan sign with two decimals.
        assertEquals("Paid total: ￥61.20", ((TextView) orders.findViewById(R.id.tv_total)).getText().toString());
        assertFalse(paid.findViewById(R.id.ll_pay).isShown());
        confirm(paid.findViewById(R.id.ll_refund));
        awaitToast("Online refunds are not available; the order stays paid");

        paid.performClick();
        OrderInfoActivity info = awaitScreen(container, OrderInfoActivity.class);
        TextView no = info.findViewById(R.id.orderinfo_no);
        // The detail fields are filled after the screen opens; the order number is awaited before
        // the other fields are read.
        await(() -> no.getText().toString().equals("201305100002"));
        assertEquals("兴隆咖啡豆", ((TextView) info.findViewById(R.id.orderinfo_name)).getText().toString());
        assertEquals("￥61.20", ((TextView) info.findViewById(R.id.orderinfo_sumprice)).getText().toString());
        assertEquals(text(R.string.xl_order_paytype3), ((TextView) info.findViewById(R.id.orderinfo_pay_type)).getText().toString());
    }

    @Test
    public void anUnpaidOrderIsCancelledAndLeavesTheList() throws Exception {
        // An order of tester's own, placed on the server the way the detail screens place one.
        HashMap<String, String> params = new HashMap<>();
        // User "1001" is the ID the other tests expect login() to store, so the order lands in the
        // list that login() opens. This item and a count of 3 give the "Coconut candy" row checked
        // below.
        params.put("userID", "1001");
        params.put("itemType", "6");
        params.put("itemID", "2");
        params.put("itemParentID", "1");
        params.put("count", "3");
        String no;
        // DoOrder returns the request URL. Its response is JSON holding the new OrderNo, read as
        // UTF-8, and try-with-resources closes the stream.
        try (InputStream in = new URL(new UrlSource().DoOrder(params)).openStream()) {
            no = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("OrderNo");
        }

        MenuContainerActivity container = login();
        click(container, R.id.menu_bill);
        OrderFormActivity orders = awaitScreen(container, OrderFormActivity.class);
        View row = awaitRow(orders, o -> o.OrderNo.equals(no));
        assertEquals("Coconut candy", ((TextView) row.findViewById(R.id.tv_bill_name)).getText().toString());
        confirm(row.findViewById(R.id.ll_cancel));
        awaitToast("Order cancelled");
        // The fixture order 201305090001 showing again marks the refreshed list; only then is the
        // cancelled order's absence checked.
        await(() -> row(orders, o -> o.OrderNo.equals("201305090001")) != null);
        assertNull(row(orders, o -> o.OrderNo.equals(no)));
    }
}
