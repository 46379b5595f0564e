package jp.co.selletor.healthcare.bbtappht;

import android.app.Application;

/**
 * Application class
 */
public class MyApplication extends Application
{
    /** debug log */
    private static final String TAG = "MyApplication";
    private static final boolean DBG = false;

    /**
     * Application state
     */
    public enum AppStatus
    {
        /** back ground */
        BACKGROUND,

        /** forwarded */
        RETURNED_TO_FOREGROUND,

        /** fore ground */
        FOREGROUND
    }

    /** current status */
    private static AppStatus mAppStatus = AppStatus.FOREGROUND;

    /** number of started activities */
    private static int running = 0;


    /**
     *
     * @return current app status
     */
    public static AppStatus getAppStatus()
    {
        // Before any activity starts, the status reads FOREGROUND.
        return mAppStatus;
    }

    /**
     * activity started
     */
    public static void activityStarted()
    {
        // Going from 0 to 1 started activity marks a return to the foreground. Each start must be
        // paired with a stop or the count drifts.
        running++;

        if ( running == 1 ) {
            mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
        } else if ( running > 1 ) {
            mAppStatus = AppStatus.FOREGROUND;
        }
    }

    /**
     * activity stopped
     */
    public static void activityStopped()
    {
        // Reaching 0 started activities means the app is in the background.
        running --;

        if ( running == 0 ) {
            mAppStatus = AppStatus.BACKGROUND;
        }
    }
}
