/*
 * Plots stored body weights on a scrollable time chart using AChartEngine and draws each menstrual
 * period start as a vertical line. onCreate applies one of three colour themes and reads the
 * weight unit, then calls openChart. openChart reads all weights and periods from DatabaseHandler
 * and splits the weights into solid runs of consecutive days joined by dashed gap segments. It
 * also picks the Y range from recent data, adds date labels from a year back to a month ahead, and
 * puts the chart in the container layout. Button handlers rebuild the chart around today or open
 * other screens, and tapping a weight point shows its date and value.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

public class BbtWeightChart extends BaseActivity implements View.OnClickListener {

	private static final String		TAG				= "BbtWeightChart";

	private static String TAG_UNAME = "uname";

	private GraphicalView mChartView;
	private GraphicalView mChart;
	private XYMultipleSeriesDataset mDataset;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * bbtWeight_series receives every stored weight before unit conversion and is never added to
	 * the dataset; only its min and max are read. menstrualdata_series is replaced for each
	 * period.
	 */
	private TimeSeries bbtWeight_series, menstrualdata_series;
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private DatabaseHandler db = new DatabaseHandler(BbtWeightChart.this);
	private EditText mY;
	private XYSeriesRenderer weight_r, renderer, xyseries, weight_dashed_r;
	/**
	 * weight_d and weight_r hold the solid run being extended; a gap in the dates replaces both
	 * with a new run.
	 */
	private TimeSeries weight_d, weight_dashed_d;
	private double current_temp;
	private float character_size = 0;
	/**
	 * previous_date and previous_weight are the last plotted point, where the next dashed segment
	 * starts; next_date is the day after it, used to test whether a record continues the run.
	 */
	private Date previous_date = new Date();
	private Date current_date = new Date();
	private Date next_date = new Date();
	private double previous_weight;
	/**
	 * Number of weight series (solid and dashed) in the dataset; tapped series with a lower index
	 * are weights, higher ones are period lines.
	 */
	private int series_index = 0;
	private Handler mHandlerNew;
	private LinearLayout layout;
	private LinearLayout legend;

	/**
	 * Span between weight_High and weight_Low, used for the 10% padding of the Y axis.
	 */
	double range = 0.0;

	XYMultipleSeriesRenderer multiRenderer;

	String mdataseries[] = {"mpJan","mpFeb","mpMarch","mpApril","mpMay","mpJune","mpJuly","mpAug","mpSep","mpOct","mpNov","mpDec"};

	private static final int SWIPE_MIN_DISTANCE = 2;
	private static final int SWIPE_MAX_OFF_PATH = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 2;

	/**
	 * Highest and lowest weight in the recent date window, used for the Y axis.
	 */
	Double weight_High = 0.0;
	Double weight_Low = 0.0;
	int weight_unit;
	int themeId_db = 0;
	ThemeData td = new ThemeData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The return keeps the rest of setup from running on an activity that is already
		// finishing.
		if(Utils.isThreeWeeksLogout(this)){
			finish();
			return;
		}

		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bbtweight_plot);

		// If the read fails, themeId_db keeps 0 and the pink theme below is used.
		try{
			themeId_db = db.getTheme ();
		}
		catch (SQLException e){
			Log.e(TAG,"getTheme db function failed");
		}

		Button back_Button = (Button) findViewById(R.id.back_screen);
		Button todays_Button = (Button) findViewById(R.id.todaybutton);
		Button weight_list = (Button) findViewById(R.id.wtlist);
		Button weightTemp_Button = (Button) findViewById(R.id.weight1);

		RelativeLayout headerLayout = (RelativeLayout)findViewById(R.id.bbtwtplot_header);
		RelativeLayout bottomLayout = (RelativeLayout)findViewById(R.id.bbtwtplot_list_header);

		// 0 selects pink and 1 blue; any other value selects yellow. All three style the same four
		// buttons and two bars.
		if(themeId_db == 0){

			back_Button.setBackgroundResource(R.drawable.custom_button_title);
			todays_Button.setBackgroundResource(R.drawable.custom_button_title);
			weight_list.setBackgroundResource(R.drawable.custom_button_title);
			weightTemp_Button.setBackgroundResource(R.drawable.custom_button_title);

			headerLayout.setBackgroundResource(R.drawable.title_gradiant);
			bottomLayout.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		}else if(themeId_db == 1){

			back_Button.setBackgroundResource(R.drawable.custom_button_title_blue);
			todays_Button.setBackgroundResource(R.drawable.custom_button_title_blue);
			weight_list.setBackgroundResource(R.drawable.custom_button_title_blue);
			weightTemp_Button.setBackgroundResource(R.drawable.custom_button_title_blue);

			headerLayout.setBackgroundResource(R.drawable.title_gradiant_blue);
			bottomLayout.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}else{

			back_Button.setBackgroundResource(R.drawable.custom_button_title_yellow);
			todays_Button.setBackgroundResource(R.drawable.custom_button_title_yellow);
			weight_list.setBackgroundResource(R.drawable.custom_button_title_yellow);
			weightTemp_Button.setBackgroundResource(R.drawable.custom_button_title_yellow);

			headerLayout.setBackgroundResource(R.drawable.title_gradiant_yellow);
			bottomLayout.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		try{
			// On failure weight_unit keeps 0, which kgsTolbs treats as no conversion.
			weight_unit = db.getWeightUnitType(0);
		}
		catch(SQLException e)
		{
			Log.e(TAG,"getWeightUnitType db function failed");
		}

		mHandlerNew = new Handler();

		mY = (EditText) findViewById(R.id.yValue);
		try{
			if(db.getWeightData().size ()==0){
				// Posted to the main-thread Handler, so the dialog opens after onCreate returns;
				// the chart is still built below, and the OK button closes the screen.
				mHandlerNew.post(new Runnable(){
					public void run(){
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(BbtWeightChart.this);
						alertDialog.setTitle(getString(R.string.bbtweightplot));
						alertDialog.setMessage(getString(R.string.data_is_empty));
						alertDialog.setNeutralButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								finish();
								dialog.cancel();
							}
						});
						alertDialog.show();
					}
				});
			}
		}
		catch(SQLException e){
			Log.e(TAG,"getWeightData db function failed");
		}
		getIntent();

		openChart();        
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void DisplayTodayChart(View view)
	{
		// The old chart view is removed first, because openChart adds a new one to the same
		// container.
		layout.removeView(mChart);
		openChart();
		SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		String today_date = smd.format(cal.getTime());
		
		try{
			List<Bbt_Weight> bw_data= db.getWeightData();
			// This default text stays when no record carries today's date.
			mY.setText(getString(R.string.valuenotavailable));
			for (Bbt_Weight objBw : bw_data) 
			{
				String date = objBw.getDate();

				double weight_value = objBw.getWeight();
				// Plain string comparison with today's "yyyy-MM-dd"; if several records match, the
				// last one in the list wins.
				if(date.equals(today_date))
				{
					NumberFormat format = NumberFormat.getInstance();

					format.setMinimumFractionDigits(2);

					format.setMaximumFractionDigits(2);

					// Remove the unwanted comma's
					format.setGroupingUsed(false);
					// For example, 60 kg with unit 1 gives 132.276, shown as "132.28".
					String weight_text = format.format(kgsTolbs(weight_value,weight_unit));

					if(weight_unit == 0){
						mY.setText(date + "  " +weight_text + getString(R.string.kgweight));
					} 
					else {
						mY.setText(date + " " +weight_text + getString(R.string.lbsweight));
					}
				}
			}
		}
		catch(SQLException e){
			Log.e(TAG,"getWeightData db function failed");
		}
	}
	
	private void openChart()
	{
		// A new renderer on each call, so text labels and series renderers from an earlier call
		// are not carried over.
		multiRenderer = new XYMultipleSeriesRenderer(2);
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int index = 0;
		Date date_old = new Date();
		double weight_new = 0.0;
		series_index = 0;
		bbtWeight_series= new TimeSeries("");

		Date date = new Date();
		SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");

		NumberFormat nmf= NumberFormat.getNumberInstance();
		nmf.setMaximumFractionDigits(2);
		nmf.setMinimumFractionDigits(2);
		nmf.setGroupingUsed(false);

		Calendar now = Calendar.getInstance();

		// Today and the date 31 days earlier, as "yyyy-MM-dd" strings bounding the range query.
		String highEndDate = String.format("%4d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		
		now.add(Calendar.DAY_OF_YEAR, -31);
		String lowEndDate = String.format("%4d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		try{
			List<Double> weightList = db.getWeightData_inRange_weightLowHigh(lowEndDate, highEndDate);
			// Only two or more values set the fields here, converted to the display unit.
			if(weightList.size()!=0 && weightList.size()>1){ // if there are weight data get highest and lowest value
				weight_High = Collections.max(weightList);
				weight_Low = Collections.min(weightList);
				weight_High = kgsTolbs(weight_High,weight_unit);
				weight_Low = kgsTolbs(weight_Low,weight_unit);
			}
		}
		catch(SQLException e){
			Log.d(TAG,"getWeightData_inRange_weightLowHigh db function failed");
		}

		try{
			List<Bbt_Weight> bw_data= db.getWeightData();
			for (Bbt_Weight objBw : bw_data) 
			{
				String date_db =objBw.getDate();
				// The "yyyy-MM-dd" string becomes a date at local midnight, so adding one day
				// gives exactly the midnight of the next day's record.
				String[] items = date_db.split("-");
				int d_year = Integer.valueOf(items[0]);
				int d_month = Integer.valueOf(items[1])-1;// -1 here because java starts the month from 0
				int d_date = Integer.valueOf(items[2]);
				GregorianCalendar calendar = new GregorianCalendar(d_year,d_month,d_date);
				date = calendar.getTime();
				weight_new = objBw.getWeight();
				// Added before conversion, so limit_low and limit_high below are in stored units.
				bbtWeight_series.add(date, weight_new);

				weight_new = kgsTolbs(weight_new,weight_unit);

				// The first record starts the first solid run, which alone carries the legend
				// label, and sets next_date to the following day.
				if(index == 0)
				{	//add the data to dataseries
					String wtLegend = getString(R.string.bbtweight);
					weight_d= new TimeSeries(wtLegend);
					weight_r= new XYSeriesRenderer();
					while(index == 0){
						previous_date = date;                                  
						previous_weight = weight_new;
						weight_d.add(date, weight_new);
						weight_r.setColor(Color.rgb(234, 107, 72));

						weight_r.setPointStyle(PointStyle.CIRCLE);
						weight_r.setFillPoints(true);
						weight_r.setLineWidth(2);
						weight_r.setStroke(BasicStroke.SOLID);

						calendar.add(Calendar.DAY_OF_YEAR, 1);
						next_date=calendar.getTime();
						index = 1;
						break;
					}
					dataset.addSeries(weight_d);
					multiRenderer.addSeriesRenderer(weight_r);
				}
				else
				{ 
					// For records on days 1, 2 and 5: day 2 equals next_date and extends the run,
					// while day 5 does not and goes to the gap branch.
					if(next_date.equals(date)) //check if data of 2 consecutive days are present
					{
						while(true){
							weight_d.add(date,weight_new); 
							previous_date = date;                                  
							previous_weight = weight_new;
							calendar.setTime(date);
							calendar.add(Calendar.DAY_OF_YEAR, 1);
							next_date=calendar.getTime();
							break;
						}
					}
					else
					{   //plot dashed line
						// A gap adds a two-point dashed series from the previous point to this
						// one, then a new solid run starting at this point. Both hide their legend
						// items so the legend shows the weight label once.
						while(true){
							weight_dashed_d = new TimeSeries("");                  
							weight_dashed_r = new XYSeriesRenderer();
							weight_dashed_r.setShowLegendItem(false);

							weight_d = new TimeSeries("");                  
							weight_r = new XYSeriesRenderer();
							weight_r.setShowLegendItem(false);

							// plot between gap
							weight_dashed_d.add(previous_date, previous_weight);
							weight_dashed_d.add(date, weight_new);
							previous_date = date;
							previous_weight = weight_new;

							weight_dashed_r.setColor(Color.rgb(234, 107, 72));
							weight_dashed_r.setLineWidth(2);
							weight_dashed_r.setFillPoints(true);
							weight_dashed_r.setPointStyle(PointStyle.CIRCLE);
							weight_dashed_r.setStroke(BasicStroke.DASHED);

							dataset.addSeries(weight_dashed_d);
							multiRenderer.addSeriesRenderer(weight_dashed_r);
							//plot after gap
							weight_d.add(date, weight_new);
							weight_r.setColor(Color.rgb(234, 107, 72));

							weight_r.setPointStyle(PointStyle.CIRCLE);
							weight_r.setFillPoints(true);
							weight_r.setLineWidth(2);
							weight_r.setStroke(BasicStroke.SOLID);

							dataset.addSeries(weight_d);
							multiRenderer.addSeriesRenderer(weight_r);

							// next_date is recomputed from this record's date so the following
							// record can be tested against it.
							calendar.setTime(date);
							calendar.add(Calendar.DAY_OF_YEAR, 1);
							next_date=calendar.getTime();
							break;
						}
					}
				}
			}

		}catch(SQLException e){
			Log.e(TAG,"getWeightData db function failed");
		}

		// Counted before any period series are added, which makes it the boundary between weight
		// series and period lines.
		series_index = dataset.getSeriesCount();

		// 0.1 below the lowest and 0.1 above the highest stored weight, unconverted. They are used
		// as the zoom Y limits and as fallbacks for the axis ends.
		double limit_low = bbtWeight_series.getMinY()-0.1;
		double limit_high = bbtWeight_series.getMaxY()+0.1;

		// These defaults are replaced by the setRange call further down.
		multiRenderer.setYAxisMax(999.1);
		multiRenderer.setYAxisMin(0);

		double yAxisMax;
		double yAxisMin;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendarDate = Calendar.getInstance();
		String todayDate =sdf.format(calendarDate.getTime());
		// This window reaches 30 days back, one day less than lowEndDate above.
		calendarDate.add(Calendar.DAY_OF_YEAR,-30);
		String calDate = sdf.format(calendarDate.getTime());
		List<Bbt_Weight> today_month = db.getMonthlyWeightData("'" + calDate + "'", "'" + todayDate + "'");
		// With 30 or more records, the sixth record in returned order sets the axis. For example,
		// 52.30 kg gives 52.20 to 52.40, each times 2.2046 when the unit is 1.
		if(today_month.size() > 29){

			int cnt = 0, i = 0;
			double LowW =0, HighW = 0;
			double tmp = 0;

			cnt= today_month.size();
			for(Bbt_Weight val : today_month){
				tmp = val.getWeight();
				if(i == 5){
					tmp = tmp-0.1;
					LowW = kgsTolbs(tmp, weight_unit);
					tmp = tmp+0.2;
					HighW = kgsTolbs(tmp, weight_unit);
				}
				i++;
			}
			yAxisMin = LowW;
			yAxisMax = HighW;
		}
		else{

			// If the query throws, key and value stay 0.
			double key = 0;
			double value = 0;

			try{
				List<Double> weightList = db.getWeightData_inRange_weightLowHigh(lowEndDate, highEndDate);
				if(weightList.size()!=0){ //if there are weight data get highest and lowest value
					weight_Low = Collections.min(weightList);
					weight_High = Collections.max(weightList);
				}
				if(weightList.size()<=1){
					// No data, or a single value, takes the series minimum minus 0.1 as the low
					// end. No data also takes the series maximum plus 0.1 as the high end.
					weight_Low = limit_low; //if there are no or one weight data take the series minimum
					if(weightList.size() == 0){
						weight_High = limit_high;
					}
				}	
				// For a low of 50 and a high of 55, range is 5, so key is 49.5 and value is 55.5.
				key = weight_Low;
				range = weight_High - weight_Low;
				key = weight_Low-(range*0.1);
				value = weight_High+(range*0.1);

				// A single value of 60 gives an axis from 0 to 120 in stored units.
				if(weightList.size() == 1){
					value = weight_High * 2 ;
					key = 0;
				}
			} catch (SQLException e){
				Log.d(TAG,"getWeightData_inRange_weightLowHigh db function failed");
			}
			// For a low of 1 and a high of 21, range is 20 and key would be -1, so limit_low is
			// used instead.
			if(key < 0){
				key = limit_low;
			}
		
			// key and value are in stored units until this conversion.
			yAxisMin = kgsTolbs(key,weight_unit);
			yAxisMax = kgsTolbs(value,weight_unit);
		}

		
		// Top of every period line and of the vertical pan limit.
		double maxY = kgsTolbs(999.1,weight_unit);
		
		try{			
			List<MenstrualPeriod> mp_data= db.getMenstrualPeriod();
			index = 0;
			// Each period start becomes two points one second apart, from 0 up to maxY, which
			// draws an almost vertical line. Only the first period shows a legend item.
			for (MenstrualPeriod objMp : mp_data) 
			{
				String start_date_db = objMp.getStartDate();			
				String[] items = start_date_db.split("-");
				int sd_year = Integer.valueOf(items[0]);
				int sd_month = Integer.valueOf(items[1])-1;//-1 because java starts month from 0
				int sd_date = Integer.valueOf(items[2]);
				GregorianCalendar cal_start_date = new GregorianCalendar(sd_year,sd_month,sd_date);
				double MnsddL = 0.0,MneddL = maxY;
				String wtLegend = getString(R.string.menstrualperiod);
				menstrualdata_series= new TimeSeries(wtLegend);
				date_old = cal_start_date.getTime();

				menstrualdata_series.add(date_old,MnsddL);

				cal_start_date.add(Calendar.SECOND, 1);
				date_old = cal_start_date.getTime();
				menstrualdata_series.add(date_old,MneddL);
				dataset.addSeries(menstrualdata_series);

				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(239, 159, 28));
				xyseries.setLineWidth(2);
				if(index != 0)	
				{
					xyseries.setShowLegendItem(false);

				}


				multiRenderer.addSeriesRenderer(xyseries);
				index++;
			}
		}catch(SQLException e){
			Log.e(TAG,"getMenstrualPeriod db function failed");
		}


		multiRenderer.setZoomButtonsVisible(false);
		// 0 turns off automatic X labels, so only the text labels added below appear.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(12);
		multiRenderer.setShowGridX(true);
		multiRenderer.setPointSize(2f);
		multiRenderer.setPanEnabled(true, true);
		// This 0.1 is read back on the setYLabelsColor line, where the int cast turns it into
		// scale 0.
		multiRenderer.setScale((float) 0.1);
		// Zoom works only along X, while panning works in both directions.
		multiRenderer.setZoomEnabled(true, false);
		multiRenderer.setMarginsColor(Color.rgb(255, 255, 255));
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.rgb(255, 255, 255));      
		multiRenderer.setAxesColor(Color.rgb( 95 , 158 , 160 ));
		multiRenderer.setXLabelsColor(Color.rgb( 95 , 158 , 160 ));
		multiRenderer.setGridColor(Color.rgb( 245 , 203 , 240 ));
		multiRenderer.setLabelsColor(Color.rgb( 95 , 158 , 160 ));
		multiRenderer.setYLabelsColor((int) multiRenderer.getScale(), Color.rgb( 95 , 158 , 160 ));
		multiRenderer.setShowLegend(true);
		multiRenderer.setFitLegend(true);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int dpi = displayMetrics.densityDpi;

		// Float division, so 320 dpi gives 2 and 240 dpi gives 1.5.
		float densityInScale = dpi /160f;
		int topmargin = (int) (30*densityInScale);    //values according to dpi
		int rightmargin = (int) (20.0f*densityInScale);    
		int leftMargin = (int) (50  *densityInScale);;
		int botomMargin = (int) (20.0f*densityInScale);; 

		// The library reads this array as top, left, bottom, right, so the margins become 20, 50,
		// 30 and 20, each multiplied by the density scale.
		multiRenderer.setMargins(new int[]{rightmargin, leftMargin,topmargin, botomMargin });
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsPadding(5*densityInScale);// y axis Data spread according to dpi

		DisplayMetrics metrics1 = getResources().getDisplayMetrics();
		// Same scale. For example, 320 dpi gives 30.
		character_size = (metrics1.densityDpi / 160f)*15;
		multiRenderer.setAxisTitleTextSize(character_size);
		multiRenderer.setLabelsTextSize(character_size);
		multiRenderer.setChartTitleTextSize(character_size);
		// At 320 dpi, 30 divided by 4 gives a point size of 7.5.
		multiRenderer.setPointSize(character_size/4);
		multiRenderer.setLegendTextSize(character_size);
		multiRenderer.setLabelFormat(nmf);

		SimpleDateFormat smd_type = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal_ceil = Calendar.getInstance();
		String new_date1 = smd_type.format(cal_ceil.getTime());
		cal_ceil.add(Calendar.DATE, -30);
		String new_date = smd_type.format(cal_ceil.getTime());

		// items2 and items3 both come from today's date, so all four calendars below start at
		// today's midnight.
		String ending_date = new_date1;
		String[] items2 = ending_date.split("-");
		String[] items3 = ending_date.split("-");
		int start_year = Integer.valueOf(items2[0]);
		int start_month = Integer.valueOf(items2[1])-1;//-1 because java starts month from 0
		int start_date = Integer.valueOf(items2[2]);

		int end_year = Integer.valueOf(items2[0]);
		int end_month = Integer.valueOf(items2[1])-1;
		int end_date = Integer.valueOf(items2[2]);

		int end_year_plus_1yr = Integer.valueOf(items2[0]);
		int end_month_plus_1yr = Integer.valueOf(items2[1])-1;
		int end_date_plus_1yr = Integer.valueOf(items2[2]);

		int end_year_plus_1mth = Integer.valueOf(items3[0]);
		int end_month_plus_1mth = Integer.valueOf(items3[1])-1;
		int end_date_plus_1mth = Integer.valueOf(items3[2]);

		GregorianCalendar cal_start_date_month = new GregorianCalendar(start_year,start_month,start_date);
		GregorianCalendar cal_end_date_year = new GregorianCalendar(end_year,end_month,end_date); //1year minus
		GregorianCalendar cal_end_date_year_plus1 = new GregorianCalendar(end_year_plus_1yr,end_month_plus_1yr,end_date_plus_1yr);
		GregorianCalendar cal_end_date_plus_1mth = new GregorianCalendar(end_year_plus_1mth,end_month_plus_1mth,end_date_plus_1mth);// 1 month plus

		Date previous_date = cal_start_date_month.getTime();
		// Today's label has the form month/day, for example "3/7".
		multiRenderer.addXTextLabel(previous_date.getTime(), String.valueOf(previous_date.getMonth()+1) +"/"+ String.valueOf(previous_date.getDate()));
		// Blank labels for each of the 365 days before today, then for each of the 30 days after.
		for (int i = 0; i < 365; i++) {            //shwoing more xvalues

			cal_end_date_year.add(Calendar.DATE, -1);
			previous_date = cal_end_date_year.getTime();
			multiRenderer.addXTextLabel(previous_date.getTime(),"");          
		}

		for (int i = 0; i < 30; i++) {

			cal_end_date_plus_1mth.add(Calendar.DATE, +1);
			previous_date = cal_end_date_plus_1mth.getTime();
			multiRenderer.addXTextLabel(previous_date.getTime(),"");
		}


		// Labels every fifth day, 360 days back and then 30 forward. The library keeps labels in a
		// map keyed by X, so these replace the blank ones added at the same days. From "3/7" they
		// run "3/2", "2/25" and so on.
		for (int i = 0; i < 72; i++) {            

			cal_start_date_month.add(Calendar.DATE, -5);
			previous_date = cal_start_date_month.getTime();
			multiRenderer.addXTextLabel(previous_date.getTime(), String.valueOf(previous_date.getMonth()+1) +"/"+ String.valueOf(previous_date.getDate()));        

		}

		for (int i = 0; i < 6; i++) {            

			cal_end_date_year_plus1.add(Calendar.DATE, +5);
			previous_date = cal_end_date_year_plus1.getTime();
			multiRenderer.addXTextLabel(previous_date.getTime(),String.valueOf(previous_date.getMonth()+1) +"/"+ String.valueOf(previous_date.getDate()));        

		}

		Calendar cal_ceil_Start = Calendar.getInstance();
		Calendar cal_ceil_End = Calendar.getInstance();

		// The first view runs from 29 days before now to 2 days after, at the current time of day,
		// so it is 31 days wide.
		cal_ceil_Start.add(Calendar.DATE, -29);
		cal_ceil_End.add(Calendar.DATE, +2);

		multiRenderer.setZoomInLimitX(813000000);

		multiRenderer.setRange(new double[]
				{ Double.valueOf(cal_ceil_Start.getTimeInMillis()), Double.valueOf(cal_ceil_End.getTimeInMillis()), yAxisMin, yAxisMax });

		// X zoom is fixed to that first window, and Y zoom uses limit_low to limit_high in stored
		// units.
		multiRenderer.setZoomLimits(new double[]
				{ multiRenderer.getXAxisMin(), multiRenderer.getXAxisMax(),limit_low,limit_high});

		// Panning reaches 365 days back (29 plus 336) and 30 days ahead (2 plus 28), and from 0 to
		// maxY vertically.
		cal_ceil_End.add(Calendar.DATE, +28);
		cal_ceil_Start.add(Calendar.DATE, -336);
		multiRenderer.setPanLimits(new double[]{Double.valueOf(cal_ceil_Start.getTimeInMillis()),Double.valueOf(cal_ceil_End.getTimeInMillis()),0,maxY});
		multiRenderer.setXRoundedLabels(false);

		layout = (LinearLayout) findViewById(R.id.chart_container);
		mChart = ChartFactory.getLineChartView(getBaseContext(),dataset, multiRenderer);
		multiRenderer.setClickEnabled(true);
		// Tolerance around each point within which a tap selects it.
		multiRenderer.setSelectableBuffer(20);//space for pointe selection
		mChart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd");

				SeriesSelection tapped_seriesSelection = mChart.getCurrentSeriesAndPoint();     
				if(tapped_seriesSelection != null)
				{	
					int tapped_seriesnum = tapped_seriesSelection.getSeriesIndex();
					long dN = (long) tapped_seriesSelection.getXValue();
					String dateNew = smd.format(new Date(dN));
					Double temperature_value = tapped_seriesSelection.getValue();

					NumberFormat format = NumberFormat.getInstance();

					format.setMinimumFractionDigits(2);

					format.setMaximumFractionDigits(2);

					// Remove the unwanted comma's
					format.setGroupingUsed(false);

					String weight_text = format.format(temperature_value);

					// Only weight series are reported; taps on period lines are ignored. Plotted
					// weights are already converted, so the value is shown as it is.
					if(tapped_seriesnum < series_index)
					{	
						if(weight_unit == 0){
							mY.setText(dateNew + "  " + weight_text + getString(R.string.kgweight));
							Toast.makeText(getBaseContext(), dateNew + "  " + weight_text + getString(R.string.kgweight), Toast.LENGTH_SHORT).show();
						}
						else
						{
							mY.setText(dateNew + "  " + weight_text + getString(R.string.lbsweight));
							Toast.makeText(getBaseContext(), dateNew + "  " + weight_text + getString(R.string.lbsweight), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		mChart.addPanListener(new PanListener(){ 
			public void panApplied(){

				// For a view 1,626,000,000 wide, currRange is 20 and newmax is 1,052,835,000, so
				// each side widens by 526,417,500.
				double currRange =  ((multiRenderer.getXAxisMax() - multiRenderer.getXAxisMin())/81300000.0);
				double newmax = 2678835000.0 - 81300000.0 * currRange;

				// At 32 or more the zoom limits lock to the current view. Between 10 and 32 they
				// are widened so their total width is 2,678,835,000. Below 10 they stay unchanged.
				if(currRange >= 32){
					multiRenderer.setZoomLimits(new double[]{ multiRenderer.getXAxisMin(),multiRenderer.getXAxisMax(),0,0});
				}
				if((currRange >= 10) && (currRange < 32)){
					multiRenderer.setZoomLimits(new double[]{ multiRenderer.getXAxisMin()-(newmax/2.0),multiRenderer.getXAxisMax()+(newmax/2.0),0,0});
				}
			}

		});

		// DisplayTodayChart removes this view before it rebuilds the chart.
		layout.addView(mChart);
	}

	public void onClick(View view) 
	{
		LayoutInflater.Filter tag = (LayoutInflater.Filter) view.getTag();
	}

	public void DisplayList(View view)
	{
		// Opens the weight list screen and closes this one.
		Intent menuScreen = new Intent(getApplicationContext(),Bbt_Weight_ListDisplay.class);        
		startActivity(menuScreen);
		finish();
	}

	public void BackToHome(View view)
	{
		finish();
	}


	public void DisplayWeightTemp(View view)
	{
		// Opens the combined chart screen and closes this one.
		Intent menuScreen = new Intent(getApplicationContext(),BbtChartTempWeight.class);
		startActivityForResult(menuScreen, 1);
		finish();
	}

	public static double round(double value, int places, int roundingMethod)
	{
		// The BigDecimal takes the exact binary value of the double, so round(2.675, 2,
		// BigDecimal.ROUND_HALF_UP) returns 2.67, because the stored value is slightly below
		// 2.675.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, roundingMethod);
		return bd.doubleValue();
	}

	private double kgsTolbs(double kgs,int unittype) {
		// Unit 1 multiplies by 2.2046, so 60 gives 132.276; any other unit returns the value
		// unchanged.
		if (unittype == 1){
			return kgs * 2.2046;
		}
		return kgs;
	}

}
