/*
 * Calls public pieces of the app that no screen reaches: `Bbt_progressbar` and the error helpers
 * in `Utils`. Each test builds a bare `Activity` for the calls to use and reads the dialog or
 * toast that results.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The public calls nothing in the app uses yet: Bbt_progressbar and Utils' error helpers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void progressBarShowsItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new Bbt_progressbar().addListenerOnButton(new View(activity));

        // `addListenerOnButton` shows a `ProgressDialog` at once, so the dialog can be read back
        // as the latest one shown.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(100, dialog.getMax());
        // Its thread dismisses it about 32 s later, in whatever test runs then: dismissed now,
        // that late call finds nothing to do.
        dialog.dismiss();
    }

    @Test
    public void utilsShowTheirMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Utils.showError(activity, "disk full");
        // Runs what the helper posted to the main thread, so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_format, "disk full"), ShadowToast.getTextOfLatestToast());

        // With a null throwable, the generic `error` string is shown.
        Utils.logAndShowError(activity, "test", null);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        // The message shown is taken from the `GoogleAuthException` cause, "BadUsername", not from
        // the wrapping `IOException`'s "wrapped".
        Utils.logAndShow(activity, "test", new IOException("wrapped", new GoogleAuthException("BadUsername")));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.error_format, "BadUsername"), ShadowToast.getTextOfLatestToast());
    }
}
