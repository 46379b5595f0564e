/*
 * Collects a Google account address, tints the screen by the stored theme, and hands the address
 * to BbtGoogleCalendarSync. onCreate reads the theme id from DatabaseHandler and the caller's
 * extras. clickbuttonAddAccount checks the typed text before starting the sync screen. The back
 * key and the cancel button start the same screen with the user name and device id instead of an
 * account. The add, cancel and back paths each start the sync activity and then finish this one.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AddGoogleAccount extends BaseActivity
{

	private static final String TAG 				= "AddGoogleAccount";
	private static final String TAG_YY 				= "year";
	private static final String TAG_MM 				= "month";
	private static final String TAG_DD 				= "day_of_month";
	private static final String TAG_DEVID 			= "deviceid";
	private static String TAG_UNAME 				= "uname";

	public static final String TAG_GOOGLE_ACC = "Google_account";

	private String google_account;
	String inp_temp, tagdate;

	String tagmonth;
	String tagyear;
	String orgDate;

	Boolean temp_range_check;
	Double temp_backup = 0.0;
	Double doub_temp;
	public static final String FAHRENHIET_UNIT = "\u00B0F";
	public static final String CELSIUS_UNIT = "\u00b0C";

	String username = null;
	String devid = "0";

	DatabaseHandler db = new DatabaseHandler(this);
	EditText mGoogleAccount;

	int themeId_db = 0;

	ThemeData td = new ThemeData();
	static final int DATE_DIALOG_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// finish() does not return, so the rest of onCreate still runs and builds the layout for a
		// finishing activity.
		if (Utils.isThreeWeeksLogout(this))
		{
			finish();
		}
		// Android requires the title feature to be requested before setContentView and throws if
		// the order is reversed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_google_account);

		try
		{
			// If the query throws SQLException the id keeps its initial 0, so the pink styling
			// below is used.
			themeId_db = db.getTheme();
		}
		catch (SQLException e1)
		{
			Log.e(TAG, "getTheme db function failed");
		}

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnAddAccount = (Button) findViewById(R.id.btnAdd);
		RelativeLayout ll1 = (RelativeLayout) findViewById(R.id.add_google_acc_header);
		RelativeLayout ll2 = (RelativeLayout) findViewById(R.id.add_google_acc_list_header);

		// Theme ids map as 0 to pink, 1 to blue and any other value to yellow. Each branch sets
		// both buttons, the header gradient and the list header color from ThemeData.
		if (themeId_db == 0)
		{
			// For changing the buton color
			btnCancel.setBackgroundResource(R.drawable.custom_button_title);
			btnAddAccount.setBackgroundResource(R.drawable.custom_button_title);
			ll1.setBackgroundResource(R.drawable.title_gradiant);
			ll2.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		}
		else if (themeId_db == 1)
		{
			// For changing the buton color blue
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnAddAccount.setBackgroundResource(R.drawable.custom_button_title_blue);
			ll1.setBackgroundResource(R.drawable.title_gradiant_blue);
			ll2.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}

		else
		{
			// For changing the buton color yellow
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnAddAccount.setBackgroundResource(R.drawable.custom_button_title_yellow);
			ll1.setBackgroundResource(R.drawable.title_gradiant_yellow);
			ll2.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		Intent intent1 = getIntent();
		devid = intent1.getStringExtra(TAG_DEVID);
		username = intent1.getStringExtra(TAG_UNAME);
		tagdate = intent1.getStringExtra(TAG_DD);
		tagmonth = intent1.getStringExtra(TAG_MM);
		tagyear = intent1.getStringExtra(TAG_YY);

		mGoogleAccount = (EditText) findViewById(R.id.inp_google_acc);
		Intent intent = getIntent();
		devid = intent.getStringExtra(TAG_DEVID);
		username = intent.getStringExtra(TAG_UNAME);
		mGoogleAccount = (EditText) findViewById(R.id.inp_google_acc);

		// Returning true consumes the editor action, so pressing the keyboard's action key only
		// hides the keyboard and nothing else handles it.
		mGoogleAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView keyboard, int arg1, KeyEvent arg2) {
				hideSoftKeyboard(keyboard);

				return true;
			}
		});

	}

	/**
	 * Static, so any view can use it; the window token is taken from the given field, and hiding
	 * applies to the window that field belongs to.
	 */
	public static void hideSoftKeyboard(View field) {
		InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	public void clickbuttonAddAccount(View view)
	{
		// getText().toString() yields a string rather than null here, so the empty check decides
		// whether the second toast is shown.
		google_account = mGoogleAccount.getText().toString();
		if (google_account != null && !google_account.isEmpty())
		{
			if (google_account.contains("@gmail.com"))
			{
				Intent input = new Intent(getApplicationContext(), BbtGoogleCalendarSync.class);
				// Only the account is passed on this path; the user name and device id go along
				// only on the cancel and back paths.
				input.putExtra(TAG_GOOGLE_ACC, google_account); // putting the account
																// value inside
																// Intent
				startActivity(input);
				finish();

			}
			else
			{
				Toast.makeText(this, getString(R.string.toast_add_google_account), Toast.LENGTH_LONG).show();
				mGoogleAccount.setText("");

			}
		}

		else
		{
			Toast.makeText(this, getString(R.string.toast_add_google_account_1), Toast.LENGTH_LONG).show();

		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back starts the sync screen with the user name and device id, finishes, and still passes
		// the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){



						Intent intent = new Intent(getApplicationContext(), BbtGoogleCalendarSync.class);
						intent.putExtra(TAG_UNAME, username);
						intent.putExtra(TAG_DEVID, devid);
						startActivity(intent);
						finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public void clickbuttonCancelAccount(View view)
	{
		// Same hand-off as the back key, without passing an account.
		Intent intent = new Intent(getApplicationContext(), BbtGoogleCalendarSync.class);
		intent.putExtra(TAG_UNAME, username);
		intent.putExtra(TAG_DEVID, devid);
		startActivity(intent);
		finish();

	}


}
