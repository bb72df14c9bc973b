/*
 * Tests the team creation screen opened from a map's team room. A test clicks the photo, picks a
 * source from the dialog, and answers the gallery or camera intent and then the crop intent
 * itself. It then types the fields, saves, and checks the toast, the result code and what the
 * server stored. openCreate builds CreateTeamActivity from the intent the room started for a
 * result. Because the two screens are built separately, the test must hand the result back to the
 * room itself before the room lists the new team. The validation cases run on one screen and reset
 * toasts before each save, so an older toast cannot satisfy the wait.
 */
package android.tour.zxing.view.treasure;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static android.tour.TourTest.newUser;
import static android.tour.TourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.tour.TourTest;
import android.tour.struct.Info.TSTeam;
import android.tour.view.container.MenuContainerActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.FileOutputStream;
import melvovo.tour.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gallery, the camera and the crop are the system's: the test answers their intents as they would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTeamActivityTest {
    @After
    public void closeScreens() {
        TourTest.closeScreens();
    }

    /**
     * Uses peek, not get, so the room's request stays queued; the first test pops it later to
     * deliver the create screen's result back to the room.
     */
    private static CreateTeamActivity openCreate(TeamRoomActivity room) {
        click(room, R.id.create_team_btn);
        Intent create = shadowOf(room).peekNextStartedActivityForResult().intent;
        assertEquals(CreateTeamActivity.class.getName(), create.getComponent().getClassName());
        return Robolectric.buildActivity(CreateTeamActivity.class, create).setup().get();
    }

    private static void type(CreateTeamActivity create, String name, String password, String again) {
        ((TextView) create.findViewById(R.id.team_name)).setText(name);
        ((TextView) create.findViewById(R.id.team_pwd)).setText(password);
        ((TextView) create.findViewById(R.id.team_pwd_re)).setText(again);
        await(() -> true);
    }

    /** Saves and waits for the toast it gives. */
    private static void save(CreateTeamActivity create, int toast) {
        // Clears earlier toasts so that awaitToast only passes on a toast produced by this click.
        ShadowToast.reset();
        click(create, R.id.save_team);
        awaitToast(text(toast));
    }

    /** Taps the photo and picks "gallery" (0) or "camera" (1) in the dialog; answers the intent it starts. */
    private static ShadowActivity.IntentForResult choosePhoto(CreateTeamActivity create, int source) {
        click(create, R.id.team_image);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, source, source);
        await(() -> true);
        // Pops the gallery pick or camera capture request that the dialog choice started.
        return shadowOf(create).getNextStartedActivityForResult();
    }

    /** Answers the crop intent as the system's crop does with return-data: the 128 x 128 picture in "data". */
    private static void crop(CreateTeamActivity create, Uri expected) {
        // Pops the crop request, which must be the system crop action on the picked or
        // photographed uri and must ask for an output 128 pixels wide.
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(expected, crop.intent.getData());
        assertEquals(128, crop.intent.getIntExtra("outputX", 0));
        Bitmap picture = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF2E7D32);
        // Returns the cropped picture inline under "data" rather than in a file, as crop with
        // return-data does.
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /**
     * Rows of the room's list carry their TSTeam as the view tag; children without such a tag are
     * skipped. Returns null when no row matches, so that await can keep polling.
     */
    private static TSTeam listed(TeamRoomActivity room, String name) {
        LinearLayout list = room.findViewById(R.id.team_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof TSTeam && ((TSTeam) list.getChildAt(i).getTag()).teamName.equals(name)) {
                return (TSTeam) list.getChildAt(i).getTag();
            }
        }
        return null;
    }

    @Test
    public void aPlayerMakesATeamWithAPhotoFromTheGalleryAndTheRoomListsIt() {
        String me = newUser("maker");
        // Letters and spaces stay in a name; marks go.
        String name = "Map team " + me.substring(5);
        TeamRoomActivity room = Hunt.openRoom(login(me, "123456"), 2);
        CreateTeamActivity create = openCreate(room);
        assertEquals(text(R.string.xl_new_team), ((TextView) create.findViewById(R.id.NavigateTitle)).getText().toString());

        ShadowActivity.IntentForResult pick = choosePhoto(create, 0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content uri serves here: it is only passed on to the crop request, and crop() checks
        // that the request is for this same uri.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(create, picked);
        ImageView photo = create.findViewById(R.id.team_image);
        // A width of 128 shows that the picture on team_image is the cropped one, not the
        // original.
        assertEquals(128, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        type(create, name + "!", "secret1", "secret1");
        assertEquals(name, ((TextView) create.findViewById(R.id.team_name)).getText().toString());
        save(create, R.string.xl_save_success);
        await(create::isFinishing);
        // A successful save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The two screens were built separately, so the test pops the room's pending request and
        // delivers RESULT_OK to it by hand. The room then reloads and lists the new team.
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> listed(room, name) != null);
        TSTeam team = listed(room, name);
        // A new team has its creator as its only member, and the server records that user as
        // captain, stores the typed password and gives the uploaded photo a .jpg url.
        assertEquals(1, team.MemberCount);
        JSONObject detail = Hunt.get("/Treasure/GetTeam?teamID=" + team.teamID);
        assertEquals("secret1", detail.optString("Password"));
        assertEquals(Hunt.userId(me), detail.optString("CaptainID"));
        assertTrue(detail.optString("PhotoUrl").endsWith(".jpg"));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedToo() throws Exception {
        TeamRoomActivity room = Hunt.openRoom(login(newUser("snap"), "123456"), 2);
        CreateTeamActivity create = openCreate(room);
        // Item 1 of the photo dialog is the camera, which must send an image capture request with
        // an EXTRA_OUTPUT uri.
        ShadowActivity.IntentForResult camera = choosePhoto(create, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 320 x 240 JPEG where the camera would. Only a non-null picture after the crop
        // is asserted, not its size.
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The crop request must point at the same output uri the camera wrote to.
        crop(create, out);
        assertNotNull(((BitmapDrawable) ((ImageView) create.findViewById(R.id.team_image)).getDrawable()).getBitmap());
    }

    @Test
    public void aTeamNeedsANameOfOneToTwentyAPasswordOfSixToTwentyTypedTwiceAndANewName() {
        // Hunt.createTeam gives another user a team with this name on map 2, so the name is
        // already taken when this screen saves it.
        String taken = "Taken" + newUser("x").substring(1);
        Hunt.createTeam(newUser("first"), 2, taken);
        TeamRoomActivity room = Hunt.openRoom(login(newUser("second"), "123456"), 2);
        CreateTeamActivity create = openCreate(room);

        // Bounds for the name: empty fails and 21 letters fails, which leaves 1 to 20 characters.
        type(create, "", "secret1", "secret1");
        save(create, R.string.xl_team_name_error);
        type(create, "abcdefghijklmnopqrstu", "secret1", "secret1");
        save(create, R.string.xl_team_name_error);
        // Bounds for the password: 5 and 21 digits both give xl_pwd_too_short, which leaves 6 to
        // 20 characters.
        type(create, "Owls", "12345", "12345");
        save(create, R.string.xl_pwd_too_short);
        type(create, "Owls", "123456789012345678901", "123456789012345678901");
        save(create, R.string.xl_pwd_too_short);
        // Both passwords have valid lengths but differ, so the match check gives its own message.
        type(create, "Owls", "secret1", "secret2");
        save(create, R.string.xl_pwd_not_match);

        // With every field valid, the name created above is still refused as existing, and the
        // screen stays open.
        type(create, taken, "secret1", "secret1");
        save(create, R.string.xl_team_name_exist);
        assertFalse(create.isFinishing());
    }
}
