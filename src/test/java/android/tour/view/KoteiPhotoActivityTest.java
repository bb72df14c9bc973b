/*
 * Tests the photo gallery of a tourist spot by feeding it synthetic touch events. A spot's detail
 * screen starts the gallery, and the test builds it from the started intent. It checks that swipes
 * turn the pages and wrap around, that a pinch zooms the image matrix and stops swipes from
 * turning it, and that destroying a second gallery leaves this one's placeholder bitmap alive. A
 * spot without photos starts no gallery.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.tour.view.container.MenuContainerActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KoteiPhotoActivityTest {
    /** The gallery of a spot, opened from its detail screen as a user does. */
    private static KoteiPhotoActivity gallery(String spot) {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), spot);
        click(detail, R.id.photo);
        // The started intent is checked and then built by hand, since Robolectric only records
        // that an activity was started.
        Intent intent = nextStarted();
        assertEquals(KoteiPhotoActivity.class.getName(), intent.getComponent().getClassName());
        KoteiPhotoActivity photos = Robolectric.buildActivity(KoteiPhotoActivity.class, intent).setup().get();
        // Waits until the bitmap of the current index has loaded.
        await(() -> photos.mBitmap.get(photos.index) != null);
        return photos;
    }

    private static String index(KoteiPhotoActivity photos) {
        return ((TextView) photos.findViewById(R.id.current_index)).getText().toString();
    }

    private static MotionEvent event(long down, long time, int action, float... xy) {
        // The floats are x,y pairs, one per pointer: four values give two pointers with ids 0 and
        // 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments set meta state, button state, x/y precision of 1, device id, edge
        // flags, source and flags, all 0 except the precisions.
        return MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A quick swipe across the shown photo, leftwards when dx is negative. */
    private static void swipe(KoteiPhotoActivity photos, float dx) {
        // Down at (160, 200), a move halfway across after 20 ms and up at 160 + dx after 40 ms,
        // all on the page view shown at that moment.
        View page = photos.mView.getCurrentView();
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 160, 200));
        page.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, 160 + dx / 2, 200));
        page.dispatchTouchEvent(event(t, t + 40, MotionEvent.ACTION_UP, 160 + dx, 200));
    }

    private static float scale(KoteiPhotoActivity photos) {
        // MSCALE_X of the image matrix serves as the zoom level of the shown photo.
        float[] m = new float[9];
        ((ImageView) photos.mView.getCurrentView()).getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void photosTurnOnASwipeAndComeRoundAgain() {
        KoteiPhotoActivity photos = gallery("Xinglong Tropical Garden");
        assertEquals("1/2", index(photos));
        // With two photos a left swipe goes from 1/2 to 2/2, another wraps back to 1/2, and a
        // right swipe from 1/2 wraps round to 2/2.
        swipe(photos, -200);
        assertEquals("2/2", index(photos));
        // The second photo's bitmap must be loaded before the next swipe.
        await(() -> photos.mBitmap.get(1) != null);
        swipe(photos, -200);
        assertEquals("1/2", index(photos));
        swipe(photos, 200);
        assertEquals("2/2", index(photos));
    }

    @Test
    public void anotherGalleryClosingLeavesThePlaceholderOfThisOneWhole() {
        KoteiPhotoActivity photos = gallery("Xinglong Tropical Garden");
        // A second gallery from the same intent is set up and destroyed at once; this gallery's
        // defaultImage bitmap must not be recycled by that.
        Robolectric.buildActivity(KoteiPhotoActivity.class, photos.getIntent()).setup().destroy();
        assertFalse(photos.defaultImage.isRecycled());
    }

    @Test
    public void aPinchedPhotoIsZoomedAndASwipeNoLongerTurnsIt() {
        KoteiPhotoActivity photos = gallery("Xinglong Tropical Garden");
        float fitted = scale(photos);
        View page = photos.mView.getCurrentView();
        long t = SystemClock.uptimeMillis();
        // Two fingers 180 px apart move to 400 px apart.
        page.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 70, 200));
        // The second pointer goes down, with its index 1 packed into the action's pointer-index
        // bits.
        page.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 200, 250, 200));
        // Each move spreads the fingers by 22 px on each side; after five moves they are at -40
        // and 360, which is 400 px apart, a ratio of about 2.2, well above the 1.3 asserted.
        for (int i = 1; i <= 5; i++) {
            page.dispatchTouchEvent(event(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 70 - 22 * i, 200, 250 + 22 * i, 200));
        }
        page.dispatchTouchEvent(event(t, t + 140, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -40, 200, 360, 200));
        page.dispatchTouchEvent(event(t, t + 150, MotionEvent.ACTION_UP, -40, 200));
        assertTrue(scale(photos) > fitted * 1.3f);

        // Once zoomed, the same swipe that turned the page before leaves the index at 1/2.
        swipe(photos, -200);
        assertEquals("1/2", index(photos));
    }

    @Test
    public void aPlaceWithoutPhotosOpensNoGallery() {
        MenuContainerActivity container = login();
        TravelDetailActivity detail = Places.open(container, Places.spotList(container), "Shenzhou Peninsula");
        click(detail, R.id.photo);
        // This spot has no photos, so tapping photo starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
