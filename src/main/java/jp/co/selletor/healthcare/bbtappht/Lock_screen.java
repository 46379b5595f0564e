/*
 * Unlocks the app by checking the typed password against user data stored locally through
 * DatabaseHandler. The username comes from the stored user rows. onCreate sets the background from
 * the stored theme id and links to EnterUserName. clickuser_login calls AppLite_LockTask_Validate,
 * which sets deviceid as a side effect when the check passes. The login then opens HomePage with
 * the username and that device id. The class also holds blocking HTTP helpers, a GET reader and a
 * JSON login POST, along with AsyncTasks that run them off the main thread and read their JSON
 * replies. The Back key sends the user to the launcher.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class Lock_screen extends BaseActivity {
	private static final String TAG = "Lock_screen";
	/**
	 * Written only by a successful AppLite_LockTask_Validate call. A value of 0 selects the
	 * toast_LoginActivity_4 message instead of toast_LoginActivity_5.
	 */
	public long deviceid = 0;

	private static String TAG_ERROR = "error";
	private static String TAG_UNAME = "uname";
	private static final String TAG_DEVID = "deviceid";
	private static String TAG_PWD = "password";

	private static String KEY_SUCCESS = "success";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_CREATED_AT = "created_at";
	private static final int TIMEOUT_MILLISEC = 200;
	EditText inputPassword;

	TextView loginErrorMsg;

	UserInfoData userinfo;
	
	/**
	 * Starts as "0", is replaced in onCreate from UserInfoData, and is overwritten on each unlock
	 * attempt by the stored user rows.
	 */
	String username = "0";

	// DatabaseHandler class to create table and methods to get user data
	DatabaseHandler db = new DatabaseHandler(this);

	Button btnLogin;
	
	// Get theme id from database
	int themeId_db = 0;

	/**
	 * Issues a blocking GET and returns the body with its lines joined and no separators. A
	 * non-200 status or any exception yields an empty string and is only logged. The client is
	 * shut down in finally after each call.
	 */
	public String readAppLite(String url) {

		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);

		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				content.close();

			} else {
				Log.e("JSON", "Failed to download file");
			}
		} catch (Exception e) {
			Log.e("Lock_Screen readAppLite", "readAppLite db function " + "Failed");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return builder.toString();

	}

	/**
	 * POSTs {"uname": uname, "password": password} as JSON and returns the joined response body,
	 * or an empty string on a non-200 status or an exception. It blocks, so AppLiteLoginTask calls
	 * it from doInBackground.
	 */
	public String AppLiteLogin_Validate(String url, String uname, String password) {
		StringBuilder rspString = new StringBuilder();

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost posttarget = new HttpPost(url);
		try {

			JSONObject reqjs = new JSONObject();
			reqjs.put(TAG_UNAME, uname);
			reqjs.put(TAG_PWD, password);
			posttarget.setHeader("Content-type", "application/json");
			posttarget.setEntity(new StringEntity(reqjs.toString()));

			HttpResponse response = httpclient.execute(posttarget);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					rspString.append(line);
				}
				content.close();
			} else {
				Log.d(TAG, "AppLiteLogin_Validate db function "
						+ "Failed to upload");
			}
		} catch (Exception e) {
			Log.e("AppLiteLogin_Validate", "Failed to upload file");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return rspString.toString();
	}

	public void clickuser_login(View view) {
		// Reading from EditText
		final EditText pwd_et = (EditText) findViewById(R.id.lock_pwd);
		String pwd = pwd_et.getText().toString();
		userinfo = new UserInfoData();
		List<User> user = db.getUserInfo();
		// Each stored user overwrites username, so the last row wins; with rows for A then B, B is
		// used. When there are no rows, the value set in onCreate is kept.
		for (User cn : user) {
			String username_data = cn.getName();
			username = username_data;
		}
		int username_Size = username.length();
		int password_size = pwd.length();
		

		// An empty username or an empty password both lead to the toast_LoginActivity_1 message
		// without touching the database.
		if (username_Size > 0 && password_size > 0) {

				if (pwd != null && !pwd.equals("")) {
					int m = AppLite_LockTask_Validate(username, pwd);
					/** validating the database **/
					if (m == 100) {
						
						// deviceid has just been refreshed by AppLite_LockTask_Validate, so this
						// choice reflects the matched user's stored device.
						if(deviceid==0){
						    	Toast.makeText(this, getString(R.string.toast_LoginActivity_4), Toast.LENGTH_SHORT)
	        	    				.show();
						}
						else
						{
							Toast.makeText(this, getString(R.string.toast_LoginActivity_5), Toast.LENGTH_SHORT)
								.show();
						}
						
						/** Intent to Main Device **/
						String password = pwd_et.getText().toString();
						Intent intent = new Intent(getApplicationContext(),
								HomePage.class);
						intent.putExtra(TAG_UNAME, username);
						// The device id travels as a String extra, for example 0L becomes "0".
						intent.putExtra(TAG_DEVID, String.valueOf(deviceid));
						startActivity(intent);
						
					} else {
						Log.e("clickuser_register", "Query error");
						Toast.makeText(
								this,
								getString(R.string.toast_lock_screen),
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_LoginActivity_3),
							Toast.LENGTH_SHORT).show();
				}
		}else {
			Toast.makeText(this, getString(R.string.toast_LoginActivity_1),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns 100 when db.getLoginStatus reports a positive count for this username and password.
	 * In that case it also copies the user's device id into the deviceid field. Otherwise it
	 * returns -1. On a failed match it shows toast_LoginActivity_7 itself, and the caller then
	 * adds toast_lock_screen. An exception is logged and also yields -1.
	 */
	public int AppLite_LockTask_Validate(String username, String password) {

		/** checking the stored login status **/

		int flag = -1;

		try {

			int m = db.getLoginStatus(username, password);
			int m_device_validation = db.getdeviceIDValidation(username, password);
			if (m > 0) {
				User cn = db.getUserData(username, password);
			    long deviceID = cn.getDeviceID();
				String Username_db = cn.getName();
				deviceid = cn.getDeviceID();
				/** login success **/
				flag = 100;
			} else {
				Toast.makeText(getApplicationContext(),getString(R.string.toast_LoginActivity_7), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Log.d(TAG, "AppLite_LockTask_Validate db function "+ "Failed to upload");
		}
		return flag;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen);

		userinfo = new UserInfoData();
		username = userinfo.getUserName();

		try {

			// Change Theme
			View v = (View) findViewById(R.id.lock_screen_layout);
			// Theme id 0 maps to mainmenu_theme1_1 and 1 maps to bg_top_03. Every other value
			// falls back to bg_top_01.
			themeId_db = db.getTheme();
			if (themeId_db == 0) {
				v.setBackgroundResource(R.drawable.mainmenu_theme1_1);
			} else if (themeId_db == 1) {
				v.setBackgroundResource(R.drawable.bg_top_03);
			} else {
				v.setBackgroundResource(R.drawable.bg_top_01);
			}

			Intent i = this.getIntent();
			/** Get data from the Database table **/
			List<User> user = db.getUserInfo();
			inputPassword = (EditText) findViewById(R.id.lock_pwd);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			for (User cn : user) {
				String username_db = cn.getName();
				String password_db = cn.getPassword();

				/** Clear the password field when stored credentials exist **/
				int username_db_size = username_db.length();
				int password_db_size = password_db.length();
				// The field is cleared only when a stored row has both a name and a password.
				if (username_db_size > 0 && password_db_size > 0) {
					inputPassword.setText("");
				}
			}
		} catch (Exception e) {
			Log.e("Lock_Screen onCreate ", "onCreate db function " + "Failed to upload");
		}

		// The views are looked up again outside the try, so they are set even when the database
		// block threw before reaching its own lookups.
		inputPassword = (EditText) findViewById(R.id.lock_pwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);

		/*** Link to the username entry screen ***/
		TextView registerScreen = (TextView) findViewById(R.id.link_to_username);

		// Listening to the username link
		registerScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching to the username entry screen
				Intent i = new Intent(getApplicationContext(),
						EnterUserName.class);
				startActivity(i);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by launching the home screen in a new task. This activity is not
		// finished, and the previous screen is not returned to.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @access private
	 * @category AsyncTask
	 * 
	 */
	private class AppLiteLoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Parameter order is URL, username, password.
			return AppLiteLogin_Validate(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(String result) {

			/** checking for any server error message **/

			try {
				JSONObject jsonObj = new JSONObject(result);
				// The "result" string is read before "error" is checked, so a reply without
				// "result" throws and skips navigation even when error is 0.
				Toast.makeText(getBaseContext(),
						jsonObj.getString("result"),
						Toast.LENGTH_SHORT).show();

				if (jsonObj.getLong(TAG_ERROR) == 0) {

					final Button button = (Button) findViewById(R.id.btnLogin);

					Intent intent = new Intent(
							getApplicationContext(), HomePage.class);
					intent.putExtra(TAG_UNAME, username);
					startActivity(intent);

				}
			} catch (Exception e) {
				Log.d(TAG, "AppLiteLoginTask db function " + "Failed to upload");
			}
		}
	}

	/**
	 * 
	 * @access private
	 * @category AsyncTask
	 * 
	 */
	 private class AppLiteLoginDisplayTask extends AsyncTask<String, Void, String> {

	 @Override
	 protected String doInBackground(String... params) {

	 return readAppLite(params[0]);
	 }

	 @Override
	 protected void onPostExecute(String result) {

	 try {
	 JSONObject jsonObj = new JSONObject(result);

	 // The "device" value is itself a JSON string and is parsed a second time. Any parse failure,
	 // including an empty reply, is only logged.
	 JSONObject user = new JSONObject(jsonObj.getString("device"));

	 } catch (Exception e) {
	 Log.d(TAG, "AppLiteLoginDisplayTask db function " + "Failed to download file");
	 }
	 }
	 }
}
