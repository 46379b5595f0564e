/*
 * Lets the user choose one of two mark types, shown as two radio buttons preset from the value
 * stored in the database. Done saves the choice with setMarkType and then opens the monthly or
 * weekly calendar, chosen by the week_month_flag extra, passing on the date it received. Cancel
 * opens the same calendar with that date and saves nothing. The Back key opens it with today's
 * date instead. None of these paths calls finish() itself.
 */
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BbtCalendarMark extends BaseActivity {
    private static final String TAG = "BbtCalendarMark";
    String username = null;
    String devid = "0";
    private static String TAG_UNAME = "uname";
    private static final String TAG_WEEK_MONTH = "week_month_flag";
    private static final String TAG_DATE = "date";
    /**
     * false leads back to the monthly calendar and true to the weekly one. It is read from the
     * week_month_flag extra, which defaults to false.
     */
    Boolean weekly_flag = false;
    String date_selected;
    /**
     * 0 for markType1 and 1 for markType2, saved on Done. It starts at 0 and stays 0 if
     * getMarkType throws.
     */
    int mark_type;
    DatabaseHandler db = new DatabaseHandler(this);
    RadioButton mark_type1;
    RadioButton mark_type2;
    int themeId_db = 0;
    ThemeData td = new ThemeData();

    public void clickbuttonmarkcancel(View v) {
        Intent sintent;
        if (!weekly_flag) {
            sintent = new Intent(getApplicationContext(), BbtCalendarMonthly.class);
        } else {
            sintent = new Intent(getApplicationContext(), BbtCalendarWeekly.class);
        }
        // getStringExtra returns null when the caller sent no date, and that null is passed on
        // unchanged.
        sintent.putExtra(TAG_DATE, date_selected);
        startActivity(sintent);
    }

    public void clickbuttonmarkdone(View v) {
        try{
            // A SQLException is only logged. The calendar still opens, so the user is not told
            // that the choice was not saved.
            db.setMarkType(mark_type);
        } catch (SQLException e) {
            Log.e(TAG,"setMarkType db function failed");
        }
        Intent sintent;
        if (!weekly_flag) {
            sintent = new Intent(getApplicationContext(), BbtCalendarMonthly.class);
        } else {
            sintent = new Intent(getApplicationContext(), BbtCalendarWeekly.class);
        }
        sintent.putExtra(TAG_DATE, date_selected);
        startActivity(sintent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Utils.isThreeWeeksLogout(this)) {
            finish();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bbt_calendar_mark);
        try {
            themeId_db = db.getTheme();
        } catch (SQLException e) {
            Log.e(TAG,"getTheme db function failed");
        }
        Button cancel = (Button) findViewById(R.id.cancel);
        Button done = (Button) findViewById(R.id.done);
        RelativeLayout header = (RelativeLayout)findViewById(R.id.mark_header);
        RelativeLayout list_header = (RelativeLayout)findViewById(R.id.mark_list_header);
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
        Intent intent = getIntent();
        weekly_flag = intent.getBooleanExtra(TAG_WEEK_MONTH, false);
        date_selected = intent.getStringExtra(TAG_DATE);
        mark_type1 = (RadioButton) findViewById(R.id.markType1);
        mark_type2 = (RadioButton) findViewById(R.id.markType2);
        try {
            // A stored 0 checks the first button. Any other stored value checks the second button
            // and sets mark_type to 1, so a stored 2, for example, would be saved back as 1 on
            // Done.
            if (db.getMarkType() == 0)
                mark_type1.setChecked(true);
            else {
                // keep the stored type when done is pressed without a new choice
                mark_type = 1;
                mark_type2.setChecked(true);
            }
        } catch (SQLException e) {
            Log.e(TAG,"getMarkType db function failed");
        }
        RadioGroup mark_type_radio = (RadioGroup) findViewById(R.id.radioMark);
        // The listener runs after the tap has checked the button, so the isChecked test holds and
        // mark_type follows the last button tapped.
        mark_type1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mark_type1.isChecked()) {
                    mark_type = 0;
                }
            }
        });
        mark_type2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mark_type2.isChecked()) {
                    mark_type = 1;
                }
            }
        });
    }

    /**
     * Back opens the calendar at today's date rather than date_selected. The key event is then
     * still passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent sintent;
            if (!weekly_flag) {
                sintent = new Intent(getApplicationContext(), BbtCalendarMonthly.class);
            } else {
                sintent = new Intent(getApplicationContext(), BbtCalendarWeekly.class);
            }
            final Calendar c = Calendar.getInstance();
            // Produces the same "yyyy-MM-dd" form as the date passed under TAG_DATE by the other
            // paths. For example, 5 March 2021 becomes "2021-03-05".
            SimpleDateFormat mdate = new SimpleDateFormat("yyyy-MM-dd");
            String dateselected = mdate.format(c.getTime());
            sintent.putExtra(TAG_DATE, dateselected);
            startActivity(sintent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
