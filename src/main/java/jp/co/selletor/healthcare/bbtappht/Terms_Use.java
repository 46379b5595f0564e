/*
 * Displays the terms of use inside a WebView loaded from a URL string resource, with an agreement
 * checkbox below it. Agreeing moves on to UserReg and closes this screen, but only when the box is
 * ticked; otherwise a toast asks for it. The back button opens LoginActivity and leaves this
 * screen on the stack.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Toast;

public class Terms_Use extends BaseActivity
{
	
	private static final String TAG = "Terms_Use";
	WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.terms_use);	
		CheckBox cb1=(CheckBox)findViewById(R.id.checkBox1);
		
		mWebView = (WebView)findViewById(R.id.termsofuse);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		// Loads the address held in the link_terms_of_use string resource, so changing that
		// resource changes the page.
		mWebView.loadUrl(getResources().getString(R.string.link_terms_of_use));
	}
	
	public void clickbuttonAgree(View v) 
	{
		// Reads the checkbox state at the moment of the click, not a value stored during onCreate.
		CheckBox cb1=(CheckBox)findViewById(R.id.checkBox1);
		if(cb1.isChecked()){
			Intent in = new Intent(getApplicationContext(),UserReg.class);
			startActivity(in);
			finish();
		}
		else
		{
			Toast.makeText(this, "Please select checkbox to continue", Toast.LENGTH_SHORT).show();
		}

		
	}
	
	public void clickbuttonBack(View v) 
	{
		Intent in = new Intent(getApplicationContext(),LoginActivity.class);
		// No finish() here, so this screen stays underneath LoginActivity.
		startActivity(in);
	}

}
