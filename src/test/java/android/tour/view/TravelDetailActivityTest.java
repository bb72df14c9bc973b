/*
 * Exercises TravelDetailActivity for scenic spots and hotels, opened through the Places helper
 * from the spot or hotel list of a logged-in container. The tests read the detail, contact and
 * review tabs, page the reviews by scrolling, expand and book hotel rooms, and add and remove a
 * favourite. Several checks read the activity's own fields (mCommentListView, mCommentScrollView,
 * mIsLoading, roomsLayout, db) rather than only its views. The expected text is whatever the test
 * data served for these places, such as the price, phone and room names.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TravelDetailActivityTest {
    /**
     * Returns the text currently shown in the TextView with the given id; a view of another type
     * fails with a ClassCastException.
     */
    private static String shown(TravelDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpotShowsItsDetailsContactAndReviews() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Dongshan Ridge");
        assertEquals(text(R.string.xl_scene_details), shown(detail, R.id.NavigateTitle));
        assertEquals("Culture", shown(detail, R.id.scene_content));
        assertTrue(shown(detail, R.id.detail_instruction).contains("Old temples and rock carvings"));
        // The price is shown with a ￥ prefix and one decimal place, so 45 appears as ￥45.0.
        assertEquals("￥45.0", shown(detail, R.id.tv_food_price));
        assertEquals(text(R.string.no_discount), shown(detail, R.id.tv_discount2));
        // photo_num shows the count of photos as text; this spot has one.
        assertEquals("1", shown(detail, R.id.photo_num));

        // The contact tab fills its fields on the click, so they are read after it rather than
        // when the screen first opens.
        click(detail, R.id.contact);
        assertEquals("0898-62555003", shown(detail, R.id.phone_text));
        assertEquals("Dongshan Ridge, Wanning", shown(detail, R.id.location_text));
        assertEquals("07:30-17:30", shown(detail, R.id.time_text));

        click(detail, R.id.advisement);
        assertTrue(detail.findViewById(R.id.comment_scroll_view).isShown());
        // The total of 11 is the count of all reviews, followed by the unit string, although only
        // the first page is listed below.
        assertEquals("11" + text(R.string.xl_item), shown(detail, R.id.comment_sum));
        // The first page holds 10 of the 11 reviews.
        assertEquals(10, detail.mCommentListView.getChildCount());
    }

    @Test
    public void reviewsComeTenAPageAndTheNextWhenScrolledToTheEnd() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Dongshan Ridge");
        click(detail, R.id.advisement);
        assertEquals("Fine view from the top.", ((TextView) detail.mCommentListView.getChildAt(0).findViewById(R.id.content_text)).getText().toString());
        // Scrolling far past any real content height pins the scroll view at its end, which is
        // what asks for the next page.
        detail.mCommentScrollView.scrollTo(0, 100000);
        // The test waits for both the loading flag to clear and the 11th row to appear. With 11
        // reviews and 10 per page, the second page adds one row, so 10 + 1 = 11.
        await(() -> !detail.mIsLoading && detail.mCommentListView.getChildCount() == 11);
        // Index 10 is the row the second page appended, so its text proves the next page's review
        // was appended after the first page.
        assertEquals("Our guide knew every stone.", ((TextView) detail.mCommentListView.getChildAt(10).findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void aHotelListsItsRoomsAndOnlyBookableOnesCanBeBooked() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.hotelList(container), "Shimei Bay Resort");
        assertEquals(text(R.string.xl_hotel_details), shown(detail, R.id.NavigateTitle));
        // Hotel rooms are filled in after the screen opens, so the test polls until both room rows
        // are there.
        await(() -> detail.roomsLayout.getChildCount() == 2);
        // Places.texts joins the room_name texts of the rows with "|", in row order.
        assertEquals("Garden room|Family room", Places.texts(detail.roomsLayout, R.id.room_name));
        ViewGroup garden = (ViewGroup) detail.roomsLayout.getChildAt(0);
        ViewGroup family = (ViewGroup) detail.roomsLayout.getChildAt(1);

        // A tap on a room shows its particulars; a tap on another closes the first.
        garden.findViewById(R.id.item_view_top).performClick();
        assertEquals(View.VISIBLE, garden.findViewById(R.id.item_view_bottom).getVisibility());
        family.findViewById(R.id.item_view_top).performClick();
        assertEquals(View.GONE, garden.findViewById(R.id.item_view_bottom).getVisibility());
        assertEquals(View.VISIBLE, family.findViewById(R.id.item_view_bottom).getVisibility());

        family.findViewById(R.id.room_order_btn).performClick();
        // The family room cannot be booked: its button reads can_not_order and the click starts
        // nothing.
        assertEquals(text(R.string.can_not_order), ((TextView) family.findViewById(R.id.room_order_btn)).getText().toString());
        // getNextStartedActivity returns null when no activity was started since the last read,
        // which is how the refused booking is proven.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        garden.findViewById(R.id.room_order_btn).performClick();
        // The garden room's button starts BookRoomActivity, and its intent is taken from the
        // application's queue of started activities.
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookRoomActivity.class.getName(), book.getComponent().getClassName());
        // The room id travels as a String extra, and the price as a double within 0.001.
        assertEquals("1021", book.getStringExtra("roomId"));
        assertEquals(520.0, book.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aSpotThatTakesNoBookingsSaysSo() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Shenzhou Peninsula");
        assertEquals(text(R.string.can_not_order), shown(detail, R.id.btn_order));
        // The order button is made unclickable as well as relabelled, so a tap does nothing.
        assertFalse(detail.findViewById(R.id.btn_order).isClickable());
    }

    @Test
    public void aFavouriteIsAddedAndRemoved() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Shimei Bay");
        // The same button toggles: the first click adds the favourite, the second removes it, and
        // each shows its own toast.
        click(detail, R.id.detail_collect);
        assertEquals(text(R.string.xl_book_add), ShadowToast.getTextOfLatestToast());
        // The favourite is checked in the local database through the activity's db, not just
        // through the toast.
        assertTrue(detail.db.getFavoriteRecord(4, 3));
        click(detail, R.id.detail_collect);
        assertEquals(text(R.string.xl_book_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.db.getFavoriteRecord(4, 3));
    }
}
