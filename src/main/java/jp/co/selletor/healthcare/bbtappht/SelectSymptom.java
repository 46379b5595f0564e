/*
 * A screen that offers eighteen symptom checkboxes, fifteen fixed ones plus three custom ones, and
 * records which are ticked for BbtChartSymptom. onCreate applies the stored theme, creates one box
 * per label with the view id equal to its position, then ticks the boxes whose ids are stored as
 * selected symptoms. The shared numChecked counter is updated by every box's listener. Done
 * replaces the stored selection with the ticked ids and opens BbtChartSymptom; cancel and back
 * open it without saving.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class SelectSymptom extends BaseActivity {
	private static final String TAG = "SelectSymptom";
	private LinearLayout legend;
	private static String TAG_UNAME = "uname";
	private String[] mdataseries;
	private CheckBox[] ch;
	private LinearLayout layout;
	
	/**
	 * Number of ticked boxes, kept only by the listeners. The ticks restored from the database are
	 * counted too, because setChecked fires the listener.
	 */
	int numChecked = 0;
	
	DatabaseHandler db = new DatabaseHandler(this);

	int themeId_db = 0;
	ThemeData td = new ThemeData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//既にログアウト処理されてる場合
		if(Utils.isThreeWeeksLogout(this) == true){
			finish();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_symptom);

        // On a failed read, themeId_db stays 0 and the pink theme below applies.
        try{
			themeId_db = db.getTheme();
		}catch(Exception e){
			Log.e(TAG+" onCreate", "getTheme db function Failed");
		}
        
        Button buttoncancel = (Button)findViewById(R.id.cancel);
		Button buttondone = (Button)findViewById(R.id.done);
		RelativeLayout titleHeader = (RelativeLayout)findViewById(R.id.select_symptom_header);
		RelativeLayout RlayoutListHead = (RelativeLayout)findViewById(R.id.select_symptom_list_header);
		
		// A theme id of 0 is pink and 1 is blue. Any other value is yellow.
		if(themeId_db == 0)
		{
			buttoncancel.setBackgroundResource(R.drawable.custom_button_title);
	  		buttondone.setBackgroundResource(R.drawable.custom_button_title);
	  		titleHeader.setBackgroundResource(R.drawable.title_gradiant);
	  		RlayoutListHead.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		}
		else if(themeId_db == 1)
		{
			buttoncancel.setBackgroundResource(R.drawable.custom_button_title_blue);
	  		buttondone.setBackgroundResource(R.drawable.custom_button_title_blue);
	  		titleHeader.setBackgroundResource(R.drawable.title_gradiant_blue);
	  		RlayoutListHead.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else
		{
			buttoncancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
	  		buttondone.setBackgroundResource(R.drawable.custom_button_title_yellow);
	  		titleHeader.setBackgroundResource(R.drawable.title_gradiant_yellow);
	  		RlayoutListHead.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}
        
        // A label's position becomes the id that is stored and later used as an index into ch.
        // Changing this order changes which symptom a saved row refers to.
        mdataseries = new String[]{getString(R.string.symptomheadache), 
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
        		getString(R.string.symptomsupplement), 
        		
        		getString(R.string.symptomcustom1), 
        		getString(R.string.symptomcustom2), 
        		getString(R.string.symptomcustom3)};
        ch = new CheckBox[mdataseries.length];
        layout = (LinearLayout)findViewById(R.id.chart_container);

        // Unlike the cycle screen, every label gets a box regardless of stored data.
        for(int selectCount=0; selectCount<mdataseries.length; selectCount++){
        	ch[selectCount] = new CheckBox(this);
        	ch[selectCount].setId(selectCount);
        	ch[selectCount].setText(mdataseries[selectCount]);
        	// The text is 17sp, bold and a fixed colour, so it does not follow the selected theme.
        	ch[selectCount].setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        	ch[selectCount].setTextColor(Color.parseColor("#025f7c"));
        	ch[selectCount].setTypeface(null, Typeface.BOLD);
        	ch[selectCount].setChecked(false);
        	ch[selectCount].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) //check if this checked
	                {
	                    numChecked++;
	                }  
	                else
	                {  
	                    numChecked--;  
	                }  
	                // Reaching 4 unticks the box just ticked. That setChecked(false) runs this
	                // listener again with isChecked false.
	                if (numChecked == 4) //selected more than 3
	                {
	                    buttonView.setChecked(false);      
	                    numChecked--;
	                }
				}
        	});
        	layout.addView(ch[selectCount]);
        }
  //選択されている症状を表示
		List<SelectSymptomData> symptom_select_table = db.getSymptomsSelect();
		Iterator<SelectSymptomData> it_symptom_select_table = symptom_select_table.iterator();
		
		while (it_symptom_select_table.hasNext()){
			SelectSymptomData ss = it_symptom_select_table.next();
	        ch[ss.getSymptom()].setChecked(true);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event ) {
		// Back opens BbtChartSymptom, finishes this screen, and still hands the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// back接下之後會執行的code
			Intent intent = new Intent(getApplicationContext(), BbtChartSymptom.class);
			startActivity(intent);
	        SelectSymptom.this.finish();
		}
		return super .onKeyDown(keyCode,event);
	}
	
	public void AddTestData(View view)
	{		

	}
		
	public void DeleteTestData(View view)
	{
		
	}
	
	/**
	 * There is no minimum, so pressing done with nothing ticked clears the stored selection.
	 */
	public void clickbuttondone(View view)
	{
		// Only android.database.SQLException is caught here and in the loop. Any other exception
		// leaves the method.
		try{
			db.deleteSymptomsSelect();
		}catch(SQLException e){
			Log.e(TAG, " deleteSymptomsSelect db function Failed");
		}
		
		// Each insert is attempted separately, so one failed row is logged and the remaining boxes
		// are still saved.
		for(int selectCount=0; selectCount<mdataseries.length; selectCount++){
			if(ch[selectCount].isChecked()){
				try{
					db.addSymptomsSelect(new SelectSymptomData(ch[selectCount].getId()));
				}catch(SQLException e){
					Log.e(TAG, " addSymptomsSelect db function Failed");
				}
			}
        }
		
		// The chart screen is opened whether or not the writes succeeded.
		Intent intent = new Intent(getApplicationContext(),BbtChartSymptom.class);
		startActivity(intent);
		SelectSymptom.this.finish();
	}
	
	public void clickbuttoncancel(View view)
	{
		Intent intent = new Intent(getApplicationContext(),BbtChartSymptom.class);
		startActivity(intent);
		SelectSymptom.this.finish();
	}
	
	/**
	 * The double is taken as an exact BigDecimal, rounded to scale digits with roundingMode, and
	 * turned back into a double. For example, round(1.005, 2, BigDecimal.ROUND_HALF_UP) returns
	 * 1.0, since 1.005 is stored just below 1.005.
	 */
	public static double round(double value, int scale, int roundingMode)
	{
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, roundingMode);
		return bd.doubleValue();
	}
}
