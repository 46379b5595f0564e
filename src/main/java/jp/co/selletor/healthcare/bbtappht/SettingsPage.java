/*
 * Builds a settings menu of eleven entries whose tap handler opens one screen per entry, each
 * carrying the user name and device id taken from the launching intent. A theme number read
 * through DatabaseHandler picks the back button and header drawables and the list header colour
 * from ThemeData. The privacy policy entry is gated on connectivity: a direct query of the active
 * network plus an asynchronous HTTP probe that reports to the handler h. The home button and the
 * back key both return to HomePage and close this screen.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsPage extends BaseActivity {
	private static String TAG_UNAME = "uname";
	private static final String TAG = "SettingsPage";
	private static String TAG_ALARM_SETTINGS = "alarm";
	/**
	 * Position of the last tapped menu row; static, so it is shared by every instance of this
	 * screen.
	 */
	private static int list_pos;
	private static String TAG_ERROR = "error";
	private static String username_bkup1 = "null";
	public static String deviceid_bkup = "0";
	public String username_bkup = "null";
	String username = "0";
	String devid = "0";
	String alarm_settings = "0";
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db = 0;	
	private static final String TAG_UNIQID = "uniq_id";
	private static final String TAG_DEVID = "deviceid";
	public static long deviceid;	
	private static int setonce = 1;
	/**
	 * Supplies the hex colour strings that Color.parseColor turns into the list header background.
	 */
	ThemeData td = new ThemeData();
	// Receives the connectivity check result; pending message '1' is checked via hasMessages
	Handler h = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_mainpage);
		
		try{
			// If the query throws SQLException, themeId_db keeps its initial 0, so the pink theme
			// is used.
			themeId_db = db.getTheme();

		}
		catch (SQLException sqe)
		{
			Log.e("SettingsPage onCreate", "SQLite Database Failed");
		}
		Button back = (Button)findViewById(R.id.back_screen); 
		RelativeLayout head_layout = (RelativeLayout)findViewById(R.id.home_main_header);
		RelativeLayout view_layout = (RelativeLayout)findViewById(R.id.home_main_list_header);
		
				
		// 0 selects pink and 1 selects blue; any other value, such as 2 or -1, falls through to
		// the yellow resources.
		if(themeId_db ==0)
		{	
			back.setBackgroundResource(R.drawable.custom_button_title);
			head_layout.setBackgroundResource(R.drawable.title_gradiant);
			view_layout.setBackgroundColor(Color.parseColor(td.getPinkColor()));					
			
		}
		else if(themeId_db ==1)		
		{
			back.setBackgroundResource(R.drawable.custom_button_title_blue);
			head_layout.setBackgroundResource(R.drawable.title_gradiant_blue);
			view_layout.setBackgroundColor(Color.parseColor(td.getBlueColor()));								
		}
		else
		{
			back.setBackgroundResource(R.drawable.custom_button_title_yellow);
			head_layout.setBackgroundResource(R.drawable.title_gradiant_yellow);
			view_layout.setBackgroundColor(Color.parseColor(td.getYellowColor()));																		
		}
		
		Intent in = getIntent();
		// finish() only schedules the close, so the rest of onCreate still runs and the list is
		// still built.
		if( Utils.isThreeWeeksLogout(this)){
		finish();
	}
	// Both extras may be null if the starting intent lacks them; they are forwarded unchanged to
	// every screen opened below.
	devid = in.getStringExtra("deviceid");
	username = in.getStringExtra(TAG_UNAME);
	
	ListView list = (ListView)findViewById(R.id.home_listview);
	// The array order fixes the switch cases below: index 3 is the theme entry, so a tap at
	// position 3 opens SelectTheme.
	String title[] = new String[11];
	title[0] = getString(R.string.menu_device_reg);
	title[1] = getString(R.string.menu_delete_data);
	title[2] = getString(R.string.menu_alarm);
	title[3] = getString(R.string.menu_select_theme);
	title[4] = getString(R.string.menu_select_unit);
	title[5] = getString(R.string.menu_user_info);
	title[6] = getString(R.string.menu_about);
	title[7] = getString(R.string.menu_terms_of_use);
	title[8] = getString(R.string.privacy_policy);
	title[9] = getString(R.string.menu_app_version);
	title[10] = getString(R.string.menu_google_calendar_sync);
	
	
		ArrayList<String> titleList = new ArrayList<String>();
		for (int i = 0; i < title.length; i++) {
			titleList.add(title[i]);
		}
	// The adapter gives each title its array index as a stable row id.
	StableArrayAdapter adapter = new StableArrayAdapter(this,R.layout.custom_list_item, titleList);
	list.setAdapter(adapter);
	list.setOnItemClickListener(new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent,View view, int position,long id) {
			list_pos = position;
			Intent in = null;
			@SuppressWarnings("unused")
			final Object movieItem = ((ListView) parent).getItemAtPosition(position);
			// Positions 0 to 10 match the title indices; the default case ignores any other
			// position.
			switch(position)
			{
			case 0:
				in = new Intent(getApplicationContext(),BbtDeviceRegister.class);		
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;
			case 1:
				in = new Intent(getApplicationContext(),DeleteData.class);		
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;
			case 2:
				in = new Intent(getApplicationContext(),AlarmActivityManager.class);		
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				// Besides the two common extras, the alarm screen also receives alarm_settings
				// under the key "alarm".
				in.putExtra(TAG_ALARM_SETTINGS, alarm_settings);
				startActivity(in);
				break;	
			case 3:
				in = new Intent(getApplicationContext(),SelectTheme.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;	
				
			case 4:
				in = new Intent(getApplicationContext(),Select_Unit.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;	
				
			case 5:
				in = new Intent(getApplicationContext(),Bbt_Userinfo.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;	
				
			case 6:
				in = new Intent(getApplicationContext(),About.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;	
				
			case 7:
				in = new Intent(getApplicationContext(),Terms_Use_Settings.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;	
			case 8:
				// Starts the background probe, which posts 1 or 0 to h only after it has finished,
				// up to the 5000 ms given.
				isNetworkAvailable(h,5000);
		    	// The privacy policy opens only when the device reports an active connected
		    	// network and no message 1 is waiting in h; otherwise a toast is shown and the
		    	// break leaves the switch before any screen starts.
		    	if(!(isNetworkAvailable()&& (!h.hasMessages(1))))
				{    		    		
					{
			    		Toast.makeText(getApplicationContext(),"Please check internet connection",Toast.LENGTH_SHORT).show();
			    		break;
					}
				}
				Log.d("ZEE","Go to privaccy policy");
				in = new Intent(getApplicationContext(),PrivacyPolicy.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;				
				
			case 9:
				in = new Intent(getApplicationContext(),Bbt_VersionControl.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;								
			case 10:
				in = new Intent(getApplicationContext(),BbtGoogleCalendarSync.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID, devid);
				startActivity(in);
				break;
				
			default:
				break;
			}	
		 	
		}
	});	
	}
	

/**
 * Handler for the home button: unlike the back key path, it forwards the device id as well as the
 * user name.
 */
public void clickbuttonhome(View v) 
{
 
	Intent in = new Intent(getApplicationContext(),HomePage.class);
	in.putExtra(TAG_UNAME, username);
	in.putExtra(TAG_DEVID, devid);
	startActivity(in);
	finish();
	
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
	switch(keyCode)
	{
		// Key code 4 is KeyEvent.KEYCODE_BACK; HomePage receives only the user name here.
		case 4:
			Intent in = new Intent(getApplicationContext(),HomePage.class);
			in.putExtra(TAG_UNAME, username);
			startActivity(in);
			finish();
	}

	// Reached for every key, including after the back key case, so the base class still handles
	// the event.
	return super.onKeyDown(keyCode, event);
} 


	 /**
	  * Rows are identified by their text, so the ids stay the same when rows are rebuilt.
	  */
	 private class StableArrayAdapter extends ArrayAdapter<String> 
	{
		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
		public StableArrayAdapter(Context context, int textViewResourceId,List<String> objects) {
			super(context, textViewResourceId, objects);
			// Maps each title to its index, so "about" at index 6 gets id 6; a repeated title
			// would keep only the index of its last occurrence.
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}
		
		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			// Looks up the row's text in mIdMap and returns the index stored for it in the
			// constructor.
			return mIdMap.get(item);
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    Log.d("Zee","Inside isNetwork  Available");
	    // A null result means no network is active, which counts as not connected.
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
	    {
	    	Log.d("Zee","Inside isNetwork  Available11");
	    	return true;
	    }
	    else
	    {
	    	
	    return false;
	    }
	}
	
	/**
	 * Spawns two threads: the inner one makes the HTTP request and the outer one waits for it, so
	 * the caller never blocks.
	 */
	public static void isNetworkAvailable(final Handler handler, final int timeout) { 
	    // ask fo message '0' (not connected) or '1' (connected) on 'handler'
	    // the answer must be send before before within the 'timeout' (in milliseconds)
	    
	    new Thread() 
	    {
	        // volatile so the outer thread's polling loop sees the value the inner request thread
	        // writes.
	        private volatile boolean responded = false;
	        @Override 
	        public void run() 
	        {
	            // set 'responded' to TRUE if the test site answers with HTTP 200
	            new Thread()
	            { 
	                @Override 
	                public void run() {
	                    HttpURLConnection urlc = null;
	                    try {
	                        urlc = (HttpURLConnection)
	                                (new URL("http://www.tdk.co.jp").openConnection());
	                        urlc.setRequestProperty("User-Agent", "Test");
	                        urlc.setRequestProperty("Connection", "close");
	                        // Limits the connect phase; the read timeout limits reading the response.
	                        urlc.setConnectTimeout(5000);
	                        urlc.setReadTimeout(timeout);
	                        urlc.connect();
	                        int networkcode2 = urlc.getResponseCode();
	                        // Only status 200 counts as success; redirects, error statuses and any
	                        // exception leave responded false.
	                        if (networkcode2 == 200){
	                            responded = true; }
	                        Log.d("Responded1", "responded" +responded);
	                    } catch (Exception e) {
	                        
	                    } finally {
	                        if (urlc != null) {
	                            urlc.disconnect();
	                        }
	                    }
	                } 
	            }.start();

	            try {
	                int waited = 0;
	                
	                // Polls in 100 ms steps: with timeout 5000 it sleeps at most 50 times before
	                // giving up, and it stops early once responded turns true.
	                while(!responded && (waited < timeout)) 
	                {
	                    sleep(100);
	                    if(!responded ) 
	                    { 
	                        waited += 100;
	                        Log.d("Responded2", "responded" +responded);
	                    }
	                }
	            } 
	            catch(InterruptedException e)
	             {
	                
	            } 
	            finally
	            {
	                // Runs even if the wait is interrupted, so exactly one message, 1 for success
	                // or 0 otherwise, is posted to the handler per call.
	                Log.d("Responded3", "responded" +responded);
	                if (responded){
	                handler.sendEmptyMessage(1);}
	                else handler.sendEmptyMessage(0);
	            }
	        }
	    }.start();
	    
	    
	}
}
