/*
 * Lets the user edit or delete one stored menstrual period whose id and current dates arrive as
 * Intent extras. Touching either date field opens a managed DatePickerDialog. Its listener writes
 * the pick as yyyy-MM-dd, or writes today instead when the pick is over a year back, in the future
 * or, for the end, before the start. editMenstrualPeriod reads both fields back and tests them
 * against every other stored period and against periods with no end date; on a clash it shows a
 * toast or dialog and keeps the screen open, otherwise it updates the row. A successful save or
 * delete, cancel and Back all open MenstrualPeriodList and finish this screen. Every date test
 * goes through DateCompare and its 1, 0, -1 or 100 result.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.annotation.SuppressLint;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The two EditText fields are the only input the save handler reads, so whatever the picker
 * listeners write into them is exactly what gets validated and stored.
 */
@SuppressLint("NewApi")
public class EditMenstrualPeriod extends BaseActivity {

	/**
	 * Receives each start date picked in the dialog. Only year, month and day are set before it is
	 * formatted, so its time of day never reaches the stored string.
	 */
	private Calendar myCalendar_startdate = Calendar.getInstance();
	private Calendar myCalendar_enddate = Calendar.getInstance();
	private Integer[] ch = new Integer[6];
	/**
	 * Filled during each save attempt with the start and end dates of the other stored periods.
	 * Entries are inserted at index count and read back from that same index, so values left from
	 * an earlier attempt are shifted right and never compared.
	 */
	List<String> startdate_array = new ArrayList<String>();
	List<String> enddate_array = new ArrayList<String>();
    DatabaseHandler db = new DatabaseHandler(this);
	EditText startDate, endDate;
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	private static String TAG_UNAME = "uname";

	private static final String TAG_STARTDATE = "start_date";
	private static final String TAG_ENDDATE = "end_date";
	private static final String TAG = "EditMenstrualPeriod";

	/**
	 * mHandlerNew posts the warning AlertDialogs built in editMenstrualPeriod to the main thread's
	 * message queue.
	 */
	private Handler mHandlerUpdate, mHandlerNew;

	/**
	 * Ids passed to showDialog and mapped to the matching picker and listener in onCreateDialog.
	 */
	static final int START_DATE_DIALOG_ID = 0;
	static final int END_DATE_DIALOG_ID = 1;

	/**
	 * Handles a start-date pick. A date more than a year back or later than today is replaced by
	 * today with a toast; otherwise the picked date goes into the start field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			myCalendar_startdate.set(Calendar.YEAR, year);
			myCalendar_startdate.set(Calendar.MONTH, monthOfYear);
			myCalendar_startdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String per_da = String.format("%4d-%02d-%02d",
					myCalendar_startdate.get(Calendar.YEAR),
					myCalendar_startdate.get(Calendar.MONTH) + 1,
					myCalendar_startdate.get(Calendar.DAY_OF_MONTH));

			String myFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
			final String curDate = sdf.format(myCalendar_startdate.getTime());
			String td_mp1 = null;
			Calendar cal = Calendar.getInstance();
			td_mp1 = String.format("%4d-%02d-%02d", cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			// Per DateCompare, p is 1 when the pick is before today, 0 when it is today and -1
			// when it is after today.
			int p = DateCompare(per_da, td_mp1);
			String str1 = (String) startDate.getText().toString();
			int y = cal.get(Calendar.YEAR) - 1;
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DAY_OF_MONTH);

			// Same month and day, one year earlier. For example, with today as the 10th of a
			// month, picking the 9th of that month last year gives s = 1 and is rejected, while
			// the 10th gives s = 0 and is accepted.
			String dte = String.format("%4d-%02d-%02d", y, m, d);
			int s = DateCompare(per_da, dte);

			// Rejects s = 1, a date earlier than one year back, and also s = 100, which is what
			// DateCompare returns for an unparsable string.
			if ((!(s == -1) && !(s == 0))) {

				Toast.makeText(getBaseContext(),
						getString(R.string.past_year_menstrual_display),
						Toast.LENGTH_LONG).show();
				startDate.setText(td_mp1);
			}

			else {

				startDate.setText(curDate);

				// Only p = -1, a date after today, reaches the future-date toast; today itself is
				// allowed.
				if ((!(p == 1) && !(p == 0))) {

					Toast.makeText(getBaseContext(), getString(R.string.future_menstrual_display),
							Toast.LENGTH_LONG).show();
					startDate.setText(td_mp1);

				} else {
					startDate.setText(curDate);
				}

			}
		}
	};

	/**
	 * Handles an end-date pick in three steps. The pick must not precede the start field, must lie
	 * within the past year and must not be after today; any failure writes today into the end
	 * field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			myCalendar_enddate.set(Calendar.YEAR, year);
			myCalendar_enddate.set(Calendar.MONTH, monthOfYear);
			myCalendar_enddate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String per_da = String.format("%4d-%02d-%02d",
					myCalendar_enddate.get(Calendar.YEAR),
					myCalendar_enddate.get(Calendar.MONTH) + 1,
					myCalendar_enddate.get(Calendar.DAY_OF_MONTH));

			String myFormat = "yyyy-MM-dd";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
			final String curDate = sdf.format(myCalendar_enddate.getTime());
			String td_mp1 = null;
			Calendar cal = Calendar.getInstance();
			td_mp1 = String.format("%4d-%02d-%02d", cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			// Compares the pick with whatever the start field holds. If that field is empty or not
			// yyyy-MM-dd, DateCompare returns 100 and the pick is rejected as if it were before
			// the start.
			int compareFlag = DateCompare(per_da, (String) startDate.getText()
					.toString());
			String str1 = (String) endDate.getText().toString();

			if ((!(compareFlag == -1) && !(compareFlag == 0))) {

				Toast.makeText(getBaseContext(),
						getString(R.string.enddate_before_startdate),
						Toast.LENGTH_LONG).show();

				endDate.setText(td_mp1);

			} else {
				// Written first and overwritten with today if a later check fails, so the field
				// ends holding either the pick or today.
				endDate.setText(curDate);

				String str = (String) endDate.getText().toString();

				int y = cal.get(Calendar.YEAR) - 1;
				int m = cal.get(Calendar.MONTH) + 1;
				int d = cal.get(Calendar.DAY_OF_MONTH);

				String dte = String.format("%4d-%02d-%02d", y, m, d);
				int s = DateCompare(per_da, dte);

				if ((!(s == -1) && !(s == 0))) {

					Toast.makeText(getBaseContext(),
							getString(R.string.past_year_menstrual_display), Toast.LENGTH_LONG)
							.show();

					String td_mp = String.format("%4d-%02d-%02d",
							cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
							cal.get(Calendar.DAY_OF_MONTH));
					endDate.setText(td_mp);

				} else {

					endDate.setText(curDate);

					int p = DateCompare(per_da, td_mp1);

					if ((!(p == 1) && !(p == 0))) {

						Toast.makeText(getBaseContext(),
								getString(R.string.future_menstrual_display), Toast.LENGTH_LONG)
								.show();
						endDate.setText(td_mp1);
					} else {
						endDate.setText(curDate);
					}

				}
			}

		}
	};

	/**
	 * The managed-dialog mechanism calls this the first time showDialog is used for an id and then
	 * reuses the dialog it returns, so each picker starts on the date of its first creation. An
	 * unknown id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		switch (id) {

		case START_DATE_DIALOG_ID:

			return new DatePickerDialog(this, mDateSetListener, year, month,
					day);

		case END_DATE_DIALOG_ID:

			return new DatePickerDialog(this, mDateSetListener2, year, month,
					day);

		}

		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// finish() only marks the activity to close; the rest of onCreate still runs.
		if(Utils.isThreeWeeksLogout(this)){
			finish();
		}
		// The no-title feature must be requested before setContentView, which is why this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_menstrual_period);

		// If reading the theme fails, themeId_db stays 0 and the pink styling below is used.
		try {
			themeId_db = db.getTheme();
		} catch (SQLException e) {
			Log.e(TAG, "getTheme SQLite Database Function Failed");
		}

		Button modify = (Button) findViewById(R.id.modify);
		Button delete = (Button) findViewById(R.id.delete);
		Button cancel = (Button) findViewById(R.id.cancel);
		LinearLayout header = (LinearLayout)findViewById(R.id.edit_mnst_header);

		// Theme 0 is pink and 1 is blue; any other value falls back to yellow.
		if (themeId_db == 0) {

			modify.setBackgroundResource(R.drawable.custom_button_title);
			delete.setBackgroundResource(R.drawable.custom_button_title);
			cancel.setBackgroundResource(R.drawable.custom_button_title);
			header.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		} else if (themeId_db == 1) {

			modify.setBackgroundResource(R.drawable.custom_button_title_blue);
			delete.setBackgroundResource(R.drawable.custom_button_title_blue);
			cancel.setBackgroundResource(R.drawable.custom_button_title_blue);
			header.setBackgroundColor(Color.parseColor(td.getBlueColor()));

		} else {

			modify.setBackgroundResource(R.drawable.custom_button_title_yellow);
			delete.setBackgroundResource(R.drawable.custom_button_title_yellow);
			cancel.setBackgroundResource(R.drawable.custom_button_title_yellow);
			header.setBackgroundColor(Color.parseColor(td.getYellowColor()));

		}

		startDate = (EditText) findViewById(R.id.startdate);
		endDate = (EditText) findViewById(R.id.enddate);

		mHandlerUpdate = new Handler();
		mHandlerNew = new Handler();

		// The caller supplies the period's current dates under start_date and end_date, so the
		// fields open showing the stored values.
		Intent i = getIntent();
		String si_startdate = i.getStringExtra(TAG_STARTDATE);
		String si_enddate = i.getStringExtra(TAG_ENDDATE);

		startDate.setText(si_startdate);
		endDate.setText(si_enddate);

		// Any touch event on the field opens the start picker. Returning false lets the EditText
		// handle the same touch as well.
		startDate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (v == startDate) {

					showDialog(START_DATE_DIALOG_ID);
				}

				return false;
			}
		});

		endDate.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (v == endDate) {
					showDialog(END_DATE_DIALOG_ID);
				}

				return false;
			}
		});

	}

	/** Validates the entered dates and updates the menstrual period */
	public void editMenstrualPeriod(View view) {

		boolean validate = true;
		final Intent i = getIntent();
		// The menstrualId extra must be a decimal integer string, because Integer.valueOf throws
		// NumberFormatException for anything else.
		String mid = i.getStringExtra("menstrualId");
		int menstrualId = Integer.valueOf(mid);

		Calendar cal = Calendar.getInstance();
		String td_mp = String.format("%4d-%02d-%02d",
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH));

		try {
			// Reading all Menstrual Period data
			int count = 0;
			// Each other stored period is checked in turn. The first clash found shows its toast
			// and returns without saving.
			for (MenstrualPeriod s : db.getMenstrualPeriodData()) {
				if (s.getID() == menstrualId) {
					// current edit entry is skipped
				} else {
					String startdate = s.getStartDate();
					startdate_array.add(count, startdate);
					startdate = s.getEndDate();
					enddate_array.add(count, startdate);

					String prev_startdate = (String) startdate_array.get(count);
					String d = (String) startdate_array.get(count);
					String prev_enddate = (String) enddate_array.get(count);
					String f = (String) enddate_array.get(count);
					// p = -1 with q = 1 means the new start lies strictly inside this period. For
					// example, an existing period from the 1st to the 5th and a new start on the
					// 3rd give p = -1 and q = 1.
					int p = DateCompare(
							(String) startDate.getText().toString(),
							prev_startdate);
					int q = DateCompare((String) startDate.getText().toString(),
							prev_enddate);
					if (p == -1 && q == 1) {
						String str = getString(R.string.toast_Menstrual_Date_Entry5);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					// g and h apply the same strict-inside test to the new end date. If the new
					// end is empty, both are 100 and no end clash is reported here.
					int g = DateCompare((String) endDate.getText().toString(),
							prev_startdate);
					int h = DateCompare((String) endDate.getText().toString(),
							prev_enddate);
					int t = DateCompare((String) endDate.getText().toString(),
							prev_startdate);
					int s1 = DateCompare((String) startDate.getText()
							.toString(), prev_startdate);

					if (g == -1 && h == 1) {
						String str = getString(R.string.toast_Menstrual_Date_Entry6);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					// s1 = 1 with h = -1 means the new range starts before this period and ends
					// after it, enclosing it entirely.
					if (s1 == 1 && h == -1) {

						String stm = getString(R.string.toast_Menstrual_Date_Entry8);
						Context con = getApplicationContext();
						Toast.makeText(con, stm, Toast.LENGTH_SHORT).show();
						validate = false;
						return;
					}

					// The four string checks catch shared boundary days, which the strict
					// comparisons above let through: same end, same start, new start on the old
					// end, and new end on the old start. They compare raw text, so they match only
					// when both sides use yyyy-MM-dd.
					if (enddate_array.get(count).equals(
							endDate.getText().toString())) {
						String str = getString(R.string.toast_Menstrual_Date_Entry1);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					if (startdate_array.get(count).equals(
							startDate.getText().toString())) {
						String str = getString(R.string.toast_Menstrual_Date_Entry2);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					if (enddate_array.get(count).equals(
							startDate.getText().toString())) {
						String str = getString(R.string.toast_Menstrual_Date_Entry3);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					if (startdate_array.get(count).equals(
							endDate.getText().toString())) {

						String str = getString(R.string.toast_Menstrual_Date_Entry4);
						Toast.makeText(getApplicationContext(), str, 0).show();
						validate = false;
						return;

					}

					count++;
				}
			}
		} catch (SQLException e) {
			// A database failure is only logged; the edit then continues without these overlap
			// checks.
			Log.d(TAG, "getMenstrualPeriodData SQLite Database Function Failed");
		}

		// Check against periods still in progress (no end date)
		try {

			for (MenstrualPeriod s : db.getEmptyEndDate()) {
				String sd = s.getStartDate();
				int v = DateCompare((String) startDate.getText().toString(), sd);
				int w = DateCompare((String) endDate.getText().toString(), sd);
				// Open periods have no end date, so the only possible clash is the edited range
				// enclosing their start, with the start before it and the end after it. As in the
				// loop above, the record being edited is skipped.
				if (s.getID() != menstrualId && v == 1 && w == -1) {
					String str = getString(R.string.toast_Menstrual_Date_Entry8);
					Toast.makeText(getApplicationContext(), str, 0).show();
					validate = false;
					return;

				}
			}

		} catch (SQLException e) {
			Log.d(TAG, "getEmptyEndDate SQLite Database Function Failed");
		}

		// -1 means the start is after the end, so the end field is reset to today and nothing is
		// saved. An empty or unparsable field gives 100 and passes on to the checks below.
		if (DateCompare((String) startDate.getText().toString(),
				(String) endDate.getText().toString()) == -1) {
			String str = getString(R.string.enddate_before_startdate);
			Toast.makeText(getApplicationContext(), str, 0).show();
			endDate.setText(td_mp);
			validate = false;
			return;

		} else {
			// An empty start is reported through an AlertDialog posted to mHandlerNew, so the
			// dialog appears after this click handler returns.
			if (startDate.getText().toString() == null
					|| startDate.getText().toString().isEmpty()) {

				mHandlerNew.post(new Runnable() {

					@Override
					public void run() {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								EditMenstrualPeriod.this);
						builder.setTitle(getString(R.string.editmp));
						builder.setMessage(getString(R.string.startdateempty));
						builder.setNeutralButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();

									}

								});

						builder.show();

					}
				});

				validate = false;
				return;
			}

			// An empty end is allowed and stored as an open period. The list screen then opens and
			// this screen closes even if the update throws, since that failure is only logged.
			if (endDate.getText().toString() == null
					|| endDate.getText().toString().isEmpty()) {

				try {
					db.updateMenstrualPeriod(new MenstrualPeriod(menstrualId,
							startDate.getText().toString(), endDate.getText()
									.toString()));
				} catch (SQLException e) {
					Log.d("EditMenstrualPeriod", "updateMenstrualPeriod SQLite Database Function Failed");
				}
				callHomeActivity(view);
				finish();
				return;

			}

			if (DateCompare(startDate.getText().toString(), endDate.getText().toString()) == -1) {

				mHandlerNew.post(new Runnable() {

					@Override
					public void run() {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								EditMenstrualPeriod.this);
						builder.setTitle(getString(R.string.editmp));
						builder.setMessage(getString(R.string.enddatemp));
						builder.setNeutralButton(getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();

									}

								});

						builder.show();

					}
				});

				validate = false;
				return;

			}

			// Reached only when no check above returned. The update targets the row whose id came
			// from the Intent and stores both field values.
			if (validate) {
				try {
					db.updateMenstrualPeriod(new MenstrualPeriod(menstrualId,
							startDate.getText().toString(), endDate.getText()
									.toString()));
				} catch (SQLException e) {
					Log.d("EditMenstrualPeriod", "updateMenstrualPeriod SQLite Database Function Failed");
				}
				callHomeActivity(view);
				finish();

			}

		}
	}

	/** Deletes the menstrual period being edited */
	public void removeMenstrualPeriod(View view) {
		// Navigation and finish sit inside the try, so if the delete throws SQLException the
		// screen stays open and only a log entry is written.
		try {

			final Intent i = getIntent();
			String mid = i.getStringExtra("menstrualId");
			int menstrualId = Integer.valueOf(mid);

			db.deleteMenstrualPeriod(new MenstrualPeriod(menstrualId));
			callHomeActivity(view);
			finish();

		} catch (SQLException e) {
			Log.d("EditMenstrualPeriod", "deleteMenstrualPeriod SQLite Database Function Failed");
		}
	}

	/** Opens the menstrual period list */
	public void callHomeActivity(View view) {
		// Each caller also calls finish(), so this editor does not remain underneath the list it
		// opens.
		Intent openCalendar = new Intent(getApplicationContext(),
				MenstrualPeriodList.class);
		startActivity(openCalendar);
	}
	/**
	 * Discards any edits: nothing is written, the list opens and this screen closes.
	 */
	public void clickCancel(View view) {
		this.callHomeActivity(view);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the list and finishes this screen, and the key event is still passed on to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent i = new Intent(getApplicationContext(),
					MenstrualPeriodList.class);
			startActivity(i);
			finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns 1 when the first date is earlier, -1 when it is later and 0 when they are equal. It
	 * returns 100, its starting value, when either string fails to parse as yyyy-MM-dd, and
	 * callers rely on 100 matching none of the other cases. For example, the 3rd compared with the
	 * 5th of one month gives 1.
	 */
	public int DateCompare(String CurStartDate, String CurEndDate) {

		Date d1, d2;
		int flag = 100;
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d1 = dateFmt.parse(CurStartDate);
			d2 = dateFmt.parse(CurEndDate);

			if (d1.compareTo(d2) > 0) {

				flag = -1;
			}

			else if (d1.compareTo(d2) < 0) {
				flag = 1;
			} else if (d1.compareTo(d2) == 0) {
				flag = 0;
			} else {
				flag = 100;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return flag;

	}

}
