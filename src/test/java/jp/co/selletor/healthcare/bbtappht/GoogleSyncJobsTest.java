/*
 * Tests Google Calendar sync end to end: the settings and account screens, the content providers
 * that ask for uploads, and the sync adapters that write events to `CalendarApiStandIn`, reached
 * through the URL held in the `bbtappht.calendarRootUrl` system property. Android never runs a
 * sync under Robolectric, so `runRequestedSync` plays the sync manager. It reads the request
 * `ContentResolver` recorded for the account and authority, applies the syncable, auto-sync and
 * upload rules, binds the matching adapter service and waits for it to finish. `switchSync`,
 * `save` and `saveInDayEditor` set up the state the screens would leave behind. `fullPass` asks
 * for a sync with no upload flag. Tests then check the calendars and events `standIn` ends up
 * holding.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import calendarapi.CalendarApiStandIn;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Google Calendar sync against the Calendar API stand-in (stubs/calendar-api) on 127.0.0.1.
 * The account is on the device (the sign-in stand-in gives it a token); the test plays the sync
 * manager (runRequestedSync).
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSyncJobsTest {
    private static final String GMAIL = "hanako@gmail.com";
    private static final String EVENT = EventContract.CONTENT_AUTHORITY;
    private static final String MEMO = MemoContract.CONTENT_AUTHORITY;
    /** Authority, provider path, column and calendar of each kind of day text. */
    private static final String[][] KINDS = {{EVENT, "events", "event", "bbtapp-event"}, {MEMO, "memos", "memo", "bbtapp-memo"}};
    private final Context ctx = AppFixture.context();
    private final Account account = new Account(GMAIL, "com.google");
    /**
     * Started afresh in `setUp` and stopped in `tearDown`, so each test begins with no calendars,
     * no events and a zero request count.
     */
    private CalendarApiStandIn standIn;

    @Before
    public void setUp() throws Exception {
        AppFixture.registeredAndLoggedIn();
        standIn = CalendarApiStandIn.start(0);
        // Points the calendar root URL at this test's `standIn`; `tearDown` clears the property so
        // it does not carry over to other test classes.
        System.setProperty("bbtappht.calendarRootUrl", standIn.rootUrl());
        // `runRequestedSync` drops every request while master sync is off, so it is switched on
        // for all tests.
        ContentResolver.setMasterSyncAutomatically(true);
        // Registers the account that every sync request here is made for; the screens and
        // `switchSync` refer to it by name only.
        shadowOf(AccountManager.get(ctx)).addAccount(account);
    }

    @After
    public void tearDown() {
        System.clearProperty("bbtappht.calendarRootUrl");
        standIn.stop();
    }

    @Test
    public void settingsRowPicksTheAccountAndSwitchesSyncOnAndOff() throws Exception {
        Intent start = new Intent(ctx, SettingsPage.class).putExtra("uname", AppFixture.NAME).putExtra("deviceid", "0");
        SettingsPage settings = Robolectric.buildActivity(SettingsPage.class, start).setup().get();
        ListView list = settings.findViewById(R.id.home_listview);
        // Row 10 of the settings list must be the sync entry; clicking its view is what starts
        // `BbtGoogleCalendarSync`.
        assertEquals("Google Calendar sync", list.getItemAtPosition(10));
        list.performItemClick(list.getAdapter().getView(10, null, list), 10, list.getItemIdAtPosition(10));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BbtGoogleCalendarSync.class.getName(), next.getComponent().getClassName());

        // No account stored yet: the screen opens the account chooser, which answers with the pick.
        BbtGoogleCalendarSync screen = Robolectric.buildActivity(BbtGoogleCalendarSync.class, next).setup().get();
        // With no account name stored, opening the screen must launch the Google account chooser
        // for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, GMAIL));
        // A picked account is shown on the screen and saved under the `accountName` preference,
        // which the providers read later.
        assertEquals(GMAIL, ((TextView) screen.findViewById(R.id.google_acc_chosen)).getText().toString());
        assertEquals(GMAIL, ctx.getSharedPreferences("accountName", 0).getString("accountName", null));

        ToggleButton toggle = screen.findViewById(R.id.sync_on_off);
        // The first click turns sync on: the preference becomes 1 and both authorities become
        // syncable with auto-sync on.
        toggle.performClick();
        assertEquals(1, ctx.getSharedPreferences("Sync_on_off", 0).getInt("Sync_on_off", -1));
        for (String authority : Arrays.asList(EVENT, MEMO)) {
            assertEquals(1, ContentResolver.getIsSyncable(account, authority));
            assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        }
        // One saved event plus the sync it requested must leave exactly one event in the
        // `bbtapp-event` calendar.
        save(EventContract.Entry.CONTENT_URI, "event", AppFixture.day(1), "dentist");
        assertTrue(runRequestedSync(EVENT));
        assertEquals(1, standIn.events("bbtapp-event").size());

        // Add account, then the chooser cancelled: the stored account keeps syncing.
        screen.findViewById(R.id.add_google_acc).performClick();
        // Cancelling the chooser opened by "add account" must leave the stored account and its
        // sync settings unchanged.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        for (String authority : Arrays.asList(EVENT, MEMO)) {
            assertEquals(1, ContentResolver.getIsSyncable(account, authority));
            assertTrue(ContentResolver.getSyncAutomatically(account, authority));
        }

        // The second click turns sync off again.
        toggle.performClick();
        assertEquals(0, ctx.getSharedPreferences("Sync_on_off", 0).getInt("Sync_on_off", -1));
        // Request count taken before the saves; an unchanged count afterwards shows that no call
        // reached the Calendar API.
        int served = standIn.requests();
        save(EventContract.Entry.CONTENT_URI, "event", AppFixture.day(2), "gym");
        save(MemoContract.Entry.CONTENT_URI, "memo", AppFixture.day(2), "tired");
        // The saves still request syncs, but `runRequestedSync` drops them because the account is
        // no longer syncable.
        assertFalse(runRequestedSync(EVENT));
        assertFalse(runRequestedSync(MEMO));
        assertEquals(served, standIn.requests());
    }

    @Test
    public void onlyAGmailAddressIsHandedToTheSyncScreen() {
        Intent start = new Intent(ctx, AddGoogleAccount.class).putExtra("uname", AppFixture.NAME);
        AddGoogleAccount screen = Robolectric.buildActivity(AddGoogleAccount.class, start).setup().get();
        EditText input = screen.findViewById(R.id.inp_google_acc);
        screen.findViewById(R.id.btnAdd).performClick();
        // An empty field is refused with `toast_add_google_account_1`.
        assertEquals(ctx.getString(R.string.toast_add_google_account_1), ShadowToast.getTextOfLatestToast());
        // An address that is not a Gmail address is refused with the other toast, the field is
        // cleared and no screen is started.
        input.setText("hanako@example.com");
        screen.findViewById(R.id.btnAdd).performClick();
        assertEquals(ctx.getString(R.string.toast_add_google_account), ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A Gmail address is passed to the sync screen under `TAG_GOOGLE_ACC`, and the entry
        // screen finishes.
        input.setText(GMAIL);
        screen.findViewById(R.id.btnAdd).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BbtGoogleCalendarSync.class.getName(), next.getComponent().getClassName());
        assertEquals(GMAIL, next.getStringExtra(BbtGoogleCalendarSync.TAG_GOOGLE_ACC));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void providersKeepTheRowsAndRequestAnUploadForEachSave() {
        ContentResolver resolver = ctx.getContentResolver();
        String day = AppFixture.day(5);
        // With no account chosen the row is kept and no sync is requested.
        resolver.insert(EventContract.Entry.CONTENT_URI, values(day, "event", "early"));
        // No account name is stored yet, so the insert keeps the row but records no sync request
        // at all; the row is then removed so the day starts empty below.
        assertNull(ShadowContentResolver.getStatus(account, EVENT));
        resolver.delete(EventContract.Entry.CONTENT_URI, null, null);

        // Storing only the account name is enough for the providers to request uploads; sync
        // itself does not need to be on for a request to be recorded.
        ctx.getSharedPreferences("accountName", 0).edit().putString("accountName", GMAIL).commit();
        // Each entry holds the authority, the provider path and the text column.
        for (String[] kind : new String[][] {{EVENT, "events", "event"}, {MEMO, "memos", "memo"}}) {
            Uri uri = Uri.parse("content://" + kind[0] + "/" + kind[1]);
            Uri row = resolver.insert(uri, values(day, kind[2], "first"));
            assertEquals(Arrays.asList(kind[1], row.getLastPathSegment()), row.getPathSegments());
            assertEquals("first", textOn(uri, kind[2], day));
            assertUploadRequested(kind[0], kind[2], "insert", day, "first");

            // Updates and deletes select rows by `mod_date`, and exactly one row exists for the
            // day.
            assertEquals(1, resolver.update(uri, values(day, kind[2], "second"), "mod_date = ?", new String[] {day}));
            assertEquals("second", textOn(uri, kind[2], day));
            assertUploadRequested(kind[0], kind[2], "update", day, "second");

            // A delete removes the row without requesting a sync; the count reset by
            // `assertUploadRequested` is still 0.
            assertEquals(1, resolver.delete(uri, "mod_date = ?", new String[] {day}));
            assertNull(textOn(uri, kind[2], day));
            assertEquals(0, ShadowContentResolver.getStatus(account, kind[0]).syncRequests);
        }
    }

    @Test
    public void dayEditorSavesReachTheCalendarApiOnceADay() throws Exception {
        // Sync must be on here, because the editor's saves go through the providers and each save
        // requests an upload on its own authority.
        switchSync(1);
        String day = AppFixture.day(3);
        // One Done saves both the event and the memo for the day.
        saveInDayEditor(day, "clinic", "headache");
        assertTrue(runRequestedSync(EVENT));
        assertTrue(runRequestedSync(MEMO));
        // A second save of the same day must update the day's event rather than add one; each
        // calendar still ends with a single event carrying the newer text.
        saveInDayEditor(day, "clinic at 10", "slept well");
        assertTrue(runRequestedSync(EVENT));
        assertTrue(runRequestedSync(MEMO));

        // Four syncs create only the two calendars, one per kind, named by summary.
        assertEquals(Arrays.asList("bbtapp-event", "bbtapp-memo"), standIn.summaries());
        assertOneAllDayEvent(standIn.events("bbtapp-event"), day, "event", "clinic at 10");
        assertOneAllDayEvent(standIn.events("bbtapp-memo"), day, "memo", "slept well");
    }

    @Test
    public void fullPassUploadsWhatIsMissingFromAYearBackToTwoYearsAhead() throws Exception {
        // A first upload per kind creates the calendar and the day-0 event with the text "before".
        switchSync(1);
        for (String[] kind : KINDS) {
            save(Uri.parse("content://" + kind[0] + "/" + kind[1]), kind[2], AppFixture.day(0), "before");
            assertTrue(runRequestedSync(kind[0]));
        }
        // Saved while sync is off: the requests go nowhere.
        switchSync(0);
        // Day -370 lies more than a year back, and day 700 lies inside two years (730 days) ahead.
        for (String[] kind : KINDS) {
            Uri uri = Uri.parse("content://" + kind[0] + "/" + kind[1]);
            save(uri, kind[2], AppFixture.day(0), "changed");
            save(uri, kind[2], AppFixture.day(-360), "last year");
            save(uri, kind[2], AppFixture.day(-370), "too old");
            save(uri, kind[2], AppFixture.day(700), "next year");
            assertFalse(runRequestedSync(kind[0]));
        }
        // Switched on, the sync manager runs a full pass (a request without "upload").
        switchSync(1);
        for (String[] kind : KINDS) {
            // The pass uploads what the calendar lacks or holds differently: day 0 becomes
            // "changed", days -360 and 700 are added, and day -370 is never sent, giving 3 events.
            List<Map<String, Object>> events = fullPass(kind);
            assertEquals(3, events.size());
            assertOneAllDayEvent(on(events, AppFixture.day(0)), AppFixture.day(0), kind[2], "changed");
            assertOneAllDayEvent(on(events, AppFixture.day(-360)), AppFixture.day(-360), kind[2], "last year");
            assertOneAllDayEvent(on(events, AppFixture.day(700)), AppFixture.day(700), kind[2], "next year");
        }
    }

    @Test
    public void fullPassOfMoreThanOneBatchOfDaysUploadsAndUpdatesThemAll() throws Exception {
        // Days -300 to 700 inclusive are 1001 days per kind, enough that a full pass must work
        // through more than one batch.
        switchSync(0);
        for (String text : Arrays.asList("first", "second")) {
            for (String[] kind : KINDS) {
                for (int day = -300; day <= 700; day++) {
                    save(Uri.parse("content://" + kind[0] + "/" + kind[1]), kind[2], AppFixture.day(day), text + day);
                }
            }
            switchSync(1);
            for (String[] kind : KINDS) {
                List<Map<String, Object>> events = fullPass(kind);
                // In the second round every day is saved again as "second"; a count still at 1001,
                // with day 700 showing the new text, means the pass updated the events rather than
                // adding copies.
                assertEquals(1001, events.size());
                assertOneAllDayEvent(on(events, AppFixture.day(700)), AppFixture.day(700), kind[2], text + 700);
            }
            switchSync(0);
        }
    }

    @Test
    public void calendarModelKeepsOneSortedCopyPerCalendar() {
        CalendarModel model = new CalendarModel();
        // Entries are keyed by id: the `CalendarListEntry` with id "b" replaces the `Calendar`
        // added first, leaving two entries.
        model.add(new Calendar().setId("b").setSummary("bbtapp-memo"));
        model.add(new CalendarListEntry().setId("a").setSummary("bbtapp-event"));
        model.add(new CalendarListEntry().setId("b").setSummary("Birthdays"));
        assertEquals(2, model.size());
        CalendarInfo[] sorted = model.toSortedArray();
        // "b" sorts before "a", so the order does not follow the id.
        assertEquals("b", sorted[0].id);
        assertEquals("Birthdays", sorted[0].summary);
        assertEquals("a", sorted[1].id);
        // `toSortedArray` hands out separate objects, so editing one leaves the model's own entry
        // unchanged.
        sorted[0].summary = "edited";
        assertEquals("Birthdays", model.get("b").summary);

        // `reset` replaces the whole content, which drops "a" and "b".
        model.reset(Collections.singletonList(new CalendarListEntry().setId("c").setSummary("bbtapp-event")));
        assertEquals(1, model.size());
        assertNull(model.get("a"));
        model.remove("c");
        assertEquals(0, model.toSortedArray().length);
    }

    /** The day editor of a day, opened as the month calendar opens it: type, then Done. */
    private void saveInDayEditor(String day, String event, String memo) {
        // `week_month_flag` is false, as when the month calendar opens the day.
        Intent start = new Intent(ctx, BbtCalendarDaily.class).putExtra("date", day).putExtra("week_month_flag", false);
        BbtCalendarDaily editor = Robolectric.buildActivity(BbtCalendarDaily.class, start).setup().get();
        ((EditText) editor.findViewById(R.id.caleventseditText1)).setText(event);
        ((EditText) editor.findViewById(R.id.calmemoeditText1)).setText(memo);
        editor.findViewById(R.id.caldone).performClick();
    }

    /** A full pass of one kind, as the sync manager runs it (a request without "upload"); returns its calendar's events. */
    private List<Map<String, Object>> fullPass(String[] kind) throws Exception {
        // The empty Bundle carries no upload flag. Being the latest request, its extras are the
        // ones `runRequestedSync` reads, which makes the adapter run a full pass.
        ContentResolver.requestSync(account, kind[0], new Bundle());
        assertTrue(runRequestedSync(kind[0]));
        return standIn.events(kind[3]);
    }

    /** What the sync screen leaves: the chosen account, and sync on (1) or off (0) for both kinds. */
    private void switchSync(int on) {
        // The account name and the `Sync_on_off` flag go into the same preferences the sync screen
        // writes. The syncable state is set to `on` itself, so 0 makes the account unsyncable.
        ctx.getSharedPreferences("accountName", 0).edit().putString("accountName", GMAIL).commit();
        ctx.getSharedPreferences("Sync_on_off", 0).edit().putInt("Sync_on_off", on).commit();
        for (String authority : Arrays.asList(EVENT, MEMO)) {
            ContentResolver.setSyncAutomatically(account, authority, on == 1);
            ContentResolver.setIsSyncable(account, authority, on);
        }
    }

    /** A save through the provider as the day editor makes it: update the day's row, else insert. */
    private void save(Uri uri, String column, String day, String text) {
        ContentResolver resolver = ctx.getContentResolver();
        // Looks up the day first, so a second save of the same day becomes an update, as it does
        // in the editor.
        if (textOn(uri, column, day) != null) {
            resolver.update(uri, values(day, column, text), "mod_date = ?", new String[] {day});
        } else {
            resolver.insert(uri, values(day, column, text));
        }
    }

    private static ContentValues values(String day, String column, String text) {
        ContentValues values = new ContentValues();
        values.put("mod_date", day);
        values.put(column, text);
        return values;
    }

    private String textOn(Uri uri, String column, String day) {
        // Returns null when no row has that `mod_date`; the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[] {column}, "mod_date = ?", new String[] {day}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void assertUploadRequested(String authority, String column, String insertUpdate, String day, String text) {
        // Exactly one request since the last reset. Zeroing the count makes the next check, and
        // the delete check, start again from zero.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
        assertEquals(1, status.syncRequests);
        status.syncRequests = 0;
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD));
        assertTrue(status.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED));
        assertEquals(insertUpdate, status.syncExtras.getString("insert_update"));
        assertEquals(day, status.syncExtras.getString("mod_date"));
        assertEquals(text, status.syncExtras.getString(column));
    }

    private static List<Map<String, Object>> on(List<Map<String, Object>> events, String day) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> event : events) {
            // All-day events carry their day as `start.date`, so this keeps the events that begin
            // on that day.
            if (day.equals(((Map<?, ?>) event.get("start")).get("date"))) {
                out.add(event);
            }
        }
        return out;
    }

    private static void assertOneAllDayEvent(List<Map<String, Object>> events, String day, String summary, String text) {
        assertEquals(1, events.size());
        Map<String, Object> event = events.get(0);
        assertEquals(summary, event.get("summary"));
        assertEquals(text, event.get("description"));
        assertEquals(day, ((Map<?, ?>) event.get("start")).get("date"));
        // An all-day event ends on the following day, with an exclusive end: a start of
        // `yyyy-MM-10` must end on `yyyy-MM-11`.
        assertEquals(LocalDate.parse(day).plusDays(1).toString(), ((Map<?, ?>) event.get("end")).get("date"));
    }

    /**
     * Plays the sync manager: takes the request made for the account and authority and drops it
     * when the settings say so (not syncable, auto-sync off, an upload to an adapter without
     * uploads); else binds the service the manifest names for the authority and account type and
     * starts the sync through the adapter's binder as the system does, waiting until it reports
     * back. Returns whether a sync ran.
     */
    private boolean runRequestedSync(String authority) throws Exception {
        // The status is null when nothing was ever requested for this account and authority.
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority);
        if (status == null || status.syncRequests == 0) {
            return false;
        }
        // The request is consumed before any rule is checked, so a dropped request is not replayed
        // by a later call.
        status.syncRequests = 0;
        Bundle extras = status.syncExtras;
        // These are the same three settings the sync manager checks: the account is syncable,
        // auto-sync is on for the authority, and master sync is on.
        if (ContentResolver.getIsSyncable(account, authority) <= 0
                || !ContentResolver.getSyncAutomatically(account, authority) || !ContentResolver.getMasterSyncAutomatically()) {
            return false;
        }
        // Namespace of the `contentAuthority`, `accountType` and `supportsUploading` attributes in
        // the adapter XML.
        String android = "http://schemas.android.com/apk/res/android";
        // Every sync adapter service answers this action; `setPackage` limits the query to the
        // app's own services.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(ctx.getPackageName());
        for (ResolveInfo info : ctx.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(ctx.getPackageManager(), "android.content.SyncAdapter");
            // Skips the document start to reach the root element, where the adapter attributes
            // sit.
            while (xml.next() != XmlPullParser.START_TAG) {
                continue;
            }
            // Services whose XML names another authority or account type are skipped; if none
            // matches, the loop ends in `fail`.
            if (!authority.equals(xml.getAttributeValue(android, "contentAuthority"))
                    || !account.type.equals(xml.getAttributeValue(android, "accountType"))) {
                continue;
            }
            // Requests flagged as uploads reach only adapters that declare `supportsUploading`,
            // with false taken when the attribute is absent.
            if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD)
                    && !xml.getAttributeBooleanValue(android, "supportsUploading", false)) {
                return false;
            }
            // `create()` runs the service's `onCreate` before `onBind` is asked for the adapter
            // binder.
            Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), bind)
                    .create().get();
            CountDownLatch finished = new CountDownLatch(1);
            // The adapter's `startSync` is called with the system uid as the caller, as the sync
            // manager would call it.
            ShadowBinder.setCallingUid(Process.SYSTEM_UID);
            // The heartbeat is ignored; `onFinished` releases the latch whatever the result holds.
            ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(new ISyncContext.Stub() {
                @Override
                public void sendHeartbeat() {
                }

                @Override
                public void onFinished(SyncResult result) {
                    finished.countDown();
                }
            }, authority, account, extras);
            // Waits up to 30 seconds; a timeout means the adapter never reported that it had
            // finished.
            assertTrue("sync finished", finished.await(30, TimeUnit.SECONDS));
            return true;
        }
        // A request that passed the rules but matched no declared adapter fails the test.
        fail("no sync adapter for " + authority);
        return false;
    }
}
