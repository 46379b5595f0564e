/*
 * Holds a shared list of PendingIntents for alarms and builds the "Alarm set for ..." toast that
 * tells the user how far away an alarm is. The list lives in static fields, so every instance
 * reads and replaces the same reference, including the Application object Android creates. The
 * constructor and InitAlarmArray point it at the built-in empty list, setAlarmArray swaps in a
 * caller's list, and getAlarmArray returns whichever was set last. timecompare parses two HH:mm
 * strings, orders them, shows a toast with the gap, and returns the order as an int.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Class for setting Alarm by creating array list
 * 
 */

public class AlarmArray extends Application {
    /**
     * Built-in list created once per process; the constructor and InitAlarmArray restore it as the
     * current list.
     */
    private static ArrayList<PendingIntent> Alarmarr = new ArrayList<PendingIntent>();
    private static final String TAG = "AlarmArray";

    /**
     * Current list as seen by getAlarmArray; static, so a change through one instance is visible
     * through all.
     */
    private static ArrayList<PendingIntent> Alarmarray;
    private boolean eventResult = false;

    public static final int ALARM_STATUS_UNDEFINED = 0;

    /** Illegal value is set */
    public static final int ALARM_STATUS_ILLEGAL_ARGUMENT = 1;

    /** Request is invalid */
    public static final int ALARM_STATUS_INVALID_REQUEST = 2;

    /** Resource error occurred */
    public static final int ALARM_STATUS_RESOURCE_ERROR = 3;

    /** Unexpected system error occurred */
    public static final int ALARM_STATUS_SYSTEM_ERROR = 4;

    /** Device ID is invalid */
    public static final int ALARM_STATUS_INVALID_DEVICE_ID = 5;

    /** Designated alarm/reminder is not found */
    public static final int ALARM_STATUS_NO_DATA = 6;

    /**
     * Runs whenever an instance is created, so creating any AlarmArray discards a list installed
     * earlier through setAlarmArray and restores the built-in one.
     */
    public AlarmArray() {

        Alarmarray = Alarmarr;
    }

    /**
     * To set array list alarm to the main list.
     * 
     * @param AlarmArray
     */
    public void setAlarmArray(ArrayList<PendingIntent> AlarmArray) {
        // Stores the caller's reference, not a copy, so later changes to that list are seen
        // through getAlarmArray; passing null makes getAlarmArray return null.
        Alarmarray = AlarmArray;
    }

    /**
     * To initialize Alarm array; the argument is ignored.
     * 
     * @param AlarmArray
     */

    public void InitAlarmArray(ArrayList<PendingIntent> AlarmArray) {
        // Same reset as the constructor.
        Alarmarray = Alarmarr;
    }

    /**
     * To get the Size of the given array
     * 
     * @param _array
     * @param sizre
     */

    public int getAlarmArraySize(ArrayList _array, int sizre) {
        // The incoming sizre value is overwritten, so the result is just _array.size(); a null
        // _array throws NullPointerException.
        sizre = _array.size();
        return sizre;
    }

    /**
     * To GET Array alarm
     */

    public ArrayList<PendingIntent> getAlarmArray() {
        // An instance must exist to call this, and its constructor already set the built-in list,
        // so null is seen only after setAlarmArray(null).
        if (Alarmarray == null) {
            Log.i("getAlarmArray", "getAlarmArray");

        }
        Log.i("getAlarmArray", "getAlarmArray");
        return Alarmarray;

    }

    /**
     * To compare system time and alarm time
     * 
     * @param time1
     * @param time2
     * @param days
     * @param currentwday current day of week
     * @param flag 1 to adjust days by the current day of week
     * @param con
     * @return -1, 1 or 0 by the comparison, 100 on failure
     */
    public int timecompare(String time1, String time2, int days, int currentwday,
                           int flag, Context con) {
        // Stays 100 only when parsing throws ParseException; every parsed pair sets -1, 1 or 0.
        int result = 100;

        try {
            // The hour and minute arithmetic below uses substring(0, 2) and substring(3), so hours
            // must be two digits. "09:05" works, but "9:05" parses and then Integer.valueOf("9:")
            // throws NumberFormatException, which the catch below does not handle.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            // flag 1 turns days into days remaining after the current weekday, wrapped into 1 to
            // 7. For example, days 3 with currentwday 5 gives -2 and then 5, and days 5 with
            // currentwday 5 gives 0 and then 7.
            if (flag == 1) {
                days = days - (currentwday % 7);
                if (days <= 0) {
                    days += 7;

                }
            }

            // A positive compare means time1 is later in the day than time2, so the gap to time2
            // runs past midnight; the result is -1.
            if (date1.compareTo(date2) > 0) {
                result = -1;
                if (time1 != null && !time1.isEmpty() && time2 != null && !time2.isEmpty()) {
                    String mHrs1 = String.valueOf(time1).substring(0, 2);

                    String mHrs2 = String.valueOf(time2).substring(0, 2);

                    // Hours across midnight: 22:30 to 06:15 gives 6 + 24 - 22 = 8 before the
                    // minute adjustment below.
                    int mHrDiff = Integer.valueOf(mHrs2) + 24 - Integer.valueOf(mHrs1);

                    String mMin1 = String.valueOf(time1).substring(3, time1.length());

                    String mMin2 = String.valueOf(time2).substring(3, time2.length());

                    Integer.valueOf(mMin2);
                    Integer.valueOf(mMin1);

                    // When time2's minutes are larger, the hour count stands and the minutes are
                    // the plain difference, e.g. 22:10 to 06:40 gives 8 hrs and 30 mins.
                    if (Integer.valueOf(mMin2) > Integer.valueOf(mMin1)) {
                        int mHrsDiff1 = Integer.valueOf(mHrs2);
                        int mMinDiff12 = Integer.valueOf(mMin2) - Integer.valueOf(mMin1);

                        String hrdiffarray = String.valueOf(mHrDiff);
                        String mindiffarray = String.valueOf(mMinDiff12);
                        // With days above 1 the toast adds days - 1 days; with days of 1 or less
                        // it shows only hours and minutes.
                        if (days > 1) {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days - 1) + " days and "
                                            + String.valueOf(mHrDiff) + " hrs and " + String.valueOf(mMinDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrDiff) + " hrs and " + String.valueOf(mMinDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }

                    // Borrowing an hour: 22:30 to 06:15 gives 8 - 1 = 7 hrs and 15 + 60 - 30 = 45
                    // mins.
                    if (Integer.valueOf(mMin1) > Integer.valueOf(mMin2)) {
                        int mHrDiff1 = mHrDiff - 1;
                        int mHrsDiff12 = Integer.valueOf(mMin2) + 60 - Integer.valueOf(mMin1);

                        String hrdiffarray = String.valueOf(mHrDiff1);
                        String mindiffarray = String.valueOf(mHrsDiff12);
                        if (days > 1) {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days - 1) + " days and "
                                            + String.valueOf(mHrDiff1) + " hrs and " + String.valueOf(mHrsDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);

                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrDiff1) + " hrs and " + String.valueOf(mHrsDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);

                            toast.show();
                        }

                    }
                    // Equal minutes leave the hour count unchanged and show 0 mins, e.g. 23:10 to
                    // 01:10 gives 1 + 24 - 23 = 2 hrs.
                    if (Integer.valueOf(mMin1) == (Integer.valueOf(mMin2))) {
                        int mHrsDiff3 = mHrDiff;

                        int mHrsDiff13 = Integer.valueOf(mMin2) - Integer.valueOf(mMin1);
                        String hrdiffarray = String.valueOf(mHrsDiff3);
                        String mindiffarray = String.valueOf(mHrsDiff13);
                        if (days > 1) {

                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days - 1) + " days and "
                                            + String.valueOf(mHrsDiff3) + " hrs and " + String.valueOf(mHrsDiff13)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrsDiff3) + " hrs and " + String.valueOf(mHrsDiff13)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }

                    }
                }

            } else if (date1.compareTo(date2) < 0) {
                // time1 earlier than time2 means a same-day gap with no midnight wrap; the result
                // is 1.
                result = 1;
                if (time1 != null && !time1.isEmpty() && time2 != null && !time2.isEmpty()) {
                    String mHrs1 = String.valueOf(time1).substring(0, 2);

                    String mHrs2 = String.valueOf(time2).substring(0, 2);

                    // Same-day hour difference, e.g. 08:40 to 10:20 gives 2 before the minute
                    // adjustment.
                    int mHrDiff11 = Integer.valueOf(mHrs2) - Integer.valueOf(mHrs1);

                    String mMin1 = String.valueOf(time1).substring(3, time1.length());

                    String mMin2 = String.valueOf(time2).substring(3, time2.length());

                    Integer.valueOf(mMin2);
                    Integer.valueOf(mMin1);

                    if (Integer.valueOf(mMin2) > Integer.valueOf(mMin1)) {
                        int mHrsDiff1 = Integer.valueOf(mHrs2);
                        int mMinDiff12 = Integer.valueOf(mMin2) - Integer.valueOf(mMin1);

                        String hrdiffarray = String.valueOf(mHrDiff11);
                        String mindiffarray = String.valueOf(mMinDiff12);
                        // In this branch days of 7 is treated like 1 or less and shows only hours
                        // and minutes. Other values above 1 show the full days value, not days - 1
                        // as in the wrap branch.
                        if ((days > 1) && (days != 7)) {

                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days) + " days and " + String.valueOf(mHrDiff11)
                                            + " hrs and " + String.valueOf(mMinDiff12) + " mins from now",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrDiff11) + " hrs and " + String.valueOf(mMinDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }

                    // Borrowing an hour: 08:40 to 10:20 gives 2 - 1 = 1 hr and 20 + 60 - 40 = 40
                    // mins.
                    if (Integer.valueOf(mMin1) > Integer.valueOf(mMin2)) {
                        int mHrDiff1 = mHrDiff11 - 1;
                        int mHrsDiff12 = Integer.valueOf(mMin2) + 60 - Integer.valueOf(mMin1);

                        String hrdiffarray = String.valueOf(mHrDiff1);
                        String mindiffarray = String.valueOf(mHrsDiff12);
                        if ((days > 1) && (days != 7)) {

                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days) + " days and "
                                            + String.valueOf(mHrDiff1) + " hrs and " + String.valueOf(mHrsDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrDiff1) + " hrs and " + String.valueOf(mHrsDiff12)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    // Equal minutes, e.g. 08:15 to 11:15, give 3 hrs and 0 mins.
                    if (Integer.valueOf(mMin1) == (Integer.valueOf(mMin2))) {
                        int mHrsDiff3 = mHrDiff11;

                        int mHrsDiff13 = Integer.valueOf(mMin2) - Integer.valueOf(mMin1);
                        String hrdiffarray = String.valueOf(mHrsDiff3);
                        String mindiffarray = String.valueOf(mHrsDiff13);
                        if ((days > 1) && (days != 7)) {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(days) + " days and " + String.valueOf(mHrsDiff3)
                                            + " hrs and " + String.valueOf(mHrsDiff13) + " mins from now",
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrsDiff3) + " hrs and " + String.valueOf(mHrsDiff13)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }

            } else if (date1.compareTo(date2) == 0) {
                // Both strings parse to the same time of day, so the result is 0.
                result = 0;

                if (time1 != null && !time1.isEmpty() && time2 != null && !time2.isEmpty()) {
                    String mHrs1 = String.valueOf(time1).substring(0, 2);

                    String mHrs2 = String.valueOf(time2).substring(0, 2);

                    int mHrDiff2 = Integer.valueOf(mHrs2) - Integer.valueOf(mHrs1);

                    String mMin1 = String.valueOf(time1).substring(3, time1.length());

                    String mMin2 = String.valueOf(time2).substring(3, time2.length());

                    int mMinDiff1 = Integer.valueOf(mMin2) - Integer.valueOf(mMin1);

                    // A toast appears only when both the minute text and the hour text of the two
                    // strings differ; with days of 1 or more it includes the days count.
                    if (days >= 1 && mMin1.compareTo(mMin2)!=0 && mHrs1.compareTo(mHrs2)!=0) {
                        Toast toast = Toast.makeText(con, "Alarm set for "
                                        + String.valueOf(days) + " days and " + String.valueOf(mHrDiff2)
                                        + " hrs and " + String.valueOf(mMinDiff1) + " mins from now",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    } else {

                        // Reached only when the first test fails, and it also requires days other
                        // than 0 and 1 plus the same text differences, so it applies only to
                        // negative days.
                        if (days != 0 && days != 1 && mMin1.compareTo(mMin2)!=0 && mHrs1.compareTo(mHrs2)!=0) {
                            Toast toast = Toast.makeText(con, "Alarm set for "
                                            + String.valueOf(mHrDiff2) + " hrs and " + String.valueOf(mMinDiff1)
                                            + " mins from now", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                }
            }
        }

        catch (ParseException e) {
            // A parse failure prints the trace, shows no toast and leaves the result at 100.
            e.printStackTrace();
        }
        return result;
    }

}
