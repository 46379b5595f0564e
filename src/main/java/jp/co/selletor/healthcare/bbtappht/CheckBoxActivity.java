package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

/**
 * This activity is shown when a user enters into Repeat option of the Alarm Settings option in the settings menu of the application. 
 * It handles the functionality of allowing a user to select the day of the week on which the user wants to set the alarm.
 */
public class CheckBoxActivity extends BaseActivity {

	private static final String TAG = "CheckBoxActivity";
	// keys of the alarm settings passed between the activities
	private static String TAG_REPEAT = "repeat";
	private static String TAG_UNAME = "uname";
	private static String TAG_DEVID = "deviceid";
	private static String TAG_TIME = "time";
	private static String TAG_ANAME = "aname";
	private static final String TAG_VIBRATE = "vibrate";
	private static String TAG_ASOUND = "sound";
	private static String TAG_ADD_FLAG = "add_flag";
	private static String TAG_REPEAT_FLAG = "repeat_flag";

	private CheckBox mon, tue, wed, thurs, fri, sat, sun;
	private Button btndone;
	private Button btncancel;
	/**
	 * Static, so the value is shared by every instance in the process. Once Done sets it to 1,
	 * later cancel or back presses forward 1 as well.
	 */
	static int repeat_flag;

	// Variables for storing the values which are passed between the activities
	String vibration;
	String alarm_sound;
	String intent_date = "0";
	String intent_aname = "0";
	String username = "0";
	String repeat_days = "0";
	String devid = "0";
	int add_flag = 0;

	// Local variables
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db = 0;
	ThemeData td = new ThemeData();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// If three weeks since last logout, stop activity
		if(Utils.isThreeWeeksLogout(this))
		{
			finish();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarmcheckbox);
		
		// A failed theme lookup is only logged. themeId_db keeps its initial 0, so the pink
		// styling below is used.
		try
		{
			themeId_db = db.getTheme();
		}
		catch(SQLException e)
		{
			Log.e(TAG, "getTheme db function failed");
		}
		
		Button btn_cancel = (Button) findViewById(R.id.btncancel);
		Button btn_done = (Button) findViewById(R.id.btndone);
		RelativeLayout alrchkhdrlay = (RelativeLayout) findViewById(R.id.alarm_checkbox_header);
		RelativeLayout alrchklistlay = (RelativeLayout) findViewById(R.id.alarm_checkbox_list_header);
		
		// 0 selects pink and 1 selects blue. Every other value, including unknown ids, falls
		// through to yellow.
		if(themeId_db == 0)
		{
			btn_cancel.setBackgroundResource(R.drawable.custom_button_title);
			btn_done.setBackgroundResource(R.drawable.custom_button_title);
			alrchkhdrlay.setBackgroundResource(R.drawable.title_gradiant);
			alrchklistlay.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if(themeId_db == 1)
		{
			btn_cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			btn_done.setBackgroundResource(R.drawable.custom_button_title_blue);
			alrchkhdrlay.setBackgroundResource(R.drawable.title_gradiant_blue);
			alrchklistlay.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else
		{
			btn_cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btn_done.setBackgroundResource(R.drawable.custom_button_title_yellow);
			alrchkhdrlay.setBackgroundResource(R.drawable.title_gradiant_yellow);
			alrchklistlay.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		// initialization of the elements
		Intent intent = getIntent();
		mon = (CheckBox) findViewById(R.id.monday);
		tue = (CheckBox) findViewById(R.id.tuesday);
		wed = (CheckBox) findViewById(R.id.wednesday);
		thurs = (CheckBox) findViewById(R.id.thursday);
		fri = (CheckBox) findViewById(R.id.friday);
		sat = (CheckBox) findViewById(R.id.saturday);
		sun = (CheckBox) findViewById(R.id.sunday);

		// Read all values from the intent into local variables
		devid = intent.getStringExtra(TAG_DEVID);
		username = intent.getStringExtra(TAG_UNAME);
		intent_date = intent.getStringExtra(TAG_TIME);
		intent_aname = intent.getStringExtra(TAG_ANAME);
		vibration = intent.getStringExtra(TAG_VIBRATE);
		alarm_sound = intent.getStringExtra(TAG_ASOUND);
		repeat_days = intent.getStringExtra(TAG_REPEAT);
		add_flag = intent.getIntExtra(TAG_ADD_FLAG, 0);

		// If days are selected initially, show checks in the repeat checkbox screen. 
		if (repeat_days != null) {

			// Matching is by substring, so order and separators do not matter: "Mon,Fri" and
			// "FriMon" both check Monday and Friday.
			if (repeat_days.contains("Mon"))
				mon.setChecked(true);

			if (repeat_days.contains("Tue"))
				tue.setChecked(true);

			if (repeat_days.contains("Wed"))
				wed.setChecked(true);

			if (repeat_days.contains("Thu"))
				thurs.setChecked(true);

			if (repeat_days.contains("Fri"))
				fri.setChecked(true);

			if (repeat_days.contains("Sat"))
				sat.setChecked(true);

			if (repeat_days.contains("Sun"))
				sun.setChecked(true);
		}

		// Check and uncheck the days of the week as desired 
		addListenerOnTuesday();
		// btn listeners for done and cancel buttons.
		addListenerOnButton();

	}

	public void addListenerOnTuesday() {
		tue = (CheckBox) findViewById(R.id.tuesday);
		tue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the checked state is only read here
				if (((CheckBox) v).isChecked()) {

				}
			}
		});
	}

	/**
	 * Both buttons start the settings screen and then finish this one, so it does not stay on the
	 * back stack.
	 */
	public void addListenerOnButton() {

		btndone = (Button) findViewById(R.id.btndone);
		btncancel = (Button) findViewById(R.id.btncancel);

		btndone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Days are appended in fixed Monday-to-Sunday order, whatever order they were
				// ticked, each with a leading comma. Tue and Sat give ",Tue,Sat", which is trimmed
				// below to "Tue,Sat".
				StringBuffer result = new StringBuffer();
				if (mon.isChecked()) {
					result.append(",Mon");
				}

				if (tue.isChecked()) {
					result.append(",Tue");
				}

				if (wed.isChecked()) {
					result.append(",Wed");
				}
				if (thurs.isChecked()) {
					result.append(",Thu");
				}
				if (fri.isChecked()) {
					result.append(",Fri");
				}
				if (sat.isChecked()) {
					result.append(",Sat");
				}
				if (sun.isChecked()) {
					result.append(",Sun");
				}
				String rslt = result.toString();
				// With no day checked, rslt is the empty string and is still sent as the repeat
				// value.
				if (rslt.startsWith(",")) {
					rslt = rslt.substring(1, rslt.length());
				}

				repeat_flag = 1;

				Intent i;
				if (add_flag == 1) {
					i = new Intent(getApplicationContext(), AlarmSettings.class);
				} else {
					i = new Intent(getApplicationContext(),
							Alarm_EditSettings.class);
				}
				// The other alarm values are passed through unchanged, so the settings screen gets
				// back the state it handed over.
				i.putExtra(TAG_REPEAT, rslt);
				i.putExtra(TAG_REPEAT_FLAG, repeat_flag);
				i.putExtra(TAG_UNAME, username);
				i.putExtra(TAG_DEVID, devid);
				i.putExtra(TAG_TIME, intent_date);
				i.putExtra(TAG_ANAME, intent_aname);
				i.putExtra(TAG_VIBRATE, vibration);
				i.putExtra(TAG_ASOUND, alarm_sound);
				startActivity(i);
				finish();
			}

		});
		// when cancel button is pressed it will redirect back to the
		// alarm settings screen with the original values
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i;
				if (add_flag == 1) {
					i = new Intent(getApplicationContext(), AlarmSettings.class);
				} else {
					i = new Intent(getApplicationContext(),
							Alarm_EditSettings.class);
				}
				// Cancel returns the days exactly as received, discarding any checkbox changes.
				i.putExtra(TAG_REPEAT, repeat_days);
				i.putExtra(TAG_REPEAT_FLAG, repeat_flag);
				i.putExtra(TAG_UNAME, username);
				i.putExtra(TAG_DEVID, devid);
				i.putExtra(TAG_TIME, intent_date);
				i.putExtra(TAG_ANAME, intent_aname);
				i.putExtra(TAG_VIBRATE, vibration);
				i.putExtra(TAG_ASOUND, alarm_sound);
				startActivity(i);
				finish();
			}

		});
	}

	 // Handles the back click button from the device
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back mirrors cancel: the original days are returned and this screen finishes before the
		// default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i;
			if (add_flag == 1) {
				i = new Intent(getApplicationContext(), AlarmSettings.class);
			} else {
				i = new Intent(getApplicationContext(),
						Alarm_EditSettings.class);
			}
			i.putExtra(TAG_REPEAT, repeat_days);
			i.putExtra(TAG_REPEAT_FLAG, repeat_flag);
			i.putExtra(TAG_UNAME, username);
			i.putExtra(TAG_DEVID, devid);
			i.putExtra(TAG_TIME, intent_date);
			i.putExtra(TAG_ANAME, intent_aname);
			i.putExtra(TAG_VIBRATE, vibration);
			i.putExtra(TAG_ASOUND, alarm_sound);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
