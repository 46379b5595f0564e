/*
 * Shows the stored user's name and email on a themed screen and lets the user switch a
 * password-lock setting on or off. onCreate reads the theme number and the user records from
 * DatabaseHandler. It fills the two EditTexts and keeps the password, email and name in fields.
 * Each click on the lock checkbox writes its state straight back to the database. The two button
 * handlers pass those fields to SettingsPage or EditUserinfo as intent extras and then close this
 * screen, so they rely on onCreate having filled the fields first.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Bbt_Userinfo extends BaseActivity {
	String username = null;
	String passwd = null;
	String edit_email = null;
	/**
	 * Sent onward as a decimal string. It starts at 0 and nothing in this class changes it, so by
	 * default the extra is "0".
	 */
	public long devid = 0;
	Intent intent;
	EditText UserInfo_email;
	TextView UserInfo_pwd;
	EditText UserInfo_uname;
	private CheckBox ch;
	/**
	 * Built with this activity as its context when the object is constructed, before onCreate
	 * runs. Every database read and write on this screen goes through it.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db = 0;
	int home_flag;
	private static final String TAG = "Bbt_Userinfo";
	UserInfoData userinfo;
	private static String TAG_UNAME = "uname";
	private static final String TAG_PWD = "password";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_DEVID = "deviceid";
	ThemeData td = new ThemeData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Utils.isThreeWeeksLogout(this)){
    		finish();
    	}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo);
		// If this read fails, themeId_db stays at 0 and the screen falls back to the first (pink)
		// style.
		try {
			themeId_db = db.getTheme();
		} catch (SQLException sqle) {
			Log.e(" " + TAG + " onCreate ", "getTheme db function failed");
		}
		Button btnsettings = (Button) findViewById(R.id.settings);
		Button btnedit = (Button) findViewById(R.id.btnedit);
		RelativeLayout relative_title = (RelativeLayout) findViewById(R.id.userinfo_header);
		RelativeLayout user_info_list_header = (RelativeLayout) findViewById(R.id.user_info_list_header);
		// Theme 0 uses the plain and pink resources and 1 the blue ones. Any other value, such as
		// 2 or -1, gets the yellow ones.
		if (themeId_db == 0) {
			btnsettings.setBackgroundResource(R.drawable.custom_button_title);
			btnedit.setBackgroundResource(R.drawable.custom_button_title);
			relative_title
					.setBackgroundResource(R.drawable.title_gradiant);
			user_info_list_header.setBackgroundColor(Color
					.parseColor(td.getPinkColor()));
		} else if (themeId_db == 1) {
			btnsettings
					.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnedit.setBackgroundResource(R.drawable.custom_button_title_blue);
			relative_title
					.setBackgroundResource(R.drawable.title_gradiant_blue);
			user_info_list_header.setBackgroundColor(Color
					.parseColor(td.getBlueColor()));
		} else {
			btnsettings
					.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnedit.setBackgroundResource(R.drawable.custom_button_title_yellow);
			relative_title
					.setBackgroundResource(R.drawable.title_gradiant_yellow);
			user_info_list_header.setBackgroundColor(Color
					.parseColor(td.getYellowColor()));
		}
		final CheckBox lock_check = (CheckBox) findViewById(R.id.pwd_lock);
		userinfo = new UserInfoData();
		Intent i = getIntent();
		username = userinfo.getUserName();
		UserInfo_uname = (EditText)findViewById(R.id.userinfo_username);
		UserInfo_email = (EditText)findViewById(R.id.userinfo_email);
		
		try 
		{
			List<User> users = db.getUserInfo();
			// Each record overwrites the fields and the views, so with several users the last one
			// wins. With none, passwd and edit_email stay null and the boxes keep their layout
			// text.
			for (User cn : users) {
				
				 String value1 = cn.getName();
				 String value2 = cn.getPassword();
				 String value3 = cn.getEmail();
				 UserInfo_uname.setText(value1);
				 UserInfo_email.setText(value3);
				 // The password is never shown. It is kept only in userinfo and passwd, and
				 // clickbuttonedit passes it on.
				 userinfo.setPasswd(value2);
			     userinfo.setEmail(value3);
			     passwd= value2;
				 edit_email = value3;
				 username= value1;
			}
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strDate = sdf.format(cal.getTime());
			final int settingspin =db.getLock();
			// Only a stored value of exactly 1 ticks the box. Any other value leaves it as the
			// layout set it.
			if(settingspin ==1){
			  lock_check.setChecked(true);
			}
		} catch (SQLException sqle) {
			Log.d(" " + TAG + " onCreate ", "getUserInfo and getLock db function failed");
		}
		
		lock_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 	Calendar cal = Calendar.getInstance();
		            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		            String strDate = sdf.format(cal.getTime());
		        try {
		 			// isChecked already holds the new state when the click arrives. A ticked box
		 			// stores 1 and an unticked one stores 0, and the home flag is reset to 0
		 			// either way.
		 			if (lock_check.isChecked()){
		 				db.updateLock(1);
		 				db.setHomeFlag(0);
		 				
		 			}else{
		 				db.updateLock(0);
		 				db.setHomeFlag(0);
		 			}
		 			} catch (SQLException sqle) {
		 				Log.d("Bbt_Userinfo", "updateLock" +
							 " and setHomeFlag db function failed");
		 			}
		 	}
		});

	}

	public void BackToSettings(View view) {
		Intent newIntent = new Intent(getApplicationContext(),
				SettingsPage.class);
		// SettingsPage gets the name and device id under the same keys that EditUserinfo uses.
		newIntent.putExtra(TAG_UNAME, username);
		newIntent.putExtra(TAG_DEVID, String.valueOf(devid));
		startActivity(newIntent);
		// finish removes this screen from the back stack, so pressing back on the next screen does
		// not return here.
		finish();
	}

	/**
	 * Hands the cached name, device id, password and email to EditUserinfo. If the user lookup
	 * found nothing, the password and email go as null extras.
	 */
	public void clickbuttonedit(View view) {
		Intent usereditinfo = new Intent(getApplicationContext(),
				EditUserinfo.class);
		usereditinfo.putExtra(TAG_UNAME, username);
		usereditinfo.putExtra(TAG_DEVID, String.valueOf(devid));
		usereditinfo.putExtra(TAG_PWD, passwd);
		usereditinfo.putExtra(TAG_EMAIL, edit_email);
		startActivity(usereditinfo);
		finish();
	}
}
