/*
 * Tests the rules of the thermometer library: the order of startupSys, setDeviceID, start, stop
 * and stopSys, and the error code each call gives in the wrong state. It also checks how frames
 * queued with ThermometerJobsTest's helpers reach a BT_eventCbk as parsed events, and how
 * ControlLib turns temperature codes and battery values into readings and levels. The library is
 * driven through static calls, so its state outlives each test. Tests therefore end stopped or
 * reset, and the @After step waits for the library to go idle.
 */
package jp.co.selletor.healthcare.bbtappht;

import static jp.co.selletor.healthcare.bbtappht.ThermometerJobsTest.DEV;
import static jp.co.selletor.healthcare.bbtappht.ThermometerJobsTest.OTHER;
import static jp.co.selletor.healthcare.bbtappht.ThermometerJobsTest.SYNC;
import static jp.co.selletor.healthcare.bbtappht.ThermometerJobsTest.frame;
import static jp.co.selletor.healthcare.bbtappht.ThermometerJobsTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.selletor.basalthermometer.BT_commLib;
import jp.co.selletor.basalthermometer.BT_commLibException;
import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_event;
import jp.co.selletor.basalthermometer.BT_eventCbk;
import jp.co.selletor.basalthermometer.BT_temperature;
import jp.co.selletor.basalthermometer.ControlLib;
import jp.co.selletor.basalthermometer.TimeEntry;

/** The rules of the thermometer library jp.co.selletor.basalthermometer. */
@RunWith(RobolectricTestRunner.class)
public class ThermometerLibraryTest {
    /**
     * Lets assertCode wrap void library calls and getters alike, since a getter's method reference
     * fits a void run() and its value is dropped.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only on a BT_commLibException whose message is exactly "BT_commLibException code "
     * plus the code. If call returns normally, fail's AssertionError is not caught here and fails
     * the test, and any other exception propagates.
     */
    static void assertCode(int code, Call call) throws Exception {
        try {
            call.run();
            fail("no BT_commLibException " + code);
        } catch (BT_commLibException e) {
            assertEquals("BT_commLibException code " + code, e.getMessage());
        }
    }

    /**
     * Hands a hex string to ControlLib as a raw frame, with spaces dropped and each digit pair
     * becoming one byte of a 256-byte buffer. For example, "0AF0" gives bytes 0x0A, 0xF0 and
     * length 2. An odd last digit is ignored, and more than 512 digits overrun the buffer.
     */
    static BT_event event(String hex) {
        byte[] payload = new byte[256];
        hex = hex.replace(" ", "");
        for (int i = 0; i < hex.length() / 2; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        ControlLib.setPayload(payload, hex.length() / 2);
        return ControlLib.getEvent();
    }

    /**
     * Waiting for the library's background work here keeps events or state changes of one test
     * from reaching the next.
     */
    @After
    public void settle() throws InterruptedException {
        ThermometerJobsTest.awaitLibraryIdle();
    }

    @Test
    public void commLibStatesAndErrorCodes() throws Exception {
        BT_config config = new BT_config(event -> { });
        // Code 1 marks a rejected argument and code 2 a call in the wrong state; state 1 is before
        // startupSys.
        assertCode(1, () -> new BT_config(null));
        assertCode(1, () -> BT_commLib.startupSys(null));
        assertEquals(1, ControlLib.getCommuState());
        assertCode(2, BT_commLib::stopSys);
        assertCode(2, BT_commLib::start);
        assertCode(2, () -> BT_commLib.setDeviceID(DEV));

        // In state 2, a second startupSys or a stop is refused. IDs 0x01000000 to 0x11FFFFFF are
        // accepted, both ends included, while one past each end and -1 are refused.
        BT_commLib.startupSys(config);
        assertEquals(2, ControlLib.getCommuState());
        assertCode(2, () -> BT_commLib.startupSys(config));
        assertCode(2, BT_commLib::stop);
        assertCode(1, () -> BT_commLib.setDeviceID(-1));
        assertCode(1, () -> BT_commLib.setDeviceID(0x00FFFFFF));
        assertCode(1, () -> BT_commLib.setDeviceID(0x12000000));
        BT_commLib.setDeviceID(0x11FFFFFF);
        BT_commLib.setDeviceID(0x01000000);
        assertEquals(0x01000000, BT_commLib.getDeviceID());

        frames();
        // While running (state 3), start, stopSys and getDeviceID all give code 2, so stop must
        // come before stopSys.
        BT_commLib.start();
        assertEquals(3, ControlLib.getCommuState());
        assertTrue(ControlLib.isCommuEnable());
        assertCode(2, BT_commLib::start);
        assertCode(2, BT_commLib::stopSys);
        assertCode(2, BT_commLib::getDeviceID);
        BT_commLib.stop();
        assertFalse(ControlLib.isCommuEnable());
        BT_commLib.stopSys();
        assertEquals(1, ControlLib.getCommuState());

        // A fresh startupSys leaves no device ID, so the ID set before does not carry over and
        // getDeviceID gives code 5.
        BT_commLib.startupSys(config);
        assertCode(5, BT_commLib::getDeviceID);
        BT_commLib.stopSys();
    }

    @Test
    public void framesReachTheCallbackParsedAndInOrder() throws Exception {
        // 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, used as a reading's offset from
        // now.
        int day = 90061;
        // DEV's frame yields two readings, because the pairs with codes 0x2FFF and 0xC001 (outside
        // 0x3000 to 0xC000) are dropped. The third and fourth frames give failed events, and the
        // last carries battery 2800.
        frames(frame(DEV, 2100, 60, 0x6B33, day, 0x6800, 30, 0x2FFF, 120, 0xC001),
                frame(OTHER, 2101, 60, 0x6800),
                frame(DEV, 2800, 60, 0x6800, -5, 0x6800),
                "00000000 01000001 00000000 0AF0",
                frame(OTHER, 2800));
        BlockingQueue<BT_event> got = new LinkedBlockingQueue<>();
        List<Exception> stopFaults = new ArrayList<>();
        AtomicInteger count = new AtomicInteger();
        // The first delivery throws, showing that a failing callback does not stop later ones. The
        // fifth stops the library from inside the callback, which must not raise
        // BT_commLibException.
        BT_eventCbk callback = event -> {
            got.add(event);
            if (count.incrementAndGet() == 1) {
                throw new IllegalStateException("a faulty callback");
            }
            if (count.get() == 5) {
                try {
                    BT_commLib.stop();
                    BT_commLib.stopSys();
                } catch (BT_commLibException e) {
                    stopFaults.add(e);
                }
            }
        };
        BT_commLib.startupSys(new BT_config(callback));
        BT_commLib.setDeviceID(DEV);
        BT_commLib.start();
        long now = System.currentTimeMillis();

        BT_event own = got.poll(5, TimeUnit.SECONDS);
        assertTrue(own.getResult());
        assertEquals(DEV, own.getDeviceID());
        assertEquals(1, own.getBatteryLevel());
        BT_temperature[] readings = own.getTempData();
        assertEquals(2, readings.length);
        // The smaller number comes first, and each number is SYNC minus the pair's seconds. Code
        // 0x6800 is exactly 36.5 and 0x6B33 about 36.7.
        assertEquals(SYNC - day, readings[0].getNumber());
        assertEquals(36.5f, readings[0].getTemperature(), 0);
        assertEquals(SYNC - 60, readings[1].getNumber());
        assertEquals(36.7f, readings[1].getTemperature(), 0.001f);
        // GregorianCalendar counts months from 0, so this holds only if TimeEntry's month does
        // too.
        TimeEntry te = readings[0].getTimeEntry();
        assertEquals(now - day * 1000L, new GregorianCalendar(te.getYear(), te.getMonth(), te.getDay(),
                te.getHour(), te.getMinute(), te.getSecond()).getTimeInMillis(), 5000);

        BT_event other = got.poll(5, TimeUnit.SECONDS);
        assertTrue(other.getResult());
        assertEquals(OTHER, other.getDeviceID());
        assertEquals(2, other.getBatteryLevel());
        // Another device's event carries its ID and battery but no readings, so getTempData gives
        // code 6.
        assertCode(6, other::getTempData);

        BT_event future = got.poll(5, TimeUnit.SECONDS);
        assertFalse(future.getResult());
        assertCode(6, future::getDeviceID);
        assertFalse(got.poll(5, TimeUnit.SECONDS).getResult());
        assertEquals(4, got.poll(5, TimeUnit.SECONDS).getBatteryLevel());
        // Once idle, the stop made from the callback has brought the state back to 1, and nothing
        // more is delivered.
        ThermometerJobsTest.awaitLibraryIdle();
        assertEquals(1, ControlLib.getCommuState());
        assertTrue(stopFaults.isEmpty());
        assertNull(got.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void temperatureCodesAndBatteryLevels() throws Exception {
        // In-range values fit code / 4096 + 30 with the code read as 16 unsigned bits: 0x6800 is
        // 26624, and 26624 / 4096 = 6.5 gives 36.5. Codes below 0x3000 or above 0xC000 give 0.
        assertEquals(36.5f, ControlLib.getTemperature(0x6800), 0);
        assertEquals(36.25f, ControlLib.getTemperature(0x6400), 0);
        assertEquals(33.0f, ControlLib.getTemperature(0x3000), 0);
        // The cast yields a negative int, which still reads as 0xC000.
        assertEquals(42.0f, ControlLib.getTemperature((short) 0xC000), 0);
        assertEquals(0f, ControlLib.getTemperature(0x2FFF), 0);
        assertEquals(0f, ControlLib.getTemperature(0xC001), 0);
        assertEquals(0f, ControlLib.getTemperature(0), 0);

        ControlLib.setDeviceID(DEV);
        // Up to 2100 gives level 1, up to 2500 gives 2, up to 2700 gives 3, and above that 4; each
        // pair sits on one side of a boundary. The levels come through although the frames are for
        // OTHER.
        int[][] levels = {{2100, 1}, {2101, 2}, {2500, 2}, {2501, 3}, {2700, 3}, {2701, 4}};
        for (int[] level : levels) {
            assertEquals(level[1], event(frame(OTHER, level[0])).getBatteryLevel());
        }
        assertFalse(event("").getResult());
        // ControlLib's device ID outlives this test, so it is set to -1 to keep DEV from reaching
        // later tests.
        ControlLib.setDeviceID(-1);
    }
}
