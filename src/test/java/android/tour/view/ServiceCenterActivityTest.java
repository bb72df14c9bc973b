/*
 * Robolectric tests for the service centre screen, which is reached from More and starts as its
 * own activity. Each test opens it through open, then sends a suggestion or a complaint, or pages
 * the Q&A list. look switches to the Q&A tab and waits for a full first page. A sent entry is
 * expected back as the first Q&A row, with the type label of its kind.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.tour.TourTest;
import android.tour.struct.Info.TSSuggest;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {
    /** Logs in and opens the service centre from More, where it opens on its own. */
    private static ServiceCenterActivity open() {
        MenuContainerActivity container = TourTest.login();
        click(container, R.id.menu_more);
        click(awaitScreen(container, MoreActivity.class), R.id.item_view_service_center);
        // The More screen starts the service centre as a new activity; the test builds it from
        // that intent itself.
        Intent next = nextStarted();
        assertEquals(ServiceCenterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ServiceCenterActivity.class, next).setup().get();
    }

    private static TextView input(ServiceCenterActivity screen) {
        return screen.findViewById(R.id.et_input);
    }

    /** Opens the Q&A tab (once the screen has loaded its first page) and waits for the page again. */
    private static LinearLayout look(ServiceCenterActivity screen) {
        LinearLayout list = screen.findViewById(R.id.ll_comment_list);
        await(() -> list.getChildCount() > 0);
        click(screen, R.id.btn_look);
        // The Q&A page holds at most 10 rows; with TSSuggest.Number at 23 the wait is for 10, and
        // the > 0 check keeps an empty list from passing.
        await(() -> list.getChildCount() == Math.min(TSSuggest.Number, 10) && list.getChildCount() > 0);
        return list;
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSuggestionIsSentAndComesBackAtTheTopOfTheQAList() {
        ServiceCenterActivity screen = open();
        assertEquals(text(R.string.xl_service_center), ((TextView) screen.findViewById(R.id.NavigateTitle)).getText().toString());
        // The text holds a newline and an ampersand, and nanoTime makes it unique, so the top row
        // can only be this post.
        String suggestion = "Buses to Riyue Bay & back?\nEvery hour would do. " + System.nanoTime();
        input(screen).setText(suggestion);
        // The counter shows the trimmed length out of 140; this text has no outer spaces, so the
        // trimmed and full lengths match.
        assertEquals(suggestion.trim().length() + "/140", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        click(screen, R.id.btn_service);
        awaitToast(text(R.string.service_commit_result_success));
        // A successful send clears the input.
        assertEquals("", input(screen).getText().toString());

        View top = look(screen).getChildAt(0);
        assertEquals(suggestion, shown(top, R.id.tv_question));
        // The type label shown for an entry sent from the suggestion tab.
        assertEquals("建议", shown(top, R.id.tv_type));
    }

    @Test
    public void aBlankEntryIsRefusedAndEachKindKeepsItsOwnDraft() {
        ServiceCenterActivity screen = open();
        // Spaces alone count as blank and are refused with a toast.
        input(screen).setText("   ");
        click(screen, R.id.btn_service);
        awaitToast(text(R.string.xl_inputcontent_ps));

        String complaint = "The taxi took the long way " + System.nanoTime();
        input(screen).setText("A suggestion draft");
        // Each kind keeps its own draft: switching to complaint shows its empty draft, and
        // switching back restores the suggestion draft.
        click(screen, R.id.btn_complain);
        assertEquals("", input(screen).getText().toString());
        input(screen).setText(complaint);
        click(screen, R.id.btn_suggest);
        assertEquals("A suggestion draft", input(screen).getText().toString());
        click(screen, R.id.btn_complain);
        assertEquals(complaint, input(screen).getText().toString());
        // Send posts the draft of the kind now selected, which here is the complaint.
        click(screen, R.id.btn_service);
        awaitToast(text(R.string.service_commit_result_success));

        View top = look(screen).getChildAt(0);
        assertEquals(complaint, shown(top, R.id.tv_question));
        assertEquals("投诉", shown(top, R.id.tv_type));
    }

    @Test
    public void theQAListShowsTenAndTheNextPageOnScrollingToTheBottom() {
        ServiceCenterActivity screen = open();
        LinearLayout list = look(screen);
        int sum = TSSuggest.Number;
        assertTrue(sum > 10);
        // The sum label shows the total count followed by the item suffix.
        assertEquals(sum + text(R.string.xl_item), ((TextView) screen.findViewById(R.id.comment_sum)).getText().toString());
        assertEquals(10, list.getChildCount());

        LazyScrollView scroll = screen.findViewById(R.id.comment_scroll_view);
        // Scrolling by the list's height reaches the bottom, which loads the next page; with 23 in
        // all, the wait is for 20 rows.
        scroll.scrollTo(0, list.getHeight());
        await(() -> list.getChildCount() == Math.min(sum, 20) && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_question) != null);
    }
}
