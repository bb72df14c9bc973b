/*
 * Opens the photo player from the home page and checks that the first spot's first picture loaded
 * rather than the error image. Left swipes then turn through every picture and wrap from the last
 * to the first; each step checks that the ImageSwitcher shows the cached bitmap. The back button
 * must reopen that spot's detail and finish the player. The player is built from the recorded
 * start intent, since clickText only records the launch.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerPhotoActivityTest {
    /** A quick swipe from right to left across the picture. */
    private static void flingLeft(PlayerPhotoActivity photos) {
        TourTest.fling(photos.findViewById(R.id.pic), 400, 100);
    }

    @Test
    public void theFirstSpotsPicturesTurnAndBackReopensTheSpot() {
        MenuContainerActivity container = login();
        clickText(container, text(R.string.xl_photo));
        Intent intent = nextStarted();
        assertEquals(PlayerPhotoActivity.class.getName(), intent.getComponent().getClassName());
        PlayerPhotoActivity photos = Robolectric.buildActivity(PlayerPhotoActivity.class, intent).setup().get();
        int count = photos.mList.size();
        TextView index = (TextView) photos.findViewById(R.id.current_index);
        await(() -> ("1/" + count).equals(index.getText().toString()));
        // errorImage is private, so it is read by reflection. A picture identical to it
        // (assertNotSame compares references) would mean loading failed.
        Object error = ReflectionHelpers.getField(photos, "errorImage");
        assertNotSame(error, photos.mBitmap.get(0));

        // A swipe to the left turns to the next picture, and from the last back to the first.
        for (int page = 2; page <= count + 1; page++) {
            // The page number wraps with modulo. With 3 pictures, pages 2, 3 and 4 expect "2/3",
            // "3/3" and "1/3", so the last swipe checks the return to the first picture.
            String shown = ((page - 1) % count + 1) + "/" + count;
            flingLeft(photos);
            // Pictures load asynchronously, so both the index text and the bitmap of the new index
            // are awaited.
            await(() -> shown.equals(index.getText().toString()) && photos.mBitmap.get(photos.index) != null);
            assertNotSame(error, photos.mBitmap.get(photos.index));
            ImageView picture = (ImageView) ((ImageSwitcher) photos.findViewById(R.id.pic)).getCurrentView();
            // The switcher must show the very bitmap object cached in mBitmap, not a copy or a
            // placeholder.
            assertSame(photos.mBitmap.get(photos.index), ((BitmapDrawable) picture.getDrawable()).getBitmap());
        }

        photos.findViewById(R.id.Navigate01).performClick();
        Intent back = nextStarted();
        assertEquals(TravelDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("SceneActivity", back.getStringExtra("detail_type"));
        // The defaults -1 and 0 differ, so a missing detail_id on either intent cannot make the
        // values match.
        assertEquals(intent.getIntExtra("detail_id", -1), back.getIntExtra("detail_id", 0));
        assertTrue(photos.isFinishing());
    }
}
