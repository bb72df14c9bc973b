package android.tour.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.provider.MediaStore;
import android.tour.service.TourService;
import android.tour.stub.TourServer;
import melvovo.tour.test.MediaStoreProvider;
import org.robolectric.Robolectric;

/**
 * Robolectric takes this class instead of the manifest's TourApplication (same package, "Test"
 * before the name). It points the app at the replacement server (stubs/) and binds
 * bindService(TourService) to a real TourService, as Android would; the system's media store is a
 * stand-in (MediaStoreProvider).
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
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * As on Android, unbinding tells the connection nothing: Robolectric would call its
     * onServiceDisconnected, which Android calls only when the service's process dies (and which
     * makes BaseActivity drop the service every screen shares).
     */
    @Override
    public void unbindService(ServiceConnection connection) {
    }
}
