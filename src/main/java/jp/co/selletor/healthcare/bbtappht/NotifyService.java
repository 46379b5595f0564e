/*
 * Posts a single reminder notification when started with the INTENT_NOTIFY extra set to true, then
 * stops itself. The notification opens AlarmPopup and goes to the "alarm_channel" channel, which
 * is created if needed. ServiceBinder lets a bound client reach the service object.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotifyService extends Service{
    private static final String TAG = "NotifyService";
    /**
     * Boolean extra key that onStartCommand reads; without it set to true the start does nothing
     * visible.
     */
    public static final String INTENT_NOTIFY = "jp.co.tut.service.INTENT_NOTIFY";

    @Override
    public void onCreate() {
    	Log.i(TAG, "onCreate()");
    	
    	mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        
        if (intent.getBooleanExtra(INTENT_NOTIFY, false))
        	showNotification();
        
        // START_NOT_STICKY means the system will not recreate the service after it is killed,
        // because each start is one self-contained notification.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    
    /**
     * Builds and posts the notification, then stops the service, since there is nothing more for
     * it to do.
     */
    private void showNotification() {

    	long when = System.currentTimeMillis();
    	
        Intent i = new Intent(this, AlarmPopup.class); 
        // AlarmPopup reads both extras; opened from the reminder it stays silent.
        i.putExtra("vibrate", "0");
        i.putExtra("sound", "0");

		// Request code 0 and FLAG_IMMUTABLE give one fixed PendingIntent that opens AlarmPopup
		// with the extras above.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
				PendingIntent.FLAG_IMMUTABLE);
    	final String CHANNEL_ID = "alarm_channel";
    	// Creating a channel that already exists with this id does not add a second one, so this
    	// can run on every notification.
    	NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
    			CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Alarm").build());
    	
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setTicker("Your notification time is upon us.")
                .setWhen(when)
                .setContentTitle("Alarm!!")
                .setContentText("Your notification time is upon us.")
                .setContentIntent(contentIntent)
                .build();
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
    
        // The fixed id 123 means a new reminder replaces any earlier one still shown.
        mNM.notify(NOTIFICATION, notification);   
        stopSelf();
    }
    
    private NotificationManager mNM;
    private final IBinder mBinder = new ServiceBinder();
    private static final int NOTIFICATION = 123;
    
    /**
     * Returned from onBind so that a client in the same process can cast the binder and call
     * getService.
     */
    public class ServiceBinder extends Binder {
        NotifyService getService() 
        {
            return NotifyService.this;
        }
    }

}
