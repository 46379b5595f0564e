/*
 * Drives the alarm screens, the alarm receiver and the reminder service end to end under
 * Robolectric, and checks what the database, the shadow alarm manager, toasts, dialogs and the
 * media player show afterwards. Each test starts from setUp, which fixes the app's wall clock,
 * gets a registered and logged-in database and registers two playable ringtones. The test moves
 * between screens through next, which takes the single activity the current screen started and
 * builds it from that intent, so screen state travels only through intents. Schedules are read
 * back from the shadow alarm manager and fired by sending their PendingIntents by hand.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Alarms: the list from Settings row 2, adding, repeat days, editing, deleting, the
 * alarm ringing in AlarmPopup and the notification reminder. The alarm manager is Robolectric's:
 * a test reads the schedules from it and fires them itself. The wall clock the app reads
 * (Calendar.getInstance) is set to a Saturday, 10:40, through the default time zone.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    /**
     * Two ringtone URIs; the sound field shows each one's last path segment ("7" for TONE, "9" for
     * PICKED). TONE is set as the device default, and PICKED is what the ringtone picker answers
     * in pickSound.
     */
    private static final Uri TONE = Uri.parse("content://media/internal/audio/media/7");
    private static final Uri PICKED = Uri.parse("content://media/internal/audio/media/9");
    /**
     * One day in milliseconds; repeating alarms are expected with an interval of 7 * DAY, one-offs
     * with 0.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private final Context ctx = AppFixture.context();
    /**
     * The default time zone from before the test, put back in tearDown because clock replaces it
     * with an offset zone.
     */
    private TimeZone zone;
    /**
     * The database the app writes to, read back by the assertions through getSingleAlarmDatabyName
     * and getAlarmData.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        // The clock must be set before anything reads Calendar.getInstance, so this comes first.
        clock(Calendar.SATURDAY);
        db = AppFixture.registeredAndLoggedIn();
        // The device's ringtones (playable) and its default one, which the add screen starts with.
        for (Uri tone : new Uri[] {TONE, PICKED}) {
            // The shadow player needs media info for each data source it plays; each tone is 1000
            // ms long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        RingtoneManager.setActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE, TONE);
        // The list reached through a new AlarmArray is emptied so nothing an earlier test put in
        // it shows up here.
        new AlarmArray().getAlarmArray().clear();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void alarmListSwitchesOneAlarmAtATime() {
        // Wake is a one-off at 11:10 and Temp repeats on Monday and Wednesday with vibration; days
        // are picked Wednesday first but shown in weekday order.
        AlarmActivityManager list = add(add(alarms(), "Wake", 11, 10, null, false, null),
                "Temp", 11, 10, new int[] {R.id.wednesday, R.id.monday}, true, null);
        // A one-off shows its time followed by a space and no days.
        assertEquals("11:10 ", detail(list, 0));
        assertEquals("11:10 Mon,Wed", detail(list, 1));

        box(list, 0).performClick();
        // Saturday 10:40 to 11:10 today is 30 minutes, so the toast has no days part and one
        // schedule with interval 0 falls today.
        assertEquals("Alarm set for 0 hrs and 30 mins from now", ShadowToast.getTextOfLatestToast());
        assertSchedules(AlarmManager.RTC_WAKEUP, 0, at(0, 11, 10));
        assertEquals(1, db.getSingleAlarmDatabyName("Wake").alarm_flag);

        // Turning Temp on while Wake is on is refused: a dialog shows uncheck_alarm, the box goes
        // back to unchecked and the flag stays 0. Idling the looper lets the dialog appear.
        box(list, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(box(list, 1).isChecked());
        assertEquals(ctx.getString(R.string.uncheck_alarm), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, db.getSingleAlarmDatabyName("Temp").alarm_flag);

        // Unchecking Wake cancels its schedule, after which Temp can be turned on.
        box(list, 0).performClick();
        assertTrue(scheduled().isEmpty());
        assertEquals(0, db.getSingleAlarmDatabyName("Wake").alarm_flag);
        box(list, 1).performClick();
        // From Saturday 10:40 the next Monday 11:10 is 2 days and 30 minutes away; Temp gets two
        // weekly schedules, Monday at +2 days and Wednesday at +4.
        assertEquals("Alarm set for 2 days and 0 hrs and 30 mins from now", ShadowToast.getTextOfLatestToast());
        assertSchedules(AlarmManager.RTC_WAKEUP, 7 * DAY, at(2, 11, 10), at(4, 11, 10));
        assertEquals(1, db.getSingleAlarmDatabyName("Temp").alarm_flag);
    }

    @Test
    public void addAlarmStoresItOff() {
        AlarmSettings form = form(alarms());
        // The form starts with the default ringtone, TONE, whose last segment is "7".
        assertEquals("7", ((EditText) form.findViewById(R.id.editSound)).getText().toString());
        form.findViewById(R.id.btndone).performClick();
        // Done with an empty name and time is refused with alarm_input_check and nothing is
        // stored.
        assertEquals(ctx.getString(R.string.alarm_input_check), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.editalarmname)).setText("Wake");
        pickTime(form, 6, 5);
        form.findViewById(R.id.vib_check).performClick();
        pickSound(form);
        form.findViewById(R.id.btndone).performClick();

        AlarmData stored = db.getSingleAlarmDatabyName("Wake");
        // The picked 6:05 is stored zero-padded as "06:05", and a one-off has an empty repeat
        // string with repeat flag 0.
        assertEquals("06:05", stored.alarm_time);
        assertEquals("", stored.alarm_repeat);
        assertEquals(PICKED.toString(), stored.alarm_sound);
        assertEquals(1, stored.alarm_vib);
        // A new alarm is stored switched off: flag 0, an unchecked box in the list and no
        // schedule.
        assertEquals(0, stored.alarm_flag);
        assertEquals(0, stored.alarm_repeat_flag);
        AlarmActivityManager list = next(form, AlarmActivityManager.class);
        assertEquals("Wake", box(list, 0).getText().toString());
        assertFalse(box(list, 0).isChecked());
        assertTrue(scheduled().isEmpty());
    }

    // The add form's checks: empty name or time, a time out of range or without a colon, a name in use.
    @Test
    public void addAlarmChecks() {
        add(alarms(), "Wake", 6, 5, null, false, null);
        AlarmSettings form = form(alarms());
        EditText name = form.findViewById(R.id.editalarmname);
        EditText time = form.findViewById(R.id.editTimepicker);
        name.setText("Nap");
        form.findViewById(R.id.btndone).performClick();
        // A name without a time gets alarm_input_check.
        assertEquals(ctx.getString(R.string.alarm_input_check), ShadowToast.getTextOfLatestToast());
        time.setText("25:00");
        form.findViewById(R.id.btndone).performClick();
        // An hour past 23 gets alarm_input_time_warn.
        assertEquals(ctx.getString(R.string.alarm_input_time_warn), ShadowToast.getTextOfLatestToast());
        time.setText("0730");
        form.findViewById(R.id.btndone).performClick();
        // A time without a colon gets alarm_input_time_check.
        assertEquals(ctx.getString(R.string.alarm_input_time_check), ShadowToast.getTextOfLatestToast());
        name.setText("Wake");
        time.setText("07:30");
        form.findViewById(R.id.btndone).performClick();
        // A name already used by Wake gets alarm_name_check and the name field is cleared; the
        // stored Wake keeps its 06:05 and no second row is added.
        assertEquals(ctx.getString(R.string.alarm_name_check), ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        assertEquals(1, db.getAlarmData().size());
        assertEquals("06:05", db.getSingleAlarmDatabyName("Wake").alarm_time);
    }

    @Test
    public void repeatDaysArePickedAndHandedBack() {
        AlarmSettings form = form(alarms());
        ((EditText) form.findViewById(R.id.editalarmname)).setText("Temp");
        pickTime(form, 7, 30);
        form.findViewById(R.id.vib_check).performClick();
        pickSound(form);
        touch(form.findViewById(R.id.editRepeat));
        // editRepeat opens the day picker on touch, not on click.
        CheckBoxActivity days = next(form, CheckBoxActivity.class);
        days.findViewById(R.id.sunday).performClick();
        days.findViewById(R.id.tuesday).performClick();
        days.findViewById(R.id.btndone).performClick();

        form = next(days, AlarmSettings.class);
        // Sunday then Tuesday comes back as "Tue,Sun": days are listed from Monday to Sunday. The
        // name, time and sound field all survive the round trip through the picker.
        assertEquals("Tue,Sun", text(form, R.id.editRepeat));
        assertEquals("Temp", text(form, R.id.editalarmname));
        assertEquals("07:30", text(form, R.id.editTimepicker));
        assertEquals("9", text(form, R.id.editSound));

        touch(form.findViewById(R.id.editRepeat));
        days = next(form, CheckBoxActivity.class);
        // Reopening the picker shows the days already chosen as checked.
        assertTrue(((CheckBox) days.findViewById(R.id.tuesday)).isChecked());
        assertTrue(((CheckBox) days.findViewById(R.id.sunday)).isChecked());
        days.findViewById(R.id.friday).performClick();
        // Cancel drops the Friday tick; the form keeps "Tue,Sun".
        days.findViewById(R.id.btncancel).performClick();
        form = next(days, AlarmSettings.class);
        assertEquals("Tue,Sun", text(form, R.id.editRepeat));
        form.findViewById(R.id.btndone).performClick();
        assertEquals("Tue,Sun", db.getSingleAlarmDatabyName("Temp").alarm_repeat);
        // A day list gives repeat flag 1; vibration and the picked sound are stored along with it.
        assertEquals(1, db.getSingleAlarmDatabyName("Temp").alarm_repeat_flag);
        assertEquals(1, db.getSingleAlarmDatabyName("Temp").alarm_vib);
        assertEquals(PICKED.toString(), db.getSingleAlarmDatabyName("Temp").alarm_sound);
    }

    @Test
    public void editAlarmSavesAndReschedulesIt() {
        AlarmActivityManager list = add(add(alarms(), "Wake", 11, 10, null, false, null),
                "Temp", 7, 30, new int[] {R.id.monday, R.id.wednesday}, true, PICKED);
        // Temp is switched on before editing, so the edit must replace live schedules.
        box(list, 1).performClick();
        row(list, 1).performClick();

        Alarm_EditSettings edit = next(list, Alarm_EditSettings.class);
        assertEquals("Temp", text(edit, R.id.editalarmname));
        // The name field is shown but disabled, so an alarm can't be renamed from the edit screen.
        assertFalse(edit.findViewById(R.id.editalarmname).isEnabled());
        assertEquals("07:30", text(edit, R.id.editTimepicker));
        assertEquals("Mon,Wed", text(edit, R.id.editRepeat));
        assertTrue(((CheckBox) edit.findViewById(R.id.vib_check)).isChecked());
        assertEquals("9", text(edit, R.id.editSound));

        pickTime(edit, 6, 15);
        touch(edit.findViewById(R.id.editRepeat));
        CheckBoxActivity days = next(edit, CheckBoxActivity.class);
        days.findViewById(R.id.friday).performClick();
        // Ticking Friday adds it to the Monday and Wednesday that the picker restores, giving
        // "Mon,Wed,Fri".
        days.findViewById(R.id.btndone).performClick();
        edit = next(days, Alarm_EditSettings.class);
        assertEquals("06:15", text(edit, R.id.editTimepicker));
        assertEquals("Mon,Wed,Fri", text(edit, R.id.editRepeat));
        // Vibration was on, so this click turns it off and 0 is stored.
        edit.findViewById(R.id.vib_check).performClick();
        edit.findViewById(R.id.btndone).performClick();

        AlarmData stored = db.getSingleAlarmDatabyName("Temp");
        assertEquals("06:15", stored.alarm_time);
        assertEquals("Mon,Wed,Fri", stored.alarm_repeat);
        assertEquals(PICKED.toString(), stored.alarm_sound);
        assertEquals(0, stored.alarm_vib);
        assertEquals(1, stored.alarm_flag);
        // The flag stays 1 and exactly three weekly schedules remain, none at the old 07:30: from
        // Saturday, Monday is +2, Wednesday +4 and Friday +6 days, all at 06:15.
        assertSchedules(AlarmManager.RTC_WAKEUP, 7 * DAY, at(2, 6, 15), at(4, 6, 15), at(6, 6, 15));
        list = next(edit, AlarmActivityManager.class);
        assertEquals("06:15 Mon,Wed,Fri", detail(list, 1));
        // Editing updates the row in place; there are still two alarms.
        assertEquals(2, db.getAlarmData().size());
    }

    @Test
    public void deleteAlarmAfterConfirmation() {
        AlarmActivityManager list = add(add(alarms(), "Wake", 11, 10, null, false, null),
                "Temp", 7, 30, new int[] {R.id.monday}, false, null);
        // Wake is switched on so that deleting it must also cancel its schedule.
        box(list, 0).performClick();
        AlertDialog confirm = deleteIcon(list, 0);
        assertEquals(ctx.getString(R.string.delete_alarm), shadowOf(confirm).getMessage());
        // No on the delete_alarm dialog keeps both alarms and Wake's one schedule.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, db.getAlarmData().size());
        assertEquals(1, scheduled().size());

        // Yes removes Wake from the database and cancels its schedule, then the list is reopened.
        deleteIcon(list, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, db.getAlarmData().size());
        assertTrue(scheduled().isEmpty());
        list = next(list, AlarmActivityManager.class);
        assertEquals("Temp", box(list, 0).getText().toString());
        // One alarm left still gives two children: each alarm takes two children of alarm_list,
        // with its row at index 2k.
        assertEquals(2, ((LinearLayout) list.findViewById(R.id.alarm_list)).getChildCount());
    }

    @Test
    public void scheduledAlarmRingsInPopup() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can check the
        // popup's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Vibrator vibrator = ctx.getSystemService(Vibrator.class);
        // Sets the alarm stream volume to 5 before the popup plays.
        ctx.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        AlarmActivityManager list = add(add(alarms(), "Wake", 11, 10, null, true, PICKED),
                "Temp", 7, 30, new int[] {R.id.monday}, false, null);
        box(list, 0).performClick();
        // The process may be gone when the alarm fires: the statics are back at their defaults.
        AlarmManagerBroadcastReceiver.vibrate_flag = 0;
        AlarmManagerBroadcastReceiver.sound = "0";

        players.clear();
        AlarmPopup popup = fire(scheduled().get(0));
        // The popup shows the current time from the fixed clock, 10:40.
        assertEquals("10:40", text(popup, R.id.editTime));
        assertEquals(DataSource.toDataSource(ctx, PICKED), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf(vibrator).isVibrating());
        // Cancel releases the player (END), stops the vibration and finishes the popup.
        popup.findViewById(R.id.btncancel).performClick();
        assertTrue(popup.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertFalse(shadowOf(vibrator).isVibrating());

        box(list, 0).performClick();
        // Wake off, Temp on: Temp has one schedule, Monday, so get(0) is Temp's.
        box(list, 1).performClick();
        players.clear();
        popup = fire(scheduled().get(0));
        // Temp had no sound picked, so the default TONE plays, and no vibration since it was added
        // without it.
        assertEquals(DataSource.toDataSource(ctx, TONE), players.get(0).getDataSource());
        assertFalse(shadowOf(vibrator).isVibrating());
        done(popup);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(popup.isFinishing());
        // After Done, with the lock and home flags as the fixture left them, the popup opens
        // BBTDataReceiveHome.
        next(popup, BBTDataReceiveHome.class);

        db.updateLock(1);
        db.setHomeFlag(1);
        // Temp repeats weekly, so its schedule is still there and can be fired again.
        popup = fire(scheduled().get(0));
        done(popup);
        // With updateLock(1) and setHomeFlag(1), Done opens HomePage instead.
        next(popup, HomePage.class);
    }

    @Test
    public void notificationReminderOpensPopup() {
        // The host binds ScheduleService: Robolectric hands the client the binder it is given.
        ScheduleService service = Robolectric.buildService(ScheduleService.class).create().get();
        // Binding a ScheduleService component hands the client this service's binder.
        shadowOf((Application) ctx).setComponentNameAndServiceForBindService(
                new ComponentName(ctx, ScheduleService.class), service.onBind(null));
        ScheduleClient client = new ScheduleClient(ctx);
        client.doBindService();
        ShadowLooper.idleMainLooper();
        // Clears the services started while binding, so the next started service seen is the one
        // the reminder starts.
        shadowOf((Application) ctx).clearStartedServices();
        Calendar when = Calendar.getInstance();
        // 21 today; the minute and seconds come from the fixed clock.
        when.set(Calendar.HOUR_OF_DAY, 21);
        client.setAlarmForNotification(when);

        ScheduledAlarm alarm = scheduled().get(0);
        // The reminder uses RTC, not RTC_WAKEUP, and triggers at exactly the time handed to the
        // client.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(when.getTimeInMillis(), alarm.triggerAtTime);
        send(alarm.operation);
        Intent start = shadowOf((Application) ctx).getNextStartedService();
        assertEquals(NotifyService.class.getName(), start.getComponent().getClassName());
        // Runs NotifyService with the intent the alarm sent, with flags 0 and start id 1.
        Robolectric.buildService(NotifyService.class, start).create().startCommand(0, 1);

        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("alarm_channel"));
        // The reminder is posted with id 123 on the alarm_channel channel that the service
        // creates.
        Notification posted = shadowOf(nm).getNotification(123);
        assertEquals("alarm_channel", posted.getChannelId());
        assertEquals("Alarm!!", shadowOf(posted).getContentTitle().toString());
        // Tapping the notification starts AlarmPopup, which shows the current time and does not
        // vibrate.
        send(posted.contentIntent);
        Intent tap = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(AlarmPopup.class.getName(), tap.getComponent().getClassName());
        AlarmPopup popup = Robolectric.buildActivity(AlarmPopup.class, tap).setup().get();
        assertEquals("10:40", text(popup, R.id.editTime));
        assertFalse(shadowOf(ctx.getSystemService(Vibrator.class)).isVibrating());
    }

    // The weekday offsets and next occurrences the receiver schedules, set as the alarm list sets them.
    @Test
    public void schedulesFallOnTheNextOccurrence() {
        String week = "Mon,Tue,Wed,Thu,Fri,Sat,Sun";
        // Saturday 10:40, every day at 11:10: today's 11:10 is still ahead, so the offsets are 0
        // (Sat) to 6 (Fri), each weekly.
        schedule(11, 10, week);
        assertSchedules(AlarmManager.RTC_WAKEUP, 7 * DAY, at(0, 11, 10), at(1, 11, 10), at(2, 11, 10),
                at(3, 11, 10), at(4, 11, 10), at(5, 11, 10), at(6, 11, 10));
        // Cancels each day's schedule with id 1 and the same day list, leaving none for the next
        // case.
        new AlarmManagerBroadcastReceiver().CancelAlarmRepeat(ctx, 1, week);
        schedule(10, 39, "Sat");
        // Saturday 10:39 is one minute past, so it goes to next Saturday, +7 days.
        assertSchedules(AlarmManager.RTC_WAKEUP, 7 * DAY, at(7, 10, 39));
        new AlarmManagerBroadcastReceiver().CancelAlarmRepeat(ctx, 1, "Sat");

        clock(Calendar.WEDNESDAY);
        schedule(10, 40, "Mon,Wed,Sat");
        // On Wednesday 10:40, Wednesday at 10:40 counts as today (+0), not next week; Saturday is
        // +3 and Monday +5.
        assertSchedules(AlarmManager.RTC_WAKEUP, 7 * DAY, at(0, 10, 40), at(3, 10, 40), at(5, 10, 40));
        new AlarmManagerBroadcastReceiver().CancelAlarmRepeat(ctx, 1, "Mon,Wed,Sat");

        schedule(23, 59, null);
        // A one-off later today stays today, with interval 0.
        assertSchedules(AlarmManager.RTC_WAKEUP, 0, at(0, 23, 59));
        schedule(0, 1, null);
        // A one-off already past today goes to tomorrow; a single schedule remains, so the new
        // one-off has replaced the 23:59 one.
        assertSchedules(AlarmManager.RTC_WAKEUP, 0, at(1, 0, 1));
    }

    // The "Alarm set for ..." toast from the current time, the next repeat day and today's weekday.
    @Test
    public void toastCountsTimeToTheNextRing() {
        AlarmArray rule = new AlarmArray();
        // From Saturday 10:40 to Monday 07:30 is 1 day, 20 hours and 50 minutes: 2 days minus 3
        // hours 10 minutes.
        rule.timecompare("10:40", "07:30", Calendar.MONDAY, Calendar.SATURDAY, 1, ctx);
        assertEquals("Alarm set for 1 days and 20 hrs and 50 mins from now", ShadowToast.getTextOfLatestToast());
        // The same weekday with a later time counts from now: 10:40 to 11:50 is 1 hour 10 minutes,
        // with no days part.
        rule.timecompare("10:40", "11:50", Calendar.SATURDAY, Calendar.SATURDAY, 1, ctx);
        assertEquals("Alarm set for 1 hrs and 10 mins from now", ShadowToast.getTextOfLatestToast());
        // With repeat flag 0 and an earlier time, the ring is tomorrow: 10:40 to 07:30 next day is
        // 20 hours 50 minutes.
        rule.timecompare("10:40", "07:30", 0, Calendar.SATURDAY, 0, ctx);
        assertEquals("Alarm set for 20 hrs and 50 mins from now", ShadowToast.getTextOfLatestToast());
    }

    /** Sets the wall clock the app reads to 10:40:00 on the coming day of the given weekday. */
    private static void clock(int weekday) {
        // Truncated to whole seconds so the offset below is a whole number of seconds.
        long now = System.currentTimeMillis() / 1000 * 1000;
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.setTimeInMillis(now);
        wall.set(Calendar.HOUR_OF_DAY, 10);
        wall.set(Calendar.MINUTE, 40);
        wall.set(Calendar.SECOND, 0);
        wall.set(Calendar.MILLISECOND, 0);
        // Starts at 10:40 UTC on today's UTC date and steps forward one day at a time until the
        // weekday matches; on the matching day the target may be earlier than now.
        while (wall.get(Calendar.DAY_OF_WEEK) != weekday) {
            wall.add(Calendar.DATE, 1);
        }
        // A zone whose raw offset is target minus now makes local time read the target now and
        // then run on from it. The offset lies between about minus one day and plus seven days,
        // which fits in an int of milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) (wall.getTimeInMillis() - now), "AlarmJobsTest"));
    }

    /** Today plus the given days at hour:minute, on the clock set above. */
    private static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // Returned in seconds, as assertSchedules compares, so the running clock's milliseconds
        // drop out.
        return c.getTimeInMillis() / 1000;
    }

    /** Sets an alarm as AlarmActivityManager.setAlarmTimerDone does (null days: one-off). */
    private void schedule(int hour, int minute, String days) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH), day = today.get(Calendar.DAY_OF_MONTH);
        if (days == null) {
            // The one-off and the repeating call differ in the flag and in the day list argument.
            new AlarmManagerBroadcastReceiver().SetStartAlarm(ctx, today, false, year, month, day, hour, minute, 0, "0");
        } else {
            new AlarmManagerBroadcastReceiver().SetStartAlarm(ctx, today, true, year, month, day, hour, minute, days, 0, "0");
        }
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Checks that the scheduled alarms are exactly the given trigger times, in seconds, each with
     * the given type and interval. Times are sorted first, so the order in which alarms were set
     * doesn't matter; the expected times must be passed in ascending order.
     */
    private void assertSchedules(int type, long interval, long... seconds) {
        List<ScheduledAlarm> alarms = scheduled();
        assertEquals(seconds.length, alarms.size());
        List<Long> times = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(type, alarm.type);
            assertEquals(interval, alarm.interval);
            times.add(alarm.triggerAtTime / 1000);
        }
        java.util.Collections.sort(times);
        for (int i = 0; i < seconds.length; i++) {
            assertEquals((long) seconds[i], (long) times.get(i));
        }
    }

    /** The alarm list as Settings row 2 opens it. */
    private AlarmActivityManager alarms() {
        // Settings needs the user name extra.
        Intent fromHome = new Intent(ctx, SettingsPage.class).putExtra("uname", AppFixture.NAME);
        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class, fromHome).setup().get();
        ListView rows = settings.findViewById(R.id.home_listview);
        // Settings row 2 opens the alarm list; the click goes through the adapter's view at
        // position 2.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, rows.getItemIdAtPosition(2));
        return next(settings, AlarmActivityManager.class);
    }

    private static AlarmSettings form(AlarmActivityManager list) {
        list.findViewById(R.id.alarm_add_button).performClick();
        return next(list, AlarmSettings.class);
    }

    /** Adds an alarm through the add screen (null days: one-off; null sound: the default). */
    private AlarmActivityManager add(AlarmActivityManager list, String name, int hour, int minute,
                                     int[] days, boolean vibrate, Uri sound) {
        // Starts from the add button of the given list.
        AlarmSettings form = form(list);
        ((EditText) form.findViewById(R.id.editalarmname)).setText(name);
        pickTime(form, hour, minute);
        if (days != null) {
            touch(form.findViewById(R.id.editRepeat));
            CheckBoxActivity picker = next(form, CheckBoxActivity.class);
            for (int day : days) {
                picker.findViewById(day).performClick();
            }
            picker.findViewById(R.id.btndone).performClick();
            // The picker hands back a fresh AlarmSettings, so the rest of the steps act on that
            // one.
            form = next(picker, AlarmSettings.class);
        }
        if (vibrate) {
            form.findViewById(R.id.vib_check).performClick();
        }
        if (sound != null) {
            pickSound(form);
        }
        // Done returns a fresh list screen, which replaces the one passed in.
        form.findViewById(R.id.btndone).performClick();
        return next(form, AlarmActivityManager.class);
    }

    private static void pickTime(AlarmSettings form, int hour, int minute) {
        // The time field opens a TimePickerDialog on touch; OK with the updated time fills the
        // field as "HH:mm".
        touch(form.findViewById(R.id.editTimepicker));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The ringtone picker's answer: PICKED. */
    private static void pickSound(AlarmSettings form) {
        form.findViewById(R.id.editSound).performClick();
        // Checks that the sound field starts the ringtone picker, then feeds that intent back as
        // RESULT_OK with PICKED.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, PICKED));
    }

    /** A tap: the finger goes down and up. */
    private static void touch(View view) {
        // Down at time 0 and up at 50 ms on the same view, as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Fires the alarm as the system does: its PendingIntent's broadcast, then the popup it opens. */
    private AlarmPopup fire(ScheduledAlarm alarm) {
        send(alarm.operation);
        // Idling lets the broadcast receiver run and start the popup before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(AlarmPopup.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmPopup.class, open).setup().get();
    }

    private static void send(PendingIntent operation) {
        try {
            operation.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent fails the test.
            throw new AssertionError(e);
        }
    }

    /** The one screen the given one started, built from the intent it passed. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue; the null check then demands that
        // exactly one activity was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertNull(shadowOf(from).getNextStartedActivity());
        // Builds the new screen through setup, so it is created, started and resumed from that
        // intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** AlarmPopup's Done button (it has no id): the last view of the popup's layout. */
    private static void done(AlarmPopup popup) {
        // The parent of the cancel button holds the popup's buttons, and Done is its last child.
        ViewGroup buttons = (ViewGroup) popup.findViewById(R.id.btncancel).getParent();
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    private static ViewGroup row(AlarmActivityManager list, int k) {
        // Each alarm takes two children, with its row at 2k; k counts alarms in list order.
        return (ViewGroup) ((LinearLayout) list.findViewById(R.id.alarm_list)).getChildAt(2 * k);
    }

    private static CheckBox box(AlarmActivityManager list, int k) {
        // A row holds the on/off box with the name at child 0, the time and days text at 1 and the
        // delete icon at 2.
        return (CheckBox) row(list, k).getChildAt(0);
    }

    private static String detail(AlarmActivityManager list, int k) {
        return ((TextView) row(list, k).getChildAt(1)).getText().toString();
    }

    private static AlertDialog deleteIcon(AlarmActivityManager list, int k) {
        row(list, k).getChildAt(2).performClick();
        // Idling lets the confirmation dialog appear before it is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
