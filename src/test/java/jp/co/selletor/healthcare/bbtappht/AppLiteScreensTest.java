/*
 * Drives the device-link screen and the two device lists against an AppLiteServer started on a
 * free local port. The server is fed a temporary readings file of device, date and temperature
 * lines. Each test starts from a registered, logged-in user, and setup points the app at the
 * server through the applite.server system property. Teardown stops the server and clears that
 * property and bbt.frames. The list screens load in the background, so await polls, idling the
 * main looper, until an adapter or toast appears; only then does shownList lay the list out and
 * read its rows.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import applite.AppLiteServer;

/** DevUSReg and the two AppLite lists against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppLiteScreensTest {
    /**
     * Appears on two reading lines and is the uniq_id the device list opens with; 16777218 is a
     * second device with a single reading.
     */
    private static final String DEVICE = "16777217";   // 0x01000001
    private AppLiteServer server;

    @Before
    public void startServer() throws Exception {
        AppFixture.registeredAndLoggedIn();
        File readings = File.createTempFile("readings", ".txt");
        readings.deleteOnExit();
        Files.write(readings.toPath(), (DEVICE + " 2024-05-01 36.50\n" + DEVICE + " 2024-05-02 36.70\n"
                + "16777218 2024-05-02 36.10\n").getBytes());
        // The property is set only after start so that it can carry the port the server reports.
        server = AppLiteServer.start(0, readings);
        System.setProperty("applite.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("applite.server");
        System.clearProperty("bbt.frames");
    }

    /** Polls what a background thread leaves, running the main looper in between; at most ~5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of a 20 ms sleep give the bound of about 5 s; idling the main looper lets
        // work a background thread posted there run, so the condition can turn true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within the bound.
        assertTrue(done.getAsBoolean());
    }

    private static Intent entry(Class<?> screen, String uniqId) {
        return new Intent(AppFixture.context(), screen).putExtra("uniq_id", uniqId)
                .putExtra("uname", AppFixture.NAME);
    }

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static ListView shownList(ListActivity screen, int rows) throws Exception {
        await(() -> screen.getListAdapter() != null);
        ListView list = screen.getListView();
        // Measuring and laying the list out at 480 x 800 makes it create its row views, which
        // getChildCount and getChildAt then read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    @Test
    public void devUSRegPostsTheHeardDeviceToTheServer() throws Exception {
        File frames = File.createTempFile("frames", ".txt");
        frames.deleteOnExit();
        Files.write(frames.toPath(), ("00010000 01000001 00000000 0AF0 0000F1F0 6800 0000FF00 6B33"
                + " 000000000000 000000000000 000000000000 000000000000 000000000000\n").getBytes());
        // The frame file reaches DevUSReg through the bbt.frames property, which teardown clears.
        System.setProperty("bbt.frames", frames.getPath());

        DevUSReg screen = Robolectric.buildActivity(DevUSReg.class,
                new Intent(AppFixture.context(), DevUSReg.class).putExtra("uname", AppFixture.NAME)).setup().get();
        screen.findViewById(R.id.button1).performClick();
        // The link is posted in the background; links() stays empty until the server has it, and
        // the test then expects exactly one pairing of DEVICE to the user name.
        await(() -> !server.links().isEmpty());
        assertEquals(Collections.singletonMap(DEVICE, AppFixture.NAME), server.links());

        screen.findViewById(R.id.button2).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals(AppFixture.NAME, home.getStringExtra("uname"));
    }

    @Test
    public void userDevicesRowOpensThatDevicesTemperatures() throws Exception {
        List_UserDevices screen = Robolectric.buildActivity(List_UserDevices.class,
                entry(List_UserDevices.class, DEVICE)).setup().get();
        // DEVICE has two readings, so there are two rows; row 1 holds the later one, 36.70, with
        // its date in the category cell.
        ListView list = shownList(screen, 2);
        assertEquals(DEVICE, cell(list, 1, R.id.dev_uniqid));
        assertEquals("36.70", cell(list, 1, R.id.dev_name));
        assertEquals("2024-05-02", cell(list, 1, R.id.dev_catname));

        // Tapping row 1 must open the temperature list for that row's device and pass the user
        // name on.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(List_UserDeviceTemperature.class.getName(), next.getComponent().getClassName());
        assertEquals(DEVICE, next.getStringExtra("uniq_id"));
        assertEquals(AppFixture.NAME, next.getStringExtra("uname"));
    }

    @Test
    public void deviceTemperatureRowOpensTheChart() throws Exception {
        List_UserDeviceTemperature screen = Robolectric.buildActivity(List_UserDeviceTemperature.class,
                entry(List_UserDeviceTemperature.class, "16777218")).setup().get();
        // Device 16777218 has one reading, so there is one row.
        ListView list = shownList(screen, 1);
        assertEquals("36.10", cell(list, 0, R.id.dev_name));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BbtChart.class.getName(), next.getComponent().getClassName());
        assertEquals("16777218", next.getStringExtra("uniq_id"));
    }

    @Test
    public void errorAnswersShowNoDeviceListed() throws Exception {
        // Nothing linked yet: a request without uniq_id gets an error answer; so does an unknown device.
        List_UserDevices devices = Robolectric.buildActivity(List_UserDevices.class,
                entry(List_UserDevices.class, null)).setup().get();
        await(() -> "No device listed ".equals(ShadowToast.getTextOfLatestToast()));
        // An error answer shows the toast and leaves the adapter unset.
        assertNull(devices.getListAdapter());

        List_UserDeviceTemperature temps = Robolectric.buildActivity(List_UserDeviceTemperature.class,
                entry(List_UserDeviceTemperature.class, "99")).setup().get();
        await(() -> "No device temperature listed ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(temps.getListAdapter());
    }
}
