/*
 * Lets the user choose one of three color themes and saves the choice immediately. onCreate reads
 * the stored theme id, checks the matching radio button and colors the settings button and both
 * headers. Each button's click listener saves its id (0, 1 or 2) with db.setTheme and recolors
 * those same three views, so a pick shows without reloading. Leaving by the back key or
 * BackToSettings starts SettingsPage with the username and device id fields, then finishes this
 * screen.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class SelectTheme extends BaseActivity{
	
	Button but1;
	
	private static final String TAG = SelectTheme.class.getSimpleName();
	/**
	 * Holds the last theme id picked on this screen; each listener sets it just before saving it.
	 */
	int themeId=0;
	 private static final String TAG_DEVID = "deviceid";
	 private static String TAG_UNAME = "uname";
	RadioButton themePink,themeBlue,themeYellow;
	RadioGroup radioThemeGroup;
	RelativeLayout rel1, rel2;
	 /**
	  * Neither field is assigned anywhere in this class, so SettingsPage always receives null and
	  * "0" from here.
	  */
	 String username = null;
	 String devid = "0";
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db;
	 
	 /**
	  * Opens SettingsPage with the name and device id extras, then closes this screen, the same
	  * path as the back key.
	  */
	 public void BackToSettings(View v){
			
			Intent i = new Intent(getApplicationContext(), SettingsPage.class);
			i.putExtra(TAG_UNAME, username);
			 i.putExtra(TAG_DEVID,devid);
			startActivity(i);
			
			finish();
	}
	   
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key follows the same path as BackToSettings before the default key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			Intent i = new Intent(getApplicationContext(), SettingsPage.class);
			i.putExtra(TAG_UNAME, username);
			 i.putExtra(TAG_DEVID,devid);
			startActivity(i);
		
			
			finish();
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		if(Utils.isThreeWeeksLogout(this)) {
			finish();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_theme);
		
		//List Items defining
		but1 = (Button) findViewById(R.id.settings);
		rel1 = (RelativeLayout) findViewById(R.id.select_theme_header);
		rel2 = (RelativeLayout) findViewById(R.id.select_theme_list_header);
		
		themePink = (RadioButton) findViewById(R.id.themePink);
		themeBlue = (RadioButton) findViewById(R.id.themeBlue);
		themeYellow = (RadioButton) findViewById(R.id.themeYellow);
		
		try {
			themeId_db = db.getTheme();
		} catch (SQLException e1) {
			Log.e("SelectTheme onCreate", "getTheme db function Failed");
		}
		
		// 0 checks pink, 1 blue and any other stored value yellow; a failed read leaves themeId_db
		// at its default 0.
		if (themeId_db == 0) {
		themePink.setChecked(true);
    	}
    	else if(themeId_db == 1)
    	{
    		themeBlue.setChecked(true);
    	}
    	else
    	{
    		themeYellow.setChecked(true);
    	}
		
		final RadioGroup radioThemeGroup = (RadioGroup)findViewById(R.id.radioTheme);
		
		themePink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A click checks the radio button before onClick runs, so a user tap passes this
				// test. The theme is saved before the views are recolored.
				if(themePink.isChecked()) {

					themeId = 0;
					
					try {
						// A failed save is only logged; the colors below still change, so the
						// screen can show a theme that was not stored.
						db.setTheme(themeId);
					} catch (SQLException e) {
						Log.e("SelectTheme onCreate", "getTheme db function Failed");
					}
					
					but1.setBackgroundResource(R.drawable.custom_button_title);
		    		rel1.setBackgroundResource(R.drawable.title_gradiant);
		    		rel2.setBackgroundColor(Color.parseColor("#FFCDDD"));
				}
				
				
			}
		});
		
		themeBlue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(themeBlue.isChecked()) {
					

					themeId = 1;
					
					try {
						db.setTheme(themeId);
					} catch (SQLException e) {
						Log.e("SelectTheme onCreate", "getTheme db function Failed");
					}
					
					but1.setBackgroundResource(R.drawable.custom_button_title_blue);
		    		rel1.setBackgroundResource(R.drawable.title_gradiant_blue);
		    		rel2.setBackgroundColor(Color.parseColor("#97B4EE"));
				}
				
				
			}
		});
		
		themeYellow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(themeYellow.isChecked()) {
					

					themeId = 2;
					
					try {
						db.setTheme(themeId);
					} catch (SQLException e) {
						Log.e("SelectTheme onCreate", "getTheme db function Failed");
					}
					
					but1.setBackgroundResource(R.drawable.custom_button_title_yellow);
		    		rel1.setBackgroundResource(R.drawable.title_gradiant_yellow);
		    		rel2.setBackgroundColor(Color.parseColor("#fdcac4"));
				}
				
				
				
			}
		});
		
		
		// The initial colors use the same id-to-color mapping as the three listeners, so a change
		// to any theme's colors must be made in both places.
		if (themeId_db == 0) {
    		but1.setBackgroundResource(R.drawable.custom_button_title);
    		rel1.setBackgroundResource(R.drawable.title_gradiant);
    		rel2.setBackgroundColor(Color.parseColor("#FFCDDD"));
    	}
    	else if(themeId_db == 1)
    	{
    		but1.setBackgroundResource(R.drawable.custom_button_title_blue);
    		rel1.setBackgroundResource(R.drawable.title_gradiant_blue);
    		rel2.setBackgroundColor(Color.parseColor("#97B4EE"));
    	}
    	else
    	{
    		but1.setBackgroundResource(R.drawable.custom_button_title_yellow);
    		rel1.setBackgroundResource(R.drawable.title_gradiant_yellow);
    		rel2.setBackgroundColor(Color.parseColor("#fdcac4"));
    	}
		
		
	}
}
