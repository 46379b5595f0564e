/*
 * Stand-in for Google Play services' CastRemoteDisplayLocalService, with only what zzaa uses:
 * the held callbacks, the log call and the accessor that clears the remote display. The cast
 * service itself is not rebuilt.
 */
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public class CastRemoteDisplayLocalService extends Service {
    private static final String TAG = "CastRemoteDisplayLocalService";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    final AtomicReference<Callbacks> zzeuw = new AtomicReference<Callbacks>();
    Object remoteDisplay;

    void zzeb(String message) {
        Log.d(TAG, message);
    }

    static void access$7100(CastRemoteDisplayLocalService service, Object display) {
        service.remoteDisplay = display;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
