/*
 * Shows one month of days as a grid, starting from a year-month-day date passed in the "date"
 * extra, and lets the user step month by month within a window from one year before to two years
 * after today's month. GridCellAdapter.printMonth encodes each day cell as a "day-COLOR-MM-yyyy"
 * string. getView decodes those strings and calls setdailyEvent, which draws icons from stored
 * records and, on future days, a predicted period start and the day 14 days after it, both derived
 * from up to four stored periods. The selected date lives in date_month_year: both click handlers
 * write it, month stepping reads its day, and the navigation buttons pass it on. The static
 * save_viewstate and gridcell_select_cnt track the one highlighted cell so the next highlight can
 * reset it.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Handles only the previous and next month arrows; day cells use GridCellAdapter's own listener.
 */
public class BbtCalendarMonthly extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "BbtCalendarMonthly";
	private static String TAG_UNAME = "uname";
	/**
	 * Either 0 or 1. It becomes 1 once a cell is highlighted, after which save_viewstate holds
	 * that cell and the next highlight first resets its background. Both fields are static and
	 * outlive an instance, which is why onCreate sets this back to 0 before any grid is built.
	 */
	static int gridcell_select_cnt;
	static View save_viewstate;
	/**
	 * Read only in onResume, where it must be 1 for the lock redirect to HomePage to happen.
	 */
	private static int check;
	String cur_cal_date;
	/**
	 * Limits for month stepping, set in onCreate as the first day of today's month one year back
	 * and two years ahead, in the yyyy-MM-dd form DateCompare parses.
	 */
	String past_year_cal_date;
	String future_year_cal_date;
	private static int scaleWidth;
	private static int scaleHeight;
	private static int mGestureThreshold;
	private static final String TAG_DATE = "date";
	private static final String TAG_WEEK_MONTH = "week_month_flag";
	private static final String TAG_MONTH_DAILY = "month_daily_date";
	private static final int DAY_OFFSET = 1;
	/**
	 * Sent as false under week_month_flag to the mark and daily screens.
	 */
	Boolean weekly_flag;
	private static float scale;

	String disp_date;
	/**
	 * The raw "date" extra; onCreate splits it on '-' into year, month and day.
	 */
	String daily_date;
	private static final String TAG_DEVID = "deviceid";
	String username = null;
	String devid = "0";
	String temperatureId;
	/**
	 * Selected date shared by both click handlers and the navigation buttons. Its form varies: the
	 * incoming extra as given, "yyyy-M-d" after month stepping (month 3, day 5 gives yyyy-3-5),
	 * "yyyy-MM-d" after a tap, and "yyyy-MM-dd" just before the daily view opens.
	 */
	String date_month_year;
	String selectedTemp;
	String selectedDate;
	String ctemp_backup;
	Double dtemp_backup = 0.0;
	/**
	 * Number of period starts stored for the date setdailyEvent last handled; it is written and
	 * then read within the same setdailyEvent call.
	 */
	int startdate = 0;
	private final DateFormat dateFormatter = new DateFormat();
	/**
	 * Set true when printMonth adds neighbouring-month cells and back to false when getView draws
	 * a grey cell.
	 */
	boolean prev_next_mth_flag = false;
	/**
	 * Start and end strings of the first four entries from getMenstrualPeriod, filled in list
	 * order by getMenstrual_OvulationPrediction; only the start dates feed the prediction.
	 */
	private String cmp_start;
	private String cmp_end;
	private String lmp_start;
	private String lmp_end;
	private String llmp_start;
	private String llmp_end;
	private String lllmp_start;
	private String lllmp_end;
	/**
	 * Last predicted period start, and the day 14 days after it. nmp_start is returned unchanged
	 * when the period query throws.
	 */
	private Date nmp_start = new Date();
	private Date ov_day = new Date();
	GregorianCalendar gc;
	GregorianCalendar gc_ov;
	GregorianCalendar gc_n_ov;
	DatabaseHandler db = new DatabaseHandler(this);
	EditText mdate;
	EditText mtemperature;

	private Calendar _calendar;
	private static final String date_yyyymm = "yyyy/MM";
	/**
	 * month (1-based) and year name the month on screen. date is the day carried across month
	 * steps. cur_month (1-based) and cur_year are today's and are used to color today's cell.
	 */
	private int month, year, date, cur_month, cur_year;
	private GridCellAdapter adapter;
	/**
	 * Two-digit month strings indexed 0 to 11, so months[m - 1] gives month m in cell strings and
	 * months[0] serves as January of the next year.
	 */
	private final String[] months = { "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12" };
	/**
	 * February is 28 here. printMonth adds the leap day itself, but setGridCellAdapterToDate
	 * clamps against this table as it stands.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };
	private GridView calendarView;
	private Button currentMonth;
	private ImageView prevMonth;
	private ImageView nextMonth;
	/**
	 * Sunday comes first, matching printMonth's count of leading cells, which is DAY_OF_WEEK minus
	 * 1.
	 */
	private final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
			"Wed", "Thu", "Fri", "Sat" };
	GridView gridView;
	/**
	 * Per-density factors set in onCreate: the _scale_ pair sizes the icons inside day cells, and
	 * the _leg pair sizes the six icon buttons set up at the end of onCreate.
	 */
	private static double icon_scale_w;
	private static double icon_scale_h;
	private static double icon_width_leg;
	private static double icon_height_leg;
	/**
	 * Set to 1 when the cell matching date_month_year is at position 0, else 0.
	 */
	int pos_flag = 0;
	Boolean month_date_flag = false;

	String[] ar_date;
	float width;
	float height;
	/**
	 * Theme index from the database: 0 selects the plain drawables, 1 the _blue ones, and any
	 * other value the _yellow ones. It stays 0 if getTheme throws.
	 */
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	private DailyCalEventData daily_evt;
	/**
	 * Icon set choice from getMarkType: 0 selects the plain icon drawables, and any other value
	 * the ones ending in 2.
	 */
	int mark = 0;

	// ------------------------------------------------------------------------------
	// # Function		: clickbuttonhome
	// # Description	: To display HomePage
	// # Input parameter: Button view
	// ------------------------------------------------------------------------------	
	public void clickbuttonhome(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing HomePage in the task
		// instead of stacking a second one; finish() then removes this screen.
		Intent intent = new Intent(this, HomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	// ------------------------------------------------------------------------------
	// # Function		: BackToHome
	// # Description	: To display HomePage
	// # Input parameter: Button view
	// ------------------------------------------------------------------------------	
	public void BackToHome(View v) {
		Intent intent = new Intent(this, HomePage.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	// ------------------------------------------------------------------------------
	// # Function		: clickbuttonweekly
	// # Description	: To display BbtCalendarWeekly
	// # Input parameter: Button view
	// ------------------------------------------------------------------------------
	public void clickbuttonweekly(View v) {
		// Hands the current selection to the weekly view, in whatever form date_month_year has at
		// the moment, with the month-daily flag set to true.
		month_date_flag = true;
		Intent intent = new Intent(BbtCalendarMonthly.this,
				BbtCalendarWeekly.class);
		intent.putExtra(TAG_DATE, date_month_year);
		intent.putExtra(TAG_MONTH_DAILY, month_date_flag);

		startActivity(intent);
		finish();
	}

	// ------------------------------------------------------------------------------
	// # Function		: clickbuttonmark
	// # Description	: To display BbtCalendarMark
	// # Input parameter: Button view
	// ------------------------------------------------------------------------------
	public void clickbuttonmark(View v) {
		weekly_flag = false;
		Intent intent = new Intent(BbtCalendarMonthly.this,
				BbtCalendarMark.class);
		intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
		intent.putExtra(TAG_DATE, date_month_year);
		startActivity(intent);
		finish();
	}

	// ------------------------------------------------------------------------------
	// # Function		: onKeyDown
	// # Description	: To display HomePage
	// # Input parameter: keyCode and KeyEvent
	// ------------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens HomePage the same way as clickbuttonhome. With no break or return, the event
		// still reaches super.onKeyDown, so the default back handling runs after finish().
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, HomePage.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// ------------------------------------------------------------------------------
	// # Function		: onResume
	// # Description	: To get logout, lock and homeflag information from DB
	// ------------------------------------------------------------------------------
	@Override
	public void onResume() {
		super.onResume();
		// finish() does not return, so the lock check below still runs in the same call.
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
		}
		int resumeflag = db.getLock();
		int resumeflag_home = db.getHomeFlag();
		// Redirects only when the lock and home flags are both 1 and check is also 1.
		if ((resumeflag == 1 && resumeflag_home == 1) && (1 == check)) {
			Intent intent1 = new Intent(getApplicationContext(),
					HomePage.class);
			this.startActivity(intent1);
			this.finish();
		}
	}

	// ------------------------------------------------------------------------------
	// # Function		: onCreate
	// # Description	: Initialize the layout and call notifychangeddata
	// # Input parameter: savedInstanceState
	// ------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared before the grid exists, so the first highlight in this instance does not touch a
		// cell view left over from an earlier one.
		gridcell_select_cnt = 0;
		if (Utils.isThreeWeeksLogout(this))
			finish();
		Calendar date1 = Calendar.getInstance();
		// Example: if today falls in month 3, these three strings are the 1st of month 3 this
		// year, one year earlier and two years later, with the month zero-padded.
		cur_cal_date = String.format("%4d-%02d-%02d", date1.get(Calendar.YEAR),
				date1.get(Calendar.MONTH) + 1, 1);
		past_year_cal_date = String.format("%4d-%02d-%02d",
				date1.get(Calendar.YEAR) - 1, (date1.get(Calendar.MONTH) + 1),
				1);
		future_year_cal_date = String.format("%4d-%02d-%02d",
				date1.get(Calendar.YEAR) + 2, (date1.get(Calendar.MONTH) + 1),
				1);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
		scale = getResources().getDisplayMetrics().density;
		Log.d("DevLog", "scale--------" + scale);
		// 16 dp converted to pixels with rounding: scale 1.5 gives 24.5, which is stored as 24.
		mGestureThreshold = (int) ((16.0f * scale) + 0.5f);
		// Window features must be requested before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_calendar_month);

		Button back, mark, monthly;
		LinearLayout c_header;
		// Branch order matters: 0.75 first, then at least 2.0, then exactly 1.5, then tall screens
		// from 1.0 up to 1.5, then 1.0 below 1200 pixels high. Anything else, such as 1.0 at
		// exactly 1200 or 1.25 on a short screen, takes the final branch. The branches apply the
		// same theme choice and differ mainly in the size factors.
		if (scale == 0.75) {
			try {
				// A failed read leaves themeId_db at 0, the default theme.
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}

			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					R.layout.custom_calheader, weekdays);
			gridView.setAdapter(dateAdapter);
			// Example: icon_width_leg 0.5 turns a 40-pixel intrinsic icon width into 20 pixels for
			// the legend buttons, and icon_scale_w 0.35 turns it into 14 pixels inside a day cell.
			icon_scale_w = 0.35;
			icon_scale_h = 0.35;
			icon_width_leg = 0.5;
			icon_height_leg = 0.5;
			scaleWidth = 15;
			scaleHeight = 15;
		} else if (scale >= 2.0) {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}

			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					R.layout.custom_calheader, weekdays);
			gridView.setAdapter(dateAdapter);
			icon_scale_w = 0.55;
			icon_scale_h = 0.55;
			icon_width_leg = 0.7;
			icon_height_leg = 0.7;
			scaleWidth = 20;
			scaleHeight = 10;
		} else if (scale == 1.5) {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}

			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					R.layout.custom_calheader, weekdays);
			gridView.setAdapter(dateAdapter);
			icon_scale_w = 0.65;
			icon_scale_h = 0.65;
			icon_width_leg = 0.5;
			icon_height_leg = 0.5;
			scaleWidth = 20;
			scaleHeight = 10;
		} else if ((height > 1200 && scale == 1.0)
				|| (height > 1200 && scale > 1.0 && scale < 1.5)) {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			// Only this branch fills the weekday header with the platform's simple_list_item_1
			// layout instead of custom_calheader.
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					android.R.layout.simple_list_item_1, weekdays);
			gridView.setAdapter(dateAdapter);
			icon_scale_w = 0.66;
			icon_scale_h = 0.66;
			icon_width_leg = 0.85;
			icon_height_leg = 0.85;
			scaleWidth = 30;
			scaleHeight = 15;

		} else if (scale == 1.0 && height < 1200) {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}
			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					R.layout.custom_calheader, weekdays);
			gridView.setAdapter(dateAdapter);
			icon_scale_w = 0.55;
			icon_scale_h = 0.55;
			icon_width_leg = 0.5;
			icon_height_leg = 0.5;
			scaleWidth = 20;
			scaleHeight = 10;

		} else {
			try {
				themeId_db = db.getTheme();
			} catch (SQLException e) {
				Log.d(TAG, "getTheme db function failed");
			}
			back = (Button) findViewById(R.id.back_screen);
			mark = (Button) findViewById(R.id.mark);
			monthly = (Button) findViewById(R.id.monthly);
			c_header = (LinearLayout) findViewById(R.id.calendar_header);
			if (themeId_db == 0) {
				back.setBackgroundResource(R.drawable.custom_button_title);
				mark.setBackgroundResource(R.drawable.custom_button_title);
				monthly.setBackgroundResource(R.drawable.custom_button_title);
				c_header.setBackgroundResource(R.drawable.title_gradiant);
			} else if (themeId_db == 1) {
				back.setBackgroundResource(R.drawable.custom_button_title_blue);
				mark.setBackgroundResource(R.drawable.custom_button_title_blue);
				monthly.setBackgroundResource(R.drawable.custom_button_title_blue);
				c_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			} else {
				back.setBackgroundResource(R.drawable.custom_button_title_yellow);
				mark.setBackgroundResource(R.drawable.custom_button_title_yellow);
				monthly.setBackgroundResource(R.drawable.custom_button_title_yellow);
				c_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			}

			this.gridView = (ExpandableHeightGridView) this
					.findViewById(R.id.calheader);
			((ExpandableHeightGridView) this.gridView).setExpanded(true);
			this.gridView.setGravity(Gravity.FILL_HORIZONTAL);
			ArrayAdapter dateAdapter = new ArrayAdapter(this,
					R.layout.custom_calheader, weekdays);
			gridView.setAdapter(dateAdapter);
			icon_scale_w = 0.55;
			icon_scale_h = 0.55;
			icon_width_leg = 0.5;
			icon_height_leg = 0.5;
			scaleWidth = 20;
			scaleHeight = 10;
		}

		Intent intent = getIntent();
		// The extra must be present as year-month-day separated by '-', since the split below
		// needs three numeric parts. Month and day may be unpadded.
		daily_date = intent.getStringExtra(TAG_DATE);

		_calendar = Calendar.getInstance(Locale.getDefault()); // Calendar.getInstance()=>
																// Returns a
																// calendar
																// using the
																// default time
																// zone
																// and locale.
		ar_date = daily_date.split("[-]");
		String year1 = ar_date[0];
		String month1 = ar_date[1];
		String dd = ar_date[2];
		// Starts as the incoming string, so the day it names is highlighted when the grid first
		// draws.
		date_month_year = daily_date;
		month = Integer.parseInt(month1);
		year = Integer.parseInt(year1);
		date = Integer.parseInt(dd);
		// Calendar.MONTH is 0-based, so 1 is added to match the 1-based month field.
		cur_month = _calendar.get(Calendar.MONTH) + 1;
		cur_year = _calendar.get(Calendar.YEAR);
		disp_date = ar_date[0] + "/" + ar_date[1];
		Log.d("DevLog", "time--" + ar_date[0] + "year---" + ar_date[1]);

		prevMonth = (ImageView) findViewById(R.id.prevMonth);
		prevMonth.setOnClickListener(this);
		currentMonth = (Button) findViewById(R.id.currentMonth);
		currentMonth.setText(disp_date);
		nextMonth = (ImageView) findViewById(R.id.nextMonth);
		nextMonth.setOnClickListener(this);
		calendarView = (ExpandableHeightGridView) findViewById(R.id.calendarViewMonthly);
		// The adapter builds its whole cell list in its constructor, so the list is complete
		// before setAdapter asks for views. Later months replace the adapter through
		// setGridCellAdapterToDate.
		adapter = new GridCellAdapter(getApplicationContext(),
				R.id.calendar_day_gridcell, month, year);
		((ExpandableHeightGridView) calendarView).setExpanded(true);
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
		final Button eventicon = (Button) findViewById(R.id.eventicon);
		final Button memoicon = (Button) findViewById(R.id.memo_icon);
		final Button sympicon = (Button) findViewById(R.id.symp_icon);
		final Button menperiodicon = (Button) findViewById(R.id.menperiod_icon);
		final Button periodprdicon = (Button) findViewById(R.id.periodpred_icon);
		final Button ovulicon = (Button) findViewById(R.id.ovul_icon);

		Drawable image, image_n, image_m, image_o, image_pd, image_mc;
		try {
			// A failed read leaves mark at 0, the first icon set.
			this.mark = db.getMarkType();
		} catch (SQLException e) {
			Log.d(TAG, "getMarkType db function failed");
		}
		if (this.mark == 0) {
			image = getResources().getDrawable(R.drawable.eventicon_ev);
			image_m = getResources().getDrawable(R.drawable.eventicon_mp);
			image_o = getResources().getDrawable(R.drawable.eventicon_ovl);
			image_mc = getResources().getDrawable(R.drawable.eventicon_pc);
			image_pd = getResources().getDrawable(R.drawable.eventicon_mp_p);
		} else {
			image = getResources().getDrawable(R.drawable.eventicon_ev2);
			image_m = getResources().getDrawable(R.drawable.eventicon_mp2);
			image_o = getResources().getDrawable(R.drawable.eventicon_ovl2);
			image_mc = getResources().getDrawable(R.drawable.eventicon_pc2);
			image_pd = getResources().getDrawable(R.drawable.eventicon_mp_p2);
		}
		image_n = getResources().getDrawable(R.drawable.eventicon_memo);

		// Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds form,
		// draws with the bounds already stored on each drawable.
		image.setBounds(0, 0, (int) (image.getIntrinsicWidth() * icon_width_leg),
				(int) (image.getIntrinsicHeight() * icon_height_leg));
		image_n.setBounds(0, 0, (int) (image_n.getIntrinsicWidth()
				* icon_width_leg), (int) (image_n.getIntrinsicHeight() * icon_height_leg));
		image_m.setBounds(0, 0, (int) (image_m.getIntrinsicWidth()
				* icon_width_leg), (int) (image_m.getIntrinsicHeight() * icon_height_leg));
		image_o.setBounds(0, 0, (int) (image_o.getIntrinsicWidth()
				* icon_width_leg), (int) (image_o.getIntrinsicHeight() * icon_height_leg));
		image_mc.setBounds(0, 0, (int) (image_mc.getIntrinsicWidth()
				* icon_width_leg), (int) (image_mc.getIntrinsicHeight() * icon_height_leg));
		image_pd.setBounds(0, 0, (int) (image_pd.getIntrinsicWidth()
				* icon_width_leg), (int) (image_pd.getIntrinsicHeight()
				* icon_height_leg));

		// Each legend button shows its icon at the left. The memo icon is the same in both icon
		// sets.
		eventicon.setCompoundDrawables(image, null, null, null);
		memoicon.setCompoundDrawables(image_n, null, null, null);
		menperiodicon.setCompoundDrawables(image_m, null, null, null);
		ovulicon.setCompoundDrawables(image_o, null, null, null);
		sympicon.setCompoundDrawables(image_mc, null, null, null);
		periodprdicon.setCompoundDrawables(image_pd, null, null, null);
	}

	/**
	 * Rebuilds the grid for the given month and year and makes the day, clamped to that month's
	 * length, the new selection.
	 */
	private void setGridCellAdapterToDate(int date, int month, int year) {
		adapter = new GridCellAdapter(getApplicationContext(),
				R.id.calendar_day_gridcell, month, year);
		Log.d("devlog", "date----------" + date + "Month days.............."
				+ daysOfMonth[month - 1] + "--------" + (month - 1));
		// Example: day 31 stepped into month 4 becomes 30. Stepping into month 2 clamps to 28 even
		// in a leap year, because the table is used unchanged.
		if ((date) > daysOfMonth[(month - 1)]) {
			Log.d("devlog", "((date) > daysOfMonth[i]) ");
			_calendar.set(year, month - 1, daysOfMonth[month - 1]);
			date_month_year = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(daysOfMonth[month - 1]);
		} else {
			_calendar.set(year, month - 1, date);
			date_month_year = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(date);
		}
		// Header text comes from _calendar, which was just set, in the yyyy/MM pattern.
		currentMonth.setText(DateFormat.format(date_yyyymm,
				_calendar.getTime()));
		adapter.notifyDataSetChanged();
		calendarView.setAdapter(adapter);
	}

	// ------------------------------------------------------------------------------
	// # Function		: onClick
	// # Description	: To get previous and next month cycle of current month
	// # Input parameter: view
	// ------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {

		String date_comp = null;
		int dateComp;
		if (v == prevMonth) {
			date_comp = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(1);
			// date_comp is unpadded, such as yyyy-3-1, which DateCompare's parser still reads. A
			// result of -1 means the shown month is after the lower limit.
			dateComp = DateCompare(date_comp, past_year_cal_date);
			// The day of the current selection is kept, so the new month highlights the same day,
			// clamped if needed.
			date = Integer.parseInt(date_month_year.split("-")[2]);
			// Example: with today's month 3, showing month 4 of last year allows one more step
			// back. Reaching month 3 of last year gives 0, so the next press only shows the toast.
			if (dateComp == 1 || dateComp == 0) {
				Toast.makeText(getBaseContext(),
						getString(R.string.toast_past_year_calendar),
						Toast.LENGTH_SHORT).show();
			}
			if (dateComp == -1) {
				// January wraps to December of the previous year.
				if (month <= 1) {
					month = 12;
					year--;
				} else {
					month--;
				}
				Log.d("DevLog", "Setgrid----" + month);
				setGridCellAdapterToDate(date, month, year);
			}

		}
		if (v == nextMonth) {
			date_comp = String.valueOf(year) + "-" + String.valueOf(month)
					+ "-" + String.valueOf(1);
			// A result of 1 means the shown month is still before the upper limit, two years after
			// today's month. 0 or -1 only shows the toast, and 100 from a parse failure does
			// neither.
			dateComp = DateCompare(date_comp, future_year_cal_date);
			date = Integer.parseInt(date_month_year.split("-")[2]);
			if (dateComp == -1 || dateComp == 0) {
				Toast.makeText(getBaseContext(),
						getString(R.string.toast_future_year_calendar),
						Toast.LENGTH_SHORT).show();
			}

			if (dateComp == 1) {
				// December wraps to January of the next year.
				if (month > 11) {
					month = 1;
					year++;
				} else {
					month++;
				}
				setGridCellAdapterToDate(date, month, year);
			}

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * if Date 1 > Date2, return -1 Date 1 < Date2, return 1 if equal, return 0,
	 * if a date cannot be parsed, return 100
	 */
	public int DateCompare(String date1, String date2) {

		try {
			// SimpleDateFormat is lenient by default and accepts one-digit month and day fields
			// when parsing, so unpadded strings from date_month_year still compare by calendar
			// date.
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");// Date
																			// format
			Date date1df = sdfDate.parse(date1);
			Date date2df = sdfDate.parse(date2);

			if (date1df.compareTo(date2df) > 0) {
				return -1;
			} else if (date1df.compareTo(date2df) < 0) {
				return 1;
			} else if (date1df.compareTo(date2df) == 0) {
				return 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Reached only on a parse error. Callers check for -1, 0 and 1, so 100 matches none of
		// their branches.
		return 100;
	}

	// ------------------------------------------------------------------------------
	// # Class Name	: GridCellAdapter BaseAdapter implements View.OnClickListener
	//
	// # Description	: Builds the day cells of the displayed month
	//
	// # Input Parameter: context,resource, month, year
	// ------------------------------------------------------------------------------
	public class GridCellAdapter extends BaseAdapter implements
			View.OnClickListener {

		private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"dd-MMM-yyyy");
		private final Context _context;
		/**
		 * One entry per cell in "day-COLOR-MM-yyyy" form. COLOR is GREY for neighbouring-month
		 * days, GREEN for today, BLUE for Saturdays, RED for Sundays and BLACK otherwise. The list
		 * length is always a multiple of 7.
		 */
		private final List<String> list;
		/**
		 * month and year are final, so each month shown needs a new adapter, which
		 * setGridCellAdapterToDate creates.
		 */
		private final int year;
		private final int month;
		private int daysInMonth;
		private int currentDayOfMonth;
		private int currentWeekDay;
		/**
		 * These point at the views of the cell getView is filling. setdailyEvent draws into
		 * gridcell_icon, so it must only run after getView has set them.
		 */
		private Button gridcell;
		private Button gridcell_icon;
		private int CurMonth;

		public GridCellAdapter(Context context, int calendar_day_gridcell,
				int month, int year) {
			this._context = context;
			this.list = new ArrayList<String>();
			this.month = month;
			this.year = year;

			final Calendar calendar = Calendar.getInstance();
			// Captures today's day of month, which printMonth compares against to mark today's
			// cell.
			setCurrentDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
			setCurrentMonth(calendar.get(Calendar.MONTH));
			setCurrentWeekDay(calendar.get(Calendar.DAY_OF_WEEK));
			// The list is built once here, so getCount stays fixed for the adapter's life.
			printMonth(month, year);

		}

		/**
		 * Returns the encoded cell string, not a date.
		 */
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Fills the cell list with the days of the given month, padded with
		 * greyed days of the previous and next month
		 * 
		 * @param mm
		 *            month, 1 to 12
		 * @param yy
		 *            year
		 */

		private void printMonth(int mm, int yy) {
			int daysInPrevMonth = 0;
			int prev_month = 0;
			int leadSpaces = 0;
			int next_month = 0;
			int next_year = 0;
			int prev_year = 0;
			daysInMonth = daysOfMonth[mm - 1];
			GregorianCalendar cal = new GregorianCalendar(yy, mm - 1, 1);
			// December: the previous month index is 10, and the next month index is 0 in the next
			// year.
			if (mm == 12) {
				prev_month = mm - 2;
				daysInPrevMonth = daysOfMonth[prev_month];
				next_month = 0;
				prev_year = yy;
				next_year = yy + 1;
			} else if (mm == 1) {
				prev_month = 11;
				daysInPrevMonth = daysOfMonth[11];
				next_month = mm;
				prev_year = yy - 1;
				next_year = yy;
			} else {
				prev_month = mm - 2;
				daysInPrevMonth = daysOfMonth[prev_month];
				next_month = mm;
				prev_year = yy;
				next_year = yy;
			}

			// DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets 3 leading
			// cells, and one starting on a Sunday gets none.
			leadSpaces = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (cal.isLeapYear(cal.get(Calendar.YEAR)) && mm == 2) {
				++daysInMonth;
			}
			// February of a leap year as previous month
			if (prev_month == 1 && cal.isLeapYear(prev_year)) {
				++daysInPrevMonth;
			}

			for (int i = 0; i < DAY_OFFSET; i++) {
			}

			for (int i = 0; i < leadSpaces; i++) {
				// Leading cells show the last days of the previous month. With 3 leading cells and
				// a 30-day previous month, i from 0 to 2 gives 28, 29 and 30.
				list.add(String.valueOf((daysInPrevMonth - leadSpaces) + i + 1)
						+ "-GREY" + "-" + months[prev_month] + "-" + prev_year);
				prev_next_mth_flag = true;
			}
			// The first Saturday falls on day 7 - leadSpaces, for example 4 when the month starts
			// on a Wednesday. The first Sunday is the next day, or day 1 when the month starts on
			// a Sunday. Each counter moves on by 7 when its day is reached.
			int Saturday = 7 - leadSpaces;
			int Sunday = 0;
			if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
				Sunday = 1;
			} else {
				Sunday = Saturday + 1;
			}
			int currentDayOfMonth = getCurrentDayOfMonth();
			for (int i = 1; i <= daysInMonth; i++) {

				// Today's cell takes GREEN over the weekend colors but still advances the Saturday
				// or Sunday counter, so later weekends keep their colors.
				if (i == currentDayOfMonth
						&& cur_month == (cal.get(Calendar.MONTH) + 1)
						&& cur_year == cal.get(Calendar.YEAR)) {
					list.add(String.valueOf(i) + "-GREEN" + "-"
							+ months[month - 1] + "-" + yy);
					if (Saturday == i) {
						Saturday += 7;
					}
					if (Sunday == i) {
						Sunday += 7;
					}

				} else if (Saturday == i) {
					Saturday += 7;
					list.add(String.valueOf(i) + "-BLUE" + "-"
							+ months[month - 1] + "-" + yy);
				} else if (Sunday == i) {
					Sunday += 7;
					list.add(String.valueOf(i) + "-RED" + "-"
							+ months[month - 1] + "-" + yy);
				} else {
					list.add(String.valueOf(i) + "-BLACK" + "-"
							+ months[month - 1] + "-" + yy);
				}

			}

			int j = 0;

			// Pads the last row. Each pass raises both j and list.size() % 7 by one until the size
			// reaches a multiple of 7. Example: 33 cells leave remainder 5; j=1 gives 34
			// (remainder 6) and j=2 gives 35 (remainder 0), so days 1 and 2 of the next month are
			// added. A size already divisible by 7 adds nothing.
			while (j < list.size() % 7) {
				j++;
				list.add(String.valueOf(j) + "-GREY" + "-"
						+ months[next_month] + "-" + next_year);
				prev_next_mth_flag = true;
			}
		}

		// ------------------------------------------------------------------------------
		// # Function		: setdailyEvent
		// # Description	: To display prediction of menseration and Ovulation cycle
		// # Input parameter:date
		// ------------------------------------------------------------------------------
		public void setdailyEvent(String data) {
			// Reset first, so a failed query leaves null and the stored-event icons below are
			// skipped.
			daily_evt = null;
			try {
				// When the date has stored period starts, this makes sure a daily event row
				// exists. A new row is added with the period flag 1; otherwise the stored row is
				// read back and written with updateDailyCalEventData.
				startdate = db.getStartDateCount(data);
				if (startdate > 0) {
					DailyCalEventData d1 = new DailyCalEventData();
					d1.setCal_Date(data);
					d1.setCal_PeriodFlag(1);
					if (db.getCalEventRowcount(data) == 0) {
						db.addDailyCalEventData(d1);
					} else {
						d1 = db.getSingleCalEventData(data);
						db.updateDailyCalEventData(d1);
					}
				}
				// Read after any insert, so daily_evt reflects what is stored.
				daily_evt = db.getSingleCalEventData(data);
			} catch (SQLException e) {
				Log.d(TAG,
						"getStartDateCount,getCalEventRowcount,addDailyCalEventData and updateDailyCalEventDatadb function failed");
			}
			SimpleDateFormat sdf;
			Calendar c1 = Calendar.getInstance();
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			String current_date = sdf.format(c1.getTime());

			String month_date = data.substring(5, 7);
			String date_year = data.substring(0, 4);
			// A result of -1 means the cell's date is after today. current_date has no time part,
			// so today itself compares 0 and gets no prediction icons.
			int compare = DateCompare(data, current_date);
			if (compare == -1) {
				try {
					// Prediction needs at least one stored period. Only the list size is checked
					// here; the prediction reads the list again itself.
					int period_flag = db.getMenstrualPeriod().size();
					if (period_flag != 0) {
						String mn_st_date, ovul_date;
						// date is the predicted next start and ov_date the day 14 days after it,
						// both formatted yyyy-MM-dd to match the cell's date string.
						Date date = getMenstrual_OvulationPrediction();
						Date ov_date = getOvulationPrediction(date);
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy-MM-dd");
						mn_st_date = sdf1.format(date);
						ovul_date = sdf1.format(ov_date);
						Drawable image_m, image_o;
						if (mark == 0) {
							image_m = getResources().getDrawable(
									R.drawable.eventicon_mp_p);
							image_o = getResources().getDrawable(
									R.drawable.eventicon_ovl);
						} else {
							image_m = getResources().getDrawable(
									R.drawable.eventicon_mp_p2);
							image_o = getResources().getDrawable(
									R.drawable.eventicon_ovl2);
						}
						image_m.setBounds(0, 0,
								(int) (image_m.getIntrinsicWidth() * icon_scale_w),
								(int) (image_m.getIntrinsicHeight() * icon_scale_h));
						image_o.setBounds(0, 0,
								(int) (image_o.getIntrinsicWidth() * icon_scale_w),
								(int) (image_o.getIntrinsicHeight() * icon_scale_h));

						// setCompoundDrawables takes left, top, right and bottom. A day that is
						// both predicted dates shows the start icon at the right and the other at
						// the bottom; otherwise the single icon goes at the bottom.
						if (mn_st_date.equals(data) && ovul_date.equals(data)) {
							gridcell_icon.setCompoundDrawables(null, null,
									image_m, image_o);

						} else if (mn_st_date.equals(data)) {
							gridcell_icon.setCompoundDrawables(null, null,
									null, image_m);

						} else if (ovul_date.equals(data)) {
							gridcell_icon.setCompoundDrawables(null, null,
									null, image_o);
						}
					}
				} catch (SQLException e) {
					Log.d(TAG, "getMenstrualPeriod db function failed");
				}
			}

			// Runs only when the stored event row is for this exact date string.
			if (daily_evt != null && daily_evt._mod_date.equals(data)) {
				// Level 1 is set on each icon already present before the slots are rebuilt. The
				// same array is then refilled, so a prediction icon at the right or bottom
				// survives unless a stored icon takes its slot.
				Drawable[] getcompound = gridcell_icon.getCompoundDrawables();

				for (Drawable drawable : getcompound) {
					if (drawable != null) {
						drawable.setLevel(1);
					}
				}
				gridcell_icon.setCompoundDrawables(getcompound[0],
						getcompound[1], getcompound[2], getcompound[3]);

				Drawable image_n;
				Drawable image_m;
				Drawable image;
				Drawable image_mc;
				if (mark == 0) {
					image = getResources().getDrawable(R.drawable.eventicon_ev);
					image_mc = getResources()
							.getDrawable(R.drawable.eventicon_pc);
					image_m = getResources().getDrawable(
							R.drawable.eventicon_mp);
				} else {
					image = getResources()
							.getDrawable(R.drawable.eventicon_ev2);
					image_mc = getResources().getDrawable(
							R.drawable.eventicon_pc2);
					image_m = getResources().getDrawable(
							R.drawable.eventicon_mp2);
				}
				image_n = getResources()
						.getDrawable(R.drawable.eventicon_memo);
				image.setBounds(0, 0, (int) (image.getIntrinsicWidth() * icon_scale_w),
						(int) (image.getIntrinsicHeight() * icon_scale_h));
				image_n.setBounds(0, 0, (int) (image_n.getIntrinsicWidth() * icon_scale_w),
						(int) (image_n.getIntrinsicHeight() * icon_scale_h));
				image_mc.setBounds(0, 0, (int) (image_mc.getIntrinsicWidth() * icon_scale_w),
						(int) (image_mc.getIntrinsicHeight() * icon_scale_h));
				image_m.setBounds(0, 0, (int) (image_m.getIntrinsicWidth() * icon_scale_w),
						(int) (image_m.getIntrinsicHeight() * icon_scale_h));
				// Stored icons fill the slots in order left, top, right, bottom: event, then
				// symptoms, then memo, then period start. At most three come before the period
				// icon, so its index never passes 3. Example: event and period only give the event
				// at the left and the period at the top, leaving any prediction icons at the right
				// and bottom.
				int count = 0;
				if (daily_evt._evt_flag == 1) {
					getcompound[count] = image;
					count++;
				}
				try {
					// Symptoms data -get the symptoms list from DB based on
					// date
					if (db.getSymptomsDatabyDate(data).size() != 0
							|| daily_evt._symp_flag == 1) {
						count++;
						getcompound[count - 1] = image_mc;
					}
				} catch (SQLException e) {
					Log.d(TAG, "getSymptomsDatabyDate db function failed");
				}
				if (daily_evt._mem_flag == 1) {
					getcompound[count] = image_n;
					count++;
				}
				if (startdate > 0) {
					getcompound[count] = image_m;
				}

				gridcell_icon.setCompoundDrawables(getcompound[0],
						getcompound[1], getcompound[2], getcompound[3]);
			}
		}

		// ------------------------------------------------------------------------------
		// # Function		: getView
		// # Description	: To get the current cycle and calendar layout
		// # Input parameter: parent,position and convertView
		// ------------------------------------------------------------------------------
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			// A fresh row is inflated on every call and convertView is not reused, so no drawable
			// or selection state from another cell's view carries over.
			View row = convertView;

			LayoutInflater inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.bbt_calendar_day_gridcell, parent,
					false);

			gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);
			gridcell_icon = (Button) row
					.findViewById(R.id.calendar_day_gridcell_icon);
			// Tile backgrounds follow the theme index read in onCreate. A grey or highlighted cell
			// replaces the day tile further down.
			if (themeId_db == 0) {
				gridcell.setBackgroundResource(R.drawable.calendar_button_selector);
				gridcell_icon
						.setBackgroundResource(R.drawable.calendar_tile_small_pink);
			} else if (themeId_db == 1) {
				gridcell.setBackgroundResource(R.drawable.calendar_button_selector_blue);
				gridcell_icon
						.setBackgroundResource(R.drawable.calendar_tile_small_blue);
			} else {
				gridcell.setBackgroundResource(R.drawable.calendar_button_selector_yellow);
				gridcell_icon
						.setBackgroundResource(R.drawable.calendar_tile_small_yellow);
			}
			// These sizes are raw pixels written into the existing layout params, applied only on
			// tall screens.
			if (height > 1200) {
				gridcell.getLayoutParams().height = 50;
				gridcell.setTextAppearance(_context,
						android.R.style.TextAppearance_Medium);
				gridcell_icon.getLayoutParams().height = 70;

			}

			// Parts: 0 is the day, 1 the color, 2 the two-digit month and 3 the year.
			String[] day_color = list.get(position).split("-");

			int flag = 0;
			String theday = day_color[0];
			// Grey cells get a grey tile and no click listener; further down they are disabled and
			// tagged with the day only.
			if (theday.length() > 2 || day_color[1].equals("GREY")) {
				gridcell.setBackgroundResource(R.drawable.calendar_tile_small_grey);
				prev_next_mth_flag = false;
			} else {
				gridcell.setOnClickListener(this);
				flag = 1;
			}
			String theadate = day_color[0];
			String themont = day_color[2];
			String theyear = day_color[3];
			int d_month, d_year, d_date;
			d_date = Integer.parseInt(theadate);

			d_year = Integer.valueOf(day_color[3]);
			d_month = Integer.valueOf(day_color[2]);
			d_date = Integer.valueOf(day_color[0]);

			// Zero-padded yyyy-MM-dd, the form setdailyEvent and its database lookups use. Grey
			// cells are looked up too, so neighbouring-month days also show their icons.
			String d_datedisp = String.format("%4d-%02d-%02d", d_year, d_month,
					d_date);
			// Must come after gridcell_icon is assigned above, since setdailyEvent draws into it.
			setdailyEvent(d_datedisp);

			gridcell.setText(theadate);

			// Enabled cells are tagged "yyyy-MM-d" with the day unpadded, which the adapter's
			// onClick reads back as the new selection.
			if (flag == 0) {
				gridcell.setTag(theday);
				gridcell.setEnabled(false);
			} else
				gridcell.setTag(theyear + "-" + themont + "-" + theadate);

			/*****
			 * Highlight selected date
			 *****/
			int retval = DateCompare(d_datedisp, date_month_year);
			// Highlights the cell whose date equals date_month_year, including a grey
			// neighbouring-month cell with that date. The previous highlight, held in the static
			// save_viewstate, is first set back to the theme's light tile. When the match is at
			// position 0, pos_flag becomes 1, and a later getView for that cell highlights it again.
			if (retval == 0) {
				if (position == 0)
					pos_flag = 1;
				else
					pos_flag = 0;
				Log.d(TAG, "retval == 0 && pos_flag == 0");
				gridcell.setSelected(true);
				gridcell.setPressed(true);
				gridcell.getDrawableState();
				Log.d("DevLog", "2--Lemon");
				gridcell.setBackgroundResource(R.drawable.calendar_tile_small_lemon);
				if (gridcell_select_cnt == 1) {
					Log.d(TAG, "gridcell_select_cnt == 1");
					save_viewstate.refreshDrawableState();

					if (themeId_db == 0) {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_lpink);
					} else if (themeId_db == 1) {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_blue1);
					} else {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_yellow1);
					}

					save_viewstate.setSelected(false);
					save_viewstate.setPressed(false);
				}
				save_viewstate = gridcell;
				gridcell_select_cnt = 1;
			}
			// Text color follows the encoded kind; BLUE is Saturday, RED Sunday and GREEN today.
			if (day_color[1].equals("GREY")) {
				gridcell.setTextColor(Color.LTGRAY);
			}
			if (day_color[1].equals("BLACK")) {
				gridcell.setTextColor(Color.parseColor("#025f7c"));
				gridcell.setTypeface(Typeface.SERIF);
			}
			if (day_color[1].equals("BLUE")) {
				gridcell.setTextColor(Color.BLUE);
			}
			if (day_color[1].equals("RED")) {
				gridcell.setTextColor(Color.RED);
			}
			if (day_color[1].equals("GREEN")) {
				gridcell.setTextColor(Color.parseColor("#ff00ff"));
			}
			// setTextSize(float) uses scaled pixels and overrides the TextAppearance_Medium size
			// set above for tall screens.
			gridcell.setTextSize(13);
			gridcell.setGravity(Gravity.CENTER);
			return row;
		}

		// ------------------------------------------------------------------------------
		// # Function		: onClick
		// # Description	: To get the date, month and year and stored in date format
		// # Input parameter: view
		// ------------------------------------------------------------------------------
		@Override
		public void onClick(View view) {
			// The tag of an enabled cell, "yyyy-MM-d". It becomes the selection at once, before
			// any second tap opens the daily view.
			date_month_year = (String) view.getTag();
			String[] day_color = date_month_year.split("-");
			int flag = 0;
			// day_color[2] is the day, at most two digits for tags set in getView, so flag is 1
			// here.
			if (day_color[2].length() > 2)
				flag = 0;
			else
				flag = 1;
			// A first tap on an unselected cell highlights it and resets the previous highlight. A
			// cell already highlighted by getView counts as selected, so a single tap on it opens
			// the daily view.
			if (!view.isSelected()) {
				view.setSelected(true);
				view.setPressed(true);
				view.getDrawableState();
				Log.d("DevLog", "1--Lemon");
				view.setBackgroundResource(R.drawable.calendar_tile_small_lemon);
				if (gridcell_select_cnt == 1) {
					save_viewstate.refreshDrawableState();
					if (themeId_db == 0) {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_lpink);
					} else if (themeId_db == 1) {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_blue1);
					} else {
						save_viewstate
								.setBackgroundResource(R.drawable.calendar_tile_small_yellow1);
					}

					save_viewstate.setSelected(false);
					save_viewstate.setPressed(false);
				}
			} else {

				view.setSelected(false);
				view.setPressed(false);
				view.refreshDrawableState();

				// A second tap on a selected day opens the daily view
				if (flag == 1) {
					weekly_flag = false;
					Intent intent = new Intent(getApplicationContext(),
							BbtCalendarDaily.class);
					intent.putExtra(TAG_DATE, date_month_year);
					intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
					String[] month_cmp = date_month_year.split("-");
					String date_selected = month_cmp[2];
					String datemonth_selected = month_cmp[1];
					String year_selected = month_cmp[0];
					// Maps the month text through the months table; for two-digit input the result
					// equals the input, so "03" stays "03".
					for (int i = 0; i < 12; i++) {
						if (months[i].equalsIgnoreCase(datemonth_selected)) {
							if (i > 8)
								datemonth_selected = String.valueOf(i + 1);
							else
								datemonth_selected = "0"
										+ (String.valueOf(i + 1));
							break;
						}
					}
					// Pads the day, so 5 becomes 05 and the daily view receives yyyy-MM-dd.
					int samp = Integer.parseInt(date_selected);
					if (samp < 10)
						date_selected = "0" + (String.valueOf(samp));
					date_month_year = year_selected + "-" + datemonth_selected
							+ "-" + date_selected;
					intent.putExtra(TAG_DATE, date_month_year);
					startActivity(intent);
					finish();

				}

			}

			// Recorded even when the daily view is opening.
			save_viewstate = view;
			gridcell_select_cnt = 1;

		}


		/**
		 * Predicts the next period start from the stored period list and also leaves the day 14
		 * days after it in ov_day. Returns the current time when the list is empty, and the
		 * previous nmp_start when the query throws.
		 */
		public Date getMenstrual_OvulationPrediction() {
			Date no_period_date = new Date();
			int prd_index = 0;
			try {
				List<MenstrualPeriod> menstrulPeriodList = db.getMenstrualPeriod();
				if (menstrulPeriodList.size() == 0) {
					return no_period_date;
				}

				// Takes the first four entries in list order. The gaps below are the earlier
				// entry's start minus the later entry's start, so they come out positive only when
				// the list is ordered newest first.
				for (MenstrualPeriod rl : menstrulPeriodList) {
					if (prd_index == 4) {
						break;
					}
					if (prd_index == 0) {
						cmp_start = rl.getStartDate();
						cmp_end = rl.getEndDate();
					} else if (prd_index == 1) {
						lmp_start = rl.getStartDate();
						lmp_end = rl.getEndDate();
					} else if (prd_index == 2) {
						llmp_start = rl.getStartDate();
						llmp_end = rl.getEndDate();
					} else if (prd_index == 3) {
						lllmp_start = rl.getStartDate();
						lllmp_end = rl.getEndDate();
					}
					prd_index++;
				}
				if (menstrulPeriodList.size() != 0) {

					// Cycle length: 28 days for a single period, otherwise
					// the average of the recorded cycles
					if (prd_index == 1) {
						// Let L be the cycle length and E the whole days from cmp_start to now. If
						// E < L the next start is cmp_start + L; otherwise it is cmp_start + L ×
						// (E / L + 1), the first multiple of L past E. Example: L 28 and E 40 give
						// 40 / 28 = 1 and a start 56 days after cmp_start; E 20 gives 28 days
						// after.
						long nmp_firstcyl = 28;
						long nmp_firstcyl_days = getNumDays(
								getTodayDate(),
								(getDate(cmp_start)));

						if (nmp_firstcyl_days < nmp_firstcyl) {
							nmp_start = (getDateAdd(cmp_start,
									(int) nmp_firstcyl));
						} else {
							int nmp_next_cplcyl = (int) nmp_firstcyl_days
									/ (int) nmp_firstcyl;
							nmp_start = (getDateAdd(cmp_start,
									(int) nmp_firstcyl
											* (nmp_next_cplcyl + 1)));
						}

					} else if (prd_index == 2) {

						// Two entries: L is the whole-day gap between the two starts.
						long n2nd_firstcyl_days = getNumDays(
								getDate(cmp_start), getDate(lmp_start));
						long nmp_2nd_firstcyl_days = getNumDays(
								getTodayDate(),
								(getDate(cmp_start)));

						if (n2nd_firstcyl_days == 0
								|| nmp_2nd_firstcyl_days < n2nd_firstcyl_days) {
							nmp_start = (getDateAdd(cmp_start,
									(int) n2nd_firstcyl_days));
						} else {
							// The gap is never 0 here. Two entries starting on the same day give L
							// 0, which takes the branch above instead of this division.
							int nmp_next_cplcyl = (int) (nmp_2nd_firstcyl_days
									/ n2nd_firstcyl_days);
							nmp_start = (getDateAdd(cmp_start,
									(int) n2nd_firstcyl_days
											* (nmp_next_cplcyl + 1)));
						}

					} else if (prd_index == 3) {

						long nmp_start_cync_days1 = getNumDays(
								getDate(cmp_start),
								getDate(lmp_start));
						long nmp_start_cync_days2 = getNumDays(
								getDate(lmp_start),
								getDate(llmp_start));
						// Three entries: L is the mean of the two gaps, truncated, so gaps of 27
						// and 30 give 28.
						long n2rd_firstcyl_days = (nmp_start_cync_days1 + nmp_start_cync_days2) / 2;
						long nmp_3rd_firstcyl_days = getNumDays(
								getTodayDate(),
								(getDate(cmp_start)));
						if (nmp_3rd_firstcyl_days < n2rd_firstcyl_days) {
							nmp_start = (getDateAdd(cmp_start,
									(int) n2rd_firstcyl_days));
						} else {
							int nmp_next_rdcyl = (int) (nmp_3rd_firstcyl_days
									/ n2rd_firstcyl_days);
							nmp_start = (getDateAdd(cmp_start,
									(int) n2rd_firstcyl_days
											* (nmp_next_rdcyl + 1)));
						}

					} else if (prd_index == 4) {

						long nmp_start_cync_days1 = getNumDays(
								getDate(cmp_start),
								getDate(lmp_start));
						long nmp_start_cync_days2 = getNumDays(
								getDate(lmp_start),
								getDate(llmp_start));
						long nmp_start_cync_days3 = getNumDays(
								getDate(llmp_start),
								getDate(lllmp_start));
						// Four entries: L is the mean of the three gaps, truncated, so gaps of 28,
						// 30 and 29 give 29.
						long n3rd_firstcyl_days = (nmp_start_cync_days1 + nmp_start_cync_days2 + nmp_start_cync_days3) / 3;
						long nmp_3rd_firstcyl_days = getNumDays(
								getTodayDate(),
								(getDate(cmp_start)));
						if (nmp_3rd_firstcyl_days < n3rd_firstcyl_days) {
							nmp_start = (getDateAdd(cmp_start,
									(int) n3rd_firstcyl_days));
						} else {
							int nmp_next_fthcyl = (int) (nmp_3rd_firstcyl_days
									/ n3rd_firstcyl_days);
							nmp_start = (getDateAdd(cmp_start,
									(int) n3rd_firstcyl_days
											* (nmp_next_fthcyl + 1)));
						}
					}

					ov_day = getOvulationPrediction(nmp_start);
					return nmp_start;
				}
			} catch (SQLException e) {
				Log.d(TAG, "getMenstrualPeriod db function failed");
			}
			return nmp_start;
		}


		/**
		 * Returns the given date moved 14 days later and also leaves that value in ov_day.
		 */
		public Date getOvulationPrediction(Date date) {
			gc = new GregorianCalendar();
			gc_ov = new GregorianCalendar();
			gc_n_ov = new GregorianCalendar();
			gc.setTime(date);
			gc_ov.setTime(date);
			gc_n_ov.setTime(date);
			gc.add(Calendar.SECOND, +1);
			date = gc.getTime();
			gc_ov.add(Calendar.DAY_OF_YEAR, (-14));
			ov_day = gc_ov.getTime();
			gc_n_ov.add(Calendar.DAY_OF_YEAR, (+14));
			ov_day = gc_n_ov.getTime();
			return ov_day;
		}

		/**
		 * Splits "year-month-day" on '-' and builds local midnight of that day. The month text is
		 * 1-based and Calendar months are 0-based, and Integer.valueOf throws
		 * NumberFormatException on a non-numeric part.
		 */
		private Date getDate(String string) {
			String del = "-";
			String[] str_date = string.split(del);
			int year2 = Integer.valueOf(str_date[0]);
			int month2 = Integer.valueOf(str_date[1]) - 1;
			int day2 = Integer.valueOf(str_date[2]);

			GregorianCalendar cal2 = new GregorianCalendar(year2, month2, day2);

			Date d2 = new Date();
			d2 = cal2.getTime();

			return d2;
		}

		private Date getDateAdd(String string, int cyl_days) {
			String del = "-";
			String[] str_date = string.split(del);
			int year2 = Integer.valueOf(str_date[0]);
			int month2 = Integer.valueOf(str_date[1]) - 1;
			int day2 = Integer.valueOf(str_date[2]);

			GregorianCalendar cal3 = new GregorianCalendar(year2, month2, day2);
			// add rather than roll, so days past the month or year end carry into the following
			// month and year: 28 days from the 20th of month 12 land on the 17th of month 1 of the
			// next year.
			cal3.add(Calendar.DAY_OF_YEAR, cyl_days);
			Date d2 = new Date();
			d2 = cal3.getTime();

			return d2;
		}

		private Date getTodayDate() {
			Calendar cal1 = Calendar.getInstance();
			Date d1 = new Date();
			// Includes the current time of day, so day counts against a midnight date drop the
			// partial day.
			d1 = cal1.getTime();

			return d1;
		}

		private long getNumDays(Date d1, Date d2) {

			long days = 0;
			TimeZone tz = TimeZone.getDefault();
			// Each instant is shifted by its own zone offset before subtracting, so a
			// daylight-saving change between the dates does not shave an hour off and turn a whole
			// day count into one less.
			long diff = (d1.getTime() + tz.getOffset(d1.getTime()))
					- (d2.getTime() + tz.getOffset(d2.getTime())); // result in millis
			// Integer division truncates toward zero: 40 days and 18 hours give 40, and a negative
			// gap of half a day gives 0.
			days = diff / (24 * 60 * 60 * 1000);
			return days;
		}

		/**
		 * Today's day of month, captured in the constructor.
		 */
		public int getCurrentDayOfMonth() {
			return currentDayOfMonth;
		}

		private void setCurrentDayOfMonth(int currentDayOfMonth) {
			this.currentDayOfMonth = currentDayOfMonth;
		}

		/**
		 * Stores the 0-based month from Calendar.MONTH.
		 */
		private void setCurrentMonth(int mon) {
			this.CurMonth = mon;
		}

		public void setCurrentWeekDay(int currentWeekDay) {
			this.currentWeekDay = currentWeekDay;
		}

		public int getCurrentWeekDay() {
			return currentWeekDay;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
}
