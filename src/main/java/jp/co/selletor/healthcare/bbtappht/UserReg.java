/*
 * Registers the app's one local user from a form of name, password and e-mail, then hands over to
 * LoginActivity. clickuser_register checks that all three fields are filled, then passes them to
 * the three-argument WriteAppLite_UserRegister and acts on the numeric code it returns: 100
 * stored, 200 a user already exists, 201 e-mail rejected, -1 database failure. Only after a 100
 * are the default mark type, unit type, lock and theme written and the login screen opened.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class UserReg extends BaseActivity {

    private static final String TAG = "UserReg";

    String username = null;


    DatabaseHandler db =new DatabaseHandler(this);

    Boolean email_valid = false;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_register);

        // The link only finishes this screen, returning to whatever activity lies beneath it,
        // while clickbuttonback starts a new LoginActivity.
        final TextView lnktolog = (TextView) findViewById(R.id.link_to_login); // LOGIN page link here
        // Listening to Login Screen link
        lnktolog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });

    }

    public void clickbuttonback(View v)
    {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean onKeyDown(int nKeyCode, KeyEvent kEvent)
    {

        if(nKeyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(nKeyCode, kEvent);
    }

    /**
     * Click handler for the register button. If any field is empty, toast_UserReg is shown and
     * result stays 0, so nothing else happens. A 200 shows toast_UserReg_1. A 201 returns with no
     * toast here, because the e-mail toast was already shown. A -1 falls through silently.
     */
    public void clickuser_register(View v)
    {
        final String uname = ((EditText) findViewById(R.id.reg_username)).getText()
                .toString();

        final String passwd = ((EditText) findViewById(R.id.reg_password)).getText()
                .toString();

        final String edit_email = ((EditText) findViewById(R.id.reg_email)).getText()
                .toString();

        int result = 0;

        try {
            if (passwd != null && !passwd.isEmpty() && uname != null && !uname.isEmpty() &&  edit_email != null && !edit_email.isEmpty()) {
                result = WriteAppLite_UserRegister(uname, passwd, edit_email);
                if (result == 200)
                {
                    Toast.makeText(this, getString(R.string.toast_UserReg_1),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                else if (result == 201)// Invalid email address
                {
                    return;
                }
            } else {
                Toast.makeText(this,
                        getString(R.string.toast_UserReg),
                        Toast.LENGTH_LONG).show();
            }
            // Holds 100 only when the user row was inserted, so the defaults below are written
            // after the insert.
            if (result == 100) {

                UserInfoData user = new UserInfoData();
                int themeId_db_onCreate = 0;
                Intent intent = new Intent(getApplicationContext(),
                        LoginActivity.class);

                // A failure while writing defaults is only logged; the login screen still opens,
                // because startActivity sits outside this try.
                try {
                    db.setMarkType_onCreate();
                    db.setUnitType_onCreate();
                    db.setLock_onLogin();
                    db.setTheme(themeId_db_onCreate);

                    user.setUserName(uname);
                }catch(SQLException e)
                {
                    Log.e(TAG, "Database Handling Failed");

                }


                startActivity(intent);
                finish();
            }
        } catch (SQLException e) {
            Log.d(TAG, " clickuser_register db function failed");
        }
    }


    /**
     * Reports status as a code instead of throwing: 200, 201, 100 or -1 as described on
     * clickuser_register. Any existing user row, whatever its name, blocks a new registration.
     */
    public int WriteAppLite_UserRegister(String uname, String passwd, String edit_email) {
        int result = 0;
        try {
            // Only one user may be registered
            if(db.getUsersCount() != 0)
            {
                Log.d(TAG, "WriteAppLite_UserRegister db function failed");
                result = 200;
            }
            else {

                if (edit_email != null && !edit_email.isEmpty() ) {


                    if( edit_email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+){1,5}")) {
                        db.addUser(new User(uname, passwd, edit_email));
                        result=100;
                    }
                    else // Invalid format
                    {
                        Toast.makeText(this, getString(R.string.toast_UserReg_2),
                                Toast.LENGTH_LONG).show();
                        return 201;
                    }
                }
                else {
                    db.addUser(new User(uname, passwd));
                    result=100;
                }

            }
        } catch (SQLException e) {
            Log.d(TAG, "Failed to upload");
            result = -1;
        }
        return result;
    }

    /**
     * The stored name, password and e-mail come from the three form fields on screen, with the
     * User id given as 0. Returns "0" on success and "-1" on any exception.
     */
    public String WriteAppLite_UserRegister(String name, String password) {

        String result = "";
        final String uname = ((EditText) findViewById(R.id.reg_username)).getText()
                .toString();

        final String passwd = ((EditText) findViewById(R.id.reg_password)).getText()
                .toString();

        final String edit_email = ((EditText) findViewById(R.id.reg_email))
                .getText().toString();

        try {
            // Inserting the user
            db.addUser(new User(0, uname, passwd, edit_email));

            result = "0";

        } catch (Exception e) {

            Log.d(TAG, "WriteAppLite_UserRegister db function failed");

            result = "-1";

        }

        return result;
    }

    /**
     * Runs the string-returning overload with the first two params in the background, then shows
     * its status string as a toast and reacts to it on the UI thread.
     */
    private class WriteAppLite_UserRegister_Task extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            return (WriteAppLite_UserRegister(params[0], params[1]));
        }

        protected void onPostExecute(String result) {
            try {
                Toast.makeText(getBaseContext(), result,
                        Toast.LENGTH_SHORT).show();
                if (result == "0") {
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else // query error
                {
                    Log.e(TAG, "Query error");
                }
            } catch (Exception e) {
                Log.d(TAG, "WriteAppLite_UserRegister_Task db function failed");
            }
        }
    }
}
