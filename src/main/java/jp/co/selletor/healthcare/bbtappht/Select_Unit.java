/*
 * Shows two toggles that switch the stored temperature unit between Celsius and Fahrenheit and the
 * weight unit between kilograms and pounds. onCreate colors the screen from the stored theme and
 * sets each toggle from the value read for row unit_id. Only after that does it attach listeners,
 * each writing the new unit back under the same unit_id. Each toggle gets both a click listener
 * and a checked-change listener, and both write the same value. BackToSettings only finishes,
 * returning to whichever screen started this one.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class Select_Unit extends BaseActivity{
	private static final String TAG = Select_Unit.class.getSimpleName();
	 /**
	  * These are the unit codes stored in the database: a checked toggle maps to 1 and an
	  * unchecked one to 0, for both temperature and weight.
	  */
	 public static final int CELSIUS_UNIT = 0;
	 public static final int FAHRENHIET_UNIT = 1;
	 public static final int KG_UNIT = 0;
	 public static final int LBS_UNIT = 1;
	 ToggleButton bbtToggle,weightToggle;
	 private static final String TAG_DEVID = "deviceid";
	 private static String TAG_UNAME = "uname";
	 String username = null;
	 String devid = "0";
	 int themeId_db = 0;
	 private static String TAG_BBT_UNIT = "bbt_unit";
	    private static String TAG_WEIGHT_UNIT = "weight_unit";
	    private static final String TAG_ID = "id";
	    DatabaseHandler db = new DatabaseHandler(this);
		int bbt_unit,weight_unit;
		ThemeData td = new ThemeData();
		/**
		 * This is the key passed to every unit read and write, and it stays 0 in this class.
		 */
		int unit_id = 0;
	 /**
	  * Finishes without starting SettingsPage, unlike the theme screen, so control returns to the
	  * activity below this one in the back stack.
	  */
	 public void BackToSettings(View v){
		 finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		if(Utils.isThreeWeeksLogout(this)) {
			finish();
		}

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_unit);
		try {
			themeId_db = db.getTheme();
		} catch (Exception e) {
			Log.e("SelectUnit onCreate", "getTheme db function Failed");
		}
		Button settings = (Button) findViewById(R.id.settings);
		ToggleButton bbttoggle = (ToggleButton) findViewById(R.id.bbt_toggle);
		ToggleButton weigttoggle = (ToggleButton) findViewById(R.id.weight_toggle);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.set_unit_header);
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.set_unit_list_header);
		
		
		// 0 selects pink, 1 blue and anything else yellow; the catch above takes any Exception, so
		// a failed read leaves 0.
		if (themeId_db == 0) {
			settings.setBackgroundResource(R.drawable.custom_button_title);
    		bbttoggle.setBackgroundResource(R.drawable.custom_button_title);
    		weigttoggle.setBackgroundResource(R.drawable.custom_button_title);
    		rl.setBackgroundResource(R.drawable.title_gradiant);
    		rl1.setBackgroundColor(Color.parseColor(td.getPinkColor()));
    	}
    	else if(themeId_db == 1)
    	{
    		settings.setBackgroundResource(R.drawable.custom_button_title_blue);
    		bbttoggle.setBackgroundResource(R.drawable.custom_button_title_blue);
    		weigttoggle.setBackgroundResource(R.drawable.custom_button_title_blue);
    		rl.setBackgroundResource(R.drawable.title_gradiant_blue);
    		rl1.setBackgroundColor(Color.parseColor(td.getBlueColor()));
    	}
    	else
    	{
    		settings.setBackgroundResource(R.drawable.custom_button_title_yellow);
    		bbttoggle.setBackgroundResource(R.drawable.custom_button_title_yellow);
    		weigttoggle.setBackgroundResource(R.drawable.custom_button_title_yellow);
    		rl.setBackgroundResource(R.drawable.title_gradiant_yellow);
    		rl1.setBackgroundColor(Color.parseColor(td.getYellowColor()));
    	}
		Intent i = getIntent();
		
		// username and devid are read here but used nowhere else in this class.
		username = i.getStringExtra(TAG_UNAME);
		devid = i.getStringExtra(TAG_DEVID);
		bbtToggle = (ToggleButton) findViewById(R.id.bbt_toggle);
		weightToggle = (ToggleButton) findViewById(R.id.weight_toggle);

		
		try {
			// Any nonzero stored value checks the toggle. If the read throws, the toggle keeps its
			// layout default and bbt_unit stays 0.
			bbt_unit = db.getBbtUnitType(unit_id);
			if(bbt_unit == 0) {
				bbtToggle.setChecked(false);
			}
			else
				bbtToggle.setChecked(true);
		} catch (Exception e) {
			Log.d("SelectUnit onCreate", "getBbtUnitType SQLite Database Failed");
		}
		
		
		
	
		
		
		try {
			weight_unit = db.getWeightUnitType(unit_id);
			if(weight_unit == 0) {
				weightToggle.setChecked(false);
			}
			else
				weightToggle.setChecked(true);
		} catch (Exception e) {
			Log.d("SelectUnit onCreate", "getWeightUnitType SQLite Database Failed");
		}

		// Listeners are attached after the initial setChecked calls, so loading the stored state
		// does not write it back to the database.
		bbtToggle = (ToggleButton) findViewById(R.id.bbt_toggle);	
		// On a tap, onCheckedChanged fires first as the toggle flips, and then onClick runs. Each
		// tap therefore writes the same unit twice; checking the toggle, for example, stores
		// FAHRENHIET_UNIT (1) both times.
		bbtToggle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
						if (bbtToggle.isChecked())
							db.setBbtUnitType(Select_Unit.FAHRENHIET_UNIT,unit_id);
						else
							db.setBbtUnitType(Select_Unit.CELSIUS_UNIT,unit_id);
					} 
					catch (SQLException e) {
						Log.d(TAG, "onToggleBbtClicked SQLite Database Function Failed");
					}
				
			}
		});
		
		
		// This listener also fires on any later setChecked call made in code, which the click
		// listener does not.
		bbtToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				if (isChecked) {
					try {
						db.setBbtUnitType(Select_Unit.FAHRENHIET_UNIT,unit_id);
					}
					catch (SQLException e) {
						Log.d("Select_Unit onCreate", "onCreate setBbtUnitType SQLite Database Function Failed");
					}
				} else {
					db.setBbtUnitType(Select_Unit.CELSIUS_UNIT,unit_id);
				}
				
			}			
		});
		
		//Toggle for Weight
		
		weightToggle = (ToggleButton) findViewById(R.id.weight_toggle);	
		// Pairs the same way as the temperature toggle: checked stores LBS_UNIT (1) and unchecked
		// stores KG_UNIT (0), written again by the checked-change listener below.
		weightToggle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
						if (weightToggle.isChecked())
							db.setWeightUnitType(Select_Unit.LBS_UNIT,unit_id);
						else
							db.setWeightUnitType(Select_Unit.KG_UNIT,unit_id);
					} 
					catch (SQLException e) {
						Log.d(TAG, "onToggleBbtClicked SQLite Database Function Failed");
					}
				
			}
		});
		
		weightToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					db.setWeightUnitType(Select_Unit.LBS_UNIT,unit_id);
				} else {
					db.setWeightUnitType(Select_Unit.KG_UNIT,unit_id);
				}
				
			}
				
			
		});
		
	}
}
