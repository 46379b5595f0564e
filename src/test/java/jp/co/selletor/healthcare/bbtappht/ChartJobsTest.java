/*
 * Robolectric tests that store readings, periods, weights and symptoms through the shared db
 * field, then open each chart screen by clicking a HomePage tile and building every following
 * activity from the intent its parent started. Each chart is checked by reading the
 * GraphicalView's dataset and renderer by reflection: series are flattened to text by series(),
 * axis ranges by yRange(), and taps and drags are sent as touch events at computed pixel
 * positions. A test must seed the database before opening a screen, and chartIn() must run before
 * any view state is read, because it idles the main looper and draws the view once.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The charts, started as the app starts them, on records stored first. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {

    /**
     * Set at the start of every test by seed() or AppFixture.registeredAndLoggedIn(); later
     * assertions and extra rows in a test go through it.
     */
    private DatabaseHandler db;

    @Test
    public void temperatureChartFromHomeTile() {
        // Unit 1 shows temperatures in °F, so 36.3 °C is seeded and 36.3 × 1.8 + 32 = 97.34 is
        // expected; weights stay in kg.
        seed(1, 0);
        BbtChart chart = fromHome(5, BbtChart.class);
        GraphicalView view = chartIn(chart, R.id.chart_container);
        assertEquals(Arrays.asList("-12:107.78 -8:107.78", "-40:107.78 -35:107.78", // period bands
                "-39:97.34 -38:97.52", "-38:97.52 -10:97.16", "-10:97.16 -9:97.52 -8:97.88",
                "-8:97.88 -5:98.24", "-5:98.24 -4:98.42", "-4:98.42 0:97.70", "0:97.70",
                "-12:91.22 -12:107.78", "-40:91.22 -40:107.78", // period starts
                "16:91.22 16:107.78", "2:91.22 2:107.78", "30:91.22 30:107.78", // prediction, ovulation
                "-31:98.42 0:98.42", "-31:97.16 0:97.16"), series(view)); // 31-day high, low
        XYMultipleSeriesRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // Series 3 joins day -38 to day -10, the only pair of consecutive readings with days
        // missing between them, and that joining segment is the dashed one.
        assertEquals(BasicStroke.DASHED, renderer.getSeriesRendererAt(3).getStroke());
        // The lowest reading is 97.16 and the highest 98.42; the axis reaches 0.13 past each of
        // them.
        assertEquals("97.03..98.55", yRange(view));

        // Series 4 is "-10:97.16 -9:97.52 -8:97.88", so point 1 is day -9 at 97.52.
        tap(view, 4, 1);
        String tapped = AppFixture.day(-9) + "  97.52°F";
        assertEquals(tapped, ((EditText) chart.findViewById(R.id.yValue)).getText().toString());
        assertEquals(tapped, ShadowToast.getTextOfLatestToast());
        // The x window before any drag, in epoch milliseconds, which the pan assertions below are
        // measured against.
        double[] window = {renderer.getXAxisMin(), renderer.getXAxisMax()};
        drag(view, -100); // the plot is 250 px wide: the window moves 100 / 250 of its span on
        // Dragging left moves the window forward in time, so the minimum grows by 0.4 of the span,
        // within one second (1e3 ms).
        assertEquals(window[0] + (window[1] - window[0]) * 0.4, renderer.getXAxisMin(), 1e3);
        assertEquals(renderer.getXAxisMin(), renderer.getZoomLimits()[0], 0); // the PanListener's
        drag(view, 100000); // stops at the pan limit, a year back
        // 336 × 864e5 ms is 336 days before the original window start; the two hours of tolerance
        // (2 × 36e5 ms) allow for a small clock shift across that span.
        assertEquals(window[0] - 336 * 864e5, renderer.getXAxisMin(), 2 * 36e5);
        chart.findViewById(R.id.todaybutton).performClick();
        assertEquals(AppFixture.day(0) + "  97.70°F",
                ((EditText) chart.findViewById(R.id.yValue)).getText().toString());
        // chartIn() asserts again that the container holds one child, so the redraw after the
        // button click must replace the chart, not add a second one, and it must show the same
        // data.
        assertEquals(series(view), series(chartIn(chart, R.id.chart_container)));
        chart.findViewById(R.id.templist).performClick();
        next(chart, Bbt_Temperature_ListDisplay.class);
    }

    @Test
    public void cycleChartWithChosenCycles() {
        seed(1, 0);
        BbtChart chart = fromHome(5, BbtChart.class);
        chart.findViewById(R.id.cycle).performClick();
        BbtChartCycle cycle = next(chart, BbtChartCycle.class);
        // Until cycles are chosen, only two series are drawn.
        assertEquals(2, series(chartIn(cycle, R.id.chart_container_cycle)).size()); // no cycles yet
        cycle.findViewById(R.id.selectcycle).performClick();
        SelectCycle select = next(cycle, SelectCycle.class);
        ViewGroup boxes = select.findViewById(R.id.chart_container);
        assertEquals(2, boxes.getChildCount());
        // Picking one box and pressing done must be refused with a toast; the second box is added
        // afterwards.
        boxes.getChildAt(0).performClick();
        select.findViewById(R.id.done).performClick();
        assertEquals("Please select at least two cycles.", ShadowToast.getTextOfLatestToast());
        boxes.getChildAt(1).performClick();
        select.findViewById(R.id.done).performClick();
        assertEquals(2, db.getCycleBbtData().size());
        // After the choice, the store holds two cycle rows, and the second has CHid 1.
        assertEquals(1, db.getCycleBbtData().get(1).getCHid());

        cycle = next(select, BbtChartCycle.class);
        // The x values here are below 1e9, so series() keeps them as day-of-cycle numbers: reading
        // day -10 is day 3 of the cycle that began on day -12 (-10 + 12 + 1), and today is day 13.
        GraphicalView view = chartIn(cycle, R.id.chart_container_cycle);
        // by day of cycle: series 1 spans the y range; this cycle (from day -12 to today), last cycle
        assertEquals(Arrays.asList("1:96.98 1:98.60", "3:97.16 4:97.52 5:97.88 8:98.24 9:98.42 13:97.70",
                "2:97.34 3:97.52"), series(view).subList(1, 4));
        tap(view, 2, 1); // the chart shows nothing on a tap; the view reports the point
        // In the sublist, index 2 is this cycle, and its point 1 is day 4 at 97.52.
        assertEquals(2, view.getCurrentSeriesAndPoint().getSeriesIndex());
        assertEquals(97.52, view.getCurrentSeriesAndPoint().getValue(), 1e-9);
    }

    @Test
    public void symptomChartWithChosenSymptoms() {
        // Unit 0 keeps temperatures in °C and weights in kg.
        seed(0, 0);
        BbtChart chart = fromHome(5, BbtChart.class);
        chart.findViewById(R.id.symptom).performClick();
        BbtChartSymptom symptom = next(chart, BbtChartSymptom.class);
        symptom.findViewById(R.id.selectsymptom).performClick();
        SelectSymptom select = next(symptom, SelectSymptom.class);
        ViewGroup boxes = select.findViewById(R.id.chart_container);
        // Boxes 0 and 13 match the symptom codes seeded on days -9 and -4 (code 0) and day -5
        // (code 13); box 4 has none.
        for (int box : new int[] {0, 4, 13, 1}) {
            boxes.getChildAt(box).performClick();
        }
        // Only three symptoms can be checked, so box 1, the fourth click, is left unchecked.
        assertFalse(((CheckBox) boxes.getChildAt(1)).isChecked()); // a fourth does not stick
        boxes.getChildAt(2).performClick();
        assertFalse(((CheckBox) boxes.getChildAt(2)).isChecked()); // nor does the next
        select.findViewById(R.id.done).performClick();
        assertEquals(3, db.getSymptomsSelect().size());

        // Resuming again draws the chart anew in place of the old one.
        symptom = Robolectric.buildActivity(BbtChartSymptom.class, shadowOf(select).getNextStartedActivity())
                .setup().pause().resume().get();
        GraphicalView view = chartIn(symptom, R.id.chart_container);
        // The symptom rows follow the choice order 0, 4, 13, each at its own fixed height below
        // the temperatures; box 4 has no dates, so its series is empty.
        assertEquals(Arrays.asList(
                "-39:36.30 -38:36.40 -10:36.20 -9:36.40 -8:36.60 -5:36.80 -4:36.90 0:36.50",
                "-12:35.44 -12:37.22", "-40:35.44 -40:37.22", // period starts
                "-9:35.99 -4:35.99", "", "-5:35.77"), series(view)); // headache, bleeding, pill rows
        // Point 4 of the temperature series is day -8 at 36.60.
        tap(view, 0, 4);
        assertEquals(AppFixture.day(-8) + "  36.60°C", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void temperatureAndWeightChart() {
        // °F for temperatures and lb for weights: 60.0 kg is shown as 132.28 lb.
        seed(1, 1);
        BbtChart chart = fromHome(5, BbtChart.class);
        chart.findViewById(R.id.weight1).performClick();
        BbtChartTempWeight both = Robolectric.buildActivity(BbtChartTempWeight.class,
                shadowOf(chart).getNextStartedActivity()).setup().pause().resume().get();
        GraphicalView view = chartIn(both, R.id.chart_container);
        assertEquals(Arrays.asList(
                "-39:97.34 -38:97.52 -10:97.16 -9:97.52 -8:97.88 -5:98.24 -4:98.42 0:97.70",
                "-20:132.28 -19:133.38 -15:134.48 0:132.72", // weight in lb, scale 1
                "-12:96.38 -12:99.00", "-40:96.38 -40:99.00"), series(view));
        XYMultipleSeriesRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // Scale 0 encloses the temperatures 97.16..98.42 and scale 1 the weights 132.28..134.48,
        // each with its own margin.
        assertEquals("96.78..98.80 132.06..134.70", String.format(Locale.US, "%.2f..%.2f %.2f..%.2f",
                renderer.getYAxisMin(0), renderer.getYAxisMax(0),
                renderer.getYAxisMin(1), renderer.getYAxisMax(1)));
        // tap() reads the series' scale number, so this weight point is placed on the second y
        // axis.
        tap(view, 1, 2);
        assertEquals(AppFixture.day(-15) + "  134.48Lbs", ShadowToast.getTextOfLatestToast());
        tap(view, 0, 3);
        assertEquals(AppFixture.day(-9) + "  97.52°F", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weightChartFromHomeTile() {
        seed(0, 0);
        BbtWeightChart chart = fromHome(4, BbtWeightChart.class);
        GraphicalView view = chartIn(chart, R.id.chart_container);
        // The last two series run from 0 to 999.10 at the period starts, yet the axis range below
        // fits only the weights.
        assertEquals(Arrays.asList("-20:60.00 -19:60.50", "-19:60.50 -15:61.00", "-15:61.00",
                "-15:61.00 0:60.20", "0:60.20", "-12:0.00 -12:999.10", "-40:0.00 -40:999.10"),
                series(view));
        assertEquals("59.90..61.10", yRange(view));
        // Point 1 of series 0 is day -19 at 60.50 kg.
        tap(view, 0, 1);
        String tapped = AppFixture.day(-19) + "  60.50Kg";
        assertEquals(tapped, ((EditText) chart.findViewById(R.id.yValue)).getText().toString());
        assertEquals(tapped, ShadowToast.getTextOfLatestToast());
        // 30 weights in the last 30 days: the axis closes round the sixth (day -24, 52.6 kg)
        for (int day = -29; day < 0; day++) {
            // These three days already hold seeded weights, so the loop skips them and every day
            // gets a single weight.
            if (day != -20 && day != -19 && day != -15) {
                // day / 10.0 gives 52.1 kg on day -29, rising by 0.1 each day.
                db.addWeightData(new Bbt_Weight(55 + day / 10.0, AppFixture.day(day)));
            }
        }
        // The today button rebuilds the chart from the store, so it now includes the weights added
        // above.
        chart.findViewById(R.id.todaybutton).performClick();
        assertEquals("52.50..52.70", yRange(chartIn(chart, R.id.chart_container)));
        assertEquals(AppFixture.day(0) + "  60.20Kg",
                ((EditText) chart.findViewById(R.id.yValue)).getText().toString());
    }

    @Test
    public void chartsWithoutDataShowTheirDialogAndClose() {
        // Only a registered user is stored, with no readings, periods or weights.
        db = AppFixture.registeredAndLoggedIn();
        BbtChart chart = fromHome(5, BbtChart.class);
        closesAfterDialog(chart, "Temperature chart");
        chart.findViewById(R.id.symptom).performClick();
        // The symptom chart needs temperatures too, so its empty dialog carries the temperature
        // chart's title.
        closesAfterDialog(next(chart, BbtChartSymptom.class), "Temperature chart");
        chart.findViewById(R.id.weight1).performClick();
        closesAfterDialog(next(chart, BbtChartTempWeight.class), "Temperature and weight chart");
        closesAfterDialog(fromHome(4, BbtWeightChart.class), "Weight chart");
        // With one temperature but no weights, the combined chart's dialog names the weight chart
        // instead.
        db.addBbtData(new BbtData(36.5, AppFixture.day(0))); // temperatures but no weight
        chart = fromHome(5, BbtChart.class);
        chart.findViewById(R.id.weight1).performClick();
        closesAfterDialog(next(chart, BbtChartTempWeight.class), "Weight chart");
    }

    /** The store a run leaves: readings, two periods (newest closed), weights, symptoms. */
    private void seed(int bbtUnit, int weightUnit) {
        // Each call starts from a fresh registered, logged-in user, then sets the two unit types.
        db = AppFixture.registeredAndLoggedIn();
        db.setBbtUnitType(bbtUnit, 0);
        db.setWeightUnitType(weightUnit, 0);
        // Pairs of {day from today, °C}; the days are cast back to int for AppFixture.day.
        double[][] temps = {{-39, 36.3}, {-38, 36.4}, {-10, 36.2}, {-9, 36.4}, {-8, 36.6},
                {-5, 36.8}, {-4, 36.9}, {0, 36.5}};
        for (double[] t : temps) {
            db.addBbtData(new BbtData(t[1], AppFixture.day((int) t[0])));
        }
        // Two periods, days -40..-35 and -12..-8; the later one sets the current cycle's start at
        // day -12.
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-40), AppFixture.day(-35)));
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-12), AppFixture.day(-8)));
        double[][] weights = {{-20, 60.0}, {-19, 60.5}, {-15, 61.0}, {0, 60.2}};
        for (double[] w : weights) {
            db.addWeightData(new Bbt_Weight(w[1], AppFixture.day((int) w[0])));
        }
        // The second argument is the symptom code: 0 on days -9 and -4, and 13 on day -5.
        db.addSymptomsData(new SymptomsData(AppFixture.day(-9), 0));
        db.addSymptomsData(new SymptomsData(AppFixture.day(-4), 0));
        db.addSymptomsData(new SymptomsData(AppFixture.day(-5), 13));
    }

    /** HomePage as LoginActivity starts it, a click on a tile, the screen that tile starts. */
    private <T extends Activity> T fromHome(int tile, Class<T> expected) {
        Intent login = new Intent(AppFixture.context(), HomePage.class)
                .putExtra("uname", AppFixture.NAME).putExtra("deviceid", "0");
        HomePage home = Robolectric.buildActivity(HomePage.class, login).setup().get();
        GridView grid = home.findViewById(R.id.grid_view);
        // The item view comes from the grid's own adapter, and the tile index is used as both the
        // position and the id.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return next(home, expected);
    }

    /** Builds the activity the given one started last, from that very intent. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the last intent started by the activity, so each screen is built from the extras
        // its parent actually sent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static GraphicalView chartIn(Activity activity, int container) {
        // Runs queued main-thread work first, so a chart added after setup exists before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup group = activity.findViewById(container);
        assertEquals(1, group.getChildCount());
        View view = group.getChildAt(0);
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out; drawing it once lets the chart compute its layout before its state is read.
        view.draw(new Canvas(
                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return (GraphicalView) view;
    }

    private static void closesAfterDialog(Activity chart, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals("There is no data.", shadowOf(dialog).getMessage().toString());
        // The neutral button must close the dialog and, after the looper runs, finish the chart
        // activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chart.isFinishing());
    }

    private static String yRange(GraphicalView view) {
        XYMultipleSeriesRenderer r = ReflectionHelpers.getField(view, "mRenderer");
        // Reads only scale 0; the second axis of the combined chart is formatted separately in its
        // test.
        return String.format(Locale.US, "%.2f..%.2f", r.getYAxisMin(0), r.getYAxisMax(0));
    }

    /** Each series as "x:y ...", x in days from today (dates) or as is, y with 2 decimals. */
    private static List<String> series(GraphicalView view) {
        XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(view, "mDataset");
        // Local midnight today is the zero point for date x values.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        List<String> all = new ArrayList<String>();
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries s = dataset.getSeriesAt(i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < s.getItemCount(); j++) {
                double x = s.getX(j);
                // Values above 1e9 are epoch milliseconds: x = midnight - 9 × 864e5 becomes -9,
                // and rounding absorbs any hour offset. Smaller values, such as day-of-cycle
                // numbers, are kept whole.
                long day = x > 1e9 ? Math.round((x - midnight.getTimeInMillis()) / 864e5) : (long) x;
                text.append(j > 0 ? " " : "").append(day).append(':')
                        .append(String.format(Locale.US, "%.2f", s.getY(j)));
            }
            all.add(text.toString());
        }
        return all;
    }

    private static void drag(GraphicalView view, float dx) {
        float y = view.getHeight() / 2f;
        // Down at x = 160 in the vertical middle, a move by dx 50 ms later, then up at the same
        // spot, which makes one horizontal pan.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 160 + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 160 + dx, y, 0));
    }

    /** Touches the view where point j of series i is drawn, then runs the posted click. */
    private static void tap(GraphicalView view, int i, int j) {
        XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(view, "mDataset");
        XYMultipleSeriesRenderer r = ReflectionHelpers.getField(view, "mRenderer");
        XYSeries s = dataset.getSeriesAt(i);
        int scale = s.getScaleNumber();
        int[] m = r.getMargins();
        // Margins are read as top, left, bottom, right: x = left margin + (value - xMin) × plot
        // width / x span.
        float x = (float) (m[1] + (s.getX(j) - r.getXAxisMin()) * (view.getWidth() - m[1] - m[3])
                / (r.getXAxisMax() - r.getXAxisMin()));
        // Pixel y grows downward, so the offset is measured up from the bottom margin, using the y
        // range of the series' own scale.
        float y = (float) (view.getHeight() - m[2] - (s.getY(j) - r.getYAxisMin(scale))
                * (view.getHeight() - m[0] - m[2]) / (r.getYAxisMax(scale) - r.getYAxisMin(scale)));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is posted rather than run at once, so the looper is idled to let the toast and
        // field update before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
