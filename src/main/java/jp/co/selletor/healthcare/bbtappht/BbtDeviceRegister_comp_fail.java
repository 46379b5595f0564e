/*
 * Shows the registration failure screen. After the logout check it applies the stored theme and
 * keeps the username and device ID passed in the intent. Each button opens another screen and
 * forwards both values unchanged. Settings and cancel both lead to SettingsPage, while try-again
 * leads back to BbtDeviceRegister.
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

public class BbtDeviceRegister_comp_fail extends BaseActivity {

private static final String TAG = "BbtDevReg_fail";	
String username = null;
String passwd = null;
String edit_email = null;
Intent in;
DatabaseHandler db = new DatabaseHandler(this);
private static final String TAG_UNAME = "uname";
private static final String TAG_DEVID = "deviceid";

private Handler mHandlerDeviceID;
private Handler mHandlerUpdate;
private Handler mHandlerNew;
/**
 * The default "0" is replaced in onCreate by the intent extra, which is null when the sender did
 * not include it.
 */
String devid = "0";

int themeId_db = 0;
ThemeData td = new ThemeData();
	

	@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// finish() only schedules closing. With no return here, the layout and theme below are still
	// set up.
	if(Utils.isThreeWeeksLogout(BbtDeviceRegister_comp_fail.this)){
		finish();
	}

	requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dev_reg_compl_fail);
    
    try{
		
		// On failure themeId_db keeps its default of 0, so the pink drawables are used.
		themeId_db = db.getTheme();
		
		}catch(SQLException e){
			Log.e(TAG , "getTheme db function failed");
		}
	
	Button btnsettings = (Button)this.findViewById(R.id.settings);
	Button btnTryAgain = (Button)this.findViewById(R.id.try_again);
	Button btnCancel = (Button)this.findViewById(R.id.cancel);
	RelativeLayout dev_reg_compl_fail_header = (RelativeLayout)findViewById(R.id.dev_reg_compl_fail_header);
	RelativeLayout dev_reg_compl_fail_header_list = (RelativeLayout) findViewById(R.id.dev_reg_compl_fail_list_header);
	
	// 0 selects pink, 1 blue and any other value yellow, the same mapping as the registration
	// screen.
	if (themeId_db == 0){
		btnsettings.setBackgroundResource(R.drawable.custom_button_title);
		btnTryAgain.setBackgroundResource(R.drawable.custom_button_title);
		btnCancel.setBackgroundResource(R.drawable.custom_button_title);
		dev_reg_compl_fail_header.setBackgroundResource(R.drawable.title_gradiant);
		dev_reg_compl_fail_header_list.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		
	}else if (themeId_db == 1){
		btnsettings.setBackgroundResource(R.drawable.custom_button_title_blue);
		btnTryAgain.setBackgroundResource(R.drawable.custom_button_title_blue);
		btnCancel.setBackgroundResource(R.drawable.custom_button_title_blue);
		dev_reg_compl_fail_header.setBackgroundResource(R.drawable.title_gradiant_blue);
		dev_reg_compl_fail_header_list.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		
	}else{
		btnsettings.setBackgroundResource(R.drawable.custom_button_title_yellow);
		btnTryAgain.setBackgroundResource(R.drawable.custom_button_title_yellow);
		btnCancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
		dev_reg_compl_fail_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
		dev_reg_compl_fail_header_list.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		
	}
		// Read after the theme setup. Every button below forwards these two values as they are.
		Intent in_user = getIntent();
        username = in_user.getStringExtra(TAG_UNAME);
        devid = in_user.getStringExtra(TAG_DEVID);
       

}
	public void BackToSettings(View view){
	
	    Intent i = new Intent(getApplicationContext(), SettingsPage.class);
	    i.putExtra(TAG_UNAME, username);
	    i.putExtra(TAG_DEVID,(devid));
	    startActivity(i);
	   
	    return;
	}
	
	/**
	 * Same target and extras as BackToSettings. Like the other handlers, it does not finish this
	 * activity.
	 */
	public void Clickbuttoncancel(View view){
	    Intent i = new Intent(getApplicationContext(), SettingsPage.class);
	    i.putExtra(TAG_UNAME, username);
	    i.putExtra(TAG_DEVID,(devid));
	    startActivity(i);
	   
	    return;
	}
	
	/**
	 * Opens the registration start screen again with the same username and device ID.
	 */
	public void TryAgain(View view){
	    Intent i = new Intent(getApplicationContext(), BbtDeviceRegister.class);
	    i.putExtra(TAG_UNAME, username);
	    i.putExtra(TAG_DEVID,(devid));
	    startActivity(i);
	   
	    return;
	}
}
