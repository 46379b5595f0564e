/*
 * Shows a screen that wipes the user's stored records after a confirmation dialog. On creation it
 * styles the header and buttons from the stored theme id. It also reads eight record lists from
 * the database, and if every one is empty it posts a notice that closes the screen.
 * clickbuttonDeleteAllData repeats that emptiness check, asks for confirmation, and then deletes
 * through the database handler and two content providers. It reads all eight lists again to report
 * whether everything is gone. Every dialog is posted through Handlers created in onCreate, so
 * onCreate must run before any button handler.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

public class DeleteData extends BaseActivity{
	private static final String TAG = "DeleteData";
	/**
	 * Built with the activity as its context during field initialisation, before onCreate runs;
	 * every method here reads or deletes through it.
	 */
	private DatabaseHandler db = new DatabaseHandler(this);
	private static String TAG_UNAME = "uname";
	private Handler mHandlerUpdate, mHandlerNew;
	/**
	 * Theme selector read from the database; stays 0, the first theme branch, if that read throws.
	 */
	int themeId_db=0;
	ThemeData td = new ThemeData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked before setContentView, so an expired login closes the screen without building
		// any views; the return skips the rest of onCreate.
		if(Utils.isThreeWeeksLogout(this)){
			finish();
			return;
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_data);
		try{
			themeId_db =db.getTheme();
		}catch (Exception e) {
			Log.e("DeleteData onCreate", "getTheme SQLite Database Function Failed");
		}

		Button btnSet 		= (Button) findViewById(R.id.settings);
		Button btnForward 	= (Button) findViewById(R.id.btn_forward);
		RelativeLayout r2 	= (RelativeLayout) findViewById(R.id.delete_data_header);
		RelativeLayout r3 	= (RelativeLayout) findViewById(R.id.delete_data_list_header);

		// 0 picks the pink resources and 1 the blue ones; any other value, such as 2 or -1, falls
		// through to the yellow ones.
		if(themeId_db==0){
			btnSet.setBackgroundResource(R.drawable.custom_button_title);
			btnForward.setBackgroundResource(R.drawable.custom_button_title);
			r2.setBackgroundResource(R.drawable.title_gradiant);
			r3.setBackgroundColor(Color.parseColor(td.getPinkColor()));

		}else if(themeId_db==1){
			btnSet.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnForward.setBackgroundResource(R.drawable.custom_button_title_blue);
			r2.setBackgroundResource(R.drawable.title_gradiant_blue);
			r3.setBackgroundColor(Color.parseColor(td.getBlueColor()));

		}else{
			btnSet.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnForward.setBackgroundResource(R.drawable.custom_button_title_yellow);
			r2.setBackgroundResource(R.drawable.title_gradiant_yellow);
			r3.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		// Both handlers are created on the UI thread in onCreate, so the Runnables posted through
		// them later run on that thread; clickbuttonDeleteAllData needs them to exist already.
		mHandlerUpdate 		= new Handler();
		mHandlerNew 		= new Handler();

		// These reads have no try/catch around them, so an exception from any of them propagates
		// out of onCreate.
		List<BbtData> BbtDataList_db 					= db.getBbtData();
		List<MenstrualPeriod> MenstrualPeriodList_db 	= db.getMenstrualPeriod();
		List<Bbt_Weight> weightDataList_db 				= db.getWeightData();
		List<AlarmData> AlarmDataList_db 				= db.getAlarmData();
		List<SymptomsData> SymptomsDataList_db 			= db.getSymptomsData_db();
		List<EventsData> EventsDataList_db 				= db.getEventsData_db();
		List<MemoData> MemoDataList_db					= db.getMemoData_db();
		List<SleepTimeData> SleepTimeDataList_db		= db.getSleepTimeData_db();

		// The notice appears only when all eight lists are empty; a single record in any one list
		// keeps the screen open without a dialog.
		if((BbtDataList_db.size() == 0) && (MenstrualPeriodList_db.size() == 0) && (weightDataList_db.size() == 0)
				&& (AlarmDataList_db.size() == 0)&& (SymptomsDataList_db.size() == 0)&& (EventsDataList_db.size() == 0)
				&&(MemoDataList_db.size() == 0) && (SleepTimeDataList_db.size()==0)){
			// Posting queues the dialog to run after onCreate returns rather than building it
			// inside onCreate.
			mHandlerNew.post(new Runnable(){
				public void run() {
					final  AlertDialog.Builder builder = new AlertDialog.Builder(DeleteData.this);
					builder.setTitle(getString(R.string.deletedata) );
					builder.setMessage(getString(R.string.data_is_empty));
					builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// OK closes the screen, because there is nothing here to delete.
							finish();
							dialog.cancel();
						}
					});
					builder.show();
				}
			});
		}
	}
	/**
	 * Button handler for the delete action. It reads the eight lists afresh, so records added
	 * since onCreate are counted. Any exception from those reads or from posting is caught and
	 * logged, and in that case no dialog appears.
	 */
	public void clickbuttonDeleteAllData (View view){
		try{
			List<BbtData> BbtDataList_db 				= db.getBbtData();
			List<MenstrualPeriod> MenstrualPeriodList_db = db.getMenstrualPeriod();
			List<Bbt_Weight> weightDataList_db 			= db.getWeightData();
			List<AlarmData> AlarmDataList_db 			= db.getAlarmData();
			List<SymptomsData> SymptomsDataList_db 		= db.getSymptomsData_db();
			List<EventsData> EventsDataList_db 			= db.getEventsData_db();
			List<MemoData> MemoDataList_db				= db.getMemoData_db();
			List<SleepTimeData> SleepTimeDataList_db	= db.getSleepTimeData_db();

			if((BbtDataList_db.size() == 0) && (MenstrualPeriodList_db.size() == 0) && (weightDataList_db.size() == 0)
					&& (AlarmDataList_db.size() == 0)&& (SymptomsDataList_db.size() == 0)&& (EventsDataList_db.size() == 0)
					&&(MemoDataList_db.size() == 0) && (SleepTimeDataList_db.size()==0)){
				// Same empty notice as onCreate, but here OK only dismisses the dialog and the
				// screen stays open.
				mHandlerNew.post(new Runnable(){
					public void run() {
						final  AlertDialog.Builder builder = new AlertDialog.Builder(DeleteData.this);
						builder.setTitle(getString(R.string.deletedata) );
						builder.setMessage(getString(R.string.data_is_empty));
						builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
						builder.show();
					}
				});
			}
			else{
				// Non-empty data leads to a confirmation dialog first; nothing is deleted until
				// its positive button is pressed.
				mHandlerUpdate.post(new Runnable(){
					public void run() {

						final  AlertDialog.Builder builder = new AlertDialog.Builder(DeleteData.this);
						builder.setTitle(getString(R.string.deletedata) );
						builder.setMessage(getString(R.string.deldata_confirmation));
						builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Counted before deleteAllData, which receives the count; a
								// positive count also triggers the alarm toast below.
								int alarmRow 		= db.getAlarmDataRowcountbyAlarmFlag(1);
								// id is only the zero that each of the eight counts is compared
								// against below.
								int id 				= 0;
								db.deleteAllData(alarmRow);
								// Event and memo entries are also removed through their content
								// providers, with null selection and arguments, so no row filter
								// is applied.
								getContentResolver().delete(EventContract.Entry.CONTENT_URI, null, null);
								getContentResolver().delete(MemoContract.Entry.CONTENT_URI, null, null);
								if(alarmRow  > 0){
									Toast.makeText(DeleteData.this,getString( R.string.toast_alarm_delete), Toast.LENGTH_SHORT).show();
								}
								// The lists are read again after the deletes, so the message
								// reflects what actually remains rather than assuming
								// deleteAllData succeeded.
								List<BbtData> BbtDataList_db1 					= db.getBbtData();
								List<MenstrualPeriod> MenstrualPeriodList_db1 	= db.getMenstrualPeriod();
								List<Bbt_Weight> weightDataList_db1 			= db.getWeightData();
								List<AlarmData> AlarmDataList_db1 				= db.getAlarmData();
								List<SymptomsData> SymptomsDataList_db1 		= db.getSymptomsData_db();
								List<EventsData> EventsDataList_db1 			= db.getEventsData_db();
								List<MemoData> MemoDataList_db1					= db.getMemoData_db();
								List<SleepTimeData> SleepTimeDataList_db1		= db.getSleepTimeData_db();
								int a=BbtDataList_db1.size(),b= MenstrualPeriodList_db1.size(),c= weightDataList_db1.size(),
										d=AlarmDataList_db1.size(),e= SymptomsDataList_db1.size(),f=EventsDataList_db1.size(),
										g=MemoDataList_db1.size(),h=SleepTimeDataList_db1.size();

								// All eight counts must be zero for the success message; for
								// example, one memo row left (g=1) leads to the not-deleted
								// message instead.
								if((a == id ) &&  (b == id) && (c == id) && (d == id) && (e == id) && (f == id) && (g == id ) && (h == id)){
									// Queued so that the result dialog runs after the confirmation
									// click callback returns.
									mHandlerNew.post(new Runnable(){
										public void run() {
											final  AlertDialog.Builder builder = new AlertDialog.Builder(DeleteData.this);
											builder.setTitle(getString(R.string.deletedata) );
											builder.setMessage(getString(R.string.all_datas_are_deleted));
											builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											});
											builder.show();
										}
									});
								}else{
									mHandlerNew.post(new Runnable(){
										public void run() {
											final  AlertDialog.Builder builder = new AlertDialog.Builder(DeleteData.this);
											builder.setTitle(getString(R.string.deletedata) );
											builder.setMessage(getString(R.string.all_datas_not_deleted));
											builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
												}
											});
											builder.show();
										}
									});
								}
							}
						});
						builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.show();
					}
				});
			}
		}catch (Exception e) {
			Log.e(TAG, "SQLite Database Failed");
		}
	}
	/*
	 *  Back to home page button
	 */
	public void clickbackhome (View view){
		// Both header buttons only finish this screen, returning to whichever activity is beneath
		// it on the back stack.
		finish();
	}
	/*
	 *  Back to settings button
	 */
	public void BackToSettings (View view){
		finish();
	}
	/**
	 * Back calls finish and still passes the event to the superclass, returning its result so
	 * normal key dispatch continues.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
