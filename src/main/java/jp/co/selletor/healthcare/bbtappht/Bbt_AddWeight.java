package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Bbt_AddWeight extends BaseActivity {

	private static final String TAG = "Bbt_AddWeight";

	private static final String KEY_DATE = "mod_date";
	private static final String KEY_TEMP = "lat_temp";
	private static final String TAG_LIST_DISPLAY = "listdisplay";
	private static final String TAG_DEVID = "deviceid";
	private static String TAG_UNAME = "uname";
	private static final String TAG_MM = "month";
	private static final String TAG_YY = "year";
	private static final String TAG_WEIGHT_DATA = "weight";
	private static final String TAG_DD = "day_of_month";
	private static final String TAG_DATE = "date";
	private String weight;
	private String date = "";
	private int mYear;
	private int mMonth;
	private int mDay;
	String weight_date;
	String orgDate;
	int weight_unit;
	int weight_flag;
	TextView weight_unit_type;
	Boolean weight_range_check;
	EditText mWeight;
	EditText mDate;
	ToggleButton weightToggle;
	private String formatted_weight1;
	String tagdate;
	String tagyear;
	String tagmonth;
	private Bbt_Weight bbt_weight;
	private String formatted_weight;
	private Handler mHandlerUpdate;
	private Handler mHandlerNew;

	Double weight_backup = 0.0;
	Button btndate;

	/** DatePicker dialog */
	static final int DATE_DIALOG_ID = 0;
	String username = null;
	String devid = "0";
	DatabaseHandler db = new DatabaseHandler(this);
	private Calendar myCalendar = Calendar.getInstance();

	int themeId_db = 0;
	ThemeData td = new ThemeData();

	@Override
	protected Dialog onCreateDialog(int id) {
		// Using Calendar generate the date, month and year for the DatePickerDialog
		final Calendar c = Calendar.getInstance();
		// The picker always opens on the current day, not on the date shown in the field.
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so the rest of onCreate still runs after it.
		if(Utils.isThreeWeeksLogout(this))
				finish();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bbt_addweight);

		// Get theme from database, set that to the "themeId_db" variable
		try {
			themeId_db = db.getTheme();
		} catch (SQLException e) {
			Log.e(TAG, "getTheme db function failed");
		}

		// Declaration of buttons
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		ToggleButton add_weight_toggle = (ToggleButton) findViewById(R.id.add_weight_toggle);
		RelativeLayout add_wt_header = (RelativeLayout) findViewById(R.id.add_wt_header);
		RelativeLayout add_wt_list_header = (RelativeLayout) findViewById(R.id.add_wt_list_header);

		// Depending on themeId value the color will be changed to respected
		// action bar
		// and buttons
		if(themeId_db==0){
			btnCancel.setBackgroundResource(R.drawable.custom_button_title);
			btnAdd.setBackgroundResource(R.drawable.custom_button_title);
			add_weight_toggle.setBackgroundResource(R.drawable.custom_button_title);
			add_wt_header.setBackgroundResource(R.drawable.title_gradiant);
			add_wt_list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		}
		else if(themeId_db==1){
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnAdd.setBackgroundResource(R.drawable.custom_button_title_blue);
			add_weight_toggle.setBackgroundResource(R.drawable.custom_button_title_blue);
			add_wt_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			add_wt_list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		}
		else{
			btnCancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnAdd.setBackgroundResource(R.drawable.custom_button_title_yellow);
			add_weight_toggle.setBackgroundResource(R.drawable.custom_button_title_yellow);
			add_wt_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			add_wt_list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		Intent i = getIntent();
		devid = i.getStringExtra(TAG_DEVID);
		username = i.getStringExtra(TAG_UNAME);
		weight_date = i.getStringExtra(TAG_DATE);
		tagdate = i.getStringExtra(TAG_DD);
		tagmonth = i.getStringExtra(TAG_MM);
		tagyear = i.getStringExtra(TAG_YY);

		try {
			// Get User weight data from Data base
			List<Bbt_Weight> Bbtweight = db.getWeightData();
			mWeight = (EditText) findViewById(R.id.modify_weight_entry);
			mDate = (EditText) findViewById(R.id.inp_weight_date_entry);

			for (Bbt_Weight cn : Bbtweight) {
				// Put the stored weight into the weight field when both weight and date are present
				Double user_weight = cn.getWeight();
				int wt_length = user_weight.toString().length();
				int date_length = date.length();

				if (wt_length > 0 && date_length > 0) {
					mWeight.setText(user_weight.toString());
					weight_backup = user_weight;
				}
			}
		} catch (SQLException e) {
			Log.e(TAG, "getWeightData db function failed");
		}

		// Show the date passed from the previous screen as the date of weight entry
		mDate.setText(weight_date);

		mHandlerUpdate = new Handler();
		mHandlerNew = new Handler();

		/** get the device id, username from previous screen */
		i = getIntent();
		devid = i.getStringExtra(TAG_DEVID);
		username = i.getStringExtra(TAG_UNAME);

		mWeight = (EditText) findViewById(R.id.modify_weight_entry);
		mDate = (EditText) findViewById(R.id.inp_weight_date_entry);
		weight_unit_type = (TextView) findViewById(R.id.weight_unit);

		try {
			// Get weight unit type either in Kg /lbs
			weight_unit = db.getWeightUnitType(0);
			Log.d("zee", "db.getWeightUnitType(0)-------" + db.getWeightUnitType(0));
		} catch (SQLException e) {
			Log.e(TAG, "getWeightUnitType db function failed");
		}

		weightToggle = (ToggleButton) findViewById(R.id.add_weight_toggle);

		// weight_flag mirrors the toggle. It is kept in step both by the change listener below and
		// by onToggleWeightClicked.
		if (weight_unit == 0) {
			weightToggle.setChecked(false);
			weight_flag = 0;
		} else {
			weightToggle.setChecked(true);
			weight_flag = 1;
		}

		weightToggle
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
					if (isChecked) {
						weight_flag = 1; // lb

					} else {
						weight_flag = 0; // Kg

					}
				}
			});

		orgDate = mDate.getText().toString();
		// The value read from the date field is overwritten here. myCalendar still holds the time
		// it was created, so orgDate becomes that day in yyyy-MM-dd form, and it stays fixed even
		// when the picker later changes myCalendar.
		orgDate = new SimpleDateFormat("yyyy-MM-dd").format(myCalendar.getTime());
		// Any editor action on the weight field only hides the keyboard and reports the action as
		// handled.
		mWeight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
				hideSoftKeyboard(view);
				return true;
			}
		});
	}

	/** Hide Soft Keyboard */
	public static void hideSoftKeyboard(View view) {
		InputMethodManager mgr = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public void onToggleWeightClicked(View view) {
		boolean on = ((ToggleButton) view).isChecked();
		if (on) {
			weight_flag = 1; // lb
		} else {
			weight_flag = 0; // Kg
		}
	}

/** Writes mYear, mMonth and mDay into the date field */
	private void updateDisplay() {

		// mMonth is zero-based, so one is added before it is printed.
		if (mMonth < 10 && mDay < 10) {
			this.mDate.setText(new StringBuilder()
					.append(mYear).append("-")
					.append("0").append((mMonth + 1)).append("-")
					.append("0").append(mDay));
		}
		else if(mMonth < 10 && mDay >= 10){
			this.mDate.setText(new StringBuilder()
					.append(mYear).append("-")
					.append("0").append((mMonth + 1)).append("-")
					.append(mDay));
		}
		else if(mMonth >= 10 && mDay < 10){
			this.mDate.setText(new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth + 1)).append("-")
					.append("0").append(mDay));
		}
		else if(mMonth >= 10 && mDay >= 10){
			this.mDate.setText(new StringBuilder()
					.append(mYear).append("-")
					.append((mMonth + 1)).append("-")
					.append(mDay));
		}
	}

	/**DatePickerDialog.OnDateSetListener setup for handling the date set in the date dialog
	* Stores the picked date in myCalendar and shows it in the date field
	*/
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// MONTH is zero-based here, just as DatePicker supplies it, so it is stored without
			// adjustment.
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, month);
			myCalendar.set(Calendar.DAY_OF_MONTH, day);

			String myFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

			// This writes the same yyyy-MM-dd format that DateCompare and the month/year
			// substrings expect.
			mDate.setText(sdf.format(myCalendar.getTime()));
		}
	};

	/** Called when the user click the Add button */
	public void clickbuttonAddWeight(View v) {

		weight = mWeight.getText().toString();
		date = mDate.getText().toString();
		weight_range_check = true;
		int date_cmp = 0;

		if (weight == null || weight.isEmpty() || date == null
				|| date.isEmpty()) {
			Toast.makeText(Bbt_AddWeight.this,getString(R.string.toast_Bbt_AddTemperature_1),
							Toast.LENGTH_LONG).show();
		} else {
			date_cmp = DateCompare(date, orgDate);
			// 0 or 1 means the entered date is not later than orgDate, which holds the date this
			// screen was opened, so future dates fall to the toast below. A parse failure returns
			// 100 and also lands there.
			if (date_cmp == 0 || date_cmp == 1) {
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					date = formatter.format(formatter.parse(date));
					mDate.setText(date);
				} catch (ParseException e) {
				}
				// The unit chosen on the toggle decides both the allowed range and the number
				// pattern used.
				Double temp_value;
				try {
					temp_value = Double.valueOf(weight);
				} catch (NumberFormatException e) {
					// Text that is not a number is handled like an out-of-range entry
					temp_value = 0.0;
					weight_range_check = false;
				}
				DecimalFormat decimal_format;
				if (weight_flag == 0) {
					decimal_format = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
					// Kilogram entries must lie within 0 to 999 inclusive.
					if (temp_value < 0 || temp_value > 999) {
						weight_range_check = false;
					}

					formatted_weight = decimal_format.format(temp_value);
				} else {
					decimal_format = new DecimalFormat("####.##", new DecimalFormatSymbols(Locale.US));
					// This limit matches the kilogram one. 2202.39 / 2.2046 ≈ 998.998, which
					// formats to "999" once converted below.
					if (temp_value < 0 || temp_value > 2202.39) {
						weight_range_check = false;
					}

					formatted_weight = decimal_format.format(temp_value); // lbs
					// The database always stores kilograms. For example, 154.32 lb / 2.2046 ≈ 70.0
					// kg.
					temp_value = temp_value/2.2046; // convert to Kg
				}
				
				// This overwrites the pound string set above, so formatted_weight and
				// formatted_weight1 both end up as the kilogram value rounded to at most two
				// decimals. Trailing zeros are dropped, so 70.00 prints as "70".
				formatted_weight1 = formatted_weight = decimal_format.format(temp_value); // Kg to be stored in the database

				if(weight_range_check==false) {
					// The dialog is posted to the handler, so it is shown after this click handler
					// returns. The weight field is cleared first, and the screen stays open for
					// another entry.
					mHandlerNew.post(new Runnable() {
						public void run() {
							// Alert Dialog for invalid entry check
							AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(Bbt_AddWeight.this);
							// Set the title of alert dialog
							alertDialog1.setTitle((CharSequence) getString(R.string.store_weight));
							if(weight_flag == 0) {
								alertDialog1.setMessage(getString(R.string.weight_range_kg));
							} else {
								alertDialog1.setMessage(getString(R.string.weight_range_lbs));
							}
							alertDialog1.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							// Showing Alert Message
							alertDialog1.show();
						}
					});
					// Set mWeight as empty
					mWeight.setText("");
					return;
				} else {
					try {
						//Get the weight entry from user and check for the duplicates
						bbt_weight = db.getSingleBbtWeight(date);
					} catch (SQLException e) {
						Log.d(TAG, "getSingleBbtWeight db function failed");
					}

					// A stored row with the same date counts as a duplicate. The user is asked
					// whether to replace it, and nothing is written until they answer yes.
					if (bbt_weight.getDate().equals(date)) {
						// If existing one dialog to enter or replace the existing weight
						mHandlerUpdate.post(new Runnable() {
							public void run() {
								// Ask whether the stored weight for this date should be replaced
								AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(Bbt_AddWeight.this);
								// Set the title of alert dialog
								alertDialog2.setTitle((CharSequence) getString(R.string.update_weight));
								alertDialog2.setMessage(getString(R.string.replace_weight) + String.valueOf(bbt_weight.getWeight()) + " ?");
								// Click of Yes button

								alertDialog2.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											// Replace the stored weight for this date
											db.updateBbtWeight(new Bbt_Weight(Double.valueOf(formatted_weight1),date));
										} catch (SQLException e) {
											Log.d(TAG, "getSingleBbtWeight db function failed");
										}
										Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
										i.putExtra(TAG_UNAME, username);
										i.putExtra(TAG_DEVID, devid);
										// Pass the month and year of the entered date to the list screen
										EditText dateDisplay_tmp = (EditText) findViewById(R.id.inp_weight_date_entry);
										String cur_date = dateDisplay_tmp.getText().toString();
										// The date field was rewritten as yyyy-MM-dd before this
										// dialog: characters 0–3 are the year and 5–6 the month.
										tagmonth = cur_date.substring(5, 7);
										tagyear = cur_date.substring(0, 4);
										i.putExtra(TAG_MM, tagmonth);
										i.putExtra(TAG_YY, tagyear);
										// The list screen receives the month and year of the
										// entered date, along with the list-display marker.
										i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
										startActivity(i);
										finish();
									}
								});

								alertDialog2.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Intent i = new Intent(getApplicationContext(),Bbt_Weight_ListDisplay.class);
												i.putExtra(TAG_UNAME, username);
												i.putExtra(TAG_DEVID, devid);
												EditText dateDisplay_tmp = (EditText) findViewById(R.id.inp_weight_date_entry);
												String cur_date = dateDisplay_tmp.getText().toString();
												tagmonth = cur_date.substring(5, 7);
												tagyear = cur_date.substring(0, 4);
												i.putExtra(TAG_MM, tagmonth);
												i.putExtra(TAG_YY, tagyear);
												i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
												startActivity(i);
												finish();
												// The dialog is cancelled after finish(), but the
												// activity is already closing by then.
												dialog.cancel();
											}
								});
								// Showing Alert Message
								alertDialog2.show();
							}
						});
						return;
					} else {
						try {
							// Add the weight for this date to the database
							db.addWeightData(new Bbt_Weight(Double.valueOf(formatted_weight), date));
							// After the insert, the row for this date is read back. Whether its
							// date matches decides between the saved and not-saved message.
							bbt_weight = db.getSingleBbtWeight(date);
						} catch (SQLException e) {
							Log.d(TAG,
									"addWeightData and getSingleBbtWeight db function failed");
						}

						if (bbt_weight.getDate().equals(date)) {
							mHandlerNew.post(new Runnable() {
								public void run() {
									// Alert Dialog telling the weight was saved
									AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(Bbt_AddWeight.this);
									// Set the title of alert dialog
									alertDialog1.setTitle((CharSequence) getString(R.string.store_weight));
									alertDialog1.setMessage(getString(R.string.weight_saved));
									alertDialog1.setNeutralButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent i = new Intent(getApplicationContext(),Bbt_Weight_ListDisplay.class);
											i.putExtra(TAG_UNAME, username);
											i.putExtra(TAG_DEVID, devid);
											EditText dateDisplay_tmp = (EditText) findViewById(R.id.inp_weight_date_entry);
											String cur_date = dateDisplay_tmp.getText().toString();
											tagmonth = cur_date.substring(5, 7);
											tagyear = cur_date.substring(0, 4);
											i.putExtra(TAG_MM, tagmonth);
											i.putExtra(TAG_YY, tagyear);
											i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
											startActivity(i);
											finish();
											dialog.cancel();
										}

									});
									alertDialog1.show();
								}
							});
							return;
						} else {
							mHandlerNew.post(new Runnable() {
								public void run() {
									// Alert Dialog telling the weight was not saved
									AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(Bbt_AddWeight.this);
									// Set the title of alert dialog
									alertDialog1.setTitle((CharSequence) getString(R.string.store_weight));
									alertDialog1.setMessage(getString(R.string.weight_not_saved));
									alertDialog1.setNeutralButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
											i.putExtra(TAG_UNAME, username);
											i.putExtra(TAG_DEVID, devid);
											EditText dateDisplay_tmp = (EditText) findViewById(R.id.inp_weight_date_entry);
											String cur_date = dateDisplay_tmp.getText().toString();
											tagmonth = cur_date.substring(5, 7);
											tagyear = cur_date.substring(0, 4);
											i.putExtra(TAG_MM, tagmonth);
											i.putExtra(TAG_YY, tagyear);
											i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
											startActivity(i);
											finish();
											dialog.cancel();
										}

									});
									// Showing Alert Message
									alertDialog1.show();
								}
							});
						}
					}
				}
			} else {
				Toast.makeText(Bbt_AddWeight.this,getString(R.string.toast_Bbt_AddTemperature_2),
								Toast.LENGTH_LONG).show();
			}
		}
	}

	/** DateCompare API used to compare the two dates*/
	public int DateCompare(String d1, String d2) {

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date date1 = formatter.parse(d1);
			java.util.Date date2 = formatter.parse(d2);

			if (date1.compareTo(date2) > 0) {
				return -1;
			} else if (date1.compareTo(date2) < 0) {
				return 1;
			} else if (date1.compareTo(date2) == 0) {
				return 0;
			} else {
				return 100;
			}
		} catch (ParseException exception) {
			return 100;
		}
	}
	
	/** Function used to call the Weight listing screen*/
	public void callbackActivity(View view) {
		Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
		i.putExtra(TAG_UNAME, username);
		i.putExtra(TAG_DEVID, devid);
		// Pass the month and year of the entered date to the list screen
		EditText d = (EditText) findViewById(R.id.inp_weight_date_entry);
		String cur_date = d.getText().toString();
		tagmonth = cur_date.length() < 7 ? tagmonth : cur_date.substring(5, 7);
		tagyear = cur_date.length() < 7 ? tagyear : cur_date.substring(0, 4);
		i.putExtra(TAG_MM, tagmonth);
		i.putExtra(TAG_YY, tagyear);
		i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
		startActivity(i);
	}
	
	/** Called when the user click the back button on the screen */
	public void clickbuttonback(View v) {
		// Code here executes on main thread after user presses button
		final TextView tv = (TextView) findViewById(R.id.back_screen);
		Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
		i.putExtra(TAG_UNAME, username);
		i.putExtra(TAG_DEVID, devid);
		// Pass the month and year of the entered date to the list screen
		EditText d = (EditText) findViewById(R.id.inp_weight_date_entry);
		String cur_date = d.getText().toString();
		tagmonth = cur_date.length() < 7 ? tagmonth : cur_date.substring(5, 7);
		tagyear = cur_date.length() < 7 ? tagyear : cur_date.substring(0, 4);
		i.putExtra(TAG_MM, tagmonth);
		i.putExtra(TAG_YY, tagyear);
		startActivity(i);
		finish();
	}

	/** Called when the user click the back button*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key opens the list screen for the field's month and year and closes this
		// screen. The event is still passed on to super afterwards.
		case KeyEvent.KEYCODE_BACK:
			// Code here executes on main thread after user presses button
			Intent i = new Intent(getApplicationContext(), Bbt_Weight_ListDisplay.class);
			i.putExtra(TAG_UNAME, username);
			i.putExtra(TAG_DEVID, devid);
			// Pass the month and year of the entered date to the list screen
			EditText d = (EditText) findViewById(R.id.inp_weight_date_entry);
			String cur_date = d.getText().toString();
			tagmonth = cur_date.length() < 7 ? tagmonth : cur_date.substring(5, 7);
			tagyear = cur_date.length() < 7 ? tagyear : cur_date.substring(0, 4);
			i.putExtra(TAG_MM, tagmonth);
			i.putExtra(TAG_YY, tagyear);
			i.putExtra(TAG_LIST_DISPLAY, TAG_LIST_DISPLAY);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

/** Called when the user click the cancel button */
	public void clickbuttonCancelWeight(View v) {
		callbackActivity(v);
		finish();
	}

}
