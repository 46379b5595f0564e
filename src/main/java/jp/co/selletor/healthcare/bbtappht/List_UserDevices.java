/*
 * Shows the devices tied to the uniq_id passed in the launching Intent, each with its temperature
 * reading and date. onCreate first leaves the screen if Utils.isThreeWeeksLogout says so. It then
 * starts ReadAppLite_DeviceList_Task, which calls ReadAppLite_DeviceList off the main thread to
 * POST the id as JSON to the server. On the main thread it turns the JSON reply into list rows.
 * Tapping a row opens List_UserDeviceTemperature for that device, and the back button opens
 * HomePage. Both screens receive the username taken from the launching Intent.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class List_UserDevices extends BaseListActivity {

      /**
       * Built once per instance. The server base comes from the "applite.server" system property
       * when it is set, and otherwise from the built-in default, followed by the fixed script
       * path.
       */
      private String url =
     System.getProperty("applite.server", "http://192.168.0.52") + "/bbt_deviceid_manager/bbtapp/AppLite_Device_Temperature_List.php";
    
     private static final String TAG = "List_UserDevices";
    
     // JSON Node names
     private static String TAG_ERROR = "error";
     private static final String TAG_DEVICES = "devices";
     private static final String TAG_UNIQID = "uniq_id";
     private static final String TAG_TEMP_DATA = "temp";
     private static final String TAG_CAT_NAME = "category_name";
     private static final String TAG_DEVICE_NAME = "device_name";
     private static final String TAG_DATE = "date";
     private static String TAG_UNAME = "uname";
     
    // devices JSONArray
     JSONArray devices = null;
     String username=null;
     String uniq_id = null;
     
     DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Public and takes a View so a layout onClick attribute can call it. It starts HomePage with
     * the stored username but leaves this activity in place.
     */
    public void clickbuttonback(View view){
    			final TextView textView = (TextView) this.findViewById(R.id.back_screen);
    			Intent intent = new Intent(this.getApplicationContext(), HomePage.class);
				intent.putExtra(TAG_UNAME, username);
        		startActivity(intent);
    }

	/**
	 * Sends {"uniq_id": uniq_id_server} as a JSON POST and returns the response body with its
	 * lines joined and no newlines between them. Any non-200 status or exception is only logged,
	 * and then an empty string is returned. The caller then fails to parse that empty string,
	 * which leads to the "Failed to load device list" toast. The call blocks on the network, which
	 * is why only doInBackground calls it.
	 */
	public String ReadAppLite_DeviceList(String url, String uniq_id_server) {

        StringBuilder rspString = new StringBuilder();

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost posttarget = new HttpPost(url);
        try {
            JSONObject reqjs = new JSONObject();
            reqjs.put(TAG_UNIQID, uniq_id_server);

            posttarget.setHeader("Content-type", "application/json");
            posttarget.setEntity(new StringEntity(reqjs.toString()));

            HttpResponse response = httpclient.execute(posttarget);
            
            // Only an exact 200 counts as success, so other 2xx codes also fall through to the
            // failure branch.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    rspString.append(line);
                }
                content.close();
            } else {
            	Log.d(TAG, "ReadAppLite_DeviceList db function "+ "Failed to upload file");
            	HttpEntity errEntity = response.getEntity();
            	if (errEntity != null) {
            		// Draining the error body frees the underlying connection before the manager
            		// is shut down.
            		errEntity.consumeContent();
            	}
            }
        } catch (Exception e) {
            Log.d(TAG, "ReadAppLite_DeviceList db function "+ "Failed to upload file");
        } finally {
            // A new client is created on every call, so shutting its connection manager down in
            // finally releases that client's connections whether the request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return rspString.toString();

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	/**
	 * Item ids 0 and 1 are handled here. Any other item reports handled only when it has no
	 * submenu, so items that do have a submenu fall through to default processing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case 0:
			Toast.makeText(this, "onOptions", Toast.LENGTH_SHORT).show();
			return true;
		case 1:
			return true;

		default:
			return !item.hasSubMenu();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The check runs before any layout is set, so finishing and returning here skips both the
        // UI and the network request.
        if (Utils.isThreeWeeksLogout(this)) {
			finish();
			return;
		}
        
        setContentView(R.layout.applite_list_table);

        Intent intent = this.getIntent();

        uniq_id = intent.getStringExtra("uniq_id");
        username = intent.getStringExtra(TAG_UNAME);
        
        // The order of arguments matters: doInBackground reads params[0] as the URL and params[1]
        // as the device id.
        new ReadAppLite_DeviceList_Task().execute(url, uniq_id);
        
        
    }


    /**
     * Loads the device list in the background and shows it.
     * 
     * @access private
     * @category AsyncTask
     * 
     */
     private class ReadAppLite_DeviceList_Task extends AsyncTask<String, Void, String> {

         @Override
         protected String doInBackground(String... params) {
             return ReadAppLite_DeviceList(params[0], params[1]);
         }

         @Override
         protected void onPostExecute(String result) {

             ArrayList<HashMap<String, String>> userdevlist = new ArrayList<HashMap<String, String>>();

              try {
                  // Runs on the main thread. A reply such as
                  // {"error":0,"devices":[{"uniq_id":"A1","temp":"36.5","date":"d"}]} becomes a
                  // single row. If "error" is missing, or any device lacks one of the three keys,
                  // a JSONException is thrown and the catch handles it, so the adapter is never
                  // replaced.
                  JSONObject jsonObj = new JSONObject(result);
                
                  
                  // looping through all devices
                  if(jsonObj.getLong(TAG_ERROR) == 0){
                	  devices = jsonObj.getJSONArray(TAG_DEVICES);
                	  
                	  for (int i = 0; i < devices.length(); i++) {
                		  JSONObject c     = devices.getJSONObject(i);
                		  String uniq_id   = c.getString(TAG_UNIQID);
                		  String temp_data = c.getString(TAG_TEMP_DATA);
                		  String date      = c.getString(TAG_DATE);
                		  
                		  HashMap<String, String> devlist = new HashMap<String, String>();
                		  devlist.put(TAG_UNIQID, uniq_id);
                		  devlist.put(TAG_TEMP_DATA, temp_data);
                		  devlist.put(TAG_DATE, date);
                		  
                		  userdevlist.add(devlist);
                		  
                	  }
                	  
                	  // SimpleAdapter pairs keys and view ids by their array position: uniq_id
                	  // goes to dev_uniqid, temp to dev_name, and date to dev_catname.
                	  ListAdapter adapter = new SimpleAdapter(
                			  List_UserDevices.this, userdevlist,
                			  R.layout.list_userdevice, new String[]{TAG_UNIQID, TAG_TEMP_DATA, TAG_DATE},
                			  new int[] {R.id.dev_uniqid, R.id.dev_name, R.id.dev_catname});
                	  
                	  setListAdapter(adapter);
                	  
                	  ListView lv = getListView();
                	  
                	  lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            			  
            			  @Override
            			  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            				  
            				  // The device id is read back from the row's dev_uniqid TextView, so
            				  // this depends on the adapter binding uniq_id to that view.
            				  TextView textview = (TextView) view.findViewById(R.id.dev_uniqid);
            				  
            				  String uniqid = textview.getText().toString();
            				  Intent intent = new Intent(List_UserDevices.this.getApplicationContext(), List_UserDeviceTemperature.class);
            				  intent.putExtra(TAG_UNIQID, uniqid);
            				  intent.putExtra(TAG_UNAME, username);
            				  startActivity(intent);
            				  
            			  }
            		  });
                	  
                  }else{
                	  Toast.makeText(getBaseContext(), "No device listed ", Toast.LENGTH_SHORT).show();
                  }
              }catch (Exception e) {
            	  // Handles both a malformed reply and the empty string that
            	  // ReadAppLite_DeviceList returns after a network failure.
            	  Log.d(TAG, "ReadAppLite_DeviceList_Task db function "+ "Failed to upload file");
            	  Toast.makeText(getBaseContext(), "Failed to load device list", Toast.LENGTH_SHORT).show();
              }
           }
    }
}
