/*
 * Reuses the add-alarm screen's fields and views to edit one stored alarm. onCreate loads the
 * record named by intent_aname, locks the name field, restores vibration and ringtone, and shows
 * the tone's title. Choosing repeat days leaves this screen for CheckBoxActivity, which then sends
 * the values back here. Done checks the time, rewrites the record keyed by name, and arms the
 * system alarm again when the stored alarm is on.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Screen for editing a stored alarm. It is the add screen with the name fixed: Done updates the
 * alarm under the same name and, if the alarm is on, sets it again with the new values.
 */
public class Alarm_EditSettings extends AlarmSettings {
    /**
     * Intent extra keys; the same names carry values out to CheckBoxActivity and back in.
     */
    private static String TAG_UNAME = "uname";
    private static String TAG_DEVID = "deviceid";
    private static String TAG_TIME = "time";
    private static String TAG_ANAME = "aname";
    private static String TAG_REPEAT = "repeat";
    private static String TAG_REPEAT_FLAG = "repeat_flag";
    private static String TAG_ASOUND = "sound";
    private static String TAG_VIBRATE = "vibrate";
    private static final String TAG = "Alarm_EditSettings";
    /**
     * The record as stored before this edit. Done takes its registered date and on flag, and
     * cancels with its old repeat values.
     */
    AlarmData alarmdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        alarmdata = db.getSingleAlarmDatabyName(intent_aname);
        // updateAlarmData_forName finds the record by this name, so the name is kept fixed.
        eAlarmName.setEnabled(false);

        // Any other value leaves vib_flag as the base screen set it.
        if ("1".equals(vibration)) {
            vib_flag = 1;
        }
        vib_check.setChecked(vib_flag == 1);

        // AlarmActivityManager sends the ringtone title, so the stored URI is used; CheckBoxActivity
        // (which also sends repeat_flag) hands back the URI this screen gave it.
        if (intent.hasExtra(TAG_REPEAT_FLAG)) {
            ringTonePath = intent.getStringExtra(TAG_ASOUND);
        } else {
            ringTonePath = alarmdata.alarm_sound;
        }
        // A null or "0" path means silent. A URI the ringtone manager cannot resolve is also shown
        // as Silent, but its path is kept and saved.
        if (ringTonePath == null || ringTonePath.equals("0")) {
            ringTonePath = "0";
            ringtone = null;
            songTitle = "Silent";
        } else {
            ringtone = Uri.parse(ringTonePath);
            Ringtone ringtones = RingtoneManager.getRingtone(this, ringtone);
            songTitle = (ringtones != null) ? ringtones.getTitle(this) : "Silent";
        }
        sound.setText(songTitle);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DAY_DIALOG_ID) {
            return super.onCreateDialog(id);
        }
        // Without add_flag, CheckBoxActivity returns to this screen.
        Intent intent_day = new Intent(getApplicationContext(), CheckBoxActivity.class);
        intent_day.putExtra(TAG_UNAME, username);
        intent_day.putExtra(TAG_DEVID, devid);
        intent_day.putExtra(TAG_TIME, intent_date);
        intent_day.putExtra(TAG_ANAME, intent_aname);
        intent_day.putExtra(TAG_REPEAT, repeat_days);
        intent_day.putExtra(TAG_VIBRATE, String.valueOf(vib_flag));
        intent_day.putExtra(TAG_ASOUND, ringTonePath);
        startActivity(intent_day);
        // The screen finishes first, so editing goes on in a new instance built from the extras
        // sent back. Returning null shows no dialog.
        Alarm_EditSettings.this.finish();
        return null;
    }

    @Override
    public void clickbuttondone(View v) {
        repeat_days = eRepeat.getText().toString();
        intent_date = eTimePicker.getText().toString();

        if (intent_date.isEmpty()) {
            Toast.makeText(getBaseContext(), getString(R.string.alarm_input_check), Toast.LENGTH_SHORT).show();
            eTimePicker.requestFocus();
            return;
        }
        if (!intent_date.contains(":")) {
            Toast.makeText(getBaseContext(), getString(R.string.alarm_input_time_check), Toast.LENGTH_SHORT).show();
            eTimePicker.setText(" ");
            eTimePicker.requestFocus();
            return;
        }
        // The time must be HH:MM. For "07:30" the hour is "07" and the minute is "30", and "24:00"
        // or "07:60" is turned away below.
        String date_hour = intent_date.substring(0, 2);
        String date_min = intent_date.substring(3, intent_date.length());
        if ((Integer.valueOf(date_hour) > 23) || (Integer.valueOf(date_min) > 59)) {
            Toast.makeText(getBaseContext(), getString(R.string.alarm_input_time_warn), Toast.LENGTH_SHORT).show();
            eTimePicker.setText(" ");
            eTimePicker.requestFocus();
            return;
        }

        // As in AlarmSettings, an empty or "0" repeat string means a one-time alarm.
        int alarm_repeat_flag = 1;
        if (repeat_days.isEmpty() || repeat_days.equals("0")) {
            alarm_repeat_flag = 0;
        }

        // The registered date and on flag come from the stored record, so an edit never switches
        // the alarm on or off. A database error is only logged, and the rest of Done still runs.
        try {
            db.updateAlarmData_forName(new AlarmData(alarmdata.getAlarmRegisteredDate(), intent_aname, intent_date,
                                                     repeat_days, ringTonePath, vib_flag, alarmdata.alarm_flag,
                                                     alarm_repeat_flag));
        } catch (SQLException se) {
            Log.e(TAG, "updateAlarmData_forName db function failed");
        }

        // An alarm that is on is cancelled with its old values and set again as
        // AlarmActivityManager sets one.
        if (alarmdata.alarm_flag == 1) {
            Context context = getApplicationContext();
            AlarmManagerBroadcastReceiver alarm = new AlarmManagerBroadcastReceiver();
            if (alarmdata.alarm_repeat_flag == 1) {
                alarm.CancelAlarmRepeat(context, alarmdata.alarm_repeat_flag, alarmdata.alarm_repeat);
            } else {
                alarm.CancelAlarm(context);
            }

            int hourOfDay = Integer.parseInt(date_hour);
            int minute = Integer.parseInt(date_min);
            // Today's date with the new hour and minute and zero seconds; the date parts are also
            // passed to SetStartAlarm one by one.
            Calendar myCalendar_time = Calendar.getInstance();
            int day_m = myCalendar_time.get(Calendar.DAY_OF_MONTH);
            int month_m = myCalendar_time.get(Calendar.MONTH);
            int year_m = myCalendar_time.get(Calendar.YEAR);
            myCalendar_time.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar_time.set(Calendar.MINUTE, minute);
            myCalendar_time.set(Calendar.SECOND, 0);
            // A repeat string of length 3, or of 7 or more, goes to the overload that takes the
            // days; any other one goes to the plain overload.
            if (alarm_repeat_flag == 1 && (repeat_days.length() >= 7 || repeat_days.length() == 3)) {
                alarm.SetStartAlarm(context, myCalendar_time, true, year_m, month_m, day_m,
                                    hourOfDay, minute, repeat_days, vib_flag, ringTonePath);
            } else {
                alarm.SetStartAlarm(context, myCalendar_time, alarm_repeat_flag == 1, year_m, month_m, day_m,
                                    hourOfDay, minute, vib_flag, ringTonePath);
            }
        }

        callbackActivity(v);
    }
}
