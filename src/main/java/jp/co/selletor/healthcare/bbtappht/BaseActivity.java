package jp.co.selletor.healthcare.bbtappht;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * class name: BaseActivity 
 * This class is dataProtection function using parent class function of each class
 */
public class BaseActivity extends Activity {
private static final String TAG = "BaseActivity";
	
	/**
	 * Subclasses that override onStart or onStop must call super, or MyApplication never hears
	 * about this activity's start or stop.
	 */
	@Override
	protected void onStart() { 	// Called when an activity (foreground) shows
		
		super.onStart();
		MyApplication.activityStarted(); // Call function activityStarted()
	}

	@Override
	protected void onStop() { 	// Called when an activity (background) stops or is going to out background  
		
		super.onStop();
		MyApplication.activityStopped(); // Call function activityStopped()
		// The status is read after activityStopped, so it already reflects this stop.
		switch (MyApplication.getAppStatus()) {
		case  BACKGROUND :
			DatabaseHandler db = new DatabaseHandler(this);
			db.setHomeFlag(1); 		// App went to background, set homeflag to 1
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() { 	// Called when an activity (foreground) shows
		
		super.onResume();
		// This runs only when the whole app comes back to the foreground, not when moving between
		// the app's own screens.
		switch (MyApplication.getAppStatus()) {

		case RETURNED_TO_FOREGROUND :
			dataProtection(); 		// Call dataProtection() function
			break;
		}
	}

	/** 
	 * dataProtection function <BR>
	 * Dataprotection function for detect unchange of 21-days-when-logout  function 
	 */
	private void dataProtection(){

		DatabaseHandler db = new DatabaseHandler(this);
		int lock = db.getLock(); 				// Call getLock() function from DatabaseHandler
		String login = db.getLoginTime();		// Call getLoginTime() function from DatabaseHandler
		Date todate1=null, fromdate1 = null;
		
		try{
			Calendar cal = Calendar.getInstance();
			// Formatting and re-parsing today's date drops the time of day, so diff counts whole
			// days between midnights.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			String date = sdf.format(cal.getTime());
			todate1 = sdf.parse(date);					// Get current date
			// A null or "0" login time makes diff 0, so the logout branch never fires for it.
			if(login !=null && !login.equals("0")){ 	// "0" means no login time is stored
				fromdate1 = sdf.parse(login); 			// Get last login date
			}
			else{
				fromdate1 = todate1;
			}
		}catch(ParseException e){ 														// If getting date failed
			
			Log.e(TAG,"DataProtection db function failed"); 	
		}

		long diff = todate1.getTime() - fromdate1.getTime(); 						// Get the different of the current date and last login date  
		// 1000*60*60*24 = 86,400,000 ms per day. For example, 21 days gives 1,814,400,000 ms → 21,
		// which forces logout; 20 days does not. Logout is checked before lock, so it wins.
		if((int)(diff/(1000*60*60*24))>=21){ 										// Checking Login requirement 21 days ago
			try{
				db.setHomeFlag(0); 									// If don't login we set homeflag = 0
			}catch(SQLException e){
				Log.e(TAG, "DataProtection setHomeFlag db function failed");
			}
			
			clickbuttonLogout();
		}
		else if(lock == 1){											// Checking Status of Lock Screen Flag
			Intent i = new Intent(getApplicationContext(), Lock_screen.class);
			db.setHomeFlag(0); 							// If it start Lock Screen we set homeflag = 0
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
