package android.tour;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: starts the app as Android would, from the manifest's launcher, against the
 * replacement server (see README). Not part of the test run (its name matches no surefire pattern):
 *
 *   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.steps=...]
 *
 * It lets time pass on the main looper, follows every activity started, prints each screen's
 * text (with the latest toast and dialog) and writes target/screens/NN-Activity.png.
 * launch.steps is a comma list done in order: ID (click the view @id/ID), ID=TEXT (type TEXT
 * into it), tap:ID (touch it as a finger does, for views that act on a tap), long:ID (long-press
 * it), scroll:ID (scroll it to the end), text:TEXT (click the shown view with this text, or else
 * the first that begins with it, or the clickable view holding it, or the list row holding it),
 * dialog:positive|negative|neutral (press a dialog button), dialog:N (choose the dialog's Nth item,
 * from 0), date:YYYY-MM-DD (set the shown date picker), back (the Back key), notification (wait,
 * in real time, for a status-bar notification, then tap the latest), picture:PATH (answer the
 * latest camera, gallery or crop request with the picture file PATH, as the system's app does),
 * fling:ID:left|right (swipe @id/ID), tab:N (pick the shown tab screen's Nth tab, from 0); ID=N on a
 * RatingBar sets its rating. An intent for another app is printed. -Dlaunch.sdcard=DIR copies DIR's
 * files onto the external storage before the launcher starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static final long IDLE_MS = Long.getLong("launch.idleMs", 3000);
    private int shot;
    private Activity activity;
    /** The activities started, oldest first, as Android's task holds them. */
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>();
    /** The latest request to another app (camera, gallery, crop), and the screen that asked. */
    private Intent outside;
    private Activity asker;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<String> steps = new ArrayDeque<>();
        for (String s : System.getProperty("launch.steps", "").split(",")) {
            if (!s.isBlank()) {
                steps.add(s.trim());
            }
        }
        String sdcard = System.getProperty("launch.sdcard");
        if (sdcard != null) {
            for (File f : new File(sdcard).listFiles()) {
                Files.copy(f.toPath(), new File(Environment.getExternalStorageDirectory(), f.getName()).toPath());
            }
        }
        // The device's media player knows the app's sounds (Robolectric's knows none by itself).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        start(intent);
        while (true) {
            letTimePass();
            closeFinished();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            if (next != null) {
                System.out.println(">>> to another app: " + next.getAction() + " " + next.getData() + " " + next.getType());
                outside = next;
                asker = screen(activity);
                continue;
            }
            if (steps.isEmpty()) {
                // The last step's replies: time passes once more.
                letTimePass();
                screen();
                break;
            }
            step(steps.poll());
        }
    }

    private void step(String step) throws Exception {
        System.out.println(">>> " + step);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (step.matches("dialog:\\d+") && dialog instanceof AlertDialog) {
            shadowOf((AlertDialog) dialog).clickOnItem(Integer.parseInt(step.substring(7)));
        } else if (step.startsWith("text:")) {
            // A row without an id of its own: the shown view with this text, or the clickable view holding it.
            TourTest.clickText(activity, fullText(activity.getWindow().getDecorView(), step.substring(5)));
        } else if (step.startsWith("dialog:") && dialog instanceof AlertDialog) {
            int which = step.endsWith("positive") ? DialogInterface.BUTTON_POSITIVE
                    : step.endsWith("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
            ((AlertDialog) dialog).getButton(which).performClick();
        } else if (step.startsWith("date:") && dialog instanceof DatePickerDialog) {
            String[] ymd = step.substring(5).split("-");
            ((DatePickerDialog) dialog).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        } else if (step.equals("notification")) {
            // The service's timers run in real time on their own threads (the heartbeat once a minute).
            NotificationManager nm = (NotificationManager) activity.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            long end = System.currentTimeMillis() + 90000;
            while (shadowOf(nm).getAllNotifications().isEmpty()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("no notification came");
                }
                letTimePass();
            }
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            Notification latest = posted.get(posted.size() - 1);
            System.out.println("  [notification] " + latest.tickerText + ": " + latest.extras.getCharSequence(Notification.EXTRA_TEXT));
            latest.contentIntent.send();
        } else if (step.startsWith("picture:")) {
            answer(new File(step.substring(8)));
        } else if (step.startsWith("tab:")) {
            Activity tabs = activity instanceof TabActivity ? activity : activity.getParent();
            ((TabActivity) tabs).getTabHost().setCurrentTab(Integer.parseInt(step.substring(4)));
        } else if (step.equals("back")) {
            Activity target = activity.getParent() != null ? activity.getParent() : activity;
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            String[] parts = step.replaceFirst("^(long|scroll|tap|fling):", "").split("[=:]", 2);
            int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            View v = id == 0 ? null : TourTest.find(root, id);
            if (v == null) {
                v = TourTest.find(activity.getWindow().getDecorView(), id);
            }
            if (v == null) {
                throw new AssertionError("no view @id/" + parts[0] + " on " + activity);
            }
            if (step.startsWith("fling:")) {
                float w = v.getWidth();
                boolean left = parts[1].equals("left");
                TourTest.fling(v, left ? w * 0.9f : w * 0.1f, left ? w * 0.1f : w * 0.9f);
            } else if (v instanceof RatingBar && parts.length == 2) {
                ((RatingBar) v).setRating(Float.parseFloat(parts[1]));
            } else if (parts.length == 2) {
                ((TextView) v).setText(parts[1]);
            } else if (step.startsWith("long:")) {
                v.performLongClick();
            } else if (step.startsWith("scroll:")) {
                v.scrollTo(0, ((ViewGroup) v).getChildAt(0).getHeight());
            } else if (step.startsWith("tap:")) {
                TourTest.tap(v);
            } else {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        letTimePass();
        screen();
    }

    /** The shown text that is LABEL, else the first that begins with it (a step holds no comma). */
    private static String fullText(View root, String label) {
        if (TourTest.findText(root, label) != null) {
            return label;
        }
        Deque<View> views = new ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(label)) {
                return ((TextView) v).getText().toString();
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return label;
    }

    private void start(Intent intent) throws Exception {
        System.out.println(">>> start " + intent.getComponent().getClassName() + " " + intent.getExtras());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        screen();
    }

    /**
     * As Android does: a finished activity is destroyed (its receivers go with it), and when the
     * shown one finishes, the one under it comes back.
     */
    private void closeFinished() throws Exception {
        ActivityController<? extends Activity> top = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        for (ActivityController<? extends Activity> c : new ArrayList<>(shown)) {
            if (c.get().isFinishing()) {
                if (c == top) {
                    c.pause().stop();
                }
                c.destroy();
                shown.remove(c);
            }
        }
        if (top != null && !shown.contains(top) && !shown.isEmpty()) {
            ActivityController<? extends Activity> back = shown.get(shown.size() - 1);
            if (shadowOf(top.get()).getResultIntent() != null
                    || shadowOf(top.get()).getResultCode() != Activity.RESULT_CANCELED) {
                // The result goes to the screen that asked for it (in a group, its current child).
                shadowOf(screen(back.get())).receiveResult(top.getIntent(), shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
            }
            back.restart().resume();
            activity = back.get();
            shadowOf(Looper.getMainLooper()).idle();
            letTimePass();
            screen();
        }
    }

    /** The screen shown: in a group, its current child. */
    private static Activity screen(Activity a) {
        return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
    }

    /** Answers the latest camera, gallery or crop request with this picture, as the system's app does. */
    private void answer(File picture) throws Exception {
        Intent result = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.getAction())) {
            Uri out = outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(picture.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        } else if ("com.android.camera.action.CROP".equals(outside.getAction())) {
            // With return-data, the crop hands back the picture at outputX x outputY in "data".
            Bitmap b = BitmapFactory.decodeFile(picture.getPath());
            result = new Intent().putExtra("data", Bitmap.createScaledBitmap(b,
                    outside.getIntExtra("outputX", b.getWidth()), outside.getIntExtra("outputY", b.getHeight()), true));
        } else {
            result = new Intent().setData(Uri.fromFile(picture));
        }
        shadowOf(asker).receiveResult(outside, Activity.RESULT_OK, result);
    }

    /** Lets IDLE_MS pass on the main looper's clock, with real time for the service's worker threads. */
    private static void letTimePass() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(IDLE_MS / 10, TimeUnit.MILLISECONDS);
        }
    }

    private void screen() throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + " ===");
        printText(decor, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printText(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w > 0 && h > 0) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            ImageIO.write(image, "png", png);
            System.out.println("    screenshot: " + png.getPath());
        }
    }

    private static void printText(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(indent + "[" + v.getClass().getSimpleName() + "] " + text);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printText(g.getChildAt(i), indent);
            }
        }
    }
}
