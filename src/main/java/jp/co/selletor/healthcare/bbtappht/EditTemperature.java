/*
 * Lets the user change or delete one stored basal body temperature reading. The reading's id, date
 * and value arrive as intent extras and prefill the form. A text watcher inserts a decimal point
 * while digits are typed, and a toggle picks Celsius (flag 0) or Fahrenheit (flag 1), starting
 * from the unit stored in the database. Saving parses and range-checks the value, converts
 * Fahrenheit to Celsius, and updates the row only when the date is unchanged. Saving, deleting,
 * cancelling and the back key all open the list screen for the month in the date field and finish
 * this activity.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditTemperature extends BaseActivity{
	private static final String TAG 			 = "EditTemperature";
	private final static String TAG_DEVID        = "deviceid";
	private static String TAG_UNAME 			 = "uname";	
	private static final String TAG_LIST_DISPLAY = "listdisplay";
	private final static String TAG_DATE 	   	 = "date";
    private final static String TAG_DD           = "day_of_month";
    private final static String TAG_MM           = "month";
    private final static String TAG_YY           = "year";

    private Handler mHandlerNew;
    private Handler mHandlerUpdate;
    
	EditText mtemperature;
	EditText mdate;
	
	TextView bbt_unit_type;
	/**
	 * Set on each save attempt by the range check for the active unit; false stops the save and
	 * shows the range dialog.
	 */
	Boolean temp_range_check;
	private String temperature;
	private String date;
	String inp_temp;
	/**
	 * Unit chosen on the toggle: 0 means Celsius and 1 Fahrenheit. It steers the decimal-point
	 * watcher, the accepted range and the conversion before storing.
	 */
	int temp_flag;
	/**
	 * Unit read from the database at start; comparing it with temp_flag tells whether the user
	 * switched units.
	 */
	int bbt_unit;
	
	/**
	 * Original date and value from the intent. A save counts as unchanged only when both texts and
	 * the unit match them, and the date must still equal selectedDate for an update to go through.
	 */
	String selectedDate;
	String selectedTemp;
	String temperatureId;		
	String ctemp_backup;		
	String username = null;
	String tagyear, tagmonth, tagdate;
	
	ToggleButton tempToggle;

	String devid = "0";
	double selected_temp_double;
		
	Double dtemp_backup = 0.00;
	private Calendar myCalendar = Calendar.getInstance();
	
	/**
	 * Created during field initialisation with this activity as its context; every read and write
	 * below goes through it.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	
	int themeId_db = 0; // default
	ThemeData td = new ThemeData();
	
	/** called when the activity is first created. */
	@SuppressLint("SimpleDateFormat") @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if(Utils.isThreeWeeksLogout(this) == true) 
		{
			this.finish();
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_edit_temperature);
		
		try
		{		
			// Theme 0 gives pink button and header styling, 1 gives blue, and any other value
			// yellow; if the read fails the default 0 is kept.
			themeId_db = db.getTheme();
		}
		catch (SQLException e)
		{
			Log.e(TAG, "getTheme SQLite Database function Failed");
		}
		
		Button fb= (Button)findViewById(R.id.btn_forward); 
		Button b= (Button)findViewById(R.id.button2); 
		Button b1= (Button)findViewById(R.id.button3);
		ToggleButton tb2 = (ToggleButton)findViewById(R.id.edit_temp_toggle);
		LinearLayout hm_hd_ll = (LinearLayout) findViewById(R.id.modify_temp_header);
		
				
		if(themeId_db == 0)
		{
			b1.setBackgroundResource(R.drawable.custom_button_title);
			b.setBackgroundResource (R.drawable.custom_button_title);
			fb.setBackgroundResource (R.drawable.custom_button_title);
			tb2.setBackgroundResource (R.drawable.custom_button_title);
			hm_hd_ll.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if(themeId_db == 1)
		{
			b1.setBackgroundResource(R.drawable.custom_button_title_blue);
			b.setBackgroundResource (R.drawable.custom_button_title_blue);
			fb.setBackgroundResource (R.drawable.custom_button_title_blue);
			tb2.setBackgroundResource (R.drawable.custom_button_title_blue);
			hm_hd_ll.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else
		{
			b1.setBackgroundResource(R.drawable.custom_button_title_yellow);
			b.setBackgroundResource (R.drawable.custom_button_title_yellow);
			fb.setBackgroundResource (R.drawable.custom_button_title_yellow);
			tb2.setBackgroundResource (R.drawable.custom_button_title_yellow);
			hm_hd_ll.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		mtemperature = (EditText) findViewById(R.id.inp_temperature);
		mtemperature.addTextChangedListener(mTextEditorWatcher);
		
		mdate = (EditText) findViewById(R.id.inp_date);
		
		Intent getPass = getIntent();
		devid = getPass.getStringExtra(TAG_DEVID);
		username = getPass.getStringExtra(TAG_UNAME);
		tagyear = getPass.getStringExtra(TAG_YY);  
		tagmonth = getPass.getStringExtra(TAG_MM); 
		tagdate = getPass.getStringExtra(TAG_DD);  
		
		mHandlerNew = new Handler();
		
		ctemp_backup = mtemperature.getText().toString();
		
		temperatureId = getIntent().getStringExtra("id");
		selectedDate = getIntent().getStringExtra("date");
		selectedTemp = getIntent().getStringExtra("temp");
		
		// The watcher is already attached, but setText inserts the whole text at once, so its
		// one-character rule never appends a point here; a five-character value such as 36.50 does
		// detach the watcher at once.
		mtemperature.setText(selectedTemp);
		mdate.setText(selectedDate);
	
		bbt_unit_type = (TextView) findViewById(R.id.bbt_unit);
		try
		{
			// If this read fails, bbt_unit and temp_flag keep 0, so the screen behaves as Celsius.
			bbt_unit = db.getBbtUnitType(0); //Currently passing "0" as place holder
			tempToggle = (ToggleButton)findViewById(R.id.edit_temp_toggle);
			if(bbt_unit == 0)
			{
				tempToggle.setChecked(false);
				temp_flag = 0;
			}
			else
			{
				tempToggle.setChecked(true);
				temp_flag = 1;
			}
		}
		catch (SQLException e) 
		{
			Log.e(TAG, "getBbtUnitType SQLite Database function Failed");
		}
		
		date = selectedDate;
		
		// Any editor action, such as the keyboard's done key, only hides the keyboard and is
		// reported as handled.
		mtemperature.setOnEditorActionListener(new OnEditorActionListener() 
		{
		    @Override
		    public boolean onEditorAction(TextView view, int actionID, KeyEvent event) 
		    {
		        hideSoftKeyboard(view);
		        return true;
		    }
		});   
	}
	
	/**
     * Register DatePickerDialog listener
     */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
			
        // the callback received when the user "sets" the Date in the DatePickerDialog
        @SuppressLint("SimpleDateFormat") public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) 
        {   
        	// The picked date goes into the shared myCalendar and is written back as yyyy-MM-dd,
        	// the layout that callHomeActivity later slices by character position.
        	myCalendar.set(Calendar.YEAR, year);
        	myCalendar.set(Calendar.MONTH, monthOfYear);
        	myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        	
        	String myFormat = "yyyy-MM-dd"; 
        	SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        	String updatedate = sdf.format(myCalendar.getTime());
        	 
        	mdate.setText(updatedate);
        }
    };
    
	/**
     * Method called when calendar button is clicked
     */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
	    // The picker opens on today's date, not the reading's date; only DATE_DIALOG_ID yields a
	    // dialog, and any other id returns null.
	    final Calendar c = Calendar.getInstance();
	    int year = c.get(Calendar.YEAR);
	    int month = c.get(Calendar.MONTH);
	    int day = c.get(Calendar.DAY_OF_MONTH);

	    switch (id) 
	    {
	    case DATE_DIALOG_ID:
	    	return new DatePickerDialog(this, mDateSetListener, year, month,day);
	    }
		return null;
	}

	/**
     * Hides soft keypad
     */
	public static void hideSoftKeyboard(View view){
		 InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/*Handle Tempreature Toggle Button*/
	public void onToggleTempClicked(View view) {
	    // Only the flag changes here; the field text stays as typed, so a value entered for one
	    // unit is read in the newly chosen unit on save.
	    boolean on = ((ToggleButton) view).isChecked();
	    temperature = mtemperature.getText().toString();
		
	    if (on) {
	    	temp_flag = 1;
	    } else {
	    	temp_flag = 0;
	    }
	}
	
	public void clickeditTemperature(View v){
		// Read the entered temperature and date
		mtemperature = (EditText) findViewById(R.id.inp_temperature);
		temperature = mtemperature.getText().toString();
		
		date = mdate.getText().toString();
		
		// An empty value or date shows the same message as an unparsable number.
		if(temperature == null || temperature.isEmpty() || ((date == null || date.isEmpty())))
		{
			Toast.makeText(this, getString(R.string.toast_Bbt_EditTemperature_1), Toast.LENGTH_LONG).show();
			return;
		}

		// User has not modified any values
		if (((temperature.compareTo(selectedTemp)) == 0) && (date.compareTo(selectedDate) == 0) && (bbt_unit == temp_flag))
		{
			Toast.makeText(this, getString(R.string.toast_Bbt_EditTemperature_2), Toast.LENGTH_LONG).show();
			callHomeActivity(); // Back to Home Screen
			finish();
			return;
		}
		Double dtemp;
		try {
			dtemp = Double.parseDouble(temperature);
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(R.string.toast_Bbt_EditTemperature_1), Toast.LENGTH_LONG).show();
			return;
		}
		DecimalFormat df ;
		// Celsius accepts 33.0 to 42.0 inclusive and keeps at most two decimals, e.g. 36.55 stays
		// "36.55" and 36.50 becomes "36.5".
		if(temp_flag==0){
			df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
			if(dtemp < 33.0 || dtemp > 42.0) {
				temp_range_check = false;
			} else {
				temp_range_check = true;
			}
			df.format(dtemp);
		}
		else
		{
			// when unit is set to Fahreneit
			df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
			// Fahrenheit accepts 91.4 to 107.6 inclusive, the Celsius limits converted (33 × 1.8 +
			// 32 = 91.4). The check runs on the typed value before conversion.
			if((dtemp < 91.4) || (dtemp > 107.6))
			{
				temp_range_check = false;
			}
			else
			{
				temp_range_check = true;
			}
			df.format(dtemp);

			// convert Fahreneit to Celsius for storing it in DB
			dtemp = (dtemp - 32.0) * (5.0 / 9.0);
		}
		String userdata = df.format(dtemp);
		
		date = mdate.getText().toString();
		if(temp_range_check == false) {
			// Created in onCreate, this handler runs the dialog on the main thread after this
			// click handler returns; the field is cleared immediately.
			mHandlerNew.post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(EditTemperature.this); 

					builder.setTitle(getString(R.string.modify_temperature));
					if(temp_flag == 0){
						builder.setMessage(getString(R.string.temperature_range_celsius));
					}
					else
					{
						builder.setMessage(getString(R.string.temperature_range_fahrenheit));
					}
					builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.show();
				}
			});
			mtemperature.setText("");
			return;
		} 
		
		// Only the original date may be saved; a different date shows a message and the field is
		// reset to selectedDate.
		if (date.compareTo(selectedDate) == 0)
		{
			Intent i = getIntent();
			temperatureId = i.getStringExtra("id");
			try
			{
				// When the reading's record has a nonzero unique number, it is deleted from
				// received data and added to unreceived data before the row is updated by id.
				BbtData bbtDatanum = db.getSingleBbtDataNum(selectedDate);
				if(bbtDatanum.getUniqNum() != 0)
				{
					db.deleteReceivedData(bbtDatanum);
					db.addUnReceivedData(bbtDatanum);
				}
				// The id extra must parse as an integer; the formatted Celsius string is what gets
				// stored.
				db.updateBbtData(new BbtData(Integer.valueOf(temperatureId), Double.valueOf(userdata), date));
			}
			catch (SQLException e)
			{ 
				// A database failure is only logged, and the activity still returns to the list.
				Log.d(TAG, "getSingleBbtDataNum SQLite Database function Failed");
			}	

			

			callHomeActivity(); // Back to Home Screen
			finish();
		}
 		else	
		{
			Toast.makeText(this, getString(R.string.toast_Bbt_EditTemperature_3), Toast.LENGTH_LONG).show();
			mdate.setText(selectedDate);
			return;
		}
	}
	
	public void removeTemperature(View v){
		Intent i = getIntent();
		temperatureId = i.getStringExtra("id");
		try
		{		    
			// Same received-to-unreceived step as saving, then the row is deleted by id. Any
			// exception, including an unparsable id, is logged and the list is still opened.
			BbtData bbtDatanum = db.getSingleBbtDataNum(selectedDate);
			if(bbtDatanum.getUniqNum() != 0)
			{
				db.deleteReceivedData(bbtDatanum);
				db.addUnReceivedData(bbtDatanum);
			}
			db.deleteBbtData(new BbtData(Integer.valueOf(temperatureId)));			
		} 
		catch (Exception e) 
		{
			Log.e("removeTemperature", "SQLite Database Failed");
		}
		callHomeActivity(); // Back to Home Screen
		finish();
	}
	
	//Go back to Bbt_List Temperature activity
	public void clickbuttonCancelTemperature(View v){
		
		/*Go back to the previous Bbt_Temperature ListDisplay Activity*/
		callHomeActivity();
	
		finish();
	}
	
	/**
     * Start Bbt_Temperature ListDisplay Activity.
     */
	public void callHomeActivity()
	{
	 // Builds the list screen intent with the user name, the device id and the year and month cut
	 // from the date field.
	 Intent i = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
	 i.putExtra(TAG_UNAME, username);
	 i.putExtra(TAG_DEVID, devid);

	 EditText inp_date = (EditText) findViewById(R.id.inp_date);
	 String inp_datestr = inp_date.getText().toString();	  

	 // Needs at least seven characters in yyyy-MM-dd form: characters 0–3 give the year and 5–6
	 // the month. Shorter text throws StringIndexOutOfBoundsException.
	 String extracted_month = inp_datestr.substring(5,7);
	 String extracted_year = inp_datestr.substring(0,4);
	 
	 tagmonth = extracted_month;
	 tagyear = extracted_year;

	 i.putExtra(TAG_MM, tagmonth);
	 i.putExtra(TAG_YY, tagyear);
	 
	 i.putExtra(TAG_LIST_DISPLAY, "listdisplay"); 
	 startActivity(i);
	}
	
	/**
     * Method called when hardware back button is clicked
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the list and finishes, then still passes the key to the superclass.
		if((keyCode == KeyEvent.KEYCODE_BACK)) {
			callHomeActivity(); // Back to Home Screen
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
    * Method to handle Celsius to Fahrenheit conversion
	*/
    double CelsiusToFahreneit(double temp)
    {
		// E.g. 37.0 × 1.8 + 32 = 98.6.
		double convert_temp = temp * 1.8 + 32;
		return convert_temp;
    }

	/**
    * Method to handle Fahrenheit to Celsius conversion
	*/
    double fahrenheitToCelsius(double temp)
    {
		// Same formula as the inline conversion in clickeditTemperature: 98.6 gives 37.0.
		double convert_temp = (temp-32)*5/9;
		return convert_temp;
    }

	static final int DATE_DIALOG_ID = 0;
	public static final String CELSIUS_UNIT = "\u00b0C";
	public static final String FAHRENHIET_UNIT = "\u00b0F";

	
	/**
     * Appends the decimal point automatically while the temperature is typed
	*/
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        // Text length as of the latest callback, shared across the three callbacks.
        Integer inputLength;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	inp_temp = mtemperature.getText().toString();
        	inputLength = s.length();
        	// On empty text the watcher removes and re-adds itself, leaving a single registration.
        	if(inputLength == 0)
            {
                mtemperature.removeTextChangedListener(this);
                mtemperature.addTextChangedListener(this);
                inputLength = 0;
            }
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	inputLength = s.length();
        	inp_temp = mtemperature.getText().toString();
        	
            // A point is added only when one character was just inserted and the text reaches 2
            // characters in Celsius (typing 3 then 6 gives "36.") or 3 in Fahrenheit (9, 8, 6
            // gives "986."). The append calls back here with length 3 or 4, which matches neither
            // rule.
            if(count == 1)
            {
            	// Temperature unit 
            	if(temp_flag == 0)
            	{
            		if(inputLength == 2)
            		{
            			mtemperature.append(".");
            		}
            	}
            	else if(temp_flag == 1)
            	{
            		if(inputLength == 3)
            		{
            			mtemperature.append(".");
            		}
            	}
            }
        }
        public void afterTextChanged(Editable s) {
        	// At five characters, e.g. "36.55", the watcher detaches itself. Only the watcher and
        	// onCreate attach it, so later typing on this screen gets no automatic point.
        	if(inputLength == 5)
            {
                mtemperature.removeTextChangedListener(this);
                inputLength = 0;
            }
        	if(inputLength == 0)
            {
                mtemperature.removeTextChangedListener(this);
                mtemperature.addTextChangedListener(this);
                inputLength = 0;
            }
        }   
    };
}
