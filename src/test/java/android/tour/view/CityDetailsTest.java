/*
 * Checks the city page screen in two ways. Opened from the home page by tapping a city name, it
 * loads that city's bundled HTML asset into a WebView. A dialog shows and the page stays invisible
 * until the page-finished callback runs. Started directly with a city that has no bundled page, it
 * loads nothing, leaves the title empty and keeps the page hidden.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityDetailsTest {
    @Test
    public void theHomePageOpensTheCitysBundledPage() throws Exception {
        MenuContainerActivity container = login();
        clickText(container, "武汉");
        CityDetails city = awaitScreen(container, CityDetails.class);
        WebView page = (WebView) city.findViewById(R.id.webview);
        // The web client is installed after the screen is shown, so the loaded URL is read only
        // once it is present.
        await(() -> shadowOf(page).getWebViewClient() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/city/wuhan.htm", url);
        assertEquals("武汉", ((TextView) city.findViewById(R.id.text)).getText().toString());
        // Reads the bundled asset itself to prove that the URL points at a real page for this
        // city.
        try (InputStream in = city.getAssets().open("city/wuhan.htm")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>武汉</h1>"));
        }
        // While the page loads, a dialog is showing and the WebView is still invisible.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, page.getVisibility());

        // Robolectric's WebView loads nothing by itself, so the finish callback is called by hand,
        // and the main looper is idled so that work it posts runs before the checks.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCityWithoutAPageLeavesThePageEmpty() {
        // Built without logging in, with the city extra set directly on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDetails.class).putExtra("city", "北京");
        CityDetails city = Robolectric.buildActivity(CityDetails.class, intent).setup().get();
        WebView page = (WebView) city.findViewById(R.id.webview);
        await(() -> shadowOf(page).getWebViewClient() != null);
        // No URL was loaded, the title text is empty and the page is never made visible.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals("", ((TextView) city.findViewById(R.id.text)).getText().toString());
        assertEquals(View.INVISIBLE, page.getVisibility());
    }
}
