package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The state that registration (UserReg) and a login (LoginActivity) leave in the store, for tests
 * that start behind the login screen.
 */
final class AppFixture {
    static final String NAME = "hanako";
    static final String PASSWORD = "secret1";
    static final String EMAIL = "hanako@example.com";

    private AppFixture() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the one user as UserReg does and logs in today as LoginActivity does. */
    static DatabaseHandler registeredAndLoggedIn() {
        DatabaseHandler db = new DatabaseHandler(context());
        db.addUser(new User(NAME, PASSWORD, EMAIL));
        db.setMarkType_onCreate();
        db.setUnitType_onCreate();
        db.setLock_onLogin();
        db.setTheme(0);
        db.setLoginTime(day(0));
        db.setHomeFlag(0);
        return db;
    }

    /** yyyy-MM-dd of today plus the given number of days, the form the store keeps dates in. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
