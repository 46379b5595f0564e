/*
 * Shows a checklist of fifteen built-in symptoms plus three user-named custom symptoms for one
 * calendar day, then returns to BbtCalendarDaily. onCreate reads the date and the carried daily
 * values from the intent, builds the checkboxes, fills the custom names from the database and
 * ticks the symptoms already stored for that date. Done, cancel and the back key each start
 * BbtCalendarDaily with the same carried values, so that screen gets back its unsaved entries.
 * Only done also sends the checked symptom numbers and may save the custom names. A symptom's
 * number is its index in ch, which links stored symptoms, boxes and the returned list.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SelectSymptomCalendar extends BaseActivity {
	
	private static final String TAG = "SelectSymptomCalendar";
	/**
	 * Intent extra keys. Each incoming value is sent back unchanged under the same key on every
	 * exit path.
	 */
	private static final String TAG_BBTDATA = "bbt";
	private static final String TAG_ACTIVITY = "activity";
	private static final String TAG_DEVID = "deviceid";
	private static String TAG_UNAME = "uname";
	private static final String TAG_WEEK_MONTH = "week_month_flag";
	private static final String TAG_DATE = "date";
	private static final String TAG_CHECKBOX = "chkbox" ;
	private static final String TAG_MEMODATA = "memo";
	private static final String TAG_SLEEPDATA1 = "sleep1";
	private static final String TAG_WEIGHTDATA = "weight";
	private static final String TAG_SLEEPDATA2 = "sleep2";
	private static final String TAG_SYMPTOMS_STRING = "symptoms";
	private static final String TAG_CHECKEDITEMS_SYMPTOMS = "symptoms_selected";
	private static final String TAG_CHECKEDITEMSPREF_SYMPTOMS = "symptoms_selected";
	private static final String TAG_EVENTS_STRING = "events";
	private static final String TAG_TEMP_UNIT = "unit_temp";
	private static final String TAG_WEIGHT_UNIT = "unit_weight";
	private static final String TAG_SYMP_LENGTH = "symplength";
	private static final String TAG_START = "start_on";
	private static final String TAG_END = "end_on";
	private static final String TAG_END_ID = "end_id";
	private static final String TAG_END_S = "end_s";
	private static final String TAG_END_E = "end_e";
    
    private String date_month_year;
    private Button selectedDayMonthYearButton;
	private String[] mdataseries;
	private CheckBox[] ch;
	private LinearLayout layout;
	
	int numChecked = 0;

	/**
	 * Built at field initialisation with this activity as context, and shared by onCreate, the
	 * done handler and the custom-name lookups.
	 */
	DatabaseHandler db = new DatabaseHandler(SelectSymptomCalendar.this);
    EditText sympcustom1, sympcustom2, sympcustom3;
    private Button mdone;
	/**
	 * Result of the custom-symptom queries: index 0 decides which branch of onCreate runs, and
	 * indices 1 to 3 fill the three custom-name fields in order.
	 */
	String[] map;
	Boolean weekly_flag;
	
	int period_start_on = 0;
	int period_end_on = 0;
	
	/**
	 * Filled from the intent and sent back only when period_end_on is 1 or 2. Otherwise the
	 * end-period extras are neither read nor forwarded.
	 */
	MenstrualPeriod mpdata = new MenstrualPeriod();
	
	/**
	 * These defaults are overwritten in onCreate by getStringExtra, which yields null for any
	 * extra the caller did not supply.
	 */
	String bbtdata_s = "0.0";
	String weight_s = "0.0";
	String stime_s = "00:00";
	String etime_s = "00:00";
	String symptoms_s = "Selection";
	String temp_toggle_state = "\u00B0C";
	String weight_toggle_state = "Kg";
	String memo_s = "";
	String events_s = "Selection";
	
	String evt_string;
	private boolean symptchkcustom1 = false;
    private boolean symptchkcustom2 = false;
    private boolean symptchkcustom3 = false;
    /**
     * Set true only when one of the custom text fields is touched. A custom-name write on done
     * requires it to be true.
     */
    private boolean symptupdateflag = false;
    String sympcustomString1="", sympcustomString2="", sympcustomString3="";
    private LinearLayout legend;
    private CheckBox ch1;
    /**
     * Theme index: 0 gives the pink title bar, 1 blue, and any other value yellow. It stays 0 if
     * the theme query throws.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
        if(Utils.isThreeWeeksLogout(SelectSymptomCalendar.this)){
        	this.finish();
        }
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_symptom_calendar);
        
        try {
			themeId_db = db.getTheme();
		} catch (SQLException e) {
			Log.e(TAG, "onCreate SQLite Database Failed");
		}
        Button btncancel = (Button) findViewById(R.id.cancel);
        Button btnotk = (Button) findViewById(R.id.done);
        RelativeLayout btn_header = (RelativeLayout) findViewById(R.id.select_symptom_cal_header);
        RelativeLayout list_header = (RelativeLayout) findViewById(R.id.select_symptom_cal_list_header);
        if(themeId_db == 0)
        {
         	btncancel.setBackgroundResource(R.drawable.custom_button_title);
            btnotk.setBackgroundResource(R.drawable.custom_button_title);	
            btn_header.setBackgroundResource(R.drawable.title_gradiant);
            list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }
        else if(themeId_db == 1)
        {
        	btncancel.setBackgroundResource(R.drawable.custom_button_title_blue);
            btnotk.setBackgroundResource(R.drawable.custom_button_title_blue);	
            btn_header.setBackgroundResource(R.drawable.title_gradiant_blue);
            list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        }
        else
        {
        	btncancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
            btnotk.setBackgroundResource(R.drawable.custom_button_title_yellow);
            btn_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
            list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }
        // The array order fixes symptom numbers 0 to 14, which are stored per date and used as ch
        // indices. Reordering it would attach saved data to different symptoms. Custom boxes take
        // 15, 16 and 17.
        mdataseries = new String[] { getString(R.string.symptomheadache), 
				getString(R.string.symptombloating), 
				getString(R.string.symptomblesttenderness), 
				getString(R.string.symptomchalkmark), 
				getString(R.string.symptomabnormalbleeding), 
				getString(R.string.symptomvaginaldischarge), 
				getString(R.string.symptompuffiness), 
				getString(R.string.symptomfeelingcold), 
				getString(R.string.symptomanemia), 
				getString(R.string.symptomsleepness), 
				getString(R.string.symptomconstipation), 
				getString(R.string.symptompinsomnia), 
				getString(R.string.symptomstiffness), 
				getString(R.string.symptompill), 
				getString(R.string.symptomsupplement)};
        // three extra slots for the custom symptom checkboxes
        ch = new CheckBox[mdataseries.length+3];
        Intent intent = getIntent();

        // The date extra must be year-month-day separated by dashes. A missing extra or a
        // non-numeric part throws before any view is filled.
        String str = intent.getStringExtra(TAG_DATE);
        String[] sarr = str.split("-");
        int syear = Integer.valueOf(sarr[0]);
        int smonth = Integer.valueOf(sarr[1]);
        int sday = Integer.valueOf(sarr[2]);
        
        bbtdata_s = intent.getStringExtra(TAG_BBTDATA);
        weight_s = intent.getStringExtra(TAG_WEIGHTDATA);
        stime_s = intent.getStringExtra(TAG_SLEEPDATA1);
        etime_s = intent.getStringExtra(TAG_SLEEPDATA2);
        symptoms_s = intent.getStringExtra(TAG_SYMPTOMS_STRING);
        temp_toggle_state = intent.getStringExtra(TAG_TEMP_UNIT);
        weight_toggle_state = intent.getStringExtra(TAG_WEIGHT_UNIT);
        events_s = intent.getStringExtra(TAG_EVENTS_STRING);
        memo_s = intent.getStringExtra(TAG_MEMODATA);
        this.period_start_on = intent.getIntExtra(TAG_START, 0);
        this.period_end_on = intent.getIntExtra(TAG_END, 0);
        weekly_flag = intent.getBooleanExtra(TAG_WEEK_MONTH, false);
        symptupdateflag = false;
        
        // Period-end details travel only for end states 1 and 2, matching the same test on every
        // exit path.
        if(this.period_end_on == 1 || this.period_end_on == 2) {
			this.mpdata.setID(intent.getIntExtra(TAG_END_ID, 0));
			this.mpdata.setStartDate(intent.getStringExtra(TAG_END_S));
			this.mpdata.setEndDate(intent.getStringExtra(TAG_END_E));
		}

        // Normalises the date to zero-padded form, e.g. "2014-3-5" becomes "2014-03-05". This
        // string is the key for every database call and the date sent back.
        date_month_year = String.format("%4d-%02d-%02d", syear, smonth, sday);
        
        layout = (LinearLayout) findViewById(R.id.chart_container);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Built-in boxes are created in code with id equal to their index, so getId() on done
        // yields the symptom number directly.
        for(int i=0;i<mdataseries.length;i++)
		  {
			   ch[i]=new CheckBox(this);
			   ch[i].setId(i);
			   ch[i].setText(mdataseries[i]);
			   ch[i].setTextSize(17);
			   ch[i].setTextColor(Color.parseColor("#025f7c"));
			   ch[i].setTypeface(null,Typeface.BOLD);
			   ch[i].setChecked(false);
				layout.addView(ch[i]);
		  }
			    
        // j is 15. The three custom boxes come from the layout, keep their layout ids and sit at
        // ch[15] to ch[17].
        int j = mdataseries.length;

        ch[j]= (CheckBox) findViewById(R.id.symptomchkcustom1);
        ch[j].setOnClickListener(new CheckBoxOnclick());
        ch[j+1]= (CheckBox) findViewById(R.id.symptomchkcustom2);
        ch[j+1].setOnClickListener(new CheckBoxOnclick());
        ch[j+2]= (CheckBox) findViewById(R.id.symptomchkcustom3);
        ch[j+2].setOnClickListener(new CheckBoxOnclick());
	        
        sympcustom1 = (EditText) findViewById(R.id.symptomcustom1);
	    sympcustom2 = (EditText) findViewById(R.id.symptomcustom2);
	    sympcustom3 = (EditText) findViewById(R.id.symptomcustom3);
	    mdone = (Button) findViewById(R.id.done);
	    
	        
	    // Returning false lets the EditText still handle the touch normally, such as focus and
	    // cursor placement. The only side effect is marking the custom names as possibly edited.
	    sympcustom1.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent arg1) {
				if(v == sympcustom1)
				{
					symptupdateflag = true;
				}
				return false;
			}		
		});
			
		sympcustom2.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent arg1) {
				if(v == sympcustom2)
				{
					symptupdateflag = true;
				}
				return false;
			}
		});
		
		sympcustom3.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent arg1) {
				if(v == sympcustom3)
				{
					symptupdateflag = true;
				}
				return false;
			}
		});
		    
		// First asks for custom names saved under this exact date. The outer branch then chooses
		// between that row and the second query below.
		try {
			map = db.getSingleCustomSymptomData(date_month_year);
		} catch(SQLException e){
			Log.d(TAG,"getSingleCustomSymptomData db function Failed");
		}
		String col1 = map[0];
		String col2 = map[1];
		String col3 = map[2];
		String col4 = map[3];

		if(col1 == "0")

		{
				
			try {
				map = db.getSingleMaxCustomSymptomData(date_month_year);
			} catch(SQLException e){
				Log.d(TAG,"getSingleMaxCustomSymptomData db function Failed");
			}
			
			String maxcol1 = map[0];
			String maxcol2 = map[1];
			String maxcol3 = map[2];
			String maxcol4 = map[3];
				
			if(maxcol1 == "0")//true if no data exists in db in any date
			{
				sympcustom1.setText("");
				sympcustom2.setText("");
				sympcustom3.setText("");
			}
			else
			{
				if (!maxcol2.isEmpty() || (map[1] != "0"))
				{
					sympcustom1.setText(map[1]);
				}
				if (!maxcol3.isEmpty() || (map[2] != "0"))
				{
					sympcustom2.setText(map[2]);
				}
				if (!maxcol4.isEmpty() || (map[3] != "0"))
				{
					sympcustom3.setText(map[3]);
				}
			}
				
		} 
		else//data exists in date entered date//
		{
			if (!col2.isEmpty() || (map[1] != "0"))
			{
				sympcustom1.setText(map[1]);
			}
			if (!col3.isEmpty() || (map[2] != "0"))
			{
				sympcustom2.setText(map[2]);
			}
			if (!col4.isEmpty() || (map[3] != "0"))
			{
				sympcustom3.setText(map[3]);
			}
		}
			
		// Ticks a box for each symptom stored on this date. The stored number indexes ch directly,
		// so it has to fall in 0 to 17.
		try{
			List<SymptomsData> smData = db.getSymptomsDatabyDate(date_month_year);
			for(SymptomsData sd : smData){
				ch[sd.getSymptom()].setChecked(true);
				// Built per row but not logged.
				String log = String.valueOf(sd.getSymptom())+" "+sd.getSymptom()+" "+sd.getDate();
			}
		}catch(SQLException e){
			Log.e(TAG,"getSymptomsDatabyDate db function Failed");
		}
	}
   
    /**
     * The back key returns to the daily view tagged "SelectSymptomCalendarBack", with no checkbox
     * list and no database write. finish() removes this screen from the back stack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
    	
	    	Intent intent = new Intent(getApplicationContext(), BbtCalendarDaily.class);
        	intent.putExtra(TAG_DATE, date_month_year);
        	intent.putExtra(TAG_ACTIVITY, "SelectSymptomCalendarBack");
            intent.putExtra(TAG_BBTDATA, bbtdata_s);
            intent.putExtra(TAG_WEIGHTDATA, weight_s);
            intent.putExtra(TAG_SLEEPDATA1, stime_s);
            intent.putExtra(TAG_SLEEPDATA2, etime_s);
            intent.putExtra(TAG_SYMPTOMS_STRING, symptoms_s);
            intent.putExtra(TAG_TEMP_UNIT, temp_toggle_state);
            intent.putExtra(TAG_WEIGHT_UNIT, weight_toggle_state);
            intent.putExtra(TAG_EVENTS_STRING, events_s);
            intent.putExtra(TAG_MEMODATA, memo_s);
            intent.putExtra(TAG_START, this.period_start_on);
            intent.putExtra(TAG_END, this.period_end_on);
            intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
            if(this.period_end_on == 1 || this.period_end_on == 2) {
    			intent.putExtra(TAG_END_ID, this.mpdata.getID());
    			intent.putExtra(TAG_END_S, this.mpdata.getStartDate());
    			intent.putExtra(TAG_END_E, this.mpdata.getEndDate());
    		}
        	startActivity(intent);
            finish();
        }
		return super.onKeyDown(keyCode, event);

    }

    /**
     * Handler for the done button. It collects the checked symptom numbers, may save the custom
     * names, and returns to the daily view tagged "SelectSymptomCalendar".
     */
    public void clickbuttondone(View v)
	{
		ArrayList<Integer> list=new ArrayList<Integer>();
		int k;
		// Built-in boxes add their id, which equals k because of how they were created in
		// onCreate.
		for(k=0;k<mdataseries.length;k++)
		{
			if(ch[k].isChecked())
			{	
				list.add(ch[k].getId());
			}
		}
		
		if(k == mdataseries.length)
		{
			// Custom boxes add their array position (15 to 17) rather than their layout id,
			// keeping them in the same number space as the built-ins.
			for(int l=k; l<mdataseries.length + 3; l++)//here 3 represents 3 custom textbox
			{
				if(ch[l].isChecked())
				{	
					list.add(l);
				}
				if(ch[k].isChecked())
				{
					symptchkcustom1 = true;
				}
				if(ch[k+1].isChecked())
				{
					symptchkcustom1 = true;
				}
				if(ch[k+2].isChecked())
				{
					symptchkcustom1 = true;
				}
					
			}
		}

		// Custom names are written only when a custom box is checked, a custom field was touched,
		// and at least one of the three names is non-empty.
		if(symptchkcustom1 || symptchkcustom2 || symptchkcustom3)
		{			
			sympcustomString1 = sympcustom1.getText().toString();
			sympcustomString2 = sympcustom2.getText().toString();
			sympcustomString3 = sympcustom3.getText().toString();
			
			if(symptupdateflag
					&& (!sympcustomString1.isEmpty() || !sympcustomString2.isEmpty() || !sympcustomString3.isEmpty()))
			{
				try {
					// Inserts a row for the date when none exists, otherwise updates it. All three
					// names are written together, including any empty ones.
					if (db.getCustomSymptomDataRowCount(date_month_year)==0) 
					{
						db.addCustomSymptomsData(date_month_year,sympcustomString1,sympcustomString2,sympcustomString3);
					}
					else
					{
						db.updateCustomSymptomsData(date_month_year,sympcustomString1,sympcustomString2,sympcustomString3);
					}
				} catch (SQLException e){
					Log.d(TAG,"getCustomSymptomDataRowCount addCustomSymptomsData and updateCustomSymptomsData db function  Failed");
				}
			}
			else
			{
				// Clears the touch flag when the names are not saved.
				symptupdateflag = false;
			}
		}

		// The checked numbers travel under "chkbox". For example, headache plus the second custom
		// box gives [0, 16].
		Bundle bundle = new Bundle();
		bundle.putIntegerArrayList(TAG_CHECKBOX,list);
		Intent intent = new Intent(getApplicationContext(), BbtCalendarDaily.class);
		intent.putExtra(TAG_DATE, date_month_year);
		intent.putExtras(bundle);
		intent.putExtra(TAG_ACTIVITY, "SelectSymptomCalendar");
        intent.putExtra(TAG_BBTDATA, bbtdata_s);
        intent.putExtra(TAG_WEIGHTDATA, weight_s);
        intent.putExtra(TAG_SLEEPDATA1, stime_s);
        intent.putExtra(TAG_SLEEPDATA2, etime_s);
        intent.putExtra(TAG_SYMPTOMS_STRING, symptoms_s);
        intent.putExtra(TAG_TEMP_UNIT, temp_toggle_state);
        intent.putExtra(TAG_WEIGHT_UNIT, weight_toggle_state);
        intent.putExtra(TAG_EVENTS_STRING, events_s);
        intent.putExtra(TAG_MEMODATA, memo_s);
        intent.putExtra(TAG_START, this.period_start_on);
        intent.putExtra(TAG_END, this.period_end_on);
        intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
        if(this.period_end_on == 1 || this.period_end_on == 2) {
			intent.putExtra(TAG_END_ID, this.mpdata.getID());
			intent.putExtra(TAG_END_S, this.mpdata.getStartDate());
			intent.putExtra(TAG_END_E, this.mpdata.getEndDate());
		}
		startActivity(intent);
		finish();
	}

    /**
     * Handler for the cancel button. It behaves like the back key but is tagged
     * "SelectSymptomCalendarCancel". The selection is discarded and nothing is written.
     */
    public void clickbuttoncancel(View v)
	{
    	Intent intent = new Intent(getApplicationContext(), BbtCalendarDaily.class);
    	intent.putExtra(TAG_DATE, date_month_year);
    	intent.putExtra(TAG_ACTIVITY, "SelectSymptomCalendarCancel");
        intent.putExtra(TAG_BBTDATA, bbtdata_s);
        intent.putExtra(TAG_WEIGHTDATA, weight_s);
        intent.putExtra(TAG_SLEEPDATA1, stime_s);
        intent.putExtra(TAG_SLEEPDATA2, etime_s);
        intent.putExtra(TAG_SYMPTOMS_STRING, symptoms_s);
        intent.putExtra(TAG_EVENTS_STRING, events_s);
        intent.putExtra(TAG_TEMP_UNIT, temp_toggle_state);
        intent.putExtra(TAG_WEIGHT_UNIT, weight_toggle_state);
        intent.putExtra(TAG_MEMODATA, memo_s);
        intent.putExtra(TAG_START, this.period_start_on);
        intent.putExtra(TAG_END, this.period_end_on);
        intent.putExtra(TAG_WEEK_MONTH, weekly_flag);
        if(this.period_end_on == 1 || this.period_end_on == 2) {
			intent.putExtra(TAG_END_ID, this.mpdata.getID());
			intent.putExtra(TAG_END_S, this.mpdata.getStartDate());
			intent.putExtra(TAG_END_E, this.mpdata.getEndDate());
		}
    	startActivity(intent);
        finish();

	  
 }
		
    /**
     * Attached only to the three custom boxes. It refuses to leave a box checked while its name
     * field is empty: it shows a toast and unticks the box again.
     */
    public class CheckBoxOnclick implements View.OnClickListener{
		public void onClick(View v) {
			int ids = v.getId();
			
			boolean checked = ((CheckBox) v).isChecked();
			// Reads the fields at click time, so text typed after the box was ticked is what
			// counts.
			sympcustomString1 = sympcustom1.getText().toString();
		    sympcustomString2 = sympcustom2.getText().toString();
		    sympcustomString3 = sympcustom3.getText().toString();
			
			// a custom symptom cannot be checked while its text is empty
			switch(v.getId())
			{
				case R.id.symptomchkcustom1:{
					if(checked)
					{
						if(sympcustomString1 == "0" || sympcustomString1.isEmpty())
						{
							Toast.makeText(getBaseContext(),
									getString(R.string.toast_Bbt_Symptoms_4), Toast.LENGTH_SHORT).show();
							// Looks up the same view that was clicked, so the uncheck applies to v
							// itself.
							ch1=(CheckBox) findViewById(R.id.symptomchkcustom1);
							ch1.setChecked(checked = false);
						}
					}
					break;
				}
				case R.id.symptomchkcustom2:{
					if(checked)
					{
						if(sympcustomString2 == "0" || sympcustomString2.isEmpty())
						{
							Toast.makeText(getBaseContext(),
									getString(R.string.toast_Bbt_Symptoms_4), Toast.LENGTH_SHORT).show();	
							ch1=(CheckBox) findViewById(R.id.symptomchkcustom2);
							ch1.setChecked(checked = false);
						}
					}
					break;
				}
				case R.id.symptomchkcustom3:{
					if(checked)
					{
						if(sympcustomString3 == "0" || sympcustomString3.isEmpty())
						{
							Toast.makeText(getBaseContext(),
									getString(R.string.toast_Bbt_Symptoms_4), Toast.LENGTH_SHORT).show();
							ch1=(CheckBox) findViewById(R.id.symptomchkcustom3);
							ch1.setChecked(checked = false);
						}
					}
					break;
				}
			}	
			return;
		}
		
		
	}



}
