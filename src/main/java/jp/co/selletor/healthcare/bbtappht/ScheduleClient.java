/*
 * Binds to ScheduleService so that an activity can ask it to set an alarm for a given Calendar
 * time. doBindService must be called first, and setAlarmForNotification works only after the
 * asynchronous onServiceConnected callback has stored the service reference. doUnbindService
 * releases the binding, and only when this client recorded one.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScheduleClient{
	
	 private static final String TAG = "ScheduleClient";

    private ScheduleService mBoundService;
    private Context mContext;
    /**
     * Set when binding is requested and cleared on unbind, so that doUnbindService runs
     * unbindService at most once per bind.
     */
    private boolean mIsBound;

    public ScheduleClient(Context context){
        mContext = context;     
    }

    public void doBindService()
    {
        // BIND_AUTO_CREATE starts ScheduleService if it is not already running; the connection
        // arrives later through mConnection.
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private ServiceConnection mConnection = new ServiceConnection() 
    {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for a binder handed out by ScheduleService in this process.
            mBoundService = ((ScheduleService.ServiceBinder)service).getService();
        }
    
        public void onServiceDisconnected(ComponentName className) {
            // After a disconnect the reference is null until the service reconnects.
            mBoundService = null;
        }
    };

    public void setAlarmForNotification(Calendar c)
    {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
		String date = sdf.format(c.getTime());
	    
        // Requires a connected service; before onServiceConnected or after a disconnect,
        // mBoundService is null.
        mBoundService.setAlarm(c);
    }

    public void doUnbindService()
    {
        if (mIsBound)
        {
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }
    
}
