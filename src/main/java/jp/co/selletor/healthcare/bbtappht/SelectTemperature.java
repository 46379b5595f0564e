/*
 * Lets the user pick one of several temperature readings for a single date and stores that pick.
 * onCreate builds one radio button per reading from the select_temp intent extra, setting each
 * button's id to its list position. RegistertTemperature reads the same extra again and uses the
 * checked id as an index into it. Both exits return the static listindex to the caller through
 * setResult: unchanged on back, and advanced by one after registering.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectTemperature extends BaseActivity{
	
	
	private static final String TAG = SelectTemperature.class.getSimpleName();
	private CheckBox[] ch;
	private RadioButton[] rb;
	private RadioGroup rg;
	private LinearLayout layout;
	private static String TAG_LIST_INDEX = "list_index";
	private static String TAG_SELTEMP = "select_temp";
	private static String TAG_UNAME = "uname";
	/**
	 * Static, so the value is shared by every instance of this screen. It is reloaded from the
	 * intent in both onCreate and RegistertTemperature before being returned.
	 */
	private static int listindex; 
	DatabaseHandler db = new DatabaseHandler(this);
	int themeId_db=0;
	ThemeData td = new ThemeData();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(Utils.isThreeWeeksLogout(this)) {
			finish();
		}

		
		setContentView(R.layout.select_temperature);
		
		try {
			themeId_db = db.getTheme();
		} catch (SQLException e1) {
			Log.e(TAG, "getTheme db function Failed");
		}
		Button but1 = (Button) findViewById(R.id.register);
		
		RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.select_temp_header);
		
		// 0 selects pink, 1 blue and any other value yellow; if getTheme throws, themeId_db keeps
		// its initial 0 and the pink branch runs.
		if (themeId_db == 0) {
    		but1.setBackgroundResource(R.drawable.custom_button_title);
    		rel1.setBackgroundColor(Color.parseColor(td.getPinkColor()));
    	}
    	else if(themeId_db == 1)
    	{
    		but1.setBackgroundResource(R.drawable.custom_button_title_blue);
    		rel1.setBackgroundColor(Color.parseColor(td.getBlueColor()));
    	}
    	else
    	{
    		but1.setBackgroundResource(R.drawable.custom_button_title_yellow);
    		rel1.setBackgroundColor(Color.parseColor(td.getYellowColor()));
    	}
		
		
		
			
		layout = (LinearLayout)findViewById(R.id.chart_container);
	
		Intent i = getIntent();
		List<BbtData> select_temp = (ArrayList<BbtData>)i.getSerializableExtra(TAG_SELTEMP);
		listindex = i.getIntExtra(TAG_LIST_INDEX, 0);
		
		rg = new RadioGroup(this);
		rg.setOrientation(RadioGroup.VERTICAL);
		rb = new RadioButton[select_temp.size()];
		String tem = null;
		Double tempe = (double) 0.0;
		TextView tv = new TextView(this);
		// The header takes its date from the first reading in the list.
		tv.setText(getString(R.string.select) +" "+ select_temp.get(0).getDate() + " " + getString(R.string.temp_s));
		tv.setTextColor(Color.BLUE);
		layout.addView(tv);
		
		// Uses exactly two fraction digits and no grouping, so 36.5 is shown as 36.50; the decimal
		// mark follows the device locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
	    nf.setMaximumFractionDigits(2);
	    nf.setGroupingUsed(false);
		
	    for(int cnt=0;cnt<select_temp.size();cnt++){
	    	 tem = nf.format(select_temp.get(cnt).getTemperature());
	    	 rb[cnt]  = new RadioButton(this);
	    	 // The id equals the list position, which RegistertTemperature relies on to map the
	    	 // checked button back to its reading.
	    	 rb[cnt].setId(cnt);
	    	 rg.addView(rb[cnt]);
	    	 rb[cnt].setText(tem);
	    	 
	    }
	    
	    if(select_temp.size() != 0) {
	    // The last reading is checked by default, so a selection exists even if the user registers
	    // without choosing.
	    rb[select_temp.size()-1].setChecked(true);
	    }
		layout.addView(rg);
		
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_CANCELED with the index as received, unlike the one-higher index
        // sent after registering.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent back = new Intent(getApplicationContext(), BBTDataReceive.class);
			back.putExtra(TAG_LIST_INDEX, listindex);
			setResult(RESULT_CANCELED, back);
			
			finish();
        }

        return super.onKeyDown(keyCode, event);
    }
	
	public void RegistertTemperature(View v){
		List<BbtData> regi;
		Intent i = getIntent();
		regi = (ArrayList<BbtData>)i.getSerializableExtra(TAG_SELTEMP);
		listindex = i.getIntExtra(TAG_LIST_INDEX, 0);
		
		// This is the position of the chosen reading, valid because onCreate set each button id to
		// its list index.
		int pos = rg.getCheckedRadioButtonId();
		
		try{
			BbtData temp = regi.get(pos);
			
			db.getSingleReceivedData(temp.getUniqNum());
			
			// The delete must come before addBbtData, otherwise it could remove the reading just
			// added.
			db.deleteBbtDatabyDate(temp);
			db.addBbtData(temp);
			for(BbtData bbt_regi : regi){
				// Every other reading with a nonzero unique number is moved from the received
				// records to the unreceived ones. Readings with number 0, or with the chosen one's
				// number, are left alone.
				if((bbt_regi.getUniqNum() != 0)&&(bbt_regi.getUniqNum() != temp.getUniqNum())) {
					db.deleteReceivedData(bbt_regi);
					db.addUnReceivedData(bbt_regi);
				}
			}
			// The chosen reading is recorded as received only when its unique number is nonzero,
			// matching the filter above.
			if(temp.getUniqNum() != 0)
			db.addReceivedData(temp);
			
			
				
		}
		catch(SQLException sqle){
			Log.e("SelectTemperature","RegistertTemperature SQLite Database Failed");
		}
		
		
		// The caller gets back one more than the index it sent, for example 3 becomes 4.
		listindex++;
		Intent back = new Intent(getApplicationContext(), BBTDataReceive.class);
		back.putExtra(TAG_LIST_INDEX, listindex);
		setResult(RESULT_OK, back);
		
		finish();
		
	}

}
