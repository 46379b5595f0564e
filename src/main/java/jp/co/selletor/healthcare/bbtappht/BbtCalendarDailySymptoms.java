/*
 * Lets the user tick symptoms for one day and turns the ticked set into a single comma-separated
 * text, which it stores in the "symptoms_selected" SharedPreferences file before returning
 * RESULT_OK. onSymptomCheckboxClicked receives a checkbox and copies its check state into one
 * boolean field per symptom. onCreate applies the theme and clears every flag.
 * onRestoreInstanceState re-runs the handler for each checkbox so the flags match the restored
 * boxes. Done builds the text from the flags in a fixed order and stores it; cancel closes the
 * screen without setting a result or touching the stored text.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Class: BbtCalendarDailySymptoms Class.
 */
public class BbtCalendarDailySymptoms extends BaseActivity {

    private static final String tag = "CalendarViewSymptomsActivity";
    String username = null;

    String devid = "0";

    String temperatureId;
    EditText mdate;
    EditText mtemperature;
    private Handler mHandlerUpdate;
    private Handler mHandlerNew;
    private Button selectedDayMonthYearButton;

    private static final String TAG = "BbtCalDailySymp";
    String ctemp_backup;
    Double dtemp_backup = 0.0d;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_DATE = "date";
    private static String TAG_UNAME = "uname";
    private static final String TAG_CHECKEDITEMS_SYMPTOMS = "symptoms_selected";
    private static final String TAG_CHECKEDITEMSPREF_SYMPTOMS = "symptoms_selected";
    String selectedDate;
    String selectedTemp;
    String gettext;
    /**
     * Cleared at the start of clickbuttonsymptomsdone, so each tap builds the summary text afresh.
     */
    StringBuffer checkeditems = new StringBuffer();

    /**
     * One flag per checkbox, true while that box is checked. They are written only by
     * onSymptomCheckboxClicked and cleared in onCreate, and clickbuttonsymptomsdone reads them to
     * build the stored text.
     */
    private boolean symptomheadache = false;
    private boolean symptombloating = false;

    private boolean symptomblesttenderness = false;
    private boolean symptomchalkmark = false;
    private boolean symptomabnormalbleeding = false;
    private boolean symptomvaginaldischarge = false;
    private boolean symptompuffiness = false;
    private boolean symptomfeelingcold = false;
    private boolean symptomanemia = false;
    private boolean symptomsleepness = false;
    private boolean symptomconstipation = false;
    private boolean symptomstiffness = false;
    private boolean symptompill = false;
    private boolean symptomsupplement = false;

    /**
     * Static, so it is shared by every instance of this activity. Inside clickbuttonsymptomsdone
     * it records whether any symptom text has been appended yet, which decides both whether a
     * comma goes before the next item and which suffix ends the text.
     */
    private static boolean comma_append;

    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * A stored theme of 0 selects pink, 1 selects blue, and any other value selects yellow. It
     * stays 0, and so pink, if getTheme throws SQLException.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();

    /**
     * Only finish() is called, with no setResult, so the caller receives the default
     * RESULT_CANCELED. The symptom text stored by an earlier Done is left as it was.
     */
    public void clickbuttonsymptomscancel(View v) {

        finish();

    }

    /**
     * Walks the flags in a fixed order, from headache down to supplement, and joins the matching
     * string resources with commas. Example: with only headache and anemia checked, the text is
     * the headache string, a comma, the anemia string, then "." With nothing checked, the text is
     * the calselection string and has no period.
     */
    public void clickbuttonsymptomsdone(View v) {
        checkeditems.setLength(0);
        comma_append = false;
        // Headache is checked first, so it never needs a leading comma. This relies on
        // comma_append having just been cleared above.
        if (symptomheadache) {
            gettext = getString(R.string.symptomheadache);
            checkeditems.append(gettext);
            comma_append = true;
        }
        // Every later symptom follows this pattern. A comma goes in only if some text came before;
        // otherwise the flag is set to show that text has now started. The order of these blocks
        // fixes the order of the items in the stored text.
        if (symptombloating) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptombloating);
            checkeditems.append(gettext);
        }

        if (symptomblesttenderness) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomblesttenderness);
            checkeditems.append(gettext);
        }
        if (symptomchalkmark) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomchalkmark);
            checkeditems.append(gettext);
        }
        if (symptomabnormalbleeding) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomabnormalbleeding);
            checkeditems.append(gettext);
        }
        if (symptomvaginaldischarge) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomvaginaldischarge);
            checkeditems.append(gettext);
        }
        if (symptompuffiness) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptompuffiness);
            checkeditems.append(gettext);
        }
        if (symptomfeelingcold) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomfeelingcold);
            checkeditems.append(gettext);

        }
        if (symptomanemia) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomanemia);
            checkeditems.append(gettext);
        }
        if (symptomsleepness) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomsleepness);
            checkeditems.append(gettext);
        }
        if (symptomconstipation) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomconstipation);
            checkeditems.append(gettext);
        }
        if (symptomstiffness) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomstiffness);
            checkeditems.append(gettext);
        }
        if (symptompill) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptompill);
            checkeditems.append(gettext);
        }
        if (symptomsupplement) {
            if (comma_append) {
                checkeditems.append(",");
            } else {
                comma_append = true;
            }
            gettext = getString(R.string.symptomsupplement);
            checkeditems.append(gettext);
        }

        // comma_append is still false here only when no box was checked. In that case the
        // placeholder text is stored instead of a symptom list.
        if (!comma_append) {
            gettext = getString(R.string.calselection);
            checkeditems.append(gettext);

        } else {
            checkeditems.append(".");
        }

        // The intent carries no extras, so the symptom text reaches the caller only through the
        // preferences written below.
        Intent sintent = new Intent(getApplicationContext(), BbtCalendarDaily.class);

        // Mode 0 is Context.MODE_PRIVATE. The file name and the key are the same string, and a
        // reader must use both to find the text.
        pref = getSharedPreferences("symptoms_selected" ,0);
        editor = pref.edit();

        editor.putString(TAG_CHECKEDITEMS_SYMPTOMS, checkeditems.toString());
        // commit() writes synchronously, so the new value is saved before the screen closes and
        // the caller reads it.
        editor.commit();
        // The result must be set before finish(), or the caller does not receive RESULT_OK.
        setResult(RESULT_OK, sintent);
        finish();

    }

    /**
     * Reads the checkbox's current state and stores it in the flag that matches the view id. An id
     * not listed here falls to default and changes nothing. The break inside each checked branch
     * leaves the switch early, which has the same effect as the outer break. The view must be a
     * CheckBox, or the cast throws.
     */
    public void onSymptomCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {

            case R.id.symptomheadache:
                if (checked) {
                    symptomheadache = true;
                    break;
                } else {
                    symptomheadache = false;
                }
                break;
            case R.id.symptombloating:
                if (checked) {
                    symptombloating = true;
                    break;
                } else {
                    symptombloating = false;
                }
                break;

            case R.id.symptomblesttenderness:
                if (checked) {
                    symptomblesttenderness = true;
                    break;
                } else {
                    symptomblesttenderness = false;
                }
                break;
            case R.id.symptomchalkmark:
                if (checked) {
                    symptomchalkmark = true;
                    break;
                } else {
                    symptomchalkmark = false;
                }
                break;
            case R.id.symptomabnormalbleeding:
                if (checked) {
                    symptomabnormalbleeding = true;
                    break;
                } else {
                    symptomabnormalbleeding = false;
                }
                break;
            case R.id.symptomvaginaldischarge:
                if (checked) {
                    symptomvaginaldischarge = true;
                    break;
                } else {
                    symptomvaginaldischarge = false;
                }
                break;
            case R.id.symptompuffiness:
                if (checked) {
                    symptompuffiness = true;
                    break;
                } else {
                    symptompuffiness = false;
                }
                break;

            case R.id.symptomfeelingcold:
                if (checked) {
                    symptomfeelingcold = true;
                    break;
                } else {
                    symptomfeelingcold = false;
                }
                break;
            case R.id.symptomanemia:
                if (checked) {
                    symptomanemia = true;
                    break;
                } else {
                    symptomanemia = false;
                }
                break;

            case R.id.symptomsleepness:
                if (checked) {
                    symptomsleepness = true;
                    break;
                } else {
                    symptomsleepness = false;
                }
                break;
            case R.id.symptomconstipation:
                if (checked) {
                    symptomconstipation = true;
                    break;
                } else {
                    symptomconstipation = false;
                }
                break;

            case R.id.symptomstiffness:
                if (checked) {
                    symptomstiffness = true;
                    break;
                } else {
                    symptomstiffness = false;
                }
                break;

            case R.id.symptompill:
                if (checked) {
                    symptompill = true;
                    break;
                } else {
                    symptompill = false;
                }
                break;

            case R.id.symptomsupplement:

                if (checked) {
                    symptomsupplement = true;
                    break;
                } else {
                    symptomsupplement = false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * super restores the checkbox states, but the flags are plain fields that onCreate cleared.
     * Calling the handler for each id copies each restored check state back into its flag. Without
     * this, a Done tap after the screen is recreated would ignore boxes that are visibly checked.
     * The array has to list every symptom checkbox id.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int[] ids = {R.id.symptomheadache, R.id.symptombloating, R.id.symptomblesttenderness,
                R.id.symptomchalkmark, R.id.symptomabnormalbleeding, R.id.symptomvaginaldischarge,
                R.id.symptompuffiness, R.id.symptomfeelingcold, R.id.symptomanemia,
                R.id.symptomsleepness, R.id.symptomconstipation, R.id.symptomstiffness,
                R.id.symptompill, R.id.symptomsupplement};
        for (int id : ids) {
            onSymptomCheckboxClicked(findViewById(id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close. onCreate goes on, so the layout and theme are still
        // set up.
        if (Utils.isThreeWeeksLogout(this)) {
            finish();
        }
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbt_calendar_symptoms);
        try {
            // If this throws SQLException, themeId_db keeps 0 and the pink theme is used.
            themeId_db = db.getTheme();
        } catch (SQLException e) {
            Log.e(TAG,"getTheme db function failed");
        }
        Button cancel = (Button) findViewById(R.id.cancel);
        Button done = (Button) findViewById(R.id.done);
        RelativeLayout header = (RelativeLayout)findViewById(R.id.symptoms_header);
        RelativeLayout list_header = (RelativeLayout)findViewById(R.id.symptoms_list_header);
        if(themeId_db == 0) {
            cancel.setBackgroundResource(R.drawable.custom_button_title);
            done.setBackgroundResource(R.drawable.custom_button_title);
            header.setBackgroundResource(R.drawable.title_gradiant);
            list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }
        else if(themeId_db == 1){
            cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
            done.setBackgroundResource(R.drawable.custom_button_title_blue);
            header.setBackgroundResource(R.drawable.title_gradiant_blue);
            list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        }
        else{
            cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
            done.setBackgroundResource(R.drawable.custom_button_title_yellow);
            header.setBackgroundResource(R.drawable.title_gradiant_yellow);
            list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }
        // The static flag is cleared for each new screen; clickbuttonsymptomsdone clears it again.
        comma_append = false;
        // Every screen starts with all flags false, matching the unchecked boxes of a fresh
        // layout. When state is restored, onRestoreInstanceState runs after onCreate and sets the
        // flags again.
        symptomheadache = false;
        symptombloating = false;
        symptomblesttenderness = false;
        symptomabnormalbleeding = false;
        symptomchalkmark = false;
        symptomvaginaldischarge = false;
        symptompuffiness = false;
        symptomfeelingcold = false;
        symptomanemia = false;
        symptomsleepness = false;
        symptomconstipation = false;
        symptomstiffness = false;
        symptompill = false;
        symptomsupplement = false;
    }

}
