package android.tour.scratch;

import static android.tour.TourTest.await;
import static android.tour.TourTest.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.tour.view.*;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import melvovo.tour.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShots {
    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        im.setRGB(0, 0, w, h, px, 0, w);
        new File("target/scratch").mkdirs();
        ImageIO.write(im, "png", new File("target/scratch/" + name + ".png"));
    }

    @Test
    public void shots() throws Exception {
        android.tour.view.userlogin.UserLoginActivity login = Robolectric.buildActivity(android.tour.view.userlogin.UserLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText("tester");
        ((TextView) login.findViewById(R.id.et_userpsd)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        nextStarted();
        BusinessTripActivity bt = Robolectric.buildActivity(BusinessTripActivity.class).setup().get();
        LinearLayout list = bt.findViewById(R.id.LV_RouteMain);
        await(() -> list.getChildCount() > 1);
        shot(bt, "business_trip");
        bt.findViewById(R.id.tab_taxi_info).performClick();
        await(() -> list.getChildCount() == 2 && list.getChildAt(0).getTag() != null);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        shot(bt, "taxis");
        Intent ti = new Intent(bt, TaxiCompanyInfoActivity.class).putExtra("TaxiInfo", (java.io.Serializable) list.getChildAt(0).getTag());
        TaxiCompanyInfoActivity taxi = Robolectric.buildActivity(TaxiCompanyInfoActivity.class, ti).setup().get();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        shot(taxi, "taxi_detail");
        MeetingDetailActivity md = Robolectric.buildActivity(MeetingDetailActivity.class, new Intent().putExtra("meetingID", 2)).setup().get();
        await(() -> ((TextView) md.findViewById(R.id.tv_meeting_name)).length() > 0);
        shot(md, "meeting");
        NewTravelScheduleActivity ns = Robolectric.buildActivity(NewTravelScheduleActivity.class).setup().get();
        shot(ns, "new_schedule");
    }
}
