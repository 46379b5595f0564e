/*
 * Shows a seven-day calendar strip that starts on a Sunday, with icons for events, symptoms,
 * memos, period days and predicted period and ovulation days, all read through DatabaseHandler.
 * onCreate reads a "yyyy-MM-dd" date from the intent and backs it up to the Sunday of its week. It
 * then applies the theme and density-dependent icon scales and builds a GridCellAdapter for that
 * Sunday; the arrow buttons move the shared date, month and year fields by seven days and rebuild
 * the adapter through setGridCellAdapterToDate. The adapter turns the start date into seven
 * "day-COLOR-MM-yyyy" strings; getView inflates each cell, points the shared gridcell_icon and
 * gridcell_memo fields at it and then calls setdailyEvent to decorate it. The highlighted cell is
 * tracked across cells and rebuilds in the static save_viewstate and gridcell_select_cnt, and a
 * second tap on an already selected cell opens the daily screen.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity is the click listener for the previous and next week arrows; day cells use the
 * adapter's own onClick instead.
 */
public class BbtCalendarWeekly extends BaseActivity implements View.OnClickListener{
	private static final String tag = "CalendarViewWeeklyActivity";	
	private static String TAG_UNAME = "uname";
	private static final String TAG_WEEK_MONTH = "week_month_flag";
	private static final String dateTemplate = "MMMM yyyy";
	
	private ImageView prevWeek, nextWeek;
	String username = null;
	/**
	 * Last highlighted day button. getView and the adapter's onClick read it to put back its theme
	 * background and clear its selected state, but only while gridcell_select_cnt is 1. Being
	 * static, it outlives a single activity instance.
	 */
	static View save_viewstate;
	
	private static final String TAG = "BbtCalendarWeekly";
	
	private ImageView calendarToJournalButton;
	
	private Button selectedDayMonthYearButton;
	
	String devid = "0";
	String[] ar_date;
	Double dtemp_backup = 0.0;
	String ctemp_backup;
	EditText mdate;
	EditText mtemperature;
	/*** Days in Current Month ***/
	private int daysInMonth;
	private int prevmonth;
	private int daysInPrevMonth;

	private static final String TAG_MONTH_DAILY = "month_daily_date";
	private static final String TAG_DATE = "date";
	/**
	 * Static copy of the incoming date, set only when the intent carries the month-daily flag as
	 * true. Otherwise it keeps whatever an earlier launch stored. It is handed back to the monthly
	 * and mark screens.
	 */
	private static String date_from_monthly;
	Boolean month_date_flag, weekly_flag;
	private int weekday;

	/**
	 * Non-leap month lengths indexed from 0 for January. Callers add the leap day for February
	 * themselves.
	 */
	private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	int startdate = 0;
	
	DatabaseHandler db = new DatabaseHandler(this);
	
	private GridCellAdapter adapter;
	private Calendar _calendar;
	/**
	 * Sunday that starts the displayed week, with month counted from 1. onClick changes these in
	 * place before rebuilding the adapter.
	 */
	private int date, month, year;
	/**
	 * Today's date, read once in onCreate. printWeek uses it to tag today's cell "GREEN".
	 */
	private int cur_date,cur_month, cur_year;
	private static final String date_yyyymm="yyyy/MM";
	private final DateFormat dateFormatter = new DateFormat();
	/** UI Components **/
	private GridView calendarView;
	private Button currentWeek;
	String selectedDate, selectedTemp;
	
	private int day_of_month, day_of_week;
	boolean prev_next_mth_flag = false;
	private Date nmp_start = new Date();
	private Date ov_day = new Date();
	private Date ov_n_day = new Date();
	GregorianCalendar gc, gc_ov, gc_n_ov;
	
	/**
	 * Start and end strings of up to four periods, in the order db.getMenstrualPeriod returns
	 * them. cmp holds the first entry, lmp the second, llmp the third and lllmp the fourth.
	 * getMenstrual_OvulationPrediction fills them on every call.
	 */
	private String cmp_start, cmp_end;
	private String lmp_start,lmp_end;
	private String llmp_start,llmp_end;
	private String lllmp_start,lllmp_end;

	private DailyCalEventData daily_evt;
	String daily_date, date_month_year,disp_date;
	/**
	 * Icon set selector read from the database. 0 picks the first drawable set and any other value
	 * picks the "2" variants, both for the legend and for the cells.
	 */
	int mark;
	/** Layout Parameters **/
	
	float width,height;

	private static int swidth , sheight;
	
	/**
	 * icon_scale_w and icon_scale_h shrink the icons drawn inside day cells. icon_width_leg and
	 * icon_height_leg shrink the legend icons. onCreate sets all of them from the screen density.
	 */
	private static double icon_scale_w , icon_scale_h ;
	private static double icon_width_leg, icon_height_leg;
	private static int scaleWidth , scaleHeight ; 
	/**
	 * Is 0 until a cell has been highlighted and 1 afterwards, which tells the code that
	 * save_viewstate can be read. onCreate resets it because the static value survives the
	 * previous activity.
	 */
	static int gridcell_select_cnt;
	
	private static float scale;
	MemoData memo_data;
	String memo = null;
	String temperatureId;

	int pos_flag =0;
	/**
	 * Theme read in onCreate. 0 selects the pink resources, 1 the blue ones, and any other value
	 * the yellow ones, both for the header and for every cell in getView.
	 */
	int themeId_db = 0;
	
	private int currentWeekDay;
	/**
	 * First day of the current month, of the same month one year back, and of the same month two
	 * years ahead. The last two bound how far the arrows can move.
	 */
	String cur_cal_date;
	String past_year_cal_date;
	String future_year_cal_date;
	

	ThemeData td= new ThemeData();
	
	/**
	 * Returns to HomePage. FLAG_ACTIVITY_CLEAR_TOP drops activities stacked above an existing
	 * HomePage, and finish() removes this screen.
	 */
	public void BackToHome(View v)
	{
		Intent intent = new Intent(BbtCalendarWeekly.this,HomePage.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    finish();
		
	}

	
	
	/**
	 * Switches to the monthly calendar and passes date_from_monthly back as the "date" extra, so
	 * it can reopen at the month it came from.
	 */
	public void clickbuttonmonthly(View v)
	{
		Intent intent=new Intent(BbtCalendarWeekly.this, BbtCalendarMonthly.class);
		intent.putExtra(TAG_DATE, date_from_monthly);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Opens the mark screen. The assignment inside putExtra also sets weekly_flag to true, which
	 * tells that screen the request came from the weekly view.
	 */
	public void clickbuttonmark(View V)
	{
		Intent intent = new Intent(BbtCalendarWeekly.this,BbtCalendarMark.class);
		intent.putExtra(TAG_WEEK_MONTH, weekly_flag = true);
		intent.putExtra(TAG_DATE, date_from_monthly);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Back key opens the monthly calendar with the stored date and finishes this screen; the event
	 * is still passed on to the superclass afterwards.
	 */
	@Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent evt) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	Intent intent=new Intent(BbtCalendarWeekly.this, BbtCalendarMonthly.class);
				intent.putExtra(TAG_DATE, date_from_monthly);
				startActivity(intent);
	            finish();
	        }
	    return super.onKeyDown(keyCode, evt);
	    }
	    
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared so a stale save_viewstate from an earlier instance is not touched before this
		// instance has highlighted a cell.
		gridcell_select_cnt = 0;
		
		// Check 21 days logout
    	boolean isLogout = Utils.isThreeWeeksLogout(BbtCalendarWeekly.this);
    	// finish() only schedules closing the activity, so the rest of onCreate still runs after a
    	// logout.
    	if(isLogout) {
    		finish();
    	}
		
		final Calendar today = Calendar.getInstance();
		// Built from the day-of-month value 1 with zero padding. For example, a today of
		// 2014-03-20 gives "2014-03-01", "2013-03-01" and "2016-03-01".
		cur_cal_date = String.format("%4d-%02d-%02d",today.get(Calendar.YEAR),
												 today.get(Calendar.MONTH)+1,
												 1);
		past_year_cal_date = String.format("%4d-%02d-%02d",today.get(Calendar.YEAR)-1,
														   today.get(Calendar.MONTH)+1,
														   1);
		
		future_year_cal_date = String.format("%4d-%02d-%02d",today.get(Calendar.YEAR)+2,
				                                   today.get(Calendar.MONTH)+1,
				                                   1);
		DisplayMetrics metrics = new DisplayMetrics();           
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Raw pixel height is used below to tell tall screens apart at densities 1.0 to 1.5;
		// density picks the icon scale branch.
		width = metrics.widthPixels;          
		height = metrics.heightPixels;
		scale = getResources().getDisplayMetrics().density;

		//  request to be set before setContentView()
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bbt_calendar_weekly);

		// The branches are tried in order: density 0.75, then 2.0 or more, then 1.5, then 1.0 up
		// to below 1.5 on tall screens, then 1.0 on short screens. Anything else falls to the
		// final else. Each branch reads the theme and sets the title colours the same way, and
		// differs only in the scale factors.
		if(scale == 0.75){
			try {
				// If the read throws, themeId_db keeps its previous value, which starts at 0 and
				// gives the pink title.
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			icon_scale_w = 0.35 ;
			icon_scale_h = 0.35 ;
			icon_width_leg = 0.5;
		    icon_height_leg = 0.5;
		    scaleWidth = 15;
			scaleHeight = 15;
		}	else if(scale >= 2.0){
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			icon_scale_w = 0.55 ;
			icon_scale_h = 0.55 ;
			icon_width_leg = 0.7;
		    icon_height_leg = 0.7;
		    scaleWidth = 20;
			scaleHeight = 10;
		} else if(scale == 1.5){
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			icon_scale_w = 0.65 ;
			icon_scale_h = 0.65 ;
		    scaleWidth = 20;
			scaleHeight = 10;
			icon_width_leg = 0.8;
		    icon_height_leg = 0.8;
		} 
		else		
		if(height >1200 && scale == 1.0 || height >1200 && scale > 1.0 && scale < 1.5 )
		{
			// Reached for a density of 1.0 up to below 1.5 when the screen is taller than 1200
			// pixels; larger cell icons are used here.
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			icon_scale_w = 0.66 ;
			icon_scale_h = 0.66 ;
			icon_width_leg = 0.85;
		    icon_height_leg = 0.85;
		    scaleWidth = 30;
			scaleHeight = 15;
		}
		else if(scale == 1.0 && height < 1200) {

			// Density 1.0 on screens under 1200 pixels. A height of exactly 1200 skips this branch
			// and lands in the final else, which sets the same values.
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
            icon_scale_w = 0.55 ;
    	    icon_scale_h = 0.55 ;
    	    scaleWidth = 20;
		    scaleHeight = 10;
		    icon_width_leg = 0.7;
		    icon_height_leg = 0.7;
		} 
		else   {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.e("BbtCalendarWeekly", "getTheme db function failed");
			}
			//Title
	    	Button back_screen = (Button) findViewById(R.id.back_screen);
	        Button resetmarkthemebutton = (Button) findViewById(R.id.mark);
	        Button weeklytoweeklybutton = (Button) findViewById(R.id.weekly);
			LinearLayout weekly_header =  (LinearLayout) findViewById(R.id.weekly_header);
			if(themeId_db == 0) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if(themeId_db == 1) {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_blue);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
				resetmarkthemebutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weeklytoweeklybutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
				weekly_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
            icon_scale_w = 0.55 ;
    	    icon_scale_h = 0.55 ;
    	    scaleWidth = 20;
		    scaleHeight = 10;
		    icon_width_leg = 0.7;
		    icon_height_leg = 0.7;
		} 
		Intent intent = getIntent();
		// The caller must supply the "date" extra as "yyyy-MM-dd". It is split on "-" into year,
		// month and day, and later compared with cells in getView through date_month_year.
		daily_date = intent.getStringExtra(TAG_DATE);
		month_date_flag = intent.getBooleanExtra(TAG_MONTH_DAILY, false);
		ar_date = daily_date.split("[-]");

		// Only a launch flagged as coming from the monthly screen updates the static return date.
		if(month_date_flag == true)
			date_from_monthly = daily_date;

		_calendar = Calendar.getInstance(Locale.getDefault());
		year = Integer.parseInt(ar_date[0]);
		month = Integer.parseInt(ar_date[1]);
		date = Integer.parseInt(ar_date[2]);
		date_month_year = daily_date;

		cur_date = _calendar.get(Calendar.DATE);
		cur_month = _calendar.get(Calendar.MONTH) + 1;
		cur_year = _calendar.get(Calendar.YEAR);

		calendarView = (GridView) this.findViewById(R.id.calendarViewWeekly);	    	
    	
    	// day of the week of daily_date
    	GregorianCalendar gc = new GregorianCalendar(year, month-1, date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The value is stored so the next
		// line can count back to that week's Sunday.
		int n = gc.get(Calendar.DAY_OF_WEEK);
		setCurrentWeekDay(n);
		// Calculate date to set start date 
		date = date - getCurrentWeekDay() + 1 ;

		// For example, 2014-03-05 is a Wednesday (4), so date becomes 5 - 4 + 1 = 2, Sunday 2
		// March. For 2014-03-01, a Saturday (7), date becomes -5 and is corrected below.
		daysInMonth = getNumberOfDaysOfMonth(month - 1);
		// prevmonth is a 0-based index: March (3) gives 1 for February, and January (1) wraps to
		// 11 for December.
		prevmonth = ((month - 1) > 0) ? month - 2 : 11;
		daysInPrevMonth = getNumberOfDaysOfMonth(prevmonth);

		// The leap test uses the displayed year for both months; month is 1-based here, so 2 means
		// February.
		gc.set(Calendar.YEAR, year);
		if(gc.isLeapYear(gc.get(Calendar.YEAR)))	
			if ((month == 2))
				++daysInMonth;
		// prevmonth is a zero-based index, February is 1
		if(gc.isLeapYear(gc.get(Calendar.YEAR)))	
			if ((prevmonth == 1))
				++daysInPrevMonth;
		
		 /* Condition to convert previous month date (if they are < 1) */
        if (date < 1)
        {
            // Continuing the example, -5 + 28 (February 2014) = 23 with month 2, giving Sunday 23
            // February 2014.
            date += daysInPrevMonth;
            month--;
            if (month < 1)
            {
                month = 12;
                year--;
            }
        }
        /* Condition to convert next month date (if they are past the month end) */
        else if (date > daysInMonth)
        {
            date = date - daysInMonth;
            month++;
            if (month > 12)
            {
                month = 1;
                year++;
            } 
        }
		// Header text such as "2014/2", without zero padding. After the first arrow press,
		// setGridCellAdapterToDate rewrites it in "yyyy/MM" form.
		disp_date=year+"/"+month;

		//---------------set the previous page----------------
		prevWeek = (ImageView) findViewById(R.id.prevWeek);
		prevWeek.setOnClickListener(this);
	            		
		// Initialize the button with the displayed year and month
        currentWeek = (Button) this.findViewById(R.id.currentWeek);
        currentWeek.setText(disp_date);

        //---------------set the next page----------------
        nextWeek = (ImageView) findViewById(R.id.nextWeek);
        nextWeek.setOnClickListener(this);

		// The adapter receives the corrected Sunday and builds the whole week in its constructor.
		// The resource id argument is not read by the adapter.
		adapter = new GridCellAdapter(getApplicationContext(), R.id.calendar_weekday_gridcell_day, date, month, year);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
        // Legend icons
    	Button eventicon = (Button) findViewById(R.id.eventicon);
    	Button memoicon = (Button) findViewById(R.id.memo_icon);
    	Button sympicon = (Button) findViewById(R.id.symp_icon);
    	Button menperiodicon = (Button) findViewById(R.id.menperiod_icon);
    	Button periodpredicon = (Button) findViewById(R.id.periodpred_icon);
    	Button ovulicon = (Button) findViewById(R.id.ovul_icon);
    	
    	   try {
    	   // If the read fails, mark keeps its default of 0 and the first icon set is used.
    	   mark = db.getMarkType();
    	   } catch(SQLException E) {
    	    Log.d("BbtCalendarWeekly", "getMarkType db function failed");
    	   }
    	   
    	   Drawable eventIcon;
    	   Drawable menTrualPeriodIcon;
    	   Drawable ovulationIcon;
    	   Drawable sympIcon;
    	   Drawable periodPredictionIcon;

    	   if(mark == 0){
    	   eventIcon = this.getResources().getDrawable(R.drawable.eventicon_ev);
    	   menTrualPeriodIcon = this.getResources().getDrawable(R.drawable.eventicon_mp);
    	   ovulationIcon = this.getResources().getDrawable(R.drawable.eventicon_ovl);
    	   sympIcon = this.getResources().getDrawable(R.drawable.eventicon_pc);
    	   periodPredictionIcon = this.getResources().getDrawable(R.drawable.eventicon_mp_p);
    	   } else{
     		  eventIcon = this.getResources().getDrawable(R.drawable.eventicon_ev2);
        	  menTrualPeriodIcon = this.getResources().getDrawable(R.drawable.eventicon_mp2);
        	  ovulationIcon = this.getResources().getDrawable(R.drawable.eventicon_ovl2);
        	  sympIcon = this.getResources().getDrawable(R.drawable.eventicon_pc2);
        	  periodPredictionIcon = this.getResources().getDrawable(R.drawable.eventicon_mp_p2);  
    	   }

        // set the memo icon
  		Drawable memImage =  this.getResources().getDrawable(R.drawable.eventicon_memo);

		// Legend icons are scaled from their natural size. For example, a 40-pixel icon with
		// icon_width_leg 0.7 becomes 28 pixels wide. Bounds must be set because
		// setCompoundDrawables, unlike the intrinsic-bounds variant, draws with the bounds already
		// on the drawable.
		eventIcon.setBounds(0, 0,(int) (eventIcon.getIntrinsicWidth()*icon_width_leg),(int) (eventIcon.getIntrinsicHeight()*icon_height_leg));
		memImage.setBounds(0, 0,(int) (memImage.getIntrinsicWidth()*icon_width_leg),(int) (memImage.getIntrinsicHeight()*icon_height_leg));

    	   menTrualPeriodIcon.setBounds(0, 0,(int) (menTrualPeriodIcon.getIntrinsicWidth()*icon_width_leg),(int) (menTrualPeriodIcon.getIntrinsicHeight()*icon_height_leg));
    	   ovulationIcon.setBounds(0, 0,(int) (ovulationIcon.getIntrinsicWidth()*icon_width_leg),(int) (ovulationIcon.getIntrinsicHeight()*icon_height_leg));
    	   sympIcon.setBounds(0, 0,(int) (sympIcon.getIntrinsicWidth()*icon_width_leg),(int) (sympIcon.getIntrinsicHeight()*icon_height_leg));
    	   periodPredictionIcon.setBounds(0, 0,(int) (periodPredictionIcon.getIntrinsicWidth()*icon_width_leg),(int) (periodPredictionIcon.getIntrinsicHeight()*icon_height_leg));  

    	   eventicon.setCompoundDrawables(eventIcon, null, null, null);
    	   memoicon.setCompoundDrawables(memImage, null, null, null);
    	   menperiodicon.setCompoundDrawables(menTrualPeriodIcon, null, null, null);
    	   ovulicon.setCompoundDrawables(ovulationIcon, null, null, null);
    	   sympicon.setCompoundDrawables(sympIcon, null, null, null);
    	   periodpredicon.setCompoundDrawables(periodPredictionIcon, null, null, null);
	}

		/**
		 * Used after an arrow moves the week. It builds a fresh adapter, which recomputes the
		 * seven days in its constructor, and sets the header from _calendar with "yyyy/MM", so 23
		 * February 2014 shows "2014/02".
		 */
		private void setGridCellAdapterToDate(final int newDate, final int newMonth, final int newYear) {
			adapter = new GridCellAdapter(getApplicationContext(),
					R.id.calendar_weekday_gridcell_day, newDate, newMonth, newYear);
			_calendar.set(newYear, newMonth - 1, newDate);
			currentWeek.setText(DateFormat.format(date_yyyymm, _calendar.getTime()));
			adapter.notifyDataSetChanged();
			calendarView.setAdapter(adapter);
		}
		@Override
		public void onDestroy() {

			super.onDestroy();
			
		}


		/**
		 * Holds the seven day strings of one week and draws them. Each cell gets its icons by
		 * querying the database in setdailyEvent. Its onClick handles selection and the jump to
		 * the daily screen.
		 */
		public class GridCellAdapter extends BaseAdapter implements View.OnClickListener {
			private final Context _context;
			/**
			 * Seven entries of the form "day-COLOR-MM-yyyy", for example "23-BLACK-02-2014". COLOR
			 * is "GREEN" for today and "BLACK" otherwise, and entries are in Sunday-to-Saturday
			 * order.
			 */
			private final List<String> list;	
			private final int date, month, year;
			private int daysInMonth, prevMonthDays;
			private int currentDayOfMonth;
			private int currentWeekDay;
			private Button gridcell,gridcell_icon,gridcell_memo;
			private TextView num_events_per_day;
			private static final String tag = "GridCellAdapter";
			private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");	
		    
			private static final int DAY_OFFSET = 1;
			
			private final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
			 			
			private final String[] months = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
		    private final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
			
			public GridCellAdapter(final Context context, final int textViewResourceId, final int date, final int month, final int year) {
				
				_context = context;
                this.list = new ArrayList<String>();
                this.date = date;
                this.month = month;
                this.year = year;

                Calendar ct = Calendar.getInstance();
                // These hold the real current day and weekday and do not depend on the displayed
                // week.
                setCurrentDayOfMonth(ct.get(Calendar.DATE));
                setCurrentWeekDay(ct.get(Calendar.DAY_OF_WEEK));
                printWeek(date, month, year);
			
			}
			
			@Override
			public String getItem(final int position) {				
				 return list.get(position);
			}	
			@Override
			
			public int getCount() {
				return list.size();
			}
			
			 // month is 1-based; the table index is 0-based
			 private void printWeek(int date, int month, int year) {
		    	 // Takes the Sunday start date with month counted from 1 and walks seven days
		    	 // forward. The local month index is used both for the table and for the two-digit
		    	 // month strings.
		    	 int monthIndex = month - 1;
		    	 daysInMonth = daysOfMonth[monthIndex];
		    	 int prevMonthDays = 0;

		         int cnt = 1;
		        GregorianCalendar gc = new GregorianCalendar( year, monthIndex, 1);
		         if (monthIndex == 11) {
		            prevMonthDays = daysOfMonth[monthIndex - 1];
		        } else if (monthIndex == 0) {
		            prevMonthDays = daysOfMonth[11];
		        } else {
		            prevMonthDays = daysOfMonth[monthIndex - 1];
		        }

		         gc.get(Calendar.DAY_OF_WEEK);
		    	 // February gets 29 days in leap years, so a week starting 26 February 2012 runs
		    	 // to the 29th before moving to March.
		    	 if(gc.isLeapYear(gc.get(Calendar.YEAR)))	
		    	 if ((monthIndex == 1))
		     			++daysInMonth;

			        // Example: a start of 23 February 2014 adds 23 to 28, then date 29 exceeds 28,
			        // so the month moves to March and the 1st is added. Starting at 28 December
			        // 2014, day 32 rolls to January and the year to 2015.
			        while (cnt <= 7)
			        {
			            
			            /* Monthly overflow condition */
			            if (date > daysInMonth)
			            {
			                monthIndex++;
			                date = 1;
			            }
			            /* Yearly overflow condition */
			            if (monthIndex > 11)
			            {
			                monthIndex = 0;
			                year++;
			            }

			            /* compare date */
			            if (cur_date == date && cur_month == monthIndex+1 && cur_year == year )
			            	list.add( String.valueOf(date) + "-" + "GREEN" + "-"  + months[monthIndex] + "-" + year);
			            else
			            	list.add(String.valueOf(date)+"-"+"BLACK"+"-"+
			            			months[monthIndex] +"-"+year);
			            
			            cnt++;
			            date++;
			            
			        }
		         }

			 
	         private HashMap findNumberOfEventsPerMonth(int year, int month) {
		         HashMap map = new HashMap();
			        return map;
			    }
	         
	         /**
	          * Must run after getView has pointed gridcell_icon and gridcell_memo at the current
	          * cell, because every icon and memo set here goes onto those shared fields. date1
	          * must be "yyyy-MM-dd".
	          */
	         public void setdailyEvent(String date1)
	       	{
	 			daily_evt = null;
	 			try{
	 				// to get the starting date of the Menstrual Period by comparing the date with selected date
	 				startdate = db.getStartDateCount(date1);
	 				
	 				// A positive count marks date1 as a period day. A calendar event row with the
	 				// period flag is added when none exists for the date; otherwise the existing
	 				// row is read and written back.
	 				if(startdate > 0){
	 				DailyCalEventData d_cal_data = new DailyCalEventData();
	 				d_cal_data.setCal_Date(date1);
	 				d_cal_data.setCal_PeriodFlag(1);
	 					if(db.getCalEventRowcount(date1) == 0)
		 				db.addDailyCalEventData(d_cal_data);
		 				else {
		 					DailyCalEventData daily_cal_data_temp = db.getSingleCalEventData(date1);
		 					db.updateDailyCalEventData(daily_cal_data_temp);
		 				}
	 				}
	 				
	 	            // If any call above throws, daily_evt stays null and no record icons are
	 	            // drawn.
	 	            daily_evt = db.getSingleCalEventData(date1);
	 			} catch(SQLException E) {
	 				Log.d("BbtCalendarWeekly", "getStartDateCount,getCalEventRowcount,addDailyCalEventData and updateDailyCalEventDatadb db function failed");
	 			}
	 				
	 				// Today is formatted the same way as date1 so that DateCompare compares whole
	 				// days.
	 				SimpleDateFormat dateFormat = new SimpleDateFormat(
	 						"yyyy-MM-dd");

	 				Calendar cal = Calendar.getInstance();
	 				String todays_date = dateFormat.format(cal.getTime());
	 				
	 				String month_date = date1.substring(5, 7);
	 				String year_date = date1.substring(0, 4);
	 				// prediction icons are shown only for dates after today
	 				if(DateCompare(date1,todays_date) == -1)
	 				{
	 					// DateCompare returns -1 only when date1 is later, so today and past days
	 					// get no prediction icons. Nothing is predicted when no periods are
	 					// stored.
	 					if(db.getMenstrualPeriod().size() != 0)
	 					{
	 						Date mPeriodprediction,ovulationDay;
				          		// The predicted next period start, and the day 14 days after it
				          		// from getOvulationPrediction, are turned into strings and matched
				          		// against this cell's date.
				          		mPeriodprediction = getMenstrual_OvulationPrediction();
				          		ovulationDay = getOvulationPrediction(mPeriodprediction);
				          	SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd");
							String currentDate = df.format(mPeriodprediction);
							String ovulCurrentDate = df.format(ovulationDay);
							
							Drawable mPimage;
							Drawable ovulimage;
							// set the image
							if(mark == 0){
								mPimage =  getResources().getDrawable(R.drawable.eventicon_mp_p);
								ovulimage = getResources().getDrawable(R.drawable.eventicon_ovl); 
							}else
							{
								mPimage =  getResources().getDrawable(R.drawable.eventicon_mp_p2);
								 ovulimage = getResources().getDrawable(R.drawable.eventicon_ovl2);
								
							}
					
	 						mPimage.setBounds(0, 0, (int) (mPimage.getIntrinsicWidth() * icon_scale_w),(int) (mPimage.getIntrinsicHeight()* icon_scale_h));											
							ovulimage.setBounds(0, 0, (int) (ovulimage.getIntrinsicWidth() * icon_scale_w),(int) (ovulimage.getIntrinsicHeight()* icon_scale_h));

							// Slots are left, top, right and bottom. When both predictions fall on
							// this day the period icon goes right and the ovulation icon goes
							// bottom; a single match uses the bottom slot.
							if ((currentDate.equals(date1)) && ovulCurrentDate.equals(date1))
							{
								gridcell_icon.setCompoundDrawables(null, null, mPimage, ovulimage);	
							} else if(currentDate.equals(date1))
							{
								gridcell_icon.setCompoundDrawables(null, null, null, mPimage);
							}else if(ovulCurrentDate.equals(date1))
							{
								gridcell_icon.setCompoundDrawables(null, null, null, ovulimage);
							}
	 					}
	 				}
	 				
	 				// Icons from the stored record are drawn only when a row was found and its
	 				// date field equals this cell's date.
	 				if (daily_evt != null && daily_evt._mod_date.equals(date1))
	 				{
	 					Drawable menTrualPeriodIcon;
	 					Drawable eventIcon;
	 					Drawable memImage; 
	 					Drawable sympIcon;
	 					
	 					 Drawable[] temp_image_array;
	 	 				
	 	 				/**** CALENDAR EVENT - START******/
	 	 				
	 	 				//  get the compound drawable from the grid.
	 	 				temp_image_array = gridcell_icon.getCompoundDrawables();
	     
	 	 				// getCompoundDrawables always returns four slots, and empty ones are null.
	 	 				// Slots that already hold prediction icons get level 1 and are set back
	 	 				// before the record icons are placed.
	 	 				int i;
	 	 				
	 	 				for(i = 0;i < temp_image_array.length;i++)
	 	 				{
	 	                 if (temp_image_array[i] != null) {
	                       temp_image_array[i].setLevel(1);
	 	                   }
	 	 				}
	 	 				
	 	 				gridcell_icon.setCompoundDrawables(temp_image_array[0], temp_image_array[1], temp_image_array[2], temp_image_array[3]);

	 					if(mark == 0)
		 				{
		 					eventIcon = getResources().getDrawable(R.drawable.eventicon_ev);
		 					sympIcon = getResources().getDrawable(R.drawable.eventicon_pc);
		 					menTrualPeriodIcon = getResources().getDrawable(R.drawable.eventicon_mp);
		 				}
		 				else
		 				{
		 					eventIcon = getResources().getDrawable(R.drawable.eventicon_ev2);
		 					sympIcon = getResources().getDrawable(R.drawable.eventicon_pc2);
		 					menTrualPeriodIcon = getResources().getDrawable(R.drawable.eventicon_mp2);
		 					
		 				}
	 					memImage = getResources().getDrawable( R.drawable.eventicon_memo);

	 					eventIcon.setBounds(0, 0, (int) (eventIcon.getIntrinsicWidth() * icon_scale_w),(int) (eventIcon.getIntrinsicHeight()* icon_scale_h));
	 					memImage.setBounds(0, 0,(int) (memImage.getIntrinsicWidth()  * icon_scale_w),(int) (memImage.getIntrinsicHeight() * icon_scale_h));
	 					sympIcon.setBounds(0, 0, (int) (sympIcon.getIntrinsicWidth()*icon_scale_w),(int) (sympIcon.getIntrinsicHeight()*icon_scale_h));
	 					menTrualPeriodIcon.setBounds(0, 0, (int) (menTrualPeriodIcon.getIntrinsicWidth() * icon_scale_w),(int) (menTrualPeriodIcon.getIntrinsicHeight() * icon_scale_h));

	 					// Record icons fill the slots from the left in a fixed order: event,
	 					// symptoms, memo, then period. Slots after the last filled one keep any
	 					// prediction icons.
	 					int cnt = 0;
	 					if(daily_evt._evt_flag == 1){
	 						temp_image_array[cnt] = eventIcon;
	                        cnt += 1;
	                    }
	 					try {
	 						// The symptom icon appears when either symptom rows exist for the date
	 						// or the record's flag is 1. If the query throws, the icon is left out
	 						// and the remaining icons move one slot left.
	 						if((db.getSymptomsDatabyDate(date1)).size() != 0 || daily_evt._symp_flag ==1){
	 							temp_image_array[cnt] = sympIcon;
	 							cnt = cnt + 1;
	 						}
	 					} catch(SQLException E) {
	 					   Log.d("BbtCalendarWeekly", "getSymptomsDatabyDate db function failed");
	 					}
	 					// The memo icon also copies the memo text into the cell's memo button.
	 					if(daily_evt._mem_flag == 1){
	 						temp_image_array[cnt] = memImage;
	 						cnt++;
	 						try {
	 		                	memo_data = db.getSingleMemoData(date1);
	 		                	memo = memo_data._memo;
	 		                	gridcell_memo.setText(memo);
	 		                }  catch(SQLException E) {
	 		            	   Log.d("BbtCalendarWeekly", "getSingleMemoData db function failed");
	 		                }

	 					}
	 					// The period icon goes in the next free slot without advancing cnt. With
	 					// at most three icons before it, the index stays within the four slots.
	 					if(startdate > 0){
	 						temp_image_array[cnt] = menTrualPeriodIcon;
	 	                 }
	 					
	 					gridcell_icon.setCompoundDrawables(temp_image_array[0], temp_image_array[1], temp_image_array[2], temp_image_array[3]);      
	 	 					
	 	 				/**** CALENDAR EVENT - END ******/
	 					
	 				}
	         	}
	         	
			 
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {		
				
				// A new row is inflated on every call; convertView is not reused. This keeps the
				// shared gridcell fields pointing at a fresh row each time.
				View row = convertView;
						
                final String my_day = Integer.toString(position);
                
                // All four branches inflate the same layout and look up the same icon and memo
                // buttons.
                if(scale >= 2.0){ 
					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        row = inflater.inflate(R.layout.bbt_calendar_weekday_gridcell, parent, false);
	                
	                gridcell_icon =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_icon);
	                gridcell_memo =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_memo);
                } else if(scale == 1.5){
					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        row = inflater.inflate(R.layout.bbt_calendar_weekday_gridcell, parent, false);
	                
	                gridcell_icon =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_icon);
	                gridcell_memo =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_memo);
                } else
                if(height >1200 ) {
                	LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                row = inflater.inflate(R.layout.bbt_calendar_weekday_gridcell, parent, false);
	                gridcell_icon =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_icon);
	                gridcell_memo =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_memo);
	        	}else{
					LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			        row = inflater.inflate(R.layout.bbt_calendar_weekday_gridcell, parent, false);
	                
	                gridcell_icon =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_icon);
	                gridcell_memo =  (Button) row.findViewById(R.id.calendar_weekday_gridcell_memo);
                } 
				
                gridcell = (Button) row.findViewById(R.id.calendar_weekday_gridcell_day);
    			
    			// Day buttons use a theme selector background, and the memo button uses the
    			// matching theme tile.
    			if(themeId_db == 0) {
    				gridcell.setBackgroundResource(R.drawable.calendar_button_selector);
    				gridcell_memo.setBackgroundResource(R.drawable.calendar_tile_pink);
    			} else if(themeId_db == 1) {
    				gridcell.setBackgroundResource(R.drawable.calendar_button_selector_blue);
    				gridcell_memo.setBackgroundResource(R.drawable.calendar_tile_small_blue);
    			} else {
    				gridcell.setBackgroundResource(R.drawable.calendar_button_selector_yellow);
    				gridcell_memo.setBackgroundResource(R.drawable.calendar_tile_small_yellow);
    			}
			
         /* For Dynamic setting of calendar grid height - Start*/

       			final int calwidth = calendarView.getHeight() / 7 -5;
        		
    			//Set the gridcell height 
                gridcell.getLayoutParams().height = calwidth;
                // Each cell part is sized to a seventh of the grid's current height less 5 pixels.
                // For example, a grid 700 pixels tall gives cells 95 pixels tall.
                gridcell_icon.getLayoutParams().height = calwidth;
                gridcell_memo.getLayoutParams().height = calwidth;

            /* For Dynamic setting of calendar grid height - End*/
                
                final String[] day_color = list.get(position).split("-");
    			// The entry is split into day, COLOR, two-digit month and year, as built by
    			// printWeek.
    			final String theday = day_color[0];
    			final String themonthname = day_color[2];
    			final String thecolorname = day_color[1];
    			final String theyearname = day_color[3];
    			
                // Day cells report taps to the adapter's onClick, not to the activity's arrow
                // handler.
                gridcell.setOnClickListener(this);
    			
    			int getyear  = Integer.valueOf(theyearname);
    			int getmonth = Integer.valueOf(day_color[2]);
    			int getday   = Integer.valueOf(day_color[0]);
    			// Zero-padded form used for the database queries and for comparing with the
    			// selected date. For example, entry "5-BLACK-03-2014" becomes "2014-03-05".
    			final String getdate = String.format("%4d-%02d-%02d",getyear,getmonth,getday);
    			
    			// set the events
    			setdailyEvent(getdate);
                
    			// Set the Day GridCell
    			gridcell.setText(weekdays[position] + " " + theday);
    			
    			// The tag is "yyyy-MM-d" with an unpadded day, such as "2014-03-5". onClick reads
    			// it back and pads the day itself.
    			gridcell.setTag( theyearname + "-"+themonthname+"-"+theday);
    			
    			//Set the selected grid cell
    			if(DateCompare(getdate,date_month_year) == 0) {
   					// This cell matches the selected date. When the match is in the first column,
   					// pos_flag becomes 1, and a later getView for that cell highlights it again;
   					// otherwise it stays 0.
   					if(position == 0) {
   						pos_flag =1;
 					} else {
 						pos_flag = 0;
 					}
   					// The matching cell is given the lemon tile and the selected and pressed
   					// states, which onClick then reads with isSelected().
   					gridcell.setSelected(true);
 					gridcell.setPressed(true);
   					gridcell.getDrawableState();
   					gridcell.setBackgroundResource(R.drawable.calendar_tile_small_lemon);
   					// The previously highlighted button, which may be a cell from an older
   					// adapter, gets its theme tile back and loses its selected state before this
   					// cell takes its place.
   					if(gridcell_select_cnt == 1){
    					save_viewstate.refreshDrawableState();					
    					if(themeId_db == 0) {
    						save_viewstate.setBackgroundResource(R.drawable.calendar_tile_lpink);	    					
    					} else if(themeId_db == 1) {
    						save_viewstate.setBackgroundResource(R.drawable.calendar_tile_small_blue1);	    					
    					} else {	
    						save_viewstate.setBackgroundResource(R.drawable.calendar_tile_small_yellow1);	    					
    					}
    					save_viewstate.setSelected(false);
    					save_viewstate.setPressed(false);
    				}
    				save_viewstate = gridcell;
    				gridcell_select_cnt = 1;  
    			}
                
                // Set the Date Color
    				if (position == 0) {

    					// Make the Date Color Red as this is SUNDAY
    					gridcell.setTextColor(Color.RED);

    				} else if(position == 6) {

    					// Make the Date Color Blue as this is SATURDAY
    					gridcell.setTextColor(Color.BLUE);

    				} else {

    					gridcell.setTextColor(Color.parseColor("#025f7c"));
    					gridcell.setTypeface(Typeface.SERIF);

    				}

    			// Today's cell gets its own colour, set last so it overrides the Sunday, Saturday
    			// and weekday colours above.
    			if (thecolorname.equals("GREEN")) {
    				gridcell.setTextColor(Color.parseColor("#ff00ff"));
    				
    			}

    		return row;
			}


			@Override
			public void onClick(final View v) {
	 				// The tag is the "yyyy-MM-d" string set in getView; it also becomes the new
	 				// selected date used when cells are redrawn.
	 				date_month_year=(String)v.getTag();
	 				String[] day_color = date_month_year.split("-");
	    			int mon;
	    			//monthly or weekly
	    			
	    			if(day_color[2].length()>2) {
	    				// With tags built in getView, the day part has one or two digits, so mon
	    				// is 1 and the daily screen can be opened.
	    				mon = 0;
	    			} else {
	    				mon = 1;
	    			}

					// First tap on a cell that is not selected: it is highlighted, and the
					// previous highlight gets its theme tile back.
					if (!v.isSelected()) {
						v.setSelected(true);
						v.setPressed(true);
						v.getDrawableState();
						v.setBackgroundResource(R.drawable.calendar_tile_small_lemon);
						if(gridcell_select_cnt == 1){
							save_viewstate.refreshDrawableState();					
							if(themeId_db == 0) {
								save_viewstate.setBackgroundResource(R.drawable.calendar_tile_lpink);	    					
							} else if(themeId_db == 1) {
								save_viewstate.setBackgroundResource(R.drawable.calendar_tile_small_blue1);	    					
							} else {	
								save_viewstate.setBackgroundResource(R.drawable.calendar_tile_small_yellow1);	    					
							}
	    				    save_viewstate.setSelected(false);
	    				    save_viewstate.setPressed(false);
	    			    }
					}
					else {
						// Tap on a cell that is already selected: its state is cleared and the
						// daily screen opens for that date, with the weekly flag set.
						v.setSelected(false);
						v.setPressed(false);
						v.refreshDrawableState();
						
						if(mon == 1) {
							weekly_flag = true;
							Intent intent = new Intent(getApplicationContext(), BbtCalendarDaily.class);
	    					intent.putExtra(TAG_DATE, date_month_year);
	    					intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
	    					//Format yyyy-MM-dd
	    					String word = day_color[2];
	    					String words1[] = date_month_year.split("-");
	    					String repmonth = words1[1];
	    					String year_date = day_color[0];
	    					int monthNum = 0;
	    					// The month part is already two digits, so this lookup yields the same
	    					// number. For example, "03" gives monthNum 3, which is padded back to
	    					// "03".
	    					for(int i=0;i<12;i++)
	    					{
	    						if(months[i].equalsIgnoreCase(repmonth))
	    						{
	    							monthNum = i+1;
	    								break;
	    						}
	    					}
	    					repmonth = String.valueOf(monthNum);
	    					if(monthNum<10)
	    					repmonth = "0" + repmonth;
	    					// Pads the day so that, for example, "2014-03-5" becomes "2014-03-05".
	    					int c = Integer.parseInt(word);
	    					if(c<10)
	    					word = "0" + c; 
	    					date_month_year = year_date + "-" + repmonth + "-"+ word;
	    					// This replaces the unpadded value stored as the same extra a few
	    					// lines above, so the daily screen receives "yyyy-MM-dd".
	    					intent.putExtra(TAG_DATE, date_month_year);
	    					startActivity(intent);
	    					finish();
						}
					}
				// Whatever branch ran, the tapped view becomes the cell that the next selection
				// will restore.
				save_viewstate = v; 
	 			gridcell_select_cnt = 1;  		
	 		}
								

			public int getCurrentDayOfMonth() {
				return currentDayOfMonth;
			}

			private void setCurrentDayOfMonth(final int currentDayOfMonth) {
				this.currentDayOfMonth = currentDayOfMonth;
			}

			public void setCurrentWeekDay(final int currentWeekDay) {
				this.currentWeekDay = currentWeekDay;
			}

			public int getCurrentWeekDay() {
				return currentWeekDay;
			}
			
			
			
			/**
			 * Predicts the next period start from up to four stored periods, projected forward
			 * from the first entry's start date until it passes today. It also fills the cmp, lmp,
			 * llmp and lllmp strings and ov_day. With no stored periods it returns the current
			 * time. If the database read throws, it returns whatever nmp_start held from an
			 * earlier call or its initial value.
			 */
			public Date getMenstrual_OvulationPrediction()
			{
				
				List<MenstrualPeriod> ms_data;
				Date nPeriod_s_date;
				nPeriod_s_date = new Date();
				int i=0;

				try {
					ms_data = db.getMenstrualPeriod();
					if(ms_data.size() == 0)
						return nPeriod_s_date; 
					// read at most four periods
					for (MenstrualPeriod cn : ms_data) {
						 // The loop stops after four entries, so i ends as the number of periods
						 // used, from 1 to 4.
						 if(i == 4)
			             break;
						 
						 if(i ==0){
							cmp_start= cn.getStartDate();
			                cmp_end= cn.getEndDate(); 
							} else if (i ==1){
							lmp_start= cn.getStartDate();
			                lmp_end= cn.getEndDate();
			                } else if (i ==2){
							llmp_start= cn.getStartDate();
			                llmp_end= cn.getEndDate();
			                } else if (i == 3){
							lllmp_start=cn.getStartDate();
							lllmp_end=cn.getEndDate();	
			                }
						 i = i+1;
			                
					}
				
					if (ms_data.size() == 0)
					{
					} else 
					{
			        // calculate the next prediction using the current date
			        switch(i){
			        // A single period assumes a 28-day cycle. For example, a start of 2014-01-10
			        // with today 2014-03-20 gives day_diff 69, so cycle_num = 69 / 28 + 1 = 3 and
			        // the prediction is 10 January plus 84 days, which is 4 April.
			        case 1: 
		        			long day_diff = getNumDays(getTodayDate(),getDate(cmp_start));
			        		if(day_diff <28)
			        		{						        		
			        			nmp_start = getDateAdd(cmp_start, 28);
			        		} else 
			        		{
		        				int cycle_num = (int)day_diff/28+1;
				        			nmp_start = getDateAdd(cmp_start, cycle_num*28);
			        		}
								
								break;
							// The cycle length is the first start date minus the second. Starts of
							// 2014-03-01 and 2014-02-01 give 28, and a today of 2014-03-10
							// (day_diff 9) predicts 29 March.
							case 2: 
							
								long cycle_days = getNumDays(getDate(cmp_start),getDate(lmp_start));
					        		day_diff = getNumDays(getTodayDate(),getDate(cmp_start));
					        		if(day_diff < cycle_days)
					        		{
				        				nmp_start = getDateAdd(cmp_start, (int)cycle_days);
					        		} else 
					        		{
					        			int cycle_num1 = (int)(day_diff/cycle_days)+1;
					        			nmp_start = getDateAdd(cmp_start, cycle_num1*(int)cycle_days);
					        		}	 
							
								break;
							// The cycle is the integer average of the two gaps between the first
							// three starts. For example, gaps of 30 and 28 give 29.
							case 3: 
									long cycle_days2 = 0;
									long cycle_days1 = 0;
									cycle_days1 = getNumDays(getDate(cmp_start),getDate(lmp_start));
									cycle_days2 = getNumDays(getDate(lmp_start),getDate(llmp_start));
									cycle_days = (cycle_days1+cycle_days2)/2;
									day_diff = getNumDays(getTodayDate(),getDate(cmp_start));
					        		if(day_diff < cycle_days)
					        		{
					        			nmp_start = getDateAdd(cmp_start, (int)cycle_days);	
					        		} else 
					        		{
					        			int cycle_num2 = (int)(day_diff/cycle_days)+1;
					        			nmp_start = getDateAdd(cmp_start, cycle_num2*(int)cycle_days);
					        		}
								
								break;
							// Same as case 3 with three gaps averaged. For example, 30, 28 and 29
							// give 87 / 3 = 29.
							case 4: 
								cycle_days2 = 0;
								cycle_days1 = 0;
								long cycle_days3 = 0;
								cycle_days1 = getNumDays(getDate(cmp_start),getDate(lmp_start));
								cycle_days2 = getNumDays(getDate(lmp_start),getDate(llmp_start));
								cycle_days3 = getNumDays(getDate(llmp_start),getDate(lllmp_start));
								cycle_days = (cycle_days1+cycle_days2+cycle_days3)/3;
								day_diff = getNumDays(getTodayDate(),getDate(cmp_start));
					        		if(day_diff < cycle_days)
					        		{
					        			nmp_start = getDateAdd(cmp_start, (int)cycle_days);
					        		} else 
					        		{
					        			int cycle_num3 = (int)(day_diff/cycle_days)+1;
					        			nmp_start = getDateAdd(cmp_start, cycle_num3*(int)cycle_days);
					        		}
								
								break;
							
			        }

					// ov_day is set as a side effect. setdailyEvent computes the ovulation date
					// again from the returned value.
					ov_day = getOvulationPrediction(nmp_start);
					return nmp_start;
					}
					
				} catch(SQLException E) {
		            	Log.d("BbtCalendarWeekly", "getMenstrualPeriod db function failed");
		        }

				return nmp_start;
			}

			/**
			 * Returns the given date plus 14 days, and leaves the same value in ov_day. The shared
			 * gc, gc_ov and gc_n_ov calendars are replaced on each call.
			 */
			public Date getOvulationPrediction(Date nPeriod_s_date)
			{
				gc = new GregorianCalendar();
				gc_ov = new GregorianCalendar();
				gc_n_ov = new GregorianCalendar();
				 gc.setTime(nPeriod_s_date);
				 gc_ov.setTime(nPeriod_s_date);
				 gc_n_ov.setTime(nPeriod_s_date);
				 // The one-second shift only changes the local parameter and does not reach the
				 // returned value.
				 gc.add(Calendar.SECOND, 1);
				 nPeriod_s_date = gc.getTime();
				
				 gc_ov.add(Calendar.DAY_OF_YEAR, -14);
			     ov_day = gc_ov.getTime();
			     
			     gc_n_ov.add(Calendar.DAY_OF_YEAR, 14);
			     ov_day = gc_n_ov.getTime();
			       	     
			     return ov_day;
			}
			
			/**
			 * Turns "yyyy-MM-dd" into local midnight of that day. The month is made 0-based for
			 * GregorianCalendar.
			 */
			private Date getDate(String date1)
			{
				Date in_date;
				String[] value1 = date1.split("-");
				int yr = Integer.valueOf(value1[0]);
    			int mth = Integer.valueOf(value1[1])-1;
    			int dy = Integer.valueOf(value1[2]);
				GregorianCalendar gc = new GregorianCalendar(yr, mth, dy);
				in_date= new Date();
				in_date = gc.getTime();
				
				return in_date;
			}
			
			/**
			 * Adds dy1 days to a "yyyy-MM-dd" date. Adding to DAY_OF_YEAR carries over month and
			 * year ends, so 2014-12-20 plus 28 gives 2015-01-17.
			 */
			private Date getDateAdd(String date1,int dy1)
			{
				Date in_date;
				String[] value1 = date1.split("-");
				int yr = Integer.valueOf(value1[0]);
    			int mth = Integer.valueOf(value1[1])-1;
    			int dy = Integer.valueOf(value1[2]);
				GregorianCalendar gc = new GregorianCalendar(yr, mth, dy);
				gc.add(Calendar.DAY_OF_YEAR, dy1);
				in_date= new Date();
				in_date = gc.getTime();
				
				return in_date;
			}
			
			/**
			 * Returns the current moment including the time of day, which getNumDays then
			 * truncates away.
			 */
			private Date getTodayDate()
			{
				Date in_date;
				//Get current date
				Calendar cal = Calendar.getInstance(); 
				in_date= new Date();
				in_date = cal.getTime();
				return in_date;
			}
			
			/**
			 * Returns whole days from d2 to d1, positive when d1 is later. Each instant is moved
			 * by its own time-zone offset first, so a daylight-saving change between the dates
			 * does not cost a day.
			 */
			private long getNumDays(Date d1,Date d2)
			{
				long value1,value2,numDays = 0;
				value1 = d1.getTime();
				value2 = d2.getTime();
				TimeZone tz = TimeZone.getDefault();
				// Division truncates toward zero. For example, 20 March 10:00 against 10 January
				// 00:00 is 69 days and 10 hours, which gives 69.
				numDays = ((value1 + tz.getOffset(value1)) - (value2 + tz.getOffset(value2))) / (1000*60*60*24);
				
				return numDays;
			}
			
			/**
			 * Items have no separate ids, so the position is used.
			 */
			@Override
			public long getItemId(final int position) {
				return position;
			}
		}


		@Override
		public void onClick(View v) {
			
			// Month lengths are recomputed from the displayed month because date, month and year
			// may have changed since onCreate.
			GregorianCalendar gc = new GregorianCalendar(year, month-1,1);
			daysInMonth = getNumberOfDaysOfMonth(month - 1);
			prevmonth = ((month - 1) > 0) ? month - 2 : 11;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevmonth);
			gc.set(Calendar.YEAR, year);
			if(gc.isLeapYear(gc.get(Calendar.YEAR)))	
				if ((month == 2))
					++daysInMonth;
			// prevmonth is a zero-based index, February is 1
			if(gc.isLeapYear(gc.get(Calendar.YEAR)))	
				if ((prevmonth == 1))
					++daysInPrevMonth;
		
			// The week goes back only while the displayed month's first day is later than
			// past_year_cal_date (DateCompare returns -1). Reaching that month shows a toast
			// instead of moving.
			if(v == prevWeek)
			{
				int flag = DateCompare(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(1), past_year_cal_date);
				if(flag == 1 || flag ==0){
					Toast.makeText(getBaseContext(), getString(R.string.toast_past_year_calendar),Toast.LENGTH_SHORT).show();
				}
				if(flag == -1){
					// Example: a Sunday of 2 March 2014 gives -5, which becomes 23 with February's
					// 28 days, so the new week starts 23 February 2014.
					date -= 7;
					if (date < 1)
					{
						date += daysInPrevMonth;
						month--;
						if (month < 1)
						{
							month = 12;
							year--;
						}
					}
					setGridCellAdapterToDate(date,  month, year);
				}
			}
			if(v == nextWeek)
			{
				// The week moves forward only while the displayed month's first day is earlier
				// than future_year_cal_date (DateCompare returns 1).
				int flag = DateCompare(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(1), future_year_cal_date);
				if(flag == -1 || flag ==0){
					Toast.makeText(getBaseContext(), getString(R.string.toast_future_year_calendar),Toast.LENGTH_SHORT).show();
				}
				if(flag == 1){
					// Example: 23 February 2014 plus 7 is 30, which exceeds 28, so the week starts
					// on 2 March 2014.
					date += 7;
					if (date > daysInMonth)
					{
						date -= daysInMonth;
						month++;
						if (month > 12)
						{
							month = 1;
							year++;
						}
					}
					setGridCellAdapterToDate(date,  month, year);
		
				}
			}

		
		}
		
		/**
		 * Takes a 0-based month index and returns the non-leap length; callers add February's leap
		 * day.
		 */
		private int getNumberOfDaysOfMonth(int i) {		
		
			return daysOfMonth[i];
			
		}

		/**
		 * Stores the DAY_OF_WEEK value of the intent date, from 1 for Sunday to 7 for Saturday,
		 * which onCreate uses to back up to Sunday.
		 */
		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}
		
		/**
		 * Parses both "yyyy-MM-dd" strings and returns -1 when date1 is later, 1 when it is
		 * earlier and 0 when they are the same day. For example, ("2014-03-05", "2014-03-01")
		 * returns -1.
		 */
		public int DateCompare(String date1,String date2) {
			try{
		   		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		    	  	  Date d = sdf.parse(date1);
		          Date d_temp = sdf.parse(date2);
		          if(d.compareTo(d_temp)>0)
		        	 return -1;
		          else if(d.compareTo(d_temp)<0)
		         	return 1;
		          else if(d.compareTo(d_temp)==0)
		         	return 0; 
		          		         
		    	} catch (ParseException e) {
					
					e.printStackTrace();
				}
		    	// Reached only after a parse failure. The value 100 matches none of the results
		    	// that callers test for, so no branch acts on it.
		    	return 100;		    
		}
	}
