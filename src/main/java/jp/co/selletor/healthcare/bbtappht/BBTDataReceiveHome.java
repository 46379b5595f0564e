/*
 * Runs the sync-temperature start page. onCreate themes the buttons and headers from the stored
 * theme and keeps the user name and device id from the intent. It loads the linked device id from
 * the database, and when that id is 0 it posts a dialog that sends the user to device
 * registration. The sync button uses the same loaded id to choose the next screen:
 * BBTDataReceiveDone with the "link your device" code, or BBTDataReceive. Back goes to HomePage,
 * while the Home button only finishes this page.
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

import java.util.Calendar;

import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_temperature;

/**
 * class name: BBTDataReceiveHome
 * 
 * This class is to set up the display and action of the Sync Temperature Home Page
 * 
 */

public class BBTDataReceiveHome extends BaseActivity{

	// intent parameters constants
	private final static String TAG_UNAME = "uname"; 	// USERNAME
	private final static String TAG_DEVID = "deviceid";
	private static final String TAG = "BBTDataReceiveHome";
	private static String TAG_DATA_SAVED = "data_saved";
	private static String TAG_ERROR = "error";
	private AlertDialog.Builder alertDialog2;	

	// global variables
	String username = "null";
	String deviceid_bkup = "0";
	private Calendar startRec, stopRec;
	private String datetime;
	private String datetime_latest;
	private BbtData bbt_temp,bbt_delete;
	private long timelimit = 30000; 		// 30sec (1000msec/sec * 30sec = 30000msec)
	private long cur_timelimit = 0;
	private long deviceid = 0; 				// deviceid from DB
	private DatabaseHandler db = new DatabaseHandler(this);
	private Double sync_blevel = 0.0;
	private int delete_counter = 0;
	private Handler mHandlerUpdate;
	private Handler mHandlerNew;
	private Handler mHandlerDeviceID;
	private Handler mHandlerBatteryLevel;

	// progress bar variables
	ProgressDialog progressBar;
	Button btnStartProgress;
	private int progressBarStatus = 0;
	private Handler progressBarHandler = new Handler();
	private long fileSize = 0;
	BT_config conf;

	private BT_temperature[] temp_bt = null;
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
	private int blevel = 5;

	int themeId_db = 0;
	ThemeData td = new ThemeData();

	/**
	 * initialize member variables <BR>
	 * And change background color depending on the theme
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// finish() alone does not end onCreate; the return below it does.
		if(Utils.isThreeWeeksLogout(BBTDataReceiveHome.this))
		{
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sync_temperature_home); 

		try{
			// A SQLException leaves themeId_db at 0, which selects the pink styling below.
			themeId_db = db.getTheme();
		}
		catch(SQLException e)
		{
			Log.e(TAG,"getTheme db function failed");
		}

		Button btnHome = (Button)findViewById(R.id.home);
		Button btnSync = (Button)findViewById(R.id.button1);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.datareceive_home_header);
		RelativeLayout listHeaderLayout = (RelativeLayout) findViewById(R.id.datareceive_home_list_header);
		// Theme 0 is pink and 1 is blue; every other id falls through to yellow.
		if(themeId_db==0)
		{
			btnHome.setBackgroundResource(R.drawable.custom_button_title);
			btnSync.setBackgroundResource(R.drawable.custom_button_title);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if (themeId_db==1)
		{
			btnHome.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnSync.setBackgroundResource(R.drawable.custom_button_title_blue);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant_blue);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else 
		{
			btnHome.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnSync.setBackgroundResource(R.drawable.custom_button_title_yellow);
			headerLayout.setBackgroundResource(R.drawable.title_gradiant_yellow);
			listHeaderLayout.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		// get data from the starting intent
		Intent i = getIntent();
		// get username
		username = i.getStringExtra(TAG_UNAME);
		// get deviceid
		deviceid_bkup = i.getStringExtra(TAG_DEVID);
		
		mHandlerUpdate = new Handler();
		
		mHandlerNew = new Handler();
		
		mHandlerDeviceID = new Handler();
		
		mHandlerBatteryLevel = new Handler();
		
		Data_Received = false;
		update_key = false;
		update_store = true;
		no_update_cntr = 0;
		blevel = 5;
		
		// Customize alert dialog
		alertDialog2 = new AlertDialog.Builder(BBTDataReceiveHome.this);

		alertDialog2.setTitle(getString(R.string.store_temperature));
		alertDialog2.setMessage(getString(R.string.temperature_saved));
		alertDialog2.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		// get deviceid from db
		try
		{
			// If the query throws SQLException, deviceid stays at its initial 0 and the page
			// behaves as if no device were linked. That means the registration prompt is shown and
			// the sync button routes to the done screen.
			deviceid = db.getAppDeviceID().getDeviceID();
		}
		catch(SQLException e)
		{
			Log.e(TAG, "getAppDeviceID db function failed");
		}

		//pop message to link device if deviceid = 0
		if (deviceid == 0) {

			// post() queues the dialog on the handler's main-thread looper, so it is built and
			// shown only after onCreate has returned.
			mHandlerDeviceID.post(new Runnable() {
				@Override
				public void run() {

					AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(BBTDataReceiveHome.this);

					alertDialog1.setTitle(getString(R.string.link_device));
					alertDialog1.setMessage(getString(R.string.please_link_your_device));

					alertDialog1.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// open device registration
							Intent bbt_register = new Intent(getApplicationContext(),BbtDeviceRegister.class);
							startActivity(bbt_register);
							finish();
							dialog.cancel();
						}
					});

					alertDialog1.show();
				}
			});
		}

	}

	// button click on Sync Temperature
	public void clickbuttonStartRec(View view) {

		// deviceid was read once in onCreate and is not reloaded here. With 0, BBTDataReceiveDone
		// receives data_saved = 2 and shows the please-link text. It gets no uname or deviceid
		// extras, so it reads null for both.
		if (deviceid == 0) {
			Intent intent = new Intent(getApplicationContext(),BBTDataReceiveDone.class);
			intent.putExtra(TAG_DATA_SAVED, 2);
			startActivity(intent);
			finish();
		} else {
			// With a linked device, BBTDataReceive is started with no extras.
			Intent i = new Intent(getApplicationContext(),BBTDataReceive.class);
			startActivity(i);		
			finish(); 			//Destroys only this page
		}

	}    

	// button click on Home1 button
	public void BackToHome(View view) {
		// Unlike the back key, this does not start HomePage. It only finishes, so the user lands
		// on whatever activity lies beneath in the task.
		finish();
	}

	//onkey back button action
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts HomePage explicitly, without uname or deviceid extras, then finishes this
		// page. The super call still runs for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(getApplicationContext(), HomePage.class);

			startActivity(i);
			finish (); //Destroys only this page
		}		
		return super.onKeyDown(keyCode, event);
	}
}
