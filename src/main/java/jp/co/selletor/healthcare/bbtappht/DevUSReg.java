/*
 * Drives a device registration screen through the BT_commLib library. The start button enables
 * debug output, starts the library with a fixed device id and begins communication. The stop
 * button stops the library and opens the home page with the user name. When cbkFunc receives a
 * BT_event, it writes the event's type, result, battery level and device id to a time-stamped text
 * file. On success it posts the device id and user name as JSON to the registration URL. The
 * username field is set in onCreate from the launching intent and is read by both the stop button
 * and the upload, so onCreate must run first.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Calendar;

import jp.co.selletor.basalthermometer.BT_commLib;
import jp.co.selletor.basalthermometer.BT_commLibException;
import jp.co.selletor.basalthermometer.BT_config;
import jp.co.selletor.basalthermometer.BT_event;
import jp.co.selletor.basalthermometer.BT_eventCbk;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/*
 * For Device Registration
 */
public class DevUSReg extends BaseActivity implements BT_eventCbk{
	private static final String TAG = "DevUSReg";
	/**
	 * The server base comes from the applite.server system property, with a fixed default host,
	 * and the registration script path is appended to it.
	 */
	String URL_LinkRegister = System.getProperty("applite.server", "http://203.0.113.10") + "/AppLite_Server/JSON/AppLite_DeviceLinkRegister.php";
	DatabaseHandler db = new DatabaseHandler(this); 
	private static String TAG_UNAME = "uname";
	float getTemperature_value=0;
	/**
	 * Stays null if the BT_config constructor throws, because onCreate ignores that exception.
	 */
	BT_config conf;
	/**
	 * Taken from the launching intent's uname extra; it stays null if that extra is absent.
	 */
	String username = null;


	@Override
	public void onStart() {
		Toast.makeText(this, "getTemperature "
				, Toast.LENGTH_SHORT).show();
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// finish() only schedules closing the activity, so the rest of onCreate still runs after
		// it.
		if(Utils.isThreeWeeksLogout(this)){
			finish();
		}

		setContentView(R.layout.dev_reg);
		try{
			conf = new BT_config(this);
		}catch (Exception e) {}

		username = getIntent().getStringExtra(TAG_UNAME);
		
		Button btn_start 	= (Button) findViewById(R.id.button1);
		Button btn_Stop 	= (Button) findViewById(R.id.button2);
		
		Toast.makeText(this, "Device Registration is in progress..Please click on exit button after data transfer...", Toast.LENGTH_SHORT).show();

		btn_start.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				try{
					Calendar c = Calendar.getInstance();
					// The name embeds the current time to the second, with the month shifted by
					// one because Calendar months start at 0; for example, a Calendar month of 2
					// is printed as 03.
					String logFileName = "/mnt/sdcard/jp.co.selletor.basalthermometer" + String.format("/log_%04d_%02d_%02d_%02d_%02d_%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));

					File logFile = new File(logFileName);
					// Only the parent directory is created here; cbkFunc later writes its own
					// files into that same folder.
					logFile.getParentFile().mkdirs();

					conf.setDebugEnable(true);

					// The calls run in this sequence: start the system with the config, set the
					// device id, then start communication. The stop button reverses it with stop
					// followed by stopSys.
					BT_commLib.startupSys(conf);	

					BT_commLib.setDeviceID(285212679L);
					BT_commLib.start();	
				}catch (BT_commLibException e1) {
					Log.e(TAG + " onCreate ", "BT_commLibException db function failed");
				}
			}
		});	

		btn_Stop.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				try{
					BT_commLib.stop();
					BT_commLib.stopSys();
					Intent i = new Intent(getApplicationContext(),HomePage.class);
					// The home page receives a fixed uniq_id string rather than the id read in
					// cbkFunc, together with the user name from the launching intent.
					i.putExtra("uniq_id","285214206");
					i.putExtra("uname",username); 
					startActivity(i);
				}catch (BT_commLibException e1) {
					Log.e(TAG, "BT_commLibException db function failed");
				}
			}
		});
	}
	
	@Override
	public void cbkFunc(BT_event event) {
		try{
			Calendar c = Calendar.getInstance();
			// Each event opens a new file named to the second; FileWriter truncates, so a second
			// event in the same second replaces the earlier file.
			String appLogFileName = "/mnt/sdcard/jp.co.selletor.basalthermometer" + String.format("/app_%04d_%02d_%02d_%02d_%02d_%02d.txt", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));

			File appLogFile = new File(appLogFileName);

			PrintWriter appLogWriter = new PrintWriter(new BufferedWriter(new FileWriter(appLogFile)));

			appLogWriter.println("====================");
			appLogWriter.println("getType()");
			appLogWriter.println(String.format("eventType:%d", event.getType()));

			appLogWriter.println("====================");
			appLogWriter.println("getResult()");
			boolean getResult = event.getResult();
			appLogWriter.println(String.format("result:%s", getResult));

			// A failed result ends logging after the type and result entries, and nothing is
			// uploaded.
			if(getResult == false){ //!!!!!通信エラー
				appLogWriter.close();
				return;
			}

			appLogWriter.println("====================");
			appLogWriter.println("getBatteryLevel()");
			// 5 is the value logged when reading the battery level throws; that failure does not
			// stop the upload.
			byte batteryLevel = 5;
			try {
				batteryLevel = event.getBatteryLevel();
			} catch (BT_commLibException e) {
				appLogWriter.println("getBatteryLevel failed");
				Log.e(TAG + " cbkFunc ", "getBatteryLevel db function failed");
			}
			appLogWriter.println(String.format("Battery level:%d", batteryLevel));

			appLogWriter.println("====================");
			appLogWriter.println("getDeviceID()");
			// -1 is never logged or sent, because a failed id read closes the file and returns
			// before the upload.
			long deviceId = -1;
			try {
				deviceId = event.getDeviceID();
			} catch (BT_commLibException e) {
				appLogWriter.close();
				Log.e(TAG + " cbkFunc ", "getDeviceID db function failed");
				return;
			}
			appLogWriter.println(String.format("id:0x%x", deviceId));
			// The upload runs synchronously inside this callback, and the log file is closed only
			// after it returns.
			WriteAppLite_DevTemp_Status_12(URL_LinkRegister, username, deviceId, "2013");
			appLogWriter.close();
		}catch(Exception e){
			Log.e(TAG + " cbkFunc ", "cbkFunc function failed");
		}
	}
	
	/**
	 * Posts a JSON body carrying uname and uniq_id (as a number) and returns the response body
	 * with its lines joined without separators. A non-200 status or any exception yields whatever
	 * was read so far, usually an empty string. The client's connections are shut down in every
	 * case.
	 */
	public String WriteAppLite_DevTemp_Status_12(String Url,String uname,long uniq_id,String temperature){
		// Making Http request
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(Url);
		try {
			JSONObject json = new JSONObject();
			json.put("uname",uname );
			json.put("uniq_id", uniq_id);

			httpPost.setHeader("Content-type","application/json");
			httpPost .setEntity(new StringEntity(json.toString()));
			HttpResponse response = client.execute(httpPost);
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
			}
			else {
				Log.e( "JSON", "Failed to upload file");
			}

		} catch (Exception e) {
			Log.e(TAG, "Failed to upload file");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return builder.toString();
	}

	/**
	 * Background variant that takes the URL, user name, id and temperature as four string
	 * parameters, posts them off the UI thread, and shows the response's result field as a toast.
	 */
	private class WriteAppLite_DevTemp_Status_Task  extends AsyncTask<String, Void, String> {
		final String TAG_UNIQID = "uniq_id";
		final String TAG_ERROR = "error";
		final String TAG_uname = "demo_user";

		@Override
		protected String doInBackground(String... params) {
			// params must hold at least four entries; fewer throws ArrayIndexOutOfBoundsException
			// on the background thread.
			String Url = params[0];
			String uname = params[1];
			String uniq_id = params[2];
			String temperature = params[3];
			String result=WriteAppLite_DevTemp_Status(Url , uname,uniq_id,temperature);
			return result;
		}

		public String WriteAppLite_DevTemp_Status(String Url,String uname,String uniq_id,String temperature){
			// Making Http request
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(Url);
			try {
				JSONObject json = new JSONObject();
				json.put("uname",uname );
				// Here uniq_id is a string, so the JSON carries it quoted, unlike the long sent by
				// WriteAppLite_DevTemp_Status_12.
				json.put("uniq_id", uniq_id);

				httpPost.setHeader("Content-type","application/json");
				httpPost .setEntity(new StringEntity(json.toString()));
				HttpResponse response = client.execute(httpPost);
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
				}
				else {
					Log.e( "JSON", "Failed to upload file");
				}

			} catch (Exception e) {
				Log.e(TAG, "Failed to upload file");
			}
			return builder.toString();
		}

		@Override
		protected void onPostExecute(String result) {

			// Expects a JSON object with a result string; an empty or malformed body, as returned
			// after a failed request, throws and is only logged, so no toast appears.
			try {JSONObject objJson = new JSONObject(result);
			Toast.makeText(getBaseContext(), 
					objJson.getString("result"), 
					Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.e(TAG, "Failed to upload file");
			}
		}
	}
}
