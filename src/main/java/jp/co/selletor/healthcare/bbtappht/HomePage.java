/*
 * Shows the home menu as a grid of eight labelled icons and starts the matching screen when one is
 * tapped. onCreate first uses DatabaseHandler to prune old rows and to pick a background from the
 * stored theme. It then resolves the user name and device id from the launch intent, UserInfoData
 * and the database, and measures the screen for ImageAdapter, which draws the cells. The click
 * listener copies the resolved values and the date into the intent of each screen it starts.
 * list_pos and deviceid_bkup are static, so their values outlive one activity instance and are
 * seen again by the next onCreate.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomePage extends BaseActivity 
{	
	public String username_bkup = "null";
	/**
	 * Public and static, so the device id resolved in onCreate stays readable from elsewhere in
	 * the process; it falls back to the string "0" when no source yields one.
	 */
	public static String deviceid_bkup = "0";
	private boolean mLoading = true;
    private static String TAG_ERROR = "error";
    /**
     * Last grid position tapped; static, so it carries into the next HomePage instance, where
     * onCreate tests it before resolving the device id.
     */
    private static int list_pos = 0;

	UserInfoData userinfo = null;
    String date, month, year;
    Date login_date, current_date;
    String login_time;
    String curdate;
    static final boolean ListViewLayout = false;
    private static int setonce = 1;
    /**
     * Keeps the user name exactly as it arrived in the launch intent; this field, not
     * username_bkup, is what every menu tap forwards.
     */
    private static String username_bkup1 = "null";
    String themeId;
    
    private static final String TAG = "HomePage";
    private static String TAG_UNAME = "uname";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_UNIQID = "uniq_id";
    private static final String TAG_DATE = "date";
    /**
     * Same key text as TAG_DATE, so both name one intent extra.
     */
    private static final String TAG_DD = "date";
    private static final String TAG_MM = "month";
    private static final String TAG_YY = "year";
    private static Boolean back_key_pressed = false;
    int lock_flag = 0;
    int home_flag = 0;
    public static long deviceid = 0;
    DatabaseHandler db = new DatabaseHandler(HomePage.this);
    int themeId_db = 0;	
 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        try{
        	// Old rows are pruned first. An exception from any call in this try block is logged
        	// under the same database message, and the rest of onCreate still runs.
        	db.deleteOldData();
            setContentView(R.layout.home_gridview);
            View myView = findViewById(R.id.homepage);
            // Theme 0 selects mainmenu_theme1_1 and theme 1 selects bg_top_03. Any other value,
            // negatives included, falls through to bg_top_01.
            themeId_db = db.getTheme();
            if(themeId_db == 0){
                myView.setBackgroundResource(R.drawable.mainmenu_theme1_1);
                }
                else if(themeId_db == 1){
                myView.setBackgroundResource(R.drawable.bg_top_03);
                }else{
                myView.setBackgroundResource(R.drawable.bg_top_01);
            }
        }catch(Exception e){
        	Log.e("HomePage onCreate","SQLite Database Failed");
        }
        // Today's day, month and year are captured once, as unpadded strings. Calendar months are
        // zero-based, so March becomes "3" after the +1. Every tap except the calendar one
        // forwards these fixed values.
        Calendar cal = Calendar.getInstance();
        date = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    	month = String.valueOf(cal.get(Calendar.MONTH) + 1);
    	year = String.valueOf(cal.get(Calendar.YEAR));
    	
        Intent i = getIntent();
        // The intent's uname is copied to username_bkup1 before username_bkup is replaced by the
        // UserInfoData value, so the two fields can differ. Only username_bkup1 travels on to
        // other screens; username_bkup is just logged.
        username_bkup = i.getStringExtra(TAG_UNAME);
        username_bkup1 = username_bkup;
        userinfo = new UserInfoData();
    	username_bkup = userinfo.getUserName();
    	// When UserInfoData has no name, the stored app record supplies it. If that lookup throws,
    	// the error is logged and username_bkup stays null.
    	if(username_bkup==null)
    	{
    		try
    		{
    	        User app = db.getAppDeviceID();
    	        username_bkup = String.valueOf(app.getName());
            }catch(Exception e){
            	Log.e("HomePage onCreate","getAppDeviceID db function failed");
            }
    	}
    	Log.d(TAG , String.valueOf(username_bkup));
    	
    	if( list_pos == 2 || list_pos == 3 || list_pos >= 0)
    	{
        	// The intent's deviceid is overwritten at once by UserInfoData's getDeviceId_2. The
        	// database record is tried next, and "0" is the last resort, so deviceid_bkup is never
        	// null after this block.
        	deviceid_bkup = i.getStringExtra(TAG_DEVID);
        	deviceid_bkup = userinfo.getDeviceId_2();
        	if(deviceid_bkup==null)
        	{	
        		try
        		{
        	        User app3 = db.getAppDeviceID();
        	        deviceid_bkup = String.valueOf(app3.getDeviceID());
                }catch(Exception e){
                	Log.e("HomePage onCreate","getAppDeviceID db function failed");
                }
        	}
        	if(deviceid_bkup == null)
        	{
        		deviceid_bkup = "0";
        	}
        }
    	setonce = -1;
        
        GridView gv = (GridView)findViewById(R.id.grid_view);
       
        // Full display size in pixels, passed to ImageAdapter, which compares the height against
        // 1200 to choose cell padding and icon size caps.
        DisplayMetrics displayMetrics = new DisplayMetrics();          
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height_to_set = displayMetrics.heightPixels;
        int width_to_set = displayMetrics.widthPixels;
        
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);

        // physical screen diagonal in inches
        double width = displayMetrics1.widthPixels / displayMetrics1.xdpi;
        // Pixels divided by dots per inch gives the inches on each side. For example, 1080 by 1920
        // pixels at 420 dpi gives about 2.57 and 4.57 inches, and the Pythagorean sum gives a
        // diagonal near 5.25 inches.
        double height = displayMetrics1.heightPixels / displayMetrics1.ydpi;
        double screenInches = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
       
        int padding = 16;
        float scale = getResources().getDisplayMetrics().density;;
        // Converts 16 dp to pixels, rounding to the nearest value: density 1.5 gives 24.5,
        // truncated to 24, and density 2.0 gives 32. ImageAdapter receives this as
        // mGestureThreshold and multiplies icon sizes by it.
        padding = (int) (padding * scale + 0.5f);    
        
        String dpi = String.valueOf(scale);
        String sizeWithScaling = String.valueOf(padding);
        // The order of these labels fixes each item's grid position. It must match the switch
        // cases below and the menuValues indexes that ImageAdapter uses to pick icons and padding.
        String[] menuItem = {getString(R.string.menu_record_temp), getString(R.string.menu_display_temp_list1),getString(R.string.menu_display_weight_list1),getString(R.string.menu_menstrual_list2),getString(R.string.menu_display_weight_chart1),getString(R.string.menu_bbt_chart1),getString(R.string.menu_calendar),getString(R.string.menu_settings)};
        ImageAdapter adapter = new ImageAdapter(this, menuItem,padding,height_to_set,width_to_set,scale,screenInches); /*Set the string values to display*/
        gv.setAdapter(adapter); 
        
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // ImageAdapter.getItem returns null for every position, so o is always null; the
                // position alone selects the target.
                Object o = parent.getItemAtPosition(position);
                Intent intent;
                // Stored in the static field before the screen starts, so the next HomePage
                // onCreate sees the last choice.
                list_pos = position;
                
                // Each case starts one screen with the same five extras: uname from
                // username_bkup1, deviceid, and the day, month and year captured in onCreate.
                // Positions outside 0 to 7 start nothing.
                switch(position){
                case 0:
                    intent= new Intent(getApplicationContext(), BBTDataReceiveHome.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                	break;
                case 1:
                	intent = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;                
                case 2:
                	intent = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;
                    
                case 3:
                    intent = new Intent(getApplicationContext(), MenstrualPeriodList.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;                 
                    
                case 4:
                	intent = new Intent(getApplicationContext(), BbtWeightChart.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;                 
                    
                case 5:
                	intent = new Intent(getApplicationContext(), BbtChart.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;                 
                    
                case 6:
                	intent = new Intent(getApplicationContext(), BbtCalendarMonthly.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                  // Here "date" is written a second time, which replaces the day number with a
                  // yyyy-MM-dd string read from the clock at tap time. The calendar therefore gets
                  // a full zero-padded date, while month and year keep the onCreate values.
                  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                  Calendar cal = Calendar.getInstance();
                  curdate = df.format(cal.getTime());
                  intent.putExtra(TAG_DATE, curdate);
                    startActivity(intent);
                    break;                 
                    
                case 7:
                    intent = new Intent(getApplicationContext(), SettingsPage.class);
                    intent.putExtra(TAG_UNAME, username_bkup1);
                    intent.putExtra(TAG_DEVID, deviceid_bkup);
                    intent.putExtra(TAG_DATE, date);
                    intent.putExtra(TAG_MM, month);
                    intent.putExtra(TAG_YY, year);
                    startActivity(intent);
                    break;                 
                    
                 default:
                	 break;
                 }
             }
         });
    }
   
    /**
     * Writes nothing and skips the superclass call, so no view or activity state goes into the
     * bundle for recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
   
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back starts the launcher's home screen in a new task rather than returning to the previous
	  // activity. The key event is still passed to super afterwards, so the default back handling
	  // also receives it.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	     // back key sends the user to the home screen
	     Intent intent = new Intent(Intent.ACTION_MAIN);
	     intent.addCategory(Intent.CATEGORY_HOME);
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     startActivity(intent);
	  }
	  return super.onKeyDown(keyCode, event);
	 }

    /**
     * Gives each string a stable id equal to its index in the list passed to the constructor. With
     * duplicate strings the map keeps the later index, so every copy reports that one id. An item
     * missing from the map makes getItemId unbox null and throw a NullPointerException.
     */
    private class StableArrayAdapter extends ArrayAdapter<String> {
        HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
        public StableArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }
        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            return mIdMap.get(item);
        }
        @Override
        public boolean hasStableIds() {
            return true;
        }

    }
}
