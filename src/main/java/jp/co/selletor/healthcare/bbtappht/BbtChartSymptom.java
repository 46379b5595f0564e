/*
 * Shows an activity with a combined chart of basal body temperature by date, menstrual period
 * starts drawn as vertical lines, and each selected symptom as a row of markers below the
 * temperature range. onCreate applies the stored colour theme and reads the temperature unit. If
 * there are no temperature records, it posts a dialog that closes the screen. onResume calls
 * openChart whenever records exist, and openChart rebuilds the chart from the database each time.
 * Series are added in a fixed order: temperature first, then menstrual lines, then symptoms. The
 * tap handler relies on that order to show a toast only for temperature points.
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
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shows the BBT chart together with menstrual periods and the selected
 * symptoms.
 * 
 * */
public class BbtChartSymptom extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "BbtChartSymptom";

	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset;
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private EditText mY;

	/**
	 * Temperature series in the display unit; openChart replaces it on every call.
	 */
	private TimeSeries bbtdata_series;
	private XYSeriesRenderer seriesRenderer;

	private Handler mHandlerNew;

	private String[] mdataseries;
	/**
	 * One series per selected symptom slot; the slot index picks the row level, marker shape and
	 * colour in openChart.
	 */
	private TimeSeries[] symptom_series = new TimeSeries[3];
	private static String TAG_UNAME = "uname";

	/**
	 * Created at field initialisation with this activity as its context, and shared by every
	 * database read and delete here.
	 */
	private DatabaseHandler db = new DatabaseHandler(this);

	/**
	 * Text size for labels, legend and titles, chosen from screen density in openChart.
	 */
	private float character_size = 0;
	/**
	 * Number of divisions the temperature span is split into to get the Y label step.
	 */
	private int div_scale = 1;

	boolean[] checkedItems = { false, true, false, true };

	private TimeSeries menstrualdata_series;
	private XYSeriesRenderer xyseries;
	/**
	 * Count of series added before the menstrual lines, so 1 when temperature data exists; taps on
	 * series with a lower index show a toast.
	 */
	private int series_index = 0;

	/**
	 * Chart view currently in the layout, kept so that a rebuild can remove it before adding the
	 * new one.
	 */
	private GraphicalView mChart;

	/**
	 * Stays 0, the pink theme, if reading the theme fails.
	 */
	int themeId_db = 0;
	ThemeData td = new ThemeData();

	XYMultipleSeriesDataset dataset;
	private LinearLayout layout;

	/**
	 * 0 shows Celsius, 1 shows Fahrenheit; stays 0 if the read fails.
	 */
	int bbt_unit = 0;
	private static final int SWIPE_MIN_DISTANCE = 2;
	private static final int SWIPE_MAX_OFF_PATH = 5;
	private static final int SWIPE_THRESHOLD_VELOCITY = 2;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Closes the screen when Utils.isThreeWeeksLogout reports true for this context.
		if (Utils.isThreeWeeksLogout(this)) {
			this.finish();
		}
		
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bbt_plot_symptom);

		try {
			themeId_db = db.getTheme();
		} catch (SQLException e) {
			Log.e(TAG, "getTheme db function failed");
		}

		Button btnhome = (Button) findViewById(R.id.back_screen);
		Button btnselsymptom = (Button) findViewById(R.id.selectsymptom);
		Button btnTempchart = (Button) findViewById(R.id.tempchart);
		RelativeLayout bbtplotSymptomHeader = (RelativeLayout) findViewById(R.id.bbt_plot_symptom_header);
		RelativeLayout bbtplotSymptomListHeader = (RelativeLayout) findViewById(R.id.bbt_plot_symptom_list_header);

		// 0: pink theme, 1: blue theme, otherwise yellow theme
		if (themeId_db == 0) {
			btnhome.setBackgroundResource(R.drawable.custom_button_title);
			btnselsymptom.setBackgroundResource(R.drawable.custom_button_title);
			btnTempchart.setBackgroundResource(R.drawable.custom_button_title);
			bbtplotSymptomHeader
					.setBackgroundResource(R.drawable.title_gradiant);
			bbtplotSymptomListHeader.setBackgroundColor(Color
					.parseColor(td.getPinkColor()));
		} else if (themeId_db == 1) {
			btnhome.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnselsymptom.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnTempchart.setBackgroundResource(R.drawable.custom_button_title_blue);
			bbtplotSymptomHeader .setBackgroundResource(R.drawable.title_gradiant_blue);
			bbtplotSymptomListHeader .setBackgroundColor(Color.parseColor(td.getBlueColor()));
		} else {
			btnhome.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnselsymptom.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnTempchart.setBackgroundResource(R.drawable.custom_button_title_yellow);
			bbtplotSymptomHeader .setBackgroundResource(R.drawable.title_gradiant_yellow);
			bbtplotSymptomListHeader .setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		// symptom names, indexed by symptom id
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
				getString(R.string.symptomsupplement),
				getString(R.string.symptomcustom1),
				getString(R.string.symptomcustom2),
				getString(R.string.symptomcustom3) };

		// Handler bound to the main thread; posting through it shows the empty-data dialog after
		// onCreate has returned.
		mHandlerNew = new Handler();
		
		try {
			bbt_unit = db.getBbtUnitType(0);
		} catch (SQLException e) {
			Log.e(TAG, "getBbtUnitType db function failed");
		}

		mY = (EditText) findViewById(R.id.yValue);

		try {
			// With no temperature records the chart is never built: onResume skips openChart, and
			// the dialog's OK button closes the activity.
			if (db.getBbtData().size() == 0) {
				mHandlerNew.post(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BbtChartSymptom.this);

						builder.setTitle(getString(R.string.bbtplot));
						builder.setMessage(getString(R.string.data_is_empty));
						builder.setNeutralButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										BbtChartSymptom.this.finish();
										dialog.cancel();
									}
								});
						builder.show();
					}
				});
			}
		} catch (SQLException e) {
			Log.e(TAG, "getBbtData db function failed");
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * The chart is rebuilt on every resume, so data recorded elsewhere and changes to the symptom
	 * selection appear when the user returns.
	 */
	protected void onResume() {
		super.onResume();
		try {
			if (db.getBbtData().size() != 0) {
				openChart();
			}
		} catch (SQLException e) {
			Log.e("Symptom Chart onResume", "SQLite Database Failed");
		}
		
		if (Utils.isThreeWeeksLogout(this)) {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens BbtChart and finishes this activity instead of returning to the previous
		// screen, then the event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent temp = new Intent(getApplicationContext(), BbtChart.class);
			startActivity(temp);

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens HomePage and finishes this activity so it is not left underneath.
	 */
	public void BackToHome(View v) {
		Intent temp = new Intent(getApplicationContext(), HomePage.class);
		startActivity(temp);
		finish();
	}

	public void SelectSymptom(View v) {
		Intent temp = new Intent(getApplicationContext(), SelectSymptom.class);
		startActivity(temp);
		finish();
	}

	/**
	 * Builds the dataset and renderer, then replaces the chart view in the chart container. The
	 * temperature series and renderer come first, then one series and renderer per menstrual
	 * period, then one per selected symptom. Each series' chart type is appended to mseries in the
	 * same order, because the combined chart pairs types and renderers with series by index.
	 */
	private void openChart() {
		// Renderer created for two Y scales; only scale 0 is coloured below.
		XYMultipleSeriesRenderer mMultRenderer = new XYMultipleSeriesRenderer(
				2);
		List<String> mseries = new ArrayList<String>();
		String bbtLabel = getString(R.string.bbtdata);

		bbtdata_series = new TimeSeries(bbtLabel);
		// Celsius copy of the temperatures, used only to find the Y range so the range is taken
		// before unit conversion.
		TimeSeries tmpbbtdata_series = new TimeSeries("");

		series_index = 0;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		// Two fixed decimals without grouping, so 36.5 formats as 36.50 with the locale's
		// separator; used as the chart label format.
		NumberFormat formatter = NumberFormat.getNumberInstance(); 
		formatter.setMaximumFractionDigits(2);
		formatter.setMinimumFractionDigits(2);
		formatter.setGroupingUsed(false);		

		// densityDpi / 160f gives the display density factor. 120 dpi gives 0.75, 240 dpi gives
		// 1.5, 320 gives 2 and 480 gives 3.
		final float scale = getResources().getDisplayMetrics().densityDpi / 160f;

		// Margins scale with density: at 240 dpi the factor is 1.5, giving 30, 75, 45 and 30
		// pixels.
		mMultRenderer.setMargins(new int[] { (int) (20f * scale),
				(int) (50f * scale), (int) (30f * scale), (int) (20f * scale) });

		final float ylabels_padding = 5f;
		mMultRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mMultRenderer.setYLabelsPadding(ylabels_padding * scale);

		// At 320 dpi the text size is 320 / 160 * 15 = 30 with 10 divisions; 160 dpi gives 14 and
		// 8; 120 dpi gives 10 and 3.
		int smallScreen = getResources().getDisplayMetrics().densityDpi;
		if (smallScreen >= 240) {
			// HIGH
			character_size = smallScreen / 160f * 15;
			div_scale = 10;

		} else if (smallScreen >= 160) {
			// MEDIUM
			character_size = 14;
			div_scale = 8;

		} else {
			// LOW
			character_size = 10;
			div_scale = 3;
		}

		try {
			List<BbtData> cycleData = db.getBbtData();
			double temp = 0;
			
			for (BbtData cd : cycleData) {
				// Dates are stored as yyyy-MM-dd; the month is reduced by one because
				// GregorianCalendar months start at 0, so 03 becomes March.
				String[] datestr = cd.getDate().split("-");
				int year = Integer.valueOf(datestr[0]);
				int month = Integer.valueOf(datestr[1]) - 1;
				int day = Integer.valueOf(datestr[2]);

				Date date3 = new GregorianCalendar(year, month, day).getTime();
				
				// the raw Celsius values are kept for the axis range
				temp = cd.getTemperature();
				tmpbbtdata_series.add(date3, temp);
								
				temp = (double)(celsiusToFahrenheit(temp, bbt_unit));
				bbtdata_series.add(date3, temp);
			}
			dataset = new XYMultipleSeriesDataset();

			// The temperature series and its renderer are added only when records exist, keeping
			// the two lists in step.
			if (cycleData.size() != 0) {
				dataset.addSeries(bbtdata_series);
				mseries.add("Line");
			}

			if (cycleData.size() != 0) {
				seriesRenderer = new XYSeriesRenderer();
				seriesRenderer.setColor(Color.rgb(234, 107, 72)); // orange
				seriesRenderer.setPointStyle(PointStyle.CIRCLE);
				seriesRenderer.setFillPoints(true);
				seriesRenderer.setLineWidth(2);

				mMultRenderer.addSeriesRenderer(this.seriesRenderer);
			}
						
		} catch (SQLException e) {
			Log.e(TAG, "getBbtData db function failed");
		}
		// Taken after the temperature series and before any menstrual series, so it marks where
		// the temperature series end.
		series_index = dataset.getSeriesCount();

		// The range is padded by 0.1 degree Celsius on each side before conversion; for example, a
		// minimum of 36.2 becomes 36.1, or 96.98 in Fahrenheit.
		double minCel = tmpbbtdata_series.getMinY()-0.1;
		double maxCel = tmpbbtdata_series.getMaxY()+0.1;

		double minVal = celsiusToFahrenheit( minCel, bbt_unit);
		double maxVal = celsiusToFahrenheit( maxCel, bbt_unit);
				
		double preBaseY = minVal;
		double postBaseY  = maxVal ;

		double valueFormatFone = 0;
		double dg = 0;
		mMultRenderer.setScale(0.01f);
		NumberFormat df = NumberFormat.getInstance();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		df.setGroupingUsed(false);
		
		// Lowest label, rounded to two places.
		dg = round(preBaseY, 2, BigDecimal.ROUND_HALF_UP);
		valueFormatFone =  dg;
		// step between the Y axis labels
		if ((maxVal-valueFormatFone) > 1.0){
			dg = round((maxVal-valueFormatFone)/(double)div_scale, 1, BigDecimal.ROUND_HALF_UP);
		}else{
			dg = round((maxVal-valueFormatFone)/(double)div_scale, 2, BigDecimal.ROUND_HALF_UP);
		}

		// Adds labels from the lowest value upward by the step while not above the maximum, for
		// example 36.10, 36.19, 36.28 and so on.
		for (double ii = valueFormatFone; ii <= postBaseY; ii += dg) {
			mMultRenderer.addYTextLabel(ii, df.format(ii));
		}

        // 3 levels for various symptoms
        double temp = dg;
        // Symptom rows sit one, two and three steps below the lowest label; with 36.10 and a step
        // of 0.09 they are 36.01, 35.92 and 35.83.
        double symptom0 = preBaseY - temp * 1;
        double symptom1 = preBaseY - temp * 2;
        double symptom2 = preBaseY - temp * 3;
        
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
	 
		String currendDate = sdformat.format(c.getTime());
		c.add(Calendar.DATE, -30);
		String startDate = sdformat.format(c.getTime());
		
		// initially visible Y range
		double rangeMin = symptom2 - temp;
		double rangeMax = postBaseY + temp;
		// full Y axis extent
		double max = rangeMax + temp;
		double min = rangeMin - temp;
		mMultRenderer.setYAxisMax(max);
		mMultRenderer.setYAxisMin(min);
	    	
		// Menstrual data
		try {
			// Each period gets its own two-point series, from one step below the axis minimum to
			// the axis maximum and one second apart, so it draws as a vertical line.
			List<MenstrualPeriod> MenstrualPeriods = db.getMenstrualPeriod();

			for (MenstrualPeriod cp : MenstrualPeriods) {

	    		String[] datestr=cp.getStartDate().split("-");

				int year = Integer.valueOf(datestr[0]);
				int month = Integer.valueOf(datestr[1]) - 1;
				int day = Integer.valueOf(datestr[2]);

				GregorianCalendar menstCal = new GregorianCalendar(year, month, day);
				
				String menstrualLabel = getString(R.string.menstrualperiod);

				menstrualdata_series = new TimeSeries(menstrualLabel);

				// vertical line over the whole Y axis at the period start
				Date menstDate = menstCal.getTime();
				double v = min - temp;
				menstrualdata_series.add(menstDate, v);
				
				menstCal.add(Calendar.SECOND, 1);
				menstDate = menstCal.getTime();
				v = max;
				menstrualdata_series.add(menstDate, v);

				dataset.addSeries(menstrualdata_series);
				mseries.add("Line");

			}

			int correct_flag = 0;

			// Renderers are added in a second pass over the same list, one per period, so they
			// line up with the series added above.
			for (MenstrualPeriod cp : MenstrualPeriods) {
				xyseries = new XYSeriesRenderer();
				xyseries.setColor(Color.rgb(239, 159, 28));
				xyseries.setLineWidth(2);
				// only the first menstrual series shows a legend entry
				if (correct_flag != 0) {
					xyseries.setShowLegendItem(false);
				}
				mMultRenderer.addSeriesRenderer(xyseries);
				correct_flag++;
			}

		} catch (SQLException e) {
			Log.e(TAG, "getMenstrualPeriod db function failed");
		}

		mMultRenderer.setZoomButtonsVisible(false);

		// only custom text labels are shown
		mMultRenderer.setXLabels(0);
		mMultRenderer.setYLabels(0);
		mMultRenderer.setShowCustomTextGrid(true);

		mMultRenderer.setPointSize((float) 2);
		// Panning is horizontal only, and zoom is off on both axes.
		mMultRenderer.setPanEnabled(true, false);
		mMultRenderer.setZoomEnabled(false, false);

		mMultRenderer.setMarginsColor(Color.rgb(255, 255, 255));
		mMultRenderer.setApplyBackgroundColor(true);
		mMultRenderer.setBackgroundColor(Color.rgb(255, 255, 255));

		mMultRenderer.setAxesColor(Color.rgb(95, 158, 160));
		mMultRenderer.setXLabelsColor(Color.rgb(95, 158, 160));
		mMultRenderer.setGridColor(Color.rgb(245, 203, 240));
		mMultRenderer.setLabelsColor(Color.rgb(95, 158, 160));
		// getScale returns the 0.01 set earlier, and the int cast makes it 0, so this colours the
		// labels of scale 0.
		mMultRenderer.setYLabelsColor((int) mMultRenderer.getScale(),
				Color.rgb(95, 158, 160));

		mMultRenderer.setShowLegend(true);
		mMultRenderer.setFitLegend(true);

		mMultRenderer.setAxisTitleTextSize(character_size);
		mMultRenderer.setLabelsTextSize(character_size);
		mMultRenderer.setChartTitleTextSize((float) character_size);
		mMultRenderer.setPointSize((float) character_size / 4);

		mMultRenderer.setLegendTextSize((float) character_size);
		mMultRenderer.setLabelFormat(formatter);
		
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar sdate = Calendar.getInstance();

		String currendDate2 = sdf2.format(sdate.getTime());
		sdate.add(Calendar.DATE, -30);
		String startDate2 = sdf2.format(sdate.getTime());

		
        // Today's date is parsed into four calendars at midnight, each used as a separate cursor
        // for stepping dates.
        String[] st_date = currendDate2.split("-");

        int year1 = Integer.valueOf(st_date[0]);
        int month1 = Integer.valueOf(st_date[1])-1;
        int day1 = Integer.valueOf(st_date[2]);
        GregorianCalendar cregor = new GregorianCalendar(year1, month1, day1);

        year1 = Integer.valueOf(st_date[0]);
        month1 = Integer.valueOf(st_date[1])-1;
        day1 = Integer.valueOf(st_date[2]);
        GregorianCalendar sregor = new GregorianCalendar(year1, month1, day1);

        year1 = Integer.valueOf(st_date[0]);
        month1 = Integer.valueOf(st_date[1])-1;
        day1 = Integer.valueOf(st_date[2]);
        GregorianCalendar egregor = new GregorianCalendar(year1, month1, day1);

        year1 = Integer.valueOf(st_date[0]);
        month1 = Integer.valueOf(st_date[1]);
        day1 = Integer.valueOf(st_date[2]);
        GregorianCalendar lgregor = new GregorianCalendar(year1, month1-1, day1);
        
        // today's label, blank ticks every day and dated labels every 5 days
    	Date sdt = cregor.getTime();
    	double toffset = sdt.getTime();
		mMultRenderer.addXTextLabel( toffset,
				String.valueOf(sdt.getMonth()+1) + "/"
				+ String.valueOf(sdt.getDate()));
        // Blank ticks for each of the 365 days back from today.
        for (int i=0;i<365;i++) {
        	egregor.add(Calendar.DATE, -1);
        	sdt = egregor.getTime();
        	toffset = sdt.getTime();
    		mMultRenderer.addXTextLabel( toffset, "");
        }
        // Blank ticks for the next 30 days.
        for (int i=0;i<30;i++) {
        	lgregor.add(Calendar.DATE, 1);
        	sdt = lgregor.getTime();
        	toffset = sdt.getTime();
    		mMultRenderer.addXTextLabel( toffset, "");
        }
        // 72 steps of 5 days label 360 days back as month/day, for example 3/15; they land on the
        // same x values as the blank ticks added earlier.
        for (int i=0;i<72;i++) {
        	cregor.add(Calendar.DATE, -5);
        	sdt = cregor.getTime();
        	toffset = sdt.getTime();
    		mMultRenderer.addXTextLabel( toffset,
    				String.valueOf(sdt.getMonth()+1)+ "/"
    				+ String.valueOf(sdt.getDate()));
        }
        // 6 steps of 5 days label the next 30 days.
        for (int i=0;i<6;i++) {
        	sregor.add(Calendar.DATE, 5);
        	sdt = sregor.getTime();
        	toffset = sdt.getTime();
    		mMultRenderer.addXTextLabel( toffset,
    				String.valueOf(sdt.getMonth()+1)+ "/"
    				+ String.valueOf(sdt.getDate()));
        }
		
		try {

			// i numbers the symptoms from 1 for the labels, and j is the zero-based slot that
			// selects level and style.
			int i=0;
			int j=0;
			
			List<SelectSymptomData> Symptoms = db.getSymptomsSelect();
			
			for (SelectSymptomData cb : Symptoms) {
				
				i++;
				// The name is looked up by symptom id in mdataseries and suffixed with its 1-based
				// number, for example "(sym2)".
				String symptomLabel = " " + mdataseries[cb.getSymptom()] + "(sym"
						+ String.valueOf(i) + ")";

				symptom_series[j] = new TimeSeries(symptomLabel);
				
				List<SymptomsData> contacts1 = db.getSymptomsData(cb.getSymptom());

				// dg is reused here to hold the Y level of this slot's row.
				switch (j) {
				case 0:
					dg = symptom0;
					break;
				case 1:
					dg = symptom1;
					break;
				case 2:
					dg = symptom2;
					break;
				default:
					break;
				}

				for (SymptomsData cb1 : contacts1) {
					
					String[] datestr = cb1.getDate().split("-");					
					int year = Integer.valueOf(datestr[0]);
					int month = Integer.valueOf(datestr[1]);
					int day = Integer.valueOf(datestr[2]);
							
					Date date3 = new GregorianCalendar(year, month - 1, day)
							.getTime();

					// Every recorded date of this symptom is plotted on the slot's row.
					symptom_series[j].add(date3, dg);

				}
				
				dataset.addSeries(symptom_series[j]);
				mseries.add("Scatter");

				// Labels the row on the Y axis with the selected-symptom text plus its number, for
				// example the second row ends in 2.
				mMultRenderer.addYTextLabel(dg, getString(R.string.selectedsymptom) + String.valueOf(i));
				mMultRenderer.setYLabelsVerticalPadding(-6f);
				
				seriesRenderer = new XYSeriesRenderer();
				xyseries = seriesRenderer;
				
				switch (j) {
				case 0:					
					xyseries.setPointStyle(PointStyle.TRIANGLE);
					xyseries.setColor(Color.rgb(135, 206, 250));
					break;
				case 1:
					xyseries.setPointStyle(PointStyle.DIAMOND);
					xyseries.setColor(Color.rgb(143, 188, 143));
					break;
				case 2:
					xyseries.setPointStyle(PointStyle.SQUARE);
					xyseries.setColor(Color.rgb(234, 107, 72));
					break;
				default:
					break;
				}
				xyseries.setFillPoints(true);

				mMultRenderer.addSeriesRenderer(xyseries);
				j++;

			}

		} catch (SQLException e) {
			Log.e(TAG, "getSymptomsSelect db function failed");
		}

		
		// The initial view runs from 29 days ago to 2 days ahead of the current time, with Y from
		// rangeMin to rangeMax.
		Calendar c1 = Calendar.getInstance();
		Calendar c3 = Calendar.getInstance();

		c1.add(Calendar.DATE, -29);
		c3.add(Calendar.DATE, 2);

		mMultRenderer.setZoomInLimitX(8.13E08);
		mMultRenderer.setRange(new double[] { c1.getTimeInMillis(),
				+c3.getTimeInMillis(), rangeMin, rangeMax });
		mMultRenderer.setZoomLimits(new double[] { mMultRenderer.getXAxisMin(),
				mMultRenderer.getXAxisMax() + 3.252E08,
				preBaseY, postBaseY });

		// panning is allowed over roughly the past year
		c3.add(Calendar.DATE, 28);
		// After these shifts c3 is 30 days ahead and c1 365 days back; Y panning reaches down to
		// the bottom of the menstrual lines.
		c1.add(Calendar.DATE, -336);
		mMultRenderer.setPanLimits(new double[] { c1.getTimeInMillis(),
				c3.getTimeInMillis(), min - temp, max });

		mMultRenderer.setXRoundedLabels(false);

		String seriesTitle[] = new String[mseries.size()];
		mseries.toArray(seriesTitle);

		layout = (LinearLayout) findViewById(R.id.chart_container);
		// Removes the previous chart so that repeated resumes do not stack chart views in the
		// container.
		if (mChart != null)
			layout.removeView(mChart);
		mChart = ChartFactory.getCombinedXYChartView(getBaseContext(), dataset,
				mMultRenderer, seriesTitle);

		mMultRenderer.setClickEnabled(true);
		mMultRenderer.setSelectableBuffer(20);

		mChart.setOnClickListener(new View.OnClickListener() {
			// shows date and temperature of a tapped BBT point
			public void onClick(View v) {

				Format formatter = new SimpleDateFormat("yyyy-MM-dd");
				SeriesSelection seriesSelection = mChart
						.getCurrentSeriesAndPoint();
				// The selection is null when the tap is not near any point, and nothing is shown.
				if (seriesSelection != null) {
					int sindex = seriesSelection.getSeriesIndex();

					// The X value is the point's time in milliseconds, formatted back to
					// yyyy-MM-dd.
					long tmpTime = ((long) seriesSelection.getXValue());
					String tmpdate = new String(formatter.format(new Date(
							tmpTime)));

					Double temp = seriesSelection.getValue();
					
					NumberFormat numberFormatter = NumberFormat.getInstance();
					numberFormatter.setMinimumFractionDigits(2);
					numberFormatter.setMaximumFractionDigits(2);
					numberFormatter.setGroupingUsed(false);
					String tmp2 = numberFormatter.format(temp);

					// Only temperature series, those indexed below series_index, produce a toast;
					// the unit suffix follows bbt_unit.
					if (sindex < series_index ) {
						if (bbt_unit == 0 ){
							Toast.makeText(getBaseContext(),
									tmpdate + "  " + tmp2 + getString(R.string.celsius),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getBaseContext(),
									tmpdate + "  " + tmp2 + getString(R.string.fahrenheit),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		layout.addView(mChart);

	}

	public void onClick(View v) {
		LayoutInflater.Filter f = (LayoutInflater.Filter) v.getTag();
	}

	/**
	 * Rounds d to p decimal places with the given BigDecimal rounding mode; for example,
	 * round(96.98, 1, ROUND_HALF_UP) gives 97.0. new BigDecimal(d) uses the exact binary value of
	 * d, so a decimal that appears to sit on a half may round either way.
	 */
	public static double round(double d, int p, int round) {
		BigDecimal b1 = new BigDecimal(d);
		BigDecimal b2 = b1.setScale(p, round);
		return b2.doubleValue();
	}
			

	public void DisplayTempChart(View v) {
		// to BBT Chart interface
		Intent temp = new Intent(getApplicationContext(), BbtChart.class);
		startActivity(temp);
		finish();
	}
	

	/**
	 * Deletes cycle data through the database handler and logs a failure; it does not rebuild the
	 * chart.
	 */
	public void DeleteTestData(View v) {

		try {
			db.deleteCycleData();
		} catch (SQLException e) {
			Log.e(TAG, "deleteCycleData db function failed");
		}

	}

	/**
	 * Returns the value unchanged for any type other than 1; for example, 36.5 with type 1 gives
	 * 36.5 * 9 / 5 + 32 = 97.7.
	 */
	private double celsiusToFahrenheit(double value, int type){
		// type 0 : cel
		// type 1 : fah
    	if (type == 1 ){
    		value = value * 9.0/5.0+32.0;
    	}
		return value;
	}

	
}
