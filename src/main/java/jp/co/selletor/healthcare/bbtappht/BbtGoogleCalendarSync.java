/*
 * Lets the user pick the account used for calendar syncing and switch that sync on or off. The
 * account name and the on/off flag are kept in two SharedPreferences files, each using its own
 * file name as its key. Each change is applied to the stored account by calling ContentResolver
 * for the "event" and "memo" sync authorities. onCreate restores the toggle and account label,
 * then checks Google Play Services and opens the account picker if no account is selected. The
 * picker's result comes back in onActivityResult, which saves the account and reapplies the saved
 * flag to it.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.CalendarScopes;

import java.util.Collections;
import java.util.logging.Level;

public class BbtGoogleCalendarSync extends BaseActivity{

	private static final String TAG = "BbtGoogleCalendarSync";

	private static String TAG_UNAME = "uname";

	// weight units
	public static final int KG_UNIT = 0;
	public static final int LBS_UNIT = 1;

	/**
	 * Both preference fields are re-fetched from getSharedPreferences before each use rather than
	 * being kept from onCreate.
	 */
	SharedPreferences.Editor editor_sync; 
	SharedPreferences pref_sync;

	/** Google Play Services. */
	static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
	/** Account picker. */
	static final int REQUEST_ACCOUNT_PICKER = 2;
	/** Authorization. */
	static final int REQUEST_AUTHORIZATION = 1;

	private static final int ADD_OR_EDIT_CALENDAR_REQUEST = 3;

	/* context menu items */
	private static final int CONTEXT_EDIT = 0;
	private static final int CONTEXT_DELETE = 1;
	private static final int CONTEXT_BATCH_ADD = 2;
	


	/** Logging level for HTTP requests/responses. */
	private static final Level LOGGING_LEVEL = Level.OFF;

	private static final String TAG_ID = "id";
	private static final String TAG_DEVID = "deviceid";
	DatabaseHandler db = new DatabaseHandler(this);
	public static final String TAG_GOOGLE_ACC = "Google_account";
	/**
	 * Used both as the SharedPreferences file name and as the key inside that file.
	 */
	private static final String PREF_ACCOUNT_NAME = "accountName";

	String username = null;
	String devid = "0";

	private Spinner acc_spinner;
	GoogleAccountCredential credential;
	int numAsyncTasks;
	private ListView listView;
	private AccountManager mAccountManager;
	private String authToken = null;

	int themeId_db = 0;
	ThemeData td=new ThemeData();
	Calendar client;
	String new_google_acc = "";

	TextView    google_acc;
	SharedPreferences pref_accname;

	//weight unit
	int weight_unit;

	private static String TAG_WEIGHT_UNIT = "weight_unit";
	private static String TAG_BBT_UNIT = "bbt_unit";
	// flag for sync on or off
	public static final int SYNC_ON = 1;
	/**
	 * These values are stored in preferences and also passed straight to setIsSyncable, where 1
	 * marks the account syncable and 0 not.
	 */
	public static final int SYNC_OFF = 0;

	// value for SYNC_ON / SYNC OFF
	int sync_flag = 0;
	int unit_id = KG_UNIT;

	ToggleButton syncToggle;

	
	/**
	 * Stores the new sync state and applies it to both sync authorities of the stored account.
	 * With no stored account it undoes the toggle, opens the account picker and stores nothing.
	 */
	public void onToggleSyncClicked(View view) {
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();
		// pref_accname is assigned in onCreate, so this handler depends on onCreate having
		// completed.
		String key = pref_accname.getString(PREF_ACCOUNT_NAME, null);
		if( key != null ){
		credential = GoogleAccountCredential
				.usingOAuth2(this, Collections.singleton(CalendarScopes.CALENDAR));
		pref_accname = getSharedPreferences(PREF_ACCOUNT_NAME, 0);
		String accountname = pref_accname.getString(PREF_ACCOUNT_NAME, null);
		GoogleAccountManager accountManager = credential.getGoogleAccountManager();
		// The Account is built only from the stored name and the "com.google" type, with no check
		// that the account still exists on the device.
		mConnectedAccount = new Account(accountname, "com.google");
		if (on) {
			// Enable Autosync
			pref_sync = getSharedPreferences(PREF_SYNC, 0);
			editor_sync = pref_sync.edit();
			// commit writes the flag synchronously, before the sync settings change, so the stored
			// flag and the toggle agree.
			editor_sync.putInt(PREF_SYNC, SYNC_ON);
			editor_sync.commit();
			ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.event",true);
			ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.event",1);
			ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.memo",true);
			ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.memo",1);
		} else {
			// Disable Autosync			
			pref_sync = getSharedPreferences(PREF_SYNC, 0);
			editor_sync = pref_sync.edit();
			editor_sync.putInt(PREF_SYNC, SYNC_OFF);
			editor_sync.commit();
			// cancelSync stops any pending or running sync for the authority before automatic sync
			// is turned off and the account is marked not syncable.
			ContentResolver.cancelSync(mConnectedAccount,"jp.co.selletor.bbtappht.event");
			ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.event",false);
			ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.event",0);
			ContentResolver.cancelSync(mConnectedAccount,"jp.co.selletor.bbtappht.memo");
			ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.memo",false);
			ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.memo",0);
		}

		}else{
			//no google account stored yet, prompt user to select/add one
			((ToggleButton) view).setChecked(!on);
			chooseAccount();
			}
	}

	
	public void BackToSettings(View v)
	{
		// Returns to whichever screen launched this one instead of starting SettingsPage.
		finish();
	}

	public void Click_button_AddAcount(View v)
	{
		chooseAccount();

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//close if the user has been logged out
		if(Utils.isThreeWeeksLogout(this)) {
			finish();
			// The return stops setup on an activity that is already finishing.
			return;
		}

		// remove the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//set view
		setContentView(R.layout.google_calendar_sync);

		//read theme from database
		try{
			themeId_db=db.getTheme();
		}catch(SQLException sqle){
			Log.e(TAG,"getTheme db function failed");
		} 

		Button settings=(Button)findViewById(R.id.settings);
		Button add=(Button)findViewById(R.id.add_google_acc);
		ToggleButton   sync_on_off=(ToggleButton)findViewById(R.id.sync_on_off);
		RelativeLayout header = (RelativeLayout)findViewById(R.id.set_google_cal_sync_header);
		RelativeLayout list_header = (RelativeLayout)findViewById(R.id.set_google_cal_sync_list_header);

		//set theme according to selection
		if(themeId_db==0){
			//set pink theme
			settings.setBackgroundResource(R.drawable.custom_button_title);
			add.setBackgroundResource(R.drawable.custom_button_title);
			sync_on_off.setBackgroundResource(R.drawable.custom_button_title);
			header.setBackgroundResource(R.drawable.title_gradiant);
			list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}else if(themeId_db==1){
			//set blue theme
			settings.setBackgroundResource(R.drawable.custom_button_title_blue);
			add.setBackgroundResource(R.drawable.custom_button_title_blue);
			sync_on_off.setBackgroundResource(R.drawable.custom_button_title_blue);
			header.setBackgroundResource(R.drawable.title_gradiant_blue);
			list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}else{
			//set yellow theme
			settings.setBackgroundResource(R.drawable.custom_button_title_yellow);
			add.setBackgroundResource(R.drawable.custom_button_title_yellow);
			sync_on_off.setBackgroundResource(R.drawable.custom_button_title_yellow);
			header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		//read the user credentials from the intent
		Intent i=this.getIntent();
		username = i.getStringExtra(TAG_UNAME);
		devid = i.getStringExtra(TAG_DEVID);
		new_google_acc = i.getStringExtra(TAG_GOOGLE_ACC);
		syncToggle = (ToggleButton) findViewById(R.id.sync_on_off);
		google_acc	= 	(TextView) findViewById(R.id.google_acc_chosen);
		// get the sync flag
		pref_sync = getSharedPreferences(PREF_SYNC, 0);
		// With no saved value the flag defaults to SYNC_OFF, so a first visit shows the toggle
		// off.
		sync_flag = pref_sync.getInt(PREF_SYNC, SYNC_OFF);
		if (sync_flag == 0) {
			syncToggle.setChecked(false);
		} else {
			syncToggle.setChecked(true);
		}

		mAccountManager = AccountManager.get(this);
		// initialize the credential
		credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(CalendarScopes.CALENDAR));
		pref_accname = getSharedPreferences(PREF_ACCOUNT_NAME, 0);
		String accountName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
		// With no stored name the credential has no selected account, so haveGooglePlayServices
		// below opens the picker.
		credential.setSelectedAccountName(accountName);
		// With no stored name, setText(null) leaves the label empty.
		google_acc.setText(pref_accname.getString(PREF_ACCOUNT_NAME, null));
		String key = pref_accname.getString(PREF_ACCOUNT_NAME, null);
		if( key != null ){
			GoogleAccountManager accountManager = credential.getGoogleAccountManager();
		mConnectedAccount = new Account(accountName, "com.google");
		}

		// When the check fails, an error dialog opens and its outcome returns through
		// onActivityResult with REQUEST_GOOGLE_PLAY_SERVICES.
		if (checkGooglePlayServicesAvailable()) {
			haveGooglePlayServices();
		}

	}

	void showGooglePlayServicesAvailabilityErrorDialog(
			final int connectionStatusCode) {
		// Posting to the UI thread lets this be called from any thread, since the dialog must be
		// shown on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						connectionStatusCode, BbtGoogleCalendarSync.this, REQUEST_GOOGLE_PLAY_SERVICES);
				dialog.show();
			}
		});
	}

	

	/**
	 * Like PREF_ACCOUNT_NAME, this is both the preferences file name and the key for the flag.
	 */
	private static final String PREF_SYNC = "Sync_on_off";
	private Account mConnectedAccount;


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try{
			// A lock value of 1 sends the user to HomePage and finishes this screen; any exception
			// from the database calls is only logged.
			if(db.getLock() == 1){
				//return to the home page while locked
				startActivity(new Intent(getApplicationContext(),HomePage.class));
				finish();
			}
			// finish does not end this method, so the home flag is set in both the locked and
			// unlocked cases.
			db.setHomeFlag(1);
		}catch(Exception e)
		{
			Log.e(TAG,"SQLite Database Failed");
		}
	}

	@Override
	protected void onActivityResult(
			final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_GOOGLE_PLAY_SERVICES:
			if (resultCode == Activity.RESULT_OK) {
				haveGooglePlayServices();
			} else {
				// Re-checking shows the error dialog again while the error is still
				// user-recoverable, so the user is prompted until it is resolved.
				checkGooglePlayServicesAvailable();
			}
			return;
		case REQUEST_ACCOUNT_PICKER:
			credential = GoogleAccountCredential
					.usingOAuth2(this, Collections.singleton(CalendarScopes.CALENDAR));
			pref_accname = getSharedPreferences(PREF_ACCOUNT_NAME, 0);
			String key = pref_accname.getString(PREF_ACCOUNT_NAME, null);
			// Both conditions must hold: an account must already be stored, and the picker must
			// have returned RESULT_OK.
			if( key != null && resultCode == Activity.RESULT_OK ){
				String accountname = pref_accname.getString(PREF_ACCOUNT_NAME, null);
				GoogleAccountManager accountManager = credential.getGoogleAccountManager();
				mConnectedAccount = new Account(accountname, "com.google");
				pref_sync = getSharedPreferences(PREF_SYNC, 0);
				// When an account was picked, sync is switched off on the currently stored account
				// before the pick is stored, so an account that gets replaced stops syncing. If the
				// picker is cancelled, the old account keeps its sync state.
				ContentResolver.cancelSync(mConnectedAccount,"jp.co.selletor.bbtappht.event");
				ContentResolver.setSyncAutomatically(mConnectedAccount
						,"jp.co.selletor.bbtappht.event",false);
				ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.event",0);
				ContentResolver.cancelSync(mConnectedAccount,"jp.co.selletor.bbtappht.memo");
				ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.memo",false);
				ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.memo",0);
			}

			if (resultCode == Activity.RESULT_OK && data != null
			&& data.getExtras() != null) {
				
				
				// The picker returns the chosen name under AccountManager.KEY_ACCOUNT_NAME; a null
				// name leaves the stored account and sync settings unchanged.
				final String accountName =
						data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null) {
					credential.setSelectedAccountName(accountName);
					pref_accname = getSharedPreferences(PREF_ACCOUNT_NAME, 0);
					SharedPreferences.Editor editor_accname = pref_accname.edit();
					editor_accname.putString(PREF_ACCOUNT_NAME, accountName);
					google_acc.setText(accountName);
					editor_accname.commit();
					// Reading the name back after commit gives the name just picked, so
					// mConnectedAccount now refers to the new account.
					String accountname = pref_accname.getString(PREF_ACCOUNT_NAME, null);
					GoogleAccountManager accountManager = credential.getGoogleAccountManager();
					mConnectedAccount = new Account(accountname, "com.google");
					pref_sync = getSharedPreferences(PREF_SYNC, 0);
					sync_flag = pref_sync.getInt(PREF_SYNC, SYNC_OFF);

					// flag mirrors the stored int: a saved 1 gives setSyncAutomatically true and
					// setIsSyncable 1, and a saved 0 gives false and 0.
					Boolean flag = false;
					if (sync_flag == 0) {
						flag = false;
					} else {
						flag = true;
					}
					ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.event",flag);

					ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.event",sync_flag);
					ContentResolver.setSyncAutomatically(mConnectedAccount,"jp.co.selletor.bbtappht.memo",flag);

					ContentResolver.setIsSyncable(mConnectedAccount,"jp.co.selletor.bbtappht.memo",sync_flag);

				}
			}
			break;
		case REQUEST_AUTHORIZATION:
			// If authorization is refused or cancelled, the picker is opened again so a different
			// account can be chosen.
			if (resultCode != Activity.RESULT_OK) {
				chooseAccount();
			}
			break;
		}
	}

	/**
	 * Returns false only for a user-recoverable error, after showing its dialog; a success status
	 * or a non-recoverable error both return true.
	 */
	private boolean checkGooglePlayServicesAvailable() {
		final int connectionStatusCode =
				GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
			showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
			return false;
		}
		return true;
	}

	private void haveGooglePlayServices() {
		// check if there is already an account selected
		if (credential.getSelectedAccountName() == null) {
			// ask user to choose account
			chooseAccount();
		}

	}

	/**
	 * Opens the credential's account picker; its result is handled in onActivityResult under
	 * REQUEST_ACCOUNT_PICKER.
	 */
	private void chooseAccount() {
		Intent intent = credential.newChooseAccountIntent();
		intent.setFlags(0x00080000);
		startActivityForResult(intent, REQUEST_ACCOUNT_PICKER);
	}


	final HttpTransport transport = AndroidHttp.newCompatibleTransport();
	final JsonFactory jsonFactory = new JacksonFactory();


	private final int DIALOG_ACCOUNTS = 1;

	/**
	 * For DIALOG_ACCOUNTS it builds a list of the device's "com.google" account names, and a tap
	 * on an item does nothing; any other id returns null. mAccountManager is assigned in onCreate,
	 * so this relies on onCreate having run.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case DIALOG_ACCOUNTS:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select a Google account");
			GoogleAccountManager accountManager = new GoogleAccountManager(this);
			Account[] accounts = mAccountManager.getAccountsByType("com.google");
			// With no such accounts on the device, size is 0 and the dialog shows an empty list.
			final int size = accounts.length;
			String[] names = new String[size];
			for (int i = 0; i < size; i++) {
				names[i] = accounts[i].name;
			}
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				} });
			return builder.create();


		}
		return null;
	}

}
