/*
 * Shows one combined chart of body temperature and weight over time. Period start dates appear on
 * it as near-vertical lines. onCreate applies the colour theme, reads the unit settings and checks
 * both lists; if either list is empty it posts an alert whose button closes the screen. onResume
 * rebuilds the chart through openChart whenever at least one list has data. openChart reads the
 * temperature, weight and period lists, converts units and fills one dataset. It drives a
 * two-scale renderer: scale 0 for temperature on the left, scale 1 for weight on the right. It
 * then sets the axis labels and the view, pan and zoom limits, and attaches click and pan
 * listeners. Those listeners read the series indices and units that openChart stored in fields.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;

public class BbtChartTempWeight extends BaseActivity implements View.OnClickListener {

	private final static int SWIPE_MIN_DISTANCE = 2;
	private final static int SWIPE_MAX_OFF_PATH = 5;
	private final static int SWIPE_THRESHOLD_VELOCITY = 2;
	private final static String TAG = "BbtChartTempWeight";
	private static String TAG_UNAME = "uname";
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private LinearLayout layout;// Bbt chart layout
	private GraphicalView mChart;
	private GraphicalView mChartView;
	XYMultipleSeriesDataset dataset;
	private XYSeries bbtdata_series;
	private TimeSeries menstrualdata_series;
	private TimeSeries[] symptom_series = new TimeSeries[3];	
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private XYSeriesRenderer xyseries;
	private String[] mdataseries;
	private DatabaseHandler db = new DatabaseHandler(this);
	private float character_size = 0;
	private int div_scale = 1;
	private Handler mHandlerNew;
	XYMultipleSeriesRenderer multiRenderer;
	private XYSeriesRenderer r;
	boolean[] checkedItems = { false, true, false, true };
	private EditText mY;

	/**
	 * 1-based position of the temperature series in the dataset, taken from the series count right
	 * after it is added; it stays 0 when there is no temperature data, so no clicked series can
	 * match it.
	 */
	private int series_index_bbt = 0;
	/**
	 * 1-based position of the weight series; it is 1 when there is no temperature data and 2
	 * otherwise.
	 */
	private int series_index_weight = 0;
	private XYSeries bbtWeight_series;

	int themeId_db = 0;
	ThemeData td = new ThemeData();
	int bbt_unit = 0;
	int weight_unit = 0;
	/**
	 * Y bounds for scale 0. The pan bounds are the shown window; the range bounds sit one label
	 * step further out and become the pan limits.
	 */
	double minRangeY=0;
	double maxRangeY=0;
	double minPanY=0;
	double maxPanY=0;
	double weight_minY=0;
	double weight_maxY=0;
	/**
	 * Weight label start and label step, both in display units.
	 */
	Double minrange_w=0.0;
	Double maxrange_w=0.0;
	Double maxdisplay_w=0.0;
	Double maxYdisplay_w=0.0;
	/**
	 * Temperature bounds in display units, or the weight bounds when no temperature exists; they
	 * set the scale-0 window and the zoom limits.
	 */
	double minY=0;
	double maxY=0;
	double range=0;
	double multiplier=0;
	/**
	 * Title of the empty-data alert, chosen in onCreate.
	 */
	String chart_type_empty;

	@Override
	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.isThreeWeeksLogout(this))
			finish();
		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_plot_tempweight);

	
		
		try {
			themeId_db = db.getTheme();

		} catch (SQLException e) {

			Log.e(TAG, "getTheme db function failed");
		}
		
		Button btnBackScreen = (Button) this.findViewById(R.id.back_screen);
		Button btnTemperature = (Button) this.findViewById(R.id.temperature);
		Button btnWeight = (Button) this.findViewById(R.id.weight);
		RelativeLayout header = (RelativeLayout) this
				.findViewById(R.id.plot_tempwt_header);
		RelativeLayout list_header = (RelativeLayout) this
				.findViewById(R.id.plot_tempwt_list_header);
		// Theme id 0 gives pink, 1 gives blue and any other value gives yellow; if the theme read
		// fails the id stays 0, so pink is used.
		if (themeId_db == 0) {

			btnBackScreen.setBackgroundResource(R.drawable.custom_button_title);
			btnTemperature.setBackgroundResource(R.drawable.custom_button_title);
			btnWeight.setBackgroundResource(R.drawable.custom_button_title);
			header.setBackgroundResource(R.drawable.title_gradiant);
			list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		} else if (themeId_db == 1) {
			btnBackScreen.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnTemperature.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnWeight.setBackgroundResource(R.drawable.custom_button_title_blue);
			 header.setBackgroundResource(R.drawable.title_gradiant_blue);
			 list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));

		} else {
			btnBackScreen.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnTemperature.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnWeight.setBackgroundResource(R.drawable.custom_button_title_yellow);
			header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			 list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}
		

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
				getString(R.string.symptomsupplement) };
		mHandlerNew = new Handler();
		try {
			// Unit type 1 means Fahrenheit or pounds for the conversion helpers below; any other
			// value keeps Celsius or kilograms, and a failed read leaves both at 0.
			bbt_unit = db.getBbtUnitType(0);
			weight_unit = db.getWeightUnitType(0);
		} catch (android.database.SQLException e) {

			Log.d(TAG, "getBbtUnitType and getWeightUnitType db function failed");
		}
		mY = (EditText) findViewById(R.id.yValue);

		int flag = 0;
		chart_type_empty = getString(R.string.data_is_empty);
		// Later checks overwrite the title. With no temperature but some weight the title is
		// bbtplot; with no weight it is bbtweightplot; with both empty the last check wins and it
		// is tempweightchart.
		try {
			List<BbtData> bbtData = db.getBbtData();
			if (bbtData.size() == 0) {
				chart_type_empty = getString(R.string.bbtplot);
				flag = 1;
			}
			List<Bbt_Weight> weightData = db.getWeightData();

			if (weightData.size() == 0) {
				chart_type_empty = getString(R.string.bbtweightplot);
				flag = 1;
			}
			if (weightData.size() == 0 && bbtData.size() == 0) {
				chart_type_empty = getString(R.string.tempweightchart);
				flag = 1;
			}
		} catch (android.database.SQLException e) {

			Log.d(TAG, "getBbtData and getWeightData db function failed");
		}

		if (flag == 1) {
			// Posting to the handler shows the dialog after onCreate has returned, once the window
			// is set up; pressing OK closes the activity.
			mHandlerNew.post(new Runnable() {// Display alert

						public void run() {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									BbtChartTempWeight.this);

							builder.setTitle(chart_type_empty);
							builder.setMessage(getString(R.string.data_is_empty));
							builder.setNeutralButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											finish();
											dialog.cancel();
										}
									});
							builder.show();

						}

					});

		}

	}

	@Override
	/**
	 * Save current application status
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	
	}

	/**
	 * Lifecycle method
	 */
	protected void onResume() {
		super.onResume();

		try {

			List<BbtData> bbtData = db.getBbtData();
			List<Bbt_Weight> weightData = db.getWeightData();

			// The chart is rebuilt from the database on every resume, so edits made on other
			// screens appear on return.
			if (bbtData.size() != 0||weightData.size()!=0) {
			
				openChart();

			}
		} catch (android.database.SQLException e) {

			Log.e(TAG, "SQLite Database Failed");
		}
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the temperature chart screen and closes this one; the key is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(
					getApplicationContext(), BbtChart.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void BackToHome(View view) {

		Intent intent = new Intent(getApplicationContext(), HomePage.class);
		startActivity(intent);
		finish();
	}

	public void CycleSelect(View view) {

		Intent intent = new Intent(getApplicationContext(), SelectSymptom.class);
		startActivity(intent);
		finish();
	}

	public void onClick(View v) {

		LayoutInflater.Filter tagFilter = (LayoutInflater.Filter) v
				.getTag();

	}

	private void openChart() {
		// Two Y scales: index 0 for temperature and index 1 for weight.
		multiRenderer = new XYMultipleSeriesRenderer(2);
		List<String> layerTypes = new ArrayList<String>();		
		bbtdata_series = new XYSeries(getString(R.string.bbtdata));
		bbtWeight_series = new XYSeries(getString(R.string.weight),1);
		// These two series keep the raw stored values in Celsius and kilograms. Their min and max
		// are padded by 0.1 before unit conversion.
		XYSeries bbtseries = new XYSeries("");
		XYSeries wtseries = new XYSeries("");
		series_index_bbt = 0;
		series_index_weight=0;
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		java.text.NumberFormat nFormat = java.text.NumberFormat.getNumberInstance();
		nFormat.setMaximumFractionDigits(2);
		nFormat.setMinimumFractionDigits(2);
		nFormat.setGroupingUsed(false);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Font size and the number of Y label steps grow with screen density.
		int densityDpi = metrics.densityDpi;
		//Check dpi as per density to set the character size
		if (densityDpi >= 240) {

			// A densityDpi of 240 gives 22.5, 320 gives 30 and 480 gives 45.
			character_size = (densityDpi / 160f) * 15;
			div_scale = 10;

		} else if (densityDpi >= 160) {

			character_size = 14;
			div_scale = 8;

		} else {

			character_size = 10;
			div_scale = 5;
		}

		dataset = new XYMultipleSeriesDataset();

		try {

			List<BbtData> bbtData = db.getBbtData();
			List<Bbt_Weight> weightData = db.getWeightData();
			List<MenstrualPeriod> menstrualData = db.getMenstrualPeriod();
			String dateString = "";
			for (BbtData data : bbtData) {
				dateString = data.getDate();
				// Stored dates are year-month-day strings; the month is lowered by 1 because
				// GregorianCalendar months start at 0. Each X value is that day's local midnight
				// in epoch milliseconds.
				String[] dateStrArray = dateString.split("-");

				GregorianCalendar gc1 = new GregorianCalendar(Integer.valueOf(
						dateStrArray[0]).intValue(), Integer.valueOf(
						dateStrArray[1]).intValue() - 1, Integer.valueOf(
						dateStrArray[2]).intValue());
				Date date1 = gc1.getTime();
				double tempData = data.getTemperature();
				bbtseries.add(date1.getTime(), tempData);
				tempData=celsiusToFahrenheit(tempData, bbt_unit);				
				bbtdata_series.add(date1.getTime(),tempData);
				
			}

			Double index = 0.0;
			Double minrange = 0.0;
			Double maxdisplay = 0.0;
			Double maxYdisplay = 0.0;
			NumberFormat format1 = NumberFormat.getInstance();
			format1.setMinimumFractionDigits(2);
			format1.setMaximumFractionDigits(2);
			format1.setGroupingUsed(false);

			if (bbtData.size() != 0) {

				dataset.addSeries(bbtdata_series);
				layerTypes.add("Line");
				// Taken right after the add, so this is the 1-based position; it is always 1 here
				// because temperature is added first.
				series_index_bbt = dataset.getSeriesCount();
				// Example: stored temperatures 36.2 to 36.8 give 36.1 to 36.9; in Fahrenheit mode
				// these become about 96.98 to 98.42 before the range is computed.
				minY = bbtseries.getMinY()-0.1;
				maxY = bbtseries.getMaxY()+0.1;
				minY=celsiusToFahrenheit(minY, bbt_unit);
				maxY=celsiusToFahrenheit(maxY, bbt_unit);				
				range = maxY-minY;
				multiplier = range * 0.07;				
				multiRenderer.setScale((float) 0.01);
				minrange = round(minY, 2, BigDecimal.ROUND_HALF_UP);
				Double maxrange = maxY - minrange;
				maxYdisplay = maxY + maxdisplay;
				// Spans above 1 round the label step to 0.1, smaller spans to 0.01. Example: 36.1
				// to 36.9 with div_scale 10 gives a span of 0.8 and a step of 0.08. The labels are
				// then 36.10, 36.18, 36.26 and so on.
				if (maxrange > 1) {
					
					maxdisplay = (maxY - minrange) / div_scale;
					maxdisplay = round(maxdisplay, 1, BigDecimal.ROUND_HALF_UP);
				}
				else{
					maxdisplay = (maxY - minrange) / div_scale;
					maxdisplay = round(maxdisplay, 2, BigDecimal.ROUND_HALF_UP);
				}

				for (index = minrange; index <= maxY; index = index
						+ maxdisplay) {
					
					// Custom left-axis labels on scale 0, always with two decimals.
					multiRenderer.addYTextLabel(index, format1.format(index));
				}

			}
			if (weightData.size() != 0) {
				for (Bbt_Weight weight : weightData) {
					dateString = weight.getDate();
					String[] dateStrArray = dateString.split("-");

					GregorianCalendar gc1 = new GregorianCalendar(Integer
							.valueOf(dateStrArray[0]).intValue(), Integer
							.valueOf(dateStrArray[1]).intValue() - 1, Integer
							.valueOf(dateStrArray[2]).intValue());
					Date date1 = gc1.getTime();
					double weight_data = weight.getWeight();
					wtseries.add(date1.getTime(), weight_data);
					weight_data=kgsTolbs(weight_data, weight_unit);
					bbtWeight_series.add(date1.getTime(), weight_data);
				}

			
				if (weightData.size() != 0) {

					dataset.addSeries(bbtWeight_series);
					layerTypes.add("Line");
					series_index_weight = dataset.getSeriesCount();
					weight_minY = wtseries.getMinY()-0.1;
					weight_maxY = wtseries.getMaxY()+0.1;
					weight_minY=kgsTolbs(weight_minY, weight_unit);
					weight_maxY=kgsTolbs(weight_maxY, weight_unit);
					// With no temperature data the weight bounds take over minY and maxY, so scale
					// 0 and the pan limits follow weight.
					if (bbtData.size() == 0) {
						minY=weight_minY;
						maxY=weight_maxY;
					}
					minrange_w = round(weight_minY, 2, BigDecimal.ROUND_HALF_UP);
					maxrange_w = weight_maxY - minrange_w;
					maxYdisplay_w = weight_maxY + maxdisplay_w;
					if (maxrange_w > 1) {
						
						maxdisplay_w = (weight_maxY - minrange_w) / div_scale;
						maxdisplay_w = round(maxdisplay_w, 1, BigDecimal.ROUND_HALF_UP);
					}
					else{
						maxdisplay_w = (weight_maxY - minrange_w) / div_scale;
						maxdisplay_w= round(maxdisplay_w, 2,
								BigDecimal.ROUND_HALF_UP);
					}
					
					for (index = minrange_w; index <= weight_maxY; index = index+ maxdisplay_w) {
						
						// Weight labels go on scale 1, which is drawn on the right axis further
						// below.
						multiRenderer.addYTextLabel(index, format1.format(index),1);
						}					
					}
			}
			if (range < 0.3) {
				multiplier = range * 0.19;

			} else if (range < 0.4) {
				multiplier = range * 0.15;

			} else if (range < 0.5) {
				multiplier = range * 0.15;

			} else if (range < 0.6) {
				multiplier = range * 0.13;

			} else if (range < 0.7) {
				multiplier = range * 0.13;

			} else if (range < 0.8) {
				multiplier = range * 0.12;

			} else if (range < 0.9) {
				multiplier = range * 0.10;

			} else if (range < 1.0) {
				multiplier = range * 0.09;

			} else if (range < 1.1) {
				multiplier = range * 0.09;

			} else if (range < 1.2) {
				multiplier = range * 0.08;
			}
			
			// The padding used below is one temperature label step, or 0 when there is no
			// temperature data. Example: minY 36.1, maxY 36.9 and step 0.08 give a shown window of
			// 36.02 to 36.98 and an axis range of 35.94 to 37.06.
			multiplier=maxdisplay;
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");

			Calendar calendar = Calendar.getInstance();
			String currentDate = df2.format(calendar.getTime());
			calendar.add(Calendar.DATE, -30);
			String fitureDate = df2.format(calendar.getTime());
			 minPanY=minY-multiplier;
			 maxPanY=maxY+multiplier;
			 maxRangeY = maxPanY+multiplier;
			minRangeY = minPanY-multiplier;
			multiRenderer.setYAxisMax(maxRangeY);
			multiRenderer.setYAxisMin(minRangeY);
		
			// Each period start is its own two-point series. It runs from one step below the axis
			// minimum at midnight to one step above the pan maximum one second later, which draws
			// an almost vertical line. Separate series keep the lines from being joined to each
			// other.
			for (MenstrualPeriod mPeriod : menstrualData) {
				dateString = mPeriod.getStartDate();
				String[] dateStrArray = dateString.split("-");

				GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(
						dateStrArray[0]).intValue(), Integer.valueOf(
						dateStrArray[1]).intValue() - 1, Integer.valueOf(
						dateStrArray[2]).intValue());
				// Add time series to datasets
				menstrualdata_series = new TimeSeries(
						getString(R.string.menstrualperiod));
				Date date1 = gc.getTime();
				Double mensesStartDate=minRangeY-multiplier;
				menstrualdata_series.add(date1, mensesStartDate);

				gc.add(Calendar.SECOND, 1);

				date = gc.getTime();
				double mensesEndDate=maxPanY+multiplier;			
				menstrualdata_series.add(date, mensesEndDate);
				dataset.addSeries(menstrualdata_series);
				layerTypes.add("Line");
			}

			// Set bbt data series renderer
			if (bbtData.size() != 0) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(Color.rgb(234, 107, 72));
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				r.setLineWidth(2);
				multiRenderer.addSeriesRenderer(r);
			}
			if (weightData.size() != 0) {

				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(Color.rgb(0, 102, 51));
				r.setPointStyle(PointStyle.CIRCLE);
				r.setFillPoints(true);
				r.setLineWidth(2);
				multiRenderer.addSeriesRenderer(r);
				// The weight scale gets green labels on a right-hand axis, matching its line
				// colour.
				multiRenderer.setYLabelsColor(1, Color.rgb(0, 102, 51));
				multiRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
				multiRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
			}
		
			// Only the first period line gets a legend entry, so the legend shows one period item
			// however many periods exist.
			boolean first_period = true;
			
			for (MenstrualPeriod mPeriod : menstrualData) {
				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(239, 159, 28));
				xyseries.setLineWidth(2);
				if (first_period) {
					first_period = false;
				} else {
					xyseries.setShowLegendItem(false);
				}
				multiRenderer.addSeriesRenderer(xyseries);
			}
			
			

		
		} catch (android.database.SQLException e) {

			Log.e(TAG, "getTheme db function failed");
		}
	
		multiRenderer.setZoomButtonsVisible(false);
		// A count of 0 turns off automatic labels, so only the custom text labels added here are
		// shown and used for grid lines.
		multiRenderer.setXLabels(0);
		multiRenderer.setYLabels(0);		
		multiRenderer.setShowCustomTextGrid(true);
		multiRenderer.setPointSize((float) 2);
		// Pan and zoom work along the time axis only; the Y window stays fixed.
		multiRenderer.setPanEnabled(true, false);
		multiRenderer.setZoomEnabled(true, false);
		multiRenderer.setMarginsColor(Color.rgb(255, 255, 255));
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.rgb(255, 255, 255));
		multiRenderer.setAxesColor(Color.rgb(95, 158, 160));
		multiRenderer.setXLabelsColor(Color.rgb(95, 158, 160));
		multiRenderer.setGridColor(Color.rgb(245, 203, 240));
		multiRenderer.setLabelsColor(Color.rgb(95, 158, 160));
		// When temperature data exist the scale was set to 0.01, so the cast gives scale index 0.
		multiRenderer.setYLabelsColor((int)(multiRenderer.getScale()), Color.rgb(95, 158, 160));
		multiRenderer.setShowLegend(true);
		multiRenderer.setFitLegend(true);
		// The density scale: 120 dpi gives 0.75, 240 dpi gives 1.5.
		float densityScale = metrics.densityDpi/160f;
		//set margin according to density for temperature chart
		multiRenderer.setMargins(new int[] {(int)(20*densityScale),(int)(50*densityScale),(int)(30*densityScale),(int)(50*densityScale)});
		multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		multiRenderer.setAxisTitleTextSize(character_size);
		multiRenderer.setLabelsTextSize((float) character_size);
		multiRenderer.setChartTitleTextSize((float) character_size);
		multiRenderer.setPointSize((float) (character_size / 4));
		multiRenderer.setLegendTextSize(character_size);
		multiRenderer.setLabelFormat(nFormat);
		Date date1 = new Date();
		
		String dateStr;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		dateStr = df.format(calendar.getTime());
		
		calendar.add(Calendar.DATE, -30);
		
		df.format(calendar.getTime());
		String[] dateStrArray1 = dateStr.split("-");

		GregorianCalendar gc1 = new GregorianCalendar(Integer.valueOf(
				dateStrArray1[0]).intValue(), Integer.valueOf(dateStrArray1[1])
				.intValue() - 1, Integer.valueOf(dateStrArray1[2]).intValue());
		GregorianCalendar gc2 = new GregorianCalendar(Integer.valueOf(
				dateStrArray1[0]).intValue(), Integer.valueOf(dateStrArray1[1])
				.intValue() - 1, Integer.valueOf(dateStrArray1[2]).intValue());

		GregorianCalendar gc3 = new GregorianCalendar(Integer.valueOf(
				dateStrArray1[0]).intValue(), Integer.valueOf(dateStrArray1[1])
				.intValue() - 1, Integer.valueOf(dateStrArray1[2]).intValue());

		GregorianCalendar gc4 = new GregorianCalendar(Integer.valueOf(
				dateStrArray1[0]).intValue(), Integer.valueOf(dateStrArray1[1])
				.intValue() - 1, Integer.valueOf(dateStrArray1[2]).intValue());

		// Each of the four calendars starts at today's midnight. Today's label is month/day, with
		// the zero-based month raised by 1.
		date1 = gc1.getTime();
		Double xValue = Double.valueOf(date1.getTime());
		String xlabel = date1.getMonth() + 1 + "/" + date1.getDate();
		multiRenderer.addXTextLabel(xValue, xlabel);

		// One blank label for each of the previous 365 days, and below one for each of the next
		// 30. With the custom text grid these give a grid line per day.
		for (int i = 0; i < 365; i++) {
			gc2.add(Calendar.DATE, -1);
			date1 = gc2.getTime();
			xValue = Double.valueOf(date1.getTime());
			xlabel = "";

			multiRenderer.addXTextLabel(xValue, xlabel);
		}

		for (int i = 0; i < 30; i++) {
			gc3.add(Calendar.DATE, 1);
			date1 = gc3.getTime();
			xValue = Double.valueOf(date1.getTime());
			xlabel = "";

			multiRenderer.addXTextLabel(xValue, xlabel);
		}
		
			// 72 steps of 5 days label about 360 days back; the next loop labels 30 days ahead.
			// This gives a month/day label every fifth day.
			for (int i = 0; i < 72; i++) {
				gc1.add(Calendar.DATE, -5);
				date1 = gc1.getTime();
				xValue = Double.valueOf(date1.getTime());
				xlabel = date1.getMonth() + 1 + "/" + date1.getDate();
				multiRenderer.addXTextLabel(xValue, xlabel);
			}
		

			for (int i = 0; i < 6; i++) {
				gc4.add(Calendar.DATE, 5);
				date1 = gc4.getTime();
				xValue = Double.valueOf(date1.getTime());
				xlabel = date1.getMonth() + 1 + "/" + date1.getDate();
				multiRenderer.addXTextLabel(xValue, xlabel);		
		}
				
			


		// The first view spans from 29 days ago to 2 days ahead, counted from the current time
		// rather than midnight.
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.add(Calendar.DATE, -29);
		cal2.add(Calendar.DATE, 2);
		// 8.13E08 ms is about 9.4 days, the narrowest time span the user can zoom in to.
		multiRenderer.setZoomInLimitX(8.13E08);
		//set time range
		multiRenderer.setRange(new double[] {
				Double.valueOf(cal1.getTimeInMillis()).doubleValue(),
				Double.valueOf(cal2.getTimeInMillis()).doubleValue(),minPanY,maxPanY});
		// Scale 1 uses the padded weight bounds as its Y window.
		multiRenderer.setRange(new double[] {
				Double.valueOf(cal1.getTimeInMillis()).doubleValue(),
				Double.valueOf(cal2.getTimeInMillis()).doubleValue(),weight_minY,weight_maxY},1);

		multiRenderer.setZoomLimits(new double[] {multiRenderer.getXAxisMin(),multiRenderer.getXAxisMax(),minY,maxY});
		// Pan limits reach 365 days back and 30 days ahead of now. minRangeY drops one more step
		// so the lower end of each period line stays inside them.
		cal2.add(Calendar.DATE, 28);
		cal1.add(Calendar.DATE, -336);
		minRangeY -= multiplier;
		//set pan limit
		multiRenderer.setPanLimits(new double[] {
				Double.valueOf(cal1.getTimeInMillis()).doubleValue(),
				Double.valueOf(cal2.getTimeInMillis()).doubleValue(),minRangeY,maxRangeY });
		multiRenderer.setXRoundedLabels(false);
		// One "Line" layer type per dataset series, in the same order as the series were added.
		String[] layeredTypes = new String[layerTypes.size()];
		layerTypes.toArray(layeredTypes);
		layout = (LinearLayout) findViewById(R.id.chart_container);
		// On a later resume the old chart view is removed first, so only one chart sits in the
		// container.
		if (mChart != null)
			layout.removeView(mChart);
		mChart = ChartFactory.getCombinedXYChartView(getBaseContext(), dataset,
				multiRenderer, layeredTypes);
		multiRenderer.setClickEnabled(true);
		// A tap counts as hitting a point within 20 pixels of it.
		multiRenderer.setSelectableBuffer(20);
		
		mChart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd");

				// Get the selected point
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {
					// The library index is 0-based, so adding 1 matches the stored positions. A
					// period line matches neither position, so tapping one shows nothing.
					int seriesIndex = seriesSelection.getSeriesIndex() + 1;
					long dateInLong = (long) seriesSelection.getXValue();
					String date = formatter.format(new Date(dateInLong));
					Double value = seriesSelection.getValue();

					java.text.NumberFormat nFormat = java.text.NumberFormat
							.getInstance();
					nFormat.setMinimumFractionDigits(2);
					nFormat.setMaximumFractionDigits(2);
					nFormat.setGroupingUsed(false);

					// Get decimal format
					String data = nFormat.format(value);
					
					// The toast shows the date, the value with two decimals and the unit chosen by
					// the unit setting.
					if(seriesIndex==series_index_bbt){
						if (bbt_unit == 0) {	
						Toast.makeText(getBaseContext(),
								date + "  " + data +getString(R.string.celsius), Toast.LENGTH_SHORT)
								.show();
					}
					else{
						Toast.makeText(getBaseContext(),
								date + "  " + data +getString(R.string.fahrenheit), Toast.LENGTH_SHORT)
								.show();
					}
					}
					if(seriesIndex==series_index_weight){
						if (weight_unit == 0) {	
							Toast.makeText(getBaseContext(),
								date + "  " + data +getString(R.string.kgweight), Toast.LENGTH_SHORT)
								.show();
						}
						else{
							Toast.makeText(getBaseContext(),
									date + "  " + data +getString(R.string.lbsweight), Toast.LENGTH_SHORT)
									.show();
						}
					}
					
					
					

				}
			}
		});

		
	
		
		
		mChart.addPanListener(new PanListener() {

			public void panApplied() {
				
				// zoom is the visible time span measured in units of 8.13E07 ms, about 0.94 day.
				// 2.678835E09 ms is about 31 days, and zoom1 is how much narrower than that the
				// view is.
				double zoom =((multiRenderer.getXAxisMax()-multiRenderer.getXAxisMin())/8.13E07);
				double zoom1 = 2.678835E09 - (8.13E07 * zoom);							
				 // At about 30 days or more the zoom limits are pinned to the current window, so
				 // the view cannot zoom out further.
				 if (zoom >= 32) {
					 
					  multiRenderer.setZoomLimits(new double[] {multiRenderer.getXAxisMin(),multiRenderer.getXAxisMax(),0,0});
				}
				 
				 // Between about 9.4 and 30 days the limits widen by half of zoom1 on each side.
				 // Example: a 20-day view gets limits about 31 days wide. Spans under 10 units
				 // leave the limits unchanged.
				 if(zoom >= 10&&zoom < 32){
					 
					 multiRenderer.setZoomLimits(new double[] {multiRenderer.getXAxisMin()-(zoom1/2),multiRenderer.getXAxisMax()+(zoom1/2),0,0});
				 }
							

			}
		});
		layout.addView(mChart);

	}

	/**
	 * Goes through the exact binary value of the double before rounding. Example: round(36.125, 2,
	 * ROUND_HALF_UP) gives 36.13 because 36.125 is exact in binary.
	 */
	public static double round(double value, int places, int mode) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, mode);
        return bd.doubleValue();
    }
	public void DisplayWeightChart(View view) {
		finish();

		Intent intent = new Intent(getApplicationContext(),
				BbtWeightChart.class);
		startActivity(intent);

	}

	public void DisplayTempChart(View view) {
		Intent intent = new Intent(getApplicationContext(), BbtChart.class);
		startActivity(intent);
		finish();
	}


	/**
	 * Removes cycle data through the database handler; a failure is logged and the screen stays as
	 * it is.
	 */
	public void DeleteTestData(View view) {
		try {

			db.deleteCycleData();

		}

		catch (android.database.SQLException e) {

			Log.e(TAG, "deleteCycleData db function failed");
		}

	}

	/**
	 * Type 1 converts Celsius to Fahrenheit (37.0 gives 98.6); any other type returns the value
	 * unchanged.
	 */
	private double celsiusToFahrenheit(double temperature,int type )
	{	double newValue = temperature;
		if ( type == 1)
			newValue = temperature * 9.0000/5.0000 + 32.0000;
		return newValue;	
	}
	
	/**
	 * Type 1 converts kilograms to pounds with factor 2.2046 (60 gives 132.276); any other type
	 * returns the value unchanged.
	 */
	private double kgsTolbs(double kgs,int type )
	{	double newValue = kgs;
		if(type==1)
			newValue=kgs * 2.2046;
		return newValue;	
	}
	

}
