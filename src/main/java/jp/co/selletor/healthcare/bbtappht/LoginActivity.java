/*
 * Runs the login screen: it asks for four runtime permissions, prefills the username and password
 * from user records kept in the local DatabaseHandler, and on a button press checks them against
 * that database before opening HomePage. AppLite_LoginTask_Validate must run before the rest of
 * clickbuttonLogin, because it sets the deviceid field that the toast choice and the HomePage
 * extra then read. readAppLite and AppLiteLogin_Validate are blocking HTTP helpers that return the
 * response body as one string, and the two AsyncTask classes call them off the main thread and
 * parse the result as JSON in onPostExecute.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * clickbuttonLogin has the public void method(View) shape that a layout onClick attribute needs.
 */
@SuppressLint("Registered")
public class LoginActivity extends BaseActivity {

    // UI references.
    TextView loginErrorMsg;
    /**
     * Assigned in onCreate from the activity_main layout.
     */
    Button btnLinkToRegister,btnLogin;
    EditText inputUname, inputPassword;

    private static final String TAG = "LoginActivity";
    /**
     * JSON key read as a long in AppLiteLoginTask.onPostExecute, where 0 means the login was
     * accepted.
     */
    private static String TAG_ERROR = "error";

    // JSON Response Data node names
    private static String KEY_UID = "uid";
    private static String KEY_NAME = "name";
    private static String KEY_EMAIL = "email";
    private static String KEY_CREATED_AT = "created_at";

    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private static String KEY_ERROR_MSG = "error_msg";

    /**
     * Intent extra key under which the username is handed to HomePage.
     */
    private static String TAG_UNAME = "uname";

    private static final int TIMEOUT_MILLISEC = 200;

    /**
     * Intent extra key for deviceid, which is sent as a decimal string rather than a long.
     */
    private static final String TAG_DEVID = "deviceid";
    private static final String TAG_HOME_FLAG = "home_pressed";

    /**
     * Stays 0 until AppLite_LoginTask_Validate accepts a login; a rejected login does not reset
     * it, so a value from an earlier success carries over.
     */
    public long deviceid = 0;

    // For reading from DB
    DatabaseHandler db = new DatabaseHandler(this);
    private static final String TAG_LOCK_FLAG = "lock";

    @SuppressLint("Wakelock")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // If any one of the four is missing, all four are requested together with request code 0;
        // this class does not handle the result callback.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted; request the permission
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.POST_NOTIFICATIONS},
                    0);
        }

        // Last Login : retrieve to fill
        try {
            Log.d("LoginActivity onStart","AppLite_LoginTask Last Login");

            // Read before the views are looked up, so a database failure skips the prefill and its
            // view lookups and goes to the catch block.
            List<User> userSettings = this.db.getUserInfo();

            inputUname = (EditText) findViewById(R.id.login_username);
            inputPassword = (EditText) findViewById(R.id.login_password);
            btnLogin = (Button) findViewById(R.id.btnLogin);

            // No auto-correction and no suggestions for the user name
            int inputType = inputUname.getInputType() & ~InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            // & binds tighter than |, so the new type is (current type without AUTO_CORRECT) with
            // NO_SUGGESTIONS added.
            inputUname.setInputType(inputType);
            inputUname.setSingleLine();

            // Each record whose name and password are both non-empty overwrites the fields, so the
            // last such record in the list is the one shown.
            for (User cn : userSettings) {

                String log_username = cn.getName();
                String log_password = cn.getPassword();
                // A null name or password throws here, which the catch below logs; fields set from
                // earlier records stay filled.
                int l_strLen = log_username.length();
                int p_strLen = log_password.length();
                if (l_strLen > 0 && p_strLen > 0) {
                    inputUname.setText(log_username);
                    inputPassword.setText(log_password);

                }
            }
        } catch (Exception e) {

            // Any failure in the prefill is only logged, and the screen still opens with empty or
            // partly filled fields.
            Log.e(TAG, "Failed to upload");
        }
        // Looked up again so the fields are set even when the try block threw before its own
        // lookups.
        inputUname = (EditText) findViewById(R.id.login_username);
        inputPassword = (EditText) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.btnLogin);

        // Link to Register Screen
        TextView register = (TextView)findViewById(R.id.link_to_register);

        // The register link opens Terms_Use, not a registration screen.
        register.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Terms_Use.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the text straight from the views on each press, so it uses whatever was typed or
     * prefilled at that moment.
     */
    public void clickbuttonLogin(View v) {
        EditText inputU = (EditText) findViewById(R.id.login_username);
        EditText inputP = (EditText) findViewById(R.id.login_password);
        // get the string from both inputs
        final String username = inputU.getText().toString();
        final String password = inputP.getText().toString();

        int l_strLen = username.length();
        int p_strLen = password.length();

        // Both lengths must be above 0; otherwise the long toast 1 is shown and nothing is
        // checked.
        if ((l_strLen > 0) && (p_strLen > 0)) {

            // Confirm neither input is blank
            if (username.equals("") || username == null) {
                // popup toast saying uname is blank
                Toast.makeText(getApplicationContext(), getString(R.string.toast_LoginActivity_2), Toast.LENGTH_SHORT).show();
            } else if (password.equals("") || password == null) {
                // popup message saying password is blank
                Toast.makeText(getApplicationContext(), getString(R.string.toast_LoginActivity_3), Toast.LENGTH_SHORT).show();
            } else {
                /////////////////////// AppLite For Login Task Start /////////////////////////////
                    if (AppLite_LoginTask_Validate(username, password) == 100) {

                        // deviceid was just written by AppLite_LoginTask_Validate, so 0 here means
                        // the stored user has device id 0 and toast 4 is shown, while any other
                        // value gives toast 5.
                        if (deviceid == 0) {
                            Toast.makeText(LoginActivity.this,
                                    getString(R.string.toast_LoginActivity_4), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this,
                                    getString((R.string.toast_LoginActivity_5)), Toast.LENGTH_SHORT).show();
                        }

                        EditText txtUname = (EditText) findViewById(R.id.login_username);
                        final String uname = txtUname.getText().toString();

                        // The UserInfoData object is filled here but not passed on; only the
                        // Intent extras carry the username to HomePage.
                        UserInfoData userInfoData = new UserInfoData();
                        userInfoData.Init_UserInfoData();
                        userInfoData.setUserName(uname);

                        final Calendar c = Calendar.getInstance();
                        // Pattern yyyy-MM-dd gives a four-digit year, two-digit month and
                        // two-digit day with no time part, in the device's default time zone.
                        final SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                        String DateStr = simpleDate.format(c.getTime());
                        // If either write fails, the error is only logged and HomePage still
                        // opens.
                        try {
                            db.setLoginTime(DateStr);

                            db.setHomeFlag(0);

                        } catch (Exception e) {
                            Log.e("clickbuttonLogin", "setLoginTime  setHomeFlag db function Failed");
                        }

                        Intent intent = new Intent(getApplicationContext(), HomePage.class);
                        intent.putExtra(TAG_UNAME, uname);
                        // String.valueOf turns a device id of 0 into "0", so HomePage receives a
                        // string, never a long.
                        intent.putExtra(TAG_DEVID, String.valueOf(deviceid));

                        startActivity(intent);
                    } else {
                        // make a toast that says query error

                        Log.e("clickuser_register", "Query error");
                        // For credentials the database rejects, the validator has already shown
                        // toast 7, so the user sees toast 7 and then toast 6.
                        Toast.makeText(LoginActivity.this,
                                getString(R.string.toast_LoginActivity_6), Toast.LENGTH_SHORT).show();
                    }

                /////////////////////// AppLite For Login Task Ended /////////////////////////////

            }
        } else {
                /*
				Pop up "Length of Username/Device ID is ZERO or Length of Password is ZERO"
				 */
            Toast.makeText(LoginActivity.this,
                    getString(R.string.toast_LoginActivity_1), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns 100 when getLoginStatus is positive, otherwise -1. Any exception also yields -1,
     * without the toast. deviceid is updated only when the login is accepted.
     */
    public int AppLite_LoginTask_Validate(String username,String password)
    {
        // Stays -1 unless getLoginStatus is positive and getUserData returns a user without
        // throwing.
        int returnTag = -1;
        String l_username = username;
        String l_password = password;
        try {

            int loginStatus = db.getLoginStatus(l_username,l_password);
            db.getdeviceIDValidation(l_username,l_password);
            if (loginStatus > 0) {
                User user = db.getUserData(l_username,l_password);
                user.getDeviceID();
                user.getName();
                // Written only on the success path, just before 100 is set, so a failure while
                // reading the user leaves deviceid unchanged.
                deviceid = user.getDeviceID();
                returnTag = 100;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.toast_LoginActivity_7), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            Log.e(TAG, "Failed to upload");
        }

        return returnTag;
    }


    /**
     * Runs with three strings, URL, username and password, in that order; the second is sent as
     * uname and the third as password.
     */
    private class AppLiteLoginTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... uri) {


            return AppLiteLogin_Validate(uri[0],uri[1],uri[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty result from a failed request makes JSONObject throw, so the catch below
                // logs it and no screen opens.
                JSONObject json = new JSONObject(result);
                Toast.makeText(getBaseContext(),json.getString("result"),Toast.LENGTH_SHORT).show();
                // The result text is toasted first; only an error value of 0 opens HomePage, and
                // that Intent carries the username but no device id.
                long iRes = json.getLong(TAG_ERROR);
                if (iRes == 0) {
                    Button btnLogin = (Button) findViewById(R.id.btnLogin);

                    EditText txtUname = (EditText) findViewById(R.id.login_username);

                    final String uname = txtUname.getText().toString();

                    UserInfoData userInfoData = new UserInfoData();
                    userInfoData.Init_UserInfoData();
                    userInfoData.setUserName(uname);

                    Intent intent = new Intent(getApplicationContext(),
                            HomePage.class);
                    intent.putExtra(TAG_UNAME, uname);

                    startActivity(intent);

                }

            } catch (Exception e) {

                Log.e("AppLiteLoginTask", "Failed to upload file");
            }

        }
    }

    /**
     * Fetches uri[0] with GET and parses the body, then its device field as a nested JSON string.
     */
    private class AppLiteLoginDisplayTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... uri) {


            return readAppLite(uri[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                JSONObject json = new JSONObject(result);

                // getString requires the device key to exist, and its value must itself parse as a
                // JSON object; otherwise the catch logs the failure.
                JSONObject devicejson = new JSONObject(json.getString("device"));

            } catch (Exception e) {

                Log.e("AppLiteLoginDisplayTask", "Failed to download file");
            }

        }
    }

    /**
     * Returns the body with line breaks removed, since readLine drops them; it returns an empty
     * string on a non-200 status or any exception.
     */
    public String readAppLite(String URL) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only status 200 reads the body; any other code, such as 404 or 500, is logged and
            // leaves the builder empty.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(content));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    // Closes the stream even when a read throws, before the outer catch logs the
                    // error.
                    content.close();
                }
            } else {
                Log.e("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.e("readAppLite", "Failed to download file");
        } finally {
            // Shuts the client down on every path, so each call builds and discards its own
            // DefaultHttpClient.
            client.getConnectionManager().shutdown();
        }

        return builder.toString();

    }

    /**
     * Posts {"uname": AppliteItem, "password": datatype} as JSON and returns the response body
     * with line breaks removed, or an empty string on a non-200 status or any failure.
     */
    public String AppLiteLogin_Validate(String URL, String AppliteItem,String datatype) {

        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(URL);
        try {
            JSONObject messageJSON = null;
            messageJSON = new JSONObject();
            messageJSON.put("uname", AppliteItem);
            messageJSON.put("password",datatype);

            // Marks the body as JSON for the server; the entity itself is the serialized
            // JSONObject.
            httpPost.setHeader("Content-type", "application/json");


            httpPost.setEntity(new StringEntity(messageJSON.toString()));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200)
            {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        builder.append(line);
                    }
                } finally {
                    content.close();
                }
            } else
            {
                Log.e("LoginActivity", "Failed to upload file");
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "Failed to upload file");
        } finally {
            // Releases the connection manager on every path, including after an exception.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }
}
