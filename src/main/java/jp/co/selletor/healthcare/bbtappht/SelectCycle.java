/*
 * A screen that lists up to six of the stored menstrual periods as checkboxes, labelled from this
 * cycle back to five cycles ago, and lets the user tick which ones to show. onCreate colours the
 * header from the stored theme, builds one box per period, then re-ticks the boxes whose ids are
 * already saved as cycle data. All listeners share the numChecked counter. Done saves the ticked
 * ids and opens BbtChartCycle when at least two are ticked; cancel and back open BbtChartCycle
 * without saving.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class SelectCycle extends BaseActivity{
	private static final String TAG = "SelectCycle";
	private LinearLayout legend;
	private static String TAG_UNAME = "uname";
	private String[] mdataseries;
	private CheckBox[] ch;
	private LinearLayout layout;

	/**
	 * Count of ticked boxes, raised and lowered only by the checkbox listeners. The ticks restored
	 * in onCreate also pass through a listener, so they are counted.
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
		setContentView(R.layout.select_cycle);
		
		// If reading the theme throws, themeId_db keeps its initial 0 and the first branch below
		// is used.
		try{
			themeId_db = db.getTheme();
		}catch(Exception e){
			Log.e(TAG+" onCreate", " getTheme db function Failed");
		}
		
		Button buttoncancel = (Button)findViewById(R.id.cancel);
		Button buttondone = (Button)findViewById(R.id.done);
		RelativeLayout titleHeader = (RelativeLayout)findViewById(R.id.select_cycle_header);
		RelativeLayout RlayoutListHead = (RelativeLayout)findViewById(R.id.select_cycle_list_header);
		
		// A theme id of 0 selects the pink resources and 1 the blue ones. Any other value falls
		// through to yellow.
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

		mdataseries = new String[]{getString(R.string.thiscycle), 
				getString(R.string.lastcycle), 
				getString(R.string.cycle2timesago),
				getString(R.string.cycle3timesago), 
				getString(R.string.cycle4timesago), 
				getString(R.string.cycle5timesago)};
		// There is one slot per label, six in all. Slots beyond the number of stored periods stay
		// null.
		ch = new CheckBox[mdataseries.length];
		layout = (LinearLayout)findViewById(R.id.chart_container);

		try{
			List<MenstrualPeriod> menstrual_period_table = db.getMenstrualPeriod();
			Iterator<MenstrualPeriod> it_menstrual_period_table = menstrual_period_table.iterator();
			int selectCount=0;

			//まだ月経の登録をしていない場合は以前選択したCycle情報を削除
			if(menstrual_period_table.size() == 0)
			{
				db.deleteCycleData();
			}

			while (it_menstrual_period_table.hasNext())
			{
				MenstrualPeriod mp = it_menstrual_period_table.next();
				// The cap of six matches the six labels, so selectCount is a valid index into both
				// mdataseries and ch.
				if(selectCount==6){
					break;
				}
				ch[selectCount] = new CheckBox(this);
				// Each box's view id equals its position. clickbuttondone saves this id, and
				// getCHid later reads it back as an index into ch.
				ch[selectCount].setId(selectCount);
				ch[selectCount].setText(mdataseries[selectCount]);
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
						// Reaching 4 reverts the box that was just ticked. setChecked(false) also
						// runs this listener again with isChecked false.
						if (numChecked == 4) //selected more than 3
						{
							buttonView.setChecked(false);
							numChecked--;
						}
					}
				});
				layout.addView(ch[selectCount]);
				selectCount = selectCount +1;
			}

			//選択されているCycleを表示
			List<CycleBbtData> cycle_bbt_table = db.getCycleBbtData();
			Iterator<CycleBbtData> it_cycle_bbt_table = cycle_bbt_table.iterator();

			while (it_cycle_bbt_table.hasNext())
			{
				CycleBbtData cb = it_cycle_bbt_table.next();
				// A saved id at or past the number of periods has no box. The break also skips
				// every saved row after it.
				if((int)cb.getCHid() >= menstrual_period_table.size())
				{
					break;
				}
				// Ticking here fires the listener, so numChecked includes the restored selection.
				ch[cb.getCHid()].setChecked(true);
			}
		}catch(Exception e){
			Log.e(TAG+" onCreate", "getMenstrualPeriod getCycleBbtData db function Failed");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event ) {
		// Back opens BbtChartCycle and finishes this screen before the key is still passed to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// back接下之後會執行的code
			Intent intent = new Intent(getApplicationContext(), BbtChartCycle.class);
			startActivity(intent);
			SelectCycle.this.finish();
		}
		return super .onKeyDown(keyCode,event);
	}

	public void AddTestData(View view)
	{
	}

	public void DeleteTestData(View view)
	{
	}

	public void clickbuttondone(View view)
	{
		//at least select two
		if(numChecked > 1){
			try{
				// The old selection is removed first. Then the loop walks the periods again, so it
				// visits at most the same six positions built in onCreate.
				db.deleteCycleData();

				List<MenstrualPeriod> menstrual_period_table = db.getMenstrualPeriod();
				Iterator<MenstrualPeriod> it_menstrual_period_table = menstrual_period_table.iterator();
				int selectCount = 0;
				while (it_menstrual_period_table.hasNext())
				{
					it_menstrual_period_table.next();
					if(selectCount==6){
						break;
					}

					if(ch[selectCount].isChecked()){
						// The stored value is the box id, which is its position; 0 is this cycle
						// and 5 is five cycles ago.
						db.addCycleBbtData(new CycleBbtData(ch[selectCount].getId()));
					}
					selectCount = selectCount +1;
				}
			}catch(Exception e){
				Log.e(TAG, "clickbuttondone SQLite Database Failed");
			}

			// The chart opens even when saving threw, because the catch above only logs.
			Intent intent = new Intent(getApplicationContext(), BbtChartCycle.class);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(this, getString(R.string.toast_Select_Cycle), Toast.LENGTH_LONG).show();
		}
	}

	public void clickbuttoncancel(View view)
	{
		Intent intent = new Intent(getApplicationContext(), BbtChartCycle.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The double becomes an exact BigDecimal, is rounded to scale digits with roundingMode, and is
	 * converted back. Because the exact binary value is used, round(2.675, 2,
	 * BigDecimal.ROUND_HALF_UP) gives 2.67, since 2.675 is stored slightly below itself.
	 */
	public static double round(double value, int scale, int roundingMode)
	{
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, roundingMode);
		return bd.doubleValue();
	}
}
