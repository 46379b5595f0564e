package jp.co.selletor.healthcare.bbtappht;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BbtCalendarDaily extends BaseActivity {
	
	/**
	 * Dialog ids passed to showDialog. onCreateDialog builds a dialog only for the two time ids
	 * and returns null for any other id.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID1 = 1;
	static final int BBT_DIALOG_ID = 2;
	static final int WGT_DIALOG_ID = 3;
	static final int SYM_DIALOG_ID = 4;
	static final int EVT_DIALOG_ID = 5;
	static final int MEM_DIALOG_ID = 6;
	private static String TAG_UNAME = "uname";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_SYMP_LENGTH = "symplength";
    private static final String TAG_DATE = "date";
    private static final String TAG_BBTDATA = "bbt";
    private static final String TAG_WEIGHTDATA = "weight";
    private static final String TAG_SLEEPDATA1 = "sleep1";
    private static final String TAG_SLEEPDATA2 = "sleep2";
    private static final String TAG_SYMPTOMS_STRING = "symptoms";
    private static final String TAG_TEMP_UNIT = "unit_temp";
    private static final String TAG_WEIGHT_UNIT ="unit_weight";
    private static final String TAG_EVENTS_STRING = "events";
    private static final String TAG_MEMODATA = "memo";
    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final String PREF_SYNC = "Sync_on_off";
    /**
     * Holds the same string as TAG_CHECKEDITEMSPREF_SYMPTOMS. onActivityResult uses that string
     * both as the shared preferences file name and as the key inside the file.
     */
    private static final String TAG_CHECKEDITEMS_SYMPTOMS = "symptoms_selected";
    /**
     * Same arrangement as the symptoms pair: the events preferences file and its key share one
     * string.
     */
    private static final String TAG_CHECKEDITEMS_EVENTS = "events_selected";
    private static final String TAG = "BbtCalendarDaily";
    private static final String TAG_START="start_on";
    private static final String TAG_END = "end_on";
    private static final String TAG_CHECKEDITEMSPREF_SYMPTOMS = "symptoms_selected";
    private static final String TAG_CHECKEDITEMSPREF_EVENTS = "events_selected";
    private static final String TAG_CHECKBOX = "chkbox";
    private static final String tag = "CalendarViewDailyActivity";
    private static final String TAG_WEEK_MONTH = "week_month_flag";
    private static final String TAG_END_ID = "end_id";
    private static final String TAG_END_S = "end_s";
    private static final String TAG_END_E = "end_e";
    private static final String TAG_MONTH_DAILY = "month_daily_date";
    private static final String TAG_ACTIVITY = "activity";
    /**
     * Intent extra keys. clickbuttondailydone sends the symptom, event and memo keys as booleans
     * that say whether each category has data.
     */
    private static String TAG_BBT_STATUS = "bbt";
    private static String TAG_WGT_STATUS = "wgt";
    private static String TAG_ST_STATUS = "st";
    private static String TAG_SYMP_STATUS = "symp";
    private static String TAG_EVT_STATUS = "evt";
    private static String TAG_MEM_STATUS = "mem";
    private static final String date_yyyymm = "yyyy/MM";
    public static final int SYNC_OFF = 0;
	/**
	 * Static, so it is shared by every instance of this activity. onResume sends the user to
	 * HomePage only when it equals 1 and the database lock and home flags are also 1.
	 */
	private static int check;
	/**
	 * Initial hour and minute for both time picker dialogs that onCreateDialog creates.
	 */
	private int hour;
	private int minute;
	private Calendar _calendar;

	
	GoogleAccountCredential credential;
	private String date_month_year;
	/**
	 * Read from the sync preferences in onCreate only when an account name has been saved;
	 * SYNC_OFF is the default.
	 */
	int sync_flag = 0;
	String username = null;
	String devid = "0";
	
	String selectedTemp;
	private EditText event_selected;
	private EditText symptom_selected;
	private Button selectedDayMonthYearButton;
    ToggleButton tempToggle;
    ToggleButton weightToggle;
    /**
     * Period record handed to updateMenstrualPeriod when this day's end mark is set (period_end_on
     * 1) or cleared (2). clickbuttoncalendarend fills it, or onCreate rebuilds it from the extras
     * the symptom screen sends back.
     */
    private MenstrualPeriod period_end_date = new MenstrualPeriod();
    private Account mConnectedAccount;
    /**
     * Snapshot of the field texts and toggle captions that clickbuttonsymptomselect sends to the
     * symptom screen and that onCreate puts back afterwards.
     */
    String bbtdata_s = "0.0";
    String weight_s = "0.0";
    String stime_s = "00:00";
	String etime_s = "00:00";
	String symptoms_s ="Selection";
	String temp_toggle_state = "°C";
	String weight_toggle_state = "Kg";
	String memo_s ="";
	String events_s ="Selection";
	Double dtemp_backup = 0.0;
	/**
	 * Guards the events field so one tap opens one events screen. onActivityResult clears it for
	 * request code 2 whatever the result code is.
	 */
	private boolean handledClick = false;
	private Integer[] ch = new Integer[6];
	SharedPreferences pref_sync;
	SharedPreferences pref_accname;
	int evt_id;
	int mem_id;
	private String[] mdataseries;
	String ctemp_backup;
	String selectedDate;
	String temp_date;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private final DateFormat dateFormatter = new DateFormat();
	String stime ="00:00";
	String etime="00:00";
	String temperature = "00.00";
	String weight_data = "00.00";	
	String symptoms = "";
	String events = "";
	String memo = "empty";
	/**
	 * Outcome of the latest range check in the Add and Validate temperature methods; false makes
	 * them refuse the value.
	 */
	Boolean temp_range_check;
	Boolean weight_range_check;
	String symptomsin="";
	/**
	 * Per-category status flags: -1 means entry or save failed, 0 means nothing to store, 1 means
	 * the category has data. The same values go into the DailyCalEventData row.
	 */
	int bbtdata_flag =0;
	/**
	 * Set to 1 when clickbuttondailydone adds a new period row, and to -1 by the start button when
	 * this date already ends a period.
	 */
	int period_flag = 0;
	int weight_flag = 0;
	/**
	 * Weight unit of the entry: 0 means kilograms and 1 means pounds, kept in step with
	 * weightToggle.
	 */
	int weight_check;
	int slptime_flag = 0;
	int symp_flag = 0;
	int evt_flag = 0;
	int mem_flag = 0;
	/**
	 * Temperature unit of the entry: 0 means Celsius and 1 means Fahrenheit, kept in step with
	 * tempToggle.
	 */
	int temp_flag;
	/**
	 * Period start action for this day: 0 untouched, 1 start newly marked, 2 existing start
	 * removed.
	 */
	int period_start_on = 0;
	/**
	 * Period end action for this day: 0 untouched, 1 end set, 2 existing end cleared.
	 */
	int period_end_on = 0;
	/**
	 * Set to 1 when the future-day layout is shown; clickbuttondailydone then skips the
	 * temperature, weight, sleep and symptom clean-up.
	 */
	int daily_evt_flag = 0;
	/**
	 * Stored display unit for temperature from getBbtUnitType: 0 shows Celsius, and any other
	 * value shows Fahrenheit and checks the toggle.
	 */
	int bbt_unit;
	private Handler mHandlerUpdate;
	private Handler mHandlerNew;
	/**
	 * Symptom indices chosen on the symptom screen. The field is null unless onCreate read them
	 * from that screen's extras, and clickbuttondailydone saves symptoms only when it is set.
	 */
	private ArrayList<Integer> symptom;
	/**
	 * true returns to BbtCalendarWeekly and false to BbtCalendarMonthly; it comes from the
	 * TAG_WEEK_MONTH extra, which defaults to false.
	 */
	Boolean weekly_flag;
	int slpt_id;
	String temperatureId;
	int temp_id;
	int weight_id;
	int symp_id;
	int weight_unit;
	EditText mstime,metime,mevents,mmemo,msymptoms,mbbtdata,mweight;
	Button msdate,medate,mdone;
	/**
	 * Custom symptom names from getSingleCustomSymptomData. onCreate reads symptom indices past
	 * the built-in list out of this array.
	 */
	String[] map;
	private Button mp_end,mp_start;
	private BbtData bbt_temp;
	private Bbt_Weight bbt_kg;
	private Symptoms bbt_symp;
	private EventsData bbt_evt;
	private MemoData bbt_mem;
	private SleepTimeData bbt_st;
	/**
	 * Created at field initialisation with this activity as its context, so it can be used
	 * throughout onCreate.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	private TimePicker timePicker1;
	private DatePickerDialog datePicker;
	Boolean month_date_flag = false;
	TextView bbt_unit_type;
	TextView weight_unit_type;
	/**
	 * Theme id from the database: 0 picks the pink drawables, 1 the blue ones and any other value
	 * the yellow ones.
	 */
	int themeId_db =0;
	ThemeData td = new ThemeData();

	
	
	
	/**
	 * Builds today's date with the chosen hour and minute so that "HH:mm" gives zero-padded
	 * 24-hour text; for example 7 and 5 become "07:05". The text goes into stime, which the save
	 * reads later.
	 */
	private TimePickerDialog.OnTimeSetListener stimePickerListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			 Calendar cal = Calendar.getInstance();
			 int day = cal.get(Calendar.DAY_OF_MONTH);
			 int month = cal.get(Calendar.MONTH);
			 int year = cal.get(Calendar.YEAR);
			 
			 cal.set(year, month, day);
			 cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			 cal.set(Calendar.MINUTE, minute);
			 cal.set(Calendar.SECOND, 0);
			 
			 SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			 stime = df.format(cal.getTime());
			 mstime.setText(stime);
			
		}
	};

	

	/**
	 * Same as the start-time listener but writes etime and the end-time field.
	 */
	private TimePickerDialog.OnTimeSetListener etimePickerListener = new TimePickerDialog.OnTimeSetListener(){
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			Calendar cal = Calendar.getInstance();
			 int day = cal.get(Calendar.DAY_OF_MONTH);
			 int month = cal.get(Calendar.MONTH);
			 int year = cal.get(Calendar.YEAR);
			 
			 cal.set(year, month, day);
			 cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
			 cal.set(Calendar.MINUTE, minute);
			 cal.set(Calendar.SECOND, 0);
			 
			 SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			 etime = df.format(cal.getTime());
			 metime.setText(etime);
		}
	};
	
	
	

    /**
     * Leaves without saving anything. Only the weekly target also gets TAG_MONTH_DAILY, which
     * carries the current month_date_flag.
     */
    public void clickbuttondailycancel(View view){
		
    	Intent returnintent;
    	if(!weekly_flag)
    	{	
    		returnintent = new Intent(getApplicationContext(),BbtCalendarMonthly.class);
    	}
    	else 
    	{
    	 returnintent = new Intent(getApplicationContext(),BbtCalendarWeekly.class);
    	 returnintent.putExtra(TAG_MONTH_DAILY,month_date_flag);
    	}
    	 returnintent.putExtra(TAG_DATE, date_month_year);
    	 startActivity(returnintent);
    	 this.finish();
    	
    }
	
	
	/**
	 * Validates the entries, deletes categories that have been emptied, saves the filled ones,
	 * applies the period marks, writes the day's DailyCalEventData row and then returns to the
	 * calendar view.
	 */
	public void clickbuttondailydone(View view){

		
		Log.d("Zee", "clickbuttondailydone");
		
		
		Calendar now = Calendar.getInstance();
        // Today's date in the same zero-padded yyyy-MM-dd form as date_month_year, so DateCompare
        // can parse both strings.
        final String CurDate = String.format("%4d-%02d-%02d",now.get(now.YEAR) , now.get(now.MONTH)+1 , now.get(now.DATE));
		
        
		// DateCompare gives -1 when today is after the shown date and 0 on the same day. The range
		// checks below therefore run only for today or a past day; a future day goes straight to
		// the flag reports because its layout has none of these fields.
		int val = DateCompare(CurDate, date_month_year);
		
		if(val == -1 || val == 0){
        	
			
        
        /* Validate the entered temperature range */
    	
		temperature = mbbtdata.getText().toString();
		
		if ((temperature !=null) && (!temperature.isEmpty())) 
		{
			
			// Text that does not parse as a decimal number is refused and the save stops here.
			final Double doub_temp = numberOrRefuse(temperature, R.string.toast_Calendar_AddTemperature, mbbtdata);
			if (doub_temp == null)
			{
				return;
			}

			// Celsius accepts values above 32.99 up to 42 inclusive: 32.99 is refused, while 33.0
			// and 42.0 pass. A refusal clears the field and stops the save.
			if (temp_flag ==0)
			{
		
				if((doub_temp <= 32.99) || (doub_temp > 42)) 
				{
					Toast.makeText(getBaseContext(),getString(R.string.temperature_range_celsius),Toast.LENGTH_SHORT).show();
					bbtdata_flag = -1;
					mbbtdata.setText("");
					mbbtdata.requestFocus();
					return;
				}
				else
				{
					 bbtdata_flag = 1;
					 
				}
			}
				
				
				// Fahrenheit accepts 91.4 to 107.6 inclusive, which are 33 and 42 °C converted: 33
				// × 9/5 + 32 = 91.4 and 42 × 9/5 + 32 = 107.6.
				if (temp_flag ==1)
				{
					
					if((doub_temp < 91.4) || (doub_temp > 107.6)) 
					{
						Toast.makeText(getBaseContext(),getString(R.string.temperature_range_fahrenheit),Toast.LENGTH_SHORT).show();
						bbtdata_flag = -1;
						mbbtdata.setText("");
						mbbtdata.requestFocus();
						return;
					}
					else
					{
						 bbtdata_flag = 1;
					}
					
				}
		}
		else
		{
			// An empty field stores nothing. Whether an old temperature is deleted is decided
			// further down.
			bbtdata_flag = 0;
		}
		
		
		
		weight_data = mweight.getText().toString();
		if ((weight_data !=null) && (!weight_data.isEmpty()))
		{

		
			final Double doub_weight = numberOrRefuse(weight_data, R.string.toast_Calendar_AddWeight, mweight);
			if (doub_weight == null)
			{
				return;
			}
			
			// Kilograms accept 0 to 999 inclusive. A negative value or one such as 1000 clears the
			// field and stops the save.
			if (weight_check == 0)
			{
		
				if((doub_weight < 0) || (doub_weight > 999)) 
				{
					Toast.makeText(getBaseContext(),getString(R.string.weight_range_kg),Toast.LENGTH_SHORT).show();
					weight_flag = -1;
					mweight.setText("");
					mweight.requestFocus();
					return;
				}
				else
				{
					 weight_flag = 1;
					 
				}
			}
				
				
				// Pounds accept 0 to 2202.39; for comparison, 999 kg × 2.2046 = 2202.3954.
				if (weight_check == 1)
				{
					
					if((doub_weight < 0) || (doub_weight > 2202.39)) 
					{
						Toast.makeText(getBaseContext(),getString(R.string.weight_range_lbs),Toast.LENGTH_SHORT).show();
						weight_flag = -1;
						mweight.setText("");
						mweight.requestFocus();
						return;
					}
					else
					{
						 weight_flag = 1;
					}
					
				}
		}
		else 
		{
			weight_flag = 0;
			
		}
		
		
				/*Update Sleeptime flag*/
		
			String sstime = mstime.getText().toString();
		    String setime = metime.getText().toString();
    	
	    	// Sleep times must be given both or neither. With only one filled, the user is told
	    	// which is missing and focus moves to the empty field.
	    	if (sstime.isEmpty() && ! setime.isEmpty()) {
				Toast.makeText(getBaseContext(),getString(R.string.toast_Calendar_AddSleepingTime_1),Toast.LENGTH_SHORT).show();
				slptime_flag = -1;
				mstime.requestFocus();
				return;
	    	}
	    	else if( ! sstime.isEmpty() && setime.isEmpty() ) {
				Toast.makeText(getBaseContext(),getString(R.string.toast_Calendar_AddSleepingTime_2),Toast.LENGTH_SHORT).show();
				slptime_flag = -1;
				metime.requestFocus();
				return;
	    	}
			else if(sstime == null && sstime.isEmpty() ) {
				Toast.makeText(getBaseContext(),getString(R.string.toast_Calendar_AddSleepingTime_1),Toast.LENGTH_SHORT).show();
				slptime_flag = -1;
				mstime.requestFocus();
				return;
	    	}
			else if(setime == null && setime.isEmpty() ) {
				Toast.makeText(getBaseContext(),getString(R.string.toast_Calendar_AddSleepingTime_2),Toast.LENGTH_SHORT).show();
				slptime_flag = -1;
				metime.requestFocus();
				return;
	    	}
			else {
	    		// Both times filled, or both empty, lands here. The flag is recomputed from the
	    		// field texts further down before anything is saved.
	    		slptime_flag = 1;
	    	}
		}
	    	
	    	Log.d("message:bbtdata_flag",String.valueOf(bbtdata_flag));
	    	Log.d("message:weight_flag",String.valueOf(weight_flag));
	    	
	    	// Reports the first flag that an earlier handler left at -1, such as ValidateAddTemp
	    	// or ValidateAddMemo, and saves nothing in that case.
	    	if(bbtdata_flag == -1)
	    	{
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddTemperature),Toast.LENGTH_LONG).show();    		
	    	}
	    	else if(weight_flag == -1)
	    	{
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddWeight),Toast.LENGTH_LONG).show();  	
	    	}
	    	else if(slptime_flag == -1)
	    	{ 
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddSleepingTime),Toast.LENGTH_LONG).show();    		
	    	}
	    	else if(symp_flag == -1)
	    	{
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddSymptoms),Toast.LENGTH_LONG).show();    		
	    	}
	    	else if(evt_flag == -1)
	    	{
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddEvents),Toast.LENGTH_LONG).show();    		
	    	}
	    	else if(mem_flag == -1)
	    	{
	    		Toast.makeText(this,getString(R.string.toast_Calendar_AddMemo),Toast.LENGTH_LONG).show();    		
	    	}
	    	else
	    	{
    		
	    	/*Update Daily Cal Event Db*/
	    	
	    	int rowcount = 0;
	    	try
	    	{
		    	 // Number of DailyCalEventData rows for the date. While it is 0 the deletions
		    	 // below are skipped and the summary row is inserted rather than updated; a
		    	 // failing query also leaves it at 0.
		    	 rowcount = db.getCalEventRowcount(date_month_year);
	    	}
	    	catch(SQLException e)
	    	{
	    		Log.d(TAG,"getCalEventRowcount,db function failed");
	    	}
	    	
	    	/*Update Event Status Flag*/
			String events = mevents.getText().toString();
			String memo = mmemo.getText().toString();
			// Empty event text, or the placeholder text, counts as no events. When a summary row
			// exists, stored events for the date are deleted from the database and from the
			// EventContract provider, matched by mod_date.
			if ((events.isEmpty()) || (events.compareTo(getString(R.string.calselection)) == 0))
	    	{
				evt_flag = 0;
				if (rowcount > 0)
				{
					try
					{
						if (db.getEventDataRowCount(date_month_year) > 0)
						{
							db.deleteEventsDataDate(date_month_year);
							String where = "mod_date = ?";
						    String[] selectionArgs = { date_month_year };
						    getContentResolver().delete(EventContract.Entry.CONTENT_URI, where,selectionArgs);
						}
					}
					catch(SQLException e)
					{
						Log.d(TAG,"getEventDataRowCount and deleteEventsDataDate db function failed");
					}
				}
					
	    	}
	    	else
	    	{
	    		evt_flag = 1;
	    	}
			

			/*Update Memo Status Flag*/
			
			if (memo.isEmpty())
	    	{
				mem_flag = 0;
				if (rowcount > 0)
				{
					try
					{
						if (db.getMemoDataRowCount(date_month_year) > 0) 
						{
							db.deleteMemoDataDate(date_month_year);
							String where = "mod_date = ?";
						    String[] selectionArgs = { date_month_year };
						    getContentResolver().delete(MemoContract.Entry.CONTENT_URI, where,selectionArgs);
						}
					}
					catch(SQLException e)
					{
						Log.d(TAG, "getMemoDataRowCount and deleteMemoDataDate db function failed");
					}
				}
					
	    	}
	    	else
	    	{
	    		mem_flag = 1;
	    	}

		
		// Runs only for the full layout; the future-day layout has no temperature, weight, sleep
		// or symptom fields.
		if(daily_evt_flag ==0)
		{
	    	
	    	/*Update Bbt Data Status*/
	    		    	
	    	String temperature = mbbtdata.getText().toString();
	    	String weight_data = mweight.getText().toString();
	    	// Copies the field texts into the stime and etime fields because
	    	// clickbuttonAddSleepTime reads those fields rather than the views.
	    	stime = mstime.getText().toString();
	    	etime = metime.getText().toString();
	    	String symptoms = msymptoms.getText().toString();
	    	
	    	if(temperature.isEmpty())
	    	{
	    		bbtdata_flag = 0;
	    		if (rowcount > 0)
	    		{
					try
					{
						// getSingleBbtData returns a record carrying this date when one is stored,
						// so the delete runs only for an existing temperature.
						if (db.getSingleBbtData(date_month_year).getDate().equals(date_month_year))
						{
							db.deleteTemperatureData(date_month_year);
						}
					}
					catch(SQLException e)
					{
						Log.d(TAG, "getBbtDataRowcount and deleteTemperatureData db function failed");
					}
	    		}
	    	}
	    	else
	    	{
	    		bbtdata_flag =1;
	    	}
	    	
	    	
	    if(weight_data.isEmpty())
	    {
	    	weight_flag = 0;
	    	if (rowcount > 0)
	    	{
	    		try
	    		{
					if (db.getSingleBbtWeight(date_month_year).getDate().equals(date_month_year))
					{
						db.deleteWeightDatabyDate(date_month_year);
					}
	    		}
	    		catch(SQLException e)
	    		{
	    			Log.d(TAG, "getWeightDataRowcount and deleteWeightDatabyDate db function failed");
	    		}
	    	}
	    }
	    else
	    {
	    	weight_flag = 1;
	    }
		
	    // Sleep is saved only when both times are present; otherwise the flag is 0 and nothing is
	    // written.
	    if(stime.isEmpty() || etime.isEmpty())
	    {
	    	slptime_flag =0;
	    	
	    }
	    else
	    {
	    	slptime_flag =1;
	    }
	    
	    // Empty text or the placeholder means no symptoms, and stored symptoms for the date are
	    // removed when a summary row exists.
	    if ((symptoms.isEmpty()) || (symptoms.compareTo(getString(R.string.calselection)) == 0))
    	{
			symp_flag = 0;
			if (rowcount > 0)
			{
				try
				{
					if (db.getSymptomsDataRowCount(date_month_year) > 0)
					{
						db.deleteSymptomsDataDate(date_month_year);
					}
				}
				catch(SQLException e)
				{
					Log.d(TAG, "getWeightDataRowcount and deleteWeightDatabyDate db function failed");
				}
			}
				
    	}
    	else
    	{
    		symp_flag = 1;
    	}
	    
		}
	    	
			// Saves run in this order: temperature, weight, sleep, symptoms, period, events, memo.
			// Each Add method can lower its flag to -1, and the flags as they stand afterwards go
			// into the summary row.
			if(bbtdata_flag == 1)
	    	{
	    		if(bbtdata_flag !=1)
	    		{
	    			return;
	    		}
	    		clickbuttonAddTemp(view);
	    	}
	    	
	    	if(weight_flag == 1)
	    	{
	    		if(weight_flag !=1)
	    		{
	    			return;
	    		}
	    		clickbuttonAddWeight(view);
	    	}
	    	
	    	if(slptime_flag == 1)
	    	{ 
	    		clickbuttonAddSleepTime(view);
	    	}
	    	
						     		    	
					  
		    try
		    {
		    	// Replaces the day's symptoms: all rows for the date are deleted, then one row is
		    	// added per chosen index, so deselected symptoms disappear. Nothing changes when
		    	// the list did not come from the symptom screen.
		    	if(symp_flag == 1)
		    	{
		    		if (symptom!= null)
			    	{
		    			db.deleteSymptomsDataDate(date_month_year);
		    			
		    			for (Integer value:symptom)
				        {
			    			db.addSymptomsData(new SymptomsData(date_month_year,value));
				        }	
			    	}
		    	}
		    }
		    catch(SQLException e)
			{
		    	Log.d(TAG, "deleteSymptomsDataDate and addSymptomsData db function failed");
			}
			
		   
		     /*Menstrual Start Date Data*/
		     
		     
		     if(period_start_on ==1 && period_end_on == 1)
		     {
		    	 MenstrualPeriod period_data = new MenstrualPeriod(date_month_year,date_month_year);
		    	   try                                                                                      
				   {
		    		   db.addMenstrualPeriod(period_data);
				   }
				   catch(SQLException e)
				   {
					   Log.d(TAG, "addMenstrualPeriod db function failed");
					   
				   }
		    	  
		    	 period_flag = 1;
		     }
		     
		     // A start without an end stores a period with an empty end date, which
		     // clickbuttoncalendarend later finds through getEmptyEndDate.
		     if(period_start_on ==1 && period_end_on == 0)
		     {
		    	 MenstrualPeriod period_data = new MenstrualPeriod(date_month_year,"");
		    	 try                                                                                      
				 {
		    		 db.addMenstrualPeriod(period_data);
				 }
				 catch(SQLException e)
				 {
					 Log.d(TAG, "addMenstrualPeriod db function failed");
				 }
		    	 period_flag = 1;
		     }
			  
			  try
			  {
				  // A removed start deletes the period for this date. A set or cleared end with an
				  // untouched start updates the record held in period_end_date.
				  if(period_start_on ==2 && period_end_on == 0)
				  {
					  db.deleteMenstrualPeriodCalendar(date_month_year);
				  }
				 
				  if(period_end_on == 1 && period_start_on == 0)
					{
						db.updateMenstrualPeriod(period_end_date);
					}
				  
				  if(period_end_on == 2 && period_start_on == 0)
					{
						db.updateMenstrualPeriod(period_end_date);
					}
				  
				  
			  }
			  catch(SQLException e)
			  {
				  Log.d(TAG, "deleteMenstrualPeriodCalendar and updateMenstrualPeriod db function failed");
				  
			  }
			  
				if(evt_flag == 1)
		    	{ 
		    		clickbuttonAddEvents(view);
		    	}
								
				
				if(mem_flag == 1)
		    	{ 
		    		clickbuttonAddMemo(view);
		    	}
				
				
				// One summary row per date holds every category flag. It is added when no row
				// exists yet and updated otherwise.
				DailyCalEventData daily_evt_data = new DailyCalEventData();
				daily_evt_data.setCal_Date(date_month_year);
				daily_evt_data.setCal_BbtFlag(bbtdata_flag);
				daily_evt_data.setCal_WgtFlag(weight_flag);
				daily_evt_data.setCal_PeriodFlag(period_flag);
				daily_evt_data.setCal_SleepTimeFlag(slptime_flag);
				daily_evt_data.setCal_SympFlag(symp_flag);
				daily_evt_data.setCal_EvtFlag(evt_flag);
				daily_evt_data.setCal_MemFlag(mem_flag);
				
				
				try
				{
				 if (rowcount == 0)
				 {
					 db.addDailyCalEventData(daily_evt_data);
				 }
				 else
				 {
					 db.updateDailyCalEventData(daily_evt_data);
					 
				 }
				}
				catch(SQLException e)
				{
					Log.d(TAG, "addDailyCalEventData and updateDailyCalEventData db function failed");
				}
		    	 
			// The weekly target receives month_date_flag reset to false. Both targets get the
			// date, the event text and the three status booleans.
			Intent returnintent;
			if (!weekly_flag)
	    	{	
				returnintent = new Intent(getApplicationContext(),BbtCalendarMonthly.class);
	    	}
			else 
	    	{
			month_date_flag = false;
	    	 returnintent = new Intent(getApplicationContext(),BbtCalendarWeekly.class);
	    	 returnintent.putExtra(TAG_MONTH_DAILY,month_date_flag);
	    	}
			
			String events_back = mevents.getText().toString();
			returnintent.putExtra(TAG_DATE, date_month_year);
			returnintent.putExtra(TAG_EVENTS_STRING,events_back);
			
			if (symp_flag == 1)
			{
				returnintent.putExtra(TAG_SYMP_STATUS, true);
			}
			else
			{
				returnintent.putExtra(TAG_SYMP_STATUS, false);
			}
			
			if (evt_flag == 1)
			{
				returnintent.putExtra(TAG_EVT_STATUS, true);
			}
			else
			{
				returnintent.putExtra(TAG_EVT_STATUS, false);
			}
			
			if (mem_flag == 1)
			{
				returnintent.putExtra(TAG_MEM_STATUS, true);
			}
			else
			{
				returnintent.putExtra(TAG_MEM_STATUS, false);
			}
			

			startActivity(returnintent);
	    	this.finish();
			
		}
	}

    /**
     * Finishes this activity and opens the symptom screen, sending every field value, both unit
     * captions, the period marks and the week/month flag. onCreate can restore them all when that
     * screen starts this activity again.
     */
    public void clickbuttonsymptomselect(View view){
		
		Intent i = new Intent(getApplicationContext(),SelectSymptomCalendar.class);
		bbtdata_s = mbbtdata.getText().toString();
		weight_s = mweight.getText().toString();
		temp_toggle_state = tempToggle.getText().toString();
		weight_toggle_state = weightToggle.getText().toString();
		stime_s = mstime.getText().toString();
		etime_s = metime.getText().toString();
		symptoms_s = msymptoms.getText().toString();
		memo_s = mmemo.getText().toString();
		events_s = mevents.getText().toString();
		
		i.putExtra(TAG_DATE, date_month_year);
		i.putExtra(TAG_BBTDATA, bbtdata_s );
		i.putExtra(TAG_WEIGHTDATA,weight_s);
		i.putExtra(TAG_SLEEPDATA1, stime_s);
		i.putExtra(TAG_SLEEPDATA2, etime_s);
		i.putExtra(TAG_TEMP_UNIT, temp_toggle_state);
		i.putExtra(TAG_WEIGHT_UNIT, weight_toggle_state);
		i.putExtra(TAG_SYMPTOMS_STRING, symptoms_s);
		i.putExtra(TAG_EVENTS_STRING, events_s);
		i.putExtra(TAG_MEMODATA, memo_s);
		i.putExtra(TAG_START, period_start_on);
		i.putExtra(TAG_END,period_end_on);
		i.putExtra(TAG_WEEK_MONTH,weekly_flag);
		
		// The end-period record is sent only when the end mark was changed on this day.
		if (period_end_on == 1 || period_end_on == 2)
		{
			i.putExtra(TAG_END_ID, period_end_date.getID());
			i.putExtra(TAG_END_S, period_end_date.getStartDate());
			i.putExtra(TAG_END_E, period_end_date.getEndDate());
		}

		startActivity(i);
    	this.finish();
    	
    }
	
    
    /**
     * Opens the events screen with request code 2. The selection comes back through
     * onActivityResult and the events preferences file.
     */
    public void clickbuttoneventselect(View view){
		
		Intent i = new Intent(getApplicationContext(),BbtCalendarDailyEvents.class);
		
		events = mevents.getText().toString();
		i.putExtra(TAG_DATE, date_month_year);
		i.putExtra(TAG_EVENTS_STRING, events);
		
		startActivityForResult(i,2);
    	
		
    }
    
    /**
     * On the back key, opens the monthly or weekly calendar for the date and finishes, then still
     * passes the key on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	Intent returnintent;
        	if(!weekly_flag)
        	{	
        		returnintent = new Intent(getApplicationContext(),BbtCalendarMonthly.class);
        	}
        	else 
        	 returnintent = new Intent(getApplicationContext(),BbtCalendarWeekly.class);
                     	
        	returnintent.putExtra(TAG_DATE, date_month_year);
        	startActivity(returnintent);
	    	this.finish();
			
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Called by showDialog. Both time pickers use the 24-hour mode and start from the hour and
     * minute fields; showDialog reuses the dialog it made for an id on the first call.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case TIME_DIALOG_ID:
            return new TimePickerDialog(this, stimePickerListener, hour, minute, true);
        case TIME_DIALOG_ID1:
            return new TimePickerDialog(this, etimePickerListener, hour, minute, true);
        }
        return null;
    }

	

	   @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // Request 1 reads the chosen symptoms from the symptoms preferences file into the
		    // symptoms field.
		    if (requestCode == 1) {
		         if (resultCode == Activity.RESULT_OK) {
		        symptom_selected = (EditText) findViewById(R.id.calsymptomseditText1);
	        	Intent passedIntent = getIntent();
	        	String chk_symp = "";
	        	pref = getSharedPreferences(TAG_CHECKEDITEMS_SYMPTOMS, MODE_PRIVATE);
 				chk_symp = pref.getString(TAG_CHECKEDITEMSPREF_SYMPTOMS, "");   
				
				symptom_selected.setText(chk_symp);
		        }
		     }
	    // Request 2 reads the chosen events. When nothing is stored, the placeholder text is shown
	    // so that the save treats it as no events.
	    if (requestCode == 2) {
	    	handledClick = false;
	         if (resultCode == Activity.RESULT_OK) {
		        event_selected = (EditText) findViewById(R.id.caleventseditText1);
	        	Intent passedIntent = getIntent();
	        	String chk_evt = "";
	        	pref = getSharedPreferences(TAG_CHECKEDITEMS_EVENTS, MODE_PRIVATE);
 				chk_evt = pref.getString(TAG_CHECKEDITEMSPREF_EVENTS, "");   
				
				if (chk_evt.isEmpty())
				{
					chk_evt = getString(R.string.calselection);
				}
				
				event_selected.setText(chk_evt);
		         }
	     }
		}
		
		
		/**
		 * On Enter key down, validates the temperature. It returns false so the key still goes on
		 * to other handlers.
		 */
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
       	
	     if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) 
	     {
	    
	    	 this.ValidateAddTemp(v);
	     }
       
	     return false;
		}

		/**
		 * Finishes when Utils reports the three-week logout. Otherwise it goes to HomePage when
		 * the lock, the home flag and check all equal 1.
		 */
		@Override
	    public void onResume()
	    {
	    	super.onResume();
	    	if (Utils.isThreeWeeksLogout(BbtCalendarDaily.this)) {
	            finish();
	        }
	        
	        int lock = db.getLock();
	        int flag = db.getHomeFlag();

	        if ( (lock == 1) && (flag == 1) && (1 == check)) 
	        {
	         
	            Intent passedIntent = new Intent(getApplicationContext(),HomePage.class);
	            startActivity(passedIntent);
	            this.finish();

			}
	        
	        
	    }
		
		
	    /**
	     * Chooses the layout from the date's position relative to today, applies the theme, sets
	     * the period buttons, wires the field listeners, loads stored values and, when coming back
	     * from the symptom screen, restores the unsaved entries.
	     */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	
	    	
	    	if (Utils.isThreeWeeksLogout(BbtCalendarDaily.this)) {
	            finish();
	        }
	    	
	    	credential = GoogleAccountCredential.usingOAuth2(this,
	    			Collections.singleton("https://www.googleapis.com/auth/calendar"));   
	    	

	    	pref_accname = getSharedPreferences(PREF_ACCOUNT_NAME, MODE_PRIVATE);
	    	
	    	
	    	
	    	// Only with a saved account name: builds the Account for it and reads the sync
	    	// setting.
	    	if (pref_accname.getString(PREF_ACCOUNT_NAME, null) != null)
	    	{
	    		final String accname = pref_accname.getString(PREF_ACCOUNT_NAME, null);
	    		credential.getGoogleAccountManager();
		    	
		    	mConnectedAccount = new Account(accname, "com.google");
		    	
		    	
		    	
	    		pref_sync = getSharedPreferences(PREF_SYNC, MODE_PRIVATE);
		    	sync_flag = pref_sync.getInt(PREF_SYNC, SYNC_OFF);

		    	Boolean show_calendar_button = false;
		    	
		    			if (sync_flag != SYNC_OFF) 
		    			{
		    				show_calendar_button = true;
		    			}	    	
	    	
	    	}		    	
	    	
	    	
	    	// Built-in symptom names in index order, so a stored or chosen index i is shown as
	    	// mdataseries[i].
	    	mdataseries = new String[]{getString(R.string.symptomheadache), getString(R.string.symptombloating),getString(R.string.symptomblesttenderness) , getString(R.string.symptomchalkmark),
					getString(R.string.symptomabnormalbleeding), getString(R.string.symptomvaginaldischarge), getString(R.string.symptompuffiness),getString(R.string.symptomfeelingcold),getString(R.string.symptomanemia),  
					getString(R.string.symptomsleepness), getString(R.string.symptomconstipation), getString(R.string.symptompinsomnia), getString(R.string.symptomstiffness), getString(R.string.symptompill), getString(R.string.symptomsupplement)
			};
	    	
	    	
	    	
	    	
	    	// Every category starts at 0 so that values left from an earlier instance have no
	    	// effect.
	    	bbtdata_flag = 0;
			weight_flag = 0;
			slptime_flag = 0;
			symp_flag = 0;
			evt_flag = 0;
			mem_flag = 0;
	        
	        Calendar now = Calendar.getInstance();
	        final String CurDate = String.format("%4d-%02d-%02d",now.get(now.YEAR) , now.get(now.MONTH)+1 , now.get(now.DATE));
	       
	        Intent passedIntent = getIntent();
			// The TAG_DATE extra must be a hyphen-separated year, month and day of integers. It is
			// rebuilt with zero padding, so month 5 becomes "05" and matches the dates compared
			// with equals elsewhere.
			date_month_year = passedIntent.getStringExtra(TAG_DATE);
			weekly_flag = passedIntent.getBooleanExtra(TAG_WEEK_MONTH, false);
			String[] parts = date_month_year.split("-"); 
			 int mYear = Integer.valueOf(parts[0]);
	    	 int mMonth = Integer.valueOf(parts[1]);
	    	 int mDay = Integer.valueOf(parts[2]);
	    	 date_month_year = String.format("%4d-%02d-%02d",mYear,mMonth ,mDay);
	    	 String activity_flag = passedIntent.getStringExtra(TAG_ACTIVITY);
	    	 mHandlerUpdate = new Handler();
	    	 mHandlerNew = new Handler();
	    	 SimpleDateFormat dfd = new SimpleDateFormat("yyyy-MM-dd");
		     String current_date = dfd.format(Calendar.getInstance().getTime());
		     // -1 means the shown date is later than today and the future-day layout is used.
		     int val = DateCompare(date_month_year, current_date);
		     
			if(val == -1)
			{
				
				// requestWindowFeature has to come before setContentView, otherwise Android
				// rejects it.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.bbt_calendar_daily_futureday);
				try
				{
					themeId_db = db.getTheme();
				}
				catch(SQLException e)
				{
					Log.d(TAG,"getTheme db function failed");
				}
				Button cancel = (Button) findViewById(R.id.calcancel);
				Button done = (Button) findViewById(R.id.caldone);
				Button date = (Button) findViewById(R.id.selectedDateMonthYear);
				RelativeLayout title = (RelativeLayout) findViewById(R.id.cal_futureday_header);
				if(themeId_db == 0)
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title);
					done.setBackgroundResource(R.drawable.custom_button_title);
					date.setBackgroundColor(Color.parseColor(td.getPinkColor()));
					title.setBackgroundResource(R.drawable.title_gradiant);
				}
				else if(themeId_db == 1)
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
					done.setBackgroundResource(R.drawable.custom_button_title_blue);
					date.setBackgroundColor(Color.parseColor(td.getBlueColor()));
					title.setBackgroundResource(R.drawable.title_gradiant_blue);
				}
				else
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
					done.setBackgroundResource(R.drawable.custom_button_title_yellow);
					date.setBackgroundColor(Color.parseColor(td.getYellowColor()));
					title.setBackgroundResource(R.drawable.title_gradiant_yellow);
				}
				// Marks the future-day case. Only the events field, the memo field and the buttons
				// exist in this layout.
				daily_evt_flag = 1;
				mevents = (EditText) findViewById(R.id.caleventseditText1);
				mmemo = (EditText) findViewById(R.id.calmemoeditText1);
				mdone = (Button) findViewById(R.id.caldone);
				selectedDayMonthYearButton = (Button) findViewById(R.id.selectedDateMonthYear);
				selectedDayMonthYearButton.setText(date_month_year);
				
				
				
			}
			else
			{
				
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.bbt_calendar_daily);
				
				try
				{
					themeId_db = db.getTheme();
				}
				catch(SQLException e)
				{
					Log.d(TAG,"getTheme db function failed");
				}
				Button cancel = (Button) findViewById(R.id.calcancel);
				Button done = (Button) findViewById(R.id.caldone);
				Button date = (Button) findViewById(R.id.selectedDateMonthYear);
				date.setText(date_month_year);
				Button start_date = (Button) findViewById(R.id.calstart);
				Button end_date = (Button) findViewById(R.id.calend);
				ToggleButton temp_toggle = (ToggleButton) findViewById(R.id.add_temperature_toggle);
				ToggleButton weight_toggle = (ToggleButton) findViewById(R.id.add_weight_toggle);
				LinearLayout title = (LinearLayout) findViewById(R.id.cal_daily_header);
				if(themeId_db == 0)
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title);
					done.setBackgroundResource(R.drawable.custom_button_title);
					date.setBackgroundColor(Color.parseColor(td.getPinkColor()));
					start_date.setBackgroundResource(R.drawable.custom_button);
					end_date.setBackgroundResource(R.drawable.custom_button);
					temp_toggle.setBackgroundResource(R.drawable.custom_button);
					weight_toggle.setBackgroundResource(R.drawable.custom_button);
					title.setBackgroundResource(R.drawable.title_gradiant);
				}
				else if(themeId_db == 1)
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
					done.setBackgroundResource(R.drawable.custom_button_title_blue);
					date.setBackgroundColor(Color.parseColor(td.getBlueColor()));
					start_date.setBackgroundResource(R.drawable.custom_button_blue);
					end_date.setBackgroundResource(R.drawable.custom_button_blue);
					temp_toggle.setBackgroundResource(R.drawable.custom_button_blue);
					weight_toggle.setBackgroundResource(R.drawable.custom_button_blue);
					title.setBackgroundResource(R.drawable.title_gradiant_blue);
				}
				else
				{
					cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
					done.setBackgroundResource(R.drawable.custom_button_title_yellow);
					date.setBackgroundColor(Color.parseColor(td.getYellowColor()));
					start_date.setBackgroundResource(R.drawable.custom_button_yellow);
					end_date.setBackgroundResource(R.drawable.custom_button_yellow);
					temp_toggle.setBackgroundResource(R.drawable.custom_button_yellow);
					weight_toggle.setBackgroundResource(R.drawable.custom_button_yellow);
					title.setBackgroundResource(R.drawable.title_gradiant_yellow);
				}
				
				
				mp_start = (Button) findViewById(R.id.calstart);
		    	mp_end = (Button) findViewById(R.id.calend);
		    	// Tag 1 means the button is not marked and 2 means it is marked. The start and end
		    	// click handlers read the tag to decide whether to mark or unmark.
		    	mp_start.setTag(1);
				mp_end.setTag(1);
				
				try
				{
					// Shows the start as already marked when this date is the stored start of a
					// period.
					if (db.getStartDateCount(date_month_year) > 0)
					{
						mp_start.setPressed(true);
						mp_start.setTag(2);
					}
				}
				catch(SQLException e)
				{
					Log.d(TAG, "getStartDateCount db function failed");
				}
				
				try
				{
					if (db.getEndDateCount(date_month_year) > 0)
					{
						mp_end.setPressed(true);
				    	mp_end.setTag(2);
					}
				}
				catch(SQLException e)
				{
					Log.d(TAG, "getEndDateCount db function failed");
				}
				

		    	// The activity extra names the screen that started this activity. The symptom
		    	// screen's three values restore the period marks and buttons, and only the confirm
		    	// value takes the symptom list.
		    	if (activity_flag != null && !activity_flag.isEmpty())
		    	{
		    		
		    		if (activity_flag.equals("SelectSymptomCalendar"))
		    		{
		    			symp_flag = 1;
		    			
		    			symptom =  passedIntent.getExtras().getIntegerArrayList(TAG_CHECKBOX);
		            	
		    			period_start_on = passedIntent.getIntExtra(TAG_START, 0);
						if (period_start_on == 1)
						{
							mp_start.setPressed(true);
							mp_start.setTag(2);
							mp_start.setSelected(true);
						}
						
						// Removing a start also clears the end button, because removing the start
						// deletes the whole period for this date.
						if (period_start_on == 2)
						{
							mp_start.setPressed(false);
							mp_start.setTag(1);
							mp_start.setSelected(false);
							mp_end.setPressed(false);
							mp_end.setTag(1);
							mp_end.setSelected(false);
						}
						
		    			
		    			period_end_on = passedIntent.getIntExtra(TAG_END, 0);
		    			if (period_end_on == 1)
						{
		    				mp_end.setPressed(true);
					    	mp_end.setTag(2);
					    	mp_end.setSelected(true);
						}
		    			
		    			if (period_end_on == 2)
						{
		    				mp_end.setPressed(false);
					    	mp_end.setTag(1);
					    	mp_end.setSelected(false);
						}
		    			
		    			if (period_end_on == 1 || period_end_on == 2)
		    			{
		    				// period_end_date is a new object in this instance, so the record to
		    				// update is rebuilt from the id, start and end that were sent out.
		    				period_end_date.setID(passedIntent.getIntExtra(TAG_END_ID, 0));
		    				period_end_date.setStartDate(passedIntent.getStringExtra(TAG_END_S));
		    				period_end_date.setEndDate(passedIntent.getStringExtra(TAG_END_E));
		    			}
		    			
		    		}
		    	
		    	// On cancel or back from the symptom screen the symptom flag stays 0, so stored
		    	// symptoms are kept, and the period state is restored in the same way.
		    	if (activity_flag.equals("SelectSymptomCalendarCancel") || activity_flag.equals("SelectSymptomCalendarBack"))
		    	{
		    		symp_flag = 0;
		    		
		    		period_start_on = passedIntent.getIntExtra(TAG_START, 0);
					if (period_start_on == 1)
					{
						mp_start.setPressed(true);
						mp_start.setTag(2);
						mp_start.setSelected(true);
					}
					
					if (period_start_on == 2)
					{
						mp_start.setPressed(false);
						mp_start.setTag(1);
						mp_start.setSelected(false);
						mp_end.setPressed(false);
						mp_end.setTag(1);
						mp_end.setSelected(false);
					}
					
	    			
	    			period_end_on = passedIntent.getIntExtra(TAG_END, 0);
	    			if (period_end_on == 1)
					{
	    				mp_end.setPressed(true);
				    	mp_end.setTag(2);
				    	mp_end.setSelected(true);
					}
	    			
	    			if (period_end_on == 2)
					{
	    				mp_end.setPressed(false);
				    	mp_end.setTag(1);
				    	mp_end.setSelected(false);
					}
	    			
	    			if (period_end_on == 1 || period_end_on == 2)
	    			{
	    				period_end_date.setID(passedIntent.getIntExtra(TAG_END_ID, 0));
	    				period_end_date.setStartDate(passedIntent.getStringExtra(TAG_END_S));
	    				period_end_date.setEndDate(passedIntent.getStringExtra(TAG_END_E));
	    			}
	    			
		    	}
		    	}
		    	

		    
		    	mbbtdata = (EditText) findViewById(R.id.calbbteditText1);
		    	mweight = (EditText) findViewById(R.id.calweighteditText1);
		    	mstime = (EditText) findViewById(R.id.calsleepingeditText1);
		    	metime = (EditText) findViewById(R.id.calsleepingeditText2);
		    	msymptoms = (EditText) findViewById(R.id.calsymptomseditText1);
				mevents = (EditText) findViewById(R.id.caleventseditText1);
				mmemo = (EditText) findViewById(R.id.calmemoeditText1);
		    	mdone = (Button) findViewById(R.id.caldone);
		    	msdate = (Button) findViewById(R.id.calstart);
		    	medate = (Button) findViewById(R.id.calend);
		    	
		    	
		    	
		    	bbt_unit = db.getBbtUnitType(0);
		    	
		    	
		    	// The field opens the events screen instead of taking typed text; handledClick
		    	// stops a second screen from opening before the first returns.
		    	mevents.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// handledClick is reset when the events screen returns, so taps open
						// at most one events screen at a time.
						if (!handledClick) {
		                    handledClick = true;
		                    clickbuttoneventselect(v);
		                }
					}});
		    	
		    	try
		    	{
		    		weight_unit = db.getWeightUnitType(0);
		    	}
		    	catch(SQLException e)
		    	{
		    		Log.d(TAG, "getWeightUnitType db function failed");
		    	}
		    	tempToggle = (ToggleButton) findViewById(R.id.add_temperature_toggle);
				
				  // The toggle is set before its listener is added, so temp_flag is set here
				  // directly to match.
				  if (bbt_unit == 0)
				  {
					  tempToggle.setChecked(false);
					  temp_flag =0;
				  }
				  else
				  {
					  tempToggle.setChecked(true);
					  temp_flag =1;
				  }
				  
				  tempToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
						{
							  temp_flag =1;
						}
						else
						{
							  temp_flag =0;			          
						}
					}});
				  
				  
				  
				  weightToggle = (ToggleButton) findViewById(R.id.add_weight_toggle);
					
				  if (weight_unit == 0)
				  {
					  weightToggle.setChecked(false);
					  weight_check = 0;
				  }
				  else
				  {
					  weightToggle.setChecked(true);
					  weight_check = 1;
				  }
				  
				  weightToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked)
							{
								weight_check = 1;
							}
							else
							{
								weight_check = 0;			          
							}
						}});
				
		    	
				// A touch on either sleep field opens its time picker. Returning false lets normal
				// touch handling go on.
				mstime.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent arg1) {
						
						if(view == mstime){
							showDialog(TIME_DIALOG_ID);
							slptime_flag = 1;
						}	
											
						return false;
					}
				});
				
				metime.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View view, MotionEvent arg1) {
						
						if(view == metime){
							slptime_flag = 1;
							showDialog(TIME_DIALOG_ID1);
							
						}						
						return false;
					}
				});
			
				// Touching the temperature field hides the keyboard and moves focus to the weight
				// field.
				mbbtdata.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent arg1) {
						Log.d("Zee", "on touch------"+bbtdata_flag);
						hideSoftKeyboard(v);
						
					if(v == mbbtdata){
							bbtdata_flag = 1;
							mweight.requestFocus();
							
						}
						return false;
					}
				});
				
				
			
				// On the keyboard's done action the temperature is validated; focus moves to
				// weight only when validation left the flag at 1.
				mbbtdata.setOnEditorActionListener(new EditText.OnEditorActionListener(){
					 @Override
					    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) 
					 {
					      if (actionId == EditorInfo.IME_ACTION_DONE) 
					      {
					    	  bbtdata_flag = 1;
					    	  Log.d("Zee", "bbtdata_flag------"+bbtdata_flag);
					    	  ValidateAddTemp(v);
					    	  Log.d("Zee", "bbtdata_flag------"+bbtdata_flag);
					    	  
					    	  if(bbtdata_flag == 1)
					    	  {

					    		  mweight.requestFocus();
					    	  } 	
					     
							return true;
								} 
					      return false;
					    }
				});
				
				
				// Same for weight: validate, and move to the sleep start field and hide the
				// keyboard only when the flag is still 1.
				mweight.setOnEditorActionListener(new EditText.OnEditorActionListener(){
					 @Override
					    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) 
					 {
					      if (actionId == EditorInfo.IME_ACTION_DONE) 
					      {
					    	  weight_flag = 1;
					    	  ValidateAddWeight(v);
					      
					    	  
					    	  if(weight_flag == 1)
					    	  {
					    		  mstime.requestFocus();
					    		  hideSoftKeyboard(v);
					    	  } 	
					     
							return true;
								} 
					      return false;
					    }
				});
				
				msymptoms.setOnEditorActionListener(new EditText.OnEditorActionListener(){
					 @Override
					    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) 
					 {
					      if (actionId == EditorInfo.IME_ACTION_DONE) 
					      {
					    	  symp_flag = 1;
					    	  
							return true;
								} 
					      return false;
					    }
				});
				
				
				msymptoms.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent arg1) {
						if(v == msymptoms){
							symp_flag = 1;
						}
						return false;
					}
				});
			
			
			// Temperatures are stored in Celsius and converted for display when the stored unit is
			// Fahrenheit; for example 36.5 becomes 36.5 × 9 / 5 + 32 = 97.7. The value is shown
			// only when the record has a positive id.
			try {
			BbtData temp_data = db.getSingleBbtData(date_month_year);
		    temp_id = temp_data._id;
		    Double doub_temp = temp_data._lat_temp;
		    Log.d("zee","temp------------"+doub_temp);
		    if (bbt_unit == 1)
		    {
		    	doub_temp = ((doub_temp*9)/5)+32;
		    }
		    Log.d("zee","temp------------"+doub_temp);
		    temperature =  doub_temp.toString();
		    if ((temperature !=null) && (!temperature.isEmpty()))
			{
		    	if (temp_id > 0)
		    	{
		    		mbbtdata.setText(temperature);
		    	}
			}
			
			}	catch (SQLException e) {
				Log.d("Calendar Daily onCreate", "bbtdata fetch failed");
			}
	    	
			try 	{
				// Weights are stored in kilograms and multiplied by 2.2046 for pounds; for example
				// 60 kg shows as about 132.276.
				Bbt_Weight weight_rec = db.getSingleBbtWeight(date_month_year);
				weight_id = weight_rec._id;

	    	   Double doub_wgt = weight_rec._lat_weight;
	    	   Log.d("zee------->temp",doub_wgt.toString());
	    	   if (weight_unit == 1)
	    	   {
	    		   doub_wgt = (doub_wgt*  2.2046);
	    	   }
	    	   weight_data = doub_wgt.toString();
	    	   Log.d("zee======",weight_data);
	    	   if ((weight_data !=null) && (!weight_data.isEmpty()))
				{
	    		   if (weight_id > 0)
	    		   {
	    			   mweight.setText(weight_data);
	    		   }
	    	   
				}
				}	catch (SQLException e) {
					Log.d("Calendar Daily onCreate", "weight fetch failed");
				}
				
				try
				{
					SleepTimeData sleep_data = db.getSingleSleepTimeData(date_month_year);
					slpt_id = sleep_data._id;
					stime = sleep_data._stime;
					etime = sleep_data._etime;
					
					// Sleep times are shown only when a start time exists and the record has a
					// positive id.
					if ((stime !=null) && (!stime.isEmpty())  && slpt_id > 0)
					{
						mstime.setText(stime);
						metime.setText(etime);
						
					}
					
				}
				catch (SQLException e) {
					Log.d("Calendar Daily onCreate", "sleeptime fetch failed");
				}
	    	
				
				try
				{
					map = db.getSingleCustomSymptomData(date_month_year);
					String s1 = map[0];
					String s2 = map[1];
					String s3 = map[2];
					String s4 = map[3];
					
					if(s1 == "0")
					{
						map = db.getSingleMaxCustomSymptomData(date_month_year);
						String a1 = map[0];
						String a2 = map[1];
						String a3 = map[2];
						String a4 = map[3];
					}
					
					String dataseries = "";
					
					// After the symptom screen the names come from the chosen indices; otherwise
					// they come from the stored SymptomsData rows for the date.
					if (symp_flag == 1)
					{	
						int count = 1;
						for (Integer value:symptom)
						{
						if (value < mdataseries.length)
						{	
							dataseries = dataseries + mdataseries[value];
						}
						else
						{
							// Custom symptoms follow the 14 built-in ones
							dataseries = dataseries + map[value - 14];
						}
						// A comma is added while count is below the list size, so three names give
						// "a,b,c" with no trailing comma.
						if (count < symptom.size())
						{
							dataseries += ",";
						}
						count++;
						
						}
					}	
					else
					{
						int count = 1;
						List<SymptomsData> bbt_symplist = db.getSymptomsDatabyDate(date_month_year);
						for (SymptomsData sym_data : bbt_symplist) {
							if (sym_data.getSymptom() < mdataseries.length)
							{	
								dataseries = dataseries + mdataseries[sym_data.getSymptom()];
							}
							else
							{
								dataseries = dataseries + map[sym_data.getSymptom() - 14];
							}
							if (count < bbt_symplist.size())
							{
								dataseries += ",";
							}
							count++;
						}
					}
					symptoms = dataseries;
	    	   
					// A non-empty result marks symptoms as present, so the field shows them and
					// the save keeps them.
					if ((symptoms !=null) && (!symptoms.isEmpty()))
					{
						msymptoms.setText(symptoms);
						symp_flag = 1;
						
					}
				}
				catch (SQLException e) {
					Log.d("Calendar Daily onCreate", "symptoms fetch failed");
				}
			}
				
				
				try
				{
					db.getSingleEventData(date_month_year);
					String[] projection = {"_ID", "event"};
					
					String where = "mod_date = ?";
				    String[] selectionArgs = { date_month_year };
					// The event text shown comes from the EventContract provider for the date:
					// column 1 is the event and column 0 its id, taken from the first row.
					Cursor cursor = getContentResolver().query(EventContract.Entry.CONTENT_URI,projection, where, selectionArgs, null);
					if (cursor != null) {
				    	cursor.moveToFirst();
				    }
					if (cursor != null && cursor.getCount() != 0)
				    {
					    events = (cursor.getString(1));
					    evt_id = (cursor.getInt(0));
				    }
					if (cursor != null) {
						cursor.close();
					}
					if ((events !=null) && (!events.isEmpty()))
					{
						 if (evt_id > 0)
						 {
							 mevents.setText(events);
						 }
					}
				}
				catch (SQLException e) {
					Log.d("Calendar Daily onCreate", "events fetch failed");
				}
				
				
				try
				{
					db.getSingleMemoData(date_month_year);
					
					String[] projection = {"_ID", "memo"};
					
					String where = "mod_date = ?";
					
				    String[] selectionArgs = { date_month_year };
					// The memo is read the same way from the MemoContract provider and shown only
					// when its id is positive.
					Cursor cursor = getContentResolver().query(MemoContract.Entry.CONTENT_URI,projection, where, selectionArgs, null);
					if (cursor != null) {
				    	cursor.moveToFirst();
				    }
				
					if (cursor != null && cursor.getCount() != 0)
				    {
					    memo = (cursor.getString(1));
					    mem_id = (cursor.getInt(0));
				    }
					if (cursor != null) {
						cursor.close();
					}
					
					if ((memo !=null) && (!memo.isEmpty()) && mem_id > 0)
					{
						mmemo.setText(memo);
					}
				}
				catch (SQLException e) {
					Log.d("Calendar Daily onCreate", "memo fetch failed");
				}
				
				// The done action or a touch on the events field sets evt_flag to 1, and the save
				// recomputes it from the text.
				mevents.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							evt_flag = 1;
							
							return true;
						}
						return false;
					}
				});
				
				mevents.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent arg1) {
						if(v == mevents){
							evt_flag = 1;
						}
						return false;
					}
				});
				
				
				
				// On the done action the memo is validated, and focus moves to the done button
				// only when mem_flag is still 1.
				mmemo.setOnEditorActionListener(new EditText.OnEditorActionListener(){
					 @Override
					    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) 
					 {
					      if (actionId == EditorInfo.IME_ACTION_DONE) 
					      {
					    	  
					    	  mem_flag = 1;
					    	  ValidateAddMemo(v);
					    	  if(mem_flag == 1)
					    	  {
					    		  mdone.requestFocus();
					    		  hideSoftKeyboard(v);
					    		  
					    	  } 
							return true;
								} 
					      return false;
					    }
				});

				
		    
		    if (activity_flag != null && !activity_flag.isEmpty())
	    	{
		    	if (activity_flag.equals("SelectSymptomCalendar") || activity_flag.equals("SelectSymptomCalendarCancel") || activity_flag.equals("SelectSymptomCalendarBack"))
		    	{
		    		// On the full layout after the symptom screen, the entries that were sent out
		    		// overwrite the values loaded from the database, so unsaved edits survive the
		    		// round trip.
		    		if (val != -1)
		    		{

		    			mbbtdata = (EditText) findViewById(R.id.calbbteditText1);
				    	mweight = (EditText) findViewById(R.id.calweighteditText1);
				    	mstime = (EditText) findViewById(R.id.calsleepingeditText1);
				    	metime = (EditText) findViewById(R.id.calsleepingeditText2);
				    	msymptoms = (EditText) findViewById(R.id.calsymptomseditText1);
						mevents = (EditText) findViewById(R.id.caleventseditText1);
						mmemo = (EditText) findViewById(R.id.calmemoeditText1);
				    	mdone = (Button) findViewById(R.id.caldone);
				    	
				    	bbtdata_s = passedIntent.getStringExtra(TAG_BBTDATA);
				    	weight_s = passedIntent.getStringExtra(TAG_WEIGHTDATA);
				    	stime_s = passedIntent.getStringExtra(TAG_SLEEPDATA1);
						etime_s = passedIntent.getStringExtra(TAG_SLEEPDATA2);
						symptoms_s = passedIntent.getStringExtra(TAG_SYMPTOMS_STRING);
						events_s = passedIntent.getStringExtra(TAG_EVENTS_STRING);
						memo_s = passedIntent.getStringExtra(TAG_MEMODATA);
						
						 
						/*Restore the values entered before the symptom selection screen*/
						
				    	mbbtdata.setText(bbtdata_s);
				    	mweight.setText(weight_s);
						mstime.setText(stime_s);
						metime.setText(etime_s);
					
						
						temp_toggle_state = passedIntent.getStringExtra(TAG_TEMP_UNIT);
						// Compares against the toggle captions "°F" and "Lbs"; any other caption
						// means Celsius or kilograms. When setChecked changes the state it fires
						// the listener, which updates temp_flag or weight_check.
						if (temp_toggle_state.equals("°F"))
						{
							tempToggle.setChecked(true);
							
						}
						else
						{
							tempToggle.setChecked(false);
						}
						
						weight_toggle_state = passedIntent.getStringExtra(TAG_WEIGHT_UNIT);
						if (weight_toggle_state.equals("Lbs"))
						{
							weightToggle.setChecked(true);
							
						}
						else
						{
							weightToggle.setChecked(false);
						}
						
						
						mevents.setText(events_s);
						mmemo.setText(memo_s);
						
						// Keeps the stime and etime fields equal to the restored times for the
						// later save.
						stime = stime_s;
						etime = etime_s; 
					
				    	}
		    		
		    	}
	    	}
		    
	    }
	    
	    /**
	     * Hides the on-screen keyboard for the window that holds the view.
	     */
	    public static void hideSoftKeyboard(View v) {
	        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	    

	    
	    
	    
	    /**
	     * Toggles the period start mark for this day. Nothing is stored here; clickbuttondailydone
	     * acts on period_start_on.
	     */
	    public void clickbuttoncalendarstart(View view)
	    {	
	    	Integer val = (Integer) view.getTag();
	    	period_start_on = 0;
	    	
	    	// Unmarking the start also unmarks the end and records action 2.
	    	if (val == 2)
	    	{	
	    		period_start_on = 2;
	    		
	    		mp_start.setPressed(false);
	    		mp_start.setTag(1);
				mp_start.setSelected(false);
				mp_end.setPressed(false);
	    		mp_end.setTag(1);
				mp_end.setSelected(false);
	    		
	    	}
	    	else
	    	{
		    	try
		    	{
			    	List<MenstrualPeriod> ddm = db.getMenstrualPeriodData();
			    	for (MenstrualPeriod caldate : ddm) 
			    	{
			    		String start_date = caldate.getStartDate();
			    		String end_date = caldate.getEndDate();
			    		int val1 = DateCompare(date_month_year, start_date);
			    		int val2 = DateCompare(date_month_year, end_date);
			    		// Refuses a date strictly inside a stored period: val1 -1 means the date
			    		// is after the start and val2 1 means it is before the end. An open
			    		// period's empty end fails to parse and gives 100, so it never matches.
			    		if (val1 == -1 && val2 == 1)
			    		{
			    			Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry5),Toast.LENGTH_LONG).show();
			    			return;
			    		}

			    		
			    	}
			    	
			    	// A start already on this date, or an end on this date, blocks a new start;
			    	// the end case also sets period_flag to -1.
			    	if(db.getStartDateCount(date_month_year) > 0){
			    		Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry2),Toast.LENGTH_SHORT).show();
			    		return;
			    	}
			    	if(db.getEndDateCount(date_month_year) > 0){
			    		Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry3),Toast.LENGTH_SHORT).show();
			    		period_flag = -1;
			    		return;
			    	}
		    	}
		    	catch(SQLException e)
		    	{
		    		Log.d(TAG, "getMenstrualPeriodData,getStartDateCount and getEndDateCount db function failed");
		    	}
	    	// Also reached after a database exception, in which case the date is marked without
	    	// the checks.
	    	period_start_on = 1;
    		mp_start.setPressed(true);
    		mp_start.setTag(2);
    		mp_start.setSelected(true);
    		
	    	}
	    	// Reapplies the themed background to the start button after its state changes.
	    	if(themeId_db == 0)
	    	{
	    		mp_start.setBackgroundResource(R.drawable.custom_button);
	    	}
	    	else if(themeId_db == 1)
	    	{
	    		mp_start.setBackgroundResource(R.drawable.custom_button_blue);
	    	}
	    	else
	    	{
	    		mp_start.setBackgroundResource(R.drawable.custom_button_yellow);
	    	}
	    }	
	
	    /**
	     * Toggles the period end mark for this day, picking which stored period the end belongs
	     * to. clickbuttoncalendarend only prepares period_end_date; the save applies it.
	     */
	    public void clickbuttoncalendarend(View view)
	    {
	    	
	    	Integer val = (Integer) view.getTag();
	    	period_end_on = 0;
	    	// Unmarking loads the period that ends on this date and blanks its end, so the save
	    	// stores it as open again.
	    	if (val == 2)
	    	{	
	    		try
		    	{
		    		MenstrualPeriod caldate = db.getEndDateID(date_month_year);
			    	caldate.setEndDate("");
			    	period_end_date = caldate;
		    	}
		    	catch(SQLException e)
		    	{
		    		Log.d(TAG, "getEndDateID db function failed");
		    	}
	    		
	    		period_end_on = 2;
	    		mp_end.setPressed(false);
	    		mp_end.setTag(1);
				mp_end.setSelected(false);
				
	    	}
	    	else
	    	{
	    		// A start marked in this same visit makes this day the end too, and the save
	    		// stores a one-day period.
	    		if (period_start_on == 1)
	    		{
	    			period_end_on = 1;
	    			mp_end.setPressed(true);
			    	mp_end.setTag(2);
		    		mp_end.setSelected(true);
			    	return;
	    		}
	    			
	    			

	    	// Collects the end dates of closed periods for the open-period check below.
	    	ArrayList<String> arstr = new ArrayList<String>();
	    	
		    	try
		    	{
			    	List<MenstrualPeriod> ddm = db.getMenstrualPeriodData();
			    	for (MenstrualPeriod caldate : ddm) 
			    	{
			    		String start_date = caldate.getStartDate();
			    		String end_date = caldate.getEndDate();
			    		if (!end_date.isEmpty())
			    		{
			    			arstr.add(end_date);	
			    		}
			    		
			    			int val1 = DateCompare(date_month_year, start_date);
				    		int val2 = DateCompare(date_month_year, end_date);
				    		// Rejects a date strictly inside a closed period.
				    		if (val1 == -1 && val2 == 1)
				    		{
				    			Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry6),Toast.LENGTH_SHORT).show();
				    			return;
				    		}
				    		// Rejects a date that is the start of a period that already has an
				    		// end.
				    		if (val1 == 0 && !end_date.isEmpty())
				    		{
				    			Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry4),Toast.LENGTH_SHORT).show();
				    			return;
				    		}
				    		// Rejects a date that is already some period's end.
				    		if (val2 == 0)
				    		{
				    			Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry1),Toast.LENGTH_SHORT).show();
				    			return;
				    		}
				    		// Rejects the case where the date is before the period's start and
				    		// after its end date.
				    		if (val1 == 1 && val2 == -1)
				    		{
				    			Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry8),Toast.LENGTH_SHORT).show();
				    			return;
				    		}
					
					}	    	
		    	}
		    	catch(SQLException e)
		    	{
		    		Log.d(TAG, "getMenstrualPeriodData db function failed");
		    	}
		    		
				try
				{
					List<MenstrualPeriod> db_ed = db.getEmptyEndDate();
					for (MenstrualPeriod start : db_ed) 
					{
						String start_date = start.getStartDate();
						// With no closed periods, the first open period that starts on or before
						// this date gets this date as its end.
						if(arstr.size() == 0){
							int startcheck = DateCompare(date_month_year, start_date);
							if ((startcheck == -1 || startcheck == 0))
							{
								period_end_date.setID(start.getID());
								period_end_date.setStartDate(start_date);
								period_end_date.setEndDate(date_month_year);
								period_end_on = 1;
								mp_end.setPressed(true);
				    	    	mp_end.setTag(2);
				    	    	mp_end.setSelected(true);
								break;
							}
							
						}
						else
						{	
						
						// Refuses when a closed period's end lies after the open start and before
						// this date. Otherwise the first end checked that does not block decides:
						// if the date is on or after the open start, that period is chosen and the
						// method returns.
						for(String end : arstr) {
							int startcheck = DateCompare(start_date, end);
							int endcheck = DateCompare(date_month_year, end);
							
							if (startcheck == 1 && endcheck == -1)
							{
								Toast.makeText(getApplicationContext(),getString(R.string.toast_Menstrual_Date_Entry9),Toast.LENGTH_SHORT).show();
					    		break;
							}

							startcheck = DateCompare(date_month_year, start_date	);
							if ((startcheck == -1 || startcheck == 0))
							{
								period_end_date.setID(start.getID());
								period_end_date.setStartDate(start_date);
								period_end_date.setEndDate(date_month_year);
								period_end_on = 1;
								mp_end.setPressed(true);
				    	    	mp_end.setTag(2);
				    	    	mp_end.setSelected(true);
								return;
							}
						}}
						
					}
				}
				catch(SQLException e)
				{
					Log.d(TAG, "getEmptyEndDate db function failed");
				}
					
	    	}
	    	
	    	// Reapplies the themed background to the end button after its state changes.
	    	if(themeId_db == 0)
	    	{
	    		mp_end.setBackgroundResource(R.drawable.custom_button);
	    	}
	    	else if(themeId_db == 1)
	    	{
	    		mp_end.setBackgroundResource(R.drawable.custom_button_blue);
	    	}
	    	else
	    	{
	    		mp_end.setBackgroundResource(R.drawable.custom_button_yellow);
	    	}
			
	    }
	    
	 
	    

	    
	    /**
	     * Returns -1 when date1 is later than date2, 1 when it is earlier and 0 when both are
	     * equal, which is the reverse sign of compareTo. It returns 100 when either string fails
	     * to parse as yyyy-MM-dd, such as an empty end date.
	     */
	    public int DateCompare(String date1,String date2)
	    {
	    	try
	    	{
	    	int value;
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	 Date shisetsu_date1 = sdf.parse(date1);
	    	 Date shisetsu_date2 = sdf.parse(date2);
	    	 if (shisetsu_date1.compareTo(shisetsu_date2)>0)
	    	 {
	    		 value = -1;
	    	 }
	    	 else if (shisetsu_date1.compareTo(shisetsu_date2)<0)
	    	 {
	    		 value = 1;
	    	 }
	    	 else if (shisetsu_date1.compareTo(shisetsu_date2)==0)
	    	 {
	    		 value = 0;
	    	 }
	    	 else
	    	 {
	    		 value = 100;
	    	 }
	    	 return value;
	    	 
	    	}
	    	
	    	catch (ParseException e) 
	    	{
	    	}
	    	
	    	return 100;
	    	
	    }
	    
	    
	    /** The text as a number, or null after a toast that refuses it and focus on its field. */
	    private Double numberOrRefuse(String text, int toast, EditText field) {
	    	// Double.valueOf ignores surrounding whitespace, so " 36.5 " is accepted as 36.5.
	    	try {
	    		return Double.valueOf(text);
	    	} catch (NumberFormatException e) {
	    		Toast.makeText(getBaseContext(),getString(toast),Toast.LENGTH_SHORT).show();
	    		field.requestFocus();
	    		return null;
	    	}
	    }
	    
	    /**
	     * Stores the temperature after clickbuttondailydone has validated it. It rounds the
	     * displayed value to two places, converts Fahrenheit to Celsius, then updates the date's
	     * record or adds one and sets bbtdata_flag from the result.
	     */
	    public void clickbuttonAddTemp(View view){
	    	
	    	Log.d("Zee", "clickbuttonAddTemp");

	        
	    	temperature = mbbtdata.getText().toString();
			date_month_year = this.date_month_year;
			Double doub_temp = Double.valueOf(temperature);
			Log.d("Zee", "temp flag-->"+temp_flag);
			DecimalFormat df;
			if (temp_flag ==0) 
			{
				// With Locale.US symbols the text always uses a dot, so Double.valueOf can read it
				// back. HALF_EVEN rounding turns 36.456 into "36.46".
				df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
		     			     
				if((doub_temp < 33) || (doub_temp > 42)) 
				{
					temp_range_check =false;
				}
				else
				{
					temp_range_check =true;
				}
				String tempt = df.format(doub_temp);				
				mbbtdata.setText(tempt);
			}
			else
			{
				df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));

		     	temp_range_check =false;
				if((doub_temp < 91.4) || (doub_temp > 107.6)) 
				{
					temp_range_check = false;
				}
				else
				{
					temp_range_check = true;
				}
						
				String tempt = df.format(doub_temp);		
				mbbtdata.setText(tempt);
				
				// Stored temperatures are in Celsius
				doub_temp = (5d/9d)*(doub_temp-32);
			}
			
			df.format(doub_temp);
			// Up to seventeen fraction digits keep the converted Celsius value almost unrounded;
			// for example 98.6 °F is stored as about 37.
			DecimalFormat dft = new DecimalFormat("###.#################", new DecimalFormatSymbols(Locale.US));
			String tempt = dft.format(doub_temp);
			
			Log.d("zee", "get info"+mbbtdata.getText().toString());
			if (!temp_range_check)
				{
				
				if (temp_flag ==0)
				{
					Toast.makeText(getBaseContext(),getString(R.string.temperature_range_celsius),Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getBaseContext(),getString(R.string.temperature_range_fahrenheit),Toast.LENGTH_SHORT).show();	
				}
				bbtdata_flag = -1;
				mbbtdata.setText("");
				return;
			}
					
			if (temperature ==null || temperature.isEmpty() || date_month_year == null || date_month_year.isEmpty())
			{
				Toast.makeText(this,getString(R.string.toast_Bbt_AddTemperature_1),Toast.LENGTH_LONG).show();
				bbtdata_flag = -1;				
				return;
			}
				
			try
			{
				bbt_temp = db.getSingleBbtData(date_month_year);
				// An existing record for the date is updated. When its stored copy has a nonzero
				// unique number, that copy is first passed to deleteReceivedData and then to
				// addUnReceivedData.
				if(bbt_temp.getDate().equals(date_month_year)){
					
					BbtData objData = db.getSingleBbtDataNum(date_month_year);
					if (0 != objData.getUniqNum()) {
						db.deleteReceivedData(objData);
						db.addUnReceivedData(objData);
					}
					db.updateBbtData(new BbtData(Double.valueOf(tempt),date_month_year));
				    
					bbtdata_flag = 1; //Success

				}
				else{
					db.addBbtData(new BbtData(Double.valueOf(tempt),date_month_year));
				    
					// Reads the row back after inserting; the flag is 1 only when a record with
					// this date is found.
					bbt_temp = db.getSingleBbtData(date_month_year);
					if(bbt_temp.getDate().equals(date_month_year)){

						bbtdata_flag = 1; //Success
					}
					else{

						bbtdata_flag = -1; // error
					}
				
				}
			
			} 
			catch (SQLException e) 
			{
				Log.d("clickbuttonAddTemp", "Failed to update/add in database");
				bbtdata_flag = -1;
			}
	    }
	    
	    /**
	     * Checks the typed temperature when the user presses done or Enter, without saving it. It
	     * reformats the field, warns about an out-of-range value and warns that an existing value
	     * will be replaced.
	     */
	    public void ValidateAddTemp(View view){
	    	temperature = mbbtdata.getText().toString();
			date_month_year = this.date_month_year;
		
			Log.d("Zee", "validateAddTemp");
		if (temperature ==null || temperature.isEmpty() || date_month_year == null || date_month_year.isEmpty())
			{
				Toast.makeText(this,getString(R.string.toast_Bbt_AddTemperature_1),Toast.LENGTH_LONG).show();
				bbtdata_flag = -1;				
				return;
			}
			
					
			final Double doub_temp = numberOrRefuse(temperature, R.string.toast_Calendar_AddTemperature, mbbtdata);
			if (doub_temp == null)
			{
				return;
			}
			if (temp_flag ==0) 
			{
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
		     			     
				if((doub_temp < 33) || (doub_temp > 42)) 
				{
					temp_range_check =false;
				}
				else
				{
					temp_range_check =true;
				}
				String tempt = df.format(doub_temp);				
				mbbtdata.setText(tempt);
			}
			else
			{
				DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));

		     	temp_range_check =false;
				if((doub_temp < 91.4) || (doub_temp > 107.6)) 
				{
					temp_range_check = false;
				}
				else
				{
					temp_range_check = true;
				}
				
				String tempt = df.format(doub_temp);
				mbbtdata.setText(tempt);
			}
			
			
			
				if (!temp_range_check)
				{	
					bbtdata_flag = -1;
					// The alert is posted through the handler so that it is shown after the
					// current input event finishes. The field is cleared and bbtdata_flag stays
					// -1, which blocks the save.
					mHandlerNew.post(new Runnable() {
						 
						@Override
						public void run() {
							 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
				    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.store_temperature));  	
				    	        if (temp_flag ==0)
								{				    	        
				    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.temperature_range_celsius));
								}
								else
								{
									alert.setMessage(BbtCalendarDaily.this.getString(R.string.temperature_range_fahrenheit));	
								}
				    	        alert.setNeutralButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
				    	            public void onClick(DialogInterface dialog, int which) {
				    	               dialog.cancel();
				    	            }
				    	        });
				    	        final AlertDialog alertDialog = alert.create();
				    	        alertDialog.show();
					 			}
						 });
				
					mbbtdata.setText("");
					return;
				}
				
			
			try
			{
				bbt_temp = db.getSingleBbtData(date_month_year);
			}	
			 catch (SQLException e) 
			 {
				 Log.d("BbtCalendarDaily", "getSingleBbtData db function failed");
			 }
			
			// When the date already has a temperature, the user is shown the stored value; OK sets
			// bbtdata_flag to 1. The dialog does not block, so the method returns at once.
			if(bbt_temp.getDate().equals(date_month_year)){
				
				mHandlerUpdate.post(new Runnable() {
					 
					@Override
					public void run() {
						 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
			    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.update_temperature));  	
			    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.replace_temperature) + String.valueOf(bbt_temp.getTemperature()));
			    	        alert.setPositiveButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
			    	            public void onClick(DialogInterface dialog, int which) {
			    	                bbtdata_flag = 1;
			    	            }
			    	        });
			    	        final AlertDialog alertDialog = alert.create();
			    	        alertDialog.show();
				 			}
					 });

			}
			
	    }
	    
	    
	    /**
	     * Stores the weight after validation, converting pounds to kilograms by dividing by
	     * 2.2046. Unlike the temperature, the stored value is rounded to two places; for example
	     * 150 lbs becomes "68.04".
	     */
	    public void clickbuttonAddWeight(View view){
	    	
	    	weight_data = mweight.getText().toString();
			date_month_year = this.date_month_year;
			Double doub_weight = Double.valueOf(weight_data);
			DecimalFormat df;
			
			if (weight_check ==0) 
			{
				df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
		     	
				if((doub_weight < 0) || (doub_weight > 999)) 
				{
					weight_range_check =false;
				}
				else
				{
					weight_range_check = true;
				}
				String wgtt = df.format(doub_weight);				
				mweight.setText(wgtt);
			}
			else
			{
				df = new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US));
		     
		     	weight_range_check =false;
		     	if((doub_weight < 0) || (doub_weight > 2202.39)) 
		     	{
					weight_range_check = false;
				}
				else
				{
					weight_range_check = true;
				}
				String wgtt = df.format(doub_weight);				
				mweight.setText(wgtt);
				
				// Stored weights are in kg
				doub_weight = (doub_weight)/2.2046;
				Log.d("zee","doub_temp------->"+doub_weight);
			}
			
			
			String weightt = df.format(doub_weight);
			
			
			if (!weight_range_check)
			{	
						
					if (weight_check ==0)
					{
						Toast.makeText(getBaseContext(),getString(R.string.weight_range_kg),Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getBaseContext(),getString(R.string.weight_range_lbs),Toast.LENGTH_SHORT).show();	
					}
	
				weight_flag = -1;
				mweight.setText("");
				return;
			}
			
		
			if (weight_data ==null || weight_data.isEmpty() || date_month_year == null || date_month_year.isEmpty())
			{
				Toast.makeText(this,getString(R.string.toast_Bbt_EditWeight_1),Toast.LENGTH_LONG).show();
				weight_flag = -1;
				return;
			}
			
			try
			{
				bbt_kg = db.getSingleBbtWeight(date_month_year);
				// Updates the date's record when one exists. Otherwise it inserts a record and
				// reads it back to confirm the insert.
				if(bbt_kg.getDate().equals(date_month_year)){
					
					db.updateBbtWeight(new Bbt_Weight(Double.valueOf(weightt),date_month_year));
					Log.d("Zee","vcv-----"+Double.valueOf(weightt) );
					weight_flag = 1;

				}
				else{
					db.addWeightData(new Bbt_Weight(Double.valueOf(weightt),date_month_year));
					bbt_kg = db.getSingleBbtWeight(date_month_year);
					if(bbt_kg.getDate().equals(date_month_year)){
						weight_flag = 1; //Success
					}
					else{

						weight_flag = -1; // error
					}
				
				}
			} 
			catch (SQLException e) 
			{
				Log.d("clickbuttonAddWeight", "Failed to update/add in database");
				weight_flag = -1;
			}
	     
	    }
	    
/**
 * Checks the typed weight on the keyboard's done action without saving it. It reformats the field,
 * posts a range alert or an alert showing the weight it would replace.
 */
public void ValidateAddWeight(View view){
	    	
	    	weight_data = mweight.getText().toString();
			date_month_year = this.date_month_year;
		
			if (weight_data ==null || weight_data.isEmpty() || date_month_year == null || date_month_year.isEmpty())
			{
				Toast.makeText(this,getString(R.string.toast_Bbt_EditWeight_1),Toast.LENGTH_LONG).show();
				weight_flag = -1;
				return;
			}
			
			final Double doub_weight = numberOrRefuse(weight_data, R.string.toast_Calendar_AddWeight, mweight);
			if (doub_weight == null)
			{
				return;
			}
			if (weight_check == 0) 
			{
				DecimalFormat df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
		     	
				if((doub_weight < 0) || (doub_weight > 999)) 
				{
					weight_range_check =false;
				}
				else
				{
					weight_range_check = true;
				}
				String wgtt = df.format(doub_weight);				
				mweight.setText(wgtt);
			}
			else
			{
				DecimalFormat df = new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US));
		     
		     	weight_range_check =false;
		     	if((doub_weight < 0) || (doub_weight > 2202.39)) 
		     	{
					weight_range_check = false;
				}
				else
				{
					weight_range_check = true;
				}
				String wgtt = df.format(doub_weight);				
				mweight.setText(wgtt);
			}
			
			
			if (!weight_range_check)
			{	
				weight_flag = -1;
				mHandlerNew.post(new Runnable() {
					 
					@Override
					public void run() {
						 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
			    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.store_weight));  	
			    	        if (weight_check == 0)
							{				    	        
			    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.weight_range_kg));
							}
							else
							{
								alert.setMessage(BbtCalendarDaily.this.getString(R.string.weight_range_lbs));	
							}
			    	        alert.setNeutralButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
			    	            public void onClick(DialogInterface dialog, int which) {
			    	               dialog.cancel();
			    	            }
			    	        });
			    	        final AlertDialog alertDialog = alert.create();
			    	        alertDialog.show();
				 			}
					 });
				
				
				mweight.setText("");
				return;
			}

			
			
			try
			{
				bbt_kg = db.getSingleBbtWeight(date_month_year);
				
			} 
			catch (SQLException e) 
			{
				Log.d("BbtCalendarDaily", "getSingleBbtWeight db function failed");
			}
				
			// An existing weight for the date produces an alert showing the stored value; OK sets
			// weight_flag to 1.
			if(bbt_kg.getDate().equals(date_month_year)){
					
				mHandlerUpdate.post(new Runnable() {
					 
					@Override
					public void run() {
						 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
			    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.update_weight));  	
			    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.replace_weight) + String.valueOf(bbt_kg.getWeight()));
			    	        alert.setPositiveButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
			    	            public void onClick(DialogInterface dialog, int which) {
			    	                weight_flag = 1; //Success
			    	            }
			    	        });
			    	        final AlertDialog alertDialog = alert.create();
			    	        alertDialog.show();
				 			}
					 });
				
	     
			}
	    }
    
	    /**
	     * Saves the stime and etime fields, not the views; clickbuttondailydone copies the views
	     * into those fields before calling this method. A missing time sets slptime_flag to -1.
	     */
	    public void clickbuttonAddSleepTime(View view){
    	
			date_month_year = this.date_month_year;
			if ((stime ==null)|| (stime.isEmpty())|| (etime ==null)|| (etime.isEmpty()) || date_month_year == null || date_month_year.isEmpty())
			{
				slptime_flag = -1;	
				return;
			}
			
			try
			{
				bbt_st = db.getSingleSleepTimeData(date_month_year);	
				
				// Replaces the date's sleep record when one exists; otherwise it adds one and
				// confirms it by reading it back.
				if(bbt_st.getDate().equals(date_month_year)){
					
					db.updateSleepTime(new SleepTimeData(stime,etime,date_month_year));
					slptime_flag = 1; // success
					return;
				}

				db.addsleeptimeData(new SleepTimeData(stime,etime,date_month_year));
			
				bbt_st = db.getSingleSleepTimeData(date_month_year);
				if(bbt_st.getDate().equals(date_month_year)){
					
					slptime_flag = 1; // success
					return;
				}

				slptime_flag = -1; // error
			} 
			catch (SQLException e) 
			{
				Log.d("clickbuttonAddSleepTime", "Failed to update/add in database");
				slptime_flag = -1;
			}
    	
    }
    
  
	/**
	 * Click handler for the temperature toggle, with the same mapping as its change listener:
	 * checked means Fahrenheit.
	 */
	public void onToggleTempClicked(View vw) {
	     
		boolean isChecked = ((ToggleButton) vw).isChecked();
        
        if (isChecked) {
        	temp_flag =1;
           
        } else {
        	temp_flag =0;
            
        }
	 }
	 
	 
	/**
	 * Click handler for the weight toggle: checked means pounds.
	 */
	public void onToggleWeightClicked(View vw) {
		 
		 boolean isChecked = ((ToggleButton) vw).isChecked();
         
         if (isChecked ) {
         	weight_check =1;
            
         } else {
         	weight_check =0;
             
         }
 	 }
	
    
	    /**
	     * Saves the event text both in the database and in the EventContract provider, keyed by
	     * mod_date, so the two stay in step. Empty text puts back the placeholder and sets
	     * evt_flag to -1.
	     */
	    public void clickbuttonAddEvents(View view){
	    	
	    	events = mevents.getText().toString();
			date_month_year = this.date_month_year;
			if ((events ==null )|| (events.isEmpty())|| date_month_year == null || date_month_year.isEmpty())
			{
				mevents.setText(getString(R.string.calselection));
				evt_flag = -1;				
				return;
				
			}
			
			try
			{
				bbt_evt = db.getSingleEventData(date_month_year);	
				
				
				ContentValues values = new ContentValues();
				values.put("mod_date", date_month_year );
				values.put("event", events);
				
				
				// Updates both stores when the date already has events; otherwise it inserts into
				// both and confirms the insert through the database.
				if (bbt_evt.getDate().equals(date_month_year)) 
					{
						db.updateEvent(new EventsData(date_month_year,events));
						String where = "mod_date = ?";
					    String[] selectionArgs = { date_month_year };
					    getContentResolver().update(EventContract.Entry.CONTENT_URI, values, where,selectionArgs);
						evt_flag = 1; //Success	
	
					} 
				else 
					{
						db.addeventsData(new EventsData(date_month_year,events));
						getContentResolver().insert(EventContract.Entry.CONTENT_URI, values);
						
	 					bbt_evt = db.getSingleEventData(date_month_year);
						if (bbt_evt.getDate().equals(date_month_year)) 
							{
								evt_flag = 1; //Success							
							} 
														
						else 
							{
								evt_flag = -1;
							}
					}
				
			}
			catch (SQLException e) 
			{
				Log.d("clickbuttonAddEvents", "Failed to update/add in database");
				evt_flag = -1;
			}
    	
	    }
	

	    /**
	     * Saves the memo both in the database and in the MemoContract provider, keyed by mod_date.
	     * An empty memo sets mem_flag to -1 and writes nothing.
	     */
	    public void clickbuttonAddMemo(View view){
	    	
	    	memo = mmemo.getText().toString();
			date_month_year = this.date_month_year;

			if ((memo ==null ) || (memo.isEmpty())|| date_month_year == null || date_month_year.isEmpty())
			{
				mem_flag = -1;				
				return;
				
			}
			
			try
			{
				bbt_mem = db.getSingleMemoData(date_month_year);	
				
				ContentValues values = new ContentValues();
				values.put("mod_date", date_month_year );
				values.put("memo", memo);
				
				if (bbt_mem.getDate().equals(date_month_year)) 
					{
						db.updateMemo(new MemoData(date_month_year,memo));
						mem_flag = 1; //Success	
						String where = "mod_date = ?";
					    String[] selectionArgs = { date_month_year };
					    getContentResolver().update(MemoContract.Entry.CONTENT_URI, values, where,selectionArgs);
	
					} 
				else 
					{
						db.addmemoData(new MemoData(date_month_year,memo));
						getContentResolver().insert(MemoContract.Entry.CONTENT_URI, values);
					
	 					bbt_mem = db.getSingleMemoData(date_month_year);
						if (bbt_mem.getDate().equals(date_month_year)) 
							{
							mem_flag = 1; //Success							
							} 
						else 
							{
								mem_flag = -1;
							}
					}
				
			}
			catch (SQLException e) 
			{
				Log.d("clickbuttonAddMemo", "Failed to update/add in database");
				mem_flag = -1;
			}
	    	
	    }
	    
/**
 * Checks the memo on the keyboard's done action without saving it. Text longer than 200 characters
 * sets mem_flag to -1 and shows an alert; the text stays in the field.
 */
public void ValidateAddMemo(View view){
	    	
	    	memo = mmemo.getText().toString();
			date_month_year = this.date_month_year;

			if ((memo ==null ) || (memo.isEmpty())|| date_month_year == null || date_month_year.isEmpty())
			{
				Toast.makeText(this,getString(R.string.toast_Bbt_EditWeight_1),Toast.LENGTH_LONG).show();
				return;
				
			}
			
			int len = memo.length();
			
			if((len < 0 ) || (len > 200))
			{
				mem_flag = -1;
				mHandlerNew.post(new Runnable() {
					 
					@Override
					public void run() {
						 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
			    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.store_memo));   	
			    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.memo_range));
			    	        alert.setNeutralButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
			    	            public void onClick(DialogInterface dialog, int which) {
			    	               dialog.cancel();
			    	            }
			    	        });
			    	        final AlertDialog alertDialog = alert.create();
			    	        alertDialog.show();
				 			}
					 });
				
				mmemo.setText(memo);
				
				return;
			}
			
			
			
			try
			{
				bbt_mem = db.getSingleMemoData(date_month_year);	
			}
			catch (SQLException e) 
			{
				Log.d("BbtCalendarDaily", "getSingleMemoData db function failed");
			}
				
			// When the date already has a memo, the alert shows the stored text; OK sets mem_flag
			// to 1.
			if (bbt_mem.getDate().equals(date_month_year)) 
				{

					mHandlerUpdate.post(new Runnable() {
						 
						@Override
						public void run() {
							 	AlertDialog.Builder alert = new AlertDialog.Builder(BbtCalendarDaily.this);
				    	        alert.setTitle(BbtCalendarDaily.this.getString(R.string.update_memo));  
				    	      
				    	        alert.setMessage(BbtCalendarDaily.this.getString(R.string.replace_memo) + bbt_mem.getMemo());
				    	        alert.setPositiveButton(BbtCalendarDaily.this.getString(R.string.ok), new DialogInterface.OnClickListener(){
				    	            public void onClick(DialogInterface dialog, int which) {
				    	                mem_flag = 1; //Success
				    	            }
				    	        });
				    	        final AlertDialog alertDialog = alert.create();
				    	        alertDialog.show();
					 			}
						 });
					
				} 
	    	
	    }
}
