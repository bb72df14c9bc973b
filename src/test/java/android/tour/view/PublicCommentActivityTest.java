/*
 * Robolectric tests for the spot review screen. The first test posts a review from a spot's detail
 * screen and checks that the review comes back as the new last row of that spot's comment list.
 * The other two tests open the screen on its own and send it without a logged-in user, then with
 * blank text. In those two, the login screen is built first and only for its side effect on the
 * local database; each send is refused with a toast and the screen stays open.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.userlogin.UserLoginActivity;
import android.widget.RatingBar;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicCommentActivityTest {
    /** The review screen as the detail screen opens it (standalone), for spot 3. */
    private static PublicCommentActivity open() {
        // Class, id and Name are the extras this screen reads; spot 3 is named so its title
        // matches.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicCommentActivity.class)
                .putExtra("Class", 4).putExtra("id", 3).putExtra("Name", "Shimei Bay");
        return Robolectric.buildActivity(PublicCommentActivity.class, intent).setup().get();
    }

    @Test
    public void aPostedReviewIsListedBackOnTheSpot() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Xinglong Tropical Garden");
        click(detail, R.id.advisement);
        // The row count is taken only after the advisement view is clicked, and the later wait
        // expects exactly one more row than this.
        int before = detail.mCommentListView.getChildCount();
        click(detail, R.id.detail_comment);
        // nextStarted returns the intent the detail screen fired, which the test then builds into
        // an activity by hand, since Robolectric does not launch it.
        Intent intent = nextStarted();
        assertEquals(PublicCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The review screen opens over the container, which pauses until it is closed.
        new Instrumentation().callActivityOnPause(container);
        PublicCommentActivity screen = Robolectric.buildActivity(PublicCommentActivity.class, intent).setup().get();
        // nanoTime makes the text unique, so the row matched at the end can only be the one this
        // run posted.
        String review = "Great coffee " + System.nanoTime();
        ((TextView) screen.findViewById(R.id.ET_Comment)).setText(review);
        ((RatingBar) screen.findViewById(R.id.RB_pop)).setRating(4.5f);
        TourTest.click(screen, R.id.Navigate04);
        awaitToast(text(R.string.xl_comment_success));
        // A successful post both shows the success toast and finishes the review screen.
        assertTrue(screen.isFinishing());

        // Resuming the container is the step after which the detail screen's list is awaited to
        // grow; the wait also needs loading to have stopped, so a half-filled list is not read.
        new Instrumentation().callActivityOnResume(container);
        await(() -> !detail.mIsLoading && detail.mCommentListView.getChildCount() == before + 1);
        TextView last = detail.mCommentListView.getChildAt(before).findViewById(R.id.content_text);
        assertEquals(review, last.getText().toString());
    }

    @Test
    public void withoutALoggedInUserTheReviewIsNotSent() {
        // The app starts at the login screen, which sets up the local database.
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        PublicCommentActivity screen = open();
        ((TextView) screen.findViewById(R.id.ET_Comment)).setText("Clear water");
        TourTest.click(screen, R.id.Navigate04);
        // No stored user id: the refusal toast asks for login, and isFinishing stays false.
        assertEquals(text(R.string.xl_login_waiting), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aBlankReviewIsRefusedAndSendStaysAvailable() {
        Robolectric.buildActivity(UserLoginActivity.class).setup();
        // Logged in earlier: the container stored the user's id.
        RuntimeEnvironment.getApplication().getSharedPreferences("userid", 0).edit().putString("userid", "1001").commit();
        PublicCommentActivity screen = open();
        ((TextView) screen.findViewById(R.id.ET_Comment)).setText("   ");
        TourTest.click(screen, R.id.Navigate04);
        assertEquals(text(R.string.xl_comment_input), ShadowToast.getTextOfLatestToast());
        // A refused blank send leaves the send button clickable for another try.
        assertTrue(screen.findViewById(R.id.Navigate04).isClickable());
        assertEquals("3", ((TextView) screen.findViewById(R.id.content_num)).getText().toString());
    }
}
