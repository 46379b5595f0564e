package jp.co.selletor.healthcare.bbtappht;

import android.app.ListActivity;
import android.content.Intent;
import android.database.SQLException;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * class name: Base List Activity <BR>
 * DataProtection for ListActivity
 */
public class BaseListActivity extends ListActivity{
	
	private static final String TAG = "BaseListActivity";
	
	/**
	 * Subclasses must call super in onStart and onStop so MyApplication tracks this list screen as
	 * well.
	 */
	@Override
	protected void onStart() { 													// Called when an activity (foreground) shows
		
		super.onStart();
		MyApplication.activityStarted(); 										// Call function activityStarted()
	}

	@Override
	protected void onStop() { 													// Called when an activity (background) stops or is going to out background 

		super.onStop();
		MyApplication.activityStopped(); 										// Call function activityStopped()
		// This is read after activityStopped, so BACKGROUND means the app itself left the
		// foreground.
		switch (MyApplication.getAppStatus()) {
		case  BACKGROUND :
			DatabaseHandler db = new DatabaseHandler(this);
			db.setHomeFlag(1); 													// App went to background, set homeflag to 1
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() { 												// Called when an activity (foreground) shows

		super.onResume();
		// Protection checks run only when the app as a whole comes back to the foreground.
		switch (MyApplication.getAppStatus()) {

		case RETURNED_TO_FOREGROUND:
			dataProtection(); 													// Call dataProtection() function
			break;
		}
	}

	/** 
	 * dataProtection function <BR>
	 * Dataprotection function for detect unchange of 21-days-when-logout  function 
	 */
	private void dataProtection(){

		DatabaseHandler db = new DatabaseHandler(this);
		int lock = db.getLock(); 												// Call getLock() function from DatabaseHandler
		String login = db.getLoginTime(); 										// Call getLoginTime() function from DatabaseHandler
		Date todate1=null, fromdate1 = null;

		try{
			Calendar cal = Calendar.getInstance();
			// Re-parsing the formatted date strips the time, so both dates sit at midnight and
			// diff counts whole days.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String date = sdf.format(cal.getTime());
			todate1 = sdf.parse(date);											// Get current date
			// Both null and "0" count as no stored login, which gives diff = 0 and skips logout.
			if(login ==null || login.equals("0")){								// "0" means no login time is stored
				fromdate1 = todate1;
			}else{
				fromdate1 = sdf.parse(login);									// Get last login date
			}
		}catch(ParseException e){    // If getting date failed

			Log.e(TAG,"DataProtection db function failed"); 
		}

		long diff = todate1.getTime() - fromdate1.getTime(); 					// Get the different of the current date and last login date  
		// One day is 86,400,000 ms. For example, 21 whole days → 1,814,400,000 ms → 21, which logs
		// the user out; 20 days falls through to the lock check. Logout takes precedence over
		// lock.
		if((int)(diff/(1000*60*60*24))>=21){ 									// Checking Login requirement 21 days ago
			try{
				db.setHomeFlag(0);												// If don't login we set homeflag = 0
			}catch(SQLException e){
				Log.e(TAG,"DataProtection setHomeFlag db function failed");
			}

			clickbuttonLogout();
		}
		else if(lock == 1){													    // Checking Status of Lock Screen Flag
			// The home flag is cleared before the lock screen opens and this page finishes.
			Intent i = new Intent(getApplicationContext(), Lock_screen.class);	// If it start Lock Screen we set homeflag = 0
			db.setHomeFlag(0);
			startActivity(i);
			finish();
		}
	}

	/**
	 * clickbuttonLogout function <BR>
	 * When user desn't login for long time, the go to login screen
	 */
	private void clickbuttonLogout(){

		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
		// close all activity
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
