/*
 * Robolectric test of the shopping list after login: searching by keyword, clearing the search,
 * sorting, and opening a product to see its price and shop. It reuses awaitRows and leave from
 * CateActivityTest, which wait for the named rows in order and leave the screen at the end.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static android.tour.view.CateActivityTest.awaitRows;
import static android.tour.view.CateActivityTest.leave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.tour.view.container.MenuContainerActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {
    @Test
    public void productsAreListedSearchedAndSortedAndAProductShowsItsShop() {
        MenuContainerActivity container = login();
        click(container, R.id.menu_shopping);
        ShoppingActivity shopping = awaitScreen(container, ShoppingActivity.class);
        // A fresh list shows all three products in this order.
        awaitRows(shopping, "Xinglong coffee beans", "Coconut candy", "Agarwood bracelet");

        ((TextView) shopping.findViewById(R.id.search_keyword)).setText("xinglong");
        // The keyword search is case-insensitive: "xinglong" keeps two of the three products.
        awaitRows(shopping, "Xinglong coffee beans", "Agarwood bracelet");
        ((TextView) shopping.findViewById(R.id.search_keyword)).setText("");
        // Clearing the keyword brings back the full list in its first order.
        awaitRows(shopping, "Xinglong coffee beans", "Coconut candy", "Agarwood bracelet");
        click(shopping, R.id.btn_sort);
        click(shopping, R.id.order1);
        // The first sort option moves the candy to the top.
        awaitRows(shopping, "Coconut candy", "Xinglong coffee beans", "Agarwood bracelet");

        Places.row(shopping, "Agarwood bracelet").performClick();
        ShoppingDetailActivity product = awaitScreen(container, ShoppingDetailActivity.class);
        // The price line carries the prefix and the currency sign as shown.
        assertEquals("Now ￥239.20", ((TextView) product.findViewById(R.id.tv_food_price)).getText().toString());
        TextView order = product.findViewById(R.id.btn_order);
        assertEquals(text(R.string.can_not_order), order.getText().toString());
        // For this product the order button shows the cannot-order text and is not clickable.
        assertFalse(order.isClickable());

        click(product, R.id.btn_store);
        TextView shop = product.findViewById(R.id.tv_store_name);
        // The shop is fetched after the tap, so the test waits for its name before reading the
        // address.
        await(() -> shop.getText().toString().equals("Xinglong Market"));
        assertEquals("Xinglong, Wanning", ((TextView) product.findViewById(R.id.tv_store_address)).getText().toString());
        leave(container);
    }
}
