/*
 * Displays the terms of use in a WebView when opened from the settings menu. It keeps the
 * forwarded user name and device id, and closes itself on the back button, the back key, or
 * whenever it stops, so it never lingers in the back stack.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class Terms_Use_Settings extends BaseActivity
{
	private static final String TAG = "Terms_Use_Settings";
	WebView mWebView;
	String username=null;
	String devid = "0";
	private static String TAG_UNAME = "uname";
	private static final String TAG_DEVID = "deviceid";
	Intent in;
	DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_use_settings);	
		mWebView = (WebView)findViewById(R.id.about_content);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.loadUrl(getResources().getString(R.string.link_terms_of_use));
		
		// finish() does not end onCreate, so the extras below are still read.
		if( Utils.isThreeWeeksLogout(this)){
			finish();
		}
		// This local variable hides the in field, which is left unassigned here.
		Intent in = getIntent();
		devid = in.getStringExtra(TAG_DEVID);
		username = in.getStringExtra(TAG_UNAME);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		// Closing on every stop means leaving the screen, even briefly, discards it, and reopening
		// reloads the page.
		finish();
	}
	
	public void clickbuttonback(View v) 
	{
		TextView tv = (TextView) findViewById(R.id.back_screen);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode)
		{
			// Key code 4 is the back key; the event still goes on to the base class afterwards.
			case 4:
				finish();
		}

		return super.onKeyDown(keyCode, event);
		
	}

}
