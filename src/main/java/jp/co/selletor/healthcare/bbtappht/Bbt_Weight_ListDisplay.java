/*
 * Shows one list row per day of a chosen month, with that day's stored weight in Kg or Lbs, or
 * "--.--" when the day has no record. onCreate reads the user, device and optional month/year
 * extras, builds the month's start and end date strings and calls DisplayWeightData.
 * DisplayWeightData queries DatabaseHandler, merges the returned records into the day rows and
 * binds them with a SimpleAdapter. Tapping a row opens the add or edit screen for that day. The
 * arrow listeners and showNextMthForm/showPrevMthForm step the month between today's month and
 * eleven months earlier, using DateCompare1 to check the bounds and recording the new month in the
 * static save_* fields.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class Bbt_Weight_ListDisplay extends BaseListActivity {

	private static final String TAG = "Bbt_Weight_ListDisplay"; //For Log.d
    TextView weightId;

	/**
	 * Intent extra keys shared with the home, add, edit and chart screens, so each must match the
	 * key the receiving screen reads.
	 */
	private static String TAG_UNAME = "uname";
	private static final String TAG_ID = "id";
	private static final String TAG_DATE = "date";
	private static final String TAG_WEIGHT_DATA = "weight";

	private static final String TAG_WEIGHT_UNIT ="weight_unit";
    private static final String TAG_DEVID = "deviceid";
	private static final String TAG_DD = "day_of_month";
	private static final String TAG_MM = "month";
	private static final String TAG_YY = "year";
	private static final String TAG_LIST_DISPLAY = "listdisplay";
	/**
	 * Static, so it is shared by every instance; onResume only returns to the home screen when it
	 * equals 1.
	 */
	private static int  check;
	String username = null;
	String weight_date;
	String tagdate;
    String tagmonth;
    String tagyear;
	Intent intent;
	/**
	 * Replaced in onCreate by the device id extra from the launching intent.
	 */
	String devid = "0";
	int currentDayOfMonth;
	Calendar cal;
	Calendar cal1;
	String cur_date;
	String start_date;
	String end_date;
    String next_month_date;
    String past_year_date;
    String today_date;
	/**
	 * Static month-navigation state that outlives a single instance; "0" and -1 mark nothing
	 * saved, and both exits reset these fields.
	 */
	private static String save_cur_date = "0";
    private static String save_end_date = "0";
	private static int save_intMonth = -1;
	private static int save_intYear = -1;
	int intYear;
	int intMonth;
	int year;
	int month;
	int daysInMonth;
	TextView weight_unit_type;
	/**
	 * Created at field initialisation with this activity as its context, before onCreate runs.
	 */
	DatabaseHandler db = new DatabaseHandler(this);

	/**
	 * Labels put into every row's unit column: Kg when the stored unit type is 0, Lbs otherwise.
	 */
	public static final String KG_UNIT="Kg";
	public static final String LBS_UNIT="Lbs";
	List<String> list;
    String temperatureId;
    ThemeData td = new ThemeData();
    int trailingSpaces = 0;
    int daysInPrevMonth = 0;
    int prevMonthDays;
    int[] IntNumDaysArray = {31,28,31,30,31,30,31,31,30,31,30,31};
    /**
     * Month lengths for a non-leap year, indexed by 0-based month; DisplayWeightData adds the leap
     * day to February.
     */
    int[] daysOfMonth = {31,28,31,30,31,30,31,31,30,31,30,31};
    int intDay;

	/**
	 * Parallel per-month buffers: index k of the id list, the date array and both weight arrays
	 * describe the same database record.
	 */
	List<Integer> weightIdArray = new ArrayList<Integer>();
	String []weightDateArray = new String[31];
	double []weightDataArray = new double[31];
	double []weightDataLbsArray = new double[31];

	/**
	 * Maps a list position to its yyyy-MM-dd date; position p holds day p+1 of the displayed
	 * month, so row clicks can recover the date.
	 */
	String[] weightCalendarDateArray = new String[31];
    int themeId_db = 0;

	public Bbt_Weight_ListDisplay(){

	}

    List<HashMap<String, String>> WeightDisplay;
	LayoutInflater inflater;

	/**
	 * Keeps the given row maps and a layout inflater taken from the given activity; getCount
	 * depends on this constructor having set WeightDisplay.
	 */
	public Bbt_Weight_ListDisplay(Activity activity,List<HashMap<String, String>> weightDisplay) {

		WeightDisplay = weightDisplay;

		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Number of row maps passed to the two-argument constructor.
	 */
	public int getCount() {
		return WeightDisplay.size();
	}

	/**
	 * Clears the saved navigation state before returning to the home screen, so the next visit
	 * starts from the month set up in onCreate rather than a remembered one.
	 */
	public void clickbuttonback(View view) {
        save_cur_date = "0";
        save_end_date = "0";
        save_intMonth = -1;
        save_intYear = -1;
		Intent i = new Intent(getApplicationContext(), HomePage.class);
		i.putExtra(TAG_UNAME,username);
		i.putExtra(TAG_DEVID,devid);
		startActivity(i);
		finish();
	}

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)  {
	        // On the back key, opens the home screen with the user and device extras, resets the
	        // saved state (months to 0 here) and finishes, then still passes the event to the
	        // superclass.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        		Intent intent = new Intent(getApplicationContext(),HomePage.class);
					intent.putExtra(TAG_UNAME,username);
					intent.putExtra(TAG_DEVID,devid);
	                startActivity(intent);
	                save_cur_date = "0";
				    save_end_date = "0";
	                save_intMonth = 0;
					save_intYear = 0;
	                finish();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater();
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Item id 0 shows a toast and id 1 is consumed silently; any other item counts as
			// handled unless it opens a submenu.
			switch (item.getItemId()) {
		        case 0:
		        	Toast.makeText(this, getString(R.string.toast_Bbt_Weight_ListDisplay_1), Toast.LENGTH_SHORT).show();
		            return true;
		        case 1:
		            return true;
		        default:
		            return !item.hasSubMenu();
		    }
		}


	/**
	 * Rebuilds the whole list for one month; intMonth is 0-based (0 = January) and
	 * start_date/end_date use the yyyy-MM-dd form built by the navigation code. A SQLException
	 * from the query is only logged, which leaves the previous list on screen.
	 */
	public void DisplayWeightData(String start_date,String end_date, int intMonth,int intYear)
	{

		try {

        int weightTableId =  0;
		List<Bbt_Weight> WeightAccountList = null;
		// Each bound is quoted and given a midnight time, e.g. '2024-03-00 00:00:00' to
		// '2024-03-31 00:00:00'; day 00 sorts as text before every real day of the month.
		WeightAccountList = db.getMonthlyWeightData("'"+start_date+" "+"00:00:00'","'"+end_date+" "+"00:00:00'");
		ArrayList<HashMap<String, String>> WeightList = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map;
        String stringDateSelected;

		// Used only for its year and its leap-year test; the day part comes from today's day of
		// month.
		GregorianCalendar gcal = new GregorianCalendar(intYear, intMonth, currentDayOfMonth);
		// Example: intMonth 1 gives 28, raised to 29 below when gcal's year is a leap year.
		daysInMonth = daysOfMonth[intMonth];

        if (intMonth == 11){
            daysInPrevMonth = daysOfMonth[10];
        }
        else if (intMonth == 0) {
            daysInPrevMonth = daysOfMonth[11];
        }
        else {
            daysInPrevMonth = daysOfMonth[intMonth-1];
        }
        if (gcal.isLeapYear(gcal.get(Calendar.YEAR))&& intMonth == 1) {
            daysInMonth += 1;
        }

        final Calendar calendar = Calendar.getInstance();
        int i=0;
        // Copies the records in the order the query returns them; i ends as the record count and
        // bounds every later loop over the arrays.
        for (Bbt_Weight cn : WeightAccountList) {

			String weightDate = cn.getDate();
			weightDateArray[i] = weightDate;
			double weightData = cn.getWeight();
			weightDataArray[i] = weightData;
			int deviceID = cn.getID();
			// Inserting at index i keeps get(k) aligned with weightDataArray[k] for the k-th
			// record of this month.
			weightIdArray.add(i,deviceID);
			i++;
		}

		// The stored unit type chooses both the unit label and, further down, whether the kg or
		// the converted array is shown.
		weightTableId = db.getWeightUnitType(0);
		weight_unit_type = (TextView) findViewById(R.id.weight_unit);
	    String weight_unit = (weightTableId==0)?KG_UNIT:LBS_UNIT;

	    //To convert the weight data into LBS from KG
	    for(int k=0;k<i;k++){
            // Stored weights are kg; each is multiplied by 2.2046, so 60.0 kg becomes 132.276 and
            // is shown as 132.28.
            double d_weight = weightDataArray[k];
	    	double lbs =  (double)d_weight*2.2046;
	    	weightDataLbsArray[k] = lbs;
	    }
	    int listIndex = 0;

	    // Always exactly two decimals and no grouping, e.g. 1234.5 becomes "1234.50"; the decimal
	    // separator follows the default locale.
	    NumberFormat formater = NumberFormat.getInstance();
	    formater.setMinimumFractionDigits(2);
	    formater.setMaximumFractionDigits(2);
	    formater.setGroupingUsed(false);

		// Builds one row per calendar day, so the list position equals day minus one, which the
		// click handler relies on.
		for (int n = 1; n <= daysInMonth; n++) {

            // Visible date as MM/dd, e.g. March 5 is "03/05".
            String stringDate = String.format("%02d/%02d",intMonth+1,n);
        	map = new HashMap<String,String>();
        	map.put(TAG_DATE,stringDate);

            // Same day as yyyy-MM-dd, e.g. "2024-03-05", so DateCompare can match it against
            // record dates.
            stringDateSelected=String.format("%4d-%02d-%02d",gcal.get(gcal.YEAR),intMonth+1,n);
            weightCalendarDateArray[n-1] = stringDateSelected;
            boolean stringAlreadyExists = false;

        	// Date compared with Weight date and updated in the list
        	    if(listIndex < i ){
	        		// A two-pointer merge: the next unused record is taken only when its date
	        		// equals this day. The merge assumes records arrive in ascending date order
	        		// with at most one per day; otherwise later records never match.
	        		if(DateCompare(stringDateSelected,weightDateArray[listIndex])==0 && listIndex <i){

	        			// A matched row gets the record id and the weight formatted in the chosen
	        			// unit; unmatched rows get no id key.
	        			String j_weight = weightTableId == 0 ? formater.format(weightDataArray[listIndex]) : formater.format(weightDataLbsArray[listIndex]);
	        			map.put(TAG_ID, String.valueOf(weightIdArray.get(listIndex).intValue()));
			        	map.put(TAG_WEIGHT_DATA, j_weight);
			        	stringAlreadyExists = true;
	        			listIndex++;
	        		}else {
	        			stringAlreadyExists = false;
	                }
	        	}else{
	                stringAlreadyExists = false;
	            }
        	    // The "--.--" placeholder is what the click handler checks to choose the add
        	    // screen instead of the edit screen.
        	    if(stringAlreadyExists == false){
	        		map.put(TAG_WEIGHT_DATA, "--.--");
        	    }
	        	map.put(TAG_WEIGHT_UNIT,weight_unit);
        	WeightList.add(map);
		}
		// The key and view id arrays pair by position: id, weight, date and unit keys fill the
		// matching TextViews in the main1 row layout.
		ListAdapter adapter = new SimpleAdapter(this,WeightList,
				R.layout.main1, new String[] { TAG_ID,TAG_WEIGHT_DATA,TAG_DATE,TAG_WEIGHT_UNIT},
				new int[] { R.id.weightId,R.id.weight_data,R.id.weight_date,R.id.weight_unit});
		setListAdapter(adapter);

		// The listener is replaced on every call, so it always reads the weightCalendarDateArray
		// of the month just built.
		final ListView lv = getListView();
		lv.setDividerHeight(3);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                Bbt_Weight_ListDisplay.this.intYear=calendar.get(Calendar.YEAR);
                Bbt_Weight_ListDisplay.this.intMonth=(calendar.get(Calendar.MONTH))-1;
                calendar.set(Calendar.YEAR, Bbt_Weight_ListDisplay.this.intYear);
                calendar.set(Calendar.MONTH, Bbt_Weight_ListDisplay.this.intMonth);
                calendar.set(Calendar.DAY_OF_MONTH, intDay);
                if(Bbt_Weight_ListDisplay.this.intMonth==0)
                {
                	Bbt_Weight_ListDisplay.this.intMonth=12;
                	Bbt_Weight_ListDisplay.this.intYear++;
                }

                intDay = 1;
                TextView id1 = (TextView) view.findViewById(R.id.weightId);
	            String dateValue = (((TextView) view.findViewById(R.id.weight_date))).getText().toString();
	            String weightVal = (((TextView) view.findViewById(R.id.weight_data))).getText().toString();

	            Calendar c = Calendar.getInstance();
	            // Today's date in the same yyyy-MM-dd form as the row dates, so both parse with
	            // the same pattern.
	            String dateNow = String.format("%4d-%02d-%02d",
	                    			c.get(Calendar.YEAR),
	                    			c.get(Calendar.MONTH)+1,
	                    			c.get(Calendar.DAY_OF_MONTH));

				//To allow user to enter past date weight data and future dates not allowed
				String stringDateSelected = weightCalendarDateArray[position];
				// DateCompare returns -1 when the tapped day is after today, 0 for today and 1 for
				// earlier days.
				int result = DateCompare(stringDateSelected,dateNow);

				// Days after today only show a toast; entering or editing data for them is
				// refused.
				if (result == -1) {
				    Toast.makeText(getBaseContext(),getString(R.string.toast_Bbt_Weight_ListDisplay_3),Toast.LENGTH_SHORT).show();
			    }else{
				// Days without data open the add screen, days with data the edit screen
				if(weightVal.isEmpty() || "--.--".equals(weightVal)){
					// An empty day opens the add screen, pre-filled with the tapped date and the
					// current tag month and year, and this screen closes.
					Intent i = new Intent(getApplicationContext(), Bbt_AddWeight.class);
                    String datePopulate = weightCalendarDateArray[position];
					i.putExtra(TAG_UNAME,username);
					i.putExtra(TAG_DEVID, devid);
                    i.putExtra(TAG_DATE,datePopulate);
       			    i.putExtra(TAG_DD,tagdate);
       			    i.putExtra(TAG_MM,tagmonth);
       			    i.putExtra(TAG_YY,tagyear);
       			    startActivity(i);
          		    finish();
				}else{
					// A day with data opens the edit screen with the record id from the hidden
					// weightId view, the date and the displayed weight text; that text is already
					// converted when the unit is Lbs.
					Intent i = new Intent(getApplicationContext(), EditWeight.class);
					i.putExtra(TAG_ID,(id1.getText().toString()));
					i.putExtra(TAG_DATE, stringDateSelected);
					i.putExtra(TAG_WEIGHT_DATA,weightVal);
					i.putExtra(TAG_DEVID,devid);
					i.putExtra(TAG_UNAME,username);
					i.putExtra(TAG_DD,tagdate);
					i.putExtra(TAG_MM,tagmonth);
					i.putExtra(TAG_YY,tagyear);
					startActivity(i);
					finish();
				}
             }
			}
		});
    }catch (SQLException sqle) {
        // Only SQLException is caught; any other failure while building the list propagates.
        Log.d(TAG, "getMonthlyWeightData db function failed");
    }
}

	@Override
	public void onResume() {
		super.onResume();
        // When the long-inactivity check says so, the activity finishes.
        if(Utils.isThreeWeeksLogout(this))
            finish();

		int lockTableId = db.getLock();
		int homeFlagTableId = db.getHomeFlag();

		// Returns to the home screen only when the lock flag, the home flag and the static check
		// value are all 1.
		if(lockTableId == 1 && homeFlagTableId==1) {
			if(1 == check) {
				Intent intent = new Intent(getApplicationContext(),HomePage.class);
				startActivity(intent);
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Same inactivity check as onResume; finish does not stop the rest of onCreate from
		// running.
		if(Utils.isThreeWeeksLogout(this))
            finish();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_weight_list_table);
        try {
            // If reading the theme fails, themeId_db keeps 0 and the pink theme is applied.
            themeId_db = db.getTheme();
        }catch (SQLException sqle) {
            Log.d(TAG, "getTheme db function failed");
        }

        Button title_backbutton = (Button) findViewById(R.id.back_screen);
        Button title_forwardbutton = (Button) findViewById(R.id.button1);
        RelativeLayout title_header = (RelativeLayout) findViewById(R.id.wt_header);
        RelativeLayout title_list_header = (RelativeLayout) findViewById(R.id.wt_list_header);

        // Theme 0 is pink, 1 is blue, and any other value falls back to yellow, for the title
        // buttons, header and list header.
        if (themeId_db == 0) {
            title_backbutton.setBackgroundResource(R.drawable.custom_button_title);
            title_forwardbutton.setBackgroundResource(R.drawable.custom_button_title);
            title_header.setBackgroundResource(R.drawable.title_gradiant);
            title_list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }else if (themeId_db == 1) {
            title_backbutton.setBackgroundResource(R.drawable.custom_button_title_blue);
            title_forwardbutton.setBackgroundResource(R.drawable.custom_button_title_blue);
            title_header.setBackgroundResource(R.drawable.title_gradiant_blue);
            title_list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        } else{
            title_backbutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
            title_forwardbutton.setBackgroundResource(R.drawable.custom_button_title_yellow);
            title_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
            title_list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }

		Intent intent = getIntent();
		weight_date = intent.getStringExtra(TAG_DATE);
		devid = intent.getStringExtra(TAG_DEVID);
		username = intent.getStringExtra(TAG_UNAME);
		cal = Calendar.getInstance();
		cal1 = Calendar.getInstance();
		// Defaults to today's month (1-based) and year; these are replaced only when the launcher
		// sends the list-display marker.
		tagmonth = String.valueOf(cal.get(Calendar.MONTH)+1);
		tagyear = String.valueOf(cal.get(Calendar.YEAR));

		String strList = intent.getStringExtra(TAG_LIST_DISPLAY);
	    // The listdisplay extra must equal "listdisplay" itself; then the month and year extras,
	    // which must be numeric strings, choose the month to show.
	    if(strList!=null && !strList.isEmpty()){
			if(strList.equals(TAG_LIST_DISPLAY))
			{
				tagmonth = intent.getStringExtra(TAG_MM);
				tagyear = intent.getStringExtra(TAG_YY);
			}
		}

		currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		list = new ArrayList<String>();

        // cur_date and today_date use yyyy/MM, the form DateCompare1 parses; cur_date is the label
        // the arrows read back from the EditText.
        cur_date=String.format("%4d/%02d",Integer.valueOf(tagyear),Integer.valueOf(tagmonth));
        today_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
	    // Day 00 and day 31 bracket the month, e.g. tagmonth "3" and tagyear "2024" give
	    // "2024-03-00" and "2024-03-31".
	    start_date=String.format("%4d-%02d-%02d",Integer.valueOf(tagyear),Integer.valueOf(tagmonth),Integer.valueOf(0));
	    end_date=String.format("%4d-%02d-%02d",Integer.valueOf(tagyear),Integer.valueOf(tagmonth),Integer.valueOf(31));

        intYear = Integer.valueOf(tagyear);
	    intMonth = Integer.valueOf(tagmonth);
        intDay = 1;
		EditText name1 = (EditText) findViewById(R.id.weightdate);
		name1.setText(cur_date);

		// The month in start_date is 1-based, so one is subtracted to pass the 0-based index, e.g.
		// "03" gives 2.
		String newmonth = start_date.substring(5,7);
		String newyear = start_date.substring(0,4);
		DisplayWeightData(start_date,end_date,Integer.parseInt(newmonth)-1,Integer.parseInt(newyear));

		final ImageView iconbackward = (ImageView) findViewById(R.id.btn_backward);
	    final ImageView iconforward = (ImageView) findViewById(R.id.btn_forward);

	    iconforward.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	                EditText name = (EditText) findViewById(R.id.weightdate);
                    String currentDate=name.getText().toString();
	                final ImageView iconforward = (ImageView) findViewById(R.id.btn_forward);
		    	    final ImageView iconbackward = (ImageView) findViewById(R.id.btn_backward);
		    	    iconbackward.setEnabled(true);
		    	    iconbackward.setVisibility(View.VISIBLE);

		    	    // Moving forward is allowed only while the shown month is before today's
		    	    // month; result -1 or 0 hides the forward arrow.
		    	    int compareResult = DateCompare1(currentDate,today_date);
		    	    if (compareResult == -1 || compareResult == 0){
		    	    	//To disable be default next button
		    	    	iconforward.setEnabled(false);
		    	    	iconforward.setVisibility(View.INVISIBLE);
		    	    	Toast.makeText(getBaseContext(),getString(R.string.next_month_weight_display),Toast.LENGTH_SHORT).show();
		    	    }if (compareResult == 1){
		    	    	iconforward.setEnabled(true);
		    	    	iconforward.setVisibility(View.VISIBLE);

	    	            // The 1-based month from start_date is set as the 0-based Calendar month,
	    	            // which already means the next month: "2024-03-00" gives April and the
	    	            // label "2024/04". A shown December gives month 12, which the lenient
	    	            // calendar rolls to January of the next year.
	    	            String newmonth = start_date.substring(5,7);
	    	    		String newyear = start_date.substring(0,4);

	    	    		intYear=Integer.parseInt(newyear);
	        			intMonth=Integer.parseInt(newmonth);
	        			cal1.set(Calendar.YEAR, intYear);
	        			cal1.set(Calendar.MONTH, intMonth);
	        			// Setting day 1 keeps today's day, e.g. 31, from spilling into the
	        			// following month when the calendar fields are recomputed.
	        			cal1.set(Calendar.DAY_OF_MONTH, intDay);
	                    // Month value 11 means November is shown and already maps to December; the
	                    // year increment is replaced by cal1's year a few lines down.
	                    if(intMonth==11) {
	                        cal1.set(Calendar.MONTH, 11);
	                        intYear++;
	                    }
	                    cur_date=String.format("%4d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
	                    start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(0));
	                    end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(31));
	                    cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
	                    intYear = cal1.get(Calendar.YEAR);
	                    intMonth = cal1.get(Calendar.MONTH);
	                    intDay = 1;
	                    EditText name1 = (EditText) findViewById(R.id.weightdate);
	                    name1.setText(cur_date);
	                    save_intYear = intYear;
	                    save_intMonth = intMonth;
	                    DisplayWeightData(start_date,end_date,intMonth,intYear);
	    	          }
	                }
                });

	    iconbackward.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

                    // One year back and one month ahead of today: in March 2024 this is "2023/04",
                    // so the earliest month reachable is eleven months before today. In December
                    // the month 13 is rolled by lenient parsing into January of the current year.
                    String pastYearDate=String.format("%4d/%02d",cal.get(Calendar.YEAR)-1, cal.get(Calendar.MONTH)+2);
	                EditText name = (EditText) findViewById(R.id.weightdate);
                    String currentDate=name.getText().toString();
                    final ImageView iconbackward = (ImageView) findViewById(R.id.btn_backward);
                    final ImageView iconforward = (ImageView) findViewById(R.id.btn_forward);
                    iconforward.setEnabled(true);
                    iconforward.setVisibility(View.VISIBLE);

	    	    	    // A result of 1 means the shown month is still after the lower limit, so
	    	    	    // stepping back is allowed; -1 or 0 hides the back arrow.
	    	    	    int compareResult = DateCompare1(pastYearDate,currentDate);

	    	    	    if (compareResult == -1 || compareResult == 0){
	    	    	    	//To disable be default previous button
	    	    	    	iconbackward.setEnabled(false);
	    	    	    	iconbackward.setVisibility(View.INVISIBLE);
	    	    	    	Toast.makeText(getBaseContext(),getString(R.string.past_year_weight_display),Toast.LENGTH_SHORT).show();
	    	    	    }if (compareResult == 1){
	    	    		    iconbackward.setEnabled(true);
	    	    		    iconbackward.setVisibility(View.VISIBLE);
	    	    		    String newmonth = start_date.substring(5,7);
	    	    		    String newyear = start_date.substring(0,4);

	    	    		    intYear=Integer.parseInt(newyear);
	    	    		    intMonth=Integer.parseInt(newmonth);
	                        // After subtracting one, the value is the 1-based previous month, and
	                        // as a 0-based Calendar month it still names the current month; the
	                        // branches below shift it back.
	                        intMonth=intMonth-1;
	    	    		    cal1.set(Calendar.YEAR, intYear);
	    	    		    cal1.set(Calendar.MONTH, intMonth);
	    	    		    cal1.set(Calendar.DAY_OF_MONTH, intDay);
	                        // From January, jump to December of the previous year, e.g.
	                        // "2024-01-00" becomes "2023-12-00", with intMonth 11.
	                        if(intMonth==0) {
	                            cal1.set(Calendar.MONTH, 11);
	                            cal1.set(Calendar.YEAR,cal1.get(Calendar.YEAR)-1);

	            	    		start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(0));
	            	    		end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(31));
	            	    		cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
	                            intMonth = cal1.get(Calendar.MONTH);
	                        }
	                        else{
	                            // The 0-based Calendar month is written unshifted, which gives the
	                            // previous month's 1-based number: from "2024-03-00" this is
	                            // "2024-02-00", and intMonth becomes 1 for February.
	                            start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH), Integer.valueOf(0));
	                            end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH), Integer.valueOf(31));
	                            cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH));
	                            intMonth = cal1.get(Calendar.MONTH)-1;
	                        }
	                        intYear = cal1.get(Calendar.YEAR);
	                        intDay = 1;
	                        EditText name1 = (EditText) findViewById(R.id.weightdate);
	                        name1.setText(cur_date);
	                        save_intYear = intYear;
	                        save_intMonth = intMonth;
	                        DisplayWeightData(start_date,end_date,intMonth,intYear);
	    	    	     }
	                }
	            });
	}

    /**
     * Opens the add screen without a date extra, unlike tapping an empty row, and closes this
     * screen.
     */
    public void showAddForm(View view) {
        Intent i = new Intent(getApplicationContext(), Bbt_AddWeight.class);
        i.putExtra(TAG_UNAME,username);
        i.putExtra(TAG_DEVID, devid);
        i.putExtra(TAG_DD,tagdate);
        i.putExtra(TAG_MM,tagmonth);
        i.putExtra(TAG_YY,tagyear);
        startActivity(i);
        finish();
    }
    public void showPrevMthForm(View view) {
   	    // Same one-month-back step and lower limit as the back arrow's listener; the
   	    // previous-month and next-month steps are repeated here and in the onCreate listeners, so
   	    // changes must be made in both places.
   	    String pastYearDate=String.format("%4d/%02d",cal.get(Calendar.YEAR)-1,cal.get(Calendar.MONTH)+2);
        EditText name = (EditText) findViewById(R.id.weightdate);
        String currentDate=name.getText().toString();
        final ImageView iconbackward = (ImageView) findViewById(R.id.btn_backward);
        final ImageView iconforward = (ImageView) findViewById(R.id.btn_forward);
        iconforward.setEnabled(true);
        iconforward.setVisibility(View.VISIBLE);

	    int compareResult = DateCompare1(pastYearDate,currentDate);

	    if (compareResult == -1 || compareResult == 0){
		   	//To disable be default previous button
		   	iconbackward.setEnabled(false);
		   	iconbackward.setVisibility(View.INVISIBLE);
		   	Toast.makeText(getBaseContext(),getString(R.string.past_year_weight_display),Toast.LENGTH_SHORT).show();
	    }if (compareResult == 1){
		  	iconbackward.setEnabled(true);
		  	iconbackward.setVisibility(View.VISIBLE);
		  	String newmonth = start_date.substring(5,7);
		    intYear=Integer.parseInt(start_date.substring(0,4));
		  	intMonth=Integer.parseInt(newmonth);
		  	intMonth=intMonth-1;
		  	cal1.set(Calendar.YEAR, intYear);
		  	cal1.set(Calendar.MONTH, intMonth);
		  	cal1.set(Calendar.DAY_OF_MONTH, intDay);
		  	if(intMonth==0) {
	            cal1.set(Calendar.MONTH, 11);
	      		cal1.set(Calendar.YEAR,cal1.get(Calendar.YEAR)-1);
	      		start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(0));
	      		end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(31));
	      		cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
	      		intMonth = cal1.get(Calendar.MONTH);
	        }
	        else{
	        	start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH), Integer.valueOf(0));
	        	end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH), Integer.valueOf(31));
	        	cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH));
	        	intMonth = cal1.get(Calendar.MONTH)-1;
	        }
	        intYear =cal1.get(Calendar.YEAR);
	        intDay = 1;
	        EditText name1 = (EditText) findViewById(R.id.weightdate);
	        name1.setText(cur_date);
	        save_intYear = intYear;
	        save_intMonth = intMonth;
	        DisplayWeightData(start_date,end_date,intMonth,intYear);
   	    }
    }

    /**
     * Same one-month-forward step and upper limit as the forward arrow's listener in onCreate.
     */
    public void showNextMthForm(View view) {
    	EditText name = (EditText) findViewById(R.id.weightdate);
        String currentDate=name.getText().toString();
        final ImageView iconforward = (ImageView) findViewById(R.id.btn_forward);
	    final ImageView iconbackward = (ImageView) findViewById(R.id.btn_backward);
	    iconbackward.setEnabled(true);
	    iconbackward.setVisibility(View.VISIBLE);

	    int compareResult = DateCompare1(currentDate,today_date);
	    if (compareResult == -1 || compareResult == 0){
	    	//To disable be default next button
	    	iconforward.setEnabled(false);
	    	iconforward.setVisibility(View.INVISIBLE);
	    	Toast.makeText(getBaseContext(),getString(R.string.next_month_weight_display),Toast.LENGTH_SHORT).show();
	    }if (compareResult == 1){
	    	iconforward.setEnabled(true);
	    	iconforward.setVisibility(View.VISIBLE);
            String newmonth = start_date.substring(5,7);
    		String newyear = start_date.substring(0,4);

    		intYear=Integer.parseInt(newyear);
			intMonth=Integer.parseInt(newmonth);
			cal1.set(Calendar.YEAR, intYear);
			cal1.set(Calendar.MONTH, intMonth);
			cal1.set(Calendar.DAY_OF_MONTH, intDay);
            if(intMonth==11) {
                cal1.set(Calendar.MONTH, 11);
                intYear++;
            }
            cur_date=String.format("%4d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
            start_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(0));
            end_date=String.format("%4d-%02d-%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(31));
            cur_date=String.format("%4d/%02d",cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
            intYear = cal1.get(Calendar.YEAR);
            intMonth = cal1.get(Calendar.MONTH);
            intDay = 1;
            EditText name1 = (EditText) findViewById(R.id.weightdate);
            name1.setText(cur_date);
            save_intYear = intYear;
            save_intMonth = intMonth;
	        DisplayWeightData(start_date,end_date,intMonth,intYear);
	    }
    }

    /**
     * Opens the weight chart with the user, device and current tag month and year, then closes
     * this list.
     */
    public void showChart(View view) {
		Intent intent = new Intent(getApplicationContext(),BbtWeightChart.class);
		intent.putExtra(TAG_UNAME,username);
		intent.putExtra(TAG_DEVID,devid);
		intent.putExtra(TAG_DD,tagdate);
		intent.putExtra(TAG_MM,tagmonth);
		intent.putExtra(TAG_YY,tagyear);
		startActivity(intent);
		finish();
    }

   /**
    * Returns -1 when from is later than to, 1 when earlier and 0 when equal, the reverse of
    * compareTo's sign; e.g. ("2024-03-05", "2024-03-04") gives -1.
    */
   public int DateCompare(String from,String to){
	 try {
        Date from_date = new SimpleDateFormat("yyyy-MM-dd").parse(from);
        Date to_date = new SimpleDateFormat("yyyy-MM-dd").parse(to);
        if (from_date.compareTo(to_date) > 0) {
        	return -1;
        } else if (from_date.compareTo(to_date) < 0) {
        	return 1;
        } else if (from_date.compareTo(to_date) == 0) {
        	return 0;
        }
    } catch (ParseException e) {
        e.printStackTrace();
         // 100 signals an unparsable date; callers testing for -1, 0 or 1 treat it as matching
         // none of these.
         return 100;
    }
    return 100;
  }// end method DateCompare()

    /**
     * Same result convention as DateCompare, but for yyyy/MM month strings, so only year and month
     * are compared.
     */
    public int DateCompare1(String from,String to){
	 try {
        Date from_date = new SimpleDateFormat("yyyy/MM").parse(from);
        Date to_date = new SimpleDateFormat("yyyy/MM").parse(to);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
    	// Echoes both parsed months to standard output before comparing.
    	System.out.println(sdf.format(from_date));
        System.out.println(sdf.format(to_date));
        if (from_date.compareTo(to_date) > 0) {
        	return -1;
        } else if (from_date.compareTo(to_date) < 0) {
        	return 1;
        } else if (from_date.compareTo(to_date) == 0) {
        	return 0;
        }
    } catch (ParseException e) {
        e.printStackTrace();
        return 100;
    }
    return 100;
  }// end method DateCompare1()
}//end Bbt_Weight_ListDisplay
