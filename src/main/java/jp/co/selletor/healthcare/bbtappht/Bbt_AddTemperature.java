/*
 * Lets the user enter one basal body temperature and a date, checks both, then saves a new reading
 * or replaces an existing one through DatabaseHandler before moving on to
 * Bbt_Temperature_ListDisplay. onCreate themes the screen, reads the user, device and date extras,
 * and sets the Celsius/Fahrenheit toggle from the stored unit. That toggle drives temp_flag, which
 * both the decimal-point TextWatcher and the range check in clickbuttonAddTemp read. Dates are
 * passed around as "yyyy-MM-dd" text: the picker writes it, DateCompare parses it against today's
 * date held in orgDate, and the navigation methods cut the year and month out of it for the next
 * screen. Readings typed in Fahrenheit are converted, so the value handed to the database is in
 * Celsius.
 */
package jp.co.selletor.healthcare.bbtappht;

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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 *  This activity deals with adding a bbttemperature measurement
 */
public class Bbt_AddTemperature extends BaseActivity{

    private static final String KEY_TEMP = "lat_temp";
    
    private static final String KEY_DATE = "mod_date";
    private static final String TAG = "Bbt_AddTemperature";

    //collect temperature & date
    private String temperature;
    /**
     * Holds the date field text from the latest Add click, rewritten to yyyy-MM-dd once it passes
     * DateCompare; the dialog buttons read this field when they are clicked.
     */
    private String date = "";
    private int mYear;
    private int mMonth;
    private int mDay;
    EditText mTemperature;
    EditText mDate;
    Button btndate;
    TextView bbt_unit_type;
    public static final String CELSIUS_UNIT = "\u00B0C"; //degree symbol Celsius
    public static final String FAHRENHIET_UNIT = "\u00B0F";// degree symbol Fahrenheit
    String temp_date;
    String tagyear;
    String tagmonth;
    String tagdate;
    Double temp_backup = 0.00;
    String username = null;   
    String devid = "0";
    /**
     * Unit code read from the database: 0 selects Celsius and any other value selects Fahrenheit;
     * it stays 0 if the lookup throws.
     */
    int bbt_unit;
    Double doub_temp;
    /**
     * Intent extra keys under which the caller's values are read here and passed on to the next
     * screen.
     */
    private static final String TAG_YY = "year";
    private static final String TAG_MM = "month";
    private static final String TAG_DD = "day_of_month";
    private static final String TAG_LIST_DISPLAY = "listdisplay";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_DATE = "date";  
    private static String TAG_UNAME = "uname";
    private static final String TAG_TEMP_DATA = "temp";
    private BbtData bbt_temp;
    /**
     * Today's date as yyyy-MM-dd, fixed in onCreate; clickbuttonAddTemp refuses any date after it.
     */
    String orgDate;

    //added for Toggle button widget implementation
    ToggleButton tempToggle;
    /**
     * Celsius value as text with at most two fraction digits; Double.valueOf turns it back into
     * the number given to the database.
     */
    private String formatted_temp;
    /**
     * Set on each Add click that parses a number: true only when the reading lies inside the
     * inclusive range for the current unit.
     */
    Boolean temp_range_check;
    /**
     * 0 while the toggle is unchecked (Celsius) and 1 when it is checked (Fahrenheit); the
     * TextWatcher reads it on every keystroke and clickbuttonAddTemp reads it on each click.
     */
    int temp_flag;

    String inp_temp;
    static final int DATE_DIALOG_ID = 0;
    
    /**
     * Both handlers are created in onCreate on the UI thread, so dialogs posted to them appear
     * after the current click handler has returned.
     */
    private Handler mHandlerNew;
    private Handler mHandlerUpdate;
    // Database handler
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Captured when the activity is constructed; onCreate formats it into orgDate before the
     * picker can change it, and the picker later moves it to the chosen day.
     */
    private Calendar myCalendar = Calendar.getInstance();
    
    /**
     * 0 gives the pink theme, 1 blue and anything else yellow; it stays 0 (pink) if getTheme
     * throws.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();    
    /**
     * Only DATE_DIALOG_ID builds a dialog: a date picker opened on today's date that reports to
     * mDateSetListener. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, year, month,
                    day);
        }
        return null;
    }
    
    /**
     * Moves myCalendar to the picked day and writes it into the date field as yyyy-MM-dd, the form
     * DateCompare parses and the substring calls slice. DatePicker months are zero-based like
     * Calendar.MONTH, so no offset is added.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

            String temp_date = sdf.format(myCalendar.getTime());
            mDate.setText(temp_date);
        }

    };
    
    /**
     * Order matters here: the layout must be set before any findViewById, the date field must be
     * found before the caller's date is written into it, and the unit must be read before the
     * toggle and temp_flag are set from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only asks for the activity to close; the rest of this setup still runs in this
        // call.
        if(Utils.isThreeWeeksLogout(this))
            {
              finish();
             }  

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbt_addtemperature);

        
        // A failed lookup is only logged, leaving themeId_db at 0 and the pink theme.
        try {
            themeId_db = db.getTheme();
        } catch (SQLException Ex) {
            Log.e(TAG, "getTheme db function failed");
        }           
        final Button cancel_button = (Button) findViewById(R.id.btnCancel);
        final Button add_button = (Button) findViewById(R.id.btnAdd);
        final ToggleButton add_temperature = (ToggleButton) findViewById(R.id.add_temperature_toggle);

        final RelativeLayout titleHeader_Layout = (RelativeLayout) findViewById(R.id.add_temp_header);
        final RelativeLayout titleList_Layout = (RelativeLayout) findViewById(R.id.add_temp_list_header);


        // Each branch styles the same three buttons and two headers, so a new theme needs all five
        // set.
        if (themeId_db == 0) {
            cancel_button.setBackgroundResource(R.drawable.custom_button_title);
            add_button.setBackgroundResource(R.drawable.custom_button_title);
            add_temperature.setBackgroundResource(R.drawable.custom_button_title);                
            titleHeader_Layout.setBackgroundResource(R.drawable.title_gradiant);
            titleList_Layout.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        } else if (themeId_db == 1) {
            cancel_button.setBackgroundResource(R.drawable.custom_button_title_blue);
            add_button.setBackgroundResource(R.drawable.custom_button_title_blue);
            add_temperature.setBackgroundResource(R.drawable.custom_button_title_blue); 
            titleHeader_Layout.setBackgroundResource(R.drawable.title_gradiant_blue);
            titleList_Layout.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        } else {
            cancel_button.setBackgroundResource(R.drawable.custom_button_title_yellow);
            add_button.setBackgroundResource(R.drawable.custom_button_title_yellow);
            add_temperature.setBackgroundResource(R.drawable.custom_button_title_yellow); 
            titleHeader_Layout.setBackgroundResource(R.drawable.title_gradiant_yellow);
            titleList_Layout.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }        

    
        // A missing extra reads as null. tagmonth and tagyear are kept so the navigation methods
        // can fall back to them when the date field is too short to slice.
        Intent i = getIntent();  
        devid = i.getStringExtra(TAG_DEVID);
        username = i.getStringExtra(TAG_UNAME);
        temp_date = i.getStringExtra(TAG_DATE);
        tagdate = i.getStringExtra(TAG_DD);
        tagmonth = i.getStringExtra(TAG_MM);
        tagyear = i.getStringExtra(TAG_YY);    
        
        try {

            List<BbtData> temps = db.getBbtData();

            mTemperature = (EditText) findViewById(R.id.inp_temperature);
            
        
            // The watcher is attached before any text is set in code, so later setText calls, such
            // as clearing the field after a rejected reading, also pass through it.
            mTemperature.addTextChangedListener(mTextEditorWatcher);

            mDate = (EditText) findViewById(R.id.inp_temp_date);

            for (BbtData temp : temps) {
                Double temp_value = temp.getTemperature();
                int temp_length = temp_value.toString().length();
                int date_length = date.length();
                if (temp_length > 0 && date_length > 0) {
                    mTemperature.setText(temp_value.toString());
                }
            }
        } catch (SQLException Ex) {
            Log.e(TAG, "getBbtData db function failed");
        }
        
        // Prefills the date passed by the caller.
        mDate.setText(temp_date);             
        
        mHandlerUpdate = new Handler();
        mHandlerNew = new Handler();
                
        devid = i.getStringExtra(TAG_DEVID);
        username = i.getStringExtra(TAG_UNAME);
        mTemperature = (EditText) findViewById(R.id.inp_temperature);
        mDate = (EditText) findViewById(R.id.inp_temp_date);

        bbt_unit_type = (TextView) findViewById(R.id.bbt_unit);

        try{ 
            //retrieve unit type stored in database        
            bbt_unit = db.getBbtUnitType(0);
        } catch (SQLException Ex) {
            Log.e(TAG, "getBbtUnitType db function failed");
        }
        
        
        tempToggle = (ToggleButton) findViewById(R.id.add_temperature_toggle);
        
        // The toggle state and temp_flag are set together so the watcher and the range check start
        // in the stored unit.
        if(bbt_unit == 0) {
            tempToggle.setChecked(false);
            temp_flag =0;
        } else {
            tempToggle.setChecked(true);
            temp_flag = 1;
        }
        
        // Keeps temp_flag in step with the toggle; the watcher picks up the new unit on the next
        // keystroke.
        tempToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    temp_flag=1;
                } else {
                    temp_flag=0;
                }
            }
        });
        
        // The second assignment wins: orgDate becomes today's date from the untouched myCalendar
        // rather than the prefilled field text, which makes it the latest date Add will accept.
        orgDate = mDate.getText().toString();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        orgDate = sdf.format(myCalendar.getTime());

        // Returning true consumes every editor action, so pressing Done only hides the keyboard
        // and neither moves focus nor submits.
        mTemperature.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideSoftKeyboard(v);//hide numeric keyboard on pressing done button from keyboard
                return true;
            }
        });
        
                
    }
    
    // function to hide the numeric keyboard 
    public static void hideSoftKeyboard(View view) {
        // Works for any view attached to the window, since only its window token is needed.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    //Toggle button implementation
    public void onToggleTempClicked(View view) {
        // Sets temp_flag exactly as the checked-change listener does, so both paths agree
        // whichever one fires.
        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            temp_flag=1;
        } else { 
            temp_flag=0;
        }
    }   
    
    
    //Function to update display  
    private void updateDisplay() {
         
        //show date in two digit format
        
        if (mMonth<10 && mDay<10) 
        {
        // Builds year-month-day text from mYear, mMonth + 1 and mDay, choosing among four branches
        // by whether mMonth and mDay are below 10 and putting a "0" before whichever is.
        mDate.setText(new StringBuilder()
        
                .append(mYear).append("-")
                .append("0")
                .append(mMonth + 1).append("-")
                .append("0")
                .append(mDay));
            }
        
        else if(mMonth<10 && mDay>=10)
        {
                     mDate.setText(new StringBuilder()
                
                .append(mYear).append("-")
                .append("0")
                .append(mMonth + 1).append("-")
                .append(mDay));
                    }
                    else if(mMonth>=10 && mDay<10)
                    {
                    mDate.setText(new StringBuilder()
                
                .append(mYear).append("-")
                .append(mMonth + 1).append("-")
                .append("0")
                .append(mDay));
                    }
                    else if(mMonth>=10 && mDay>=10)
                    {
                    mDate.setText(new StringBuilder()
                
                .append(mYear).append("-")
                .append(mMonth + 1).append("-")
                .append(mDay));
            } 
    }     
        
    /*
     * Called when the Add button is clicked.  This function checks
     * for empty temperature and date entries, validates the date and
     * the temperature range, stores or updates the temperature
     * and displays an alert dialog with the result
     */
    public void clickbuttonAddTemp(View view) {

        // Both fields are read as they are; nothing is trimmed before the checks below.
        temperature = mTemperature.getText().toString();
        date = mDate.getText().toString();
        Log.d("Date :", date);
        Log.d("orgDate :", orgDate);

        //Validation check for EditText fields
        if (temperature == null  || temperature.isEmpty() || date == null || date.isEmpty()) {
            
            Toast.makeText(this, getString(R.string.toast_Bbt_AddTemperature_1),
                    Toast.LENGTH_LONG).show();
        } else {

            // DateCompare returns 1 for an earlier date, 0 for today, -1 for a later date and 100
            // when a string fails to parse, so only today or past dates reach the save path and
            // the rest fall to the toast at the end.
            int result = DateCompare(date, orgDate);

            if (result ==0 || result ==1) {
                // Parsing and formatting again pads single-digit parts, so a month typed as "3"
                // becomes "03" and the substring calls later slice the right characters.
                // DateCompare has already parsed this string with the same pattern, so the catch
                // is not reached here.
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    date = formatter.format(formatter.parse(date));
                    mDate.setText(date);
                } catch (ParseException e) {
                }
                
                // Text that is not a number, such as a lone "." the watcher can leave in the field,
                // is refused with a toast.
                try {
                    doub_temp = Double.valueOf(temperature);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, getString(R.string.toast_Bbt_AddTemperature_1),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Locale.US forces '.' as the decimal separator so Double.valueOf can read
                // formatted_temp back; under a locale that uses a comma the later parse would
                // fail.
                DecimalFormat df;
                if (temp_flag == 0) {
                    df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
                    // The Celsius range accepted is 33 to 42, bounds included.
                    if(doub_temp < 33 || doub_temp > 42) {
                        temp_range_check = false;
                    } else {
                        temp_range_check = true;
                    }
                    formatted_temp = df.format(doub_temp);                
                } else {
                    df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
                    // The Fahrenheit bounds are the Celsius ones converted: 33 × 9/5 + 32 = 91.4
                    // and 42 × 9/5 + 32 = 107.6, so both units accept the same span.
                    if(doub_temp < 91.4 || doub_temp > 107.6) {
                        temp_range_check = false;
                    } else {
                        temp_range_check = true;
                    }
                    formatted_temp = df.format(doub_temp);  
                    // Converts to Celsius for storage: 98.6 gives (98.6 − 32) × 5/9 = 37.0.
                    doub_temp = (doub_temp-32)*(5.0/9);
                }
                    // Formats the value, now in Celsius, with at most two fraction digits using
                    // DecimalFormat's default half-even rounding: 100.0 °F becomes 37.777… and
                    // then "37.78", while 37.0 prints as "37".
                    formatted_temp = df.format(doub_temp);
                    // Out-of-range readings are not stored. The posted dialog names the range for
                    // the current unit, and the temperature field is cleared for retyping while
                    // the date is kept.
                    if (!temp_range_check) {
                        mHandlerNew.post(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog.Builder dialog = new AlertDialog.Builder(Bbt_AddTemperature.this);
                                dialog.setTitle(getString(R.string.store_temperature));
                                if(temp_flag == 0) {
                                    dialog.setMessage(getString(R.string.temperature_range_celsius));
                                } else {
                                    dialog.setMessage(getString(R.string.temperature_range_fahrenheit ));
                                }
                                dialog.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                dialog.show();
                            }
                        });
                        mTemperature.setText("");
                    } else {
                        try {
                            // Looks up any reading already stored for this date; a result carrying
                            // the same date means this is a replacement rather than a new entry.
                            bbt_temp = db.getSingleBbtData(date);
                        } catch (SQLException Ex) {
                            Log.d(TAG, "getSingleBbtData db function failed");
                        }

                        if (bbt_temp.getDate().equals(date)) {
                                // Asks before overwriting and shows the stored value in the
                                // message. Both buttons go to the list screen, but only Yes writes
                                // the new value.
                                mHandlerUpdate.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog.Builder dialog = new AlertDialog.Builder(Bbt_AddTemperature.this);
                                        dialog.setTitle(getString(R.string.update_temperature));
                                        dialog.setMessage(getString(R.string.replace_temperature)
                                                +String.valueOf(bbt_temp.getTemperature())+" ?");
                                        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {  
                                                    // formatted_temp and date are fields read when Yes
                                                    // is clicked, so they hold the values from the most
                                                    // recent Add click.
                                                    db.updateBbtData(new BbtData(Double.valueOf(formatted_temp), date));
                                                } catch (SQLException Ex) {
                                                    Log.d(TAG, "updateBbtData db function failed");
                                                }
                                                // Opens the list on the year and month of the saved
                                                // date, taken from the field that the earlier
                                                // normalization rewrote.
                                                Intent intent = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
                                                intent.putExtra(TAG_UNAME, username);
                                                intent.putExtra(TAG_DEVID, devid);

                                                EditText edit = (EditText) findViewById(R.id.inp_temp_date);
                                                String s = edit.getText().toString();
                                                // The date field was rewritten as "yyyy-MM-dd"
                                                // before this dialog, so characters 5-6 are the
                                                // month and 0-3 the year.
                                                tagmonth = s.substring(5,7);
                                                tagyear = s.substring(0,4);

                                                intent.putExtra(TAG_MM, tagmonth);
                                                intent.putExtra(TAG_YY, tagyear);
                                                intent.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // No leaves the stored reading unchanged and still
                                                // goes to the list for the same month.
                                                Intent intent = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
                                                intent.putExtra(TAG_UNAME, username);
                                                intent.putExtra(TAG_DEVID, devid);

                                                EditText edit = (EditText) findViewById(R.id.inp_temp_date);
                                                String s = edit.getText().toString();
                                                tagmonth = s.substring(5,7);
                                                tagyear = s.substring(0,4);

                                                intent.putExtra(TAG_MM, tagmonth);
                                                intent.putExtra(TAG_YY, tagyear);
                                                intent.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
                                                startActivity(intent);
                                                finish();
                                                dialog.cancel();
                                            }
                                        }); 
                                        dialog.show();
                                    }
                                });
                        } else {
                            // Adds the reading, then reads it back by date; the dialog shown
                            // depends on whether that read-back returns a record with the same
                            // date.
                            try {
                                db.addBbtData(new BbtData(Double.valueOf(formatted_temp), date));
                                bbt_temp = db.getSingleBbtData(date);
                            } catch (SQLException Ex) {
                                Log.d(TAG, "addBbtData and getSingleBbtData db function failed");
                            }

                            if (bbt_temp.getDate().equals(date)) {
                                // The saved dialog's OK goes to the list on the saved month and
                                // closes this screen.
                                mHandlerNew.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog.Builder dialog = new AlertDialog.Builder(Bbt_AddTemperature.this);
                                        dialog.setTitle(getString(R.string.store_temperature));
                                        dialog.setMessage(getString(R.string.temperature_saved));
                                        dialog.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
                                                intent.putExtra(TAG_UNAME, username);
                                                intent.putExtra(TAG_DEVID, devid);

                                                EditText edit = (EditText) findViewById(R.id.inp_temp_date);
                                                String s = edit.getText().toString();
                                                tagmonth = s.substring(5,7);
                                                tagyear = s.substring(0,4);

                                                intent.putExtra(TAG_MM, tagmonth);
                                                intent.putExtra(TAG_YY, tagyear);
                                                intent.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
                                                startActivity(intent);
                                                finish();
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else {
                                // Reports that nothing was stored but still moves to the list
                                // screen on OK.
                                mHandlerNew.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog.Builder dialog = new AlertDialog.Builder(Bbt_AddTemperature.this);
                                        dialog.setTitle(getString(R.string.store_temperature));
                                        dialog.setMessage(getString(R.string.temperature_not_saved));
                                        dialog.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class);
                                                intent.putExtra(TAG_UNAME, username);
                                                intent.putExtra(TAG_DEVID, devid);

                                                EditText edit = (EditText) findViewById(R.id.inp_temp_date);
                                                String s = edit.getText().toString();
                                                tagmonth = s.substring(5,7);
                                                tagyear = s.substring(0,4);

                                                intent.putExtra(TAG_MM, tagmonth);
                                                intent.putExtra(TAG_YY, tagyear);
                                                intent.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
                                                startActivity(intent);
                                                finish();
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            }
                        }
                    }   
                
               
            } else {
                // Reached when the date is later than today or cannot be parsed as yyyy-MM-dd.
                Toast toast = Toast.makeText(this, getString(R.string.toast_Bbt_AddTemperature_2),
                        Toast.LENGTH_LONG);
        toast.show(); 
            }
 
        }
    }
    /*
     * Call the Activity.
     * Purpose of this function is to call the Bbt
     * Temperature list display screen when cancel button is called.
     */
    public void callbackActivity(View view) {

        // Starts the list screen without finishing this one; clickbuttonCancelTemp finishes it
        // afterwards.
        Intent added_data = new Intent(getApplicationContext(),
                Bbt_Temperature_ListDisplay.class);
        added_data.putExtra(TAG_UNAME, username);
        added_data.putExtra(TAG_DEVID, devid);

        EditText datetemp = (EditText) findViewById(R.id.inp_temp_date);
        String s = datetemp.getText().toString();
        // A field shorter than "yyyy-MM" (empty when opened from "+") keeps the month and year
        // the list passed.
        tagmonth = s.length() < 7 ? tagmonth : s.substring(5,7);
        tagyear = s.length() < 7 ? tagyear : s.substring(0,4);

        added_data.putExtra(TAG_MM, tagmonth);
        added_data.putExtra(TAG_YY, tagyear);
        added_data.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
        startActivity(added_data);
    }
    
    /*
     * Used to compare Date
     * Date format: yyyy-MM-dd
     */
    public int DateCompare(String curDate, String orgDate) {

        // Returns -1 when curDate is later than orgDate, 1 when earlier and 0 when equal, the
        // reverse of the sign Date.compareTo gives. Both strings parse to the start of their day,
        // so only the calendar day counts.
        try {   

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd");

            java.util.Date date1;

            date1 = formatter.parse(curDate);

            Date date2 = formatter.parse(orgDate);

            if (date1.compareTo(date2) > 0) {

                return -1;

            } else if (date1.compareTo(date2) < 0) {

                return 1;

            } else if (date1.compareTo(date2) == 0) {

                return 0;
            }

        } catch (ParseException e) {

        }
        // 100 lies outside the -1 to 1 results, so callers can tell a parse failure apart.
        return 100;
    }  

    /*
     * This function defines the cancel button action and is associated
     * with xml screen.    
     */
    public void clickbuttonCancelTemp(View v) {        
        // Opens the list first, then closes this screen so Back from the list does not return
        // here.
        callbackActivity(v);
        finish();
     }

    /**
     * Goes to HomePage rather than the list, passing the user, the device and the year and month
     * from the date field or from the caller's values. Unlike the list paths it sets no
     * list-display extra, and this activity is finished.
     */
    public void clickbuttonback(View v) {  
    
    TextView back_screen = (TextView) findViewById(R.id.back_screen);

    Intent main_screen = new Intent(getApplicationContext(),
            HomePage.class);
    main_screen.putExtra(TAG_UNAME, username);
    main_screen.putExtra(TAG_DEVID, devid);

    EditText datetemp = (EditText) findViewById(R.id.inp_temp_date);
    String s = datetemp.getText().toString();
    tagmonth = s.length() < 7 ? tagmonth : s.substring(5,7);
    tagyear = s.length() < 7 ? tagyear : s.substring(0,4);

    main_screen.putExtra(TAG_MM, tagmonth);
    main_screen.putExtra(TAG_YY, tagyear);
    startActivity(main_screen);
    
    finish();
    
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // On Back, opens the list on the date field's month and finishes; the event is then handed
       // to super.onKeyDown, as for every other key.
       if (keyCode == KeyEvent.KEYCODE_BACK) {

       Intent added_data = new Intent(getApplicationContext(),

       Bbt_Temperature_ListDisplay.class);
       added_data.putExtra(TAG_UNAME, username);
       added_data.putExtra(TAG_DEVID, devid);

       EditText datetemp = (EditText) findViewById(R.id.inp_temp_date);
       String s = datetemp.getText().toString();
       tagmonth = s.length() < 7 ? tagmonth : s.substring(5,7);
       tagyear = s.length() < 7 ? tagyear : s.substring(0,4);

       added_data.putExtra(TAG_MM, tagmonth);
       added_data.putExtra(TAG_YY, tagyear);
       added_data.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);

       startActivity(added_data);

       finish();

     }

     return super.onKeyDown(keyCode, event);

    }
    
    
    //This TextWatcher watches for changes of the temperature field
    //and inserts the decimal point automatically
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        
        // Text length as last seen by the callbacks; afterTextChanged relies on the value
        // onTextChanged just set.
        Integer length;
        
        // When the field is empty before an edit, the watcher is removed and added back, leaving
        // it registered.
        public void beforeTextChanged(CharSequence str, int start, int charsBefore, int charCount) 
        {
           
            inp_temp = mTemperature.getText().toString(); 

            length = str.length();
            
            if (length == 0) {
                mTemperature.removeTextChangedListener(this);
                mTemperature.addTextChangedListener(this);
                length =0;
            }

        }

        public void onTextChanged(CharSequence str, int start, int before, int count) {

            length = str.length();

            inp_temp = mTemperature.getText().toString();

                // Only single-character insertions add the dot, so deletions (count 0) and pastes
                // keep the text as typed. Celsius adds it after two characters and Fahrenheit
                // after three: typing 3 then 6 gives "36.". The dot goes at the end of the text,
                // and the append re-enters this method one character longer, which matches neither
                // trigger.
                if (count == 1) {
                    if (temp_flag == 0) {
                        if (length == 2) {
                            mTemperature.append(".");
                        }
                    } else {
                        if (temp_flag == 1) {
                            if (length == 3) {
                                mTemperature.append(".");
                            }
                        }
                    }
                }
            
               
            }
        
        
        public void afterTextChanged(Editable s) 
        {
            
            // At five characters, as in "36.52", length is reset to 0. That makes the next block
            // remove and re-register the watcher, so it stays attached for later edits.
            if(length == 5){
                mTemperature.removeTextChangedListener(this);
                length =0;
            }
            

           // Also runs after the field is cleared in code, keeping the watcher registered for the
           // next entry.
           if (length == 0) {  
                mTemperature.removeTextChangedListener(this);
                mTemperature.addTextChangedListener(this);
                Log.d("zee","inside add text change");
                length =0;
            }
             
        }


    };
    
  
    }
