/*
 * Lists temperature readings for one device id fetched from a web service, and opens the chart
 * screen for a tapped row. onCreate reads the uniq_id and uname extras and starts an AsyncTask.
 * Its background step posts the id as JSON and returns the raw response text. onPostExecute then
 * parses that text into rows for a SimpleAdapter on the UI thread. The uname extra is kept so the
 * back button and each row tap can pass it on.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class List_UserDeviceTemperature extends BaseListActivity {

	private static final String TAG = "List_UserDevTemp";
    /**
     * The server base comes from the applite.server system property, falling back to a built-in
     * host when it is unset; the script path is appended in either case.
     */
    private String url = System.getProperty("applite.server", "http://192.168.0.52") + "/bbt_deviceid_manager/bbtapp/AppLite_Device_Temperature_List.php";
    private static final String TAG_CAT_NAME = "category_name";
    private static final String TAG_DEVICE_NAME = "device_name";
    private static final String TAG_DEVICES = "devices";
    private static final String TAG_TEMP_DATA = "temp";
    private static final String TAG_DATE = "date";
    private static String TAG_ERROR = "error";
    private static final String TAG_UNIQID = "uniq_id";
    private static String TAG_UNAME = "uname";
    JSONArray devices = null;
    String username=null;
    String uniq_id=null;
    DatabaseHandler db = new DatabaseHandler(List_UserDeviceTemperature.this);
    
	/**
	 * Runs on the AsyncTask worker thread and sends {"uniq_id": uuid} as a JSON POST body; with a
	 * null uuid, org.json drops the key and an empty object is sent. Only an HTTP 200 reply is
	 * read, with its lines joined without separators. Any other status, or an exception, leaves
	 * the builder empty or partly filled, and that text is returned as it is.
	 */
	public String ReadAppLite_DeviceList_Temperature(String url_select, String uuid)
	{			
	    StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url_select);

		try {
		      JSONObject reg = new JSONObject();

			    	    reg.put("uniq_id", uuid);
		                	   	    
		    	    httpPost.setHeader("Content-type", "application/json");
		    	    httpPost.setEntity(new StringEntity(reg.toString()));
			
		    	    HttpResponse getResponse = client.execute(httpPost);
		    	    final int statusCode = getResponse.getStatusLine().getStatusCode();
	
		    	    if (statusCode == HttpURLConnection.HTTP_OK) {
			            InputStream content =getResponse.getEntity().getContent();
		               	BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			            String line;
			            while ((line = reader.readLine()) != null) {
			                builder.append(line);
			            }
			             content.close();
		        } else {
		        	Log.e(TAG, "Failed to upload file");
		        }
		    	   
		} catch (Exception e) {
	    		  Log.d(TAG, "ReadAppLite_DeviceList_Temperature db function Failed to upload file");	
	    	  }
			     
		// The client is shut down on every path, so each call builds and discards its own
		// connection manager.
		client.getConnectionManager().shutdown();
		return builder.toString();
	}	
	
	/**
	 * On Button click
	 * back to home
	 * 
	 * @param v view
	 */
	 public void clickbuttonback(View v)
	 {
    	// Returns to HomePage passing only uname. HomePage forwards that value to the screens it
    	// opens, and resolves the device id again on its own.
    	TextView back_screen = (TextView) findViewById(R.id.back_screen);
	      Intent intent = new Intent(getApplicationContext(), HomePage.class);
	      intent.putExtra(TAG_UNAME, username);
	      startActivity(intent);
	} 
	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added here; returning true lets the options menu be displayed.
		getMenuInflater();
		return true;
	}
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
	        // When Utils.isThreeWeeksLogout reports true, the activity closes before any layout or
	        // network work; the return keeps the rest of onCreate from running after finish.
	        if (Utils.isThreeWeeksLogout(this)) {
				 finish();
				 return;
	        }
	        setContentView(R.layout.applite_list_table);

	        Intent i=getIntent();
	        uniq_id = i.getStringExtra(TAG_UNIQID);
	        username = i.getStringExtra(TAG_UNAME);
			// The task receives the URL and device id as params[0] and params[1], and
			// doInBackground passes them straight to the request method.
			new ReadAppLite_DeviceList_Temperature_Task().execute(url,uniq_id); 
	 }
	 
	 private class ReadAppLite_DeviceList_Temperature_Task extends AsyncTask<String, Void, String> 
	 {         
	        @Override
	        protected String doInBackground(String... params) 
	        {
	            return ReadAppLite_DeviceList_Temperature(params[0], params[1]);
	        }
	 
	        @Override
	        protected void onPostExecute(String Content) {
	 
	            // Runs on the UI thread. An empty response makes the JSONObject constructor throw,
	            // and a missing error field or a device entry lacking uniq_id, temp or date makes
	            // a getter throw. Each of these ends in the catch, which shows the same toast as a
	            // nonzero error and sets no adapter.
	            ArrayList <HashMap<String, String>>devicesList = new ArrayList<HashMap<String, String>>();
	            try
	    	    {
		              JSONObject jObject = new JSONObject(Content);
		              // Only an error value of exactly 0 counts as success, and in that case the
		              // devices array is required.
		              if(jObject.getLong(TAG_ERROR) == 0) //no error in webservice
		              {        
		            	devices = jObject.getJSONArray(TAG_DEVICES);
		            	for (int i = 0; i < devices.length(); i++) 
			            {
		            		JSONObject c = devices.getJSONObject(i);
		            		// This local uniq_id shadows the field of the same name; the field
		            		// keeps the id from the launch intent.
		            		String uniq_id = c.getString(TAG_UNIQID);
		            		String temp = c.getString(TAG_TEMP_DATA);
		            		String date = c.getString(TAG_DATE);
			                HashMap<String, String> map = new HashMap<String, String>();
					        map.put("uniq_id", uniq_id);
					        map.put("temp", temp);
					        map.put("date", date);
					        devicesList.add(map);						   	                		                
			        	}
						// Column keys map to views by position: uniq_id to dev_uniqid, temp to
						// dev_name and date to dev_catname. The id shown in each row is therefore
						// the one read back on tap.
						SimpleAdapter adapter = new SimpleAdapter( List_UserDeviceTemperature.this, devicesList ,R.layout.list_userdevice_temperature,new String[] { "uniq_id" , "temp","date" }, new int[] {R.id.dev_uniqid, R.id.dev_name,R.id.dev_catname });
				        // updating listview
				        setListAdapter(adapter);
				            
				        // selecting single ListView item
				        ListView lv = getListView();
			                // Listening to single list item on click
				        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				            @Override
				            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				              // The id is read from the row's dev_uniqid text, not from
				              // devicesList, and sent to BbtChart with the uname from this
				              // screen's launch intent.
				              TextView uniqidview = (TextView) view.findViewById(R.id.dev_uniqid);                   
				              String uniqid = uniqidview.getText().toString();
				              Intent intent = new Intent(getApplicationContext(), BbtChart.class);
				              intent.putExtra(TAG_UNIQID, uniqid);
				              intent.putExtra(TAG_UNAME, username);
				              startActivity(intent);                    
				            }
				        });
		              }
		           else
	               	{
		            	Toast.makeText(getBaseContext(), "No device temperature listed "  ,Toast.LENGTH_SHORT).show();                               
		            }
	    	    }
	    	    catch(Exception e){
	    		 Toast.makeText(getBaseContext(), "No device temperature listed "  ,Toast.LENGTH_SHORT).show();
	    		 Log.d(TAG, "ReadAppLite_DeviceList_Temperature_Task db function Failed to upload file");
	    	  }
	        }
	    }
	}
