/*
 * Passes a username and a device id between the settings screen and the screen that receives data
 * for device registration. onCreate applies the stored colour theme to the buttons and headers,
 * then copies the uname and deviceid extras from the launching intent into fields. BackToSettings
 * and RegisterDevice forward those same fields as extras, so they carry whatever onCreate read.
 * BackToSettings closes this screen, while RegisterDevice leaves it on the back stack so the user
 * can return.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen for registering a BBT device.
 */
public class BbtDeviceRegister extends BaseActivity{	
	EditText UserInfo_email;
	TextView UserInfo_pwd;
	EditText UserInfo_uname;

    Intent intent;
    
	String username = null;
	String passwd = null;	
	String edit_email = null;
    /**
     * Starts as "0", but onCreate overwrites it with getStringExtra, which gives null when the
     * launching intent has no deviceid extra.
     */
    String devid = "0";
	private CheckBox ch;
	private static final String TAG = "BbtDeviceRegister";
    private static final String TAG_EMAIL = "email";
	private static final String TAG_PWD = "password";
	private static String TAG_UNAME = "uname";
	private static final String TAG_DEVID = "deviceid";


    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * 0 selects pink, 1 blue and anything else yellow; it stays 0 if the theme read throws.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();

    public void BackToSettings(View v){
		Intent iParamPage = new Intent (getApplicationContext(),SettingsPage.class);  
	    iParamPage.putExtra(TAG_UNAME,username);
	    iParamPage.putExtra(TAG_DEVID,devid);

	    startActivity(iParamPage);
		finish();
	}
        
	/**
	 * The screen is not finished here, so pressing back from registration returns to it with its
	 * fields intact.
	 */
	public void RegisterDevice(View v){
		Intent iParamPage = new Intent (getApplicationContext(),BbtDeviceRegister_Recvdata.class);  
	    iParamPage.putExtra(TAG_UNAME,username);
	    iParamPage.putExtra(TAG_DEVID,devid);

	    startActivity(iParamPage);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Utils.isThreeWeeksLogout(this)){
    		finish();
        }
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_device_home);
		try
		{
			themeId_db = db.getTheme();
		}catch(SQLException e){
				Log.e(TAG, "getTheme db function failed");
		}
		
		Button btnBackParamPage = (Button) findViewById(R.id.settings);
		Button btnEdit = (Button) findViewById(R.id.register);
		RelativeLayout chart_header = (RelativeLayout) findViewById(R.id.dev_reg_header);
		RelativeLayout dev_reg_list = (RelativeLayout) findViewById(R.id.dev_reg_list_header);
        if(themeId_db == 0) {
            btnBackParamPage.setBackgroundResource(R.drawable.custom_button_title);
            btnEdit.setBackgroundResource(R.drawable.custom_button_title);
            chart_header.setBackgroundResource(R.drawable.title_gradiant);
            dev_reg_list.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }else if(themeId_db == 1) {
            btnBackParamPage.setBackgroundResource(R.drawable.custom_button_title_blue);
            btnEdit.setBackgroundResource(R.drawable.custom_button_title_blue);
            chart_header.setBackgroundResource(R.drawable.title_gradiant_blue);
            dev_reg_list.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        	}else {
                btnBackParamPage.setBackgroundResource(R.drawable.custom_button_title_yellow);
                btnEdit.setBackgroundResource(R.drawable.custom_button_title_yellow);
                chart_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
                dev_reg_list.setBackgroundColor(Color.parseColor(td.getYellowColor()));

        }

	   		
		// The extras are read after the theme is applied, and both navigation methods send them
		// back out unchanged.
		Intent iDevRegHome = getIntent();
		username = iDevRegHome.getStringExtra(TAG_UNAME);
		devid = iDevRegHome.getStringExtra(TAG_DEVID);
	}
}
