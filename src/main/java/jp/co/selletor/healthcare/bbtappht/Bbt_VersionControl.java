/*
 * Shows a two-row list. The first row gives the app's installed version name with the Bluetooth
 * library version in brackets, and the second is a license entry that opens Apachelicense.
 * onCreate styles the header from the stored theme number and reads the device id and user name
 * from the launching intent. It then builds the row strings and binds them through
 * StableArrayAdapter, whose ids are the row positions. BBTApp_getVersion asks PackageManager for
 * the versionName, and BBTApp_getVersionLong returns a fixed constant. Both are static, so other
 * classes can call them without opening this screen. Each back path simply finishes the activity.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.selletor.basalthermometer.BT_commLib;

public class Bbt_VersionControl extends BaseActivity {

	String  username = null;
    String devid = "0";
	/**
	 * Built with this activity as its context when the object is constructed. Here it is used only
	 * to read the theme.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	private static final String TAG = "Bbt_VersionControl";
	private static String TAG_UNAME = "uname";
    public static String deviceid_bkup="0";
	private static String username_bkup1 = "null";
	public String username_bkup = "null";
	private static String TAG_BTCOMMLIB_VER = "btcomlib_ver";
	private static String TAG_BBTAPP_VER = "bbtapplib_ver";
	private static final String TAG_DEVID = "deviceid";
	private static final long BT_APP_VERSION = 65543;
	private static final String BT_ACHART_VERSION ="1.1.3";
	int themeId_db=0;
	ThemeData td = new ThemeData();
	public static long deviceid;
/*------------------------------
 * onCreate
 *------------------------------*/   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        if(Utils.isThreeWeeksLogout(this)){
    		finish();
    	}
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_version); 
		try 
		{
				// If this read fails, themeId_db stays at 0 and the default style is used.
				themeId_db = db.getTheme();
			
		} catch (SQLException sqle) 
		{
			Log.e(TAG, "getTheme db function failed");
		}
			Button back = (Button) findViewById(R.id.settings);
			RelativeLayout relative_title = (RelativeLayout) findViewById(R.id.version_header);
			// 0 picks the default resources, 1 the blue ones, and any other value the yellow ones.
			if(themeId_db==0){
				back.setBackgroundResource(R.drawable.custom_button_title); 
				relative_title.setBackgroundResource(R.drawable.title_gradiant);
			}else if(themeId_db==1){
				back.setBackgroundResource(R.drawable.custom_button_title_blue); 
				relative_title.setBackgroundResource(R.drawable.title_gradiant_blue);
			}else{
				back.setBackgroundResource(R.drawable.custom_button_title_yellow); 
				relative_title.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			//version codes to display in list
		     ListView listView = null;
			 
			 
		    Intent j = getIntent();
		    // Either extra is null if the caller did not set it. Both are only forwarded to the
		    // license screen and never parsed here.
		    devid = j.getStringExtra(TAG_DEVID);
		    username = j.getStringExtra(TAG_UNAME);
		   
			// Any exception while building the list, such as a missing view or string, is logged
			// and leaves the list view without rows. The screen still opens.
			try{
				List<String> list = new ArrayList<String>();
			    List<HashMap<String, String>> verlist = new ArrayList<HashMap<String, String>>();
		        HashMap<String, String> map_str = new HashMap<String, String>();
			    String verstr = "";
			    String btCommLib_Ver = String.valueOf(BT_commLib.getVersion());
			    verstr = String.valueOf(BBTApp_getVersionLong());
			    String bbtApp_Ver =  BBTApp_getVersion(getApplicationContext());
			    
		        map_str.put(TAG_BTCOMMLIB_VER, btCommLib_Ver);
		        map_str.put(TAG_BBTAPP_VER,bbtApp_Ver);
		        verlist.add(map_str);
		        
		        // Row 0 is the bbt_version label, then versionName, then the library version in "(
		        // ... ) ". For versionName 1.1.8 and library version 3 it ends in "1.1.8( 3) ".
		        list.add(getString(R.string.bbt_version) + bbtApp_Ver+"( "+btCommLib_Ver+") ");
		        // Row 1 is the license label. The click handler opens the license screen for this
		        // position.
		        list.add(getString(R.string.license_apache2_0));
		        // initializing list view with the custom adapter
		        listView = (ListView) findViewById(R.id.ver_listview);
		        
				// custom_list_item is the row layout and list is the data, so the order of rows
				// here decides which positions the click handler switches on.
				listView.setAdapter(new StableArrayAdapter(this,
						R.layout.custom_list_item, list));
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					   Object itemObj=((ListView)parent).getItemAtPosition(position);
					   // Position 0, the version row, does nothing. Only position 1 starts a new
					   // activity, and this screen stays open beneath it.
					   switch(position)
					   {
					          case 2:
					          case 0: break;
					          case 1: Intent apache_lisense = new Intent(getApplicationContext(),Apachelicense.class);
					          		// This passes the extras read from the intent, not the
					          		// static backups ("null" and "0").
					          		apache_lisense.putExtra(TAG_UNAME, username);
					          		apache_lisense.putExtra(TAG_DEVID, devid);
					          		startActivity(apache_lisense); break;
					   }
					}

				});
			}
			catch(Exception e)
			{
				Log.d("BBTVersion control",e.getLocalizedMessage());
			}
    }
    
    public void clickbuttonback(View v){
    	TextView BkScreen = (TextView) findViewById(R.id.back_screen);
    	finish();
    } 
    
    public void BackToSettings(View view) { 	
    	finish();
    }
    
    /**
     * On back, this screen finishes first. The event still goes on to the default handler, and
     * that handler's result is returned.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event) { 
    	if(keyCode==KeyEvent.KEYCODE_BACK) { 
    		finish();
    	} 
        return super.onKeyDown(keyCode, event); 
    } 
    /**
     * Gives each row an id equal to the index of its string in the list passed in, which is what
     * lets hasStableIds report true. Equal strings would share the index of the last one.
     */
    private class StableArrayAdapter extends ArrayAdapter<String> {

		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			// The id is looked up by the row's string, so it works only for items that were in the
			// list when the adapter was built.
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}
	
	/**
	 * Returns a fixed constant that does not depend on the installed package's version code.
	 */
	public static long BBTApp_getVersionLong() {

		return BT_APP_VERSION;
	}
	/**
	 * Returns the installed package's versionName. If the package lookup throws
	 * NameNotFoundException, it returns an empty string.
	 */
	public static String BBTApp_getVersion(Context context) {
		
		final PackageManager packageManager = context.getPackageManager(); 
		String version="";
		
		try {
			version = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
			
			
		} catch (final PackageManager.NameNotFoundException e) {
			Log.e(TAG , "NameNotFoundException");
		}
		
		
		return version;
	}	
}
