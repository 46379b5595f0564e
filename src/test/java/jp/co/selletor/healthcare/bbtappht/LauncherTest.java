/*
 * Starts the app the way a launcher does: it resolves the app's `MAIN`/`LAUNCHER` activity from
 * the package manager, checks that it is `LoginActivity` with username and password fields, and
 * builds it. It then prints the visible texts of that screen by walking the view tree depth first
 * from the window's decor view.
 */
package jp.co.selletor.healthcare.bbtappht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: the activity the manifest names for MAIN/LAUNCHER.
 * The README's start command runs this class; it prints the texts of the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        // `setPackage` limits the query to this app, and `get(0)` takes the first activity that
        // matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);

        // The same launch intent is passed to the activity, so it starts as it would from the
        // launcher.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertNotNull((EditText) activity.findViewById(R.id.login_username));
        assertNotNull((EditText) activity.findViewById(R.id.login_password));
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead; a view with neither text nor hint prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("[" + shown + "]");
            }
        }
        // Children are visited in order, so texts print top to bottom as laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
