package android.tour.zxing.view.treasure;

import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.await;
import static android.tour.TourTest.click;
import static android.tour.TourTest.find;
import static android.tour.TourTest.tap;

import android.tour.view.container.MenuContainerActivity;
import android.view.View;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import melvovo.tour.R;
import org.json.JSONObject;

/** Treasure-hunt test steps: open a map from the menu, and set up the server's store as other players would. */
public final class Hunt {
    private static final int[] MAP_IMAGES = {R.id.map_image_1, R.id.map_image_2, R.id.map_image_3, R.id.map_image_4,
            R.id.map_image_5, R.id.map_image_6, R.id.map_image_7};

    private Hunt() {}

    /** Opens the treasure maps from the menu (opening it first if closed) and taps the map in the given place (1 to 7). */
    public static TreasureMapDetailActivity openMap(MenuContainerActivity container, int place) {
        if (find(container.getWindow().getDecorView(), R.id.menu_scan) == null) {
            click(container, R.id.expand);
        }
        click(container, R.id.menu_scan);
        TreasureMapActivity maps = awaitScreen(container, TreasureMapActivity.class);
        View image = maps.findViewById(MAP_IMAGES[place - 1]);
        await(() -> image.getTag() != null);
        tap(image);
        TreasureMapDetailActivity map = awaitScreen(container, TreasureMapDetailActivity.class);
        await(() -> map.findViewById(R.id.treasures_layout).isShown());
        return map;
    }

    /** Opens the team room of a map from its left tool-bar button and waits until its first page has loaded. */
    public static TeamRoomActivity openRoom(MenuContainerActivity container, int place) {
        TreasureMapDetailActivity map = openMap(container, place);
        click(map, R.id.map_tool_bar_left);
        TeamRoomActivity room = awaitScreen(container, TeamRoomActivity.class);
        await(() -> !room.getIsLoading());
        return room;
    }

    /** Asks the server (GET) as the app would; answers its JSON. */
    public static JSONObject get(String path) {
        return call(path, null);
    }

    /** Posts a form to the server as another player's app would; answers its JSON. */
    public static JSONObject post(String path, String... keysAndValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return call(path, form.toString());
    }

    /** Creates a team (password 123456, no photo) as its captain's app would; answers its id. */
    public static int createTeam(String captain, int map, String name) {
        return post("/Treasure/CreateTeam", "teamID", "-1", "name", name, "password", "123456", "userID", userId(captain),
                "mapID", "" + map).optInt("ID");
    }

    /** The user id of a seeded or signed-up account (password 123456 unless given). */
    public static String userId(String account) {
        return get("/UserManagement/Login?username=" + account + "&password=123456").optString("UserID");
    }

    private static JSONObject call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tour.host") + path).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(path + ": " + e, e);
        }
    }
}
