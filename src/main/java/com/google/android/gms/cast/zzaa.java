/*
 * Completion listener for the task that stops a remote display. It logs the outcome through the
 * service's zzeb, reports a session error to the registered Callbacks only when the task failed,
 * and in both cases then passes null to the service through access$7100.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            this.service.zzeb("remote display stopped");
        } else {
            this.service.zzeb("Unable to stop the remote display, result unsuccessful");
            // The holder can return null, so the error Status is sent only when a Callbacks object
            // is present.
            if (this.service.zzeuw.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.service.zzeuw.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        CastRemoteDisplayLocalService.access$7100(this.service, null);
    }
}
