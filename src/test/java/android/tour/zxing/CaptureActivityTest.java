/*
 * Tests the QR scanner inside the treasure hunt. A test logs in a fresh user, opens a map and taps
 * the middle tool-bar button to start CaptureActivity. It then plays the camera: it writes a
 * generated QR picture to the file named in the scanner's capture intent and returns RESULT_OK.
 * The scanner is expected to finish and start TreasureDetailActivity with the decoded text as
 * "code". There the test checks toasts, the running animation and which sounds the shadow media
 * players are playing. Players are collected per test through the create listener installed before
 * each test.
 */
package android.tour.zxing;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.tour.TourTest;
import android.tour.zxing.view.treasure.Hunt;
import android.tour.zxing.view.treasure.TreasureDetailActivity;
import android.tour.zxing.view.treasure.TreasureMapDetailActivity;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import melvovo.tour.R;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The scanner runs on real pictures: the test is the camera, writing a QR code where the app asks for the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    /**
     * Every media player the app creates during one test, gathered by the create listener, so that
     * playing() can search them by resource id and state.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    @Before
    public void sounds() {
        // The system's media player knows the app's sounds (Robolectric's knows none by itself).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // JUnit makes a new test instance per test, so this list starts empty for each test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Polls the application's started-activity queue until an intent for cls comes out; intents
     * for other classes are popped and dropped while waiting. The one-slot array lets the lambda
     * hand back the intent it took. The activity is then built from that same intent so that it
     * sees its extras.
     */
    private static <T extends Activity> T awaitStarted(Class<T> cls) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * The middle tool-bar button of the map detail screen starts the scanner.
     */
    private static CaptureActivity openScanner(TreasureMapDetailActivity map) {
        click(map, R.id.map_tool_bar_middle);
        return awaitStarted(CaptureActivity.class);
    }

    /** Answers the scanner's camera intent as the camera app does: the photo goes to EXTRA_OUTPUT. */
    private static void photograph(CaptureActivity scanner, String code) throws IOException, WriterException {
        // Pops the scanner's pending request for a result, which must be an image capture. A later
        // call therefore sees only a later request, for example after the viewfinder is tapped.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // For a null code, "x" is still encoded only to get a matrix. The pixel loop then paints
        // every pixel in the light background colour, giving a picture with no code in it.
        BitMatrix qr = new QRCodeWriter().encode(code == null ? "x" : code, BarcodeFormat.QR_CODE, 360, 360);
        Bitmap photo = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 360; x++) {
            for (int y = 0; y < 360; y++) {
                // One pixel per matrix cell over 360 x 360: set cells are opaque black, all others
                // off-white.
                photo.setPixel(x, y, code != null && qr.get(x, y) ? 0xFF000000 : 0xFFF0F0E0);
            }
        }
        // The file path comes from the EXTRA_OUTPUT uri the scanner put in its intent, so the
        // scanner reads back exactly what is written here.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // PNG is lossless, so the module edges reach the decoder unchanged; the quality
            // argument is ignored for PNG.
            photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // Answers RESULT_OK with no data intent, as a camera that wrote to EXTRA_OUTPUT does. The
        // scanner must then load the picture from the file.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * The full path from map to detail screen. After a decode, the scanner must close itself and
     * pass the decoded text on unchanged as the "code" extra.
     */
    private TreasureDetailActivity scan(TreasureMapDetailActivity map, String code) throws Exception {
        CaptureActivity scanner = openScanner(map);
        photograph(scanner, code);
        TreasureDetailActivity detail = awaitStarted(TreasureDetailActivity.class);
        assertTrue(scanner.isFinishing());
        assertEquals(code, detail.getIntent().getStringExtra("code"));
        return detail;
    }

    /**
     * True only for a player made from that raw resource that is in the STARTED state. A player
     * that is merely prepared, or already completed, does not count.
     */
    private boolean playing(int sound) {
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceResId() == sound && p.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the resource ids the two drawables were created from, because the background and a
     * freshly loaded drawable are different instances.
     */
    private static void assertAnimating(TreasureDetailActivity detail, int anim) {
        AnimationDrawable shown = (AnimationDrawable) detail.findViewById(R.id.anim_image).getBackground();
        assertTrue(detail.findViewById(R.id.anim_image).isShown());
        assertTrue(shown.isRunning());
        assertEquals(shadowOf(detail.getResources().getDrawable(anim)).getCreatedFromResId(), shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void aScannedTreasureCodeRecordsTheFindWithItsAnimationAndSound() throws Exception {
        // newUser gives a fresh account, so this user has no earlier find on the first map.
        TreasureMapDetailActivity map = Hunt.openMap(login(newUser("scan"), "123456"), 1);
        TreasureDetailActivity detail = scan(map, "TOUR-XL-PALM");
        // The beep is checked right after the decode. The find sound is checked only after the
        // record toast, once the server has accepted the find.
        assertTrue(playing(R.raw.beep));
        assertEquals("Palm chest", ((TextView) detail.findViewById(R.id.treasure_detail_name)).getText().toString());

        awaitToast(text(R.string.xl_add_record_success));
        assertAnimating(detail, R.anim.ok_anim);
        assertTrue(playing(R.raw.findtreasure));
        // The static list of found treasure ids on the map screen must now hold this treasure's
        // id.
        assertTrue(TreasureMapDetailActivity.findIdsArrayList.contains("2"));
    }

    @Test
    public void theLastTreasureOfAMapPlaysTheWholeMapsAnimationAndSound() throws Exception {
        // The Shimei Bay map (fourth) hides one treasure.
        TreasureMapDetailActivity map = Hunt.openMap(login(newUser("last"), "123456"), 4);
        TreasureDetailActivity detail = scan(map, "TOUR-SM-SHELL");
        awaitToast(text(R.string.xl_find_all_record));
        assertAnimating(detail, R.anim.over_anim);
        assertTrue(playing(R.raw.tongguan));
    }

    @Test
    public void aCodeOfNoTreasureOfTheMapOrOfAFoundOneRecordsNothing() throws Exception {
        String me = newUser("known");
        // Records treasure 1 of map 1 for this user directly on the server before logging in, so
        // the map starts with one find.
        Hunt.post("/Treasure/AddHuntRecord", "teamID", "-1", "treasureID", "1", "mapID", "1", "userID", Hunt.userId(me));
        TreasureMapDetailActivity map = Hunt.openMap(login(me, "123456"), 1);

        // A code of another map's treasure.
        TreasureDetailActivity stranger = scan(map, "TOUR-BAY-SURF");
        awaitToast(text(R.string.xl_invalid_code));
        // A code from another map is refused, and the detail screen closes itself.
        assertTrue(stranger.isFinishing());

        // This code belongs to the treasure recorded above. The screen stays open with no
        // animation, and the server's found count stays at the single seeded find.
        TreasureDetailActivity found = scan(map, "TOUR-XL-COFFEE");
        awaitToast(text(R.string.xl_record_exist));
        assertFalse(found.isFinishing());
        assertFalse(found.findViewById(R.id.anim_image).isShown());
        assertEquals("1", Hunt.get("/Treasure/GetTreasures?mapID=1&userID=" + Hunt.userId(me)).optString("FoundTreasureCount"));
    }

    @Test
    public void aPictureWithoutACodeIsToldAndTheScannerTakesAnother() throws Exception {
        TreasureMapDetailActivity map = Hunt.openMap(login(newUser("blank"), "123456"), 1);
        CaptureActivity scanner = openScanner(map);
        // A blank picture: the scanner writes xl_analysis_fail into txtResult, shows it as a toast
        // and stays open.
        photograph(scanner, null);
        TextView result = scanner.findViewById(R.id.txtResult);
        await(() -> text(R.string.xl_analysis_fail).equals(result.getText().toString()));
        awaitToast(text(R.string.xl_analysis_fail));
        assertFalse(scanner.isFinishing());

        // Tapping the viewfinder asks for a new capture, which photograph pops and answers with a
        // real code.
        click(scanner, R.id.viewfinder_view);
        photograph(scanner, "TOUR-XL-CONCH");
        assertEquals("TOUR-XL-CONCH", awaitStarted(TreasureDetailActivity.class).getIntent().getStringExtra("code"));
    }
}
