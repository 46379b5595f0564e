/*
 * A bound service whose clients bind, get the ServiceBinder, reach this instance through
 * getService, and call setAlarm with a target Calendar. Start requests are only logged.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ScheduleService extends Service {

	private static final String TAG = "ScheduleService";

	private final IBinder mBinder = new ServiceBinder();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service if its process is killed after it
		// was started.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class ServiceBinder extends Binder {
		ScheduleService getService() {
			return ScheduleService.this;
		}
	}

	public void setAlarm(Calendar target){
		AlarmTask task = new AlarmTask(this, target);
		// Calling run() directly executes the AlarmTask on the caller's thread before setAlarm
		// returns.
		task.run();
	}
}
