package android.tour.view;

import static android.tour.TourTest.await;
import static android.tour.TourTest.awaitScreen;
import static android.tour.TourTest.click;

import android.tour.TourTest;
import android.tour.view.container.MenuContainerActivity;
import android.tour.view.container.POIMapActivity;
import android.tour.view.container.ViewSpotPOIMapActivity;
import android.view.View;
import android.widget.TextView;
import melvovo.tour.R;

/** Ways into the places screens, as a user takes them from the menu (helpers for the tests). */
public final class Places {
    private Places() {}

    /** Taps a menu item, opening the menu first when an earlier item closed it. */
    public static void menu(MenuContainerActivity container, int item) {
        if (TourTest.find(container.getWindow().getDecorView(), item) == null) {
            click(container, R.id.expand);
        }
        click(container, item);
    }

    /** menu_viewspot opens the spot map; its list button opens the list of the installed spots. */
    public static SceneActivity spotList(MenuContainerActivity container) {
        menu(container, R.id.menu_viewspot);
        ViewSpotPOIMapActivity map = awaitScreen(container, ViewSpotPOIMapActivity.class);
        click(map, R.id.Navigate04);
        SceneActivity list = awaitScreen(container, SceneActivity.class);
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() > 0);
        return list;
    }

    /** menu_hotel opens the hotel map; its list button opens the list of the installed hotels. */
    public static HotelActivity hotelList(MenuContainerActivity container) {
        menu(container, R.id.menu_hotel);
        POIMapActivity map = awaitScreen(container, POIMapActivity.class);
        click(map, R.id.Navigate04);
        HotelActivity list = awaitScreen(container, HotelActivity.class);
        await(() -> !list.getIsLoading() && list.mTotalEntity.size() > 0);
        return list;
    }

    /** The list row showing this name. */
    public static View row(TravelBaseActivity list, String name) {
        for (int i = 0; i < list.mSceneListView.getChildCount(); i++) {
            TextView title = list.mSceneListView.getChildAt(i).findViewById(R.id.scene_title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.mSceneListView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the row of this name and waits for the detail screen with its first reviews. */
    public static TravelDetailActivity open(MenuContainerActivity container, TravelBaseActivity list, String name) {
        row(list, name).performClick();
        TravelDetailActivity detail = awaitScreen(container, TravelDetailActivity.class);
        await(() -> !detail.mIsLoading);
        return detail;
    }

    /** The texts of the view with this id in each child of the group, in order. */
    public static String texts(android.view.ViewGroup group, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView t = group.getChildAt(i).findViewById(id);
            if (t != null) {
                b.append(b.length() > 0 ? "|" : "").append(t.getText());
            }
        }
        return b.toString();
    }
}
