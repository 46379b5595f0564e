/*
 * Draws one line chart that overlays the basal body temperature readings of several menstrual
 * cycles on a shared day-of-cycle x-axis. All the work happens in onCreate. It applies the stored
 * colour theme, reads the temperature unit, and loads cycle records and menstrual periods from
 * DatabaseHandler. It then deletes cycle records whose CHid has no matching period and, when at
 * least two remain, fills one series per cycle before sizing the axes and adding the chart view to
 * the layout. The dataset always holds a hidden x-axis series in slot 0 and a y-range series in
 * slot 1 ahead of the cycle series. The other public methods switch screens, and the private
 * helpers turn yyyy-MM-dd strings into dates and day counts.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BbtChartCycle extends BaseActivity implements View.OnClickListener {

	private TimeSeries[] menstrualdata_series = new TimeSeries[12];
	/**
	 * Slot 0 carries the x grid and labels, slot 1 fixes the y range, and slots 2 onward hold one
	 * cycle each; xyseries holds the renderer for the same slot, and both are added in the same
	 * order because AChartEngine pairs series and renderers by position.
	 */
	private XYSeries[] bbtdata_series = new XYSeries[5];
	private XYSeries time_series1;
	private XYSeries time_series2;
	private XYSeries time_series3;
	private XYSeriesRenderer[] xyseries = new XYSeriesRenderer[5];
	
    private GraphicalView mChart;	
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    private LinearLayout layout;
    private EditText mY;
	private static final int SWIPE_MIN_DISTANCE = 2;
	private static final int SWIPE_MAX_OFF_PATH = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 2;
	private GraphicalView mChartView;
	private String[] mdataseries;
	private XYSeriesRenderer r;
	private LinearLayout legend;
	
	private Handler mHandlerNew;	
	private static final String TAG = "BbtChartCycle";
	private static String TAG_UNAME = "uname";

	private DatabaseHandler db = new DatabaseHandler(this);
	
	/**
	 * A value of 1 makes celsiusToFahrenheit convert to Fahrenheit, and any other value keeps
	 * Celsius; it stays 0 when the unit read fails.
	 */
	int bbt_unit;
	private float character_size = 0;
    boolean checkedItems[] = {false, true, false, true};
    /**
     * Counts the cycle records whose CHid indexes into the menstrual period list.
     */
    private int cycle_data_count = 0;
    /**
     * 0 selects the pink theme, 1 blue, and anything else yellow; it stays 0 if getTheme throws.
     */
    int themeId_db = 0;
    
    ThemeData td = new ThemeData();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Utils.isThreeWeeksLogout(this)){
    		finish();
        }
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_plot_cycle);
		try {
			themeId_db = db.getTheme();
		} catch(SQLException e) {
			Log.e(TAG, "getTheme db function failed");
		}
    	
		Button btnClose = (Button) findViewById(R.id.back_screen);
    	Button btnSelect = (Button) findViewById(R.id.selectcycle);
    	Button btnTemp = (Button) findViewById(R.id.tempchart);
    	
    	
    	RelativeLayout chart_header = (RelativeLayout) findViewById(R.id.chart_cycle_header);
    	RelativeLayout dev_selection_reg_list = (RelativeLayout) findViewById(R.id.cycle_chart_list_header);
    	if(themeId_db == 0) {
    		btnClose.setBackgroundResource(R.drawable.custom_button_title);
        	btnSelect.setBackgroundResource(R.drawable.custom_button_title);
        	btnTemp.setBackgroundResource(R.drawable.custom_button_title);
        	chart_header.setBackgroundResource(R.drawable.title_gradiant);
        	dev_selection_reg_list.setBackgroundColor(Color.parseColor(td.getPinkColor()));
    	} else if(themeId_db == 1) {
    		btnClose.setBackgroundResource(R.drawable.custom_button_title_blue);
        	btnSelect.setBackgroundResource(R.drawable.custom_button_title_blue);
        	btnTemp.setBackgroundResource(R.drawable.custom_button_title_blue);
        	chart_header.setBackgroundResource(R.drawable.title_gradiant_blue);
        	dev_selection_reg_list.setBackgroundColor(Color.parseColor(td.getBlueColor()));
    	} else {
    		btnClose.setBackgroundResource(R.drawable.custom_button_title_yellow);
        	btnSelect.setBackgroundResource(R.drawable.custom_button_title_yellow);
        	btnTemp.setBackgroundResource(R.drawable.custom_button_title_yellow);
        	chart_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
        	dev_selection_reg_list.setBackgroundColor(Color.parseColor(td.getYellowColor()));
    	}
	
		// Exactly two fraction digits without grouping, so a label reads 36.50; used as the
		// renderer's label format.
		NumberFormat numFormat = NumberFormat.getNumberInstance();
	    numFormat.setMaximumFractionDigits(2);
	    numFormat.setMinimumFractionDigits(2);
	    numFormat.setGroupingUsed(false);
	    
	    // Indexed by CHid, so CHid 0 gets this cycle's title, 1 the last cycle's, and so on up to
	    // 5.
	    mdataseries = new String[] {this.getString(R.string.thiscycle), this.getString(R.string.lastcycle),
	    							this.getString(R.string.cycle2timesago), this.getString(R.string.cycle3timesago), 
	    							this.getString(R.string.cycle4timesago), this.getString(R.string.cycle5timesago)};
		
		// min/max temperature of the series being processed
		double[] min = new double[] {0,0,0};
		double[] max = new double[] {0,0,0};
		
		try {
			bbt_unit = db.getBbtUnitType(0);
		} catch(SQLException e) {
			Log.e(TAG, "getBbtUnitType db function failed"); 
		}
		
		// Starting bounds when no readings narrow them: 32.9 to 42.1 in Celsius, or 91.22 to
		// 107.78 when unit 1 converts them.
		double default_min_temp = celsiusToFahrenheit(32.9, bbt_unit);
		double default_max_temp = celsiusToFahrenheit(42.1, bbt_unit);
	
	  	cycle_data_count = 0; // reset
	  	XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // Gathers candidate x values (day numbers and point counts); its maximum sets how far the
        // x-axis reaches.
        List<Integer> series_length = new ArrayList<Integer>();

	  	layout = (LinearLayout) findViewById(R.id.chart_container_cycle);
	  	
		XYMultipleSeriesDataset series_cycle = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setShowGridX(true);
		renderer.setChartTitle("");
		renderer.setXTitle("");
		renderer.setYTitle("");
		renderer.setZoomEnabled(false,false);
		renderer.setLabelFormat(numFormat);
		// Zero automatic x labels, so only the text labels added below appear on the axis.
		renderer.setXLabels(0);
		renderer.setYLabels(11);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
	
	  	mHandlerNew = new Handler();
	  	
	  	SimpleDateFormat simDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	  	// dummy 0th series without temperatures, used for the x-axis grid and labels
	  	bbtdata_series[0] = new XYSeries("");
	  	series_cycle.addSeries(bbtdata_series[0]);
	  	
	  	xyseries[0] = new XYSeriesRenderer();
	  	xyseries[0].setShowLegendItem(false);
	  	renderer.addSeriesRenderer(xyseries[0]);
	  	
	  	// Thirty-two zero points at x 0 to 31, each with a blank label, then visible labels at 1,
	  	// 6, 11, 16, 21, 26 and 31.
	  	for (int i = 0; i < 32; i++) {
	  		bbtdata_series[0].add(i,0);
	  		renderer.addXTextLabel(i,"");
	  	}
	  	for (int i = 1; i < 32; i=i+5) {
	  		renderer.addXTextLabel(i,String.valueOf(i));
	  	}
		
		// helper series whose two points fix the y range of the chart
		bbtdata_series[1] = new XYSeries("");
		series_cycle.addSeries(bbtdata_series[1]);
		
		xyseries[1] = new XYSeriesRenderer();
		xyseries[1].setLineWidth(3);
		xyseries[1].setColor(Color.rgb(239, 159, 28));
		xyseries[1].setShowLegendItem(false);
		renderer.addSeriesRenderer(xyseries[1]);
		
		try {	  				
			// check if bbt data exists
			List<CycleBbtData> cycle_data = db.getCycleBbtData();
			List<MenstrualPeriod> menstrualPeriods = db.getMenstrualPeriod();
			
			// Records whose CHid is at or past the number of periods are removed from the
			// database, even when the chart ends up not being drawn.
			for (CycleBbtData cycle_bbt : cycle_data) {
				if(cycle_bbt.getCHid() < menstrualPeriods.size()) {
					cycle_data_count++;	
				} else {
					db.deletesingleCycleData(cycle_bbt.getCHid());
				}
			}
			
			// With fewer than two usable cycles no chart is built, mChartView stays null and the
			// container is left empty.
			if (cycle_data_count >= 2) {
		
				int my_counter = 2;
				// Walks the records in the order the database returns them and stops at the first
				// one without a period, so any in-range records after it are skipped.
				for (CycleBbtData cycle_bbt : cycle_data) {
				
						String ccId_startDate;
						String ccId_startDate_previous;
					
						if(cycle_bbt.getCHid() < menstrualPeriods.size()) {
							
							// CHid 0 is the current cycle, so it runs from its period start to
							// today: the range leaves its end out, so it ends at tomorrow, zero-padded
							// as yyyy-MM-dd to match the stored date strings.
							if(cycle_bbt.getCHid() == 0) {
								ccId_startDate = menstrualPeriods.get(cycle_bbt.getCHid()).getStartDate();
								
								Calendar c = Calendar.getInstance();
								c.add(Calendar.DAY_OF_MONTH, 1);
								ccId_startDate_previous = String.format("%4d-%02d-%02d", c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
							} else {
								ccId_startDate = menstrualPeriods.get(cycle_bbt.getCHid()).getStartDate();
								// Period CHid-1 begins where cycle CHid ends, so the query runs
								// from this cycle's start up to the next period's start.
								ccId_startDate_previous = menstrualPeriods.get(cycle_bbt.getCHid() - 1).getStartDate();
							}
							
							List<BbtData> bbtdata = db.getBbtData_inRange_new(ccId_startDate, ccId_startDate_previous);
							
							bbtdata_series[my_counter] = new XYSeries(mdataseries[cycle_bbt.getCHid()]);
							series_cycle.addSeries(bbtdata_series[my_counter]);
							
							xyseries[my_counter] = new XYSeriesRenderer();
							xyseries[my_counter].setLineWidth(2);
							
							// Slot 2 gets sky blue, 3 green and 4 red; any other slot keeps the
							// renderer's default colour.
							switch (my_counter) {
								case 2: 
									xyseries[my_counter].setColor(Color.rgb(135, 206, 250)); // light sky blue
									break;
								case 3: 
									xyseries[my_counter].setColor(Color.rgb(143, 188, 143)); // dark sea green
									break;
								case 4:
									xyseries[my_counter].setColor(Color.rgb(234, 107, 72)); // red
									break;
								default:
									break;
										}
							
							renderer.addSeriesRenderer(xyseries[my_counter]);
							renderer.setFitLegend(true);
								
							for (BbtData bbt :bbtdata) {
								// x = day within the cycle, starting at 1
								double day = getNumDays(getDate(bbt.getDate()), getDate(ccId_startDate)) + 1;
								// With unit 1, a reading of 36.5 is plotted as 97.7.
								double temperature = celsiusToFahrenheit(bbt.getTemperature(), bbt_unit);					
								bbtdata_series[my_counter].add(day, temperature);
								
								series_length.add((int)day);
							}
							
							// The first cycle's own min and max replace the wide defaults
							// outright, so the y range hugs real readings; later cycles can only
							// widen it.
							if (bbtdata_series[my_counter].getItemCount() != 0 && my_counter == 2) {
								default_min_temp = bbtdata_series[my_counter].getMinY();
								default_max_temp = bbtdata_series[my_counter].getMaxY();
							}
							
							if (bbtdata_series[my_counter].getItemCount() != 0 && my_counter > 2) {
								// The point count also becomes a candidate for the x-axis maximum
								// alongside the day numbers.
								series_length.add(bbtdata_series[my_counter].getItemCount());
								
								min[0] = bbtdata_series[my_counter].getMinY();
								max[0] = bbtdata_series[my_counter].getMaxY();
								
								default_min_temp = (min[0] < default_min_temp) ? min[0] : default_min_temp;
								default_max_temp = (max[0] > default_max_temp) ? max[0] : default_max_temp;
							}
							my_counter++;
						} else {
							break;
						}
					}
				} 

				// A bound of exactly 0, for example from readings stored as 0, falls back to the
				// wide default.
				if (default_max_temp == 0) {
				    default_max_temp = celsiusToFahrenheit(42.1, bbt_unit);
				}
				if (default_min_temp == 0) {
				    default_min_temp = celsiusToFahrenheit(32.9, bbt_unit);
				}
				
				double margin_y;
				// 0.18 is 0.1 Celsius degree expressed in Fahrenheit; readings spanning 36.2 to
				// 37.0 in Celsius give a y range of 36.1 to 37.1.
				margin_y = (bbt_unit == 0) ? 0.1 : 0.18;
				default_min_temp = (double)default_min_temp - margin_y;
				default_max_temp = (double)default_max_temp + margin_y;	
				
				int max_x = 31; // default of 31 days on the x-axis
		
				// With a longest day of 38, points 32 to 38 are added to series 0 and a label is
				// placed at 36, continuing the five-day step from 31; a maximum below 31 shrinks
				// the axis to that day.
				if (series_length.size() != 0) {
					max_x = (int)Collections.max(series_length);
					if (max_x > 31) {
						for(int k= 32; k<max_x+1;k++){
							bbtdata_series[0].add( k,0);
							renderer.addXTextLabel(k,"");
					  	}
					  	for (int p = 36; p < max_x+1; p=p+5) {
					  		renderer.addXTextLabel(p,String.valueOf(p));
					  	}
					} 
				}
				
				renderer.setPanEnabled(true, false);
				renderer.setXAxisMax((Double.valueOf(max_x).doubleValue()));
		
				renderer.setXAxisMin(Double.valueOf(0).doubleValue());
				
				// The first view shows days 0 to 31, while the pan limits let a horizontal-only
				// pan reach max_x.
				renderer.setRange(new double[] { Double.valueOf(0).doubleValue(), Double.valueOf(31).doubleValue(),
						(double)default_min_temp, (double)default_max_temp }); 
				
				renderer.setPanLimits(new double[] { Double.valueOf(0), Double.valueOf(max_x),
						default_min_temp, default_max_temp });
				
				renderer.setInScroll(true);
				renderer.setYAxisMax((double)default_max_temp);
				renderer.setYAxisMin((double)default_min_temp);
				renderer.setScale((float)0.1);
				// The two points span exactly the padded y range at day 1 and draw as a
				// near-vertical orange line.
				bbtdata_series[1].add(1, default_min_temp); // add dummy from series 1
				bbtdata_series[1].add(1.00001, default_max_temp); 
	
				renderer.setMarginsColor(Color.rgb(255, 255, 255));
				renderer.setApplyBackgroundColor(true);
				renderer.setBackgroundColor(Color.rgb(255, 255, 255));
				renderer.setAxesColor(Color.rgb(95, 158, 160));
				renderer.setXLabelsColor(Color.rgb(95, 158, 160));
				renderer.setGridColor(Color.rgb(245, 203, 240));
				renderer.setLabelsColor(Color.rgb(95, 158, 160)); // applies to axes
				
				// getScale returns 0.1 here, which casts to scale index 0.
				renderer.setYLabelsColor((int)renderer.getScale(),Color.rgb(95, 158, 160));
				
				// Scale factor relative to 160 dpi: 120 dpi gives 0.75, 160 gives 1, 240 gives 1.5
				// and 320 gives 2.
				float fact = this.getResources().getDisplayMetrics().densityDpi / 160f;
				// At 240 dpi fact is 1.5, giving margins of 30, 75, 45 and 30 pixels.
				renderer.setMargins(new int[]{(int)(20 * fact), (int)(50 * fact), (int)(30 * fact), (int)(20 * fact)});/* top, left, bottom, right*/
				
				renderer.setYLabelsAlign(Paint.Align.RIGHT);
				renderer.setYLabelsPadding(5 *fact);
				
				int dpi = this.getResources().getDisplayMetrics().densityDpi;
				fact = dpi / 160f;
				
				// 15 scaled by density: 22.5 at 240 dpi. Below 160 dpi the y-axis gets 10 labels
				// instead of 11.
				character_size = (float)(15 * fact);
				
				if (dpi <160)
					renderer.setYLabels(10);
					
				renderer.setAxisTitleTextSize(character_size);
				renderer.setLabelsTextSize(character_size); // applies to numbers on axes
				renderer.setChartTitleTextSize(character_size);
				renderer.setLegendTextSize(character_size);
			
				mChartView = ChartFactory.getLineChartView(
						getBaseContext(),
						series_cycle, 
						renderer);

				renderer.setClickEnabled(true);
				renderer.setSelectableBuffer(20);

				
				mChartView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}catch (SQLException e) {
				Log.e(TAG, "getCycleBbtData db function failed");  
			}
					
			   // Null when fewer than two cycles were usable or when the database failed before
			   // the view was made.
			   if (mChartView != null) {
				   layout.addView(mChartView);
			   }
	} 
	
		
	public boolean onKeyDown(int keyCode,  KeyEvent event)
	{
		// Opens the temperature chart and closes this screen, and the key event is still passed on
		// to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent iBaseTemp = new Intent (getApplicationContext(),BbtChart.class);
			startActivity(iBaseTemp);
			finish();
		}
		return super.onKeyDown(keyCode,event);
	}	
	
	/**
	 * Opens the cycle selection screen and closes this one.
	 */
	public void CycleSelect(View v) {
		Intent iComp = new Intent (getApplicationContext(),SelectCycle.class);
		startActivity(iComp);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		LayoutInflater.Filter tag = (LayoutInflater.Filter) v.getTag();
	}
	
	public void BackToHome(View v){
		finish();
		Intent iBbtChartList = new Intent (getApplicationContext(),HomePage.class);
		startActivity(iBbtChartList);
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, so round(2.675, 2,
	 * BigDecimal.ROUND_HALF_UP) gives 2.67, because 2.675 is stored as slightly less than that.
	 */
	public static double round(double value, int scale, int roundingMode) {
	    BigDecimal bd = new BigDecimal(value);
	    	bd = bd.setScale(scale, roundingMode);
	    
	    return bd.doubleValue();
	}
	
	/**
	 * Counts the alarm rows whose flag is 1, passes that count to deleteAllData, then clears the
	 * cycle data; an SQLException from any of the three calls is logged and ignored.
	 */
	public void DeleteTestData(View v){
		try {
			int flag = 1;
			int iAlarmDataCount = db.getAlarmDataRowcountbyAlarmFlag(flag);
			db.deleteAllData(iAlarmDataCount);
			db.deleteCycleData();
		}catch (SQLException e) {
			Log.d(TAG, "getAlarmDataRowcountbyAlarmFlag db function failed");  
		}
	}	
	
	public void DisplayTempChart(View v) {
	  Intent iComp = new Intent (getApplicationContext(),BbtChart.class);
	  startActivity(iComp);
	  finish();
	}
	
	/**
	 * Splits on '-' and subtracts 1 from the month because Calendar months start at 0, so "03"
	 * becomes March; the result is local midnight of that day. A string without three numeric
	 * parts throws.
	 */
	private Date getDate(String entryDate) {
		String[] datesplit=entryDate.split("-");
		GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(datesplit[0]), 
													Integer.valueOf(datesplit[1])-1, 
													Integer.valueOf(datesplit[2]));
		Date curDate = new Date();
		curDate = gc.getTime(); 
		
		return curDate;
	}
	
	/**
	 * Same parsing as getDate, then shifts by adddays, rolling over month and year ends.
	 */
	private Date getDateAdd(String entryDate, int adddays) {
		String[] datesplit=entryDate.split("-");
		GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(datesplit[0]), 
													Integer.valueOf(datesplit[1])-1, 
													Integer.valueOf(datesplit[2]));
		
		gc.add(GregorianCalendar.DAY_OF_YEAR, adddays);
		
		Date curDate = new Date();
		curDate = gc.getTime(); 
		
		return curDate;
	}
	
	/**
	 * The current moment, time of day included.
	 */
	private Date getTodayDate() {
		Calendar c = Calendar.getInstance();
		Date curDate = new Date();
		curDate = c.getTime();
		
		return curDate;
	}
	
	/**
	 * Rounds to the nearest whole day, so a 23- or 25-hour day counts as 1 day. If date1 is
	 * before date2, the result is negative.
	 */
	private long getNumDays(Date date1, Date date2) {
		// getTime returns 12:00:00 am of the day
		long milliseconds_avg_day = 86400000; // (milliseconds in a day) 1000 * 60 * 60 * 24
		// Ten days apart gives 864000000 ms, which divides to exactly 10; a span containing a
		// 25-hour day gives about 10.04 and still rounds to 10.
		long difference = date1.getTime() - date2.getTime();	
	    
		return Math.round((double)difference/milliseconds_avg_day);
	}

	/**
	 * Converts only when bbt_unit is 1; 37.0 becomes 98.6, and any other unit returns the value
	 * unchanged.
	 */
	private double celsiusToFahrenheit(double TempInCelsius, int bbt_unit) {
		if (bbt_unit == 1) {
			return (TempInCelsius * 9.0 / 5.0 + 32);
		}else
		{
			return TempInCelsius;
		}
	}
	
}
