/*
 * Logs in, opens one spot's detail page from the spot list and taps its video button, then checks
 * the player screen's media list and that tapping the list item starts a view intent for a video
 * file.
 */
package android.tour.view;

import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.tour.view.container.MenuContainerActivity;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerVideoActivityTest {
    @Test
    public void aVideoOfTheSpotPlaysInTheSystemPlayer() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Xinglong Tropical Garden");
        click(detail, R.id.video);
        PlayerVideoActivity videos = awaitScreen(container, PlayerVideoActivity.class);
        // The item texts that Places.texts reads from the media list must equal this one title.
        assertEquals("Xinglong guide video", Places.texts(videos.findViewById(R.id.media_list_view), R.id.item_text));

        click(videos, R.id.item_view);
        // The assertions below run on the intent that nextStarted returns after the item tap.
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // Only the end of the data URI is checked, so the directory before the file name is left
        // open.
        assertTrue(play.getDataString().endsWith("/files/clip.mp4"));
    }
}
