package android.tour.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.tour.service.TourService;
import android.tour.stub.TourServer;
import java.lang.reflect.Method;
import org.robolectric.Robolectric;

/**
 * Robolectric takes this class instead of the manifest's TourApplication (same package, "Test"
 * before the name). It points the app at the replacement server (stubs/) and binds
 * bindService(TourService) to a real TourService, as Android would.
 */
public class TestTourApplication extends TourApplication {
    public TourService service;

    @Override
    public void onCreate() {
        TourServer.start();
        super.onCreate();
        Intent intent = new Intent(this, TourService.class);
        service = Robolectric.buildService(TourService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, TourService.class), service.onBind(intent));
    }

    /**
     * Robolectric ends each test's application here. On Android the process would end with the
     * service's timers; here they would go on in the JVM (the heartbeat polling for the next
     * tests' user), so they are stopped with the service's own StopTask, as its onDestroy does
     * before its System.exit.
     */
    @Override
    public void onTerminate() {
        try {
            Method stop = TourService.class.getDeclaredMethod("StopTask");
            stop.setAccessible(true);
            stop.invoke(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
