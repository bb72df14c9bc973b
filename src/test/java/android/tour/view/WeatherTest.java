/*
 * Tests the weather screen opened from the home page. The forecast is downloaded and shown, a city
 * picked from the side list replaces it, and the city and raw data are kept in the "weather"
 * SharedPreferences. A second test first lets a download fill that cache. It then sends requests
 * whose path starts with /data/ to an unreachable proxy and checks that the cached forecast still
 * shows after the download fails. The default ProxySelector is restored in a finally block so
 * other tests reach the network as before.
 */
package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.awaitToast;
import static android.tour.TourTest.click;
import static android.tour.TourTest.clickText;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.tour.view.container.MainNewActivity;
import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private static final String WEATHER = "天气";

    /**
     * Reads the text shown by the TextView with the given id on the weather screen.
     */
    private static String textOf(Weather weather, int id) {
        return ((TextView) weather.findViewById(id)).getText().toString();
    }

    /**
     * Opens the weather screen by clicking its home-page entry in the container and waits until it
     * is the current screen.
     */
    private static Weather open(MenuContainerActivity container) {
        clickText(container, WEATHER);
        return awaitScreen(container, Weather.class);
    }

    @Test
    public void theForecastDownloadsAndAnotherCityIsPickedFromTheSideList() {
        MenuContainerActivity container = login();
        Weather weather = open(container);
        // The success toast marks the end of the download, so every check below sees the
        // downloaded values.
        awaitToast("天气更新成功!");
        assertEquals("武汉", textOf(weather, R.id.position));
        assertEquals("28℃~19℃", textOf(weather, R.id.temp1));
        assertEquals("24℃~17℃", textOf(weather, R.id.temp3));
        // The first day's icon is checked by the drawable resource it was created from, as
        // Robolectric records it, rather than by its pixels.
        assertEquals(R.drawable.weather_d002x,
                shadowOf(((ImageView) weather.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
        // The loading text is made invisible, not gone, once the download is done.
        assertEquals(View.INVISIBLE, weather.findViewById(R.id.loading_text).getVisibility());

        click(weather, R.id.city_list);
        // The side list holds 17 cities.
        assertEquals(17, ((ListView) weather.findViewById(R.id.weather_list)).getCount());
        clickText(container, "宜昌");
        // Both the city name and the new temperature range must change before the wait ends, so a
        // half-updated screen does not pass.
        await(() -> "宜昌".equals(textOf(weather, R.id.position)) && "27℃~18℃".equals(textOf(weather, R.id.temp1)));
        // The chosen city and the raw forecast are written to the private "weather" preferences,
        // so the next opening can show them before any download.
        SharedPreferences cache = weather.getSharedPreferences("weather", Context.MODE_PRIVATE);
        assertEquals("宜昌", cache.getString("city", ""));
        // weatherData holds the downloaded payload as a string; the check only looks for 101200901
        // in it.
        assertEquals(true, cache.getString("weatherData", "").contains("101200901"));
    }

    @Test
    public void theCachedForecastShowsFirstAndAFailedDownloadKeepsIt() {
        MenuContainerActivity container = login();
        // This first opening only fills the cache; the test then goes back home so the next
        // opening starts the screen afresh.
        open(container);
        awaitToast("天气更新成功!");
        container.goBack();
        awaitScreen(container, MainNewActivity.class);

        // The weather source cannot be reached: its requests go to a proxy that is not there.
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPath().startsWith("/data/")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : old.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Weather weather = open(container);
            awaitToast("天气获取失败!");
            // After the failure toast, the city and temperatures still come from the cache filled
            // by the first opening.
            assertEquals("武汉", textOf(weather, R.id.position));
            assertEquals("28℃~19℃", textOf(weather, R.id.temp1));
            assertEquals(View.INVISIBLE, weather.findViewById(R.id.loading_text).getVisibility());
            // The failed download leaves the stored weatherData as it was, still holding 101200101
            // from the first download.
            assertEquals(true, weather.getSharedPreferences("weather", Context.MODE_PRIVATE)
                    .getString("weatherData", "").contains("101200101"));
        } finally {
            // Restores the old selector even if an assertion fails, since ProxySelector.setDefault
            // changes it for the whole JVM.
            ProxySelector.setDefault(old);
        }
    }
}
