/*
 * Drives the app's real screens under Robolectric the way a user moves through them. A screen is
 * built, its views are clicked or typed into, and next() opens the screen the app asked for from
 * the exact intent it started, so each hop checks the target class and the extras passed along.
 * Database state is set and read through new DatabaseHandler instances. The app's static process
 * state is reset before each test. started() and toast() idle the main looper before reading, so
 * work posted by a click has already run.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.selletor.basalthermometer.BT_commLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Account, home and settings jobs, each run from the screen the app starts it from. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Controllers of every screen that show built, oldest first. leaveAndReturn stops them all and
     * afterwards keeps only the top one.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** The state of a newly started process: no screen started yet, no user cached in memory. */
    @Before
    public void freshProcess() throws Exception {
        // Both fields are private statics, so reflection is the way to set them from here.
        Field running = MyApplication.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setInt(null, 0);
        Field status = MyApplication.class.getDeclaredField("mAppStatus");
        status.setAccessible(true);
        status.set(null, MyApplication.AppStatus.FOREGROUND);
        UserInfoData.userinfo_username = null;
        UserInfoData.devId = null;
        // Granted before any screen is built, so no test runs into a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    // ---- the screens, as a user moves through them

    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // clicks work at once.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** The screen the last action started, built from the intent the app passed. */
    private <T extends Activity> T next(Class<T> cls) {
        // Fails if the app started another screen; if it started none, the null intent throws
        // here.
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return show(cls, intent);
    }

    private static Intent started() {
        // Idling first runs whatever a click posted to the main thread. getNextStartedActivity
        // then removes and returns the next unread started intent, or null, which is why
        // assertNull(started()) shows that a click opened nothing.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The registered user taps Login on the launcher. */
    private HomePage home() {
        // Login is clicked without typing, so this relies on the login screen filling in the
        // stored user's details.
        AppFixture.registeredAndLoggedIn();
        show(LoginActivity.class, null).findViewById(R.id.btnLogin).performClick();
        return next(HomePage.class);
    }

    private static Intent tile(HomePage home, int position) {
        // Grid positions follow the order in homeTiles: 1 is the temperature list, 2 the weight
        // list and 7 settings.
        shadowOf((GridView) home.findViewById(R.id.grid_view)).performItemClick(position);
        return started();
    }

    private SettingsPage settings() {
        return show(SettingsPage.class, tile(home(), 7));
    }

    private static void row(Activity screen, int listId, int position) {
        shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
    }

    /** The view on screen that shows exactly this text. */
    private static View find(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches text that only contains the string, ignoring case, so the
        // loop keeps only an exact match, and a click on "Back" cannot land on a longer label.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private static void click(Activity screen, String text) {
        find(screen, text).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Only the newest toast is returned, so where one click shows two toasts, the earlier one
        // is checked with ShadowToast.showedToast.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static DatabaseHandler db() {
        // A new handler on each call reads whatever the screens have written so far.
        return new DatabaseHandler(AppFixture.context());
    }

    private static int color(Activity screen, int id) {
        // Throws ClassCastException if the view's background is not a plain colour drawable.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    /** The user leaves the app (device Home key), then comes back to the screen on top. */
    private void leaveAndReturn(Runnable meanwhile) {
        // Pausing and stopping every screen, not just the top one, is what the Home key does.
        // meanwhile runs while nothing is resumed, and afterwards only the top screen is restarted
        // and tracked.
        for (ActivityController<?> controller : shown) {
            controller.pause().stop();
        }
        ActivityController<?> top = shown.get(shown.size() - 1);
        shown.clear();
        meanwhile.run();
        shown.add(top.restart().resume());
    }

    // ---- jobs

    @Test
    public void registerTheUser() {
        // Without the checkbox, Agree only shows a toast; with it ticked, the terms screen
        // finishes and registration opens.
        LoginActivity login = show(LoginActivity.class, null);
        login.findViewById(R.id.link_to_register).performClick();
        Terms_Use terms = next(Terms_Use.class);
        click(terms, "Agree");
        assertEquals("Please select checkbox to continue", toast());
        terms.findViewById(R.id.checkBox1).performClick();
        click(terms, "Agree");
        UserReg reg = next(UserReg.class);
        assertTrue(terms.isFinishing());
        type(reg, R.id.reg_username, "taro");
        type(reg, R.id.reg_password, "pw1");
        type(reg, R.id.reg_email, "taro.y@example.co.jp");
        click(reg, "Register");
        assertTrue(reg.isFinishing());
        // Registration finishes itself and hands the new name and password to the login screen.
        LoginActivity back = next(LoginActivity.class);
        assertEquals("taro", text(back, R.id.login_username));
        assertEquals("pw1", text(back, R.id.login_password));
        // A new user starts with every setting at 0, and with login time "0" until the first
        // login.
        DatabaseHandler db = db();
        assertEquals(1, db.getLoginStatus("taro", "pw1"));
        assertEquals("taro.y@example.co.jp", db.getUserInfo().get(0).getEmail());
        assertEquals(0, db.getTheme());
        assertEquals(0, db.getBbtUnitType(0));
        assertEquals(0, db.getWeightUnitType(0));
        assertEquals(0, db.getMarkType());
        assertEquals(0, db.getLock());
        assertEquals("0", db.getLoginTime());
    }

    @Test
    public void logIn() {
        // The login time is set three days back so the test can see it move to today.
        AppFixture.registeredAndLoggedIn().setLoginTime(AppFixture.day(-3));
        LoginActivity login = show(LoginActivity.class, null);
        assertEquals(AppFixture.NAME, text(login, R.id.login_username));
        type(login, R.id.login_password, "wrong");
        // A wrong password shows the failure toast and starts nothing.
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(ShadowToast.showedToast(string(R.string.toast_LoginActivity_7)));
        assertNull(started());
        type(login, R.id.login_password, AppFixture.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(string(R.string.toast_LoginActivity_4), toast());
        // Compare loginStatus: there device ID 1234 is stored and this extra becomes "1234".
        HomePage home = next(HomePage.class);
        assertEquals(AppFixture.NAME, home.getIntent().getStringExtra("uname"));
        assertEquals("0", home.getIntent().getStringExtra("deviceid"));
        assertEquals(AppFixture.day(0), db().getLoginTime());
        assertEquals(8, ((GridView) home.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void homeTiles() {
        HomePage home = home();
        Class<?>[] screens = {BBTDataReceiveHome.class, Bbt_Temperature_ListDisplay.class,
                Bbt_Weight_ListDisplay.class, MenstrualPeriodList.class, BbtWeightChart.class,
                BbtChart.class, BbtCalendarMonthly.class, SettingsPage.class};
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 8; i++) {
            Intent intent = tile(home, i);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(AppFixture.NAME, intent.getStringExtra("uname"));
            assertEquals("0", intent.getStringExtra("deviceid"));
            // Tile 6, the monthly calendar, gets the full date string from AppFixture.day(0);
            // every other tile gets only the day of the month, such as "9" on the ninth. Month is
            // one-based, so Calendar.MONTH 0 for January becomes "1".
            assertEquals(i == 6 ? AppFixture.day(0) : String.valueOf(today.get(Calendar.DAY_OF_MONTH)),
                    intent.getStringExtra("date"));
            assertEquals(String.valueOf(today.get(Calendar.MONTH) + 1), intent.getStringExtra("month"));
            assertEquals(String.valueOf(today.get(Calendar.YEAR)), intent.getStringExtra("year"));
            // Each screen is also built from its intent, which checks that it opens with these
            // extras.
            show(screens[i].asSubclass(Activity.class), intent);
        }
    }

    @Test
    public void appLock() {
        SettingsPage settings = settings();
        row(settings, R.id.home_listview, 5);
        Bbt_Userinfo info = next(Bbt_Userinfo.class);
        // Switching the lock on is stored at once.
        info.findViewById(R.id.pwd_lock).performClick();
        assertEquals(1, db().getLock());
        // While the app is in the background the home flag reads 1. On return the open screen
        // finishes, the lock screen starts and the flag is back to 0.
        leaveAndReturn(() -> assertEquals(1, db().getHomeFlag()));
        assertTrue(info.isFinishing());
        Lock_screen lock = next(Lock_screen.class);
        assertEquals(0, db().getHomeFlag());
        type(lock, R.id.lock_pwd, "wrong");
        click(lock, "Unlock");
        // A wrong password shows two toasts; the last one is the lock screen's own.
        assertTrue(ShadowToast.showedToast(string(R.string.toast_LoginActivity_7)));
        assertEquals(string(R.string.toast_lock_screen), toast());
        assertNull(started());
        // Back goes to the home screen and leaves the lock in place.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(lock.isFinishing());
        type(lock, R.id.lock_pwd, AppFixture.PASSWORD);
        click(lock, "Unlock");
        // The right password opens home with the same user and device extras as a normal login.
        HomePage home = next(HomePage.class);
        assertEquals(AppFixture.NAME, home.getIntent().getStringExtra("uname"));
        assertEquals("0", home.getIntent().getStringExtra("deviceid"));
    }

    @Test
    public void forgottenPassword() {
        AppFixture.registeredAndLoggedIn().updateLock(1);
        // With the lock on, the login screen finishes while it starts and hands over to the lock
        // screen.
        assertTrue(show(LoginActivity.class, null).isFinishing());
        Lock_screen lock = next(Lock_screen.class);
        lock.findViewById(R.id.link_to_username).performClick();
        EnterUserName enter = next(EnterUserName.class);
        // An empty name and a name that is not the stored user each give their own toast, and
        // nothing opens.
        click(enter, "Submit");
        assertEquals(string(R.string.toast_LoginActivity_1), toast());
        type(enter, R.id.lock_user_name, "jiro");
        click(enter, "Submit");
        assertEquals(string(R.string.toast_enterusername), toast());
        assertNull(started());
        type(enter, R.id.lock_user_name, AppFixture.NAME);
        click(enter, "Submit");
        // The correct name shows the stored name, password and email.
        UserInfoDetails details = next(UserInfoDetails.class);
        assertEquals(AppFixture.NAME, text(details, R.id.username_detail));
        assertEquals(AppFixture.PASSWORD, text(details, R.id.passwd_detail));
        assertEquals(AppFixture.EMAIL, text(details, R.id.email_detail));
        // btnlock returns to the lock screen. Back pressed on the name screen, sent as key down
        // only, also returns there with device ID "0".
        details.findViewById(R.id.btnlock).performClick();
        next(Lock_screen.class).findViewById(R.id.link_to_username).performClick();
        next(EnterUserName.class).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("0", next(Lock_screen.class).getIntent().getStringExtra("deviceid"));
    }

    @Test
    public void reloginAfter21Days() {
        SettingsPage settings = settings();
        // Twenty days after the last login, opening a screen keeps it open and starts nothing.
        db().setLoginTime(AppFixture.day(-20));
        row(settings, R.id.home_listview, 5);
        assertFalse(next(Bbt_Userinfo.class).isFinishing());
        assertNull(started());
        // At 21 days the newly opened screen finishes and login starts with
        // FLAG_ACTIVITY_CLEAR_TOP; logging in again resets the login time to today.
        db().setLoginTime(AppFixture.day(-21));
        row(settings, R.id.home_listview, 5);
        Bbt_Userinfo info = next(Bbt_Userinfo.class);
        assertTrue(info.isFinishing());
        Intent relogin = started();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoginActivity login = show(LoginActivity.class, relogin);
        login.findViewById(R.id.btnLogin).performClick();
        next(HomePage.class);
        assertEquals(AppFixture.day(0), db().getLoginTime());
    }

    @Test
    public void settingsRows() {
        SettingsPage settings = settings();
        Class<?>[] screens = {BbtDeviceRegister.class, DeleteData.class, AlarmActivityManager.class,
                SelectTheme.class, Select_Unit.class, Bbt_Userinfo.class, About.class,
                Terms_Use_Settings.class, PrivacyPolicy.class, Bbt_VersionControl.class};
        // Row i opens screens[i], and each intent carries the user's name and device ID "0".
        for (int i = 0; i < 10; i++) {
            if (i == 8) {
                continue; // the privacy row probes the network: a14
            }
            row(settings, R.id.home_listview, i);
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(AppFixture.NAME, intent.getStringExtra("uname"));
            assertEquals("0", intent.getStringExtra("deviceid"));
            show(screens[i].asSubclass(Activity.class), intent);
        }
        // The back button starts home with the user name rather than just closing, and settings
        // finishes.
        settings.findViewById(R.id.back_screen).performClick();
        assertEquals(AppFixture.NAME, next(HomePage.class).getIntent().getStringExtra("uname"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void viewAndEditTheUser() {
        SettingsPage settings = settings();
        // The device ID is stored after settings opened, yet later intents still pass "0": the
        // extra is carried from screen to screen, not read again.
        db().updateBbtDeviceID(AppFixture.NAME, 1234);
        row(settings, R.id.home_listview, 5);
        Bbt_Userinfo info = next(Bbt_Userinfo.class);
        assertEquals(AppFixture.NAME, text(info, R.id.userinfo_username));
        assertEquals(AppFixture.EMAIL, text(info, R.id.userinfo_email));
        info.findViewById(R.id.btnedit).performClick();
        EditUserinfo edit = next(EditUserinfo.class);
        assertEquals("0", edit.getIntent().getStringExtra("deviceid"));
        assertEquals(AppFixture.PASSWORD, text(edit, R.id.edit_passwd));
        // An empty email is refused with the email toast.
        type(edit, R.id.edit_email, "");
        edit.findViewById(R.id.btndone).performClick();
        assertEquals(string(R.string.toast_UserReg_2), toast());
        type(edit, R.id.edit_email, "hana@example.org");
        type(edit, R.id.edit_passwd, "newpass");
        edit.findViewById(R.id.btndone).performClick();
        info = next(Bbt_Userinfo.class);
        assertEquals("0", info.getIntent().getStringExtra("deviceid"));
        assertEquals("hana@example.org", text(info, R.id.userinfo_email));
        // The new password works for login, and the stored device ID survives the edit.
        assertEquals(1, db().getLoginStatus(AppFixture.NAME, "newpass"));
        assertEquals(1234, db().getAppDeviceID().getDeviceID());
        info.findViewById(R.id.btnedit).performClick();
        // Done with nothing changed shows toast_UserInfo and still returns to the info screen.
        next(EditUserinfo.class).findViewById(R.id.btndone).performClick();
        assertEquals(string(R.string.toast_UserInfo), toast());
        info = next(Bbt_Userinfo.class);
        info.findViewById(R.id.settings).performClick();
        assertEquals("0", next(SettingsPage.class).getIntent().getStringExtra("deviceid"));
    }

    @Test
    public void themeColours() {
        SettingsPage settings = settings();
        // Theme 0 is the default. Each theme choice is stored as a number, 1 for blue and 2 for
        // yellow, and screens built after a choice take that theme's header colour.
        assertEquals(0xFFFFCDDD, color(settings, R.id.home_main_list_header));
        row(settings, R.id.home_listview, 3);
        SelectTheme theme = next(SelectTheme.class);
        assertEquals(AppFixture.NAME, theme.getIntent().getStringExtra("uname"));
        theme.findViewById(R.id.themeBlue).performClick();
        assertEquals(1, db().getTheme());
        assertEquals(0xFF97B4EE, color(theme, R.id.select_theme_list_header));
        theme.findViewById(R.id.settings).performClick();
        settings = next(SettingsPage.class);
        assertEquals(0xFF97B4EE, color(settings, R.id.home_main_list_header));
        row(settings, R.id.home_listview, 3);
        // The first settings screen, still alive underneath, opens the theme screen again.
        next(SelectTheme.class).findViewById(R.id.themeYellow).performClick();
        assertEquals(2, db().getTheme());
        row(settings, R.id.home_listview, 5);
        assertEquals(0xFFFDCAC4, color(next(Bbt_Userinfo.class), R.id.user_info_list_header));
    }

    @Test
    public void chooseUnits() {
        SettingsPage settings = settings();
        // Stored as 36.5 and 50.0. After both toggles the lists convert on display: 36.5 × 9/5 +
        // 32 = 97.70 °F, and 50 × about 2.2046 = 110.23 Lbs.
        db().addBbtData(new BbtData(36.5, AppFixture.day(0)));
        db().addWeightData(new Bbt_Weight(50.0, AppFixture.day(0)));
        row(settings, R.id.home_listview, 4);
        Select_Unit units = next(Select_Unit.class);
        units.findViewById(R.id.bbt_toggle).performClick();
        units.findViewById(R.id.weight_toggle).performClick();
        assertEquals(1, db().getBbtUnitType(0));
        assertEquals(1, db().getWeightUnitType(0));
        units.findViewById(R.id.settings).performClick();
        // The unit screen's settings button just finishes it, leaving the first settings screen
        // underneath.
        assertTrue(units.isFinishing());
        settings.findViewById(R.id.back_screen).performClick();
        HomePage home = next(HomePage.class);
        // List rows are indexed from 0 by day of the month, so today's row is the day minus 1, and
        // on the 1st it is row 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        Map<?, ?> temperature = (Map<?, ?>) show(Bbt_Temperature_ListDisplay.class, tile(home, 1))
                .getListAdapter().getItem(today);
        assertEquals("97.70\u00B0F", "" + temperature.get("temp") + temperature.get("bbt_unit"));
        Map<?, ?> weight = (Map<?, ?>) show(Bbt_Weight_ListDisplay.class, tile(home, 2))
                .getListAdapter().getItem(today);
        assertEquals("110.23Lbs", "" + weight.get("weight") + weight.get("weight_unit"));
    }

    @Test
    public void deleteAllData() {
        SettingsPage settings = settings();
        DatabaseHandler db = db();
        db.addBbtData(new BbtData(36.5, AppFixture.day(-1)));
        db.addWeightData(new Bbt_Weight(50.0, AppFixture.day(-1)));
        db.addMenstrualPeriod(new MenstrualPeriod(AppFixture.day(-5), AppFixture.day(-1)));
        db.addeventsData(new EventsData(AppFixture.day(-1), "1"));
        db.addmemoData(new MemoData(AppFixture.day(-1), "memo"));
        // The arguments follow the order Alarm_EditSettings uses; the seventh, 1 here, is the on
        // flag.
        db.addAlarmData(new AlarmData(AppFixture.day(0), "alarm", "07:00", "", "", 0, 1, 0));
        // Event and memo rows also go in through their content providers, so the test can check
        // that delete empties those too.
        ContentValues event = new ContentValues();
        event.put(EventContract.Entry.KEY_DATE, AppFixture.day(-1));
        event.put(EventContract.Entry.KEY_EVENT, "1");
        settings.getContentResolver().insert(EventContract.Entry.CONTENT_URI, event);
        ContentValues memo = new ContentValues();
        memo.put(MemoContract.Entry.KEY_DATE, AppFixture.day(-1));
        memo.put(MemoContract.Entry.KEY_MEMO, "memo");
        settings.getContentResolver().insert(MemoContract.Entry.CONTENT_URI, memo);
        row(settings, R.id.home_listview, 1);
        DeleteData delete = next(DeleteData.class);
        click(delete, "Delete all data");
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.deldata_confirmation), shadowOf(confirm).getMessage().toString());
        // With an alarm switched on, delete removes every other kind of data but keeps the alarm,
        // and shows the alarm toast followed by the not-all-deleted message.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(string(R.string.toast_alarm_delete), toast());
        assertEquals(string(R.string.all_datas_not_deleted),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.getBbtData().size() + db.getWeightData().size() + db.getMenstrualPeriod().size()
                + db.getEventsData_db().size() + db.getMemoData_db().size());
        assertEquals(1, db.getAlarmData().size());
        assertEquals(0, settings.getContentResolver().query(EventContract.Entry.CONTENT_URI, null, null, null, null).getCount());
        assertEquals(0, settings.getContentResolver().query(MemoContract.Entry.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aboutPage() {
        row(settings(), R.id.home_listview, 6);
        About about = next(About.class);
        // The app name must appear on the About screen as exact text.
        find(about, string(R.string.app_name));
        about.findViewById(R.id.back_screen).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void termsOfUse() {
        row(settings(), R.id.home_listview, 7);
        Terms_Use_Settings terms = next(Terms_Use_Settings.class);
        assertEquals(string(R.string.link_terms_of_use),
                shadowOf((WebView) terms.findViewById(R.id.about_content)).getLastLoadedUrl());
        terms.findViewById(R.id.back_screen).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyPolicy() throws Exception {
        // The row's reachability probe (http://www.tdk.co.jp) goes through a proxy on this machine.
        List<String> probes = new CopyOnWriteArrayList<>();
        // A loopback server on a free port acts as the HTTP proxy. It records the first line of
        // each request and answers with an empty 200, until closing the socket makes accept throw,
        // which ends the thread.
        try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                while (true) {
                    try (Socket socket = proxy.accept()) {
                        probes.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                        OutputStream out = socket.getOutputStream();
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                        out.flush();
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            server.start();
            // These properties route plain HTTP from this JVM through that server; finally clears
            // them so later tests connect directly.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                SettingsPage settings = settings();
                ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network the row shows a toast and opens nothing.
                shadowOf(cm).setActiveNetworkInfo(null);
                row(settings, R.id.home_listview, 8);
                assertEquals("Please check internet connection", toast());
                assertNull(started());
                shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                row(settings, R.id.home_listview, 8);
                PrivacyPolicy policy = next(PrivacyPolicy.class);
                assertEquals(string(R.string.toshiba_privacy_policy),
                        shadowOf((WebView) policy.findViewById(R.id.privacy_policy)).getLastLoadedUrl());
                // Requests reach the list from the server thread, so the test polls every 50 ms
                // for up to 100 rounds, which is 5 seconds, until two have arrived.
                for (int i = 0; i < 100 && probes.size() < 2; i++) {
                    Thread.sleep(50);
                }
                // The first request line names the absolute URL, which is the form a proxy
                // receives.
                assertEquals(2, probes.size());
                assertEquals("GET http://www.tdk.co.jp HTTP/1.1", probes.get(0));
            } finally {
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }
        }
    }

    @Test
    public void versionAndLicence() {
        row(settings(), R.id.home_listview, 9);
        Bbt_VersionControl version = next(Bbt_VersionControl.class);
        ListView list = version.findViewById(R.id.ver_listview);
        // Row 0 joins the version label, the app version and BT_commLib's version, with the
        // spacing shown.
        assertEquals(string(R.string.bbt_version) + "1.1.8( " + BT_commLib.getVersion() + ") ",
                list.getAdapter().getItem(0));
        row(version, R.id.ver_listview, 1);
        Apachelicense licence = next(Apachelicense.class);
        // The licence link must be shown as exact text.
        find(licence, "https://www.apache.org/licenses/LICENSE-2.0");
        click(licence, "Back");
        assertTrue(licence.isFinishing());
    }

    // ---- the rules these jobs rest on

    @Test
    public void registrationChecks() {
        // UserReg is built directly with no extras, as when it is reached from the terms screen.
        Intent fromTerms = new Intent(AppFixture.context(), UserReg.class);
        UserReg reg = show(UserReg.class, fromTerms);
        type(reg, R.id.reg_username, "taro");
        type(reg, R.id.reg_password, "pw1");
        // With no email the toast is toast_UserReg. An address whose domain has no dot gives
        // toast_UserReg_2 and saves nothing.
        click(reg, "Register");
        assertEquals(string(R.string.toast_UserReg), toast());
        type(reg, R.id.reg_email, "taro@example");
        click(reg, "Register");
        assertEquals(string(R.string.toast_UserReg_2), toast());
        assertEquals(0, db().getUsersCount());
        assertNull(started());
        // Uppercase letters and digits in the domain are accepted, and registration moves on to
        // login.
        type(reg, R.id.reg_email, "taro@Mail2.example.com");
        click(reg, "Register");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // A second registration is refused with toast_UserReg_1, and the user count stays at 1.
        UserReg second = show(UserReg.class, fromTerms);
        type(second, R.id.reg_username, "jiro");
        type(second, R.id.reg_password, "pw2");
        type(second, R.id.reg_email, "jiro@example.com");
        click(second, "Register");
        assertEquals(string(R.string.toast_UserReg_1), toast());
        assertEquals(1, db().getUsersCount());
        assertNull(started());
    }

    @Test
    public void loginStatus() {
        AppFixture.registeredAndLoggedIn().updateBbtDeviceID(AppFixture.NAME, 1234);
        LoginActivity login = show(LoginActivity.class, null);
        // An empty password gives toast_LoginActivity_1; an unknown name gives
        // toast_LoginActivity_7 and starts nothing.
        type(login, R.id.login_password, "");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(string(R.string.toast_LoginActivity_1), toast());
        type(login, R.id.login_username, "jiro");
        type(login, R.id.login_password, AppFixture.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(ShadowToast.showedToast(string(R.string.toast_LoginActivity_7)));
        assertNull(started());
        type(login, R.id.login_username, AppFixture.NAME);
        login.findViewById(R.id.btnLogin).performClick();
        // With a device ID stored, success shows toast_LoginActivity_5 rather than the _4 seen in
        // logIn, and passes the ID on as "1234".
        assertEquals(string(R.string.toast_LoginActivity_5), toast());
        assertEquals("1234", started().getStringExtra("deviceid"));
    }

    @Test
    public void foregroundGates() {
        HomePage home = home();
        DatabaseHandler db = db();
        db.updateLock(1);
        // Moving between screens inside the app starts no lock screen, even with the lock on.
        show(SettingsPage.class, tile(home, 7));
        assertNull(started());
        leaveAndReturn(() -> db.setLoginTime(AppFixture.day(-20)));
        // On return from the background with the lock on, the lock screen comes first; unlocking
        // leaves the 20-day-old login time unchanged.
        Lock_screen lock = next(Lock_screen.class);
        type(lock, R.id.lock_pwd, AppFixture.PASSWORD);
        click(lock, "Unlock");
        next(HomePage.class);
        assertEquals(AppFixture.day(-20), db.getLoginTime());
        // At 21 days, returning starts the login screen with CLEAR_TOP instead.
        leaveAndReturn(() -> db.setLoginTime(AppFixture.day(-21)));
        Intent relogin = started();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        show(LoginActivity.class, relogin).findViewById(R.id.btnLogin).performClick();
        HomePage again = next(HomePage.class);
        // With the lock off and a fresh login, returning starts nothing and home stays open.
        leaveAndReturn(() -> db.updateLock(0));
        assertNull(started());
        assertFalse(again.isFinishing());
    }

    @Test
    public void deleteDataBranches() {
        SettingsPage settings = settings();
        row(settings, R.id.home_listview, 1);
        DeleteData empty = next(DeleteData.class);
        // With nothing stored, DeleteData opens straight to the data-is-empty dialog, and its
        // neutral button finishes the screen.
        AlertDialog nothing = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.data_is_empty), shadowOf(nothing).getMessage().toString());
        nothing.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(empty.isFinishing());
        DatabaseHandler db = db();
        db.addBbtData(new BbtData(36.5, AppFixture.day(-1)));
        // This alarm's on flag is 0, so unlike in deleteAllData it is deleted too, and the
        // all-deleted message appears.
        db.addAlarmData(new AlarmData(AppFixture.day(0), "alarm", "07:00", "", "", 0, 0, 0));
        row(settings, R.id.home_listview, 1);
        click(next(DeleteData.class), "Delete all data");
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(string(R.string.all_datas_are_deleted),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, db.getBbtData().size() + db.getAlarmData().size());
    }
}
