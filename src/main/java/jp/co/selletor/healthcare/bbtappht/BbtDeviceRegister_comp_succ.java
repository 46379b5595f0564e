/*
 * Shows the screen that confirms a device registration, colouring its buttons and headers from a
 * theme id stored in the database. onCreate reads the user name and device id from the launching
 * intent into fields. Each button handler then passes those two values on, as extras, to the
 * screen the user picks next. So onCreate must run before any handler, or they send the initial
 * values instead.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

public class BbtDeviceRegister_comp_succ extends BaseActivity{

	private static final String TAG = "BbtDevReg_succ";
	String username = null;
	String passwd = null;
	String edit_email = null;
	/**
	 * Starts as "0", but onCreate overwrites it with the intent extra, which is null when the
	 * launching intent has no such extra.
	 */
	String devid = "0";
	Intent i;
	private Handler mHandlerDeviceID;
	private Handler mHandlerNew;
	private Handler mHandlerUpdate;

	/**
	 * The same two extra keys are used to read the incoming intent and to fill the outgoing ones,
	 * so values pass through under the same names.
	 */
	private static final String TAG_DEVID = "deviceid";
	private static String TAG_UNAME = "uname";
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db = 0;
	ThemeData td=new ThemeData();

	/**
	 * Takes a View so it can serve as a click handler; it opens the data-receiving registration
	 * screen on top of this one.
	 */
	public void RegisterDevice(View v)
	{
		Intent i = new Intent(getApplicationContext(), BbtDeviceRegister_Recvdata.class);
		i.putExtra(TAG_UNAME, username);
		i.putExtra(TAG_DEVID, devid);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//close if the user has been logged out
		if(Utils.isThreeWeeksLogout(this))
			finish();

		// remove the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//set view
		setContentView(R.layout.dev_reg_compl_succ);

		//read theme from database
		try{
			// If the query throws SQLException, themeId_db keeps its initial 0 and the pink theme
			// is applied.
			themeId_db=db.getTheme();
		}catch(SQLException sqle){
			Log.e(TAG,"getTheme db function failed");
		}

		Button settings=(Button)findViewById(R.id.settings);
		Button home=(Button)findViewById(R.id.home);
		RelativeLayout header = (RelativeLayout)findViewById(R.id.dev_reg_compl_succ_header);
		RelativeLayout list_header = (RelativeLayout)findViewById(R.id.dev_reg_compl_succ_list_header);

		//set theme according to selection
		if(themeId_db==0){
			//set pink theme
			settings.setBackgroundResource(R.drawable.custom_button_title);
			home.setBackgroundResource(R.drawable.custom_button_title);
			header.setBackgroundResource(R.drawable.title_gradiant);
			// Color.parseColor throws IllegalArgumentException if ThemeData returns a string it
			// cannot parse.
			list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}else if(themeId_db==1){
			//set blue theme
			settings.setBackgroundResource(R.drawable.custom_button_title_blue);
			home.setBackgroundResource(R.drawable.custom_button_title_blue);
			header.setBackgroundResource(R.drawable.title_gradiant_blue);
			list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}else{
			//set yellow theme
			settings.setBackgroundResource(R.drawable.custom_button_title_yellow);
			home.setBackgroundResource(R.drawable.custom_button_title_yellow);
			header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			// Every id other than 0 or 1, such as 2 or -1, gets the yellow theme.
			list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		//read the user credentials from the intent
		Intent i=this.getIntent();
		// getStringExtra returns null for a missing extra, and that null is forwarded by the
		// handlers below.
		username = i.getStringExtra(TAG_UNAME);
		devid = i.getStringExtra(TAG_DEVID);
	}

	public void BackToSettings(View v)
	{
		// A new SettingsPage is started without finishing this activity, so this screen stays on
		// the back stack.
		Intent i = new Intent(getApplicationContext(), SettingsPage.class);
		i.putExtra(TAG_UNAME, username);
		i.putExtra(TAG_DEVID, devid);
		startActivity(i);
	}

	public void BacktoHome(View v)
	{
		Intent i = new Intent(getApplicationContext(), HomePage.class);
		i.putExtra(TAG_UNAME, username);
		i.putExtra(TAG_DEVID, devid);
		startActivity(i);
	}

}
