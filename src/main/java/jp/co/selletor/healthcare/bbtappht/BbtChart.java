/*
 * Shows basal body temperature records as an achartengine line chart on a scrollable time axis.
 * The chart also carries bands for recorded menstrual periods and markers for a predicted next
 * period and ovulation days. onCreate applies the stored theme and temperature unit, warns and
 * closes when no temperature rows exist, and calls openChart, which reads DatabaseHandler and
 * rebuilds the dataset and renderer from scratch; DisplayTodayChart removes the chart view and
 * calls openChart again. Database temperatures are treated as Celsius and pass through
 * celsiusToFahrenheit wherever bbt_unit is 1. Fields such as minRangeY, maxRangeY, temp_High and
 * temp_Low keep their values between openChart calls, and series_index tells the chart click
 * handler which series carry temperature readings.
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
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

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

public class BbtChart extends BaseActivity implements View.OnClickListener {
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private static final String TAG = "BbtChart";
	private static String TAG_UNAME = "uname";

	private EditText mY;
	private Handler mHandlerNew;
	private GraphicalView mChart;
	private DatabaseHandler db = new DatabaseHandler(this);
	private double current_temp;
	private XYSeriesRenderer r;
	private TimeSeries bbtdata_series;
	private TimeSeries startenddata_series;
	private TimeSeries menstrualdata_series;
	private TimeSeries bbt_dashed_d;
	private XYSeriesRenderer bbt_dashed_r;
	/**
	 * Last temperature, in the display unit, added to a BBT series; together with previous_date it
	 * is the first point of the dashed connector drawn across a gap in daily readings.
	 */
	private double previous_temp;
	private TimeSeries bbt_d;
	private XYSeriesRenderer bbt_r;
	private XYMultipleSeriesDataset mDataset;
	private LinearLayout layout;
	private LinearLayout legend;
	private GraphicalView mChartView;
	private XYSeriesRenderer xyseries;
	/**
	 * Label and legend text size in pixels: 15 times the density scale, set in openChart.
	 */
	private float character_size = 0;
	/**
	 * Visible y range of the initial viewport, in the display unit once openChart ends; kept
	 * between calls because the branch for an empty 31-day window starts from the previous values.
	 */
	double minRangeY = 0;
	double maxRangeY = 0;
	private Date previous_date = new Date();
	private Date current_date = new Date();
	/**
	 * The day after the last chained reading; a reading on exactly this date extends the current
	 * solid line, and any other date starts a new one.
	 */
	private Date next_date = new Date();
	/**
	 * Number of dataset series present before the prediction markers and high/low lines are added;
	 * the chart click handler only reports points from series whose index is below it.
	 */
	private int series_index = 0;
	/**
	 * Start and end strings of the second listed period from getMenstrualPeriod; cmp_* hold the
	 * first entry, and llmp_* and lllmp_* hold the third and fourth.
	 */
	private String lmp_start;
	private String lmp_end;
	private String cmp_start;
	private String cmp_end;
	private String llmp_start;
	private String llmp_end;
	private String lllmp_start;
	private String lllmp_end;
	/**
	 * Predicted start of the next period; after its marker is built it holds that day plus one
	 * second.
	 */
	private Date nmp_start = new Date();
	private Date ov_day = new Date();
	private Date ov_n_day = new Date();
	XYMultipleSeriesRenderer multiRenderer;

	String[] mdataseries = { "mpJan", "mpFeb", "mpMarch", "mpApril", "mpMay",
			"mpJune", "mpJuly", "mpAug", "mpSep", "mpOct", "mpNov", "mpDec" };

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private static final int SWIPE_MIN_DISTANCE = 2;
	private static final int SWIPE_MAX_OFF_PATH = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 2;

	/**
	 * Highest and lowest readings of the last 31 days in the display unit; zero means not set, and
	 * both keep their old values when a later query returns fewer than two rows.
	 */
	Double temp_High = 0.0;
	Double temp_Low = 0.0;

	int bbt_unit = 0; //0->Celsius, 1->Fahrenheit

	int themeId_db = 0;  // 0 --> pink, 1 --> blue, otherwise yellow

	// To hold Color Values
	ThemeData td = new ThemeData();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When Utils.isThreeWeeksLogout returns true the activity finishes before any layout or
		// database work.
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
			return;
		}
		// removing the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above must run before setContentView, as Android requires; called
		// after content is set, it throws.
		setContentView(R.layout.bbt_plot);
		
		//Retrieving Back Themeid from DB
		try {
			// If the theme query throws, themeId_db stays 0 and the pink drawables are used.
			themeId_db = db.getTheme();
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart onCreate ", "getTheme db function failed");
		}
		
		//Change all the color based on themeId
		Button b4 = (Button) findViewById(R.id.back_screen);
		Button b1 = (Button) findViewById(R.id.todaybutton);
		Button b2 = (Button) findViewById(R.id.cycle);
		Button b3 = (Button) findViewById(R.id.templist);
		Button b5 = (Button) findViewById(R.id.symptom);
		Button b6 = (Button) findViewById(R.id.weight1);
		RelativeLayout relHeader=(RelativeLayout)this.findViewById(R.id.plot_header);
		RelativeLayout relList=(RelativeLayout)this.findViewById(R.id.plot_list_header);
	    // Six buttons and two header layouts get matching drawables; any id other than 0 or 1
	    // falls to the yellow set.
	    if(themeId_db == 0){
		      b4.setBackgroundResource(R.drawable.custom_button_title);
		      b1.setBackgroundResource(R.drawable.custom_button_title);
		      b2.setBackgroundResource(R.drawable.custom_button_title);
		      b3.setBackgroundResource(R.drawable.custom_button_title);
		      b5.setBackgroundResource(R.drawable.custom_button_title);
		      b6.setBackgroundResource(R.drawable.custom_button_title);
		      relHeader.setBackgroundResource(R.drawable.title_gradiant);
		      relList.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		    } else if(themeId_db == 1){
			      b4.setBackgroundResource(R.drawable.custom_button_title_blue);
			      b1.setBackgroundResource(R.drawable.custom_button_title_blue);
			      b2.setBackgroundResource(R.drawable.custom_button_title_blue);
			      b3.setBackgroundResource(R.drawable.custom_button_title_blue);
			      b5.setBackgroundResource(R.drawable.custom_button_title_blue);
			      b6.setBackgroundResource(R.drawable.custom_button_title_blue);
			      relHeader.setBackgroundResource(R.drawable.title_gradiant_blue);
			      relList.setBackgroundColor(Color.parseColor(td.getBlueColor()));
			    }else{
				      b4.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      b1.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      b2.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      b3.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      b5.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      b6.setBackgroundResource(R.drawable.custom_button_title_yellow);
				      relHeader.setBackgroundResource(R.drawable.title_gradiant_yellow);
				      relList.setBackgroundColor(Color.parseColor(td.getYellowColor()));				
			    	}
		try {
			// If this query throws, bbt_unit keeps 0 and all values are shown in Celsius.
			bbt_unit = db.getBbtUnitType(0);
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart onCreate ", "getBbtUnitType db function failed");
		}
		
		mHandlerNew = new Handler();
		mY = (EditText) findViewById(R.id.yValue);
		// To check if data for user exist or not
		try {
			List<BbtData> BbtData = db.getBbtData();
			db.getMenstrualPeriod();
			if (BbtData.size() == 0) {
				// The dialog is posted to the main thread's queue, so it appears after onCreate
				// returns; openChart still runs below and builds a chart without readings behind
				// it.
				mHandlerNew.post(new Runnable() {
					@Override
					public void run() {
						// Creation of dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BbtChart.this); // hold the context
						builder.setTitle(getString(R.string.bbtplot));
						builder.setMessage(getString(R.string.data_is_empty));
					
						builder.setNeutralButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int arg1) {
										// OK closes the whole activity, not only the dialog.
										finish();
										dialog.cancel();
										return;
									}
								});
						builder.show();
					}
				});

			}
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart onCreate ", "getBbtData and getMenstrualPeriod db function failed");
		}

		getIntent();
		openChart();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back finishes the activity here, and the event is then still passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // Back button
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Removes the current chart view and builds a new one, so layout must already hold mChart from
	 * an earlier openChart; the readout then shows today's reading or the not-available text.
	 */
	public void DisplayTodayChart(View view) {

		// it will redraw the chart and show today's temperature, if recorded
		layout.removeView(mChart);
		openChart();
		Log.d("ChartDebug", "DisplayTodayChart");
		// get Todays date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date todayDate = Calendar.getInstance().getTime();
		String thisDate = sdf.format(todayDate);
		try {
			List<BbtData> BbtData = db.getBbtData();
			// The default text stays when no row matches today; if several rows share today's
			// date, the last one in list order wins.
			mY.setText(getString(R.string.valuenotavailable));
			for (BbtData cn : BbtData) {
				String log = cn.getDate();
				double bbt = cn.getTemperature();
				if(bbt_unit == 1) {  //Fahrenheit
					
                    // Example: 36.5 Celsius gives 9*36.5/5 + 32 = 97.7 Fahrenheit.
                    bbt = (9*bbt)/5 + 32;
				}                 

				if (log.equals(thisDate)) {
					// Two fixed decimals and no grouping, so 36.5 prints as 36.50, with the device
					// locale's decimal separator.
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					nf.setGroupingUsed(false);
					String bbt_result = nf.format(bbt);
					if(bbt_unit == 0) {
						mY.setText(log + "  " + bbt_result
								+ getString(R.string.celsius));
					} else {
						mY.setText(log + "  " + bbt_result
								+ getString(R.string.fahrenheit));
					}
				}
			}
		} catch(android.database.SQLException e) {
			Log.e("BbtChart", "getBbtData db function failed");
		}
	}

	/**
	 * Series are added in this order: recorded period bands, BBT lines, recorded period start
	 * markers, then prediction markers and the high/low lines. Renderer i styles series i, so
	 * every addSeries is paired with one addSeriesRenderer in the same order. The finished view is
	 * added to chart_container, so a caller that redraws must remove the old view first.
	 */
	private void openChart() {
		multiRenderer = new XYMultipleSeriesRenderer(2);
		// get Todays date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		XYMultipleSeriesDataset barnMyfields = new XYMultipleSeriesDataset();
		series_index = 0;
		bbtdata_series = new TimeSeries("");
		int count = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		nf.setGroupingUsed(false);

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Inclusive end of a 31-day window ending today; the same window bounds the high/low lines
		// and the y range lookup.
		String rangeEndDate = String.format("%4d-%02d-%02d", year, month, day);

		// Subtracting 31 days from the current date.
		cal.add(Calendar.DAY_OF_YEAR, -31);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		String rangeStartDate = String.format("%4d-%02d-%02d", year, month, day);

		try {
			// High and low are taken only when at least two values come back; a single value
			// leaves temp_High and temp_Low unchanged, so on a first call the high/low lines stay
			// hidden.
			List<Double> tempLowHigh = db.getBbtData_inRange_tempLowHigh(rangeStartDate,rangeEndDate);
			if (tempLowHigh.size() == 0) {
				//do nothing
			} else if (tempLowHigh.size() > 1) {
				Log.d("ChartDebug", "List<Double> tempLowHigh = db.getBbtData_inRange_tempLowHigh(");
				temp_High = Collections.max(tempLowHigh);
				temp_Low = Collections.min(tempLowHigh);
				temp_High = celsiusToFahrenheit(temp_High,bbt_unit);
				temp_Low = celsiusToFahrenheit(temp_Low,bbt_unit);

			}
		} catch (android.database.SQLException e) {
			Log.e(" BbtChart openChart ", "getBbtData_inRange_tempLowHigh db function failed");
		}


		// Full temperature band: 32.9 to 42.1 Celsius, or 91.22 to 107.78 Fahrenheit. The period
		// and prediction markers span it vertically, and it bounds vertical panning.
		double lowerBound = 32.9;
		lowerBound = celsiusToFahrenheit(lowerBound,bbt_unit);
		double upperBound = 42.1;
		upperBound = celsiusToFahrenheit(upperBound,bbt_unit);

		// bbtdata_series was recreated above and has no points yet, so these values come from no
		// reading; they are used only as the y part of the first zoom limits.
		double Y_min_start = bbtdata_series.getMinY() - 0.1;
		double Y_max_start = bbtdata_series.getMaxY() + 0.1;
		double Y_min_stop = 32.9;
		double Y_max_stop = 42.1;


		//Get menstrual period start and stop date and add in chart series
		try {
			List<MenstrualPeriod> menstrualPeriod = db.getMenstrualPeriod();
			count = 0;
			for (MenstrualPeriod cnm : menstrualPeriod) {
				String start_date = cnm.getStartDate();
				String stop_date = cnm.getEndDate();
				// Only periods with both a start and an end date get a band; dates are yyyy-MM-dd,
				// and the month is reduced by one because GregorianCalendar months start at zero.
				if (start_date.isEmpty() == false
						&& stop_date.isEmpty() == false) {
					String[] date = start_date.split("-");
					int _year = Integer.valueOf(date[0]);
					int _month = Integer.valueOf(date[1]) - 1;
					int _date = Integer.valueOf(date[2]);
					GregorianCalendar gr = new GregorianCalendar(_year, _month,
							_date);
					String startEndDateText = getString(R.string.startenddates);
					startenddata_series = new TimeSeries(startEndDateText);
					Date startDate = gr.getTime();
					// Both points sit at upperBound, giving a flat line from the start date to the
					// end date at the top of the band.
					startenddata_series.add(startDate, upperBound);
					date = stop_date.split("-");
					_year = Integer.valueOf(date[0]);
					_month = Integer.valueOf(date[1]) - 1;
					_date = Integer.valueOf(date[2]);
					gr = new GregorianCalendar(_year, _month, _date);
					Date stopDate = gr.getTime();
					startenddata_series.add(stopDate, upperBound);

					barnMyfields.addSeries(startenddata_series);
					xyseries = new XYSeriesRenderer();
					xyseries.setColor(Color.LTGRAY);
					xyseries.setLineWidth(2);
					// show the legend only for the first period
					if (count != 0) {
						// count advances for every period, including skipped ones, so only the
						// first listed period can carry a legend entry.
						xyseries.setShowLegendItem(false);
					}

					multiRenderer.addSeriesRenderer(xyseries);

					XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
							XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ABOVE);
					fill.setColor(Color.LTGRAY);
					xyseries.addFillOutsideLine(fill);
				}
				count++;
			}
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart openChart ", "getMenstrualPeriod db function failed");
		}

		//Get BBT Data for current User
		try {
			List<BbtData> BbtData = db.getBbtData();
			count = 0;
			// Readings are chained in list order. Consecutive calendar days extend one solid
			// series, and any other step adds a dashed two-point series from the previous reading
			// plus a new solid series. Example: days 1, 2, 3 and 6 give a solid line from 1 to 3,
			// a dashed line from 3 to 6 and a new solid line starting at 6.
			for (BbtData cn : BbtData) {

				String log = cn.getDate();
				if (log.isEmpty() == false) {
					String[] date = log.split("-");
					int _year = Integer.valueOf(date[0]);
					int _month = Integer.valueOf(date[1]) - 1;
					int _date = Integer.valueOf(date[2]);
					GregorianCalendar gr = new GregorianCalendar(_year, _month,
							_date);
					Date date_1 = gr.getTime();
					double temperature = cn.getTemperature();
					// bbtdata_series receives the raw database value before conversion; only bbt_d
					// and bbt_dashed_d get display-unit values.
					bbtdata_series.add(date_1, temperature);
					temperature = celsiusToFahrenheit(temperature,bbt_unit);
					String bbtDataText;
					// Only the first list entry creates the series that shows a legend item; later
					// solid and dashed segments hide theirs.
					if (count == 0) {
						bbtDataText = getString(R.string.bbtdata);
						bbt_d = new TimeSeries(bbtDataText);
						bbt_r = new XYSeriesRenderer();

						previous_date = date_1;
						previous_temp = temperature;
						bbt_d.add(date_1, temperature);
						bbt_r.setColor(Color.rgb(234, 107, 72));
						bbt_r.setPointStyle(PointStyle.CIRCLE);
						bbt_r.setFillPoints(true);
						bbt_r.setLineWidth(2);
						bbt_r.setStroke(BasicStroke.SOLID);

						// gr is at local midnight of the reading, so next_date is the following
						// midnight and equals only a reading dated exactly one day later.
						gr.add(Calendar.DAY_OF_YEAR, 1);
						Date today_d = gr.getTime();

						next_date = today_d;

						barnMyfields.addSeries(bbt_d);
						multiRenderer.addSeriesRenderer(bbt_r);
					} else {
						if (next_date.equals(date_1)) {
							bbt_d.add(date_1, temperature);
							previous_date = date_1;
							previous_temp = temperature;
							gr.setTime(date_1);
							gr.add(Calendar.DAY_OF_YEAR, 1);
							Date today_d = gr.getTime();

							next_date = today_d;

						} else {

							// A gap or out-of-order date: the dashed series joins the previous
							// point to this one, and a fresh solid series restarts the chain here.
							bbt_dashed_d = new TimeSeries("");
							bbt_dashed_r = new XYSeriesRenderer();

							bbt_dashed_r.setShowLegendItem(false);
							bbt_d = new TimeSeries("");
							bbt_r = new XYSeriesRenderer();
							bbt_r.setShowLegendItem(false);
							bbt_dashed_d.add(previous_date, previous_temp);
							bbt_dashed_d.add(date_1, temperature);
							previous_date = date_1;
							previous_temp = temperature;
							bbt_dashed_r.setColor(Color.rgb(234, 107, 72));
							bbt_dashed_r.setLineWidth(2);
							bbt_dashed_r.setFillPoints(true);
							bbt_dashed_r.setPointStyle(PointStyle.CIRCLE);
							bbt_dashed_r.setStroke(BasicStroke.DASHED);

							barnMyfields.addSeries(bbt_dashed_d);
							multiRenderer.addSeriesRenderer(bbt_dashed_r);

							bbt_d.add(date_1, temperature);
							bbt_r.setColor(Color.rgb(234, 107, 72));
							bbt_r.setPointStyle(PointStyle.CIRCLE);
							bbt_r.setFillPoints(true);
							bbt_r.setLineWidth(2);
							bbt_r.setStroke(BasicStroke.SOLID);

							barnMyfields.addSeries(bbt_d);
							multiRenderer.addSeriesRenderer(bbt_r);

							gr.setTime(date_1);
							gr.add(Calendar.DAY_OF_YEAR, 1);
							Date today_d = gr.getTime();

							next_date = today_d;
						}
					}
				}
				count++;
			}
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart openChart ", "getBbtData db function failed");
		}

		// Everything added so far is a period band or a BBT line; later series are markers and
		// reference lines, which the click handler skips by index.
		series_index = barnMyfields.getSeriesCount();

		// These limits span the full band; setRange further down replaces the visible y range with
		// minRangeY and maxRangeY.
		multiRenderer.setYAxisMax(celsiusToFahrenheit(Y_max_stop,bbt_unit));
		multiRenderer.setYAxisMin(celsiusToFahrenheit(Y_min_stop,bbt_unit));

		//Pull BbtData for current User
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		cal = Calendar.getInstance();
		String inRangeEndDate = dateFormat.format(cal.getTime());
		cal.add(Calendar.DAY_OF_YEAR, -30);
		String inRangeStartDate = dateFormat.format(cal.getTime());
		try {
			List<BbtData> BbtData = db.getBbtData_inRange(inRangeStartDate,inRangeEndDate);
			// With more than 29 rows in the last 30 days, the y range is a 0.2-wide window around
			// the sixth row: a reading of 36.40 gives 36.30 to 36.50 Celsius, or 97.34 to 97.70
			// Fahrenheit.
			if (BbtData.size() > 29) {
				count = 0;
				
				for (BbtData cn : BbtData) {
					double temperature = cn.getTemperature();
					if (count == 5) {
						minRangeY = temperature - 0.1;
						maxRangeY = minRangeY + 0.2;
						minRangeY = celsiusToFahrenheit(minRangeY,bbt_unit);
						maxRangeY = celsiusToFahrenheit(maxRangeY,bbt_unit);
					}
					count++;
				}
			} else {
				// set the y axis as per temperature low and high in the current data base
				double range = 0;
				try {
					List<Double> tempLowHighRange = db.getBbtData_inRange_tempLowHigh(rangeStartDate,rangeEndDate);
					double low = 0.0;
					double high = 0.0;
					if (tempLowHighRange.size() == 0) {
						//do nothing
					} else {
						low = Collections.min(tempLowHighRange);
						high = Collections.max(tempLowHighRange);
					}

					// Pads the observed spread by 10 percent on each side: low 36.2 and high 36.8
					// give a range of 0.6 and limits of 36.14 to 36.86, converted below if the
					// unit is Fahrenheit.
					if (tempLowHighRange.size() > 1) {
						minRangeY = low;
						maxRangeY = high;
						range = maxRangeY - minRangeY;
						minRangeY = minRangeY - range * 0.1;
						maxRangeY = maxRangeY + range * 0.1;
					
						Log.d("CHARTDBG", "minRangeY---------" + minRangeY
								+ "maxRangeY-----------" + maxRangeY + "range--!@#"
								+ range);
					} else {
					}

					// A single reading has no spread, so a fixed 33 to 42 span is padded instead,
					// giving 32.1 to 42.9.
					if (tempLowHighRange.size() == 1) {
						 low = 33;
						 high = 42;
						 range=high - low;
						
						minRangeY = low - range * 0.1;
						maxRangeY = high + range * 0.1;
						Log.d("CHARTDBG", "minRangeY---------" + minRangeY
								+ "maxRangeY-----------" + maxRangeY + "range--!@#"
								+ range);
					} else {
					}

					// With no readings, the previous call's range is reused. When a chart already
					// exists and the unit is Fahrenheit, those values are first turned back into
					// Celsius because they are converted again below. They are then widened by
					// 0.10 below and 0.20 above; on a first call they are 0, giving -0.10 to 0.20.
					if (tempLowHighRange.isEmpty()) {
						if (bbt_unit == 1 && mChart != null) {
							minRangeY = fahrenheitToCelsius(minRangeY);
							maxRangeY = fahrenheitToCelsius(maxRangeY);
						}
						minRangeY = minRangeY - 0.10;
						maxRangeY = maxRangeY + 0.20;
					}
				} catch (android.database.SQLException e) {
					Log.d(" BbtChart openChart ", "getBbtData_inRange_tempLowHigh db function failed");
				}

				Log.d("ChartDbg", "BBT-Unit--------" + bbt_unit);
				Log.d("CHARTDBG", "BEFORE minRangeY---------" + minRangeY
						+ "maxRangeY-----------" + maxRangeY + "range--!@#" + range);
				// Conversion to the display unit happens here only for this branch; the 29-row
				// branch converts its own values.
				minRangeY = celsiusToFahrenheit(minRangeY,bbt_unit);
				Log.d("CHARTDBG", "AFTER minRangeY---------" + minRangeY
						+ "maxRangeY-----------" + maxRangeY + "range--!@#" + range);
				maxRangeY = celsiusToFahrenheit(maxRangeY,bbt_unit);
				Log.d("CHARTDBG", "minRangeY---------" + minRangeY
						+ "maxRangeY-----------" + maxRangeY + "rRANGE" + range);
			}
		} catch(android.database.SQLException e) {
			Log.d(" BbtChart openChart ", "getBbtData_inRange and getBbtData_inRange_tempLowHigh db function failed");
		}

				
		//Pulling Menstrual Period Data
		try {
			// Each period start gets a marker from lowerBound at midnight to upperBound one second
			// later, drawn as a near-vertical line across the band; unlike the bands above, no end
			// date is needed.
			List<MenstrualPeriod> menstrualPeriod = db.getMenstrualPeriod();
			count = 0;
			for (MenstrualPeriod cnm : menstrualPeriod) {
				String start_date = cnm.getStartDate();
				if (start_date.isEmpty() == false) {
					String[] date = start_date.split("-");
					int _year = Integer.valueOf(date[0]);
					int _month = Integer.valueOf(date[1]) - 1;
					int _date = Integer.valueOf(date[2]);
					GregorianCalendar gr = new GregorianCalendar(_year, _month,
							_date);
					String menstrualperiodText = getString(R.string.menstrualperiod);
					menstrualdata_series = new TimeSeries(menstrualperiodText);
					Date _menstualdata = gr.getTime();

					menstrualdata_series.add(_menstualdata, lowerBound);

					gr.add(Calendar.SECOND, 1);
					Date _menstualToDate = gr.getTime();
					menstrualdata_series.add(_menstualToDate, upperBound);

					barnMyfields.addSeries(menstrualdata_series);

					xyseries = new XYSeriesRenderer();
					xyseries.setColor(Color.rgb(239, 159, 28));
					xyseries.setLineWidth(2);

					if (count != 0) {
						xyseries.setShowLegendItem(false);
					}

					multiRenderer.addSeriesRenderer(xyseries);
				}
				count++;
			}

			// Takes at most four periods and treats the first listed as the current one; count
			// ends as the number taken, 1 to 4.
			count = 0;
			for (MenstrualPeriod cnm : menstrualPeriod) {
				//Get all the start and stop dates for last 4 cycles
				if (count == 4)
					break;

				if (count == 0) {
					cmp_start = cnm.getStartDate();
					cmp_end = cnm.getEndDate();
				} else if (count == 1) {
					lmp_start = cnm.getStartDate();
					lmp_end = cnm.getEndDate();
				} else if (count == 2) {
					llmp_start = cnm.getStartDate();
					llmp_end = cnm.getEndDate();
				} else if (count == 3) {
					lllmp_start = cnm.getStartDate();
					lllmp_end = cnm.getEndDate();
				}
				count++;
			}

			// The cycle length is 28 days for one period; otherwise it is the gap between the
			// first two starts, or the integer mean of up to three gaps. The prediction is the
			// first multiple of that length whose day count exceeds the days since the current
			// start: with a 29-day mean and 65 days elapsed, 65/29 = 2, plus one, gives start plus
			// 87 days.
			if (menstrualPeriod.size() != 0) {
				if (count == 1) {
					// One period: 10 days since its start predicts start plus 28; 40 days gives
					// 40/28 = 1, plus one, so start plus 56.
					long days = getNumDays(getTodayDate(), getDate(cmp_start));
					if (days < 28) {
						nmp_start = getDateAdd(cmp_start, 28);
					} else {
						int mul_days = (int) (days / 28) + 1;
						nmp_start = getDateAdd(cmp_start, 28 * mul_days);
					}
				} else if (count == 2) {
					// days_0_1 is positive only when the first entry has the later start date.
					long days_0_1 = getNumDays(getDate(cmp_start),
							getDate(lmp_start));
					long days_n = getNumDays(getTodayDate(), getDate(cmp_start));
					if (days_n < days_0_1) {
						nmp_start = getDateAdd(cmp_start, (int) days_0_1);
					} else {
						int mul_days = (int) (days_n / days_0_1) + 1;
						nmp_start = getDateAdd(cmp_start, (int) days_0_1
								* mul_days);
					}
				} else if (count == 3) {
					long days_0_1 = getNumDays(getDate(cmp_start),
							getDate(lmp_start));
					long days_1_2 = getNumDays(getDate(lmp_start),
							getDate(llmp_start));

					long avr_days = (days_0_1 + days_1_2) / 2;
					long days_n = getNumDays(getTodayDate(), getDate(cmp_start));
					if (days_n < avr_days) {
						nmp_start = getDateAdd(cmp_start, (int) avr_days);
					} else {
						int mul_days = (int) (days_n / avr_days) + 1;
						nmp_start = getDateAdd(cmp_start, (int) avr_days
								* mul_days);
					}

				} else if (count == 4) {
					long days_0_1 = getNumDays(getDate(cmp_start),
							getDate(lmp_start));
					long days_1_2 = getNumDays(getDate(lmp_start),
							getDate(llmp_start));
					long days_2_3 = getNumDays(getDate(llmp_start),
							getDate(lllmp_start));

					long avr_days = (days_0_1 + days_1_2 + days_2_3) / 3;
					long days_n = getNumDays(getTodayDate(), getDate(cmp_start));
					if (days_n < avr_days) {
						nmp_start = getDateAdd(cmp_start, (int) avr_days);
					} else {
						int mul_days = (int) (days_n / avr_days) + 1;
						nmp_start = getDateAdd(cmp_start, (int) avr_days
								* mul_days);
					}
				}

				// All three calendars start at the predicted day: grm for the next-period marker,
				// and gro and gr_i for ovulation markers 14 days before and after it.
				GregorianCalendar grm = new GregorianCalendar();
				GregorianCalendar gro = new GregorianCalendar();
				GregorianCalendar gr_i = new GregorianCalendar();

				grm.setTime(nmp_start);
				gro.setTime(nmp_start);
				gr_i.setTime(nmp_start);

				//Next menstrual cycle start
				String menstrualcycleText = getString(R.string.menstrualperiodprediction);
				menstrualdata_series = new TimeSeries(menstrualcycleText);
				Date _start_date_of_menstual_cycle = grm.getTime();

				menstrualdata_series.add(_start_date_of_menstual_cycle,
						lowerBound);

				// nmp_start moves one second along with the marker, so after this call it no
				// longer sits at midnight.
				grm.add(Calendar.SECOND, 1);
				Date _size_of_menstual_cycle = grm.getTime();
				nmp_start = _size_of_menstual_cycle;
				menstrualdata_series.add(_size_of_menstual_cycle, upperBound);

				barnMyfields.addSeries(menstrualdata_series);

				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(128, 128, 0));
				xyseries.setLineWidth(2);
				multiRenderer.addSeriesRenderer(xyseries);

				//Ovulation(-14) Prediction
				gro.add(Calendar.DAY_OF_YEAR, -14);
				// Predicted ovulation is 14 days before the predicted period start; the marker 14
				// days after reuses the same color with no legend entry.
				ov_day = gro.getTime();
				String ovulationpredictionText = getString(R.string.ovulationprediction);
				menstrualdata_series = new TimeSeries(ovulationpredictionText);

				menstrualdata_series.add(ov_day, lowerBound);

				gro.add(Calendar.SECOND, 1);
				Date ovulationdatey = gro.getTime();
				ov_day = ovulationdatey;

				menstrualdata_series.add(ovulationdatey, upperBound);

				barnMyfields.addSeries(menstrualdata_series);

				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(221, 160, 221));
				xyseries.setLineWidth(2);
				multiRenderer.addSeriesRenderer(xyseries);

				//Ovulation(+14) Prediction
				gr_i.add(Calendar.DAY_OF_YEAR, 14);
				ov_day = gr_i.getTime();
				menstrualdata_series = new TimeSeries("");
				menstrualdata_series.add(ov_day, lowerBound);

				gr_i.add(Calendar.SECOND, 1);
				Date ovulationdate = gr_i.getTime();
				ov_day = ovulationdate;
				menstrualdata_series.add(ovulationdate, upperBound);

				barnMyfields.addSeries(menstrualdata_series);

				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(221, 160, 221));
				xyseries.setLineWidth(2);
				xyseries.setShowLegendItem(false);
				multiRenderer.addSeriesRenderer(xyseries);
			}
		} catch(android.database.SQLException e) {
			Log.e(" BbtChart openChart ", "getMenstrualPeriod db function failed");
		}
				
		multiRenderer.setZoomButtonsVisible(false);
		// With zero automatic x labels, only the text labels added below appear on the x axis.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(12);
		multiRenderer.setShowGridX(true);
		multiRenderer.setPointSize(2f);
		multiRenderer.setPanEnabled(true, true);
		multiRenderer.setScale(0.1f);
		multiRenderer.setZoomEnabled(true, false);
		multiRenderer.setMarginsColor(Color.rgb(255, 255, 255));
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.rgb(255, 255, 255));
		multiRenderer.setAxesColor(Color.rgb(95, 158, 160));
		multiRenderer.setXLabelsColor(Color.rgb(95, 158, 160));
		multiRenderer.setGridColor(Color.rgb(245, 203, 240));
		multiRenderer.setLabelsColor(Color.rgb(95, 158, 160));
		// getScale returns the 0.1 set above, and the int cast makes it 0, so the y label color is
		// set for scale index 0.
		multiRenderer.setYLabelsColor((int) multiRenderer.getScale(),
				Color.rgb(95, 158, 160));
		multiRenderer.setShowLegend(true);
		multiRenderer.setFitLegend(true);
		int pixel = 0;
		int margins = 0;
		int bottom_margins = 0;
		float scale_y_pixel = 0;
		float dpi = 0;
		int labels_text_size = 0;
		float scale_mtextSize = 0;

		// This is the density scale: 240 dpi gives 1.5, 320 gives 2, 480 gives 3, and 120 gives
		// 0.75, which scales every margin and text size derived below.
		dpi = getResources().getDisplayMetrics().densityDpi / 160f;
		scale_mtextSize = 20;
		margins = (int) (scale_mtextSize * dpi);
		scale_mtextSize = 50;
		pixel = (int) (scale_mtextSize * dpi);
		scale_mtextSize = 30;
		bottom_margins = (int) (scale_mtextSize * dpi);

		scale_y_pixel = 5;

		// Margins are top, left, bottom and right: at density 2.0 they come to 40, 100, 60 and 40
		// pixels, leaving the wider left side for y labels.
		multiRenderer.setMargins(new int[] { margins, pixel, bottom_margins,
				margins });

		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setYLabelsPadding(scale_y_pixel * dpi);

		labels_text_size = 15;		
		dpi = getResources().getDisplayMetrics().densityDpi / 160f;
		// At density 2.0 this is 30 pixels, and points are drawn at a quarter of that size.
		character_size = labels_text_size * dpi;

		multiRenderer.setAxisTitleTextSize(character_size);
		multiRenderer.setLabelsTextSize(character_size);
		multiRenderer.setChartTitleTextSize(character_size);
		multiRenderer.setPointSize(character_size / 4);
		multiRenderer.setLegendTextSize(character_size);
		// nf gives y labels exactly two decimals with no grouping.
		multiRenderer.setLabelFormat(nf);

		//Setting x-axis labels date. Setting x axis labels from recent date to old date by 5 days
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar todayCal = Calendar.getInstance();
		String thisDate = sdf.format(todayCal.getTime());
		todayCal.add(Calendar.DAY_OF_YEAR, -30);
		String minusMonthDate = sdf.format(todayCal.getTime());

		String[] date = thisDate.split("-");
		year = Integer.valueOf(date[0]);
		month = Integer.valueOf(date[1]) - 1;
		day = Integer.valueOf(date[2]);
		GregorianCalendar gr1 = new GregorianCalendar(year, month, day);
		GregorianCalendar gr2 = new GregorianCalendar(year, month, day);
		GregorianCalendar gr3 = new GregorianCalendar(year, month, day);
		GregorianCalendar gr4 = new GregorianCalendar(year, month, day);
		Date date_1 = gr1.getTime();
		// Label text is month/day without leading zeros, taken from the deprecated Date getters in
		// local time.
		String label_on_screen = String.valueOf(date_1.getMonth() + 1) + "/" + String.valueOf(date_1.getDate());
		multiRenderer.addXTextLabel(Double.valueOf(date_1.getTime()),
				label_on_screen);
		
		// Adds an empty label at every midnight from 365 days back to 30 days forward. The 5-day
		// labels below land on the same midnights and are added afterwards: 72 steps reach 360
		// days back, and 6 steps reach 30 days forward.
		for (int i = 0; i < 365; i++) {
			gr3.add(Calendar.DAY_OF_YEAR, -1);
			Date date_i = gr3.getTime();
			multiRenderer.addXTextLabel(Double.valueOf(date_i.getTime()), "");
			
		}
		for (int i = 0; i < 30; i++) {
			gr4.add(Calendar.DAY_OF_YEAR, 1);
			Date date_f = gr4.getTime();
			multiRenderer.addXTextLabel(Double.valueOf(date_f.getTime()), "");
		}

		for (int i = 0; i < 72; i++) {
			gr1.add(Calendar.DAY_OF_YEAR, -5);
			Date date_2 = gr1.getTime();
			int month_reenter = date_2.getMonth() + 1;
			int date_reenter = date_2.getDate();
			label_on_screen = String.valueOf(month_reenter) + "/" + String.valueOf(date_reenter);
			multiRenderer.addXTextLabel(Double.valueOf(date_2.getTime()),
					label_on_screen);
		}
		for (int i = 0; i < 6; i++) {
			gr2.add(Calendar.DAY_OF_YEAR, 5);
			Date date_3 = gr2.getTime();
			int month_reenter = date_3.getMonth() + 1;
			int date_reenter = date_3.getDate();
			label_on_screen = String.valueOf(month_reenter) + "/" + String.valueOf(date_reenter);
			multiRenderer.addXTextLabel(Double.valueOf(date_3.getTime()),
					label_on_screen);
		}

		// Setting view port dynamically based on x as per date range and
		// y as per range of temperature values

		Calendar start = Calendar.getInstance();
		// The initial view runs from 29 days before now to 2 days after, with y from minRangeY to
		// maxRangeY.
		Calendar end = Calendar.getInstance();
		start.add(Calendar.DAY_OF_YEAR, -29);
		end.add(Calendar.DAY_OF_YEAR,2);	    
		

				
		// X zoom-in stops at 8.13e8 ms, about 9.4 days visible.
		multiRenderer.setZoomInLimitX(8.13e8);
		Log.d("CHARTDBG","minRangeY1....OUT---------" + minRangeY + "maxRangeY1-----------" + maxRangeY );
		multiRenderer.setRange(new double[] { start.getTimeInMillis(), end.getTimeInMillis(),minRangeY,maxRangeY});
		// Pan limits reach 365 days back and 30 days forward, the same span the x labels cover,
		// and hold y within the full band.
		end.add(Calendar.DAY_OF_YEAR,28);
		start.add(Calendar.DAY_OF_YEAR,-336);
		// The first zoom limits equal the initial x range, so the view cannot zoom out until
		// panApplied widens them.
		multiRenderer.setZoomLimits(new double[] { multiRenderer.getXAxisMin(), multiRenderer.getXAxisMax(), Y_min_start,Y_max_start});
		multiRenderer.setPanLimits(new double[] { start.getTimeInMillis(), end.getTimeInMillis(),lowerBound, upperBound });
		multiRenderer.setXRoundedLabels(false);
						
		// The high and low lines are drawn only when both are set and differ; each is horizontal
		// across the 31-day window ending today.
		if(!(temp_High == 0 || temp_Low == 0 || temp_High.doubleValue() == temp_Low.doubleValue())) {
			//Plotting High Temperature Line for this period
			String hightemperatureText = getString(R.string.tempHigh);
			bbt_d = new TimeSeries(hightemperatureText);
			bbt_r = new XYSeriesRenderer();
			bbt_d.add(getDate(rangeStartDate), temp_High);
			bbt_d.add(getDate(rangeEndDate), temp_High);
			bbt_r.setColor(Color.rgb(0, 102, 51));
			bbt_r.setLineWidth(2);
			bbt_r.setStroke(BasicStroke.SOLID);
			barnMyfields.addSeries(bbt_d);
			multiRenderer.addSeriesRenderer(bbt_r);
		
			//Plotting Low Temperature Line for this period
			String lowemperatureText = getString(R.string.tempLow);
			bbt_d = new TimeSeries(lowemperatureText);
			bbt_r = new XYSeriesRenderer();
	        bbt_d.add(getDate(rangeStartDate), temp_Low);
			bbt_d.add(getDate(rangeEndDate), temp_Low);
			bbt_r.setColor(Color.rgb(0, 255, 128));
			bbt_r.setLineWidth(2);
			bbt_r.setStroke(BasicStroke.SOLID);
			barnMyfields.addSeries(bbt_d);
			multiRenderer.addSeriesRenderer(bbt_r);
		}

		layout = (LinearLayout) findViewById(R.id.chart_container);
		mChart = ChartFactory.getLineChartView(
				getBaseContext(), barnMyfields, multiRenderer);

		multiRenderer.setClickEnabled(true);
		// A tap within 30 pixels of a point selects it; otherwise no selection is returned and
		// nothing is shown.
		multiRenderer.setSelectableBuffer(30);

		mChart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				Format x = new SimpleDateFormat("yyyy-MM-dd");
				if (seriesSelection != null) {
					int seriesIndex = seriesSelection.getSeriesIndex();
					long date = (long) seriesSelection.getXValue();
					Date clickDate = new Date(date);
					String dval = x.format(clickDate);
					Double y = seriesSelection.getValue();
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					nf.setGroupingUsed(false);
					String temparature = nf.format(y);

					// Point values are already in the display unit, so only the suffix depends on
					// bbt_unit.
					if (seriesIndex < series_index) {
						if(bbt_unit == 0) {
							mY.setText(dval + "  " + temparature
									+ getString(R.string.celsius));
							Toast.makeText(
									getBaseContext(),
									dval + "  " + temparature
											+ getString(R.string.celsius),
									Toast.LENGTH_SHORT).show();
						} else {
							mY.setText(dval + "  " + temparature
									+ getString(R.string.fahrenheit));
							Toast.makeText(
									getBaseContext(),
									dval + "  " + temparature
											+ getString(R.string.fahrenheit),
									Toast.LENGTH_SHORT).show();

						}
					}
				}

			}
		});

		mChart.addPanListener(new PanListener() {

			@Override
			public void panApplied() {
				double timeInterval = 8.13e7;
				// zoom_rate is the visible x span in units of 8.13e7 ms, about 0.94 days. zoom_r
				// below is the 31-day span minus the visible span, because 8.13e7 times zoom_rate
				// gives the span back.
				double zoom_rate = (multiRenderer.getXAxisMax() - multiRenderer
						.getXAxisMin()) /timeInterval;
				// 2.678835e9 ms = 31 days
				double zoom_r =2.678835e9 - 8.13e7*zoom_rate;
				
                  // to set zoom limit for x
				   if(zoom_rate >= 32){
			  		// At 32 units or more, about 30 days, the zoom limits lock to the current
			  		// view; both branches pass 0 for the y limits.
			  		double zoomMinX=multiRenderer.getXAxisMin();
			  		double zoomMaxX=multiRenderer.getXAxisMax();
			  		multiRenderer.setZoomLimits(new double[] { zoomMinX, zoomMaxX, 0, 0});					  					  					  		
				   } 
				   if((zoom_rate >= 10) && (zoom_rate < 32)){
				  		// Between 10 and 32 units, the limits widen evenly to a total of
				  		// 2.678835e9 ms centred on the view: a 15-day view of 1.296e9 ms gets
				  		// 6.914175e8 ms added on each side.
				  		double zoomMinX=multiRenderer.getXAxisMin();
				  		double zoomMaxX=multiRenderer.getXAxisMax();
				  		multiRenderer.setZoomLimits(new double[] { zoomMinX-zoom_r/2, zoomMaxX+zoom_r/2, 0, 0});	
				   }	
				}
			});

		layout.addView(mChart);

	}

	public void onClick(View v) {
		LayoutInflater.Filter l = (LayoutInflater.Filter) v.getTag();
	}

    /**
     * The BigDecimal holds the exact binary value of the double before scaling with the given
     * rounding-mode constant, so 98.25 rounded to one digit gives 98.3 with ROUND_HALF_UP and 98.2
     * with ROUND_HALF_EVEN.
     */
    public static double round(double unrounded, int precision, int roundingMode) {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision,
                                       roundingMode);
        return rounded.doubleValue();
     }

    public void DisplayCycleChart (View view) {
	  startActivity(new Intent(getApplicationContext(), BbtChartCycle.class));
	  finish();
    }

    public void DisplaySymptomChart (View view) {
	  startActivity(new Intent(getApplicationContext(), BbtChartSymptom.class));
	  finish();
    }

    public void DeleteTestData (View view) {
		try {
			// Deletes through deleteCycleData without redrawing the chart.
			db.deleteCycleData();
		} catch(android.database.SQLException e) {
			Log.e("BbtChart", "deleteCycleData db function failed");
		}

    }
	
    public void DisplayList (View view) {
	      startActivity(new Intent(getApplicationContext(), Bbt_Temperature_ListDisplay.class));		
		  finish();
    }
    
    public void BackToHome(View view) {
  		finish();
      }	
    
    /**
     * Calls finish before startActivity, the reverse order of the other navigation handlers.
     */
    public void DisplayTempWeightChart(View view) {
  		finish();
	    startActivity(new Intent(getApplicationContext(), BbtChartTempWeight.class));
      }

    
    //Utility function
    private Date getDate(String sDate) {
		// Expects yyyy-MM-dd: fewer than two dashes leaves the array too short and throws, and
		// non-numeric parts throw NumberFormatException. The result is local midnight.
		String[] date = sDate.split("-");
		GregorianCalendar gr = new GregorianCalendar(Integer.valueOf(date[0]),
				Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
		Date retDate = new Date();
		retDate = gr.getTime();
		
		return retDate;		
	}

    private Date getDateAdd(String sDate, int days) {
		String[] date = sDate.split("-");
		GregorianCalendar gr = new GregorianCalendar(Integer.valueOf(date[0]),
				Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
		// add carries into the month and year, so adding 28 days near the end of December lands in
		// the next year.
		gr.add(Calendar.DAY_OF_YEAR, days);
		Date retDate = new Date();
		retDate = gr.getTime();
		
		return retDate;
	}
		
	/**
	 * Returns the current instant, not midnight, so day counts against a midnight start drop the
	 * part-day.
	 */
	private Date getTodayDate() {
		Date today = new Date();
		Date retDate = new Date();
		Calendar ca = Calendar.getInstance();
		today = ca.getTime();
		retDate = today;
		return retDate;
	}

	/**
	 * Whole days of local time, truncated toward zero. Today at 14:00 against a midnight three
	 * days ago gives 3, also across a 23-hour day.
	 */
	private long getNumDays(Date topDate, Date smallDate) {
		long ret = 0;
		TimeZone tz = TimeZone.getDefault();
		// Each instant is shifted by its own zone offset, turning both into local wall-clock time
		// before subtracting.
		long diff = (topDate.getTime() + tz.getOffset(topDate.getTime()))
				- (smallDate.getTime() + tz.getOffset(smallDate.getTime()));
		ret = diff / (24 * 60 * 60 * 1000);
		return ret;
	}

	//returns Fahrenheit value when flag is 1, otherwise the value unchanged
	private double celsiusToFahrenheit(double tempValue, int flag) {
		double convertedValue = tempValue;
		if(flag == 1) { //like flag = 1 means unit type is Fahrenheit
            // Example: 37.0 gives 37.0*9/5 + 32 = 98.6.
            convertedValue = (convertedValue*9)/5 + 32;
		}
				
		return convertedValue;
	}
	
	//returns Celsius value
	private double fahrenheitToCelsius(double tempValue) {
		// Example: 98.6 gives 37.0; openChart uses this only to undo an earlier conversion of
		// minRangeY and maxRangeY.
		double convertedValue = tempValue;
		//convert from Fahrenheit to Celsius
		convertedValue = (convertedValue - 32)*5/9;
		
		return convertedValue;
	}
}
