/*
 * Provides the screen for entering a new menstrual period as a start date and an optional end
 * date, each chosen through a date picker that opens when its field is touched. The two picker
 * listeners check each choice against today and the same day one year earlier, and the end
 * listener also checks it against the current start field. addNewMenstrualPeriod is the save
 * action: it rejects overlaps and reused dates by comparing against the rows stored through
 * DatabaseHandler, then saves, reopens MenstrualPeriodList and finishes. Every date check goes
 * through DateCompare on "yyyy-MM-dd" strings.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewMenstrualPeriod extends BaseActivity{

	private static final String TAG = "NewMenstrualPeriod";

	private EditText startDate;
	private EditText endDate;

	/**
	 * Created as a field initializer with this activity as its context, so it exists before
	 * onCreate runs.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	private Calendar myCalendar_startdate = Calendar.getInstance();
	private Calendar myCalendar_enddate = Calendar.getInstance();
	private Calendar myCalendar_today = Calendar.getInstance();
	
	private Handler mHandlerUpdate;
	private Handler mHandlerNew;
	private Integer[] ch = new Integer[6];
	/**
	 * Filled in addNewMenstrualPeriod with the start and end dates of the stored periods, in the
	 * order the database returns them.
	 */
	List<String> startdate_array = new ArrayList<String>();
	List<String> enddate_array = new ArrayList<String>();
	private static String TAG_UNAME = "uname";
	/**
	 * Stays 0, which selects the pink theme, if the theme lookup in onCreate throws.
	 */
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	
	/**
	 * Ids passed to showDialog and routed by onCreateDialog to the start or end picker.
	 */
	static final int START_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;


	/**
	 * Through the managed-dialog mechanism this runs the first time each id is shown, so each
	 * picker first opens on the current day; any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {

		final Calendar c = Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH);
		int dd = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {
		case START_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, yy, mm, dd);

		case END_DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener2, yy, mm, dd);

		}
		return null;

	}

	/**
	 * Validates a picked start date: the date must be no earlier than the same day one year ago
	 * and no later than today, otherwise a toast is shown and the field is reset to today.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar_startdate.set(Calendar.YEAR, year);
			myCalendar_startdate.set(Calendar.MONTH, monthOfYear);
			myCalendar_startdate.set(Calendar.DAY_OF_MONTH,
					dayOfMonth);

			// Builds the same "yyyy-MM-dd" form that DateCompare parses; the month is zero-based
			// in Calendar, hence the +1.
			String date = String.format("%4d-%02d-%02d", myCalendar_startdate
					.get(Calendar.YEAR), (myCalendar_startdate
					.get(Calendar.MONTH) + 1), myCalendar_startdate
					.get(Calendar.DAY_OF_MONTH));

			String startdate = new SimpleDateFormat("yyyy-MM-dd")
					.format(myCalendar_startdate.getTime());
					
			Calendar today_Date = Calendar.getInstance();
			String todaydate_mn = String.format("%4d-%02d-%02d", today_Date
					.get(Calendar.YEAR), (today_Date
					.get(Calendar.MONTH) + 1), today_Date
					.get(Calendar.DAY_OF_MONTH));
					
			String startdate_mn = startDate.getText().toString();
			
			// Same day and month as today but one year earlier; this is the earliest start date
			// accepted.
			String pastyear_mn = String.format("%4d-%02d-%02d",
					(today_Date.get(Calendar.YEAR) - 1),
					(today_Date.get(Calendar.MONTH) + 1),
					(today_Date.get(Calendar.DAY_OF_MONTH)));
				
			// With DateCompare, -1 means the picked date is later than the reference, 1 earlier, 0
			// equal and 100 unparsable.
			int res10 = DateCompare(date, pastyear_mn);
			int res11 = DateCompare(date, todaydate_mn);
			// Accepts a date on or after the one-year bound; any other result, including 100, is
			// rejected.
			if (res10 == -1 || res10 == 0) {
				startDate.setText(startdate);
			
			} else {
				Toast
						.makeText(getBaseContext(),
								getString(R.string.past_year_menstrual_display),
								Toast.LENGTH_LONG).show();
				// Returning here skips the future check, because today is already a valid value.
				startDate.setText(todaydate_mn);
				return;
			}
			// Accepts today or an earlier day; a future day gives -1 and is replaced by today.
			if (res11 == 1 || res11 == 0) {
				startDate.setText(startdate);
			
			} else {
				Toast
						.makeText(getBaseContext(),
								getString(R.string.future_menstrual_display),
								Toast.LENGTH_LONG).show();
				startDate.setText(todaydate_mn);
			}
		}

	};

	/**
	 * Validates a picked end date: a start date must already be filled in, and the end must be on
	 * or after it, within the past year and not in the future.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			String svalue = startDate.getText().toString();
			// Without a start date there is nothing to compare the end date to, so the choice is
			// dropped.
			if (svalue.isEmpty()) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.toast_Menstrual_Date_Entry7),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The picked end date is staged in myCalendar_startdate, the same calendar the start
			// listener writes.
			myCalendar_startdate.set(Calendar.YEAR, year);
			myCalendar_startdate.set(Calendar.MONTH, monthOfYear);
			myCalendar_startdate.set(Calendar.DAY_OF_MONTH,
					dayOfMonth);

			String date = String.format("%4d-%02d-%02d", myCalendar_startdate
					.get(Calendar.YEAR), (myCalendar_startdate
					.get(Calendar.MONTH) + 1), myCalendar_startdate
					.get(Calendar.DAY_OF_MONTH));

			String enddate = new SimpleDateFormat("yyyy-MM-dd")
					.format(myCalendar_startdate.getTime());
					
			Calendar today_Date = Calendar.getInstance();
			

			String todaydate_mn = String.format("%4d-%02d-%02d", today_Date
							.get(Calendar.YEAR), (today_Date.get(Calendar.MONTH) + 1), today_Date
							.get(Calendar.DAY_OF_MONTH));
							
			// Accepts an end date later than or equal to the start; for a start on the 10th and an
			// end on the 8th of the same month, DateCompare returns 1 and the end is replaced by
			// today.
			int res10 = DateCompare(date, startDate.getText().toString());
			if (res10 == -1 || res10 == 0) {
				endDate.setText(enddate);
			} else {
				Toast.makeText(getBaseContext(),
						getString(R.string.enddate_before_startdate),
						Toast.LENGTH_LONG).show();
				endDate.setText(todaydate_mn);
				return;
			}
					
			String enddate_mn = endDate.getText().toString();
			String pastyear_mn = String.format("%4d-%02d-%02d",
					(today_Date.get(Calendar.YEAR) - 1),
					(today_Date.get(Calendar.MONTH) + 1),
					(today_Date.get(Calendar.DAY_OF_MONTH)));
			
			// Same one-year and no-future bounds as for the start date, applied to the end date.
			int res0 = DateCompare(date, pastyear_mn);
			int res1 = DateCompare(date, todaydate_mn);
			if (res0 == -1 || res0 == 0) {
				endDate.setText(enddate);
			} else {
				Toast
						.makeText(getBaseContext(),
								getString(R.string.past_year_menstrual_display),
								Toast.LENGTH_LONG).show();
				endDate.setText(todaydate_mn);
				return;
			}
			if (res1 == 1 || res1 == 0) {
				endDate.setText(enddate);
			} else {
				Toast
						.makeText(getBaseContext(),
								getString(R.string.future_menstrual_display),
								Toast.LENGTH_LONG).show();
				endDate.setText(todaydate_mn);
				return;
			}
			
		}

	};

	
	/**
	 * Inflates the form without a title bar, colours it by the stored theme and wires both date
	 * fields to open their pickers.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
		}		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_menstrual_period);
	
		try { 
			themeId_db = db.getTheme();
		} catch (Exception ex) {
			Log.e(TAG, "getTheme db function Failed");
		}
		
		Button cancel = (Button) findViewById(R.id.cancel);
		Button save = (Button) findViewById(R.id.btnadd);
		RelativeLayout MPHeader = (RelativeLayout) findViewById(R.id.add_menst_header);
		RelativeLayout MPListHeader = (RelativeLayout) findViewById(R.id.add_menst_list_header);
		
	   // Theme 0 is pink, 1 is blue and any other value falls through to yellow.
	   if (themeId_db == 0) {
			cancel.setBackgroundResource(R.drawable.custom_button_title);
			save.setBackgroundResource(R.drawable.custom_button_title);
			MPHeader.setBackgroundResource(R.drawable.title_gradiant);		
			MPListHeader.setBackgroundColor(Color.parseColor(td.getPinkColor()));
	   } else if (themeId_db == 1) {
			cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			save.setBackgroundResource(R.drawable.custom_button_title_blue);
			MPHeader.setBackgroundResource(R.drawable.title_gradiant_blue);
			MPListHeader.setBackgroundColor(Color.parseColor(td.getBlueColor()));
	   } else {
			cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			save.setBackgroundResource(R.drawable.custom_button_title_yellow);
			MPHeader.setBackgroundResource(R.drawable.title_gradiant_yellow);
			MPListHeader.setBackgroundColor(Color.parseColor(td.getYellowColor()));
	   }
	   
	
		startDate = (EditText) findViewById(R.id.startdate);
		endDate = (EditText) findViewById(R.id.enddate);
		mHandlerUpdate = new Handler();
		mHandlerNew = new Handler();

		// The pickers open from touch events rather than focus, so tapping a field always brings
		// up its dialog.
		startDate.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (v == startDate) {
					showDialog(START_DATE_DIALOG_ID);
				}
				// Returning false leaves the touch to the EditText's own handling as well.
				return false;
			}
		});
		endDate.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (v == endDate) {
					showDialog(END_DATE_DIALOG_ID);
				}
				return false;
			}
		});
		
	}
	

	/**
	 * Save action. The checks run in order and any one that fails shows a toast or alert and
	 * returns without saving; a database exception in a check is only logged and the later steps
	 * still run.
	 */
	public void addNewMenstrualPeriod(View view) {
	    try {
			List<MenstrualPeriod> menstrualperiods_end = db
					.getMenstrualPeriodData();
			int k = 0;
		
			// Rejects a new period that overlaps any stored one.
			for (MenstrualPeriod cd_end : menstrualperiods_end) {
				String chara_enddate_forAdd = cd_end.getStartDate();
				// Inserting at k, which restarts at 0 on each call, puts this row's date at index
				// k, so the get(k) below reads the value just added.
				startdate_array.add(k, chara_enddate_forAdd);
			
				String chara_end_enddate_forAdd = cd_end.getEndDate();
				enddate_array.add(k, cd_end.getEndDate());
			
				String chart_enddate = startdate_array.get(k);
				String chart_end_enddate = enddate_array.get(k);

				// res2 and res3 place the new start against the stored start and end; a stored
				// empty end cannot be parsed, gives 100 and matches none of the tests.
				int res2 = DateCompare(startDate.getText().toString(), chart_enddate);
				int res3 = DateCompare(startDate.getText().toString(),
						chart_end_enddate);
				// The new start falls strictly inside a stored period.
				if (res2 == -1 && res3 == 1) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_Menstrual_Date_Entry5),
							Toast.LENGTH_SHORT).show();
					return;
				}
				int res4 = DateCompare(endDate.getText().toString(),
						chart_enddate);
				int res5 = DateCompare(endDate.getText().toString(),
						chart_end_enddate);
				// The new end falls strictly inside a stored period.
				if (res4 == -1 && res5 == 1) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_Menstrual_Date_Entry6),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The new period starts before and ends after a stored one, so it would enclose
				// it.
				if (res2 == 1 && res5 == -1)
				{
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.toast_Menstrual_Date_Entry8),
							Toast.LENGTH_SHORT).show();
					return;
				}
				k++;
			
			}
		} catch (Exception ex) {
			// Logged only; saving continues past the overlap checks.
			Log.d(TAG, "getMenstrualPeriodData db function Failed");
		}
		// An empty end date skips this check, since periods without an end are allowed.
		if (!endDate.getText().toString().isEmpty()) {
		
	        try {
				if (db.getEndDateCount(endDate.getText().toString()) > 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_Menstrual_Date_Entry1), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			} catch (Exception ex) {
				Log.d(TAG, "getEndDateCount db function Failed");
			}
		}
		
		try {
			// The new start must not equal any stored start or any stored end.
			if (db.getStartDateCount(startDate.getText().toString()) > 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_Menstrual_Date_Entry2), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (db.getEndDateCount(startDate.getText().toString()) > 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_Menstrual_Date_Entry3), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (Exception ex) {
			Log.d(TAG, "getStartDateCoun getEndDateCountt db function Failed");
		}
		
		try {
		
			// Periods stored without an end date are checked separately, because the loop above
			// cannot compare against their empty end.
			List<MenstrualPeriod> menstrualperiods_st = db .getEmptyEndDate();
			for (MenstrualPeriod cd_st : menstrualperiods_st) {
				String chara_startdate_forAdd = cd_st.getStartDate();
				int d_val = DateCompare(startDate.getText().toString(),
						chara_startdate_forAdd);
				int e_val = DateCompare(endDate.getText().toString(),
						chara_startdate_forAdd);
				// The new period would begin before an open period's start and end after it.
				if (d_val == 1 && e_val == -1) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.toast_Menstrual_Date_Entry8),
							Toast.LENGTH_SHORT).show();
							return; 
				}
			}
		} catch (Exception ex) {
			Log.d(TAG, "getStartDateCoun getEndDateCountt db function Failed");
		}
		
		try {
			// The new end date must not equal any stored start date.
			if (db.getStartDateCount(endDate.getText().toString()) > 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_Menstrual_Date_Entry4), Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
			
				// The start date is required; the alert is posted to the handler rather than shown
				// directly, and nothing is saved.
				if (startDate.getText().toString() == null
						|| (startDate.getText().toString().isEmpty())) {
					mHandlerNew.post(new Runnable() {
						public void run() {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									NewMenstrualPeriod.this);
							alert.setTitle(getString(R.string.newmp));
							alert.setMessage(getString(R.string.startdateempty));
							alert.setNeutralButton(getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});
							alert.show();
						}
					});
					return;
				}
				
				// An empty end date is saved as an empty string, giving an open period.
				if (endDate.getText().toString() == null
						|| (endDate.getText().toString().isEmpty())) {
					
					// After saving, the list screen is opened and this screen closed.
					db.addMenstrualPeriod(new MenstrualPeriod(startDate
							.getText().toString(), endDate.getText().toString()));
							callHomeActivity(view);
					finish();

				} else {
					// When the end date is before the start date, only an alert is shown and
					// nothing is saved; the screen stays open.
					if (DateCompare(startDate.getText().toString(), endDate.getText().toString()) == -1) {
						mHandlerNew.post(new Runnable() {
							public void run() {
								AlertDialog.Builder alert = new AlertDialog.Builder(
										NewMenstrualPeriod.this);

								alert.setTitle(getString(R.string.newmp));
								alert.setMessage(getString(R.string.enddatemp));
								alert.setNeutralButton(getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												dialog.cancel();
											}
										});

								alert.show();
							}
						});
					} else {
					
							db.addMenstrualPeriod(new MenstrualPeriod(startDate
									.getText().toString(), endDate.getText()
									.toString()));
							callHomeActivity(view);
							finish();	
							}			
				}
			}
		} catch (Exception ex) {
			Log.d(TAG, "getStartDateCount addMenstrualPeriod db function Failed");
		}
		
	}
	
	
	/**
	 * The view argument is not used, so onKeyDown can pass null.
	 */
	public void callHomeActivity(View view) {
		Intent mp_intent = new Intent(getApplicationContext(),
				MenstrualPeriodList.class);
		startActivity(mp_intent);
	
	}
	
	public void clickCancel(View view) {
		callHomeActivity(view);
		finish();
	}


	/**
	 * Back opens the period list and closes this screen before the default key handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callHomeActivity(null);
			finish();
	
		}
		return super.onKeyDown(keyCode, event);
	
	}
	
	// Returns -1 if the first date is later, 1 if earlier, 0 if equal, 100 on parse failure.
		public int DateCompare(String csdate, String cedate) {

		// Dates must start with the "yyyy-MM-dd" form; anything that cannot be parsed, such as an
		// empty field, ends in the catch and returns 100.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Date d1;
		try {
			d1 = sdf.parse(csdate);
			Date d2 = sdf.parse(cedate);
			// The order is reversed from compareTo: a later first date yields -1.
			if (d1.compareTo(d2) > 0) {
				return -1;
			} else if (d1.compareTo(d2) < 0) {
				return 1;
			} else if (d1.compareTo(d2) == 0) {
			
				return 0;
			} else {
				return 100;
			}

		} catch (ParseException e) {
	
			e.printStackTrace();
			// 100 matches none of the -1, 0 or 1 tests the callers use, so those tests fail for an
			// unparsable date.
			return 100;
		}

	}


}

/* End of File */
