/*
 * Lets the user choose which events belong to one calendar day and returns that choice to the
 * caller. There are eleven fixed event checkboxes and three custom ones whose names the user types
 * in. onCreate themes the screen, reads the day and a comma-separated event string from the
 * launching intent, and loads the custom names from the database. It then ticks the matching boxes
 * through onCreateSetEventCheckbox, which needs ch[] and map filled first. The click and edit
 * listeners update the per-event boolean flags and eventupdateflag. Done reads those flags to
 * build the comma-joined string, may save the custom names, writes the string to SharedPreferences
 * and finishes with RESULT_OK.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BbtCalendarDailyEvents extends BaseActivity {

    /**
     * Intent extra key for the incoming comma-separated list of the day's events, read into
     * evt_string.
     */
    private static final String                        TAG_EVENTS_STRING   = "events";
    /**
     * Intent extra key for the day string, read in onCreate and also put on the result intent.
     */
    private static final String                        TAG_DATE = "date";
    private static String                              TAG_UNAME            = "uname";
    String                                  username                          = null;
    /**
     * Used both as the SharedPreferences file name and, through TAG_CHECKEDITEMS_EVENTS, as the
     * key under which Done stores the joined selection.
     */
    private static final String                        TAG_CHECKEDITEMSPREF_EVENTS = "events_selected";
    private Handler                                    mHandlerUpdate;
    private Handler                                    mHandlerNew;
    String                                              gettext;
    String                                              devid   = "0";
    private static final String                        TAG_DEVID  = "deviceid";
    Double                                             dtemp_backup   = 0.0;
    String                                             ctemp_backup;

    private Button                                     mdone;

    /**
     * Done builds the joined selection here; nothing clears it, and Done runs once per activity
     * because it ends with finish().
     */
    StringBuffer checkeditems = new StringBuffer();

    private CheckBox                                         ch1;
    private static final String                        TAG_CHECKEDITEMS_EVENTS = "events_selected";
    /**
     * Static, so every instance shares it; onCreate resets it to false. It turns true once an
     * entry has been written, so each later entry gets a leading comma; at the end of Done, false
     * means nothing was selected.
     */
    private static boolean                             comma_append;
    /**
     * One flag per fixed event, in the same order as mevtdata and ch[0..10]. Checkbox clicks and
     * the prefill from the intent string set them, and Done reads them.
     */
    private boolean                                     eventexercise         = false;
    private boolean                                     eventshopping         = false;
    private boolean                                     eventbeautyclinic     = false;
    private boolean                                     eventsex              = false;
    private boolean                                     eventhospital         = false;
    private boolean                                     eventlesson           = false;
    private boolean                                     eventmovie             = false;
    private boolean                                     eventbirthday         = false;
    private boolean                                     eventeatingout         = false;
    private boolean                                     eventparty             = false;
    private boolean                                     eventbusinesstrip      = false;

    /**
     * Custom event flags for ch[11..13]. A click sets one only if its name field is non-empty; the
     * prefill and the editor-action listeners also set them.
     */
    private boolean                                       eventchkcustom1      = false;

    private boolean                                       eventchkcustom2      = false;

    private boolean                                       eventchkcustom3      = false;

    /**
     * Any key, touch or editor action on a custom name field sets this. Done writes the custom
     * names to the database only while it is true.
     */
    private boolean eventupdateflag = false;

    SharedPreferences                                  pref;
    SharedPreferences.Editor                           editor;

    private Button                                     selectedDayMonthYearButton;

    private static final String                        tag        = "BbtCalendarDailyEventsActivity";
    private static final String TAG = "BbtCalendarDailyEvents";

    /**
     * Created when the field initialises, with this activity as its context; used for the theme
     * and custom-event queries.
     */
    DatabaseHandler                                    db                    = new DatabaseHandler(this);

    EditText                                           evtcustom1;
    EditText                                           evtcustom2;
    EditText                                           evtcustom3;
    EditText											mdate;
    EditText											mtemperature;

    /**
     * Picks the colour scheme in onCreate: 0 is pink, 1 is blue, and any other value is yellow. It
     * stays 0 if the database read fails.
     */
    int                                                 themeId_db            = 0;

    ThemeData                                          td                    = new ThemeData();

    String selectedDate, temperatureId, selectedTemp;
    /**
     * The day from the intent, rewritten in onCreate to zero-padded year-month-day form. It is the
     * database key for custom names and is returned to the caller.
     */
    private String date_month_year;

    String              evtcustomString1 = "";

    String evtcustomString2 = "";

    String evtcustomString3 = "";

    /**
     * Comma-separated event names from the intent, matched against mevtdata and the custom names
     * in onCreateSetEventCheckbox.
     */
    String       evt_string;

    /**
     * Fixed event names whose indices match ch[0..10] and the cases of the prefill switch. Done
     * writes resource strings instead, so an incoming entry matches here only when its text equals
     * one of these names.
     */
    String[] mevtdata = {
            "Exercise","Shopping","Beauty clinic",
            "Sex","Hospital","Lesson","Movie",
            "Birthday","Eating out","Party","Business trip"
    };

    /**
     * Fourteen slots: 0 to 10 hold the fixed events in mevtdata order, and 11 to 13 hold the
     * custom checkboxes.
     */
    CheckBox[] ch=new CheckBox[mevtdata.length+3];


    /**
     * Row from the database: index 0 is the date field and indices 1 to 3 are the custom names,
     * which the prefill compares by position.
     */
    String[] map;




    /**
     * Closes without setResult, so the caller gets RESULT_CANCELED and the stored preferences stay
     * as they were.
     */
    public void clickbuttoneventscancel(View v) {
        finish();
    }

    /**
     * Builds the selection in a fixed order: fixed events, then custom names. It saves edited
     * custom names when needed, stores the string and returns to BbtCalendarDaily. For example,
     * exercise, party and custom 1 named Yoga give the exercise text, a comma, the party text, a
     * comma, then Yoga.
     */
    public void clickbuttoneventsdone(View v) {
        // Exercise is written first, so it needs no comma. This block runs only while nothing has
        // been appended yet.
        if (comma_append == false) {
            if (eventexercise == true) {
                gettext = getString(R.string.eventexercise);
                checkeditems.append(gettext);
                comma_append = true;
            }

        }
        // Each later event follows the same pattern: add a comma if something was already written,
        // otherwise mark that the first entry is now present.
        if (eventshopping == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventshopping);
            checkeditems.append(gettext);
        }
        if (eventbeautyclinic == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventbeautyclinic);
            checkeditems.append(gettext);
        }
        if (eventsex == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventsex);
            checkeditems.append(gettext);
        }
        if (eventhospital == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventhospital);
            checkeditems.append(gettext);
        }
        if (eventlesson == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventlesson);
            checkeditems.append(gettext);
        }
        if (eventmovie == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventmovie);
            checkeditems.append(gettext);
        }
        if (eventbirthday == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventbirthday);
            checkeditems.append(gettext);
        }
        if (eventeatingout == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventeatingout);
            checkeditems.append(gettext);
        }
        if (eventparty == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventparty);
            checkeditems.append(gettext);
        }
        if (eventbusinesstrip == true) {
            if (comma_append == true)
                checkeditems.append(",");
            else
                comma_append = true;
            gettext = getString(R.string.eventbusinesstrip);
            checkeditems.append(gettext);
        }





        // The custom name is read from its field at Done time, so edits made after ticking the box
        // count. A flagged box with an empty name adds nothing.
        if (eventchkcustom1 == true) {
            evtcustomString1 = evtcustom1.getText().toString();
            if (!evtcustomString1.isEmpty()) {
                if (comma_append == true)
                    checkeditems.append(",");
                else
                    comma_append = true;
                gettext = evtcustomString1;
                checkeditems.append(gettext);

            }
        }

        if (eventchkcustom2 == true) {
            evtcustomString2 = evtcustom2.getText().toString();
            if (!evtcustomString2.isEmpty()) {
                if (comma_append == true)
                    checkeditems.append(",");
                else
                    comma_append = true;
                gettext = evtcustomString2;
                checkeditems.append(gettext);

            }
        }
        if (eventchkcustom3 == true) {
            evtcustomString3 = evtcustom3.getText().toString();
            if (!evtcustomString3.isEmpty()) {
                if (comma_append == true)
                    checkeditems.append(",");
                else
                    comma_append = true;

                gettext = evtcustomString3;
                checkeditems.append(gettext);

            }
        }

        // Saving the custom names is considered only when at least one custom box is flagged. All
        // three fields are re-read so the whole row is written at once.
        if (eventchkcustom1 == true || eventchkcustom2 == true
                || eventchkcustom3 == true) {


            evtcustomString1 = evtcustom1.getText().toString();
            evtcustomString2 = evtcustom2.getText().toString();
            evtcustomString3 = evtcustom3.getText().toString();


            // Writes only if a field was touched or typed in and at least one name is non-empty.
            // Three empty names are never written.
            if (eventupdateflag == true && (!evtcustomString1.isEmpty() || !evtcustomString2.isEmpty()
                    || !evtcustomString3.isEmpty())) {
                try {
                    int rowcount = db.getCustomEventDataRowCount(date_month_year);
                    // With no stored row for this day a row is inserted; otherwise the existing
                    // row is updated.
                    if (rowcount == 0) {
                        db.addCustomEventsData(date_month_year, evtcustomString1, evtcustomString2,
                                evtcustomString3);
                    }else {
                        db.updateCustomEventsData(date_month_year,evtcustomString1,evtcustomString2
                                ,evtcustomString3);
                    }
                } catch (SQLException e) {
                    // A database error is only logged; the selection is still stored and returned
                    // below.
                    Log.d("BbtCalendarDailyEvents",
                            "getCustomEventDataRowCount, addCustomEventsData and  updateCustomEventsData db function failed");
                }
            } else {


                // Clears the edit marker when nothing qualifies for saving.
                eventupdateflag = false;
            }
        }
        // With nothing selected, the calselection resource string is stored as a placeholder
        // instead of an empty string.
        if (comma_append == false) {
            gettext = getString(R.string.calselection);
            checkeditems.append(gettext);
        }

        Intent i = new Intent(getApplicationContext(), BbtCalendarDaily.class);


        // commit() writes synchronously, so the string is in storage before the caller resumes.
        pref = getSharedPreferences(TAG_CHECKEDITEMSPREF_EVENTS, 0);
        editor = pref.edit();
        editor.putString(TAG_CHECKEDITEMS_EVENTS, checkeditems.toString());
        editor.commit();

        // RESULT_OK tells the caller to read the new selection; the intent also carries the day
        // under TAG_DATE.
        setResult(RESULT_OK, i);
        i.putExtra(TAG_DATE, date_month_year);
        finish();

    }

    /**
     * Back closes the screen the same way as Cancel, with no result set, and still passes the
     * event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps each flag in step with its checkbox. Custom boxes also check that a name has been
     * entered.
     */
    public void onEventCheckboxClicked(View v){
        boolean checked = ((CheckBox) v).isChecked();

        // Check which event check box was clicked
        switch (v.getId()) {
            case R.id.eventexercise:
                if (checked)
                    eventexercise = true;
                else
                    eventexercise = false;

                break;

            case R.id.eventshopping:
                if (checked)
                    eventshopping = true;
                else
                    eventshopping = false;

                break;

            case R.id.eventbeautyclinic:
                if (checked)
                    eventbeautyclinic = true;
                else
                    eventbeautyclinic = false;

                break;
            case R.id.eventsex:
                if (checked)
                    eventsex = true;
                else
                    eventsex = false;

                break;
            case R.id.eventhospital:
                if (checked)
                    eventhospital = true;
                else
                    eventhospital = false;

                break;
            case R.id.eventlesson:
                if (checked)
                    eventlesson = true;
                else
                    eventlesson = false;

                break;
            case R.id.eventmovie:
                if (checked)
                    eventmovie = true;
                else
                    eventmovie = false;

                break;
            case R.id.eventbirthday:
                if (checked)
                    eventbirthday = true;
                else
                    eventbirthday = false;

                break;
            case R.id.eventeatingout:
                if (checked)
                    eventeatingout = true;
                else
                    eventeatingout = false;

                break;
            case R.id.eventparty:
                if (checked)
                    eventparty = true;
                else
                    eventparty = false;

                break;
            case R.id.eventbusinesstrip:
                if (checked)
                    eventbusinesstrip = true;
                else
                    eventbusinesstrip = false;
                break;


            // A custom box stays ticked only if its name field has text. Otherwise a toast is
            // shown and both the box and the flag are cleared.
            case R.id.eventchkcustom1:
                if (checked) {
                    eventchkcustom1 = true;
                    evtcustomString1 = evtcustom1.getText().toString();
                    if (evtcustomString1 != "0" && !evtcustomString1.isEmpty()) {
                    } else {
                        // A custom event can only be selected once it has a name
                        Toast.makeText(getBaseContext(), getString(R.string.toast_Bbt_Events_4),
                                Toast.LENGTH_SHORT).show();
                        // Index 11 is the first custom checkbox in ch.
                        ch[11].setChecked(false);

                        eventchkcustom1 = false;
                    }
                } else
                    eventchkcustom1 = false;

                break;


            case R.id.eventchkcustom2:
                if (checked) {
                    eventchkcustom2 = true;
                    evtcustomString2 = evtcustom2.getText().toString();

                    if (evtcustomString2 != "0" && !evtcustomString2.isEmpty()) {
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.toast_Bbt_Events_4),
                                Toast.LENGTH_SHORT).show();
                        // Index 12 is the second custom checkbox.
                        ch[12].setChecked(false);
                        eventchkcustom2 = false;
                    }
                } else
                    eventchkcustom2 = false;

                break;

            case R.id.eventchkcustom3:
                if (checked) {
                    eventchkcustom3 = true;
                    evtcustomString3 = evtcustom3.getText().toString();
                    if (evtcustomString3 != "0" && !evtcustomString3.isEmpty()) {
                    } else {
                        Toast.makeText(getBaseContext(), getString(R.string.toast_Bbt_Events_4),
                                Toast.LENGTH_SHORT).show();
                        // Index 13 is the third custom checkbox.
                        ch[13].setChecked(false);
                        eventchkcustom3 = false;
                    }
                } else
                    eventchkcustom3 = false;

                break;

            default:
                break;
        }


    }

    /**
     * Ticks the boxes and sets the flags for every entry in evt_string. It relies on ch[] and map
     * having been filled in onCreate.
     */
    public void onCreateSetEventCheckbox(){

        // A string equal to "Selection" means no events, and no box is ticked.
        if (evt_string.compareTo("Selection") != 0) {
            // For example, "Shopping,Yoga" splits into two entries that are matched one by one.
            String evt_arr[] = evt_string.split(",");
            int count = evt_arr.length;
            // Index of the last matched event; kept when an entry matches nothing
            int found = -1;

            for (int i = 0; i < count; i++) {
                int j;
                for (j = 0; j < mevtdata.length; j++) {
                    if (evt_arr[i].compareTo(mevtdata[j]) == 0) {
                        found = j;
                        break;
                    }
                }
                // Not a predefined event: look among the custom event names
                if (j == mevtdata.length) {
                    // Custom names start at map[1], because map[0] is the date. j continues from
                    // 11 so that found lines up with ch[11..13]. For example, "Yoga" stored in
                    // map[2] fails all eleven fixed names, fails map[1] at j 11, then matches at j
                    // 12, which ticks the second custom box.
                    int k = 1;

                    for (j = mevtdata.length; j < (mevtdata.length + 3); j++) {

                        if (evt_arr[i].compareTo(map[k++]) == 0) {
                            found = j;
                            break;
                        }

                    }

                }

                // Sets the flag and ticks the box for the matched index. While found is still -1,
                // the default case does nothing.
                switch (found) {
                    case 0:
                        eventexercise = true;

                        ch[found].setChecked(true);
                        break;
                    case 1:
                        eventshopping = true;

                        ch[found].setChecked(true);
                        break;
                    case 2:
                        eventbeautyclinic = true;

                        ch[found].setChecked(true);
                        break;
                    case 3:
                        eventsex = true;

                        ch[found].setChecked(true);
                        break;
                    case 4:
                        eventhospital = true;

                        ch[found].setChecked(true);
                        break;
                    case 5:
                        eventlesson = true;

                        ch[found].setChecked(true);
                        break;
                    case 6:
                        eventmovie = true;

                        ch[found].setChecked(true);
                        break;

                    case 7:
                        eventbirthday = true;

                        ch[found].setChecked(true);
                        break;
                    case 8:
                        eventeatingout = true;

                        ch[found].setChecked(true);
                        break;
                    case 9:
                        eventparty = true;

                        ch[found].setChecked(true);
                        break;

                    case 10:
                        eventbusinesstrip = true;

                        ch[found].setChecked(true);
                        break;

                    case 11:
                        eventchkcustom1 = true;

                        ch[found].setChecked(true);
                        break;

                    case 12:
                        eventchkcustom2 = true;
                        ch[found].setChecked(true);
                        break;

                    case 13:
                        eventchkcustom3 = true;

                        ch[found].setChecked(true);
                        break;

                    default:
                        break;
                }

            }
        }
    }

    /**
     * Sets up the screen, applies the theme, reads the intent, connects the custom-name listeners,
     * loads the custom names for the day, and finally prefills the checkboxes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* To logout app after 3 weeks */
        if (Utils.isThreeWeeksLogout(this)) {
            finish();
        }
        Log.d("zee", "Oncreate-----events");
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbt_calendar_events);

        // getDefault Theme from DB
        try {
            // On failure the error is only logged, and themeId_db keeps 0, which gives the pink
            // theme.
            themeId_db = db.getTheme();
        } catch (SQLException e) {
            Log.e("BbtCalendarDailyEvents", "getTheme db function failed");
        }

        Button buttonEventsCancel = (Button) findViewById(R.id.cancel);
        Button buttonEventsDone = (Button) findViewById(R.id.done);

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.event_header);
        RelativeLayout rl_time = (RelativeLayout) findViewById(R.id.event_list_header);

        // Theme 0 is pink, 1 is blue, and every other id falls through to yellow; each colour
        // comes from ThemeData.
        if (themeId_db == 0) {
            buttonEventsCancel.setBackgroundResource(R.drawable.custom_button_title);
            buttonEventsDone.setBackgroundResource(R.drawable.custom_button_title);
            rl_title.setBackgroundResource(R.drawable.title_gradiant);
            rl_time.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        } else if (themeId_db == 1) {
            buttonEventsCancel.setBackgroundResource(R.drawable.custom_button_title_blue);
            buttonEventsDone.setBackgroundResource(R.drawable.custom_button_title_blue);
            rl_title.setBackgroundResource(R.drawable.title_gradiant_blue);
            rl_time.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        } else {
            buttonEventsCancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
            buttonEventsDone.setBackgroundResource(R.drawable.custom_button_title_yellow);
            rl_title.setBackgroundResource(R.drawable.title_gradiant_yellow);
            rl_time.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }

        Intent i = getIntent();

        // The day extra is split below without a null check, so the launching intent must carry
        // it.
        date_month_year = i.getStringExtra(TAG_DATE);
        evt_string = i.getStringExtra(TAG_EVENTS_STRING);

        // Resets the static separator flag, which could still be set from an earlier instance, and
        // clears the edit marker.
        comma_append = false;
        eventupdateflag=false;

        // Expects at least three dash-separated integers in year, month, day order;
        // Integer.valueOf throws NumberFormatException on anything else.
        String[] mysplittedString = date_month_year.split("-");
        int yearFromStringArray = Integer.valueOf(mysplittedString[0]);
        int monthFromStringArray = Integer.valueOf(mysplittedString[1]);
        int dayFromStringArray = Integer.valueOf(mysplittedString[2]);


        // The order here must match mevtdata, since the prefill and the click handlers index ch by
        // that order.
        ch[0]=(CheckBox)findViewById(R.id.eventexercise);
        ch[1]=(CheckBox)findViewById(R.id.eventshopping);
        ch[2]=(CheckBox)findViewById(R.id.eventbeautyclinic);
        ch[3]=(CheckBox)findViewById(R.id.eventsex);
        ch[4]=(CheckBox)findViewById(R.id.eventhospital);
        ch[5]=(CheckBox)findViewById(R.id.eventlesson);
        ch[6]=(CheckBox)findViewById(R.id.eventmovie);
        ch[7]=(CheckBox)findViewById(R.id.eventbirthday);
        ch[8]=(CheckBox)findViewById(R.id.eventeatingout);
        ch[9]=(CheckBox)findViewById(R.id.eventparty);
        ch[10]=(CheckBox)findViewById(R.id.eventbusinesstrip);

        ch[11]=(CheckBox)findViewById(R.id.eventchkcustom1);
        ch[12]=(CheckBox)findViewById(R.id.eventchkcustom2);
        ch[13]=(CheckBox)findViewById(R.id.eventchkcustom3);

        evtcustom1=(EditText)findViewById(R.id.eventcustom1);
        evtcustom2=(EditText)findViewById(R.id.eventcustom2);
        evtcustom3=(EditText)findViewById(R.id.eventcustom3);

        mdone=(Button)findViewById(R.id.done);




        // Editor actions on a custom name field mark it edited so that Done may save it.
        evtcustom1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {


                // Next or Done on the keyboard also flags custom event 1 as selected and makes the
                // next field focusable. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_NEXT  ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    eventchkcustom1 = true;

                    eventupdateflag=true;
                    evtcustom2.setFocusable(true);


                    return true;
                }
                else {
                    // Any other action still counts as an edit. Returning false leaves the action
                    // to the default handling.
                    eventupdateflag=true;
                    return false;
                }
            }
        });


        evtcustom2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {


                // Same as the first field, for custom event 2, making the third field focusable.
                if (actionId == EditorInfo.IME_ACTION_NEXT  ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    eventchkcustom2 = true;

                    eventupdateflag=true;
                    evtcustom3.setFocusable(true);


                    return true;
                }
                else {
                    eventupdateflag=true;
                    return false;
                }
            }
        });

        evtcustom3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {


                // Same for custom event 3, making the Done button focusable.
                if (actionId == EditorInfo.IME_ACTION_NEXT  ||  actionId == EditorInfo.IME_ACTION_DONE) {
                    eventchkcustom3 = true;

                    eventupdateflag=true;
                    mdone.setFocusable(true);


                    return true;
                }
                else {
                    eventupdateflag=true;
                    return false;
                }
            }
        });

        // Any key event counts as an edit. Returning false lets the key still reach the field.
        evtcustom1.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                eventupdateflag = true;
                return false;
            }
        });

        evtcustom2.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                eventupdateflag = true;
                return false;
            }
        });

        evtcustom3.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                eventupdateflag = true;
                return false;
            }
        });





        // A touch on the field marks it edited. Returning false keeps the normal focus and cursor
        // handling.
        evtcustom1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if(v == evtcustom1){
                    eventupdateflag=true;


                }


                return false;
            }
        });



        evtcustom2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if(v == evtcustom2){
                    eventupdateflag=true;


                }


                return false;
            }
        });

        evtcustom3.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if(v == evtcustom3){
                    eventupdateflag=true;


                }


                return false;
            }
        });





        // Rebuilds the day with zero padding, for example month 3 and day 5 become "03" and "05",
        // so it matches the database key format.
        date_month_year = String.format("%4d-%02d-%02d", yearFromStringArray,
                monthFromStringArray, dayFromStringArray);


        try {
            // On failure only a log line is written, and map keeps whatever it held before.
            map = db.getSingleCustomEventData(date_month_year);
        } catch (SQLException e) {
            Log.d("BbtCalendarDailyEvents",
                    "getSingleCustomEventData db function failed");
        }

        String dbdate=map[0];
        String cevtString1=map[1];
        String cevtString2=map[2];
        String cevtString3=map[3];

        // A date field of "0" in the result makes the code fall back to
        // getSingleMaxCustomEventData for the names.
        if (dbdate == "0") {
            try {
                map = db.getSingleMaxCustomEventData(date_month_year);
            } catch (SQLException e) {
                Log.d("BbtCalendarDailyEvents",
                        "getSingleMaxCustomEventData db function failed");
            }

            String maxdate=map[0];
            String cevtString_1=map[1];
            String cevtString_2=map[2];
            String cevtString_3=map[3];

            // If the fallback's date field is also "0", the three custom name fields are cleared.
            if (maxdate == "0") {
                evtcustom1.setText("");
                evtcustom2.setText("");
                evtcustom3.setText("");

            } else {

                // Fills the custom name fields from the fallback row, one index per field.
                if (!cevtString_1.isEmpty() || (map[1] != "0")) {
                    evtcustom1.setText(map[1]);


                }

                if (!map[2].isEmpty() || (map[2] != "0")) {
                    evtcustom2.setText(map[2]);


                }

                if (!map[3].isEmpty() || (map[3] != "0")) {
                    evtcustom3.setText(map[3]);


                }

            }
        } else {
            // Fills the custom name fields from the row stored for this day.
            if (!cevtString1.isEmpty() || (map[1] != "0")) {
                evtcustom1.setText(map[1]);


            }

            if (!map[2].isEmpty() || (map[2] != "0")) {
                evtcustom2.setText(map[2]);


            }

            if (!map[3].isEmpty() || (map[3] != "0")) {
                evtcustom3.setText(map[3]);


            }

        }


        //Event selection CheckBox
        onCreateSetEventCheckbox();

    }

}
