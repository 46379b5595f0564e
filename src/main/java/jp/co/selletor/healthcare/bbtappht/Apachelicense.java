/*
 * Shows the Apache licence layout and closes on the Back button or the device Back key; onKeyDown
 * finishes the screen and then still passes the key to the superclass.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class Apachelicense extends BaseActivity
{

	private static final String TAG = "Apachelicense";

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);

		setContentView(R.layout.apache_license);
	}

	public void clickbuttonback(View view)
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
