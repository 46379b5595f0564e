/*
 * Shared helpers for reporting errors to the user and for checking app session state. The error
 * path narrows an exception to its most specific message, wraps it in a localized error string and
 * shows it as a long toast on the UI thread, so callers may be on any thread. The other two checks
 * ask ActivityManager whether this package's process is in the foreground. They also compare
 * today's date with the stored login date, sending the user back to LoginActivity after 21 days.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * General utilities used by the Android client.
 */
public class Utils {
    private static final String TAG = "Utils";

    private static final boolean DBG = true;

    /**
     * Same "uname" extra key the screens use; an empty value is sent on the three-week logout.
     */
    private static String TAG_UNAME  = "uname";

    /**
     * Logs and shows an error.
     *
     * @param activity the activity where the error would be shown
     * @param tag log tag
     * @param e the exception thrown
     */
    public static void logAndShow(Activity activity, String tag, Throwable e) {
        Log.e(tag, "Error", e);
        String message = e.getMessage();
        if (e instanceof GoogleJsonResponseException) {
            GoogleJsonError error = ((GoogleJsonResponseException) e).getDetails();
            if (error != null) {
                message = error.getMessage();
            }
        } else if (e.getCause() instanceof GoogleAuthException) {
            message = ((GoogleAuthException) e.getCause()).getMessage();
        }
        showError(activity, message);
    }

    /**
     * Logs and shows an error.
     *
     * @param activity the activity where the error would be shown
     * @param tag log tag
     * @param message the error message
     */
    public static void logAndShowError(Activity activity, String tag, String message) {
        String fullMessage = getErrorMessage(activity, message);
        Log.e(tag, fullMessage);
        showErrorInternal(activity, fullMessage);
    }

    /**
     * Shows an error.
     *
     * @param activity the activity where the error would be shown
     * @param message the error message
     */
    public static void showError(Activity activity, String message) {
        showErrorInternal(activity, getErrorMessage(activity, message));
    }

    private static void showErrorInternal(
            final Activity activity, final String errorMessage) {
        // Toasts must be shown from the main thread; posting through runOnUiThread lets background
        // tasks call these helpers.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    private static String getErrorMessage(Activity activity, String message) {
        Resources r = activity.getResources();
        // A null message, such as from an exception with no text, falls back to the plain
        // R.string.error text instead of being formatted.
        if (message == null) {
            return r.getString(R.string.error);
        } else {
            return r.getString(R.string.error_format, message);
        }
    }

    /**
     * Returns false only when a running process has this package's name and foreground importance.
     * An empty list, or a match at any lower importance, counts as background.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

        if (!tasks.isEmpty()) {
            for(RunningAppProcessInfo appInfo : tasks) {
                if(appInfo.processName.equals(context.getPackageName())
                        && appInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.d(TAG, "App is foreground");
                    return false;
                }
            }
        }

        Log.d(TAG, "App is background");
        return true;
    }

    public static boolean isThreeWeeksLogout(final Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        Intent intent;
        try {
            String login_date = db.getLoginTime();
            Date curDate = null;
            Date loginDate = null;

            try {
                Calendar calendar = Calendar.getInstance();
                // Both dates go through the same yyyy-MM-dd format, so the time of day is dropped
                // and both values are midnights.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String currentDay = df.format(calendar.getTime());
                curDate = df.parse(currentDay);
                loginDate = df.parse(login_date);
            } catch (ParseException e) {
                Log.e(TAG, "Getting current time and login time is failed");
            }

            long diff = curDate.getTime() - loginDate.getTime();

            // Milliseconds are turned into days at 86,400,000 per day, with integer division
            // truncating. A login 21 days before today gives dayCount 21 and triggers the logout;
            // 20 days does not.
            int dayCount = (int) (diff / (24 * 60 * 60 * 1000));

            // No login for three weeks: go back to the login screen
            if (dayCount >= 21)
            {
                intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                // CLEAR_TOP removes the activities above an existing LoginActivity in the task
                // instead of stacking another copy on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(TAG_UNAME, "");
                context.startActivity(intent);
                return true;
            }
        } catch (SQLException e) {
            // A database failure is logged and treated as no logout, so the method returns false.
            Log.e(TAG, "ThreeWeeks_Logout");
        }

        return false;
    }
}
