/*
 * Lists the menstrual periods stored by DatabaseHandler under a header colored by the saved theme,
 * and shows for each row the day difference between its start date and the next record's start
 * date. onCreate reads the periods twice: the first pass collects start dates into tempDateArray,
 * and the second builds SimpleAdapter rows keyed by id, start_date, end_date and datediff. Tapping
 * a row opens EditMenstrualPeriod with that row's id and dates. The add and back handlers open
 * NewMenstrualPeriod and HomePage, and each one finishes this screen.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class MenstrualPeriodList extends BaseListActivity {

    // Log cat tag
    private static final String TAG = "MenstrualPeriodList";
    /**
     * Taken from the launching intent so that clickbackhome can hand them back to HomePage.
     */
    String username = "null";
    String deviceid_bkup="0";
    private static String TAG_UNAME="uname";
    private static String TAG_ERROR="error";
    /**
     * Days per month in a non-leap year, indexed by month - 1; only dateCompare reads it, so day
     * 29 of month 2 is never counted.
     */
    int []daysOfMonth = { 31,28,31,30,31,30,31,31,30,31,30,31 };
    private static final String TAG_ID = "id";
    private static final String TAG_STARTDATE = "start_date";
    private static final String TAG_ENDDATE = "end_date";
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_DATEDIFF = "datediff";
    Intent intent;
    private TextView menstrualId;
    private TextView startDate;
    private TextView endDate;
    private TextView date_diff;
    /**
     * Row position shared by both passes in onCreate and reset to 0 between them.
     */
    int count= 0;
    /**
     * Start dates from the second pass, in the same order as tempDateArray.
     */
    List<String> dateArray = new ArrayList<String>();
    /**
     * Start dates from the first pass, read ahead so that each row can look at the next record's
     * start.
     */
    List<String> tempDateArray = new ArrayList<String>();

    // Create Database
    DatabaseHandler db = new DatabaseHandler(this);

    /**
     * Theme index: 0 is pink, 1 is blue and any other value is yellow; it stays 0 when getTheme
     * throws.
     */
    int themeId_db=0;

    ThemeData td = new ThemeData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if( Utils.isThreeWeeksLogout(this)) {
            finish();
        }

        // Must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menstrual_list);

        try{
            themeId_db=db.getTheme();

        } catch ( Exception e) {

            Log.e(TAG, "getTheme db function Failed");
        }

        Button btn_back =(Button)findViewById(R.id.back_screen);
        Button btn_full =(Button)findViewById(R.id.btn_forward);

        RelativeLayout rl1= (RelativeLayout)findViewById(R.id.menst_header);
        RelativeLayout rl2= (RelativeLayout)findViewById(R.id.menst_list_header);

        if(themeId_db==0)
        {
            btn_back.setBackgroundResource(R.drawable.custom_button_title);
            btn_full.setBackgroundResource(R.drawable.custom_button_title);
            rl1.setBackgroundResource(R.drawable.title_gradiant);
            rl2.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }
        else if(themeId_db==1)
        {
            btn_back.setBackgroundResource(R.drawable.custom_button_title_blue);
            btn_full.setBackgroundResource(R.drawable.custom_button_title_blue);
            rl1.setBackgroundResource(R.drawable.title_gradiant_blue);
            rl2.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        }
        else
        {
            btn_back.setBackgroundResource(R.drawable.custom_button_title_yellow);
            btn_full.setBackgroundResource(R.drawable.custom_button_title_yellow);
            rl1.setBackgroundResource(R.drawable.title_gradiant_yellow);
            rl2.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }

        Intent i = getIntent();
        username = i.getStringExtra(TAG_UNAME);
        deviceid_bkup = i.getStringExtra("deviceid");
        ArrayList<HashMap<String, String>> masterList_tmp = new ArrayList<HashMap<String, String>>();

        try{
            // First pass: only start dates are collected, and count ends equal to the number of
            // records read.
            List<MenstrualPeriod> mps = db.getMenstrualPeriod();
            count=0;

            for (MenstrualPeriod mp : mps) {

                    tempDateArray.add(count,mp.getStartDate());

                    String endDateValue_tmp = mp.getEndDate();
                    int mp_id = mp.getID();


                    count++;

            }
        } catch ( Exception e) {

            Log.e(TAG, "getMenstrualPerioddb function  Failed");
        }

        // Index of the last record; with zero or one record it is at most 0, so every row shows
        // "--.--".
        int cntwork=count-1;
        count=0;

        try{

            List<MenstrualPeriod> mps = db.getMenstrualPeriod();

            String startDateValue_tmp;
            String endDateValue_tmp;
            String dayDiffString;
            int mp_id;
            for (MenstrualPeriod mp : mps) {

                startDateValue_tmp = mp.getStartDate();
                dateArray.add(count,startDateValue_tmp);
                endDateValue_tmp = mp.getEndDate();
                mp_id = mp.getID();

                HashMap<String, String> part_tmp = new HashMap<String, String>();
                part_tmp.put(TAG_ID, String.valueOf(mp_id));
                part_tmp.put(TAG_STARTDATE, startDateValue_tmp);
                part_tmp.put(TAG_ENDDATE, endDateValue_tmp);
                // Only rows before the last get a day difference, since the last has no next
                // record; with 3 records cntwork is 2, so rows 0 and 1 show a value and row 2
                // shows "--.--".
                if(cntwork>0) {
                    if(cntwork> count) {

                        Date startDate = getDate(dateArray.get(count));
                        // This row's start and the next record's start; the result is positive
                        // when the next record starts earlier.
                        Date endDate = getDate(tempDateArray.get(count + 1));
                        long numDays = getNumDays(startDate, endDate);
                        long ll_num = numDays;
                        // A 28-day gap is shown as "(28days)".
                        dayDiffString = "(" + String.valueOf(ll_num) + "days" + ")";
                    }
                    else
                        dayDiffString ="--.--";
                }else{
                    dayDiffString ="--.--";
                }
                part_tmp.put(TAG_DATEDIFF, dayDiffString);
                masterList_tmp.add(part_tmp);
                count++;
            }

            // With no records no adapter is set and the list stays empty.
            if( mps.size() != 0 ) {

                ListView lv_tmp = getListView();
                lv_tmp.setDividerHeight(5);
                lv_tmp.setCacheColorHint(0);

                lv_tmp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Values are read back from the tapped row's TextViews, which the adapter
                        // below fills.
                        menstrualId = view.findViewById(R.id.menstrualId);
                        startDate = view.findViewById(R.id.startdate);
                        endDate = view.findViewById(R.id.enddate);
                        date_diff = findViewById(R.id.date_diff);

                        String mid = menstrualId.getText().toString();
                        String sdate = startDate.getText().toString();
                        String edate = endDate.getText().toString();
                        String datedif = date_diff.getText().toString();

                        // Passes the row's id and dates to the edit screen, then closes this list.
                        Intent in = new Intent(getApplicationContext(), EditMenstrualPeriod.class);
                        //Sending data to another Activity
                        in.putExtra("menstrualId", mid);
                        in.putExtra(TAG_STARTDATE, sdate);
                        in.putExtra(TAG_ENDDATE, edate);

                        startActivity(in);
                        finish();
                    }
                });

                // Keys and view ids pair up by position: id to menstrualId, start_date to
                // startdate, end_date to enddate and datediff to date_diff.
                ListAdapter adapter = new SimpleAdapter(MenstrualPeriodList.this, masterList_tmp,
                        R.layout.view_mp_entry,
                        new String[]{TAG_ID, TAG_STARTDATE, TAG_ENDDATE, TAG_DATEDIFF},
                        new int[]{R.id.menstrualId, R.id.startdate, R.id.enddate, R.id.date_diff});
                // update listview
                setListAdapter(adapter);
            }
        } catch ( Exception e) {

            Log.e(TAG, "getMenstrualPeriod db function  Failed");
        }
    }

    /**
     * Date compare
     * @param stardate start date
     * @param enddate  end date
     */
    int dateCompare(String stardate, String enddate){

        Date date1 = null;
        Date date2 = null;

        // Counts days between two yyyy-MM-dd dates from month and day alone, with the year used
        // only for ordering: the plain day difference within one month, or the days left in the
        // earlier month plus the days into the later one. It returns 0 for equal dates and for
        // orderings the branches do not cover, and 100 when a string does not parse.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            date1 = format.parse(stardate);
            date2 = format.parse(enddate);

            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

            String tmp_Start = dateFormat1.format(date1);
            String tmp_End = dateFormat1.format(date2);

            String ret_str1 = String.valueOf(tmp_Start);
            String ret_str2 = String.valueOf(tmp_End);

            // The month sits at positions 5-6 and the day at 8-9 of the reformatted string.
            int tmp_M1 = Integer.valueOf(ret_str1.substring(5,7));
            int tmp_M2 = Integer.valueOf(ret_str2.substring(5,7));
            int tmp_D1 = Integer.valueOf(ret_str1.substring(8,10));
            int tmp_D2 = Integer.valueOf(ret_str2.substring(8,10));

            if (date1.compareTo(date2) > 0) {

                if( tmp_M1 == tmp_M2 ){
                    return tmp_D1-tmp_D2;
                }else if( tmp_M1 > tmp_M2 ){

                    java.util.Calendar calender = java.util.Calendar.getInstance();
                    // date1 is later and in a higher month: day 5 of month 3 against day 25 of
                    // month 2 gives 28 - 25 + 5 = 8.
                    return daysOfMonth[tmp_M2-1]-tmp_D2+tmp_D1;
                }
                return 0;
            } else if (date1.compareTo(date2) < 0) {

                if( tmp_M1 == tmp_M2 ){
                    return tmp_D2 - tmp_D1;
                }else if( tmp_M1 > tmp_M2 ){

                    // date1 is earlier but in a higher month, as across a year end: day 30 of
                    // month 12 against day 2 of month 1 gives 31 - 30 + 2 = 3.
                    return (daysOfMonth[tmp_M1-1]-tmp_D1)+tmp_D2;
                }
                return 0;
            } else if (date1.compareTo(date2) == 0) {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails.
        return 100;

    }

    public void showAddForm(View view) {
        // Opens NewMenstrualPeriod with no extras, then closes this list.
        Intent in = new Intent(getApplicationContext(), NewMenstrualPeriod.class);
        startActivity(in);
        finish();
    }

    public void clickbackhome(View view) {
        Intent in = new Intent(getApplicationContext(), HomePage.class);
        //Sending data to another Activity
        in.putExtra(TAG_UNAME, username);
        in.putExtra(TAG_DEVID, deviceid_bkup);
        startActivity(in);
        finish();
    }

    /**
     * Key down listener
     * @param keyCode    key coad
     * @param event      key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // After Back finishes the activity, super.onKeyDown still runs the default handling.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Create Date from a yyyy-MM-dd string
    private Date getDate(String stringDate) {
        String[] splitdata;

        // Splits yyyy-MM-dd and returns local midnight of that day; GregorianCalendar months count
        // from 0.
        splitdata  = stringDate.split("-", 0);
        int comprehend_year = Integer.valueOf(splitdata[0]);
        int comprehend_month = Integer.valueOf(splitdata[1]);
        int comprehend_date = Integer.valueOf(splitdata[2]);

        GregorianCalendar gregCal = new GregorianCalendar(comprehend_year, comprehend_month -1, comprehend_date);
        Date curDate = new Date();
        curDate = gregCal.getTime();

        return curDate;
    }

    // Date func
    private Date getDateAdd(String addDate, int nextDay) {
        String[] splitdata;

        splitdata  = addDate.split("-", 0);
        int comprehend_year = Integer.valueOf(splitdata[0]);
        int comprehend_month = Integer.valueOf(splitdata[1]);
        int comprehend_date = Integer.valueOf(splitdata[2]);

        GregorianCalendar tmpcalendar2 = new GregorianCalendar(comprehend_year, comprehend_month - 1, comprehend_date);

        // Shifts local midnight of addDate by nextDay days; adding to DAY_OF_YEAR carries across
        // month and year ends.
        tmpcalendar2.add(Calendar.DAY_OF_YEAR, nextDay);

        Date hctcurDate = new Date();
        hctcurDate = tmpcalendar2.getTime();
        return hctcurDate;
    }

    // Date func
    private Date getTodayDate() {
        {
            // Returns the current instant, time of day included.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            Date curDate = new Date();
            curDate = calendar.getTime();
            return curDate;
        }

    }

    // Calculate term days
    private long getNumDays(Date date1, Date date2) {

        // 86400000 ms is one day. The result is rounded to the nearest whole day, and is negative
        // when date1 is earlier.
        long sub = date1.getTime() - date2.getTime();
        // For example, a 28-day span that crosses a daylight-saving change is 2415600000 ms, or
        // 27.958 days, which rounds to 28.
        return Math.round(sub / 86400000.0);

    }
}
