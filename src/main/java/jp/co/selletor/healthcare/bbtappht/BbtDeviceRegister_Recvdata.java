/*
 * Registers a thermometer through the communication library. onCreate reads the user's stored
 * device ID from the database, warns if one is already registered, and starts the library through
 * clickbuttonStartRec, which also launches a background polling thread. The library reports back
 * through cbkFunc, which writes the received ID to the database and sets register_event. When the
 * polling counter runs out, exit_buttonListener stops the library, validates the stored ID and
 * opens the success or failure screen. The UI handlers, the polling thread and cbkFunc all share
 * register_event, thread_status, establish_event, progressBarStatus and cur_timelimit, and the
 * cancel paths set these to end the wait early.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.selletor.basalthermometer.BT_commLib;
import jp.co.selletor.basalthermometer.BT_commLibException;
import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_event;
import jp.co.selletor.basalthermometer.BT_eventCbk;
import jp.co.selletor.basalthermometer.ControlLib;

public class BbtDeviceRegister_Recvdata extends BaseActivity implements BT_eventCbk  {

	private static final String TAG = "BbtDevReg_Recv";
	
	String username = null;
	
	public String SD_Log_FilePath = "/mnt/sdcard/jp.co.selletor.basalthermometer";
	
	private static float scale;

	/**
	 * Device ID read from the database in onCreate. A value above zero means a device is already
	 * registered and brings up the warning dialog.
	 */
	public static long deviceid_check;
	
	BT_config conf;
	
	/**
	 * Set by cbkFunc once an event with a successful result arrives. exit_buttonListener uses it
	 * to choose between validation and the failure path.
	 */
	private boolean register_event= false;
	/**
	 * True once clickbuttonStartRec has started the library. It blocks a second start and tells
	 * the cancel paths whether the library must be stopped.
	 */
	private boolean thread_status = false;
	/**
	 * Set when exit_buttonListener handles a received device. After that, cancel and back no
	 * longer clear the stored ID or stop the library.
	 */
	private boolean establish_event = false;
	
	private DatabaseHandler db = new DatabaseHandler(this);
	
	/**
	 * Progress value the polling loop takes from doSomeTasks. The loop ends once it reaches 100,
	 * and the cancel handlers also set it to 100 directly.
	 */
	private int progressBarStatus = 0;
	
	private Handler progressBarHandler = new Handler();
	
	ProgressDialog progressBar;
	
	Button btnStartProgress;
	
	/**
	 * Passed to exit_buttonListener when polling ends. The cancel handlers set it to true, which
	 * means no failure screen opens when no device arrived.
	 */
	boolean progessflag = false;
	
	private long fileSize = 0;
	/**
	 * Limit for cur_timelimit. It counts single loop steps of doSomeTasks, not milliseconds.
	 */
	private long timelimit = 30000;
	/**
	 * Step counter advanced by doSomeTasks. Setting it to timelimit makes the next doSomeTasks
	 * call return 100 at once.
	 */
	private long cur_timelimit = 0;
	
	private static String TAG_DEVID = "deviceid";
	private static String TAG_PROG_FLAG = "progress_flag";
	private static String TAG_REG_EVENT = "register_event";
	/**
	 * deviceid holds the ID last received by cbkFunc, or 0 after a cancel. deviceid_valid is set
	 * only when WriteAppLite_BbtDevice_Register confirms the write. Both are static, so they
	 * outlive this activity instance.
	 */
	public static long deviceid_valid,deviceid;
	private static final String TAG_UNAME = "uname";
	String devid = "0";
	
	private Double csection = 0.0;

	

	private Handler mHandlerUpdate;
	private Handler mHandlerNew;
	
	private Handler mHandlerDeviceID;

	int themeId_db = 0;
	ThemeData td = new ThemeData();
	
	String deviceid_in, reg_date;
	
	/**
	 * Each start resets the wait counters, so a returning activity begins a fresh wait rather than
	 * resuming an old one. The flags set by onCreate's start of listening are kept.
	 */
	@Override
	public void onStart(){
	cur_timelimit = 0;
	progressBarStatus = 0;
	Toast.makeText(BbtDeviceRegister_Recvdata.this, getString(R.string.toast_BbtDeviceRegister_Recvdata_6), Toast.LENGTH_SHORT).show();
	super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When Utils.isThreeWeeksLogout is true the activity finishes. The return skips all setup,
		// including starting the library.
		if(Utils.isThreeWeeksLogout(BbtDeviceRegister_Recvdata.this)){
			finish();
			return;
		}

		try
		{
			// If this query throws, username and deviceid_in stay null, and the ID check below
			// then falls back to 0.
			User currentuser = db.getAppDeviceID();
			getIntent();
			username = currentuser.getName();
			deviceid_in = String.valueOf(currentuser.getDeviceID());
			devid = String.valueOf(currentuser.getDeviceID());
		}
		catch(SQLException e)
		{
			Log.e(TAG, "getAppDeviceID db function failed");
		}

		cur_timelimit = 0;
		progressBarStatus = 0;
		
		//get screen dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		//get screen density
		scale = BbtDeviceRegister_Recvdata.this.getResources().getDisplayMetrics().density;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.register_device);
		
	    WebView mWebView = (WebView)findViewById(R.id.webview_termometer);
	    mWebView.setWebViewClient(new WebViewClient());
	     mWebView.loadUrl(getString(R.string.link_register_device));
		
		try{
			
			themeId_db = db.getTheme();
			
			}catch(SQLException e){
				Log.e(TAG , "getTheme db function failed");
			}
		
		Button btnsettings = (Button)this.findViewById(R.id.settings);
		Button btnCancel = (Button)this.findViewById(R.id.cancel);
		RelativeLayout reg_recv_data_header = (RelativeLayout)findViewById(R.id.reg_recv_data_header);
		RelativeLayout reg_recv_data_header_list = (RelativeLayout)findViewById(R.id.reg_recv_data_list_header);
		
		// Theme 0 uses the pink drawables, 1 the blue ones, and any other value the yellow ones. A
		// failed getTheme leaves the value at 0.
		if (themeId_db == 0){
			btnsettings.setBackgroundResource(R.drawable.custom_button_title);
			btnCancel.setBackgroundResource(R.drawable.custom_button_title);
			reg_recv_data_header.setBackgroundResource(R.drawable.title_gradiant);
			reg_recv_data_header_list.setBackgroundColor(Color.parseColor(td.getPinkColor()));
			
		}else if (themeId_db == 1){
			btnsettings.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			reg_recv_data_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			reg_recv_data_header_list.setBackgroundColor(Color.parseColor(td.getBlueColor()));
			
		}else{
			btnsettings.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			reg_recv_data_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			reg_recv_data_header_list.setBackgroundColor(Color.parseColor(td.getYellowColor()));
			
		}
		
		Calendar calendar = Calendar.getInstance();
		// Registration date as a four-digit year, then month and day zero-padded to two digits,
		// joined by dashes. Calendar months start at 0, hence the + 1.
		reg_date = String.format("%4d-%02d-%02d",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DATE));
		
		mHandlerUpdate = new Handler();
		mHandlerNew =new Handler();
		
		mHandlerDeviceID = new Handler();
		
		deviceid_check =(deviceid_in != null) ? Long.parseLong(deviceid_in) : 0;
		Log.d("zee", "deviceid_check-------" + deviceid_check);
		
		
		// Reads the ID again directly as a long and replaces the parsed value. If this query
		// throws, the value from the line above is kept.
		try{
			User currentuser = db.getAppDeviceID();
			
			deviceid_check = currentuser.getDeviceID();
		}
		catch(SQLException e)
		{
			Log.e(TAG, "getAppDeviceID db function failed");
		}	
		
		// An existing registration only triggers a warning. OK keeps the screen and lets the new
		// registration below continue; Cancel stops it and closes the activity.
		if (deviceid_check > 0){
			mHandlerDeviceID.post(new Runnable() {
			    public void run() {
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							BbtDeviceRegister_Recvdata.this);
			    	
					// set title
					alertDialogBuilder.setTitle(getString(R.string.device_registration));

					// set dialog message
					alertDialogBuilder
						.setMessage(getString(R.string.device_already_registered))
						.setNeutralButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
							}
						})
						.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, close
								// current activity
								stop_thread();
								BbtDeviceRegister_Recvdata.this.finish();
								dialog.cancel();
							}
						});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
			    }
			});
		}
		
		try {
			  // Built before clickbuttonStartRec, which passes it to BT_commLib.startupSys.
			  conf = new BT_config(BbtDeviceRegister_Recvdata.this);
		} catch(BT_commLibException e) {
			  Log.d("Exception in BT_Config", e.getLocalizedMessage());
		}
		 
		 clickbuttonStartRec();
	}
	
	/**
	 * Called by the communication library with an event, and only a successful result is handled.
	 * The device ID is read, staying at -1 if that read throws, then stored in deviceid.
	 * register_event is set so the polling thread will validate, and the ID is written to the
	 * database. The type and battery level are read but not used, and every exception is logged
	 * rather than rethrown.
	 */
	public void cbkFunc( BT_event p_object ) {
	    try {
			
			p_object.getType();
			long device_id = -1;
			
			boolean event_result = p_object.getResult();
			
			if (event_result == true){
			
				try {
					p_object.getBatteryLevel();
				} catch (BT_commLibException e){
					Log.d(TAG,e.getLocalizedMessage());
				}
				
				try {
					device_id = p_object.getDeviceID();
				} catch (BT_commLibException e){
					Log.d(TAG,e.getLocalizedMessage());
				}
			
				try{
					
					deviceid = device_id;
					register_event = true;
					
					int ret  = (int) WriteAppLite_BbtDevice_Register(username,device_id,reg_date);
						
		    			// Logs an error when the write reported failure or when no confirmed ID
		    			// exists yet. Because deviceid_valid is static, a confirmation from an
		    			// earlier instance also passes this check.
		    			if(ret == 100 ){
		    				if(deviceid_valid <= 0){
								Log.e("clickuser_register","Query error");
							}
		    			}else{
		    				Log.e("clickuser_register","Query error");
		    			}
				}catch(Exception e){
					Log.d(TAG,e.getLocalizedMessage());
				}
				
				}
	    	
		} catch (Exception e) {
			Log.d(TAG,e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * The library is started only when nothing is registered yet and no run is active. State 4 is
	 * first moved to 3 and the library stopped before it is restarted. A BT_commLibException skips
	 * the counter reset and the progress thread and opens the failure screen at once.
	 */
	public void clickbuttonStartRec(){

		try {
		if (register_event == false){
		
		if (thread_status == false){
		
		if (ControlLib.getCommuState() == 4){
			ControlLib.setCommuState((byte) 3);
			try{
				BT_commLib.stop();
				BT_commLib.stopSys();
			} catch(Exception e){
			}
			
		}
		
		if (ControlLib.getCommuState() != 1 ){
			ControlLib.setCommuState((byte) 1);
		}	
		
		//start function
		BT_commLib.startupSys(conf);
		
		BT_commLib.setDeviceID(285212919L);
		BT_commLib.start();
		
		thread_status = true;
		}
		}
	    
			// Reached even when the library was already running or a device event had arrived.
			// Each call therefore resets the counters and launches another polling thread.
			cur_timelimit = 0;
			progressBarStatus = 0;
			progessflag = false;
			
			addListenerOnButton();
			Toast.makeText(BbtDeviceRegister_Recvdata.this, getString(R.string.toast_BbtDeviceRegister_Recvdata_1), Toast.LENGTH_SHORT).show();
			
		}catch (BT_commLibException e) {							
			Log.d(TAG, "clickbuttonStartRec failed");
			exit_buttonListener(false);
		}
	}
	
	/**
	 * Writes the ID for the user, then reads it back. It returns -1 only when the update returned
	 * 0, the read-back ID matches and getDeviceRegisterStatus gives 0 or less. Every other path
	 * returns 100, including a nonzero update result, a mismatch or an exception. deviceid_valid
	 * is set on success, and the cancel paths call this with 0 to clear the stored ID.
	 */
	public long WriteAppLite_BbtDevice_Register(String username, long device_id,String date_reg){
		
		long result_code = 100;
		try{
		    int ret = db.updateBbtDeviceID(username,device_id , date_reg);
			
			new UserInfoData().setDeviceId(String.valueOf(device_id));
	
			String dev_id = String.valueOf(device_id);
			
			User currentuser = db.getdeviceIDStatus(username , dev_id);
	
			currentuser.getName();
			long val_device_id = currentuser.getDeviceID();
			
			if (ret == 0 && val_device_id == device_id){
	
		    	 int dev_Reg_status = db.getDeviceRegisterStatus(username);
						                    
					if (dev_Reg_status <= 0){
					Log.d(TAG,"Device Regsitration Failed.." + "\n " + "Please Try Again");
					result_code = -1;					
					}else{
						
								
						deviceid_valid = device_id;
						Log.d(TAG,"Device Regsitration Successfully done...");
					}
			}else{
				Log.d(TAG,"Failed to upload data..." + "SQL Query Error");
			}
		}catch (Exception e){
			Log.d(TAG,e.getLocalizedMessage());
		}
		return result_code;
	}
	
	/**
	 * Starts the polling thread. Each pass calls doSomeTasks and then sleeps 5 s. With untouched
	 * counters the returns are 10, 30, 70 and 100, so the loop ends after four passes, about 20 s.
	 * It then waits 1 s more and calls exit_buttonListener with progessflag. A cancel that sets
	 * progressBarStatus to 100 ends the loop at its next check.
	 */
	public void addListenerOnButton() {
				
		progressBarStatus = 0;
		fileSize  = 0;
	
		// Start lengthy operation in a background thread
		new Thread(new Runnable() {
			
			public void run() {
				
				while (progressBarStatus < 100) {
					
					progressBarStatus = doSomeTasks();
					
					try {
						
						Thread.sleep(5000);
						} catch (InterruptedException e) {
						
						}
				}
				
				if (progressBarStatus >= 100) {
					try {
						
						Thread.sleep(1000);
						} catch (InterruptedException e) {
						
						}
	
					exit_buttonListener(progessflag);
				}
			}
				
		}).start();
	}
	
	/**
	 * Advances cur_timelimit one step at a time and returns at fixed checkpoints: 10 at 1000, 30
	 * at 15000 and 70 at 25000. Past timelimit it returns 100; starting from 30000, one step
	 * reaches 30001 and ends the loop. A counter already past a checkpoint skips it, so after a
	 * cancel sets the counter to timelimit, the next call returns 100.
	 */
	public int doSomeTasks() {
		
		while(true){
			
				if (cur_timelimit > timelimit){
					break;
				}
			cur_timelimit +=1;
			if (cur_timelimit == 1000){
				return 10;
			}else if (cur_timelimit == 15000){
			return 30;
			}else if (cur_timelimit == 25000){
				return 70;
			}
			 
		}
		
		return 100;
	}
	
	/**
	 * Ends the wait by setting progessflag, so the polling thread opens no screen unless a device
	 * event arrives. While the library runs and no device has been handled, it also shows the
	 * cancel toast, clears the stored ID by writing 0, sets state 3 and stops the library. After a
	 * handled device it only sets the flags, so the received ID stays.
	 */
	public void stop_thread(){
		
		register_event = false;
		progessflag = true;
		progressBarStatus = 100;
		
		
			if (thread_status == true && establish_event == false){
				Toast.makeText(BbtDeviceRegister_Recvdata.this, getString(R.string.toast_BbtDeviceRegister_Recvdata_4), Toast.LENGTH_LONG).show();
					
				register_event = false;
				progressBarStatus = 100;
				progessflag = true;
				
				if (establish_event == false){
					cur_timelimit = timelimit;
				}
				deviceid = 0;
				
				WriteAppLite_BbtDevice_Register(username,0,reg_date);
		
				ControlLib.setCommuState((byte) 3);
				try{
					BT_commLib.stop();
					BT_commLib.stopSys();
				} catch(Exception e){
				}
		}else{
			Log.d(TAG, "thread_status");
		}
		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Back cancels the registration before the default key handling runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	stop_thread();
	    } 
	    
	    return super.onKeyDown(keyCode, event); 
	}
	
/**
 * Handles three cases. During a running wait, it ends the wait, clears the stored ID and shows a
 * dialog, but stays on this screen without stopping the library. After the wait, if no device was
 * handled, it clears the ID, stops the library and finishes. Otherwise it only finishes.
 */
public void clickbuttonback(View view){
		
		if (thread_status == true && progressBarStatus < 100){
			
			if (establish_event == false){
				cur_timelimit = timelimit;
			}progressBarStatus = 100;
			register_event = false;
			
			mHandlerNew.post(new Runnable() {
			    public void run() {
			    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							BbtDeviceRegister_Recvdata.this);
					// set title
					alertDialogBuilder.setTitle(getString(R.string.device_registration));

					// set dialog message
					alertDialogBuilder
						.setMessage(getString(R.string.toast_BbtDeviceRegister_Recvdata_4))
						.setNeutralButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								// if this button is clicked, just close
								// the dialog box and do nothing
							}
						});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();

						// show it
						alertDialog.show();
			    }
			});
			
			progessflag = true;
			deviceid = 0;
			WriteAppLite_BbtDevice_Register(username,0,reg_date);
			
		}else{
		if( thread_status == true && establish_event == false){
			if (establish_event == false){
				cur_timelimit = timelimit;
			}
			progressBarStatus = 100;
			register_event = false;
			progessflag = true;
			deviceid = 0;
			WriteAppLite_BbtDevice_Register(username,0,reg_date);
			
			ControlLib.setCommuState((byte) 3);
			try{
				BT_commLib.stop();
				BT_commLib.stopSys();
			} catch(Exception e){
			}
			finish();
		}
		else{
			finish();
		}
		}
	}
	
	/**
	 * Runs on the polling thread, or when starting fails. A received event stops the library,
	 * marks the connection as established so later cancels keep the ID, and opens the success
	 * screen if validation returns 100, else the failure screen. With progressFlag false, the
	 * failure screen opens. If stop throws, validation is skipped.
	 */
	public void exit_buttonListener(boolean progressFlag){
		
		long result_code = 100;
		try{
		
			cur_timelimit = 0;
			
			if(register_event == true)
			{
				Log.d("zee","registered event true");
				
				BT_commLib.stop();
				BT_commLib.stopSys();
				
				establish_event = true;
				 
				// deviceid is the ID cbkFunc stored, or -1 if its read failed there.
				result_code = Validate_AppLite_BbtDeviceID(username,deviceid);

				if (result_code == 100)
				{
					Log.d(TAG, "Device Validation Successfully done...");
				
							Intent in = new Intent(getApplicationContext(), BbtDeviceRegister_comp_succ.class);
	                        in.putExtra(TAG_UNAME, username);
	                        in.putExtra(TAG_DEVID,String.valueOf(deviceid));
							startActivity(in);
				}else{
						Log.d("clickuser_register","Query error");
						Intent in = new Intent(getApplicationContext(), BbtDeviceRegister_comp_fail.class);
						in.putExtra(TAG_UNAME, username);
						in.putExtra(TAG_DEVID,String.valueOf(deviceid));
						startActivity(in);
				}
			}
			else if (progressFlag == false){
			
				Intent in = new Intent(getApplicationContext(), BbtDeviceRegister_comp_fail.class);
				in.putExtra(TAG_UNAME, username);
				in.putExtra(TAG_DEVID,String.valueOf(deviceid));
				startActivity(in);
			    
			    ControlLib.setCommuState((byte) 3);
			    
			    try{
					BT_commLib.stop();
					BT_commLib.stopSys();
				} catch(Exception e){
				}
			}

		}catch (BT_commLibException e) {							
		}
	}
	
	/**
	 * Reads the user's stored ID back. Returns 100 only when it equals dev_id and
	 * getDeviceRegisterStatus is above 0. Returns -1 on a mismatch, a non-positive status or any
	 * exception.
	 */
	public long Validate_AppLite_BbtDeviceID(String user_name,long dev_id){
		
		long result_code = -1;
		try{
				Log.d(TAG , "Validating device details..");
				
				String device_id = String.valueOf(dev_id);
				User currentuser = db.getdeviceIDStatus(user_name , device_id);
		
				currentuser.getName();
				long device_id_val = currentuser.getDeviceID();
				
				if (device_id_val == dev_id){
	
	                 	int dev_Reg_status = db.getDeviceRegisterStatus(user_name);
							                   
	      				if (dev_Reg_status <= 0){
	      					Log.d(TAG,"Device Validation Failed.." + "\n " + "Please Try Again");
	      					result_code = -1;
	      				}else{
	      					Log.d(TAG,"Device Validation Successfully done...");
	      					result_code = 100;
	      				}
					}else{
						Log.e(TAG,"Failed to upload data..." + "SQL Query Error");
					}
				}catch (Exception e){
					Log.e(TAG,"SQL Query error");
		
				}
		return result_code;
	}
	
	/**
	 * Opens settings after marking the wait as ended. With progessflag true, the polling thread's
	 * final call opens no failure screen. The library is not stopped here, and devid is the ID
	 * read in onCreate.
	 */
	public void BackToSettings(View view){
		progressBarStatus = 100;
		register_event = false;
		progessflag = true;
	    Intent i = new Intent(getApplicationContext(), SettingsPage.class);
	    i.putExtra(TAG_UNAME, username);
	    i.putExtra(TAG_DEVID,(devid));
	    startActivity(i);
	   
	    return;
	}
	
	/**
	 * Works like BackToSettings but opens the registration start screen instead.
	 */
	public void ClickbuttonCancel(View view){
		progressBarStatus = 100;
		register_event = false;
		progessflag = true;
	    Intent i = new Intent(getApplicationContext(), BbtDeviceRegister.class);
	    i.putExtra(TAG_UNAME, username);
	    i.putExtra(TAG_DEVID,(devid));
	    startActivity(i);
	   
	    return;
	}
}
