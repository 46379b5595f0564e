/*
 * Lets the user change or delete one stored weight entry that arrives through intent extras
 * (record id, date, weight text, user name, device id), shown in an editable weight field and a
 * date label. onCreate must run first, since it binds the views, the unit toggle and handler_new
 * that the click handlers use; the toggle keeps weight_flag in step, while weight_unit holds the
 * unit read from the database. clickeditWeight validates, range-checks and converts pounds to
 * kilograms, and updates the record only when the date is unchanged; removeWeight deletes it.
 * Save, delete, cancel and Back all leave through callHomeActivity, which opens the weight list
 * for the year and month in the date label.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
  * <p>This class is the activity class for Modifying Weight</>
  */
public class EditWeight extends BaseActivity {


    /**
     * TextView variable for date
     */
    TextView mdate;

    /**
     * ToggleButton variable for mweightToggle
     */
    ToggleButton mweightToggle;

    /**
     * TextView variable for unit of weight value
     */
    TextView weight_unit_type;

    /**
     * EditText variable for weight entry
     */
    EditText mweight;

    /**
     * Handlers for posting UI work
     */
    private Handler handler_new, handler_upd;

    /**
     * String variable for weight
     */
    private String weight;

    /**
     * String variable for date
     */
    private String date;

    /**
     * String variable for selected date
     */
    String selectedDate;

    /**
     * String variable for devid
     */
    String devid = "0";

    /**
     * Double variable for storing weight data
     */
    Double weight_backup = 0.0;

    /**
     * String variable for storing weight_backup data
     */
    String cweight_backup = null;

    /**
     * Int variable for themeid
     */
    int themeId_db = 0;

    /**
     * Double variable for weight data
     */
    Double dweight_backup = 0.0;

    /**
     * static int variable
     */
    static final int DATE_DIALOG_ID = 0;

    /**
     * Calendar variable for my calender
     */
    private Calendar myCalendar = Calendar.getInstance();

    /**
     * Bbt_Weight type object bbt_weight
     */
    private Bbt_Weight bbt_weight;

    /**
     * String variable for the selected weight value
     */
    String selectedWeight;

    /**
     * String object for user name
     */
    String username = null;

    /**
     * Int variable for weight unit type
     */
    int weight_unit = 0;

    /**
     * Int variable for weight flag
     */
    int weight_flag = 0;

    /**
     * Creating Database Handler Class object
     */
    DatabaseHandler db = new DatabaseHandler(this);


    /**
     * static int variable for check
     */
    private static int check = 0;

    /**
     * Filled from intent extras in onCreate; callHomeActivity overwrites tagmonth and tagyear with
     * the month and year cut from the date label.
     */
    String tagdate;
    String tagmonth;
    String tagyear;

    /**
     * Intent extra keys: onCreate reads the user, device, year, month, day, id, date and weight
     * extras, and callHomeActivity sends user, device, month, year and the list display flag.
     */
    private static final String TAG_UNAME = "uname";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_YY = "year";
    private static final String TAG_MM = "month";
    private static final String TAG_DD = "day_of_month";
    private static final String TAG_LIST_DISPLAY = "listdisplay";
    private static final String TAG_ID = "id";
    private static final String TAG_DATE = "date";
    private static final String TAG_WEIGHT_DATA = "weight";
    private static final String TAG = "EditWeight";

    /**
     * Record id as text, read again from the intent before an update or delete and parsed with
     * Integer.valueOf.
     */
    String weightId ;
    /**
     * Set to true at the start of each save and cleared when the entered weight is outside the
     * range for the chosen unit.
     */
    Boolean weight_range_check;

    /**
     * Calendar listener that sets the selected day, month and year
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based like Calendar.MONTH, so the picker values
                    // pass straight into myCalendar.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The label must keep the yyyy-MM-dd form, because callHomeActivity cuts year
                    // and month at fixed positions and clickeditWeight compares the label with
                    // selectedDate as text.
                    String myFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                    String tmpDate = sdf.format(myCalendar.getTime());
                    mdate.setText(tmpDate);
                }
            };

    /**
     * Builds the date picker when asked for DATE_DIALOG_ID, starting on today's date rather than
     * the entry's date; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // preparing variables for getting current day, month, and year
        int mYear;
        int mMonth;
        int mDay;
        Calendar tmpCalendar = Calendar.getInstance();
        mYear = tmpCalendar.get(Calendar.YEAR);
        mMonth = tmpCalendar.get(Calendar.MONTH);
        mDay = tmpCalendar.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    // On Resume Method
    @Override
    public void onResume() {
        super.onResume();
        // finish() does not return, so the lock check below still runs after a logout finish.
        if(Utils.isThreeWeeksLogout(this)){
            EditWeight.this.finish();
        }
        int lockStatus = db.getLock();
        int homeStatus = db.getHomeFlag();
        // Sends the user to HomePage only when the lock flag, the home flag and the static check
        // field all equal 1.
        if ((lockStatus == 1) && (homeStatus==1) && (1 == EditWeight.check)) {
            Intent i = new Intent(getApplicationContext(), HomePage.class);
            startActivity(i);
            finish();
        }
    }

    //called on creation of UI
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in onResume, finishing here does not stop the setup below.
        if(Utils.isThreeWeeksLogout(this)){
            EditWeight.this.finish();
        }
        //set the layout of the page
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_weight);
        try {
            // If the read fails, themeId_db stays 0 and the pink styling is used.
            themeId_db = db.getTheme();
        } catch (Exception e) {
            Log.d("EditWeight onCreate","SQLite Database getTheme function Failed");
        }
        ThemeData td=new ThemeData();
        Button buttonHome = (Button) findViewById(R.id.button5);
        Button buttonLogout = (Button) findViewById(R.id.button6);
        Button buttonHelp = (Button) findViewById(R.id.button7);
        ToggleButton WeightUnit = (ToggleButton) findViewById(R.id.edit_weight_toggle);
        LinearLayout header = (LinearLayout) findViewById(R.id.edit_wt_header);
        // 0 selects pink, 1 selects blue, and any other value selects yellow, for the three
        // buttons, the unit toggle and the header.
        if(themeId_db==0) {
            buttonHome.setBackgroundResource(R.drawable.custom_button_title);
            buttonLogout.setBackgroundResource(R.drawable.custom_button_title);
            buttonHelp.setBackgroundResource(R.drawable.custom_button_title);
            WeightUnit.setBackgroundResource(R.drawable.custom_button_title);
            header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        } else if(themeId_db==1) {
            buttonHome.setBackgroundResource(R.drawable.custom_button_title_blue);
            buttonLogout.setBackgroundResource(R.drawable.custom_button_title_blue);
            buttonHelp.setBackgroundResource(R.drawable.custom_button_title_blue);
            WeightUnit.setBackgroundResource(R.drawable.custom_button_title_blue);
            header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        } else {
            buttonHome.setBackgroundResource(R.drawable.custom_button_title_yellow);
            buttonLogout.setBackgroundResource(R.drawable.custom_button_title_yellow);
            buttonHelp.setBackgroundResource(R.drawable.custom_button_title_yellow);
            WeightUnit.setBackgroundResource(R.drawable.custom_button_title_yellow);
            header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }
        mweight = (EditText) findViewById(R.id.modify_weight_entry);
        mdate = (TextView) findViewById(R.id.inp_weight_date);

        //get the extras from the intent
        Intent in = getIntent();
        devid = in.getStringExtra(TAG_DEVID);
        username = in.getStringExtra(TAG_UNAME);
        tagyear = in.getStringExtra(TAG_YY);
        tagmonth = in.getStringExtra(TAG_MM);
        tagdate = in.getStringExtra(TAG_DD);

        handler_new = new Handler();

        cweight_backup = mweight.getText().toString();
        weightId = in.getStringExtra(TAG_ID);
        selectedDate = in.getStringExtra(TAG_DATE);
        selectedWeight = in.getStringExtra(TAG_WEIGHT_DATA);

        // The original weight text; clickeditWeight compares the edited text with it character by
        // character.
        mweight.setText(selectedWeight);
        /**
         * setting the selected date
         */
        mdate.setText(selectedDate);

        weight_unit_type = (TextView) findViewById(R.id.weight_unit);
        /**
         * getting weight unit type from database
         */
        try {
            // A stored unit of 0 leaves the toggle off (kilograms, weight_flag 0), and any other
            // value turns it on (pounds, weight_flag 1), so an untouched toggle matches
            // weight_unit.
            weight_unit = db.getWeightUnitType(0);
            mweightToggle = (ToggleButton) findViewById(R.id.edit_weight_toggle);
            if(weight_unit == 0)
            {
                mweightToggle.setChecked(false);
                weight_flag = 0;
            }
            else
            {
                mweightToggle.setChecked(true);
                weight_flag = 1;
            }

        }
        catch (Exception e) {
            Log.d("EditWeight onCreate","SQLite Database getTheme function Failed");
        }

        // Keeps weight_flag equal to the toggle state so clickeditWeight can tell whether the unit
        // was switched.
        mweightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    weight_flag=1;
                }
                else
                {
                    weight_flag=0;
                }
            }
        });
        // date starts as the original date and is read again from the label on each save.
        date = selectedDate;
        /**
         * To hide the soft keyboard on editor action
         */
        mweight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Every editor action hides the keyboard and returns true, consuming the action so
                // no default handling follows.
                hideSoftKeyboard(textView);
                return true;
            }
        });
    }

    /**
     * Uses the view's window token, so any view attached to the window works.
     */
    public static void hideSoftKeyboard(final View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets weight_flag from the toggle state, as the change listener does.
     */
    public void onToggleWeightClicked(View view) {
        // Is the toggle on?
        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            weight_flag=1;

        } else {
            weight_flag=0;
        }
    }

    /**
     * Runs the save. An empty field gives a toast. Unchanged weight text, date and unit give a
     * toast and return to the list. Otherwise the number is parsed, range-checked, formatted and
     * saved.
     */
    public void clickeditWeight(View view){

        mweight = (EditText) findViewById(R.id.modify_weight_entry);
        weight = mweight.getText().toString();
        date = mdate.getText().toString();
        weight_range_check=true;

        // getText never yields null, so in practice this catches empty weight or date text.
        if((((weight==null)||(weight.isEmpty()))||((date==null)||(date.isEmpty()))))
        {
            /**
             * showing empty field entry.
             */
            Toast.makeText(EditWeight.this, getString(R.string.toast_Bbt_EditWeight_1), Toast.LENGTH_LONG).show();
        }

        else {

            //detects any modification in the values
            if((weight.compareTo(selectedWeight) == 0)  && (date.compareTo(selectedDate)==0) && (weight_unit==weight_flag))
            {
                //displaying the message when there is no modification in the values
                Toast.makeText(EditWeight.this, getString(R.string.toast_Bbt_EditWeight_2), Toast.LENGTH_LONG).show();
                // The list is reopened even when nothing changed.
                callHomeActivity();
                EditWeight.this.finish();
            } else {

                // This point is reached when the weight text, the date or the unit differs. The
                // comparison is on text, so "50.0" against "50" counts as a change. Text that is not
                // a number is refused with a toast.
                Double dweight;
                try {
                    // Double.valueOf also accepts forms such as "1e2", which becomes 100.0.
                    dweight = Double.valueOf(weight);
                } catch (NumberFormatException e) {
                    Toast.makeText(EditWeight.this, getString(R.string.toast_Bbt_EditWeight_1), Toast.LENGTH_LONG).show();
                    return;
                }
                DecimalFormat df = null;

                /**
                 * Weight range validation.
                 */
                if(weight_flag==0) {
                    // With US symbols the output always uses a dot, so Double.valueOf can read it
                    // back whatever the device locale; at most two decimals are kept, so 60.456
                    // becomes "60.46".
                    df = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
                    // Kilogram entries must lie between 0 and 999 inclusive.
                    if((dweight<0)||(dweight>999)) {
                        weight_range_check=false;
                    }

                    df.format(dweight);

                } else {
                    df = new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US));
                    // 2202.39 is about 999 × 2.2046 (2202.3954), so the pound limit matches the
                    // kilogram limit after conversion.
                    if((dweight<0)||(dweight>2202.39)) {
                        weight_range_check=false;
                    }
                    df.format(dweight);
                    // weight is stored in kg
                    dweight = dweight/2.2046;
                }
                // Formats the kilogram value: 150 entered in pounds gives 150 / 2.2046 = 68.0396…,
                // stored as "68.04".
                String formattedWeight = df.format(dweight);
                if (!weight_range_check) {
                    // The range dialog is posted to the handler. The entry field is cleared,
                    // nothing is saved and the activity stays open.
                    handler_new.post(new Runnable() {
                        @Override
                        public void run() {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EditWeight.this);
                            builder.setTitle(getString(R.string.store_weight));
                            // weight_flag is read when the runnable runs and picks the kilogram or
                            // the pound range message.
                            if(weight_flag==0)
                            {
                                builder.setMessage(getString(R.string.weight_range_kg));
                            }
                            else
                            {
                                builder.setMessage(getString(R.string.weight_range_lbs));
                            }
                            builder.setNeutralButton(getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        }
                    });
                    mweight.setText("");
                } else {
                    // Only same-date edits are saved. A changed date shows a toast, puts the
                    // original date back in the label and saves nothing.
                    if (date.compareTo(selectedDate) == 0) {
                        Intent i = getIntent();
                        weightId = i.getStringExtra(TAG_ID);
                        try {
                            // Rebuilds the record from the intent id, the formatted kilogram
                            // weight and the date. Only SQLException is caught, and after logging
                            // the list opens as it does on success.
                            db.updateBbtWeight(new Bbt_Weight(Integer.valueOf(weightId), Double.valueOf(formattedWeight), date));
                        } catch (SQLException e) {
                            Log.d("EditWeight", "updateBbtWeight db function failed");
                        }
                        // switch to the list view for weight
                        callHomeActivity();
                        EditWeight.this.finish();
                    } else {
                        Toast.makeText(EditWeight.this, getString(R.string.toast_Bbt_EditWeight_3), Toast.LENGTH_LONG).show();
                        mdate.setText(selectedDate);
                    }

                }
            }
        }
    }

    /**
     * To remove selected weight entry.
     */
    public void removeWeight(View view) {
        // Deletes the entry whose id came in the intent, then returns to the list.
        Intent i = getIntent();
        weightId = i.getStringExtra(TAG_ID);

        try {
            // When the lookup for selectedDate returns a record with a different date, a date-only
            // record is added before the delete. Any exception here, a null result included, is
            // logged and navigation still follows.
            if(!(db.getSingleBbtWeight_d(selectedDate).getDate().equals(selectedDate))) {
                db.addBbtWeight_d(new Bbt_Weight(selectedDate));
            }
            db.deleteBbtWeight(new Bbt_Weight(Integer.valueOf(weightId)));
        } catch (Exception e) {
            Log.e("removeWeight","SQLite Database Failed");
        }

        /**
         * switching view to weight list page.
         */
        callHomeActivity();
        EditWeight.this.finish();
    }


    //cancel the edit and go to the listing of weight
    public void clickbuttonCancelWeight(View view){

        // Discards the edits and returns to the list.
        callHomeActivity();
        EditWeight.this.finish();
    }

    /**
     * Reads the current date label, not the intent date, so the list opens on that month. In
     * yyyy-MM-dd, characters 0–3 are the year and 5–6 are the two-digit month; shorter text throws
     * StringIndexOutOfBoundsException.
     */
    public void callHomeActivity(){
        Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
        i.putExtra(TAG_UNAME, username);
        i.putExtra(TAG_DEVID, devid);
        // Looked up again instead of relying on the mdate field.
        mdate = (TextView) findViewById(R.id.inp_weight_date);
        String datep = mdate.getText().toString();
        tagmonth = datep.substring(5,7);
        tagyear = datep.substring(0,4);
        i.putExtra(TAG_MM, tagmonth);
        i.putExtra(TAG_YY, tagyear);
        i.putExtra(TAG_LIST_DISPLAY, "listdisplay");
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the list and finishes, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callHomeActivity();
            EditWeight.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
