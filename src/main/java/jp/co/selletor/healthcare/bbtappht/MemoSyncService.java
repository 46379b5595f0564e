/*
 * Builds one MemoSyncAdapter on the application context when the service is created, and returns
 * its binder to each bind; onBind depends on onCreate having run first.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands MemoSyncAdapter to the sync manager (res/xml/syncadapter_memo.xml).
 */
public class MemoSyncService extends Service {
    private MemoSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new MemoSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
