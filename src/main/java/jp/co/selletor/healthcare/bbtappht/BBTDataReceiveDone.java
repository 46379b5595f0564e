/*
 * Shows the screen that follows a temperature sync attempt and lets the user leave it. onCreate
 * reads the theme from the database to colour the buttons and headers. It then reads the intent
 * extras: the user name, the device id, the data_saved code that picks the status text, and the
 * battery level. A battery level of 1 or 2 posts a warning dialog through a main-thread handler.
 * The Home button forwards the user name and device id to HomePage, while the back key opens
 * BBTDataReceiveHome; both finish this screen.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_temperature;

/**
 * class name: BBTDataReceiveDone
 * <p>
 * This class is to set up the display after synchronization
 * Enable back to home without recording the temperature again
 * 
 */
public class BBTDataReceiveDone extends BaseActivity{

	//intent parameters constants
	private final static String TAG_UNAME = "uname";				// USERNAME
	private final static String TAG_DEVID = "deviceid";
	private static final String TAG = "BBTDataReceiveDone";
	private static String TAG_DATA_SAVED = "data_saved";
	private static String TAG_ERROR = "error";

	//global variables
	String username = "null";
	String deviceid_bkup = "0";
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	private long fileSize = 0;
	private Calendar startRec, stopRec;
	private String datetime;
	private String datetime_latest;
	private long timelimit = 30000;		// 30sec (1000msec/sec * 30sec = 30000msec)
	private long cur_timelimit = 0;
	private long deviceid = 0;
	private DatabaseHandler db = new DatabaseHandler(this);
	private BbtData bbt_delete,bbt_temp;
	private BT_temperature[] temp_bt = null;
	BT_config conf;    
	private String[] date_temp = new String[7];
	private Double[] temp_temp = new Double[7];
	private int length = 0;
	private int temp_length = 0;
	private int no_update_cntr = 0;
	private Double received_temp = 00.0;
	private boolean update_store = false;
	private int[] update_flag = new int[7];
	private boolean Data_Received =false;
	private boolean update_key=false;
	private Handler mHandlerUpdate;
	private AlertDialog.Builder  alertDialog2;
	private int delete_counter = 0;
	private Handler mHandlerNew;
	private Handler mHandlerDeviceID;
	private Handler mHandlerBatteryLevel;
	Button btnStartProgress;
	private int blevel = 5;
	private int data_saved = 0;
	private Double sync_blevel = received_temp;
	
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	
	/**
	 * change background color depending on the theme
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so onCreate returns right after it.
		if(Utils.isThreeWeeksLogout(BBTDataReceiveDone.this))
		{
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbtdata_receive_done);
		
		try{
			// If getTheme throws SQLException, themeId_db keeps its initial 0, so the screen falls
			// back to the first (pink) branch below.
			themeId_db = db.getTheme();
		}
		catch(SQLException e)
		{
			Log.e(TAG,"getTheme db function failed");
		}
		
		Button home1 = (Button)findViewById(R.id.home1);
		Button btnHome = (Button)findViewById(R.id.home);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.datareceive_done_header);
		RelativeLayout listHeaderLayout = (RelativeLayout) findViewById(R.id.datareceive_done_list_header);
		// Theme 0 is pink and 1 is blue; any other value, such as 2 or a negative number, gets the
		// yellow styling.
		if(themeId_db==0)
		{
			home1.setBackgroundResource(R.drawable.custom_button_title);
			btnHome.setBackgroundResource(R.drawable.custom_button_title);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if (themeId_db==1)
		{
			home1.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnHome.setBackgroundResource(R.drawable.custom_button_title_blue);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant_blue);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else 
		{
			home1.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnHome.setBackgroundResource(R.drawable.custom_button_title_yellow);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant_yellow);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}
		
		Data_Received = false;
		update_key = false;
		// When the caller passes no battery_level extra the default is 5, which is outside the
		// 1-or-2 range that triggers the warning at the end of onCreate.
		blevel  = getIntent().getIntExtra("battery_level", 5);
		
		mHandlerUpdate = new Handler();
		mHandlerNew = new Handler();
		mHandlerDeviceID = new Handler();
		mHandlerBatteryLevel = new Handler();
		update_store = true;
		no_update_cntr = 0;

		//get data from the starting intent
		Intent i = getIntent();
		//get username
		username = i.getStringExtra(TAG_UNAME);

		//checks whether data has been saved and shows appropriate message
		data_saved = i.getIntExtra(TAG_DATA_SAVED, 0);
		// A missing extra also reads as 0, so a caller that omits data_saved gets the no-data
		// text. BBTDataReceiveHome passes 2 when no device is linked. Any other value leaves the
		// layout's own text in place.
		if(data_saved == 0)
		{
			TextView history = (TextView)findViewById(R.id.receivedone);
			history.setText(getString(R.string.no_data));
		}
		if(data_saved == 2)
		{
			TextView history = (TextView)findViewById(R.id.receivedone);
			history.setText(getString(R.string.please_link_your_device));
		}
		//get deviceid
		deviceid_bkup = i.getStringExtra(TAG_DEVID);

		if (blevel == 2 || blevel == 1){
			battery_level_check();
		}
	}

	//button click on Home button
	public void BackToHome(View view) {

		// Passes username and deviceid_bkup on under the same keys they were read from. finish()
		// then removes this screen, so back on HomePage does not return here.
		Intent bbtdata_home = new Intent(getApplicationContext(), HomePage.class);
		//pass username
		bbtdata_home.putExtra(TAG_UNAME, username);
		bbtdata_home.putExtra(TAG_DEVID, deviceid_bkup);
		startActivity(bbtdata_home);
		finish ();
	}
	   
	//onkey back button action
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens BBTDataReceiveHome with no extras and finishes this screen. The super call
		// still runs and supplies the return value for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		   Intent i = new Intent(getApplicationContext(), BBTDataReceiveHome.class);

		   startActivity(i);
		   finish ();
		}		
		return super.onKeyDown(keyCode, event);
	}
	//battery check
	public void battery_level_check(){
		// The worker thread does nothing but post to mHandlerBatteryLevel. That handler was
		// created on the main thread in onCreate before this method is called, so the dialog is
		// built and shown on the UI thread. Calling this before the handler exists would throw a
		// NullPointerException on the worker thread.
		new Thread(new Runnable() {
		    public void run() {
		        	mHandlerBatteryLevel.post(new Runnable() {
	            @Override
	            public void run() {
	        
	        	AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(BBTDataReceiveDone.this); 	
			 	
			 	alertDialog1.setTitle(getString(R.string.battery_level));
			 	alertDialog1.setMessage(getString(R.string.battery_level_change));
			 	
			 	alertDialog1.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			 	public void onClick(DialogInterface dialog,int id) {
			 		// OK only closes the dialog; the user stays on this screen.
			 		dialog.cancel();
			     }
			 	});
			 	
			 	alertDialog1.show();

	       }
       });
		        
		    }
		}).start();
	}
	

}
