/*
 * Checks that the home screen shows Wanning's weather for today, taken from data the application
 * fetches at login and keeps in TourApplication.
 */
package android.tour.view.container;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;
import static android.tour.TourTest.login;
import static org.junit.Assert.assertEquals;

import android.tour.com.TourApplication;
import android.tour.view.MoreActivity;
import android.widget.TextView;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainNewActivityTest {
    @Test
    public void homeShowsTodaysWeatherFetchedAtLogin() {
        MenuContainerActivity container = login();
        // Polls until the login-time fetch has stored weather data, so the home screen shown
        // afterwards has something to display.
        await(() -> !TourApplication.getWanNingWeathData().isEmpty());
        // Going to More and back through the menu's home button brings the home screen up again
        // only after that data is present.
        click(container, R.id.menu_more);
        awaitScreen(container, MoreActivity.class);
        click(container, R.id.expand);
        click(container, R.id.home);
        MainNewActivity home = awaitScreen(container, MainNewActivity.class);
        assertEquals("万宁", ((TextView) home.findViewById(R.id.weather_pos)).getText().toString());
        // The range is shown as maximum then minimum, each followed by ℃.
        assertEquals("31℃~24℃", ((TextView) home.findViewById(R.id.weather_temp)).getText().toString());
    }
}
