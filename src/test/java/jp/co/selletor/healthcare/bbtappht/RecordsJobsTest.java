/*
 * Drives the temperature, weight and menstrual-period screens through the hops the app makes
 * between them: Home grid tile, list row or "+", the add or edit screen, then back to the list.
 * Each next screen is built from the intent the previous activity started, with `next`, `fromHome`
 * or `build`. Each test starts from `AppFixture.registeredAndLoggedIn()`, seeds the returned
 * `DatabaseHandler`, and checks both what the screens show and what the database holds afterwards.
 * Expected dates are computed from today (`AppFixture.day`, `monthDay`, `header`), so the rows
 * follow the clock. Clicks and dialog presses idle the main looper so that posted work and toasts
 * land before anything is asserted.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Temperature and weight lists, add, edit and delete, and menstrual periods,
 * each started from its Home tile, list row or "+" as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    // ---- temperature ----

    @Test
    public void temperatureListShowsEachDayInTheChosenUnitAndPagesWithinAYear() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // The seeded readings are for today, and for days 3 and 10 of last month.
        db.addBbtData(new BbtData(36.5, AppFixture.day(0)));
        db.addBbtData(new BbtData(36.5, monthDay(-1, 3)));
        db.addBbtData(new BbtData(37.0, monthDay(-1, 10)));
        ListActivity list = fromHome(1, Bbt_Temperature_ListDisplay.class);

        assertEquals(header(0), text(list, R.id.tempdate));
        // The list has one row per day of the shown month, empty days included.
        assertEquals(daysIn(0), list.getListAdapter().getCount());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Row positions are the day minus one, so today's reading sits at position `today - 1`.
        assertRow(list, today - 1, "36.50", "\u00B0C");

        db.setBbtUnitType(1, 0); // °F, as Select_Unit leaves it
        list.findViewById(R.id.btn_backward).performClick();
        assertEquals(header(-1), text(list, R.id.tempdate));
        assertEquals(daysIn(-1), list.getListAdapter().getCount());
        assertEquals(String.format("%02d/03", month(-1)), rowText(list, 2, R.id.temp_date));
        // 36.5 °C shows as 97.70 °F (36.5 × 9/5 + 32), and 37.0 °C at row 9 shows as 98.60 °F.
        assertRow(list, 2, "97.70", "\u00B0F");
        assertRow(list, 9, "98.60", "\u00B0F");
        // Day 4 has no reading, so its row shows `--.--`.
        assertRow(list, 3, "--.--", "\u00B0F");

        list.findViewById(R.id.btn_forward).performClick();
        assertEquals(header(0), text(list, R.id.tempdate));
        // A forward click from the current month is refused: the header stays, a toast explains
        // why, and the forward button is hidden.
        list.findViewById(R.id.btn_forward).performClick();
        assertEquals(header(0), text(list, R.id.tempdate));
        assertEquals(list.getString(R.string.next_month_temperature_display), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_forward).getVisibility());

        // Starting from the current month, twelve back clicks reach only 11 months back. The
        // twelfth is refused with the past-year toast and hides the back button.
        for (int i = 0; i < 12; i++) {
            list.findViewById(R.id.btn_backward).performClick();
        }
        assertEquals(header(-11), text(list, R.id.tempdate));
        assertEquals(list.getString(R.string.past_year_temperature_display), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.btn_backward).getVisibility());
    }

    @Test
    public void addTemperatureFromAnEmptyRowAndFromPlusReplacingAStoredDay() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addBbtData(new BbtData(36.5, monthDay(-1, 3)));
        ListActivity list = fromHome(1, Bbt_Temperature_ListDisplay.class);
        list.findViewById(R.id.btn_backward).performClick();

        // Row 4 of last month is the empty day 5; clicking it opens the add screen with that date
        // already filled in.
        clickRow(list, 4);
        Activity add = next(list, Bbt_AddTemperature.class);
        assertEquals(monthDay(-1, 5), text(add, R.id.inp_temp_date));
        type(add, R.id.inp_temperature, "36.7");
        click(add, R.id.btnAdd);
        assertEquals(36.7, db.getSingleBbtData(monthDay(-1, 5)).getTemperature(), 1e-9);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(add.getString(R.string.temperature_saved), shadowOf(saved).getMessage());
        // The neutral button closes the "saved" dialog and returns to the list at the month of the
        // saved day.
        press(saved, DialogInterface.BUTTON_NEUTRAL);
        list = next(add, Bbt_Temperature_ListDisplay.class);
        assertEquals(header(-1), text(list, R.id.tempdate));
        // Its paging calendar starts on day 1, as on every other path, so that paging from the
        // 29th-31st of today's month moves one month (the test can't set the clock).
        assertEquals(1, (int) ReflectionHelpers.getField(list, "intDay"));
        assertRow(list, 4, "36.70", "\u00B0C");

        // "+" (`button1`) opens the add screen with no date filled in.
        click(list, R.id.button1);
        add = next(list, Bbt_AddTemperature.class);
        assertEquals("", text(add, R.id.inp_temp_date));
        type(add, R.id.inp_temperature, "36.9");
        type(add, R.id.inp_temp_date, monthDay(-1, 3));
        click(add, R.id.btnAdd);
        // Saving to a day that already has a reading asks for confirmation quoting the stored
        // value. Yes replaces the reading, and the count stays 2.
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Replace the stored temperature 36.5 ?", shadowOf(replace).getMessage().toString());
        press(replace, DialogInterface.BUTTON_POSITIVE);
        assertEquals(36.9, db.getSingleBbtData(monthDay(-1, 3)).getTemperature(), 1e-9);
        assertEquals(2, db.getBbtDataCount());
        assertRow(next(add, Bbt_Temperature_ListDisplay.class), 2, "36.90", "\u00B0C");
    }

    @Test
    public void editTemperatureChangesAndRemovesAReading() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // A reading with id 7 that came from the thermometer, marked as received.
        db.addBbtData(new BbtData(36.5, monthDay(-1, 3), 7L)); // a reading from the thermometer
        db.addReceivedData(new BbtData(7L));
        db.addBbtData(new BbtData(36.6, monthDay(-1, 4)));
        ListActivity list = fromHome(1, Bbt_Temperature_ListDisplay.class);
        list.findViewById(R.id.btn_backward).performClick();

        clickRow(list, 2);
        Activity edit = next(list, EditTemperature.class);
        assertEquals("36.50", text(edit, R.id.inp_temperature));
        type(edit, R.id.inp_temperature, "36.8");
        // Saving the edit (`button2`) stores 36.8 and moves id 7 from received to unreceived, as
        // the two lookups below expect.
        click(edit, R.id.button2);
        assertEquals(36.8, db.getSingleBbtData(monthDay(-1, 3)).getTemperature(), 1e-9);
        assertEquals(0, db.getSingleReceivedData(7L));
        assertEquals(7, db.getSingleUnReceivedData(7L));
        list = next(edit, Bbt_Temperature_ListDisplay.class);
        assertEquals(header(-1), text(list, R.id.tempdate));
        assertRow(list, 2, "36.80", "\u00B0C");

        clickRow(list, 3);
        edit = next(list, EditTemperature.class);
        // `button3` deletes the reading; a date of "0" from `getSingleBbtData` is what the test
        // reads as no reading on that day.
        click(edit, R.id.button3);
        assertEquals("0", db.getSingleBbtData(monthDay(-1, 4)).getDate());
        assertRow(next(edit, Bbt_Temperature_ListDisplay.class), 3, "--.--", "\u00B0C");
    }

    @Test
    public void temperatureRangeUnitDateAndEmptyFieldRules() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        Activity add = Robolectric.buildActivity(Bbt_AddTemperature.class, plusIntent(Bbt_AddTemperature.class)).setup().get();
        // The Celsius range is 33.00 to 42.00: 32.99 and 42.01 are refused with the range message
        // and the field is cleared, while 33 and 42 are stored.
        String[][] rejected = {{"32.99", "temperature_range_celsius"}, {"42.01", "temperature_range_celsius"}};
        for (String[] c : rejected) {
            addTemperature(add, c[0], AppFixture.day(-1));
            assertEquals(string(c[1]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals("", text(add, R.id.inp_temperature));
        }
        addTemperature(add, "33", AppFixture.day(-1));
        addTemperature(add, "42", AppFixture.day(-2));
        click(add, R.id.add_temperature_toggle); // °F
        // In °F the value is converted before the check: 107.61 °F is about 42.006 °C, so it is
        // refused. 91.4, 98.6 and 99.5 °F are stored as 33.0, 37.0 and 37.5 °C.
        addTemperature(add, "107.61", AppFixture.day(-3));
        assertEquals(string("temperature_range_fahrenheit"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        addTemperature(add, "91.4", AppFixture.day(-3));
        addTemperature(add, "98.6", AppFixture.day(-4));
        addTemperature(add, "99.5", AppFixture.day(-5));
        assertEquals(33.0, db.getSingleBbtData(AppFixture.day(-1)).getTemperature(), 1e-9);
        assertEquals(42.0, db.getSingleBbtData(AppFixture.day(-2)).getTemperature(), 1e-9);
        assertEquals(33.0, db.getSingleBbtData(AppFixture.day(-3)).getTemperature(), 1e-9);
        assertEquals(37.0, db.getSingleBbtData(AppFixture.day(-4)).getTemperature(), 1e-9);
        assertEquals(37.5, db.getSingleBbtData(AppFixture.day(-5)).getTemperature(), 1e-9);

        // A future day gets `toast_Bbt_AddTemperature_2`, a lone "." gets
        // `toast_Bbt_AddTemperature_1`, and an empty temperature stores nothing, so five readings
        // remain.
        addTemperature(add, "98.6", AppFixture.day(1));
        assertEquals(string("toast_Bbt_AddTemperature_2"), ShadowToast.getTextOfLatestToast());
        addTemperature(add, ".", AppFixture.day(-6));
        assertEquals(string("toast_Bbt_AddTemperature_1"), ShadowToast.getTextOfLatestToast());
        addTemperature(add, "", AppFixture.day(-6));
        assertEquals(5, db.getBbtDataCount());
        // A typed day with a leading zero too many is stored in yyyy-MM-dd form.
        String day = AppFixture.day(-6);
        // A day of the form `yyyy-MM-dd` is typed as `yyyy-MM-0dd`, but the reading is found under
        // the normal form.
        addTemperature(add, "98.6", day.substring(0, 8) + "0" + day.substring(8));
        assertEquals(37.0, db.getSingleBbtData(day).getTemperature(), 1e-9);
        db.deleteTemperatureData(day);

        // Edit in °F: out of range, a changed date, nothing changed, an empty field.
        db.setBbtUnitType(1, 0);
        // The edit screen receives an id, a date and the °F text the list would pass.
        Intent intent = new Intent(add, EditTemperature.class).putExtra("id", "4")
                .putExtra("date", AppFixture.day(-4)).putExtra("temp", "98.60");
        Activity edit = Robolectric.buildActivity(EditTemperature.class, intent).setup().get();
        // 91.3 °F is about 32.94 °C, under the 33 °C floor, so it is refused.
        type(edit, R.id.inp_temperature, "91.3");
        click(edit, R.id.button2);
        assertEquals(string("temperature_range_fahrenheit"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A changed date is refused with `toast_Bbt_EditTemperature_3`, and the field goes back to
        // the original day.
        type(edit, R.id.inp_temperature, "99.5");
        type(edit, R.id.inp_date, AppFixture.day(-6));
        click(edit, R.id.button2);
        assertEquals(string("toast_Bbt_EditTemperature_3"), ShadowToast.getTextOfLatestToast());
        assertEquals(AppFixture.day(-4), text(edit, R.id.inp_date));
        // An empty temperature gets `toast_Bbt_EditTemperature_1`.
        type(edit, R.id.inp_temperature, "");
        click(edit, R.id.button2);
        assertEquals(string("toast_Bbt_EditTemperature_1"), ShadowToast.getTextOfLatestToast());
        // The unchanged value gets `toast_Bbt_EditTemperature_2`, and the stored 37.0 °C stays as
        // it is.
        type(edit, R.id.inp_temperature, "98.60");
        click(edit, R.id.button2);
        assertEquals(string("toast_Bbt_EditTemperature_2"), ShadowToast.getTextOfLatestToast());
        assertEquals(37.0, db.getSingleBbtData(AppFixture.day(-4)).getTemperature(), 1e-9);
    }

    @Test
    public void readingsAreSavedWhereDecimalsAreWrittenWithAComma() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addBbtData(new BbtData(36.45, AppFixture.day(-2)));
        Locale locale = Locale.getDefault();
        // A locale whose decimals use a comma; typed dot decimals must still be stored exactly,
        // for temperature and weight alike.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity add = Robolectric.buildActivity(Bbt_AddTemperature.class, plusIntent(Bbt_AddTemperature.class)).setup().get();
            addTemperature(add, "36.55", AppFixture.day(-1));
            assertEquals(36.55, db.getSingleBbtData(AppFixture.day(-1)).getTemperature(), 1e-9);
            add = Robolectric.buildActivity(Bbt_AddWeight.class, plusIntent(Bbt_AddWeight.class)).setup().get();
            addWeight(add, "52.25", AppFixture.day(-1));
            assertEquals(52.25, db.getSingleBbtWeight(AppFixture.day(-1)).getWeight(), 1e-9);
        } finally {
            // The default locale is shared by the whole process, so it is restored even when an
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    // ---- weight ----

    @Test
    public void weightListShowsEachDayInTheChosenUnitAndPages() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // Weights of 60 kg on day 3 and 52.35 kg on day 28 of last month, shown in pounds.
        db.addWeightData(new Bbt_Weight(60.0, monthDay(-1, 3)));
        db.addWeightData(new Bbt_Weight(52.35, monthDay(-1, 28)));
        db.setWeightUnitType(1, 0); // lb
        ListActivity list = fromHome(2, Bbt_Weight_ListDisplay.class);
        assertEquals(header(0), text(list, R.id.weightdate));

        list.findViewById(R.id.btn_backward).performClick();
        assertEquals(header(-1), text(list, R.id.weightdate));
        assertEquals(daysIn(-1), list.getListAdapter().getCount());
        // 60 kg shows as about 132.28 lb and 52.35 kg as about 115.41 lb; day 1 has no entry.
        assertWeightRow(list, 2, "132.28", "Lbs");
        assertWeightRow(list, 27, "115.41", "Lbs");
        assertWeightRow(list, 0, "--.--", "Lbs");

        // After switching to kg, paging away and back makes the list read the unit again, so day 3
        // shows as 60.00 Kg.
        db.setWeightUnitType(0, 0);
        list.findViewById(R.id.btn_forward).performClick();
        list.findViewById(R.id.btn_backward).performClick();
        assertWeightRow(list, 2, "60.00", "Kg");
        // Two forward clicks from last month: the first reaches the current month and the second
        // is refused with the weight toast.
        list.findViewById(R.id.btn_forward).performClick();
        list.findViewById(R.id.btn_forward).performClick();
        assertEquals(header(0), text(list, R.id.weightdate));
        assertEquals(list.getString(R.string.next_month_weight_display), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addWeightFromAnEmptyRowInPoundsAndFromPlusReplacingAStoredDay() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addWeightData(new Bbt_Weight(60.0, monthDay(-1, 3)));
        db.setWeightUnitType(1, 0);
        ListActivity list = fromHome(2, Bbt_Weight_ListDisplay.class);
        list.findViewById(R.id.btn_backward).performClick();

        // Row 6 of last month is day 7, which the add screen receives as its date.
        clickRow(list, 6);
        Activity add = next(list, Bbt_AddWeight.class);
        assertEquals(monthDay(-1, 7), text(add, R.id.inp_weight_date_entry));
        type(add, R.id.modify_weight_entry, "154.32");
        click(add, R.id.btnAdd);
        // 154.32 typed in pounds is about 70.00 kg, and weights are stored in kg.
        assertEquals(70.0, db.getSingleBbtWeight(monthDay(-1, 7)).getWeight(), 1e-9);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(add.getString(R.string.weight_saved), shadowOf(saved).getMessage());
        press(saved, DialogInterface.BUTTON_NEUTRAL);
        list = next(add, Bbt_Weight_ListDisplay.class);
        assertEquals(header(-1), text(list, R.id.weightdate));
        assertEquals(1, (int) ReflectionHelpers.getField(list, "intDay"));
        assertWeightRow(list, 6, "154.32", "Lbs");

        click(list, R.id.button1);
        add = next(list, Bbt_AddWeight.class);
        assertEquals("", text(add, R.id.inp_weight_date_entry));
        // Toggled to kg, 61.25 is aimed at day 3, which already holds 60.0. The replace dialog
        // quotes the stored value, and No keeps it.
        click(add, R.id.add_weight_toggle); // kg
        type(add, R.id.modify_weight_entry, "61.25");
        type(add, R.id.inp_weight_date_entry, monthDay(-1, 3));
        click(add, R.id.btnAdd);
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Replace the stored weight of 60.0 ?", shadowOf(replace).getMessage().toString());
        press(replace, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(60.0, db.getSingleBbtWeight(monthDay(-1, 3)).getWeight(), 1e-9);
        list = next(add, Bbt_Weight_ListDisplay.class);
        // A fresh add screen starts in pounds, the chosen unit. 61.25 lb is stored as 27.78 kg,
        // which the list shows back as 61.24 lb because the kept kg value was rounded.
        click(list, R.id.button1);
        add = next(list, Bbt_AddWeight.class);
        addWeight(add, "61.25", monthDay(-1, 3)); // in lb, the unit chosen
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Weights are stored rounded to two decimals.
        assertEquals(27.78, db.getSingleBbtWeight(monthDay(-1, 3)).getWeight(), 1e-9);
        assertWeightRow(next(add, Bbt_Weight_ListDisplay.class), 2, "61.24", "Lbs");
        assertEquals(2, db.getBbtWeightCount());
    }

    @Test
    public void editWeightChangesAndRemovesAnEntryLeavingADeletionRecord() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addWeightData(new Bbt_Weight(60.0, monthDay(-1, 3)));
        db.addWeightData(new Bbt_Weight(59.5, monthDay(-1, 4)));
        ListActivity list = fromHome(2, Bbt_Weight_ListDisplay.class);
        list.findViewById(R.id.btn_backward).performClick();

        clickRow(list, 2);
        Activity edit = next(list, EditWeight.class);
        assertEquals("60.00", text(edit, R.id.modify_weight_entry));
        type(edit, R.id.modify_weight_entry, "61.5");
        // `button6` saves the edit.
        click(edit, R.id.button6);
        assertEquals(61.5, db.getSingleBbtWeight(monthDay(-1, 3)).getWeight(), 1e-9);
        list = next(edit, Bbt_Weight_ListDisplay.class);
        assertWeightRow(list, 2, "61.50", "Kg");

        clickRow(list, 3);
        edit = next(list, EditWeight.class);
        // `button7` deletes the entry: the weight lookup returns date "0", while
        // `getSingleBbtWeight_d` still finds the day, which is the deletion record.
        click(edit, R.id.button7);
        assertEquals("0", db.getSingleBbtWeight(monthDay(-1, 4)).getDate());
        assertEquals(monthDay(-1, 4), db.getSingleBbtWeight_d(monthDay(-1, 4)).getDate());
        assertWeightRow(next(edit, Bbt_Weight_ListDisplay.class), 3, "--.--", "Kg");
    }

    @Test
    public void weightRangeUnitDateAndEmptyFieldRules() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        Activity add = Robolectric.buildActivity(Bbt_AddWeight.class, plusIntent(Bbt_AddWeight.class)).setup().get();
        // The kg range is 0 to 999. -0.01, 999.01 and a lone "." are refused with
        // `weight_range_kg`, and the field is cleared.
        for (String w : new String[] {"-0.01", "999.01", "."}) {
            addWeight(add, w, AppFixture.day(-1));
            assertEquals(string("weight_range_kg"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertEquals("", text(add, R.id.modify_weight_entry));
        }
        addWeight(add, "0", AppFixture.day(-1));
        addWeight(add, "999", AppFixture.day(-2));
        click(add, R.id.add_weight_toggle); // lb
        // In pounds, 2202.4 is refused while 2202.39 is accepted and stored as 999.0 kg, so the
        // pound limit matches the 999 kg ceiling.
        addWeight(add, "2202.4", AppFixture.day(-3));
        assertEquals(string("weight_range_lbs"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // 110 lb is stored as about 49.90 kg.
        addWeight(add, "2202.39", AppFixture.day(-3));
        addWeight(add, "110", AppFixture.day(-4));
        assertEquals(0.0, db.getSingleBbtWeight(AppFixture.day(-1)).getWeight(), 1e-9);
        assertEquals(999.0, db.getSingleBbtWeight(AppFixture.day(-2)).getWeight(), 1e-9);
        assertEquals(999.0, db.getSingleBbtWeight(AppFixture.day(-3)).getWeight(), 1e-9);
        assertEquals(49.9, db.getSingleBbtWeight(AppFixture.day(-4)).getWeight(), 1e-9);

        // The weight screen uses the temperature screen's toasts: `_2` for a future day and `_1`
        // for an empty date. Neither stores anything, so four entries remain.
        addWeight(add, "50", AppFixture.day(1));
        assertEquals(string("toast_Bbt_AddTemperature_2"), ShadowToast.getTextOfLatestToast());
        addWeight(add, "50", "");
        assertEquals(string("toast_Bbt_AddTemperature_1"), ShadowToast.getTextOfLatestToast());
        assertEquals(4, db.getBbtWeightCount());

        Intent intent = new Intent(add, EditWeight.class).putExtra("id", "4")
                .putExtra("date", AppFixture.day(-4)).putExtra("weight", "49.90");
        Activity edit = Robolectric.buildActivity(EditWeight.class, intent).setup().get();
        // The unit is toggled to pounds and the unchanged text is saved, so 49.90 is read as lb
        // and stored as about 22.63 kg.
        click(edit, R.id.edit_weight_toggle); // lb
        click(edit, R.id.button6); // same text, other unit: 49.90 lb
        assertEquals(22.63, db.getSingleBbtWeight(AppFixture.day(-4)).getWeight(), 1e-9);
        // 2203 lb is over the limit; after that a changed date gets `toast_Bbt_EditWeight_3` and
        // an empty weight gets `toast_Bbt_EditWeight_1`.
        type(edit, R.id.modify_weight_entry, "2203");
        click(edit, R.id.button6);
        assertEquals(string("weight_range_lbs"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(edit, R.id.modify_weight_entry, "50");
        type(edit, R.id.inp_weight_date, AppFixture.day(-5));
        click(edit, R.id.button6);
        assertEquals(string("toast_Bbt_EditWeight_3"), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.modify_weight_entry, "");
        click(edit, R.id.button6);
        assertEquals(string("toast_Bbt_EditWeight_1"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addScreensOpenedFromPlusGoBackWithoutADate() {
        AppFixture.registeredAndLoggedIn();
        ListActivity temps = fromHome(1, Bbt_Temperature_ListDisplay.class);
        ListActivity weights = fromHome(2, Bbt_Weight_ListDisplay.class);
        for (ListActivity list : new ListActivity[] {temps, weights}) {
            // Each list is tried with all three ways out of an add screen opened from "+".
            for (int exit = 0; exit < 3; exit++) { // Cancel, the title button, the Back key
                click(list, R.id.button1);
                Intent plus = shadowOf(list).getNextStartedActivity();
                assertNull(plus.getStringExtra("date"));
                Activity add = Robolectric.buildActivity(classOf(plus), plus).setup().get();
                if (exit < 2) {
                    click(add, exit == 0 ? R.id.btnCancel : R.id.back_screen);
                } else {
                    add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
                assertTrue(add.isFinishing());
                // Leaving finishes the add screen and starts the list again with the current month
                // number, even though no date was passed in.
                Intent back = shadowOf(add).getNextStartedActivity();
                assertEquals(month(0), Integer.parseInt(back.getStringExtra("month")));
                Robolectric.buildActivity(classOf(back), back).setup();
            }
        }
    }

    // ---- menstrual periods ----

    @Test
    public void periodListShowsNewestFirstWithCycleLengths() {
        TimeZone zone = TimeZone.getDefault();
        // Cycle lengths count days between dates at local midnight; UTC has no daylight-saving
        // shift, so the spans are whole days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // whole days between local midnights
        try {
            DatabaseHandler db = AppFixture.registeredAndLoggedIn();
            // Periods are stored out of order, and the list must show the newest start first.
            db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-68), AppFixture.day(-63)));
            db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-10), ""));
            db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-40), AppFixture.day(-35)));
            ListActivity list = fromHome(3, MenstrualPeriodList.class);
            assertEquals(3, list.getListAdapter().getCount());
            // Each row shows the days from the next older start to its own: -10 minus -40 gives 30
            // and -40 minus -68 gives 28. The oldest row has none and shows `--.--`, and the open
            // period shows an empty end.
            String[][] rows = {{AppFixture.day(-10), "", "(30days)"},
                    {AppFixture.day(-40), AppFixture.day(-35), "(28days)"},
                    {AppFixture.day(-68), AppFixture.day(-63), "--.--"}};
            for (int i = 0; i < rows.length; i++) {
                assertEquals(rows[i][0], rowText(list, i, R.id.startdate));
                assertEquals(rows[i][1], rowText(list, i, R.id.enddate));
                assertEquals(rows[i][2], rowText(list, i, R.id.date_diff));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newPeriodPickedFromTheListIsSaved() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-40), AppFixture.day(-35)));
        ListActivity list = fromHome(3, MenstrualPeriodList.class);
        // On the period list, `btn_forward` opens the new-period screen rather than paging.
        click(list, R.id.btn_forward);
        Activity add = next(list, NewMenstrualPeriod.class);
        pick(add, R.id.startdate, AppFixture.day(-12));
        pick(add, R.id.enddate, AppFixture.day(-7));
        assertEquals(AppFixture.day(-7), text(add, R.id.enddate));
        click(add, R.id.btnadd);
        list = next(add, MenstrualPeriodList.class);
        assertEquals(AppFixture.day(-12), rowText(list, 0, R.id.startdate));
        assertEquals(AppFixture.day(-7), rowText(list, 0, R.id.enddate));
        assertEquals(2, db.getMenstrualPeriodCount());
    }

    @Test
    public void editPeriodChangesItsOwnDatesAndDeletesIt() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-40), AppFixture.day(-35)));
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-12), ""));
        ListActivity list = fromHome(3, MenstrualPeriodList.class);

        // Row 0 is the newest period, the open one starting at -12.
        clickRow(list, 0);
        Activity edit = next(list, EditMenstrualPeriod.class);
        assertEquals(AppFixture.day(-12), text(edit, R.id.startdate));
        pick(edit, R.id.startdate, AppFixture.day(-14));
        // Days -14 to -6 enclose the period's own old start; the overlap checks leave out the row
        // being edited, so the change is accepted.
        pick(edit, R.id.enddate, AppFixture.day(-6)); // encloses its own old start: own row left out
        click(edit, R.id.modify);
        List<MenstrualPeriod> stored = db.getMenstrualPeriod();
        assertEquals(AppFixture.day(-14), stored.get(0).getStartDate());
        assertEquals(AppFixture.day(-6), stored.get(0).getEndDate());
        list = next(edit, MenstrualPeriodList.class);
        assertEquals(AppFixture.day(-6), rowText(list, 0, R.id.enddate));

        // Row 1 is the older period; deleting it leaves only the edited one.
        clickRow(list, 1);
        edit = next(list, EditMenstrualPeriod.class);
        click(edit, R.id.delete);
        assertEquals(1, db.getMenstrualPeriodCount());
        assertEquals(1, next(edit, MenstrualPeriodList.class).getListAdapter().getCount());
    }

    @Test
    public void periodRulesRejectOverlapsEnclosuresDuplicatesAndDisorder() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-60), AppFixture.day(-55)));
        Activity add = Robolectric.buildActivity(NewMenstrualPeriod.class).setup().get();
        // With no start date, saving is refused with the `startdateempty` alert.
        click(add, R.id.btnadd);
        assertEquals(string("startdateempty"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The open period is added after the screen is built, and the checks below still see it,
        // so each save reads the database again.
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-10), ""));
        Object[][] rejected = {
                {-58, -50, "toast_Menstrual_Date_Entry5"}, // start inside a period
                {-65, -57, "toast_Menstrual_Date_Entry6"}, // end inside a period
                {-65, -50, "toast_Menstrual_Date_Entry8"}, // encloses a period
                {-12, -8, "toast_Menstrual_Date_Entry8"},  // encloses the open period's start
                {-65, -55, "toast_Menstrual_Date_Entry1"}, // end is another's end
                {-60, null, "toast_Menstrual_Date_Entry2"}, // start is another's start
                {-55, null, "toast_Menstrual_Date_Entry3"}, // start is another's end
                {-70, -60, "toast_Menstrual_Date_Entry4"}}; // end is another's start
        // Each case types the dates straight into the fields and must produce the named toast; the
        // failure message carries the resource name.
        for (Object[] c : rejected) {
            type(add, R.id.startdate, AppFixture.day((Integer) c[0]));
            type(add, R.id.enddate, c[1] == null ? "" : AppFixture.day((Integer) c[1]));
            click(add, R.id.btnadd);
            assertEquals(c[2].toString(), string(c[2].toString()), ShadowToast.getTextOfLatestToast());
        }

        // The end picker refuses an end before the start; a start picked after the end is refused on save.
        pick(add, R.id.startdate, AppFixture.day(-30));
        // The end picker refuses an end before the start at once, with a toast.
        pick(add, R.id.enddate, AppFixture.day(-31));
        assertEquals(string("enddate_before_startdate"), ShadowToast.getTextOfLatestToast());
        pick(add, R.id.enddate, AppFixture.day(-25));
        // A start picked after the end passes the picker but is refused on save with the
        // `enddatemp` alert; the screen stays open and nothing is added.
        pick(add, R.id.startdate, AppFixture.day(-20));
        click(add, R.id.btnadd);
        assertEquals(string("enddatemp"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(add.isFinishing());
        assertEquals(2, db.getMenstrualPeriodCount());
    }

    // ---- helpers ----

    private static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        // Tile 1 opens temperatures, 2 weights and 3 periods. Every tile passes the current month
        // number (1–12) as "month".
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.grid_view);
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(String.valueOf(month(0)), intent.getStringExtra("month"));
        return build(intent, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        return build(shadowOf(from).getNextStartedActivity(), screen);
    }

    private static <T extends Activity> T build(Intent intent, Class<T> screen) {
        // Checks which screen the intent targets before building it, so a wrong hop fails here and
        // not later on a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A class name that does not load fails the test instead of throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static Intent plusIntent(Class<?> screen) {
        // Carries the same month and year extras that the lists' "+" passes.
        return new Intent(AppFixture.context(), screen).putExtra("month", String.valueOf(month(0)))
                .putExtra("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    private static void click(Activity activity, int id) {
        // `performClick` returns true only when a click listener ran, so a button with no listener
        // fails the test. Idling the looper then lets posted work and toasts complete.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(String name) {
        // Resolves a string by its resource name, so the test tables can hold names.
        return AppFixture.context().getString(AppFixture.context().getResources()
                .getIdentifier(name, "string", AppFixture.context().getPackageName()));
    }

    private static void addTemperature(Activity add, String temperature, String date) {
        type(add, R.id.inp_temperature, temperature);
        type(add, R.id.inp_temp_date, date);
        click(add, R.id.btnAdd);
    }

    private static void addWeight(Activity add, String weight, String date) {
        type(add, R.id.modify_weight_entry, weight);
        type(add, R.id.inp_weight_date_entry, date);
        click(add, R.id.btnAdd);
    }

    /** Touches a date field as the user does and sets the picker that opens. */
    private static void pick(Activity activity, int field, String date) {
        // Date fields open their picker on a touch-down, not on a click, so a touch event is sent
        // instead of `performClick`.
        long now = SystemClock.uptimeMillis();
        activity.findViewById(field).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = date.split("-");
        // `DatePickerDialog` months count from 0, so the month from `yyyy-MM-dd` is reduced by
        // one.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        press(picker, DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
    }

    private static View row(ListActivity list, int position) {
        // Builds a new row view from the adapter each time, so its texts reflect the current data
        // even for rows that are not laid out on screen.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static void clickRow(ListActivity list, int position) {
        // Position and id are passed as the same number, as the lists' click handlers receive
        // them.
        list.getListView().performItemClick(row(list, position), position, position);
    }

    private static String rowText(ListActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void assertRow(ListActivity list, int position, String value, String unit) {
        assertEquals(value, rowText(list, position, R.id.temp_data));
        assertEquals(unit, rowText(list, position, R.id.bbt_unit));
    }

    private static void assertWeightRow(ListActivity list, int position, String value, String unit) {
        assertEquals(value, rowText(list, position, R.id.weight_data));
        assertEquals(unit, rowText(list, position, R.id.weight_unit));
    }

    /** yyyy-MM-dd of the given day in the month that lies the given number of months from now. */
    private static String monthDay(int months, int day) {
        Calendar c = shifted(months);
        // Only year and month come from the shifted calendar; the day is taken as given, for
        // example months -1 and day 3 gives last month's 3rd.
        return String.format("%4d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
    }

    private static String header(int months) {
        Calendar c = shifted(months);
        return String.format("%4d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private static int month(int months) {
        return shifted(months).get(Calendar.MONTH) + 1;
    }

    private static int daysIn(int months) {
        return shifted(months).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar shifted(int months) {
        Calendar c = Calendar.getInstance();
        // Moves to day 1 before shifting, so the month arithmetic starts from a day that every
        // month has, whatever today's date is.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return c;
    }
}
