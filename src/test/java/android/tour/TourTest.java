package android.tour;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.userlogin.UserLoginActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import melvovo.tour.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Helpers for driving the app from its screens: the server answers on real threads. */
public final class TourTest {
    private TourTest() {}

    /** Runs the main looper (and lets simulated time pass) until the condition holds, 15 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /**
     * The app's request threads outlive a test and parse into the shared answers
     * (BaseActivity.jsonAnalysis): let the previous test's end before a login screen asks.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Logs in through the login screen as a user would and opens the menu container. */
    public static MenuContainerActivity login(String user, String password) {
        settle();
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.et_username)).setText(user);
        ((TextView) login.findViewById(R.id.et_userpsd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        Intent next = nextStarted();
        assertEquals(MenuContainerActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finished itself: as on Android it goes, with its broadcast receiver.
        controller.pause().stop().destroy();
        ActivityController<MenuContainerActivity> opened = Robolectric.buildActivity(MenuContainerActivity.class, next).setup();
        containers.add(opened);
        shadowOf(Looper.getMainLooper()).idle();
        return opened.get();
    }

    private static final List<ActivityController<MenuContainerActivity>> containers = new ArrayList<>();

    /**
     * Sends the containers login opened to the background (pause, stop), with the screen shown in
     * them, as Android does when the user leaves the app: call it after a test whose screens poll
     * the server or run threads while shown, so none of them works on into the next test.
     */
    public static void closeScreens() {
        try {
            for (ActivityController<MenuContainerActivity> c : containers) {
                c.pause().stop();
            }
        } finally {
            containers.clear();
        }
    }

    public static MenuContainerActivity login() {
        return login("tester", "123456");
    }

    /** The screen shown inside the container. */
    public static Activity current(MenuContainerActivity container) {
        return container.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until the container shows a screen of this class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T awaitScreen(MenuContainerActivity container, Class<T> cls) {
        await(() -> cls.isInstance(current(container)));
        return (T) current(container);
    }

    /** Clicks the shown view with this id anywhere in the activity's window, containers' children included. */
    public static void click(Activity activity, int id) {
        View v = find(activity.getWindow().getDecorView(), id);
        if (v == null) {
            throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a fresh account up with the server, as the register screen does, and returns its name; password 123456. */
    public static String newUser(String prefix) {
        String account = prefix + UUID.randomUUID().toString().substring(0, 8);
        try {
            URL url = new URL(System.getProperty("tour.host") + "/UserManagement/SignUpNormal?userID=" + account
                    + "&userPwd=123456&userName=" + account + "&userPhone=13800000000&userMail=" + account + "@example.com");
            try (InputStream in = url.openStream()) {
                String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!reply.contains("\"Code\":\"0\"")) {
                    throw new AssertionError(reply);
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return account;
    }

    /** Taps the view as a finger would (a down and an up at its centre), then idles the main looper. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A quick swipe across the view, as a finger flings it, from x fromX to x toX. */
    public static void fling(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the shown text (e.g. an entry of the home page, a list row's title) anywhere in the
     * activity's window: the text view or, if it isn't clickable, the nearest clickable parent, or
     * the row of a list view that holds it.
     */
    public static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no shown view with text " + text);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Like findViewById, but it also looks inside the child activities' windows of a container. */
    public static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
