/*
 * Shows the privacy policy page, whose address comes from a string resource, in a WebView with
 * zoom enabled and an initial scale based on screen density. Links inside it open in the same
 * WebView with a progress bar shown until the page finishes, and Back steps through the WebView
 * history before leaving. The screen closes itself whenever it stops.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicy extends BaseActivity  {
	
	private static final String TAG = "PrivacyPolicy";
	WebView mWebView;
	Intent intent;
	ProgressBar progressBar;
	String username = null;
	private static String TAG_UNAME = "uname";
	private static final String TAG_DEVID = "deviceid";
	String devid = "0";
	DatabaseHandler db = new DatabaseHandler(this);
	String currentUrl ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
		}
			
		Intent callerIntent = getIntent();
		// The device id and user name extras are read into fields; either is null when the caller
		// did not supply it.
		devid = callerIntent.getStringExtra(TAG_DEVID);
		username = callerIntent.getStringExtra(TAG_UNAME);
		
		setContentView(R.layout.privacy_policy);

		mWebView = (WebView) findViewById(R.id.privacy_policy);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		currentUrl = getResources().getString(R.string.toshiba_privacy_policy);
		currentUrl.trim();
		
		// Called from onCreate, which is already on the UI thread, so the Runnable runs at once.
		this.runOnUiThread(new Runnable() {
			public void run() {
		
		  mWebView.loadUrl(currentUrl);
		  mWebView.setVerticalScrollBarEnabled(true);
		  mWebView.setHorizontalScrollBarEnabled(true);
		  mWebView.getSettings().setBuiltInZoomControls(true);
		  mWebView.getSettings().setSupportZoom(true);
		  // Installing myWebClient keeps followed links inside this WebView and drives the
		  // progress bar.
		  mWebView.setWebViewClient(new myWebClient());  
		  mWebView.getSettings().setUseWideViewPort(false);
		  mWebView.getSettings().setLoadWithOverviewMode(false);
		  
		  
		  final float scale = mWebView.getContext().getResources().getDisplayMetrics().density;
		  // Scale in percent relative to density: on a screen with density 2.0 this gives 190, so
		  // the page starts at 190%.
		  int initScale = (int)(scale * 95.0F);
		  mWebView.setInitialScale(initScale);
		  // Passing true also clears the cache files on disk.
		  mWebView.clearCache(true);
		  
		 
			}
				});

				Log.d("Tobo", "loadUrl");
			}

		
		
	/**
	 * Finishing on stop means that leaving this screen always closes it instead of keeping it in
	 * the back stack.
	 */
	protected void onStop(){
			super.onStop();			
			this.finish();
		}
		
		/**
		 * Back first goes to the previous page in the WebView; only when there is no history does
		 * it fall through to the default handling.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
				mWebView.goBack();
				Log.d("Tobo", "goBack");
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * Shows the progress bar when a link starts loading and hides it when any page finishes.
		 */
		public class myWebClient extends WebViewClient
		{
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	
		          super.onPageStarted(view, url, favicon);
		          Log.d("Tobo", "onPageStarted");
		      }
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		    	 progressBar.setVisibility(View.VISIBLE);
		    	Log.d("Tobo", "shouldOverrideUrlLoading");
		        // Loading the URL here and returning true keeps the link in this WebView instead
		        // of handing it to another app.
		        view.loadUrl(url);

		        return true;
		    }
		    @Override
		    public void onPageFinished(WebView view, String url) {
		          super.onPageFinished(view, url);
		          Log.d("Tobo", "onPageFinished");
		          progressBar.setVisibility(View.GONE);
		    }
		}
		
	}
