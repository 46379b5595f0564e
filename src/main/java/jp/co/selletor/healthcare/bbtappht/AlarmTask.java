/*
 * Schedules a one-shot start of NotifyService: the constructor keeps the context, AlarmManager and
 * target Calendar, and run() sets an immutable PendingIntent at that wall-clock time.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable {
    private static final String TAG = "AlarmTask";
    private final Calendar date;
    private final AlarmManager am;
    private final Context context;

    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override public void run() {
        Intent intent = new Intent(this.context, NotifyService.class);
        intent.putExtra("jp.co.tut.service.INTENT_NOTIFY", true);

        // Request code 0 and an equal intent give every AlarmTask the same PendingIntent, so a
        // later run replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        this.am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
    }

}
