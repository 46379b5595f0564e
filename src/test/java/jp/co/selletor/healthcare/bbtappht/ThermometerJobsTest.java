/*
 * Drives the app's thermometer sync and device registration end to end under Robolectric, walking
 * from the screen that starts each job to its result screen and then checking the database and
 * library state. Each test writes the frames the device will send (`frames` and `frame`), builds
 * each next activity from the intent the previous one started, and uses `awaitStarted`,
 * `awaitDialog` and `hurry` to wait on the screens' background threads without real delays.
 * `settle` runs after every test and ends those threads and the library's receive thread, so no
 * test sees threads left over from the one before.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import jp.co.selletor.basalthermometer.ControlLib;

/**
 * Syncing temperatures from the thermometer and registering one, each from the screen
 * that starts it. The thermometer is the stand-in stubs/native/basalthermometer.c, fed the frames
 * a test writes to the file named by the system property bbt.frames.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermometerJobsTest {
    /**
     * Readings carry the sync value minus their age in seconds, so a reading's unique number in
     * the database is `SYNC - before`. `DEV` is the device stored for the user, and `OTHER` is a
     * different device.
     */
    static final int DEV = 0x01000001, OTHER = 0x01000002, SYNC = 0x00100000;

    /** Seconds since local midnight, to place readings in the middle of a date. */
    static int sinceMidnight() {
        // For example, 10:30:15 gives 37815. With s seconds since midnight, s + 43200 seconds back
        // lands at noon yesterday, and s / 2 or s / 4 lands earlier today.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** A frame in hex: sync value, device ID, spare, battery mV, then (seconds before the sync, temperature code) pairs. */
    static String frame(int dev, int mv, int... beforeAndCode) {
        // For example, battery 2800 is written as 0AF0, and frame(DEV, 2800, 100, 0x6800) gives
        // "00100000 01000001 00000000 0AF0 000FFF9C6800" followed by six zero pairs.
        StringBuilder s = new StringBuilder(String.format("%08X %08X 00000000 %04X", SYNC, dev, mv));
        // There are always seven pair slots, and unused ones are filled with zeros. Pairs past the
        // seventh are ignored, and an odd-length argument list throws when it reads `k + 1`.
        for (int k = 0; k < 14; k += 2) {
            s.append(k < beforeAndCode.length
                    ? String.format(" %08X%04X", SYNC - beforeAndCode[k], beforeAndCode[k + 1]) : " 000000000000");
        }
        return s.toString();
    }

    /** The frames the thermometer sends at the next start, one a line. */
    static void frames(String... lines) throws Exception {
        File f = File.createTempFile("frames", ".txt");
        f.deleteOnExit();
        // With no lines the file is empty, so no frame arrives and the screen has to wait out its
        // timeout.
        Files.write(f.toPath(), Arrays.asList(lines));
        System.setProperty("bbt.frames", f.getPath());
    }

    /**
     * The screens wait about 21 s on threads that sleep 5 s a step and go on when interrupted:
     * interrupting their sleeps lets that time pass at once. Returns when none is left.
     */
    static void hurry(String... screens) throws InterruptedException {
        for (int n = 0; n < 1000; n++) {
            boolean any = false;
            // Each round scans every live thread. A thread belongs to a screen when some frame of
            // its stack is in an inner or anonymous class of that screen, which is what the `$`
            // suffix matches.
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                StackTraceElement[] stack = t.getValue();
                boolean mine = false;
                for (StackTraceElement e : stack) {
                    for (String s : screens) {
                        mine |= e.getClassName().startsWith("jp.co.selletor.healthcare.bbtappht." + s + "$");
                    }
                }
                any |= mine;
                // Only the top three frames are checked, so a thread is interrupted only while it
                // is actually sleeping, not while it is doing other work.
                for (int k = 0; mine && k < Math.min(3, stack.length); k++) {
                    if (stack[k].getClassName().equals("java.lang.Thread") && stack[k].getMethodName().startsWith("sleep")) {
                        t.getKey().interrupt();
                    }
                }
            }
            // This returns only when no screen thread is alive at all, not just when none is
            // sleeping. After 1000 rounds of 5 ms the test fails.
            if (!any) {
                return;
            }
            Thread.sleep(5);
        }
        fail("a wait thread did not end");
    }

    /** Library threads end once it is stopped; wait for them so the next test starts clean. */
    static void awaitLibraryIdle() throws InterruptedException {
        for (int n = 0; n < 500; n++) {
            boolean alive = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // The library's receive thread is recognised by its name alone.
                alive |= t.getName().equals("ReceiveThr");
            }
            if (!alive) {
                return;
            }
            Thread.sleep(10);
        }
        fail("ReceiveThr still running");
    }

    /** The activity a (possibly background) thread of this one starts, waited for boundedly. */
    static Intent awaitStarted(Activity a, boolean timeout, String screen) throws InterruptedException {
        for (int n = 0; n < 1000; n++) {
            // Idling the main looper runs anything a background thread posted to it, such as the
            // `startActivity` call being waited for.
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // A timeout case has no frame to end the wait, so the screen's sleeping threads are
            // interrupted until the 21 s wait has run out.
            if (timeout) {
                hurry(screen);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing started from " + a);
    }

    static AlertDialog awaitDialog() throws InterruptedException {
        // This returns null if no dialog appears within about 5 s. Callers that expect a dialog
        // check the result for null.
        for (int n = 0; n < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; n++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String str(int id) {
        return AppFixture.context().getString(id);
    }

    /** Home tile 0 -> BBTDataReceiveHome -> Sync; returns the receive screen. */
    static Activity startSync() {
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.grid_view);
        // Tile 0 is expected to open `BBTDataReceiveHome`. The assertion stops the test there if
        // the grid order changes.
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Intent toStart = shadowOf(home).getNextStartedActivity();
        assertEquals(BBTDataReceiveHome.class.getName(), toStart.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(BBTDataReceiveHome.class, toStart).setup().get();
        start.findViewById(R.id.button1).performClick();
        return Robolectric.buildActivity(BBTDataReceive.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** A whole sync that ends on the result screen (timeout: no frame comes, the wait runs out). */
    static Activity sync(boolean timeout) throws InterruptedException {
        Activity receive = startSync();
        // Once the result screen has been started, the receive screen's remaining threads are
        // ended before building that screen, so they cannot post anything later.
        Intent toDone = awaitStarted(receive, timeout, "BBTDataReceive");
        hurry("BBTDataReceive");
        return Robolectric.buildActivity(BBTDataReceiveDone.class, toDone).setup().get();
    }

    /** Settings row 0 -> BbtDeviceRegister -> Register; returns the waiting screen. */
    static Activity startRegistration() {
        Activity settings = Robolectric.buildActivity(SettingsPage.class).setup().get();
        AdapterView<?> list = settings.findViewById(R.id.home_listview);
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Activity register = Robolectric.buildActivity(BbtDeviceRegister.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.register).performClick();
        return Robolectric.buildActivity(BbtDeviceRegister_Recvdata.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
    }

    static DatabaseHandler withDevice(String regDate) {
        // The user is registered and logged in, and `DEV` is stored with the given registration
        // date. Readings from before that date are dropped.
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        db.updateBbtDeviceID(AppFixture.NAME, DEV, regDate);
        return db;
    }

    @After
    public void settle() throws InterruptedException {
        // Both waiting screens are hurried, and then the library's thread is waited on, since each
        // test starts the library again.
        hurry("BBTDataReceive", "BbtDeviceRegister_Recvdata");
        awaitLibraryIdle();
    }

    @Test
    public void syncStoresOneReadingPerDate() throws Exception {
        DatabaseHandler db = withDevice(AppFixture.day(-1));
        // `yesterday` falls on yesterday's date, while `today` and `held` both fall on today.
        int s = sinceMidnight(), yesterday = s + 43200, today = s / 2, held = s / 4;
        // An earlier sync left `held` unreceived, and rows for readings the device no longer has.
        db.addUnReceivedData(new BbtData((long) SYNC - held));
        // Rows 5 and 6 match no reading in the frame, and the asserts below expect both to be gone
        // after the sync.
        db.addUnReceivedData(new BbtData(5L));
        db.addReceivedData(new BbtData(6L));
        frames(frame(DEV, 2800, yesterday, 0x6800, today, 0x6B33, held, 0x6400));

        // Two readings fall on today, yet no selection screen appears because `held` was already
        // in the unreceived table. Only `today` is stored for today, and `held` stays unreceived.
        Activity done = sync(false);

        assertEquals(str(R.string.temperature_saved), text(done, R.id.receivedone));
        assertEquals(36.5, db.getSingleBbtDataNum(AppFixture.day(-1)).getTemperature(), 0);
        assertEquals(SYNC - yesterday, db.getSingleBbtDataNum(AppFixture.day(-1)).getUniqNum());
        assertEquals(36.7, db.getSingleBbtDataNum(AppFixture.day(0)).getTemperature(), 0);
        assertEquals(SYNC - yesterday, db.getSingleReceivedData(SYNC - yesterday));
        assertEquals(SYNC - today, db.getSingleReceivedData(SYNC - today));
        assertEquals(SYNC - held, db.getSingleUnReceivedData(SYNC - held));
        assertEquals(0, db.getSingleUnReceivedData(5));
        assertEquals(0, db.getSingleReceivedData(6));
        // At 2800 mV no battery warning is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void chooseOneOfSeveralReadingsOnADate() throws Exception {
        DatabaseHandler db = withDevice(AppFixture.day(-1));
        // Both readings fall on today and neither is known from before, so the sync stops at the
        // selection screen.
        int s = sinceMidnight(), first = s / 2, second = s / 4;
        frames(frame(DEV, 2800, first, 0x6800, second, 0x6B33));
        Activity receive = startSync();

        Intent toSelect = awaitStarted(receive, false, "BBTDataReceive");
        Activity select = Robolectric.buildActivity(SelectTemperature.class, toSelect).setup().get();
        ViewGroup box = select.findViewById(R.id.chart_container);
        assertEquals(str(R.string.select) + " " + AppFixture.day(0) + " " + str(R.string.temp_s),
                ((TextView) box.getChildAt(0)).getText().toString());
        RadioGroup choices = (RadioGroup) box.getChildAt(1);
        // Radio buttons follow the frame's order, so the second one is `second`. Clicking the
        // first keeps `first`.
        assertEquals("36.70", ((RadioButton) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(0).performClick();
        select.findViewById(R.id.register).performClick();
        // The selection is handed back to the waiting receive screen by hand, since Robolectric
        // does not deliver results between separately built activities.
        shadowOf(receive).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Activity done = Robolectric.buildActivity(BBTDataReceiveDone.class,
                awaitStarted(receive, false, "BBTDataReceive")).setup().get();

        assertEquals(str(R.string.temperature_saved), text(done, R.id.receivedone));
        assertEquals(36.5, db.getSingleBbtDataNum(AppFixture.day(0)).getTemperature(), 0);
        assertEquals(SYNC - first, db.getSingleReceivedData(SYNC - first));
        // The reading that was not chosen is kept as unreceived and not as received.
        assertEquals(SYNC - second, db.getSingleUnReceivedData(SYNC - second));
        assertEquals(0, db.getSingleReceivedData(SYNC - second));
    }

    @Test
    public void resultScreenAndLowBattery() throws Exception {
        DatabaseHandler db = withDevice(AppFixture.day(-1));
        int today = sinceMidnight() / 2;
        // A frame from a device other than the stored one stores nothing and asks the user to link
        // a device.
        frames(frame(OTHER, 2800, today, 0x6800));
        assertEquals(str(R.string.please_link_your_device), text(sync(false), R.id.receivedone));
        assertEquals(0, db.getSingleBbtDataNum(AppFixture.day(0)).getUniqNum());

        // With no frame, the timeout path ends with no data and shows no dialog.
        frames();
        assertEquals(str(R.string.no_data), text(sync(true), R.id.receivedone));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At 2400 mV the sync still saves, and afterwards a dialog asks for the battery to be
        // changed.
        frames(frame(DEV, 2400, today, 0x6800));
        assertEquals(str(R.string.temperature_saved), text(sync(false), R.id.receivedone));
        AlertDialog warning = awaitDialog();
        assertNotNull(warning);
        assertEquals(str(R.string.battery_level_change), shadowOf(warning).getMessage().toString());
    }

    @Test
    public void noDeviceStoredOpensRegistration() throws Exception {
        AppFixture.registeredAndLoggedIn();
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        AdapterView<?> grid = home.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, grid.getItemIdAtPosition(0));
        Activity start = Robolectric.buildActivity(BBTDataReceiveHome.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // With no device stored, the dialog appears as soon as the start screen opens, before any
        // button is pressed.
        AlertDialog ask = awaitDialog();
        assertEquals(str(R.string.please_link_your_device), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent toRegister = shadowOf(start).getNextStartedActivity();
        assertEquals(BbtDeviceRegister.class.getName(), toRegister.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertNotNull(Robolectric.buildActivity(BbtDeviceRegister.class, toRegister).setup().get()
                .findViewById(R.id.register));
    }

    @Test
    public void registerStoresTheDeviceIdAndDate() throws Exception {
        DatabaseHandler db = AppFixture.registeredAndLoggedIn();
        // This frame has no reading pairs, so it carries only the device ID to register.
        frames(frame(0x01000005, 2800));
        Activity waiting = startRegistration();
        // This waits up to about 5 s for the new ID to be written before looking for the success
        // screen.
        for (int n = 0; n < 500 && db.getAppDeviceID().getDeviceID() == 0; n++) {
            Thread.sleep(10);
        }
        Intent toSucc = awaitStarted(waiting, true, "BbtDeviceRegister_Recvdata");

        assertEquals(BbtDeviceRegister_comp_succ.class.getName(), toSucc.getComponent().getClassName());
        // The ID is passed on as a decimal string, so 0x01000005 becomes "16777221".
        assertEquals(String.valueOf(0x01000005), toSucc.getStringExtra("deviceid"));
        Robolectric.buildActivity(BbtDeviceRegister_comp_succ.class, toSucc).setup();
        assertEquals(0x01000005, db.getAppDeviceID().getDeviceID());
        assertEquals(AppFixture.day(0), db.getDeviceRegDate(String.valueOf(0x01000005)).getDevRegisteredDate());
        // After registering, the library's communication state is back to 1.
        assertEquals(1, ControlLib.getCommuState());
    }

    @Test
    public void backStopsListeningAndClearsTheId() throws Exception {
        DatabaseHandler db = withDevice(AppFixture.day(-3));
        frames();
        Activity waiting = startRegistration();
        // The dialog here is the one warning that a device is already registered. It is left open
        // while Back is pressed.
        assertNotNull(awaitDialog());

        waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(str(R.string.toast_BbtDeviceRegister_Recvdata_4), ShadowToast.getTextOfLatestToast());
        // Backing out clears the stored ID to 0 instead of restoring `DEV`, and stops the library
        // from listening.
        assertEquals(0, db.getAppDeviceID().getDeviceID());
        assertFalse(ControlLib.isCommuEnable());
        assertEquals(1, ControlLib.getCommuState());
        hurry("BbtDeviceRegister_Recvdata");
        ShadowLooper.idleMainLooper();
        // Even after the wait threads have ended, no success or failure screen is started.
        assertNull(shadowOf(waiting).getNextStartedActivity());
    }

    @Test
    public void registrationKeepsTheOldIdWhenNoFrameComes() throws Exception {
        DatabaseHandler db = withDevice(AppFixture.day(-3));
        frames();
        Activity waiting = startRegistration();
        AlertDialog already = awaitDialog();
        assertEquals(str(R.string.device_already_registered), shadowOf(already).getMessage().toString());
        // Confirming the dialog continues the registration. Because no frame comes, it runs into
        // the timeout.
        already.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        Intent toFail = awaitStarted(waiting, true, "BbtDeviceRegister_Recvdata");
        assertEquals(BbtDeviceRegister_comp_fail.class.getName(), toFail.getComponent().getClassName());
        Robolectric.buildActivity(BbtDeviceRegister_comp_fail.class, toFail).setup();
        assertEquals(DEV, db.getAppDeviceID().getDeviceID());
        assertEquals(AppFixture.day(-3), db.getDeviceRegDate(String.valueOf(DEV)).getDevRegisteredDate());
    }

    @Test
    public void syncDropsReadingsBeforeRegistrationAndNeedsADevice() throws Exception {
        // The registration date is today, so yesterday's noon reading comes before the
        // registration.
        DatabaseHandler db = withDevice(AppFixture.day(0));
        int s = sinceMidnight();
        frames(frame(DEV, 2800, s + 43200, 0x6800, s / 2, 0x6B33));
        assertEquals(str(R.string.temperature_saved), text(sync(false), R.id.receivedone));
        assertEquals(0, db.getSingleBbtDataNum(AppFixture.day(-1)).getUniqNum());
        // The dropped reading is not even recorded as received.
        assertEquals(0, db.getSingleReceivedData(SYNC - s - 43200));
        assertEquals(36.7, db.getSingleBbtDataNum(AppFixture.day(0)).getTemperature(), 0);
        // Only readings from before the registration: no data, without waiting for the timeout.
        frames(frame(DEV, 2800, s + 43200, 0x6800));
        // `sync(false)` shows that the no-data result comes without hurrying the timeout.
        assertEquals(str(R.string.no_data), text(sync(false), R.id.receivedone));

        // Clearing the device ID makes the start button go straight to the result screen, with no
        // receive screen in between.
        db.updateBbtDeviceID(AppFixture.NAME, 0, AppFixture.day(0));
        Activity start = Robolectric.buildActivity(BBTDataReceiveHome.class).setup().get();
        start.findViewById(R.id.button1).performClick();
        Activity done = Robolectric.buildActivity(BBTDataReceiveDone.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertEquals(str(R.string.please_link_your_device), text(done, R.id.receivedone));
    }
}
