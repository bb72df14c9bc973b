/*
 * Runs the splash screen with saved login details in place. It checks that the bundled database
 * has been copied to external storage with the expected table version. It then checks that the
 * login screen is started after a delay between 1800 and 2000 ms and that the login screen is
 * filled in from the saved account.
 */
package android.tour.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.tour.view.userlogin.UserLoginActivity;
import android.widget.EditText;
import java.io.File;
import java.util.concurrent.TimeUnit;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Test
    public void splashCopiesTheDatabaseThenOpensTheLoginWithTheStoredAccount() {
        // Stored by an earlier login (TourPreferences' file), written directly: the service's
        // heartbeat thread reloads TourApplication.s_preferences at any time.
        RuntimeEnvironment.getApplication().getSharedPreferences("userid", Context.MODE_PRIVATE).edit()
                .putString("username", "tester").putString("userpsd", "123456").commit();

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The database copy is made while the screen is set up, so it exists as soon as setup
        // returns.
        File copied = new File(Environment.getExternalStorageDirectory() + "/MelvoVoTour/Tour.db");
        assertTrue(copied.exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(copied.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("select Version_Info from Table_Version", null);
        assertTrue(c.moveToFirst());
        // The Version_Info in the copied database must equal the table_version string resource,
        // parsed as an int.
        assertEquals(Integer.parseInt(splash.getString(R.string.table_version)), c.getInt(0));
        c.close();
        db.close();

        // No screen is started after 1800 ms, and the login screen is started 200 ms later, so the
        // delay falls within that window.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it starts the login screen.
        assertTrue(splash.isFinishing());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        // The user name and password fields hold the values written to the userid preferences at
        // the start.
        assertEquals("tester", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.et_userpsd)).getText().toString());
    }
}
