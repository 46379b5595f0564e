/*
 * Builds one EventsSyncAdapter on the application context when the service is created, and returns
 * its binder to each bind; onBind depends on onCreate having run first.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands EventsSyncAdapter to the sync manager (res/xml/syncadapter_event.xml).
 */
public class EventsSyncService extends Service {
    private EventsSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new EventsSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
