/*
 * Receives basal temperature readings from a thermometer through BT_commLib and merges them into
 * the local database. onCreate applies the theme and calls clickbuttonStartRec, which starts a
 * timeout thread and then the library. Readings arrive in cbkFunc, which prunes the received and
 * unreceived tables, keeps readings dated on or after the device's registration date, groups them
 * by date and stores the dates that have a single candidate. Dates with several candidates go one
 * at a time to SelectTemperature, chained through onActivityResult. Each path that leaves the
 * screen stops the library and sets the communication state to 3. The timeout thread reads and
 * clears threadcontinue under the activity's monitor, so it opens BBTDataReceiveDone only if no
 * other path has cleared the flag first.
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

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import jp.co.selletor.basalthermometer.BT_commLib;
import jp.co.selletor.basalthermometer.BT_commLibException;
import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_event;
import jp.co.selletor.basalthermometer.BT_eventCbk;
import jp.co.selletor.basalthermometer.BT_temperature;
import jp.co.selletor.basalthermometer.ControlLib;

/**
 * Implements BT_eventCbk so the library delivers receive results to cbkFunc; the fields below are
 * shared by the UI-thread methods, cbkFunc and the timeout thread started by data_receiver.
 */
public class BBTDataReceive extends BaseActivity implements BT_eventCbk {
	
	final private static String TAG = "BBTDataReceive";

	BT_config conf;
	
	/**
	 * Both values are replaced in onCreate by the intent extras, which become null if the extras
	 * are absent.
	 */
	String username = "null";
	String deviceid_bkup = "0";
	
    Button btnStartProgress;
    ProgressDialog progressBar;
    private int progressBarStatus = 0;
    private Handler progressBarHandler = new Handler();
    private long fileSize = 0;
    private Calendar startRec;
    private Calendar stopRec;
    
    /**
     * Counted in doSomeTasks loop iterations, not milliseconds; the wall-clock timeout comes from
     * the sleeps in data_receiver.
     */
    private long timelimit=30000;
    /**
     * Kept between doSomeTasks calls, so each call resumes counting where the previous one
     * stopped.
     */
    private long cur_timelimit=0;
    
    private DatabaseHandler db = new DatabaseHandler(this);
    
    private static float scale;

	/**
	 * Readings from the latest event; stored entries are matched against their getNumber values.
	 */
	private BT_temperature[] temp_bt=null;
	private String[] date_temp =new String[7];
	private Double[] temp_temp=new Double[7];
	private long[] uniq_temp=new long[7];
	private String[] date_new =new String[7];
	private Double[] temp_new= new Double[7];
	private long[] uniq_new=new long[7];
	
	/**
	 * Index into update_flag used by replace_temperature; cbkFunc resets it to 0.
	 */
	private int length=0;
	/**
	 * Number of date groups built in cbkFunc, i.e. how many leading entries of data are valid.
	 */
	private int temp_length=0;
	private int no_update_cntr=0;
	private BbtData bbt_temp;
	private BbtData bbt_delete;

	private Double received_temp = 0.0;
	private long uniq_num = 0;
	private String datetime,datetime_latest;
	
	private AlertDialog.Builder alertDialog2;
	
	private Boolean threadcontinue = true;
	/**
	 * Set to 1 when the user accepts a replacement in replace_temperature; cleared by
	 * clickbuttonStartRec.
	 */
	private int[] update_flag = new int[7];
	
	private boolean Data_Received = false;
	private boolean update_key = false;
	private Handler mHandlerUpdate;
	private Handler mHandlerNew;
    private Handler mHandlerDeviceID;
    private Handler mHandlerBatteryLevel;
    
    private int delete_counter = 0;
    private int received_data = 0;
	private int unreceived_data = 0;
	private int new_data = 0;
	/**
	 * Sent as TAG_DATA_SAVED: 1 once a reading was written or all selections finished, 0
	 * otherwise; the wrong-device path sends 2 instead.
	 */
	private int data_saved = 0;
	/**
	 * Battery level from the last event, 5 until one reports it; replace_temperature warns when it
	 * is 1 or 2.
	 */
	private int blevel = 5;
	private Double sync_blevel = received_temp;
	
    /**
     * One list per date group; each holds the new readings for that date plus, when it differs,
     * the record already stored for it.
     */
    private ArrayList<BbtData>[] data;
	/**
	 * Indexes into data of groups with more than one candidate, handed to SelectTemperature in
	 * order.
	 */
	private ArrayList<Integer> select_temp = new ArrayList<Integer>();
	private long deviceid;
	
	int themeId_db=0;
	ThemeData td = new ThemeData();
	private static String TAG_UNAME = "uname";
    private static final String TAG_DEVID = "deviceid";
    private static String TAG_LIST_INDEX = "list_index";
    private static String TAG_ERROR = "error";
    private static String TAG_BLEVEL = "battery_level";
    private static String TAG_DATA_SAVED = "data_saved";
    private static String TAG_SELTEMP = "select_temp";

    /**
     * Clearing threadcontinue first means the timeout thread, when it wakes, stops the library but
     * opens no screen; library errors are only logged.
     */
    public void onPause() {
		super.onPause();
		this.threadcontinue = false;
		ControlLib.setCommuState((byte) 3);
		try{
			BT_commLib.stop();
			BT_commLib.stopSys();
		}
		catch(BT_commLibException e)
		{
			Log.e(TAG, "BT_commLIbException");
		}	
	}
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves before any view or library setup when the logout check holds.
		if(Utils.isThreeWeeksLogout(BBTDataReceive.this)) {
			finish();
			return;
		}

       	final DisplayMetrics metrics = new DisplayMetrics();
       	getWindowManager().getDefaultDisplay().getMetrics(metrics);
       	scale = this.getResources().getDisplayMetrics().density;
       	
        requestWindowFeature(Window.FEATURE_NO_TITLE);
            
		setContentView(R.layout.sync_temperature);
		
		WebView myWebView = (WebView) findViewById(R.id.webview_bbtdata);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.loadUrl(getString(R.string.link_sync_temperature));
		
		// If getTheme throws, themeId_db stays 0 and the pink theme is applied.
		try{
			themeId_db = db.getTheme();   
		}catch(SQLException e){
			Log.e(TAG,"getTheme db function failed");
		}
		
		final Button home=(Button)findViewById(R.id.home);
        final Button cancel=(Button)findViewById(R.id.cancel);
        final RelativeLayout header=(RelativeLayout)findViewById(R.id.datareceive_header);
        final RelativeLayout tableheader=(RelativeLayout)findViewById(R.id.datareceive_list_header);
        
        // 0 selects pink, 1 blue and any other value yellow.
        if(themeId_db== 0){
        	home.setBackgroundResource(R.drawable.custom_button_title);
        	cancel.setBackgroundResource(R.drawable.custom_button_title);
        	header.setBackgroundResource(R.drawable.title_gradiant);
        	tableheader.setBackgroundColor(Color.parseColor(td.getPinkColor()));	
        	
        }else if(themeId_db== 1){
        	home.setBackgroundResource(R.drawable.custom_button_title_blue);	
        	cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
        	header.setBackgroundResource(R.drawable.title_gradiant_blue);	
        	tableheader.setBackgroundColor(Color.parseColor(td.getBlueColor()));	
        	
        }else{
        	home.setBackgroundResource(R.drawable.custom_button_title_yellow);
        	cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
        	header.setBackgroundResource(R.drawable.title_gradiant_yellow);
        	tableheader.setBackgroundColor(Color.parseColor(td.getYellowColor()));	
        	
        }
	        
		Data_Received = false;
		update_key = false;
		blevel = 5;
		data_saved = 0;
		
		// Created on the UI thread, so Runnables posted to them by replace_temperature and
		// battery_level_check run there and may show dialogs.
		mHandlerUpdate = new Handler();
		mHandlerNew = new Handler();
		mHandlerDeviceID = new Handler();
		mHandlerBatteryLevel = new Handler();
		received_data = 0;
		unreceived_data = 0;
		new_data = 0;
		this.no_update_cntr = 0;
		
		this.threadcontinue = true;

		Intent intent_get = getIntent();
        username = intent_get.getStringExtra(TAG_UNAME);	
        deviceid_bkup = intent_get.getStringExtra(TAG_DEVID);
        
        alertDialog2 = new AlertDialog.Builder(this);
		alertDialog2.setTitle(getString(R.string.store_temperature));
		alertDialog2.setMessage(getString(R.string.temperature_saved));
		alertDialog2.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
        });
        
        // Forces communication state 1 before the library is started.
        if (ControlLib.getCommuState() != 1) {
			ControlLib.setCommuState((byte) 1);
		}
        
        try{
        	// If the lookup throws, deviceid stays 0 and that value is later passed to
        	// BT_commLib.setDeviceID.
        	this.deviceid = db.getAppDeviceID().getDeviceID();
        }catch(SQLException e){
			Log.e(TAG,"getAppDeviceID db function failed");
        }
        
		// Any exception from the config or the start is swallowed; if data_receiver already ran,
		// the timeout thread still closes the screen.
		try{
			this.conf = new BT_config(this);

			clickbuttonStartRec();
		}
		catch(Exception e)
		{ }
	}

	/**
	 * Synchronized on the activity, the same monitor the timeout thread takes to read and clear
	 * threadcontinue, so the two handovers cannot interleave.
	 */
	public synchronized void cbkFunc(BT_event event) {
		String devRegisteredDate;
		Intent intent;
		try {
			long event_deviceid = -1;
			update_key = false;
			length=0;

			event.getType();

			boolean result = event.getResult();
			// A failed event is ignored; the session keeps waiting for another event or the
			// timeout.
			if(result != true) {
				return;
			}
			// If the level can't be read, blevel keeps its previous value.
			try {
				blevel = event.getBatteryLevel();
			}
			catch(BT_commLibException e)
			{
			}
			try {
				// If getDeviceID throws, event_deviceid stays -1, the comparison is skipped and -1
				// becomes the registration-date lookup key.
				event_deviceid = event.getDeviceID();
                if (event_deviceid != ControlLib.getDeviceID()) {
                	// The data came from a thermometer other than the registered one
                	intent = new Intent(getApplicationContext(), BBTDataReceiveDone.class);
                	// Only 2 is sent here, without a battery level.
                	intent.putExtra(TAG_DATA_SAVED, 2);
            		this.threadcontinue = false;
        	        ControlLib.setCommuState((byte) 3);
        			try{
        				BT_commLib.stop();
        				BT_commLib.stopSys();
        			}
        			catch(Exception e)
        			{	
        			}
            		startActivity(intent);
                    finish();
                    return;
                }

			}
			catch(BT_commLibException e)
			{
			}
			try {
				this.temp_bt = event.getTempData();
				String dev_name = String.valueOf(event_deviceid);
				devRegisteredDate = db.getDeviceRegDate(dev_name).getDevRegisteredDate();
				
				temp_length = 0;
				this.delete_counter = 0;
				// Any stored number the device no longer reports is deleted; example: table {11,
				// 12}, device {12, 13} deletes 11 and keeps 12.
				List<BbtData> received_temp_array = db.getReceivedData();

				// Drop stored entries that the device no longer holds
				for (final BbtData cn : received_temp_array){
					delete_counter = 0;
					for(int i = 0; i < this.temp_bt.length;i++){
						if(cn.getUniqNum() == this.temp_bt[i].getNumber()){
							delete_counter = 1;
							break;
						}
					}
					if(delete_counter != 1){
						db.deleteReceivedData(new BbtData(cn.getUniqNum()));
					}
				}
				
				this.delete_counter = 0;
				List<BbtData> unreceived_temp_array = db.getUnReceivedData();
				for (final BbtData cn : unreceived_temp_array){
					delete_counter = 0;
					for(int i = 0; i < this.temp_bt.length;i++){
						if(cn.getUniqNum() == this.temp_bt[i].getNumber()){
							delete_counter = 1;
							break;
						}
					}
					if(delete_counter != 1){
						db.deleteUnReceivedData(new BbtData(cn.getUniqNum()));
					}
				}				
				
				List<BbtData> newdata_array = new ArrayList<BbtData>();

				// Each reading is kept when its number is already in the received table or in
				// neither table; numbers found only in the unreceived table are skipped.
				for(int i = 0; i < temp_bt.length;i++){
					
					received_data = 0;
					unreceived_data = 0;
					// getSingleReceivedData is treated as returning the number when present, so
					// equality is the presence test.
					if(db.getSingleReceivedData(temp_bt[i].getNumber()) == temp_bt[i].getNumber()){
						// Month and day are zero-padded, so month 3 day 5 become "03" and "05",
						// matching DateCompare's yyyy-MM-dd pattern.
						String date = String.format("%4d-%02d-%02d",temp_bt[i].getYear(),temp_bt[i].getMonth(),temp_bt[i].getDay());
						String temperature = String.valueOf(round(temp_bt[i].getTemperature(),2,BigDecimal.ROUND_HALF_UP));
						// Keeps the reading when its date is on or after the registration date (1
						// or 0); a parse failure yields 100 and drops it.
						int compare = DateCompare(date,devRegisteredDate);
						if(compare==0 || compare==1){
							newdata_array.add(new BbtData(Double.valueOf(temperature),date,temp_bt[i].getNumber()));
						}
						received_data = 1;
					}
						
					if(db.getSingleUnReceivedData(temp_bt[i].getNumber()) == temp_bt[i].getNumber()){
						unreceived_data = 1;
					}
					if(received_data == 0 && unreceived_data == 0){
						String date = String.format("%4d-%02d-%02d",temp_bt[i].getYear(),temp_bt[i].getMonth(),temp_bt[i].getDay());
						String temperature = String.valueOf(round(temp_bt[i].getTemperature(),2,BigDecimal.ROUND_HALF_UP));
						int compare = DateCompare(date,devRegisteredDate);
						if(compare==0 || compare==1){
							newdata_array.add(new BbtData(Double.valueOf(temperature),date,temp_bt[i].getNumber()));
						}
						new_data = 1;
					}
				}
				
				int i = 0;
				int j = 0;
				
				ListIterator<BbtData> myiterator = newdata_array.listIterator();

				// Group the readings by date
				this.data = new ArrayList[Math.max(temp_bt.length, 1)];
		        data[i] = new ArrayList<BbtData>();
		        
		        // Seeding group 0 and advancing the iterator makes hasNext below true exactly when
		        // element j+1 exists.
		        if(!newdata_array.isEmpty()){
		        	data[i].add(newdata_array.get(j));
		        	myiterator.next();
		        }
		        
		        // Only adjacent equal dates merge. Example: dates A, A, B give data[0] = {A1, A2}
		        // and data[1] = {B1}, each then joined by the stored record for its date if
		        // eligible.
		        for(j = 0; j < newdata_array.size(); j++){	      
		            
		            if(myiterator.hasNext()){
		            	myiterator.next();
		            	datetime = newdata_array.get(j).getDate();
		            	datetime_latest = newdata_array.get(j+1).getDate();
		            	if(datetime.equals(datetime_latest)){
		            		data[i].add(newdata_array.get(j+1));
		            	}
		            	else{	
		            		// Before a group closes, the stored record for its date joins as a
		            		// candidate unless it is already in the group or its temperature is 0.
		            		BbtData get_bbtdata = db.getSingleBbtDataNum(newdata_array.get(j).getDate());
		            		if(!groupHasUniq(data[i], get_bbtdata.getUniqNum())){
		            			if(get_bbtdata.getTemperature() != 0){
					            		data[i].add(get_bbtdata);	            			
		            			}
		            			
		            		}    	
				            i = i+1;
			            	data[i] = new ArrayList<BbtData>();
		            		data[i].add(newdata_array.get(j+1));
		            	}	            			
		            }
		            else{
		            	// The last group's stored record is checked only against the group's first
		            	// element.
		            	BbtData get_bbtdata = db.getSingleBbtDataNum(newdata_array.get(j).getDate());
		            	if(get_bbtdata.getUniqNum() != data[i].get(0).getUniqNum()){
		            		if(get_bbtdata.getTemperature() != 0){
	            				data[i].add(get_bbtdata);
		            		}
		            	}    	
		            }
		            
		        }
		        
		        // i is the last group index, so i+1 groups were built; an empty list gives 0.
		        temp_length = newdata_array.isEmpty() ? 0 : i+1;

		        // Save single readings directly; dates with several candidates need a user choice
		        for(i = 0; i < temp_length; i++){
		        	if(!(data[i].size() > 1)){
		            	BbtData get_bbtdata = db.getSingleBbtDataNum(data[i].get(0).getDate());
					       // Nothing is written when the stored record already has this number;
					       // otherwise the date's record is replaced, the old number moves from
					       // received to unreceived, and the new one is recorded as received.
					       if(get_bbtdata.getUniqNum() != data[i].get(0).getUniqNum()){
		        			   db.deleteBbtDatabyDate(data[i].get(0));
		        			   db.addBbtData(data[i].get(0));
		    				   
		        			   if(get_bbtdata.getUniqNum() != 0){
			        			   db.deleteReceivedData(get_bbtdata);    
			        			   db.addUnReceivedData(get_bbtdata);
			        		   }
		        			   if(data[i].get(0).getUniqNum() != 0){	        			   
		        				   db.addReceivedData(data[i].get(0));
		    				   }
		        			   data_saved = 1;

		    			}
		        	}  
		        	else{
		        		select_temp.add(i);
		        	}
		        }
						
				// Only the first deferred group is launched here; later ones are chained in
				// onActivityResult under the same request code 2.
				if(select_temp.size() > 0){
	    			intent = new Intent(getApplicationContext(), SelectTemperature.class);
	    			intent.putExtra(TAG_SELTEMP, data[select_temp.get(0)]);
	    			intent.putExtra(TAG_LIST_INDEX, 0);
	    			// Cleared so the timeout thread does not open BBTDataReceiveDone while the
	    			// selection screen is up.
	    			this.threadcontinue = false;
	    			startActivityForResult(intent, 2);
				}
				else{
	    			intent = new Intent(getApplicationContext(), BBTDataReceiveDone.class);
	    			intent.putExtra(TAG_BLEVEL, blevel);
	    			intent.putExtra(TAG_DATA_SAVED, data_saved);
	        		this.threadcontinue = false;
	    	        ControlLib.setCommuState((byte) 3);
	    			try{
	    				BT_commLib.stop();
	    				BT_commLib.stopSys();
	    			}
	    			catch(Exception err)
	    			{	
	    			}
	        		startActivity(intent);
	                finish();
				}
			}
			catch(BT_commLibException e)
			{
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * The timeout thread starts before the library, so if startupSys or start throws, the screen
	 * is still closed by the timeout.
	 */
	public void clickbuttonStartRec() {
		try {
			blevel = 5;
			data_saved = 0;
			threadcontinue = true;
			Calendar.getInstance();
			update_flag[0] = 0;
			update_flag[1] = 0;
			update_flag[2] = 0;
			update_flag[3] = 0;
			update_flag[4] = 0;
			update_flag[5] = 0;
			update_flag[6] = 0;
			this.conf.setDebugEnable(false);
			Data_Received = false;
			update_key = false;
			// In state 4 the library is stopped and the state set to 3 before restarting in state
			// 1.
			if(ControlLib.getCommuState()  == 4) {
				ControlLib.setCommuState((byte) 3);
	
					try{
		    			BT_commLib.stop();
		    			BT_commLib.stopSys();
					}
					catch(Exception e)
					{
					}
			}
	        if (ControlLib.getCommuState() != 1) {
 		        ControlLib.setCommuState((byte) 1);        
	        }   

		    Toast.makeText(this, getString(R.string.toast_BbtDataReceive), Toast.LENGTH_SHORT).show();

			startRec = Calendar.getInstance(); 
			data_receiver();
			BT_commLib.startupSys(this.conf);
			BT_commLib.setDeviceID(this.deviceid);
			BT_commLib.start();
		} catch (BT_commLibException e) {
		} 
    }
	
	/**
	 * Stops the library without touching threadcontinue or the communication state, so the timeout
	 * thread still ends the screen.
	 */
	public void clickbuttonStopRec(View view) {
		try {
			BT_commLib.stop();
			BT_commLib.stopSys();
		} catch (Exception e) {
		}
    }
	
	/**
	 * Leaves without opening another screen; clearing threadcontinue keeps the timeout thread from
	 * opening one later.
	 */
	public void BackToHome(View view) {
		threadcontinue = false;
        ControlLib.setCommuState((byte) 3);
		try{
			BT_commLib.stop();
			BT_commLib.stopSys();
		}
		catch(Exception e)
		{	
		}
		finish();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	switch( keyCode )
    	{
    	// Back stops receiving and returns to BBTDataReceiveHome; other keys fall through to the
    	// default handling.
    	case KeyEvent.KEYCODE_BACK:
    		threadcontinue = false;
            ControlLib.setCommuState((byte) 3);
			try{
				BT_commLib.stop();
				BT_commLib.stopSys();
			}
			catch(Exception e)
			{
			}
    		final Intent intent = new Intent(getApplicationContext(), BBTDataReceiveHome.class);
    		startActivity(intent);
    		finish();
    		break;
    	}
    	return super.onKeyDown(keyCode,event);
    }

   /**
    * From a fresh counter, doSomeTasks returns 10, 30, 70, then 100, each followed by a 5 s sleep,
    * so the timeout fires after about 20 s plus the extra 1 s.
    */
   public void data_receiver() {
    	// Start long running operation in a background thread
        progressBarStatus = 0;
        fileSize = 0;
        new Thread(new Runnable() {
            public void run() {
                while (progressBarStatus < 100) {
                                     
                    // process some tasks
                    progressBarStatus = doSomeTasks();

                    try {
						// Wait 5 seconds between steps
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                    
                    
                }
                 
                // Time limit reached without the receive finishing
                if (progressBarStatus >= 100) {
                     
                    try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}

            		Intent intent = new Intent(getApplicationContext(), BBTDataReceiveDone.class);
            		boolean open;
            		// Reads and clears the flag atomically with respect to cbkFunc; open is true
            		// only if no other path has left the screen.
            		synchronized (BBTDataReceive.this) {
            			open = threadcontinue;
            			threadcontinue = false;
            		}
            		// A timeout that still owns the screen reports nothing saved.
            		if(open){
            			data_saved = 0;
            		}
            		intent.putExtra(TAG_BLEVEL, blevel);
            		intent.putExtra(TAG_DATA_SAVED, data_saved);
        	        // The library is stopped even when another path already left, but only an open
        	        // screen launches BBTDataReceiveDone.
        	        ControlLib.setCommuState((byte) 3);
        			try{
        				BT_commLib.stop();
        				BT_commLib.stopSys();
        			}
        			catch(Exception e)
        			{	
        			}
        			if(open){
        				startActivity(intent);
        				finish();
        			}
                }
            }
          }).start();
    }
    
   /**
    * Counts cur_timelimit upward, returning 10 at 1000, 30 at 15000, 70 at 25000 and 100 once it
    * passes 30000; later calls resume from the stored count.
    */
   public int doSomeTasks(){
	   while(true){
		   if(cur_timelimit > timelimit)
			   break;
		   cur_timelimit += 1;
		   if(cur_timelimit == 1000)
			   return 10;
		   else if(cur_timelimit == 15000)
			   return 30;
		   else if(cur_timelimit == 25000)
			   return 70;
	   }
	return 100;
   }
  
   /**
    * Posts a yes/no dialog to the UI thread; either answer wakes any thread waiting on the
    * received_temp object, and yes also sets update_flag[length].
    */
   public void replace_temperature(){
	   
	   new Thread(new Runnable() {

		    public void run() {

		        mHandlerUpdate.post(new Runnable() {
		            public void run() {

		           	    AlertDialog.Builder alert = new AlertDialog.Builder(BBTDataReceive.this);
		           	    alert.setTitle(getString(R.string.update_temperature));
		           	    // Shows the bbt_temp reading, so bbt_temp must be set before this is
		           	    // called.
		           	    alert.setMessage(getString(R.string.replace_temperature) + String.valueOf(bbt_temp.getTemperature()) + "(" + bbt_temp.getDate() + ")" + " ?");
		           	    alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) {
			    				update_flag[length] = 1;
			    				synchronized(received_temp){
									received_temp.notify();
								}
			    			}
		           	        });
		           	    alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton) {
		    				synchronized(received_temp){
								received_temp.notify();
							}
		       				dialog.cancel();

		    			}
		           	    });
		           	    alert.show();
		           	    // For the last group it also warns about a low battery and stops the
		           	    // library.
		           	    if(length == temp_length-1){
			           	 if(blevel == 2 || blevel == 1)
	        					battery_level_check();
		           	    	ControlLib.setCommuState((byte) 3);
		           	    	try{
	        					BT_commLib.stop();
	        					BT_commLib.stopSys();
		           	    	}
		           	    	catch(Exception e)
		           	    	{	
		           	    		e.printStackTrace();
		           	    	}
		        
		           	    	
		           	    }

		            }

		        });


		    }

		}).start();
   }
   

	
   /**
    * The worker thread only posts; the alert is built and shown on the UI thread through
    * mHandlerBatteryLevel.
    */
   public void battery_level_check(){
	   
	   new Thread(new Runnable() {

		    public void run() {

		        mHandlerBatteryLevel.post(new Runnable() {
		            public void run() {

		           	    AlertDialog.Builder alert = new AlertDialog.Builder(BBTDataReceive.this);
		           	    alert.setTitle(getString(R.string.battery_level));
		           	    alert.setMessage(getString(R.string.battery_level_change));
		           	    alert.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int whichButton) {
		    				dialog.cancel();
		    			}
		           	    });
		           	    alert.show();

		            }

		        });


		    }

		}).start();
   }
   
   /**
    * Converts the exact binary value and rounds it; with 2 places and HALF_UP, 36.456 becomes
    * 36.46.
    */
   public static double round(double value, int places, int roundingMode) {
	    BigDecimal bd = new BigDecimal(value);
	    bd = bd.setScale(places, roundingMode);
	    return bd.doubleValue();
	}

   /**
    * Linear scan; true if any element in the group has the given unique number.
    */
   private boolean groupHasUniq(ArrayList<BbtData> group, long uniq){
	   for (BbtData d : group){
		   if(d.getUniqNum() == uniq){
			   return true;
		   }
	   }
	   return false;
   }
   
	/**
	 * Returns 1 if startDate is later, -1 if earlier, 0 if equal, and 100 if either string fails
	 * to parse.
	 */
	public int DateCompare(String startDate,String endDate){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date Date_startDate;
		Date Date_endDate;
		int compareFlag = 100;
		try {
			Date_startDate = sdf.parse(startDate);
			Date_endDate = sdf.parse(endDate);
        
            if(Date_startDate.compareTo(Date_endDate)> 0 ){

                compareFlag = 1;
  
            } else if (Date_startDate.compareTo(Date_endDate) < 0){

                compareFlag = -1;
  
            } else if (Date_startDate.compareTo(Date_endDate) == 0){

                compareFlag = 0;
  
            }
        
        
		} catch (ParseException e) {
		}
		
		return compareFlag;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent intent;
		if(requestCode == 2) {
			if(resultCode == RESULT_OK) {
				// SelectTemperature's returned list_index is the next position in select_temp.
				// Example: select_temp [1, 3] first shows data[1]; a result of 1 shows data[3],
				// and 2 equals the size, so the run finishes with data_saved 1.
				int list_key = data.getIntExtra(TAG_LIST_INDEX, 0);
				if(list_key != select_temp.size()){
			    	intent = new Intent(getApplicationContext(), SelectTemperature.class);
			    	intent.putExtra(TAG_SELTEMP, this.data[select_temp.get(list_key)]);
			    	intent.putExtra(TAG_LIST_INDEX, list_key);
			    	this.threadcontinue = false;
			    	startActivityForResult(intent, 2);
				}
				else{
					intent = new Intent(getApplicationContext(), BBTDataReceiveDone.class);
					data_saved = 1;
					intent.putExtra(TAG_BLEVEL, blevel);
					intent.putExtra(TAG_DATA_SAVED, data_saved);
		    		this.threadcontinue = false;
			        ControlLib.setCommuState((byte) 3);
					try{
						BT_commLib.stop();
						BT_commLib.stopSys();
					}
					catch(Exception e)
					{
					}
					
					startActivity(intent);
		            finish();
				}
			}
			// A cancel reports data_saved 0, even if cbkFunc already wrote single-candidate
			// readings.
			if(resultCode == RESULT_CANCELED) {
				intent = new Intent(getApplicationContext(), BBTDataReceiveDone.class);
				data_saved = 0;
				intent.putExtra(TAG_BLEVEL, blevel);
				intent.putExtra(TAG_DATA_SAVED, data_saved);
				this.threadcontinue = false;
				ControlLib.setCommuState((byte) 3);
				try{
					BT_commLib.stop();
					BT_commLib.stopSys();
				}
				catch(Exception e)
				{
				}
				
				startActivity(intent);
				finish();
			}
		}
	}
}
