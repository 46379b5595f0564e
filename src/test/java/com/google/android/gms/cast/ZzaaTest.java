/*
 * Calls zzaa's onComplete with a task that has already finished, then checks three things it
 * leaves behind: the last log line, the statuses sent to the callback held in the service's zzeuw,
 * and the service's remoteDisplay. On both outcomes remoteDisplay ends up null. held installs a
 * callback that adds each status to a list, so the test can count the reports.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The stop-remote-display listener on a finished task. */
@RunWith(RobolectricTestRunner.class)
public class ZzaaTest {

    @Test
    public void successLogsAndClears() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        List<Status> errors = held(service);
        service.remoteDisplay = new Object();

        new zzaa(service).onComplete(Tasks.<Void>forResult(null));

        assertEquals("remote display stopped", lastLog());
        assertEquals(0, errors.size());
        assertNull(service.remoteDisplay);
    }

    @Test
    public void failureReportsStatus2202OnlyWhileCallbacksAreHeld() {
        CastRemoteDisplayLocalService service = new CastRemoteDisplayLocalService();
        List<Status> errors = held(service);
        service.remoteDisplay = new Object();

        new zzaa(service).onComplete(Tasks.<Void>forException(new Exception("lost")));

        assertEquals("Unable to stop the remote display, result unsuccessful", lastLog());
        assertEquals(1, errors.size());
        assertEquals(2202, errors.get(0).getStatusCode());
        assertNull(service.remoteDisplay);

        // Once the holder is emptied, a second failure adds nothing: a status is reported only
        // while a callback is held.
        service.zzeuw.set(null);
        new zzaa(service).onComplete(Tasks.<Void>forException(new Exception("lost")));
        assertEquals(1, errors.size());
    }

    private static List<Status> held(CastRemoteDisplayLocalService service) {
        List<Status> errors = new ArrayList<Status>();
        service.zzeuw.set(errors::add);
        return errors;
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1).msg;
    }
}
