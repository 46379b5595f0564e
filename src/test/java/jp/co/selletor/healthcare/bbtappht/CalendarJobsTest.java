/*
 * Runs the month and week calendars opened from Home tile 6, the day editor, and its symptom,
 * event and marker pickers. They work on records that seed writes to DatabaseHandler and to the
 * memo and event content providers. Screens are chained the way the app chains them: next builds
 * each target from the intent its caller started, and cell pages a calendar until the wanted date
 * is drawn. Every test switches the default time zone to UTC and restores it afterwards. The
 * helpers are static and package-visible because CalendarDayEditorTest reuses them.
 */
package jp.co.selletor.healthcare.bbtappht;

import static jp.co.selletor.healthcare.bbtappht.AppFixture.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The calendars from Home tile 6, the day editor and its pickers, on records the run
 * stores first.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * Holds the default zone from before the test so restoreZone can put it back; a changed JVM
     * default would otherwise carry into later tests.
     */
    private TimeZone zone;

    @Before
    public void utc() {
        // The predictions count days as elapsed milliseconds / 86,400,000, which a DST change
        // between two dates shortens by one; UTC keeps the expected days fixed.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Readings, weights, two periods, symptoms, events and memos on several days. */
    static DatabaseHandler seed() {
        // Besides its records, each day gets a DailyCalEventData row of flags, and events and
        // memos also go into their providers, as the day editor's Done does.
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addBbtData(new BbtData(36.4, day(-1)));
        db.addBbtData(new BbtData(36.7, day(-2)));
        db.addWeightData(new Bbt_Weight(52.5, day(-1)));
        // Two stored periods, the newer from day −12 to day −8; the predictions and the overlap
        // checks count from these.
        db.addMenstrualPeriod(new MenstrualPeriod(day(-40), day(-36)));
        db.addMenstrualPeriod(new MenstrualPeriod(day(-12), day(-8)));
        db.addSymptomsData(new SymptomsData(day(-3), 0));
        db.addDailyCalEventData(new DailyCalEventData(0, 0, 0, 0, 1, 0, 0, day(-3)));
        db.addeventsData(new EventsData(day(-2), "Party"));
        insert(EventContract.Entry.CONTENT_URI, day(-2), "event", "Party");
        db.addDailyCalEventData(new DailyCalEventData(0, 1, 0, 0, 0, 1, 0, day(-2)));
        for (String[] memo : new String[][] {{day(-1), "Slept badly"}, {day(-9), "Dentist"}}) {
            db.addmemoData(new MemoData(memo[0], memo[1]));
            insert(MemoContract.Entry.CONTENT_URI, memo[0], "memo", memo[1]);
            db.addDailyCalEventData(new DailyCalEventData(0, 1, 1, 0, 0, 0, 1, memo[0]));
        }
        return db;
    }

    /**
     * Writes one provider row keyed by mod_date, the column provider() filters on.
     */
    private static void insert(Uri uri, String date, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("mod_date", date);
        values.put(key, value);
        AppFixture.context().getContentResolver().insert(uri, values);
    }

    /** The texts the provider holds for the date. */
    static List<String> provider(Uri uri, String column, String date) {
        // Rows come back in cursor order, and try-with-resources closes the cursor on exit; an
        // empty list means the provider has nothing for the date.
        List<String> rows = new ArrayList<>();
        try (Cursor c = AppFixture.context().getContentResolver().query(uri,
                new String[] {column}, "mod_date = ?", new String[] {date}, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }

    static void idle() {
        // Runs all main-looper work that is due, so assertions see posted redraws and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the given one started, from that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next screen started, and the class check fails the test on a wrong target.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return started;
    }

    /** Home tile 6 with the extras HomePage passes. */
    static BbtCalendarMonthly openMonth() {
        // HomePage is built without extras, and the calendar gets whatever extras its tile tap
        // adds.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        GridView tiles = home.findViewById(R.id.grid_view);
        // Position 6 is passed both as the tile position and as its id.
        tiles.performItemClick(tiles.getChildAt(6), 6, 6);
        return next(home, BbtCalendarMonthly.class);
    }

    /** The row of the date's cell, paging the month or week calendar to it. */
    static View cell(Activity calendar, String date) {
        // The day button's tag holds the cell's date; tags without - belong to padding cells and
        // are skipped.
        boolean monthly = calendar instanceof BbtCalendarMonthly;
        GridView grid = calendar.findViewById(monthly ? R.id.calendarViewMonthly : R.id.calendarViewWeekly);
        int day = monthly ? R.id.calendar_day_gridcell : R.id.calendar_weekday_gridcell_day;
        for (int page = 0; page < 60; page++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object tag = grid.getChildAt(i).findViewById(day).getTag();
                // Dates compare as zero-padded yyyy-MM-dd strings, so string order matches date
                // order.
                if (tag.toString().contains("-") && date.equals(padded(tag))) {
                    return grid.getChildAt(i);
                }
            }
            // With no match on the page, the date is compared with child 7's tag in the month grid
            // or child 0's in the week grid to choose back or forward; after 60 pages without a
            // match the helper fails.
            boolean back = date.compareTo(padded(grid.getChildAt(monthly ? 7 : 0).findViewById(day).getTag())) < 0;
            calendar.findViewById(monthly ? (back ? R.id.prevMonth : R.id.nextMonth)
                    : (back ? R.id.prevWeek : R.id.nextWeek)).performClick();
            idle();
        }
        throw new AssertionError("no cell for " + date);
    }

    private static String padded(Object tag) {
        // Only the day part is zero-padded, so a tag ending in -5 compares as -05; a tag without
        // three parts would throw, which is why callers check for - first.
        String[] part = tag.toString().split("-");
        return String.format("%s-%s-%02d", part[0], part[1], Integer.parseInt(part[2]));
    }

    /** The resource ids of the icons on a cell's icon button, slot by slot (left, top, right, bottom). */
    static List<Integer> icons(View row) {
        List<Integer> ids = new ArrayList<>();
        // getCompoundDrawables gives four slots, and an empty slot counts as 0, so [memo, 0, 0, 0]
        // means a single left icon.
        for (Drawable d : ((Button) ((ViewGroup) row).getChildAt(1)).getCompoundDrawables()) {
            ids.add(d == null ? 0 : shadowOf(d).getCreatedFromResId());
        }
        return ids;
    }

    static Button dayButton(View row) {
        // Child 0 of a cell is the day-number button; child 1 is the icon button that icons reads.
        return (Button) ((ViewGroup) row).getChildAt(0);
    }

    /** Opens the day editor for the date by its calendar cell: a tap selects, a second opens. */
    static BbtCalendarDaily openDay(Activity calendar, String date) {
        Button day = dayButton(cell(calendar, date));
        if (!day.isSelected()) {
            // peekNextStartedActivity does not consume the queue, so an unchanged head proves the
            // first tap only selected the day.
            Intent before = shadowOf(calendar).peekNextStartedActivity();
            day.performClick();
            assertTrue(day.isSelected());
            assertSame(before, shadowOf(calendar).peekNextStartedActivity());
        }
        day.performClick();
        return next(calendar, BbtCalendarDaily.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void touch(View view) {
        // Sends only ACTION_DOWN and no ACTION_UP, so touch listeners react but no click follows.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** A touch on a sleep-time field opens its time picker; sets the time there. */
    static void pickTime(Activity dayEditor, int field, int hour, int minute) {
        touch(dayEditor.findViewById(field));
        // The picker is taken as the latest dialog, set to the time, and confirmed with its
        // positive button.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String string(int id) {
        return AppFixture.context().getString(id);
    }

    @Test
    public void monthCalendarShowsDaysIconsPredictionsAndPagesWithinLimits() {
        DatabaseHandler db = seed();
        BbtCalendarMonthly month = openMonth();
        Calendar c = Calendar.getInstance();
        // The header shows today's year and two-digit month.
        assertEquals(String.format("%d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1),
                text(month, R.id.currentMonth));
        // Today's number is drawn in magenta, 0xffff00ff.
        assertEquals(0xffff00ff, dayButton(cell(month, day(0))).getCurrentTextColor());
        for (int dow : new int[] {Calendar.SUNDAY, Calendar.SATURDAY}) {
            Calendar d = Calendar.getInstance();
            d.set(Calendar.DAY_OF_MONTH, 1);
            // Looks for the first Sunday or Saturday of this month that is not today, since today
            // takes the magenta instead.
            while (d.get(Calendar.DAY_OF_WEEK) != dow || d.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
                d.add(Calendar.DAY_OF_MONTH, 1);
            }
            // %tF formats the date as yyyy-MM-dd, the form day() returns.
            String date = String.format("%tF", d);
            assertEquals(dow == Calendar.SUNDAY ? Color.RED : Color.BLUE, dayButton(cell(month, date)).getCurrentTextColor());
        }

        // Icons of the stored days: event, symptom, memo, period start; predictions after today:
        // the next start one cycle (28 days) after the newest, ovulation 14 days after that.
        assertEquals(Arrays.asList(R.drawable.eventicon_memo, 0, 0, 0), icons(cell(month, day(-1))));
        assertEquals(Arrays.asList(R.drawable.eventicon_ev, 0, 0, 0), icons(cell(month, day(-2))));
        assertEquals(Arrays.asList(R.drawable.eventicon_pc, 0, 0, 0), icons(cell(month, day(-3))));
        // Day −12 is the newer period's start; once drawn, its summary row holds the period flag.
        assertEquals(Arrays.asList(R.drawable.eventicon_mp, 0, 0, 0), icons(cell(month, day(-12))));
        assertEquals(1, db.getSingleCalEventData(day(-12))._per_flag);

        // A tap selects a day, a second tap opens the day editor on it with the stored values.
        BbtCalendarDaily editor = openDay(month, day(-1));
        assertEquals(day(-1), editor.getIntent().getStringExtra("date"));
        assertEquals(day(-1), text(editor, R.id.selectedDateMonthYear));
        // The month calendar passes week_month_flag false to the editor.
        assertFalse(editor.getIntent().getBooleanExtra("week_month_flag", true));
        assertEquals("36.4", text(editor, R.id.calbbteditText1));
        assertEquals("52.5", text(editor, R.id.calweighteditText1));
        assertEquals("Slept badly", text(editor, R.id.calmemoeditText1));
        // Cancel returns to the month calendar without storing anything.
        editor.findViewById(R.id.calcancel).performClick();
        month = next(editor, BbtCalendarMonthly.class);
        // Newest start day −12 plus 28 gives day 16 for the predicted start in the bottom slot,
        // and 16 + 14 gives day 30 for ovulation; day 15 carries neither.
        assertEquals(Arrays.asList(0, 0, 0, R.drawable.eventicon_mp_p), icons(cell(month, day(16))));
        assertEquals(Arrays.asList(0, 0, 0, R.drawable.eventicon_ovl), icons(cell(month, day(30))));
        assertEquals(Arrays.asList(0, 0, 0, 0), icons(cell(month, day(15))));
        // Padding cells from neighbouring months have no - in their tag and must be disabled and
        // light grey; only a month that fills exactly 28 cells has none.
        int grey = 0;
        GridView grid = month.findViewById(R.id.calendarViewMonthly);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button b = dayButton(grid.getChildAt(i));
            if (!b.getTag().toString().contains("-")) {
                grey++;
                assertFalse(b.isEnabled());
                assertEquals(Color.LTGRAY, b.getCurrentTextColor());
            }
        }
        assertTrue(grey > 0 || grid.getChildCount() == 28);

        // One year back and two years ahead, with a toast at each end.
        for (int i = 0; i < 40; i++) {
            month.findViewById(R.id.prevMonth).performClick();
        }
        assertEquals(string(R.string.toast_past_year_calendar), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format("%d/%02d", c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH) + 1),
                text(month, R.id.currentMonth));
        // From there, 40 taps forward stop two years ahead with the future-year toast.
        for (int i = 0; i < 40; i++) {
            month.findViewById(R.id.nextMonth).performClick();
        }
        assertEquals(string(R.string.toast_future_year_calendar), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format("%d/%02d", c.get(Calendar.YEAR) + 2, c.get(Calendar.MONTH) + 1),
                text(month, R.id.currentMonth));
    }

    /** At 720 x 1280 the code makes each day cell 50 px high; its number must fit there whole. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthCalendarShowsEachDayNumberWholeAt720x1280() {
        seed();
        GridView grid = openMonth().findViewById(R.id.calendarViewMonthly);
        assertTrue(grid.getChildCount() >= 28);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button b = dayButton(grid.getChildAt(i));
            // Each button is exactly 50 px high, and its top padding, text height and bottom
            // padding must fit inside that.
            assertEquals(50, b.getHeight());
            assertTrue(b.getCompoundPaddingTop() + b.getLayout().getHeight() + b.getCompoundPaddingBottom() <= 50);
        }
    }

    @Test
    public void weekCalendarShowsIconsAndMemosPagesAndOpensTheDayOnADoubleTap() {
        seed();
        BbtCalendarMonthly month = openMonth();
        // Tapping R.id.monthly starts the week calendar.
        month.findViewById(R.id.monthly).performClick();
        BbtCalendarWeekly week = next(month, BbtCalendarWeekly.class);
        Calendar sunday = Calendar.getInstance();
        // DAY_OF_WEEK is 1 on Sunday, so adding 1 − dow lands on this week's Sunday; on a
        // Wednesday (4) it adds −3.
        sunday.add(Calendar.DAY_OF_MONTH, 1 - sunday.get(Calendar.DAY_OF_WEEK));
        // The week header shows year/month without padding, and each day button reads as the
        // weekday plus its number.
        assertEquals(sunday.get(Calendar.YEAR) + "/" + (sunday.get(Calendar.MONTH) + 1), text(week, R.id.currentWeek));
        assertEquals("Sun " + sunday.get(Calendar.DAY_OF_MONTH), dayButton(cell(week, String.format("%tF", sunday))).getText().toString());
        assertEquals(0xffff00ff, dayButton(cell(week, day(0))).getCurrentTextColor());

        View memoDay = cell(week, day(-1));
        // Child 2 of a week row shows that day's memo text.
        assertEquals("Slept badly", ((TextView) ((ViewGroup) memoDay).getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList(R.drawable.eventicon_memo, 0, 0, 0), icons(memoDay));
        assertEquals("Dentist", ((TextView) ((ViewGroup) cell(week, day(-9))).getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList(R.drawable.eventicon_ev, 0, 0, 0), icons(cell(week, day(-2))));

        BbtCalendarDaily editor = openDay(week, day(-2));
        // The week calendar passes week_month_flag true, and Done returns to the week view.
        assertTrue(editor.getIntent().getBooleanExtra("week_month_flag", false));
        assertEquals("Party", text(editor, R.id.caleventseditText1));
        editor.findViewById(R.id.caldone).performClick();
        week = next(editor, BbtCalendarWeekly.class);
        assertEquals(Arrays.asList(R.drawable.eventicon_ev, 0, 0, 0), icons(cell(week, day(-2))));

        // Pages back until the first toast appears, at most 80 times; the header then shows the
        // month one year back.
        for (int i = 0; i < 80 && ShadowToast.getTextOfLatestToast() == null; i++) {
            week.findViewById(R.id.prevWeek).performClick();
        }
        assertEquals(string(R.string.toast_past_year_calendar), ShadowToast.getTextOfLatestToast());
        Calendar c = Calendar.getInstance();
        assertEquals(String.format("%d/%02d", c.get(Calendar.YEAR) - 1, c.get(Calendar.MONTH) + 1), text(week, R.id.currentWeek));
        // Pages forward until a second toast is shown, at most 200 times.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 1; i++) {
            week.findViewById(R.id.nextWeek).performClick();
        }
        assertEquals(string(R.string.toast_future_year_calendar), ShadowToast.getTextOfLatestToast());
        assertEquals(String.format("%d/%02d", c.get(Calendar.YEAR) + 2, c.get(Calendar.MONTH) + 1), text(week, R.id.currentWeek));
    }

    private static int legendEventIcon(Activity calendar) {
        // The left drawable of the legend's event button shows which icon set is in use.
        return shadowOf(((Button) calendar.findViewById(R.id.eventicon)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void markerStyleIsStoredAndDrawsTheSecondIconSet() {
        DatabaseHandler db = seed();
        BbtCalendarMonthly month = openMonth();
        assertEquals(R.drawable.eventicon_ev, legendEventIcon(month));
        month.findViewById(R.id.mark).performClick();
        BbtCalendarMark mark = next(month, BbtCalendarMark.class);
        // A new user starts on marker type 1, as setMarkType_onCreate leaves it.
        assertTrue(((RadioButton) mark.findViewById(R.id.markType1)).isChecked());
        mark.findViewById(R.id.markType2).performClick();
        mark.findViewById(R.id.done).performClick();
        // Done stores the second style as 1, and the month calendar redraws its legend and cells
        // with the ev2 icons.
        assertEquals(1, db.getMarkType());
        month = next(mark, BbtCalendarMonthly.class);
        assertEquals(R.drawable.eventicon_ev2, legendEventIcon(month));
        assertEquals(Arrays.asList(R.drawable.eventicon_ev2, 0, 0, 0), icons(cell(month, day(-2))));

        month.findViewById(R.id.monthly).performClick();
        BbtCalendarWeekly week = next(month, BbtCalendarWeekly.class);
        week.findViewById(R.id.mark).performClick();
        mark = next(week, BbtCalendarMark.class);
        assertTrue(((RadioButton) mark.findViewById(R.id.markType2)).isChecked());
        mark.findViewById(R.id.markType1).performClick();
        // Cancel keeps the stored 1 and returns to the week calendar it came from.
        mark.findViewById(R.id.cancel).performClick();
        assertEquals(1, db.getMarkType());
        next(mark, BbtCalendarWeekly.class);
    }

    @Test
    public void dayEditorStoresEachValueAndTheCalendarShowsIt() {
        DatabaseHandler db = seed();
        BbtCalendarMonthly month = openMonth();
        BbtCalendarDaily editor = openDay(month, day(0));
        type(editor, R.id.calbbteditText1, "36.55");
        type(editor, R.id.calweighteditText1, "50.2");
        pickTime(editor, R.id.calsleepingeditText1, 23, 30);
        pickTime(editor, R.id.calsleepingeditText2, 6, 45);
        assertEquals("23:30", text(editor, R.id.calsleepingeditText1));
        type(editor, R.id.calmemoeditText1, "Clinic at 10");
        // calstart marks today as the start of a new, open period.
        editor.findViewById(R.id.calstart).performClick();
        editor.findViewById(R.id.caldone).performClick();

        assertEquals(36.55, db.getSingleBbtData(day(0)).getTemperature(), 1e-9);
        assertEquals(50.2, db.getSingleBbtWeight(day(0)).getWeight(), 1e-9);
        SleepTimeData sleep = db.getSingleSleepTimeData(day(0));
        assertEquals("23:30-06:45", sleep._stime + "-" + sleep._etime);
        assertEquals("Clinic at 10", db.getSingleMemoData(day(0)).getMemo());
        assertEquals(Arrays.asList("Clinic at 10"), provider(MemoContract.Entry.CONTENT_URI, "memo", day(0)));
        // getMenstrualPeriod lists the newest first, and an open period has an empty end, giving
        // start followed by /.
        MenstrualPeriod newest = db.getMenstrualPeriod().get(0);
        assertEquals(day(0) + "/", newest.getStartDate() + "/" + newest.getEndDate());
        DailyCalEventData row = db.getSingleCalEventData(day(0));
        // Flags in the order per, bbt, wgt, st, symp, evt, mem: everything is set except symptoms
        // and events.
        assertEquals("1111001", "" + row._per_flag + row._bbt_flag + row._wgt_flag + row._st_flag
                + row._symp_flag + row._evt_flag + row._mem_flag);

        month = next(editor, BbtCalendarMonthly.class);
        // The memo icon takes the left slot and the period-start icon the top slot.
        assertEquals(Arrays.asList(R.drawable.eventicon_memo, R.drawable.eventicon_mp, 0, 0), icons(cell(month, day(0))));
        assertEquals(1, db.getSingleCalEventData(day(0))._per_flag);

        // A value out of range is refused and leaves the stored one.
        editor = openDay(month, day(0));
        assertEquals("36.55", text(editor, R.id.calbbteditText1));
        type(editor, R.id.calbbteditText1, "45");
        editor.findViewById(R.id.caldone).performClick();
        assertEquals(string(R.string.temperature_range_celsius), ShadowToast.getTextOfLatestToast());
        // The refused value is emptied, the editor stays open, and the store keeps 36.55.
        assertEquals("", text(editor, R.id.calbbteditText1));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(36.55, db.getSingleBbtData(day(0)).getTemperature(), 1e-9);
    }

    @Test
    public void symptomPickerHandsBuiltInAndCustomSymptomsToTheDayEditor() {
        DatabaseHandler db = seed();
        BbtCalendarDaily editor = openDay(openMonth(), day(0));
        type(editor, R.id.calbbteditText1, "36.6");
        editor.findViewById(R.id.calsymptomseditText1).performClick();
        SelectSymptomCalendar picker = next(editor, SelectSymptomCalendar.class);
        ViewGroup builtIn = picker.findViewById(R.id.chart_container);
        // Fifteen built-in checkboxes; children 0 and 11 come back as Headache and Insomnia and
        // are stored as codes 0 and 11.
        assertEquals(15, builtIn.getChildCount());
        builtIn.getChildAt(0).performClick();
        builtIn.getChildAt(11).performClick();
        picker.findViewById(R.id.symptomchkcustom3).performClick();
        // Ticking custom 3, which has no name typed, is refused with a toast and leaves it
        // unticked.
        assertEquals(string(R.string.toast_Bbt_Symptoms_4), ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) picker.findViewById(R.id.symptomchkcustom3)).isChecked());
        touch(picker.findViewById(R.id.symptomcustom1));
        type(picker, R.id.symptomcustom1, "Cramps");
        picker.findViewById(R.id.symptomchkcustom1).performClick();
        picker.findViewById(R.id.done).performClick();

        editor = next(picker, BbtCalendarDaily.class);
        // The picker returns by starting the editor again, which still shows the temperature typed
        // before.
        assertEquals("Headache,Insomnia,Cramps", text(editor, R.id.calsymptomseditText1));
        assertEquals("36.6", text(editor, R.id.calbbteditText1));
        editor.findViewById(R.id.caldone).performClick();
        List<Integer> stored = new ArrayList<>();
        for (SymptomsData s : db.getSymptomsDatabyDate(day(0))) {
            stored.add(s.getSymptom());
        }
        // The custom symptom is stored as code 15, after the built-in codes 0–14, and its name is
        // kept in the custom-symptom row.
        assertEquals(Arrays.asList(0, 11, 15), stored);
        assertEquals("Cramps", db.getSingleCustomSymptomData(day(0))[1]);
        assertEquals(36.6, db.getSingleBbtData(day(0)).getTemperature(), 1e-9);
        BbtCalendarMonthly month = next(editor, BbtCalendarMonthly.class);
        assertEquals(Arrays.asList(R.drawable.eventicon_pc, 0, 0, 0), icons(cell(month, day(0))));
    }

    @Test
    public void eventPickerHandsEventsBackAndDoneStoresThemInBothStores() {
        DatabaseHandler db = seed();
        BbtCalendarDaily editor = openDay(openMonth(), day(0));
        editor.findViewById(R.id.caleventseditText1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor starts the event picker for a result with request code 2.
        assertEquals(2, started.requestCode);
        Intent request = started.intent;
        BbtCalendarDailyEvents picker = Robolectric.buildActivity(BbtCalendarDailyEvents.class, request).setup().get();
        picker.findViewById(R.id.eventshopping).performClick();
        picker.findViewById(R.id.eventparty).performClick();
        touch(picker.findViewById(R.id.eventcustom2));
        type(picker, R.id.eventcustom2, "Yoga");
        picker.findViewById(R.id.eventchkcustom2).performClick();
        picker.findViewById(R.id.done).performClick();
        // Done finishes the picker with RESULT_OK, and receiveResult hands its intent to the
        // editor.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Shopping,Party,Yoga", text(editor, R.id.caleventseditText1));
        editor.findViewById(R.id.caldone).performClick();

        assertEquals("Shopping,Party,Yoga", db.getSingleEventData(day(0)).getEvent());
        // The joined text goes into both the table and the event provider, and the custom name is
        // at index 2 of the stored custom-event row.
        assertEquals(Arrays.asList("Shopping,Party,Yoga"), provider(EventContract.Entry.CONTENT_URI, "event", day(0)));
        assertEquals("Yoga", db.getSingleCustomEventData(day(0))[2]);
        BbtCalendarMonthly month = next(editor, BbtCalendarMonthly.class);
        assertEquals(Arrays.asList(R.drawable.eventicon_ev, 0, 0, 0), icons(cell(month, day(0))));

        // Reopened, the picker ticks the stored events again.
        editor = openDay(month, day(0));
        assertEquals("Shopping,Party,Yoga", text(editor, R.id.caleventseditText1));
        editor.findViewById(R.id.caleventseditText1).performClick();
        picker = Robolectric.buildActivity(BbtCalendarDailyEvents.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        // The picker reads the stored events and ticks the same three boxes, leaving the others
        // clear.
        for (int id : new int[] {R.id.eventshopping, R.id.eventparty, R.id.eventchkcustom2}) {
            assertTrue(((CheckBox) picker.findViewById(id)).isChecked());
        }
        assertFalse(((CheckBox) picker.findViewById(R.id.eventexercise)).isChecked());
    }

    @Test
    public void oldSymptomPickerHandsItsChoiceBackForRequestCodeOne() {
        seed();
        BbtCalendarDaily editor = openDay(openMonth(), day(0));
        // The old picker is started by hand with request code 1, and the editor's result handling
        // puts its answer in the symptoms field.
        editor.startActivityForResult(new Intent(editor, BbtCalendarDailySymptoms.class), 1);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        BbtCalendarDailySymptoms picker = Robolectric.buildActivity(BbtCalendarDailySymptoms.class, request).setup().get();
        picker.findViewById(R.id.symptomheadache).performClick();
        picker.findViewById(R.id.symptompill).performClick();
        picker.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The field shows the old picker's two choices in the text form it returns.
        assertEquals("Headache,Pill.", text(editor, R.id.calsymptomseditText1));
    }
}
