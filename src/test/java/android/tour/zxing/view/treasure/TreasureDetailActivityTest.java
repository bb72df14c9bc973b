/*
 * Robolectric test of the treasure detail screen, opened by tapping the first treasure tile of map
 * 1. It checks the name, the info text, the photo and video counts, and the mini image. It then
 * checks that the photo and video areas start their viewers with lists of the seeded files. A last
 * server query checks that viewing the treasure added no find for the user.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.tour.TourTest;
import android.tour.struct.File.TSImage;
import android.tour.struct.File.TSVedio;
import android.tour.view.KoteiPhotoActivity;
import android.tour.view.PlayerVideoActivity;
import android.tour.view.container.MenuContainerActivity;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import melvovo.tour.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TreasureDetailActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /**
     * Reads the current text of a TextView on the detail screen by its id.
     */
    private static String shown(TreasureDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void aTreasureOfTheMapShowsItsInfoAndOpensItsPhotosAndVideos() {
        String me = newUser("look");
        MenuContainerActivity container = login(me, "123456");
        TreasureMapDetailActivity map = Hunt.openMap(container, 1);
        // The tap waits until the first tile carries a tag, the sign that a treasure has been
        // bound to it.
        await(() -> map.findViewById(R.id.treasure_layout_1).getTag() != null);
        tap(map.findViewById(R.id.treasure_layout_1));
        TreasureDetailActivity detail = awaitScreen(container, TreasureDetailActivity.class);

        assertEquals("Coffee chest", shown(detail, R.id.NavigateTitle));
        assertEquals("Coffee chest", shown(detail, R.id.treasure_detail_name));
        assertEquals("Hidden at the coffee house door.", shown(detail, R.id.treasure_detail_info));
        assertEquals("1", shown(detail, R.id.photo_text));
        assertEquals("1", shown(detail, R.id.video_text));
        ImageView image = detail.findViewById(R.id.mini_image);
        // The image arrives after the texts, so the test waits for a drawable backed by a bitmap
        // before measuring it.
        await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
        assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        click(detail, R.id.photo_text_layout);
        // The photo viewer is checked through the next started intent, while the video player
        // below is awaited as a screen of the container.
        Intent photos = nextStarted();
        assertEquals(KoteiPhotoActivity.class.getName(), photos.getComponent().getClassName());
        ArrayList<TSImage> list = photos.getParcelableArrayListExtra("list");
        // endsWith is used because the address starts with the server's base, which the test
        // doesn't fix.
        assertTrue(list.get(0).m_strAddres.endsWith("/files/treasure1.png"));

        click(detail, R.id.video_text_layout);
        PlayerVideoActivity videos = awaitScreen(container, PlayerVideoActivity.class);
        ArrayList<TSVedio> clips = videos.getIntent().getParcelableArrayListExtra("list");
        // The player is told by the "type" extra that its list holds videos.
        assertEquals("video", videos.getIntent().getStringExtra("type"));
        assertTrue(clips.get(0).m_strAddres.endsWith("/files/clip.mp4"));

        // Looking at a treasure records no find.
        assertEquals("0", Hunt.get("/Treasure/GetTreasures?mapID=1&userID=" + Hunt.userId(me)).optString("FoundTreasureCount"));
    }
}
