/*
 * Edits the stored user's name, password and email, which arrive as intent extras, prefill three
 * fields and are kept as backups. On done, the entered values are compared with every user row
 * from the database. An exact match on all three counts as no change and returns with the backups;
 * otherwise a non-empty email is required before the user is updated. Cancel, done and the back
 * key all open the user info screen with the name, the device id as a string, the password and the
 * email, then finish this activity.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

public class EditUserinfo extends BaseActivity{   

	private static final String TAG 	 = "EditUserinfo";
	private final static String TAG_EMAIL    = "email";
	private final static String TAG_PWD      = "password";
	private final static String TAG_DEVID    = "deviceid";
	private static String TAG_UNAME 		 = "uname";
	
	String username = null;
	/**
	 * Parsed from the string extra; it stays 0 when the extra is absent and is sent back as a
	 * string.
	 */
	public long  devid = 0;
	String passwd = null;
	/**
	 * Values as they arrived, used to refill the fields when nothing changed and to revert when
	 * the update fails.
	 */
	String email_bkup;
	String pwd_bkup;
	String uname_bkup;
	
	String edit_email = null;
	UserInfoData userinfo;
	/**
	 * Set to 1 by a matching row in clickbuttondone; while it is 0 the update path runs.
	 */
	int username_found = 0;
	EditText UserInfo_uname;
	EditText UserInfo_pwd;
	EditText UserInfo_email;
	Intent intent;
	
	DatabaseHandler db = new DatabaseHandler(this);
	
	Boolean email_valid = false;
	
	private Handler mHandlerNew;
	
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	
	@SuppressLint("NewApi") @Override 
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if(Utils.isThreeWeeksLogout(this) == true) 
		{
			this.finish();
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.edit_userinfo);
		
		try
		{
			// Theme 0 gives pink styling, 1 blue and any other value yellow; a failed read keeps
			// 0.
			themeId_db = db.getTheme();
		}
		catch (Exception e) 
		{
			Log.e("EditUserInfo onCreate", "getTheme SQLite Database Failed");
		}
	
		Button b= (Button)findViewById(R.id.btncancel); 
		Button hm_srch = (Button)findViewById(R.id.btndone);

		RelativeLayout UserInfo_home_srch_header_layout = (RelativeLayout) findViewById(R.id.edit_userinfo_header);
		RelativeLayout UserInfo_list_header_layout = (RelativeLayout) findViewById(R.id.edit_userinfo_list_header);
		
		if(themeId_db == 0){
			b.setBackgroundResource (R.drawable.custom_button_title);
			hm_srch.setBackgroundResource(R.drawable.custom_button_title);
			UserInfo_home_srch_header_layout.setBackgroundResource(R.drawable.title_gradiant);
			UserInfo_list_header_layout.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if(themeId_db == 1){
			b.setBackgroundResource (R.drawable.custom_button_title_blue);
			hm_srch.setBackgroundResource(R.drawable.custom_button_title_blue);
			UserInfo_home_srch_header_layout.setBackgroundResource(R.drawable.title_gradiant_blue);
			UserInfo_list_header_layout.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else
		{
			b.setBackgroundResource (R.drawable.custom_button_title_yellow);
			hm_srch.setBackgroundResource(R.drawable.custom_button_title_yellow);
			UserInfo_home_srch_header_layout.setBackgroundResource(R.drawable.title_gradiant_yellow);
			UserInfo_list_header_layout.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}
		
		

		UserInfo_uname = (EditText) findViewById(R.id.edit_username);
		UserInfo_pwd   = (EditText) findViewById(R.id.edit_passwd);
		UserInfo_email = (EditText) findViewById(R.id.edit_email);
		
		Intent intent = getIntent();
		username = intent.getStringExtra(TAG_UNAME);
		UserInfo_uname.setText(username);
		
		passwd = intent.getStringExtra(TAG_PWD);
		UserInfo_pwd.setText(passwd);
		
		edit_email = intent.getStringExtra(TAG_EMAIL);
		UserInfo_email.setText(edit_email);
		
		String devid_str = intent.getStringExtra(TAG_DEVID);
		if(devid_str != null)
		{
			// A non-numeric extra makes parseLong throw NumberFormatException here.
			devid = Long.parseLong(devid_str);
		}
		
		uname_bkup = username;
		pwd_bkup = passwd;
		email_bkup = edit_email;
		
		userinfo = new UserInfoData();
	}
	
	/*Button Action : Cancel button click*/
	public void clickbuttonback(View b)
	{	
		// Cancel sends back the values held in the variables; before any save these are the ones
		// received.
		Intent intent = new Intent(getApplicationContext(), Bbt_Userinfo.class);
		intent.putExtra(TAG_UNAME, username);
		intent.putExtra(TAG_DEVID, String.valueOf(devid));
		intent.putExtra(TAG_PWD, passwd);
		intent.putExtra(TAG_EMAIL, edit_email);
		startActivity(intent);
		finish();
	}
	
	public void clickbuttondone(View b)
	{		
		try
		{
			List<User> user = db.getUserInfo();
			UserInfo_uname = (EditText) findViewById(R.id.edit_username);
			UserInfo_pwd   = (EditText) findViewById(R.id.edit_passwd);
			UserInfo_email = (EditText) findViewById(R.id.edit_email);
			
			username = UserInfo_uname.getText().toString();
			passwd   = UserInfo_pwd.getText().toString();
			edit_email = UserInfo_email.getText().toString();
			
			for (User u : user)
			{
				String name_user = u.getName();
				String pwd_user  = u.getPassword();
				String email_user= u.getEmail();
				
				/*compare with database user details*/
				if (((username.equals(name_user))) && ((passwd.equals(pwd_user))) && ((edit_email.equals(email_user))))
				{
					Toast.makeText(this, getString(R.string.toast_UserInfo), Toast.LENGTH_SHORT).show();
					username_found = 1;
					UserInfo_uname.setText(uname_bkup);
					UserInfo_pwd.setText(pwd_bkup);
					UserInfo_email.setText(email_bkup);
					Intent intent = new Intent(getApplicationContext(), Bbt_Userinfo.class);
					intent.putExtra(TAG_UNAME, uname_bkup);
					intent.putExtra(TAG_DEVID, String.valueOf(devid));
					intent.putExtra(TAG_PWD, pwd_bkup);
					intent.putExtra(TAG_EMAIL, email_bkup);
					startActivity(intent);
					finish();
					break;
				}
			}
		} 
		catch (Exception e) 
		{
			// If reading the user list throws, the error is logged and the update path below still
			// runs with whatever values were read so far.
			Log.e(TAG, "SQLite Database Failed");
		}
		if(username_found == 0) 
		{
			// Only emptiness is checked; any non-empty text passes as a valid email.
			if(edit_email.length() > 0)
			{
				email_valid = true;
			}
			else
			{
				email_valid = false;
			}
			
			if(email_valid == false) 
			{
				Toast.makeText(this, getString(R.string.toast_UserReg_2), Toast.LENGTH_LONG).show();
				return;
			} 
			else
			{
				try
				{
					// The original name is passed alongside the new values; on success the
					// UserInfoData object gets the new name.
					db.updateUser(new User(username, passwd, edit_email), uname_bkup);
					userinfo.setUserName(username);
				} 
				catch(Exception e)
				{
					Log.e(TAG, "updateUser db function failed");
					// On failure the variables revert to the backups, so the next screen shows the
					// stored values rather than the rejected edits.
					username = uname_bkup;
					passwd = pwd_bkup;
					edit_email = email_bkup;
				}		
				Intent intent = new Intent(getApplicationContext(), Bbt_Userinfo.class);
				intent.putExtra(TAG_UNAME, username);
				intent.putExtra(TAG_DEVID, String.valueOf(devid));
				intent.putExtra(TAG_PWD, passwd);
				intent.putExtra(TAG_EMAIL, edit_email);
				startActivity(intent);
				finish();
			}
		}
	}
	
	/**
     * Method called when hardware back button is clicked
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same extras as cancel; the key still goes to the superclass afterwards.
		if((keyCode == KeyEvent.KEYCODE_BACK))
		{
			Intent intent = new Intent(getApplicationContext(), Bbt_Userinfo.class);
			intent.putExtra(TAG_UNAME, username);
			intent.putExtra(TAG_DEVID, String.valueOf(devid));
			intent.putExtra(TAG_PWD, passwd);
			intent.putExtra(TAG_EMAIL, edit_email);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
