/*
 * Robolectric tests for sharing a spot to a weibo account. bind opens the sync screen and taps its
 * bind button, which links an account the later sends rely on. Each send test taps Send and then
 * waits in awaitResult for the titled result dialog and confirms it. The tests cover a share from
 * a real detail screen, a share with a camera photo, a share that first has to bind an account, a
 * blank message, and a post the weibo refuses.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.nextStarted;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.tour.db.DBConst;
import android.tour.db.LocalDB;
import java.io.FileOutputStream;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicShareActivityTest {

    /** The extras TravelDetailActivity sends (its coordinates are Floats). */
    private static Intent shareSpot(String name) {
        // Lat and Lon go in as Floats, so the position text built from them reads like
        // 18.25,109.5.
        return new Intent(RuntimeEnvironment.getApplication(), PublicShareActivity.class)
                .putExtra("Name", name).putExtra("Lat", 18.25f).putExtra("Lon", 109.5f).putExtra("Class", 1);
    }

    private static void bind() {
        // Tapping the bind button on the sync screen links an account; the tests that send call
        // this first, while aShareWithNoAccountBindsOneFirst does it through the screen the share
        // opens.
        WeiBoSyncActivity sync = Robolectric.buildActivity(WeiBoSyncActivity.class).setup().get();
        click(sync, R.id.tencent_sync_btn);
    }

    /**
     * As a new process would: each test has its own external storage, but the app's statics keep
     * the database path (and the open database) of the first test that ran in this JVM.
     */
    /** Waits for the result dialog (not the progress one), checks its text, confirms it. */
    private static void awaitResult(int message) {
        // ProgressDialog is a subclass of AlertDialog, so the latest dialog can be the sending
        // spinner; only a showing, non-progress dialog counts as the result.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.xl_share), shadowOf(dialog).getTitle().toString());
        assertEquals(text(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesASpotFromItsDetailScreen() {
        // The splash puts the installed database, with its spots, in place.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        bind();
        // Clearing the started activities lets nextStarted below return the detail screen's share
        // intent rather than anything bind started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent spot = new Intent(RuntimeEnvironment.getApplication(), TravelDetailActivity.class)
                .putExtra("detail_type", "SceneActivity").putExtra("detail_id", 1);
        TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class, spot).setup().get();
        click(detail, R.id.detail_share);
        Intent next = nextStarted();
        assertEquals(PublicShareActivity.class.getName(), next.getComponent().getClassName());

        PublicShareActivity share = Robolectric.buildActivity(PublicShareActivity.class, next).setup().get();
        EditText message = share.findViewById(R.id.ET_Weibo);
        // The expected name is read from the local database that the splash screen installed, not
        // written out in the test.
        String name = LocalDB.getInstance().selectViewSpotDetail(1).m_strName;
        assertEquals(name, message.getText().toString());
        // The limit counter shows 140 minus the prefilled length; a 10-character name gives "130".
        assertEquals(String.valueOf(140 - name.length()),
                ((TextView) share.findViewById(R.id.tv_text_limit)).getText().toString());
        assertEquals(next.getExtras().get("Lat") + "," + next.getExtras().get("Lon"),
                ((TextView) share.findViewById(R.id.TV_Position)).getText().toString());

        message.append(" is lovely");
        click(share, R.id.btnSend);
        awaitResult(R.string.xl_tencent_mbshare_success);
    }

    @Test
    public void aPictureFromTheCameraGoesAlong() throws Exception {
        bind();
        PublicShareActivity share = Robolectric.buildActivity(PublicShareActivity.class, shareSpot("Wuzhizhou Island")).setup().get();
        click(share, R.id.llImage);
        Intent camera = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo where the app asked (the media store hands the camera that file).
        try (FileOutputStream out = new FileOutputStream(DBConst.PATH + "/weibo_share.jpg")) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(share).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The delete-picture button becoming visible is the sign that the photo was attached.
        assertEquals(View.VISIBLE, share.findViewById(R.id.ivDelPic).getVisibility());

        click(share, R.id.btnSend);
        awaitResult(R.string.xl_tencent_mbshare_success);
    }

    @Test
    public void aShareWithNoAccountBindsOneFirst() {
        ActivityController<PublicShareActivity> controller =
                Robolectric.buildActivity(PublicShareActivity.class, shareSpot("Tianya Haijiao")).setup();
        // Building the share screen with no account bound shows the login notice and starts the
        // sync screen at once.
        assertEquals(text(R.string.xl_notice_mblogin), ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted();
        assertEquals(WeiBoSyncActivity.class.getName(), next.getComponent().getClassName());
        // The share screen is paused while the sync screen is on top, and resumed below once
        // binding has been done.
        controller.pause();

        WeiBoSyncActivity sync = Robolectric.buildActivity(WeiBoSyncActivity.class, next).setup().get();
        TextView bindButton = sync.findViewById(R.id.tencent_sync_btn);
        assertEquals(text(R.string.xl_mb_auth), bindButton.getText().toString());
        click(sync, R.id.tencent_sync_btn);
        assertEquals(text(R.string.xl_tencentmb__auth_success), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.xl_tencentmb_authed), bindButton.getText().toString());

        controller.resume();
        click(controller.get(), R.id.btnSend);
        awaitResult(R.string.xl_tencent_mbshare_success);
        // After binding, sending starts no other screen, so the sync screen is not asked for a
        // second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        bind();
        PublicShareActivity share = Robolectric.buildActivity(PublicShareActivity.class, shareSpot("Yalong Bay")).setup().get();
        ((EditText) share.findViewById(R.id.ET_Weibo)).setText("   ");
        click(share, R.id.btnSend);
        assertEquals(text(R.string.xl_input_content) + text(R.string.xl_can_not_empty), ShadowToast.getTextOfLatestToast());
        // A blank message is refused before any dialog is shown, neither the spinner nor a result.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPostTheWeiboRefusesShowsTheFailureDialog() throws Exception {
        PublicShareActivity share = Robolectric.buildActivity(PublicShareActivity.class, shareSpot("Luhuitou")).setup().get();
        // typeWeibo is a static on BaseActivity, so it is set directly here instead of through the
        // sync screen.
        BaseActivity.typeWeibo = 2;
        // No access token: the weibo refuses the post.
        Thread send = new Thread(() -> share.sendTencent("Luhuitou", "", "", "127.0.0.1", null));
        send.start();
        send.join();
        awaitResult(R.string.xl_tencent_mbshare_fail);
    }
}
