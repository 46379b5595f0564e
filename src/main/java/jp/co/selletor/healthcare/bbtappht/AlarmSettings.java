/*
 * Runs the screen that creates a new alarm. It fills its fields from the launching intent, and
 * offers a 24-hour time dialog, the system ringtone picker and CheckBoxActivity for repeat days;
 * that last hand-off passes the current values along and finishes this screen. On Done it checks
 * the "HH:mm" text and rejects names already stored. It then writes an AlarmData row through
 * DatabaseHandler and opens AlarmActivityManager with the alarm's values. The Cancel, back-button
 * and back-key paths also return to AlarmActivityManager, carrying username, device id and
 * alarm_settings.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmSettings extends BaseActivity {
    EditText mTemperature, mDate;
    EditText eTimePicker;
    EditText eAlarmName;
    EditText eRepeat;
    EditText sound;
    /**
     * 1 when vibrate is on, 0 when it is off; it is written to the database row and to every
     * hand-off intent as a string.
     */
    int vib_flag;
    Uri ringtone;
    /**
     * String form of the chosen ringtone URI, or "0" for Silent; clickbuttondone stores it as the
     * alarm's sound.
     */
    String ringTonePath = "0";
	String songTitle = "";
	/**
	 * Never reassigned here, so every return to AlarmActivityManager sends "0" as the "alarm"
	 * extra.
	 */
	String alarm_settings = "0";
	public String repeat_days = "0";
    Double temp_backup = 0.0;
    String username = "0";
    String devid = "0";
    String intent_date = "0";
    /**
     * Static, so a 1 set when the repeat picker opens stays visible to later instances of this
     * screen in the same process.
     */
    static int repeat_flag;
    String intent_aname = "0";
    String vibration = "0";
    String intent_sound = "0";
    CheckBox checkBox1;
    int ahourOfDay;
    int aminute;
    Button btndate;
    CheckBox vib_check;
    private String date;
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
    static final int DAY_DIALOG_ID = 2;
    private static String TAG_ALARM_SETTINGS = "alarm";
    private static String TAG_UNAME = "uname";
    private static String TAG_DEVID = "deviceid";
    private static String TAG_TIME = "time";
    private static String TAG_REPEAT_FLAG = "repeat_flag";
    private static String TAG_ACTIVITY = "activity";
    private static String TAG_ANAME = "aname";
    private static String TAG_REPEAT = "repeat";
    private static String TAG_ADD_FLAG = "add_flag";
    private static String TAG_TIME_HOUR = "hr";
    private static String TAG_TIME_MIN = "min";
    private static String TAG_TIME_DATE = "timed";
    private static String TAG_ASOUND = "sound";
    private static String TAG_VIBRATE = "vibrate";
    DatabaseHandler db = new DatabaseHandler(this);
    private static Calendar myCalendar_time;
    private static int check;
    /**
     * Supplies the time dialog's starting hour and minute; the date listener changes only its
     * year, month and day.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Creation date as yyyy-MM-dd, stored as the first field of the new alarm row.
     */
    String today;
    private static final String TAG = "AlarmSettings";
    List<String> alarmArray = new ArrayList<String>();
    /**
     * 0 selects the pink theme, 1 the blue one, and any other value the yellow one.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar now = Calendar.getInstance();
		switch (id) {
		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, myCalendar.get(Calendar.HOUR_OF_DAY),
										myCalendar.get(Calendar.MINUTE), true);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, now.get(Calendar.YEAR),
										now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

		case DAY_DIALOG_ID:
			// Repeat days are chosen in a separate activity rather than a dialog
			Intent intent_day = new Intent(getApplicationContext(), CheckBoxActivity.class);
			// Reads the typed name now so it travels with the other current values to
			// CheckBoxActivity.
			intent_aname = eAlarmName.getText().toString();
			intent_day.putExtra(TAG_UNAME, username);
			intent_day.putExtra(TAG_DEVID, devid);
			intent_day.putExtra(TAG_TIME, intent_date);
			intent_day.putExtra(TAG_ANAME, intent_aname);
			intent_day.putExtra(TAG_REPEAT, repeat_days);
			intent_day.putExtra(TAG_VIBRATE, String.valueOf(vib_flag));
			intent_day.putExtra(TAG_ASOUND, ringTonePath);
			intent_day.putExtra(TAG_ADD_FLAG, 1);
			startActivity(intent_day);
			AlarmSettings.this.finish();
		}
		// The repeat-day id and any unknown id return null, so showDialog shows nothing for them.
		return null;
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            myCalendar_time = Calendar.getInstance();
            eTimePicker = (EditText) findViewById(R.id.editTimepicker);
            int previousDay = myCalendar_time.get(Calendar.DAY_OF_MONTH);
            int previousMonth = myCalendar_time.get(Calendar.MONTH);
            int previousYear = myCalendar_time.get(Calendar.YEAR);
            myCalendar_time.set(previousYear, previousMonth, previousDay);
            myCalendar_time.set(Calendar.HOUR_OF_DAY, hourOfDay);
            myCalendar_time.set(Calendar.MINUTE, minute);
            myCalendar_time.set(Calendar.SECOND, 0);

			// HH:mm pads both parts to two digits, so hour 7 and minute 5 give "07:05";
			// clickbuttondone relies on that fixed layout when it slices at index 2 and 3.
			java.text.DateFormat date_format = new SimpleDateFormat("HH:mm");
			date = date_format.format(myCalendar_time.getTime());
			eTimePicker.setText(date);
			intent_date = date;
			AlarmSettings.this.ahourOfDay = hourOfDay;
			AlarmSettings.this.aminute = minute;

            String hour_temp = String.valueOf(AlarmSettings.this.ahourOfDay);
            String min_temp = String.valueOf(AlarmSettings.this.aminute);
		}

	};

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		    myCalendar.set(Calendar.YEAR, year);
		    myCalendar.set(Calendar.MONTH, monthOfYear);
		    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		    String myFormat = "yyyy-MM-dd";
		    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		    date = sdf.format(myCalendar.getTime());
		    mDate.setText(date);

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		int ret;
		if (Utils.isThreeWeeksLogout(this)) {
            finish();
        }
		ret = db.getLock();
		int getHomeFlag;
		getHomeFlag = db.getHomeFlag();
		// Jumps to HomePage when the database lock and home flag are both 1 and the static check
		// is 1.
		if (ret == 1 && getHomeFlag == 1 && check == 1) {
			Intent intent_home = new Intent(getApplicationContext(), HomePage.class);
			startActivity(intent_home);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the ringtone picker started from the sound field.
		if(resultCode == RESULT_OK && requestCode == 1) {
		    ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		    Ringtone ringtones = RingtoneManager.getRingtone(this, ringtone);
		    songTitle = ringtones.getTitle(this);
		    // A null URI means the user picked Silent; it is stored as "0".
		    if(ringtone != null) {
                ringTonePath = ringtone.toString();
                sound.setText(songTitle);
		    } else {
                sound.setText("Silent");
                ringTonePath = "0";
		    }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // finish() doesn't stop onCreate, so the layout is still built.
        if (Utils.isThreeWeeksLogout(this)) {
            finish();
        }
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_addpage);

		// If the theme read throws, themeId_db keeps 0 and the pink theme is used.
		try {
			themeId_db = db.getTheme();
		} catch (SQLException se) {
			 Log.e(TAG, "getTheme db function failed");
		}
		
		Button button_cancel = (Button)findViewById(R.id.btncancel);
		Button button_done = (Button)findViewById(R.id.btndone);
		RelativeLayout add_alarm_header = (RelativeLayout)findViewById(R.id.add_alarm_header);
		RelativeLayout add_alarm_list_header = (RelativeLayout)findViewById(R.id.add_alarm_list_header);
		
		if (themeId_db == 0) {
			button_cancel.setBackgroundResource(R.drawable.custom_button_title);
			button_done.setBackgroundResource(R.drawable.custom_button_title);
			add_alarm_header.setBackgroundResource(R.drawable.title_gradiant);
			add_alarm_list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if (themeId_db==1){
			button_cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			button_done.setBackgroundResource(R.drawable.custom_button_title_blue);
			add_alarm_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			add_alarm_list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else {
			button_cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			button_done.setBackgroundResource(R.drawable.custom_button_title_yellow);
			add_alarm_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			add_alarm_list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}
				
	    Intent intent = getIntent();
        // An extra that is missing leaves its field null rather than "0".
        devid = intent.getStringExtra(TAG_DEVID);
        username = intent.getStringExtra(TAG_UNAME);
        repeat_days = intent.getStringExtra(TAG_REPEAT);
        intent_date = intent.getStringExtra(TAG_TIME);
        intent_aname = intent.getStringExtra(TAG_ANAME);
        vibration = intent.getStringExtra(TAG_VIBRATE);
        java.text.DateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        today = date_format.format(cal.getTime());
        eAlarmName = (EditText)findViewById(R.id.editalarmname);
        eTimePicker = (EditText)findViewById(R.id.editTimepicker);
		eRepeat = (EditText)findViewById(R.id.editRepeat);
		vib_check = (CheckBox) findViewById(R.id.vib_check);
		// Only the exact string "1" turns vibrate on, and a null extra gives 0.
		vib_flag = "1".equals(vibration) ? 1 : 0;
		vib_check.setChecked(vib_flag == 1);
		vib_check.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // 1 when checked, 0 when not; the field starts from the vibrate extra.
                if (vib_check.isChecked())
                    vib_flag = 1;
                if (!vib_check.isChecked())
                    vib_flag = 0;
			}
		});

		eRepeat.setText(repeat_days);
		eTimePicker.setText(intent_date);
		eAlarmName.setText(intent_aname);
	    sound = (EditText) findViewById(R.id.editSound);

        // Loads the device default ringtone so saving without opening the picker still stores a
        // sound; the sound handed back by the repeat-day picker (which adds repeat_flag) is kept
        // instead ("0": Silent).
        String picked = intent.hasExtra(TAG_REPEAT_FLAG) ? intent.getStringExtra(TAG_ASOUND) : null;
        ringtone = picked == null ? RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
                : picked.equals("0") ? null : Uri.parse(picked);
        if (ringtone != null) {
            Ringtone ringtones = RingtoneManager.getRingtone(this, ringtone);
            songTitle = (ringtones != null) ? ringtones.getTitle(this) : "Silent";
            ringTonePath = ringtone.toString();
            sound.setText(songTitle);
        } else if (picked != null) {
            sound.setText("Silent");
        }

		// This fires on every touch event, including both down and up. showDialog reuses the same
		// managed dialog each time, and returning false lets the field handle the touch as usual.
		eTimePicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
                if(view == eTimePicker)
                    showDialog(TIME_DIALOG_ID);

                return false;
			}
	    });

	    // Opens the system picker with the current ringtone preselected; the result comes back to
	    // onActivityResult under request code 1.
	    sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if(view == sound) {
                    Intent intent=new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtone);
                    startActivityForResult(intent, 1);
                }
			}
	    });

		eRepeat.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger's lift opens the picker, so one tap starts it once.
                if(view == eRepeat && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showDialog(DAY_DIALOG_ID);
                    // Set after showDialog has already started CheckBoxActivity; because the field
                    // is static it survives this screen finishing.
                    repeat_flag = 1;
                }
                return false;
			}
		 });

	}

	/**
	 * Puts a touch listener on the time field, the same as the one onCreate installs.
	 */
	private void showTimePicker(View v) {
		eTimePicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
                if(view == eTimePicker)
                    showDialog(TIME_DIALOG_ID);
                return false;
			}
		});
	}

	/**
	 * Leaves without writing anything to the database.
	 */
	public void callbackActivity(View v) {
		Intent intent_back = new Intent(getApplicationContext(), AlarmActivityManager.class);
		intent_back.putExtra(TAG_UNAME, username);
		intent_back.putExtra(TAG_DEVID, devid);
		intent_back.putExtra(TAG_ALARM_SETTINGS, alarm_settings);
		startActivity(intent_back);
		finish();
	}

	public void clickbuttonback(View v) {
		Intent intent_back = new Intent(getApplicationContext(), AlarmActivityManager.class);
		intent_back.putExtra(TAG_UNAME, username);
		intent_back.putExtra(TAG_DEVID, devid);
		intent_back.putExtra(TAG_ALARM_SETTINGS, alarm_settings);
		startActivity(intent_back);
		AlarmSettings.this.finish();
	}

	/**
	 * Any key still goes to super; only the back key also opens the alarm list and finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent_back = new Intent(getApplicationContext(), AlarmActivityManager.class);
            intent_back.putExtra(TAG_UNAME, username);
            intent_back.putExtra(TAG_DEVID, devid);
            intent_back.putExtra(TAG_ALARM_SETTINGS, alarm_settings);
            startActivity(intent_back);
            finish();
        }
		return super.onKeyDown(keyCode, event);
	}

	public void clickbuttoncancel(View v) {
		callbackActivity(v);
		AlarmSettings.this.finish();
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public static void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                                                                         .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Reads the name, repeat text, time text and ringtone path, then validates them in order:
	 * empty fields, the colon, the time range and a duplicate name. It saves and navigates only if
	 * every check passes.
	 */
	public void clickbuttondone(View v) {
		intent_aname = eAlarmName.getText().toString();
		repeat_days = eRepeat.getText().toString();
		intent_date = eTimePicker.getText().toString();
		intent_sound = ringTonePath;

		// An empty name or an empty time shows one shared warning and moves focus to the name.
		if (intent_aname.isEmpty() || intent_date.isEmpty()) {
            Toast.makeText(getBaseContext(), getString(R.string.alarm_input_check), Toast.LENGTH_SHORT).show();
			eAlarmName.requestFocus();
		} else {
			if (intent_date.contains(":")) {
				if (!intent_date.isEmpty()) {
					// Slices at fixed positions: "07:05" gives hour "07" and minute "05".
					String date_hour = intent_date.substring(0, 2);
					String date_min = intent_date.substring(3, intent_date.length());
					// Hours above 23 or minutes above 59 are rejected, and the time field is
					// cleared.
					if ((Integer.valueOf(date_hour) > 23)
							|| (Integer.valueOf(date_min) > 59)
							|| (Integer.valueOf(date_hour) < 0 || Integer.valueOf(date_min) < 0) ) {
                        Toast.makeText(getBaseContext(), getString(R.string.alarm_input_time_warn),
                                                                   Toast.LENGTH_SHORT).show();
                        eTimePicker.setText(" ");
                        eTimePicker.requestFocus();
                        return;
					}
					// These parsed values, not the dialog's last values, are the hour and minute
					// sent on.
					ahourOfDay = Integer.valueOf(date_hour);
					aminute = Integer.valueOf(date_min);
				}
				// Every new alarm is stored with status 0.
				int alarm_cstatus = 0;
				String alarm_name;
				int k=0;
				try {
				    // If the read throws, k keeps the count reached so far and only those names
				    // are checked.
				    List<AlarmData> allAlarms = db.getAlarmData();
				    for (AlarmData alarmDb : allAlarms) {
				        alarm_name = alarmDb.getAlarmName();
                        // add(k, …) inserts at index k, so on a later Done tap the fresh names
                        // take indices 0 to k-1 ahead of those from earlier taps, which is the
                        // range the check below reads.
                        alarmArray.add(k, alarm_name);
				        k++;
				    }
				} catch(SQLException se) {
				    Log.e(TAG, "getAlarmData db function failed");
				}

				// Alarm names must be unique
				for (int i = 0; i < k; i++) {
					// The match is exact and case-sensitive: "Alarm" and "alarm" count as
					// different names.
					if (intent_aname.compareTo(alarmArray.get(i)) == 0) {
                        Toast.makeText(getBaseContext(), getString(R.string.alarm_name_check),
                                                                                         Toast.LENGTH_SHORT).show();
                        eAlarmName.setText("");
                        eAlarmName.requestFocus();
                        return;
					}
				}
					Intent intent_alarm = new Intent(getApplicationContext(), AlarmActivityManager.class);

			// An empty repeat text or "0" forces repeat_flag to 0. Any other text keeps the static
			// value, for example 1 after the repeat picker was opened.
			if (repeat_days.isEmpty()) {
                repeat_flag = 0;
			} else if (!repeat_days.equals("0")) {
			} else {
                repeat_flag = 0;
			}

			// A failed insert is only logged; navigation below still goes ahead.
			try {
			    db.addAlarmData(new AlarmData(today, intent_aname, intent_date, repeat_days,
                                              intent_sound, vib_flag, alarm_cstatus, repeat_flag));
			} catch (SQLException se) {
			    Log.e(TAG, "addAlarmData db function failed");
			}

			// Tells AlarmActivityManager that this screen saved a new alarm.
			intent_alarm.putExtra(TAG_ACTIVITY, "AlarmSettingsDone");
			intent_alarm.putExtra(TAG_UNAME, username);
			intent_alarm.putExtra(TAG_DEVID, devid);
			intent_alarm.putExtra(TAG_TIME, intent_date);
			intent_alarm.putExtra(TAG_ANAME, intent_aname);
			intent_alarm.putExtra(TAG_REPEAT, repeat_days);
			intent_alarm.putExtra(TAG_REPEAT_FLAG, String.valueOf(repeat_flag));
			// These are taken from the time text checked above.
			intent_alarm.putExtra(TAG_TIME_HOUR, String.valueOf(ahourOfDay));
			intent_alarm.putExtra(TAG_TIME_MIN, String.valueOf(aminute));
			intent_alarm.putExtra(TAG_TIME_DATE, intent_date);
			intent_alarm.putExtra(TAG_VIBRATE, String.valueOf(vib_flag));
			// The intent carries the ringtone's title, while the database row holds its URI
			// string.
			intent_alarm.putExtra(TAG_ASOUND, songTitle);
            intent_alarm.putExtra(TAG_ALARM_SETTINGS, alarm_settings );
			String hour_temp = String.valueOf(ahourOfDay);
			String min_temp = String.valueOf(aminute);
			// Unlike the Cancel and back paths, this one doesn't finish the screen.
			startActivity(intent_alarm);
		} else {
            Toast.makeText(getBaseContext(), getString(R.string.alarm_input_time_check), Toast.LENGTH_SHORT).show();
            eTimePicker.setText(" ");
            eTimePicker.requestFocus();
            return;
        }
	}
}
}
