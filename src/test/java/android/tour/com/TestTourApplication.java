package android.tour.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.tour.db.DBConst;
import android.tour.db.LocalDB;
import android.tour.service.TourService;
import android.tour.view.BaseActivity;
import android.tour.stub.TourServer;
import java.io.File;
import java.util.Timer;
import melvovo.tour.test.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric takes this class instead of the manifest's TourApplication (same package, "Test"
 * before the name). It points the app at the replacement server (stubs/) and binds
 * bindService(TourService) to a real TourService, as Android would. Robolectric gives each test a
 * new external storage folder: the app's static database paths and open database follow it, so
 * each test starts as on a fresh device. The system's media store is a stand-in (MediaStoreProvider).
 */
public class TestTourApplication extends TourApplication {
    public TourService service;
    /** The service of the test that runs; when the next test starts, its timers stop, as its process would have ended. */
    private static TourService current;

    /** Once the next test starts (a new process on Android), this service's late replies reach none of its screens. */
    public static class TestTourService extends TourService {
        @Override
        public void sendBroadcast(Intent intent) {
            if (this == current) {
                super.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        TourServer.start();
        if (current != null) { // the previous test's
            ReflectionHelpers.callInstanceMethod(current, "StopTask");
            ReflectionHelpers.<Timer>getField(current, "heartTimer").cancel();
        }
        if (LocalDB.db != null) {
            LocalDB.db.close();
        }
        DBConst.PATH = Environment.getExternalStorageDirectory() + "/MelvoVoTour";
        DBConst.filePath = DBConst.PATH + "/Tour.db";
        ReflectionHelpers.setStaticField(LocalDB.class, "dir", new File(DBConst.PATH));
        ReflectionHelpers.setStaticField(LocalDB.class, "f", new File(DBConst.filePath));
        // A new process: no parsed answers of the previous test, and no binding to its service.
        BaseActivity.jsonAnalysis = new JsonAnalysis();
        ReflectionHelpers.setStaticField(BaseActivity.class, "iTourService", null);
        super.onCreate();
        Intent intent = new Intent(this, TourService.class);
        service = Robolectric.buildService(TestTourService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, TourService.class), service.onBind(intent));
        // As on Android, unbinding (an activity's onDestroy) reports no disconnection.
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        current = service;
    }
}
