/*
 * Taps the guide entry on the home page and checks that it opens the guide screen, whose web view
 * loads a page bundled in the app's assets and carrying the guide's heading. The test then reports
 * the load as finished, since the shadow web view does not call its client back, and checks that
 * the page is shown and the loading dialog is no longer showing.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.webkit.WebView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BibleDetailsTest {
    @Test
    public void theHomePageOpensTheGuidesBundledPage() throws Exception {
        MenuContainerActivity container = login();
        clickText(container, "旅行自救小技巧");
        BibleDetails guide = awaitScreen(container, BibleDetails.class);
        WebView page = (WebView) guide.findViewById(R.id.webview);
        // The screen sets its web view client before it loads, so waiting for the client keeps the
        // last loaded URL from being read before any load has happened.
        await(() -> shadowOf(page).getWebViewClient() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/lv9.html", url);
        // The asset is read through the screen's own AssetManager, so this checks the page the app
        // ships, not only the URL it asked for.
        try (InputStream in = guide.getAssets().open("lv9.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>旅行自救小技巧</h1>"));
        }

        // Calling onPageFinished by hand with the loaded URL runs the screen's own end-of-load
        // code; the idle lets whatever it posts to the main looper run before the checks.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        // The latest dialog must exist here (the screen showed one while loading); it has to be
        // dismissed, not just hidden behind the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
