/*
 * Shows the about layout and closes itself on nearly every exit path: the back-screen button, any
 * key press and the activity being stopped all call finish(). It reads the device id and user name
 * extras, which nothing else here uses.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class About extends BaseActivity
{

	private static final String TAG = "About";

	Intent	intent;
	String username = null;

	private static final String TAG_DEVID 		= "deviceid";
	private static String TAG_UNAME 			= "uname";

	String devid = "0";

	DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);

		setContentView(R.layout.about);
		// finish() does not return, so the layout is already set and the extras are still read for
		// a finishing activity.
		if (Utils.isThreeWeeksLogout(this))
		{
			finish();

		}
		Intent intent = getIntent();
		devid = intent.getStringExtra(TAG_DEVID);
		username = intent.getStringExtra(TAG_UNAME);
	}

	protected void onResume()
	{
		super.onResume();
		Log.d(TAG, "onResume");
	}

	protected void onStop()
	{
		super.onStop();
		// Finishing on stop means this screen is not kept once another activity covers it.
		this.finish();

	}

	public void clickbuttonback(View view)
	{
		TextView backScreen = (TextView) findViewById(R.id.back_screen);
					finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
