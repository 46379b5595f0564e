/*
 * Checks the day editor BbtCalendarDaily against the store after each Done. The editor is built
 * directly with a date and week_month_flag false, as the month calendar starts it. Typing, time
 * picking, provider queries and building a started screen come from the helpers in
 * CalendarJobsTest, and days are given relative to today through AppFixture.day. The tests cover
 * range refusals, unit toggles that convert to Celsius and kg before storing, cleared values,
 * period start and end taps, future days, Cancel and Back, and the sync request that a memo's Done
 * makes once an account name is stored.
 */
package jp.co.selletor.healthcare.bbtappht;

import static jp.co.selletor.healthcare.bbtappht.AppFixture.day;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.cell;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.idle;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.next;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.pickTime;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.provider;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.string;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.text;
import static jp.co.selletor.healthcare.bbtappht.CalendarJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The day editor's rules: ranges and units, clearing, period buttons, future days, exits, sync. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayEditorTest {

    /** The day editor as the month calendar starts it. */
    private static BbtCalendarDaily editor(String date) {
        // Only the date and the week_month_flag are passed, the same two extras the calendars put
        // in.
        Intent intent = new Intent(AppFixture.context(), BbtCalendarDaily.class)
                .putExtra("date", date).putExtra("week_month_flag", false);
        return Robolectric.buildActivity(BbtCalendarDaily.class, intent).setup().get();
    }

    /**
     * Done validates every field and either stores and leaves for the calendar, or shows a toast
     * and stays.
     */
    private static void done(Activity editor) {
        editor.findViewById(R.id.caldone).performClick();
    }

    /**
     * onEditorAction with IME_ACTION_DONE runs the field's keyboard check; idle then runs whatever
     * that check posted to the main looper, so its dialog can be read.
     */
    private static void keyboardDone(Activity editor, int field) {
        ((TextView) editor.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Joins title and message with | so that one assertEquals checks both.
     */
    private static String latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    @Test
    public void doneRefusesValuesOutOfRangeAndAHalfFilledSleepTime() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // A lone "." is refused; a refused weight does not block a later save without one.
        BbtCalendarDaily editor = editor(day(-1));
        type(editor, R.id.calbbteditText1, ".");
        done(editor);
        // The lone "." is refused with the add-temperature toast.
        assertEquals(string(R.string.toast_Calendar_AddTemperature), ShadowToast.getTextOfLatestToast());
        type(editor, R.id.calbbteditText1, "36.5");
        // A weight of 1000 is refused on Done; emptying the weight lets the next Done save the
        // 36.5 and start the month calendar.
        type(editor, R.id.calweighteditText1, "1000");
        done(editor);
        type(editor, R.id.calweighteditText1, "");
        done(editor);
        assertEquals(36.5, db.getSingleBbtData(day(-1)).getTemperature(), 1e-9);
        assertEquals(BbtCalendarMonthly.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor = editor(day(0));
        String[][] refused = { // temperature, weight, toast; the toggles switch to °F and lbs midway
            {"32.9", "", string(R.string.temperature_range_celsius)},
            {"42.1", "50", string(R.string.temperature_range_celsius)},
            {"", "1000", string(R.string.weight_range_kg)},
            {"107.7", "", string(R.string.temperature_range_fahrenheit)},
            {"", "2202.4", string(R.string.weight_range_lbs)},
        };
        for (String[] value : refused) {
            // The toggles are clicked only at the 107.7 row, so the last two rows are checked in
            // °F and lbs and draw the Fahrenheit and lbs range toasts.
            if (value[0].equals("107.7")) {
                editor.findViewById(R.id.add_temperature_toggle).performClick();
                editor.findViewById(R.id.add_weight_toggle).performClick();
            }
            type(editor, R.id.calbbteditText1, value[0]);
            type(editor, R.id.calweighteditText1, value[1]);
            done(editor);
            assertEquals(value[2], ShadowToast.getTextOfLatestToast());
        }
        editor = editor(day(0));
        // Only the start of the sleep time is picked, so Done refuses the half-filled pair with
        // the second sleep-time toast.
        pickTime(editor, R.id.calsleepingeditText1, 23, 0);
        done(editor);
        assertEquals(string(R.string.toast_Calendar_AddSleepingTime_2), ShadowToast.getTextOfLatestToast());

        // The memo's 200 characters are checked on the keyboard's Done; Done then refuses it.
        editor = editor(day(0));
        type(editor, R.id.calmemoeditText1, String.join("", Collections.nCopies(201, "m")));
        keyboardDone(editor, R.id.calmemoeditText1);
        assertEquals(string(R.string.store_memo) + "|" + string(R.string.memo_range), latestDialog());
        done(editor);
        assertEquals(string(R.string.toast_Calendar_AddMemo), ShadowToast.getTextOfLatestToast());

        // Every refusal kept the editor open, so no screen was started; for today, each of the
        // four getters returns a row whose date reads "0".
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("0000", db.getSingleBbtData(day(0)).getDate() + db.getSingleBbtWeight(day(0)).getDate()
                + db.getSingleSleepTimeData(day(0)).getDate() + db.getSingleMemoData(day(0)).getDate());
    }

    @Test
    public void keyboardDoneWarnsOfRangeAndReplacementAndUnitsAreStoredInCelsiusAndKg() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // With values already stored for the day, keyboard Done asks whether to replace them and
        // quotes the old value.
        db.addBbtData(new BbtData(36.4, day(-1)));
        db.addWeightData(new Bbt_Weight(52.5, day(-1)));
        BbtCalendarDaily editor = editor(day(-1));
        String[][] steps = { // field, value, dialog, field after; OK on a replace dialog
            {"t", "45", string(R.string.store_temperature) + "|" + string(R.string.temperature_range_celsius), ""},
            {"t", "36.8", string(R.string.update_temperature) + "|" + string(R.string.replace_temperature) + "36.4", "36.8"},
            {"w", "1000", string(R.string.store_weight) + "|" + string(R.string.weight_range_kg), ""},
            {"w", "53", string(R.string.update_weight) + "|" + string(R.string.replace_weight) + "52.5", "53"},
        };
        for (String[] step : steps) {
            int field = step[0].equals("t") ? R.id.calbbteditText1 : R.id.calweighteditText1;
            type(editor, field, step[1]);
            keyboardDone(editor, field);
            assertEquals(step[2], latestDialog());
            // An out-of-range value is emptied from the field, while a replacement keeps what was
            // typed.
            assertEquals(step[3], text(editor, field));
            // Only the replace dialogs are answered with OK; the range dialogs need no answer.
            if (!step[3].isEmpty()) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        type(editor, R.id.calbbteditText1, "36.8");
        type(editor, R.id.calweighteditText1, "53");
        done(editor);
        assertEquals(36.8, db.getSingleBbtData(day(-1)).getTemperature(), 1e-9);
        assertEquals(53.0, db.getSingleBbtWeight(day(-1)).getWeight(), 1e-9);

        editor = editor(day(0));
        // Switched to °F and lbs, 98.6 °F is stored as 37.0 °C ((98.6 − 32) × 5 / 9), and 110.23
        // lbs is stored as 50.0 kg.
        editor.findViewById(R.id.add_temperature_toggle).performClick();
        editor.findViewById(R.id.add_weight_toggle).performClick();
        type(editor, R.id.calbbteditText1, "98.6");
        type(editor, R.id.calweighteditText1, "110.23");
        done(editor);
        assertEquals(37.0, db.getSingleBbtData(day(0)).getTemperature(), 1e-9);
        assertEquals(50.0, db.getSingleBbtWeight(day(0)).getWeight(), 1e-9);
    }

    @Test
    public void clearedValuesAreDeletedFromTheirTablesAndTheMemoProvider() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        BbtCalendarDaily editor = editor(day(0));
        type(editor, R.id.calbbteditText1, "36.5");
        type(editor, R.id.calweighteditText1, "51");
        type(editor, R.id.calmemoeditText1, "Headache at noon");
        done(editor);
        // Reopened, the editor shows the stored values, with the weight read back as 51.0.
        editor = editor(day(0));
        assertEquals("36.5|51.0|Headache at noon", text(editor, R.id.calbbteditText1) + "|"
                + text(editor, R.id.calweighteditText1) + "|" + text(editor, R.id.calmemoeditText1));
        for (int field : new int[] {R.id.calbbteditText1, R.id.calweighteditText1, R.id.calmemoeditText1}) {
            type(editor, field, "");
        }
        done(editor);
        // Emptying the three fields deletes the day's temperature, weight and memo rows and the
        // memo provider row, and clears the matching three flags of the summary row.
        assertEquals("000", db.getSingleBbtData(day(0)).getDate() + db.getSingleBbtWeight(day(0)).getDate()
                + db.getSingleMemoData(day(0)).getDate());
        assertEquals(Collections.emptyList(), provider(MemoContract.Entry.CONTENT_URI, "memo", day(0)));
        DailyCalEventData row = db.getSingleCalEventData(day(0));
        assertEquals("000", "" + row._bbt_flag + row._wgt_flag + row._mem_flag);
    }

    @Test
    public void periodButtonsRefuseOverlapsSetAndClearEndsAndRemoveStarts() {
        DatabaseHandler db = CalendarJobsTest.seed();
        // Day −10 falls inside the stored period from day −12 to day −8, so a start there is
        // refused with the overlap toast.
        BbtCalendarDaily editor = editor(day(-10));
        editor.findViewById(R.id.calstart).performClick();
        assertEquals(string(R.string.toast_Menstrual_Date_Entry5), ShadowToast.getTextOfLatestToast());

        editor = editor(day(-8)); // the stored end: a tap clears it
        editor.findViewById(R.id.calend).performClick();
        done(editor);
        editor = editor(day(-6)); // the open period takes this day as its end
        editor.findViewById(R.id.calend).performClick();
        done(editor);
        editor = editor(day(-3)); // start and end on one day
        editor.findViewById(R.id.calstart).performClick();
        editor.findViewById(R.id.calend).performClick();
        done(editor);
        // Periods are listed newest first: the one-day period, then the stored one now ending on
        // day −6, then the oldest.
        assertEquals(Arrays.asList(day(-3) + "/" + day(-3), day(-12) + "/" + day(-6), day(-40) + "/" + day(-36)), periods(db));

        // The calendars write the day's summary row back when they draw it; its period mark stays.
        assertEquals(1, db.getSingleCalEventData(day(-3))._per_flag);
        // Paging the month calendar to day −3 draws its cell, which is what writes the summary row
        // back.
        cell(CalendarJobsTest.openMonth(), day(-3));
        assertEquals(1, db.getSingleCalEventData(day(-3))._per_flag);

        editor = editor(day(-3)); // a second tap on a marked start removes the period
        editor.findViewById(R.id.calstart).performClick();
        done(editor);
        assertEquals(Arrays.asList(day(-12) + "/" + day(-6), day(-40) + "/" + day(-36)), periods(db));
    }

    /**
     * Formats each stored period as start/end, in the order getMenstrualPeriod returns them.
     */
    private static List<String> periods(DatabaseHandler db) {
        List<String> periods = new ArrayList<>();
        for (MenstrualPeriod p : db.getMenstrualPeriod()) {
            periods.add(p.getStartDate() + "/" + p.getEndDate());
        }
        return periods;
    }

    @Test
    public void futureDayKeepsEventsAndMemoOnlyAndCancelOrBackStoreNothing() {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        BbtCalendarDaily editor = editor(day(3));
        // A future day has no temperature field; only the header, events and memo are offered.
        assertNull(editor.findViewById(R.id.calbbteditText1));
        assertEquals(day(3), text(editor, R.id.selectedDateMonthYear));
        editor.findViewById(R.id.caleventseditText1).performClick();
        // The event picker is started for a result with request code 2.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        BbtCalendarDailyEvents picker = Robolectric.buildActivity(BbtCalendarDailyEvents.class, request.intent).setup().get();
        picker.findViewById(R.id.eventbirthday).performClick();
        picker.findViewById(R.id.done).performClick();
        // Hands the picker's result intent to the editor, as the framework would on return.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        type(editor, R.id.calmemoeditText1, "Trip");
        done(editor);
        // The event and the memo go to the database tables and to their content providers.
        assertEquals("Birthday|Trip", db.getSingleEventData(day(3)).getEvent() + "|" + db.getSingleMemoData(day(3)).getMemo());
        assertEquals(Arrays.asList("Birthday", "Trip"), Arrays.asList(
                provider(EventContract.Entry.CONTENT_URI, "event", day(3)).get(0),
                provider(MemoContract.Entry.CONTENT_URI, "memo", day(3)).get(0)));
        next(editor, BbtCalendarMonthly.class);

        // Cancel is tried first, then Back; each must return to the month calendar on the same
        // date and leave no reading, no memo and no summary row.
        for (boolean cancel : new boolean[] {true, false}) {
            editor = editor(day(0));
            type(editor, R.id.calbbteditText1, "36.5");
            type(editor, R.id.calmemoeditText1, "Not kept");
            if (cancel) {
                editor.findViewById(R.id.calcancel).performClick();
            } else {
                editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertEquals(day(0), next(editor, BbtCalendarMonthly.class).getIntent().getStringExtra("date"));
            assertEquals("000", db.getSingleBbtData(day(0)).getDate() + db.getSingleMemoData(day(0)).getDate()
                    + db.getCalEventRowcount(day(0)));
        }
    }

    @Test
    public void doneRequestsAGoogleSyncOnlyForAChosenAccount() {
        AppFixture.registeredAndLoggedIn();
        // Sync status is looked up for the registered email's account and the memo authority.
        Account account = new Account(AppFixture.EMAIL, "com.google");
        BbtCalendarDaily editor = editor(day(0));
        type(editor, R.id.calmemoeditText1, "No account");
        done(editor);
        // With no account name stored yet, Done records no sync request.
        assertNull(ShadowContentResolver.getStatus(account, "jp.co.selletor.bbtappht.memo"));

        // Storing the account name under accountName is what makes the next Done request a sync.
        AppFixture.context().getSharedPreferences("accountName", Context.MODE_PRIVATE).edit()
                .putString("accountName", AppFixture.EMAIL).commit();
        editor = editor(day(-1));
        type(editor, R.id.calmemoeditText1, "Synced");
        done(editor);
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, "jp.co.selletor.bbtappht.memo");
        // Exactly one request, whose extras carry the day, the memo text, insert for a new memo,
        // and the upload flag.
        assertEquals(1, status.syncRequests);
        Bundle extras = status.syncExtras;
        assertEquals(day(-1) + "|Synced|insert", extras.getString("mod_date") + "|" + extras.getString("memo")
                + "|" + extras.getString("insert_update"));
        assertTrue(extras.getBoolean("upload"));
    }
}
