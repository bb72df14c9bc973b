/*
 * Books a room at a hotel from start to end: the first room's order button starts the booking
 * screen, whose dates are picked through date pickers, whose contact fields are checked before
 * sending, and whose confirmed result is handed back to the hotel screen. The booking screen is
 * not opened by Robolectric, so the test builds it from the intent the hotel screen started and
 * later delivers its result by hand. The new order must then appear in the order list with the
 * picked dates and total.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static android.tour.view.FoodDetailActivityTest.awaitDialog;
import static android.tour.view.OrderFormActivityTest.awaitRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.tour.struct.Info.TSOrder;
import android.tour.view.container.MenuContainerActivity;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookRoomActivityTest {
    /**
     * Opens the date picker of one date field, sets the date and confirms it; month is given from
     * 1 to 12 and lowered by one because DatePickerDialog counts months from 0. It returns once
     * the picker is dismissed, so the field shows the new date.
     */
    private static void pick(BookRoomActivity book, int field, int year, int month, int day) {
        click(book, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        await(() -> !picker.isShowing());
    }

    private static String shown(BookRoomActivity book, int id) {
        return ((TextView) book.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoomIsBookedForThePickedDatesOnceTheContactIsGiven() {
        MenuContainerActivity container = login();
        TravelDetailActivity hotel = Places.open(container, Places.hotelList(container), "Wanning Seaview Hotel");
        LinearLayout rooms = hotel.findViewById(R.id.hotel_rooms);
        // The rooms are added to this layout only once the server's reply has come; the hotel has
        // two.
        await(() -> rooms.getChildCount() == 2);
        rooms.getChildAt(0).findViewById(R.id.item_view_top).performClick();
        rooms.getChildAt(0).findViewById(R.id.room_order_btn).performClick();

        // The order button starts the booking screen for a result; this takes that intent so the
        // same one can be used when the result is handed back.
        Intent request = nextStarted();
        BookRoomActivity book = Robolectric.buildActivity(BookRoomActivity.class, request).setup().get();
        // An arrival on or after the departure moves the departure to the next day.
        pick(book, R.id.room_begin_time, 2030, 7, 1);
        assertEquals("2030-07-01", shown(book, R.id.room_begin_time));
        assertEquals("2030-07-02", shown(book, R.id.room_end_time));
        // From 1 to 4 July is 3 nights, and 1224.00 over 3 nights is 408.00 a night for this room.
        pick(book, R.id.room_end_time, 2030, 7, 4);
        assertEquals("3", shown(book, R.id.room_number_days));
        assertEquals("Total: ￥1224.00", shown(book, R.id.room_money_total));

        ((TextView) book.findViewById(R.id.contact_name)).setText(" ");
        click(book, R.id.Navigate04);
        awaitToast(text(R.string.contact_name_must_have));
        ((TextView) book.findViewById(R.id.contact_name)).setText("Li Lei");
        ((TextView) book.findViewById(R.id.contact_phone)).setText("");
        click(book, R.id.Navigate04);
        awaitToast(text(R.string.contact_phone_must_have));
        ((TextView) book.findViewById(R.id.contact_phone)).setText("13900000009");
        // With both contact fields given, the booking asks for confirmation in an alert dialog;
        // its positive button sends the order, after which the screen finishes.
        click(book, R.id.Navigate04);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(book::isFinishing);

        // Android hands the result back to the hotel screen that asked for it (through its group).
        shadowOf(hotel).receiveResult(request, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The hotel screen reports success in a dialog; its negative button leads to the order
        // list, which the container then shows.
        awaitDialog(R.string.order_success).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        OrderFormActivity orders = awaitScreen(container, OrderFormActivity.class);
        // Each order row carries its TSOrder as its tag, so the stored dates and sum are checked
        // rather than the row's text.
        TSOrder order = (TSOrder) awaitRow(orders, o -> o.OrderName.equals("Wanning Seaview Hotel Standard twin")).getTag();
        assertEquals("2030-07-01", order.arrivalDate);
        assertEquals("2030-07-04", order.departureDate);
        assertEquals(1224.0, order.SumPrice, 0.001);
    }
}
