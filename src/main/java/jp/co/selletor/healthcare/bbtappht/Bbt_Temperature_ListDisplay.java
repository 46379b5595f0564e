/*
 * Shows one month of basal body temperature readings as a list with one row per day, and lets the
 * user page between months and open the add, edit, chart or home screens. onCreate picks the month
 * from the launch intent or from today, builds yyyy-MM-00 and yyyy-MM-31 bounds, and hands them to
 * DisplayTemperatureData. That method queries the database, lines the records up with the days of
 * the month and binds them to a SimpleAdapter. The forward and backward arrows, as listeners and
 * as showNextMthForm and showPrevMthForm, share the start_date, end_date, cur_date, intYear,
 * intMonth, intDay and cal1 fields: they derive the neighbouring month from start_date and call
 * DisplayTemperatureData again.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**基礎体温のリスト表示を管理するクラス
 *
 */
public class Bbt_Temperature_ListDisplay extends BaseListActivity {

	/**
	 * These keys serve both as intent extra names and as row map keys for the adapter, so changing
	 * a value changes what the other screens receive and what the list binds.
	 */
	private static String TAG_UNAME = "uname";
	private static final String TAG_ID = "id";
	private static final String TAG_UNIT = "bbt_unit";
	private static final String TAG_DATE = "date";
	private static final String TAG_TEMP_DATA = "temp";
	private static final String TAG_DEVID = "deviceid";
	private static final String TAG_YY = "year";
	/**
	 * The listdisplay extra must equal this value for onCreate to take the month and year from the
	 * intent instead of from today.
	 */
	private static final String TAG_LIST_DISPLAY = "listdisplay";
	private static final String TAG_MM = "month";
	private static final String TAG_DD = "day_of_month";
	/**
	 * Holds today's day of month, set in onCreate. DisplayTemperatureData uses it only as the day
	 * of its GregorianCalendar, and only that calendar's year is read.
	 */
	int currentDayOfMonth;
	private static final String TAG = "Bbt_Temp_ListDisp";


	/** 前月の日数 **/
	int daysInPrevMonth = 0;
	/** 月の日数 **/
	int daysInMonth;
	/** 画面遷移のフラグ **/
	private static int check;

	/** 温度単位の定数 **/
	public static final String CELSIUS_UNIT = "\u00B0C"; //°C
	/**
	 * Unit label shown on each row when the stored unit type is non-zero; CELSIUS_UNIT is used for
	 * 0.
	 */
	public static final String FAHRENHIET_UNIT = "\u00B0F"; //°F

	/** 現在の年，月，日を保持する変数 **/
	private static int save_intYear = -1, save_intMonth = -1;
	/**
	 * Like save_intYear and save_intMonth, these are static, so they outlive the Activity
	 * instance. The arrow handlers store the last shown year and 0-based month in the int pair.
	 * clickbuttonback resets the ints to -1 and the back key resets them to 0.
	 */
	private static String save_cur_date = "0", save_end_date = "0";
	/** 日付の取得に利用 **/
	int intDay, intYear, intMonth, month, year,prevMonthDays;
	/** Calendarクラスのインスタンス **/
	Calendar cal, cal1;

	/** Tagの利用 **/
	String tagdate, tagmonth, tagyear;
	/**
	 * Both are overwritten from the launch intent in onCreate and passed unchanged to every screen
	 * this one opens.
	 */
	String username = null, devid = "0";
	/**
	 * start_date and end_date bound the shown month as yyyy-MM-00 and yyyy-MM-31. cur_date is the
	 * yyyy/MM text in the date field, and today_date is the current yyyy/MM that stops forward
	 * paging.
	 */
	String start_date, end_date, temp_date, cur_date,next_month_date, past_year_date,today_date;
	String temperatureId;

	/** DatabaseHandlerの定義 **/
	DatabaseHandler db = new DatabaseHandler(this);
	int trailingSpaces = 0;

	/** intent **/
	Intent intent;

	/** テーマの取得に利用 **/
	int themeId_db = 0;
	ThemeData td = new ThemeData();
	TextView bbt_unit_type, tempId;



	/** 1月から12月の各月の日数の設定 **/
	int IntNumDaysArray[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	/**
	 * Indexed by 0-based month. February is 28 here, and DisplayTemperatureData adds a day in leap
	 * years.
	 */
	int daysOfMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/** 温度に対応したID保存用 **/
	List<Integer> tempIdArray = new ArrayList<Integer>();
	/** 温度に対応した日付取得用配列 */
	String[] tempDateArray = new String[31];
	/** 温度データを保存するための配列（摂氏） */
	double[] tempDataArray = new double[31];
	/** 温度データを保存するための配列（華氏） */
	double[] tempDataFahrenhietArray = new double[31];
	/** カレンダに描画する日付を保存するための配列 */
	String[] tempCalendarDateArray = new String[31];
	/** 温度テーブル用のリスト**/
	List<HashMap<String, String>> TempDisplay;
	/** List宣言用 **/
 	List<String> list;
	/** リスト用のインフレイター */
	LayoutInflater inflater;

	/**
	 * コンストラクタ
	 */
	public Bbt_Temperature_ListDisplay() {
	}

	/**
	 *
	 * リストコンストラクタ<br>
	 * アダプタにListデータを設定
	 *
	 * @param activity
	 * @param listdata
	 */
	public Bbt_Temperature_ListDisplay(Activity activity, List<HashMap<String, String>> listdata) {
		// TempDisplay is assigned only by this constructor; with the no-argument constructor it
		// stays null, and getCount would have nothing to size.
		TempDisplay = listdata;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 温度データの数を取得する
	 */
	public int getCount() {
		return TempDisplay.size();
	}

	/**
	 * 戻るボタンのクリックイベント処理<br>
	 * HomePageへ戻る
	 * @param v
	 */
	public void clickbuttonback (View v){
		// Clears the static month state, setting the ints to -1, before returning to HomePage with
		// the user name and device id.
		save_cur_date = "0";
		save_end_date = "0";
		save_intMonth = -1;
		save_intYear = -1;
		Intent intent = new Intent(getApplicationContext(), HomePage.class);
		intent.putExtra(TAG_UNAME, username);
		intent.putExtra(TAG_DEVID, devid);
		startActivity(intent);
		finish();
	}

	/**
	 * バックキーのクリックイベント処理<br>
	 * BBTテーブル画面からHomePageに戻る
	 * @param keyCode ボタンのキーコード
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled. It opens HomePage with the same extras, resets the static
		// month state with the ints set to 0, and finishes; the event still goes on to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			Intent intent = new Intent(getApplicationContext(), HomePage.class);
			intent.putExtra(TAG_UNAME, username);
			intent.putExtra(TAG_DEVID, devid);
			startActivity(intent);

			save_cur_date = "0";
			save_end_date = "0";
			save_intMonth = 0;
			save_intYear = 0;


			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * メニューボタンのOnCreate<br>
	 * アクションバーが無いので処理なし
	 * @param menu
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated here. Returning true still reports the menu as created.
		getMenuInflater();
		return true;
	}

	/**
	 * メニューボタンのクリックイベント処理<br>
	 * 項目選択の処理
	 * @param item
	 * @return handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Item 0 shows a toast and item 1 is consumed silently. Any other item counts as handled
		// unless it opens a submenu.
		switch (item.getItemId()) {
		case 0:
			Toast.makeText(this,
					getString(R.string.toast_Bbt_Temperature_ListDisplay_1),
					Toast.LENGTH_SHORT).show();
			return true;
		case 1:
			return true;
		default:
			return !item.hasSubMenu();
		}
	}


	/**
	 * 指定期間の体温データをリストに表示する
	 *
	 * @param startDate 開始日
	 * @param endDate 終了日
	 * @param month 月
	 * @param year 年
	 */
	public void DisplayTemperatureData(String startDate, String endDate,
			int month, int year) {

		double temperatureCelsius; // 摂氏
		String temperature; // 温度データ
		String unit; // 温度単位

		// month is 0-based (0 = January) and indexes daysOfMonth. startDate and endDate are
		// yyyy-MM-dd strings that get single quotes and a midnight time before going to
		// getMonthlyBbtData. Only SQLException is caught.
		try {
			// db関数呼び出し
			List<BbtData> monthlyBbtDataList = db.getMonthlyBbtData("'"
					+ startDate + " 00:00:00'", "'" + endDate + " 00:00:00'");

			// Built fresh on each call, so a repaint shows only the new month; it shadows the list
			// field.
			List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

			// Only this calendar's year is read, for the leap-year test and the yyyy part of each
			// row's date.
			GregorianCalendar gregCalender = new GregorianCalendar(year, month, currentDayOfMonth);
			// 月の各日数を取得
			daysInMonth = daysOfMonth[month];
			// 前月の各日を取得
			if (month == 11)
				daysInPrevMonth = daysOfMonth[month - 1];
			else if (month == 0)
				daysInPrevMonth = daysOfMonth[month + 11];
			else
				daysInPrevMonth = daysOfMonth[month - 1];

			// 閏年の設定
			if (gregCalender.isLeapYear(gregCalender.get(Calendar.YEAR))
					&& month == 1)
				daysInMonth++;
			// カレンダ宣言
			Calendar calendar = Calendar.getInstance();
			// count ends as the number of records returned. The arrays hold them in query order at
			// indexes 0..count-1, so at most 31 records fit in one call.
			int count = 0;

			// データベースから取得した温度データ配列の数
			for (BbtData monthlyBbtDataListIterator : monthlyBbtDataList) {
				String date1 = monthlyBbtDataListIterator.getDate();
				tempDateArray[count] = date1;
				/** dbから取得した温度データ(摂氏) **/
				temperatureCelsius = monthlyBbtDataListIterator.getTemperature();
				tempDataArray[count] = temperatureCelsius;
				//dbから取得したテーブルid
				int id = monthlyBbtDataListIterator.getID();
				// add at index count inserts rather than replaces. Ids from an earlier call shift
				// toward the end, and indexes 0..count-1 hold this call's ids in step with the
				// arrays.
				tempIdArray.add(count, id);
				count++;
			}

			// Unit type 0 shows Celsius; any other value displays the converted Fahrenheit
			// reading.
			int bbt_unit = db.getBbtUnitType(0);

			bbt_unit_type = (TextView) findViewById(R.id.bbt_unit);

			if (bbt_unit == 0) {
				unit = CELSIUS_UNIT;
			} else {
				unit = FAHRENHIET_UNIT;
			}

			// Readings are stored in Celsius and converted as F = C × 9 / 5 + 32; for example,
			// 36.5 becomes 97.7 and is shown as 97.70.
			for (int i = 0; i < count; i++) {
				/** 摂氏を元に華氏に変換 */
				tempDataFahrenhietArray[i] = ((tempDataArray[i] * 9) / 5) + 32;
			}
			// k walks the records while i walks the days. The two line up only when records come
			// back in ascending date order with at most one per day, because k advances only on an
			// exact match. A record that never matches holds back every record after it.
			int k = 0;
			// 月の各日数
			for (int i = 1; i <= daysInMonth; i++) {
				// カレンダ画面へ反映する各データを設定
				String dayOfMonth = String.format("%02d/%02d", month + 1, i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_DATE, dayOfMonth);
				// 映する各データを設定
				String calendarDate = String.format("%4d-%02d-%02d",
						gregCalender.get(Calendar.YEAR), month + 1, i);
				// Maps list position i-1 back to its yyyy-MM-dd date; the click handler reads this
				// array by position.
				tempCalendarDateArray[i - 1] = calendarDate;
				// Formats with exactly two decimals and no grouping, so 36.5 becomes 36.50. The
				// decimal separator follows the default locale.
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMinimumFractionDigits(2);
				formatter.setMaximumFractionDigits(2);
				formatter.setGroupingUsed(false);

				if (k < count) {
					// DateCompare returns 100 when either string fails to parse, which counts as
					// no match and gives the placeholder.
					int date_compare = DateCompare(calendarDate,
							tempDateArray[k]);
					// 日付の比較
					if (date_compare == 0 && k < count) {
						if (bbt_unit == 0) {
							temperature = formatter
									.format(tempDataArray[k]);
						} else {
							temperature = formatter
									.format(tempDataFahrenhietArray[k]);
						}
						// Only rows with a reading get a TAG_ID entry; placeholder rows carry no
						// id.
						String dataId = String.valueOf(tempIdArray.get(k));
						map.put(TAG_ID, dataId);
						map.put(TAG_TEMP_DATA, temperature);
						k++;
					} else {
						// --.-- marks a day without a reading, and the click handler treats a tap
						// on it as a request to add one.
						map.put(TAG_TEMP_DATA, "--.--");
					}
				} else {
					map.put(TAG_TEMP_DATA, "--.--");
				}
				//データ(単位)のセット
				map.put(TAG_UNIT, unit);
				list.add(map);
			}

			// The from and to arrays must stay aligned: id, temperature, date and unit bind to
			// tempId, temp_data, temp_date and bbt_unit in R.layout.main.
			ListAdapter adapter = new SimpleAdapter(this, list,
					R.layout.main, new String[] { TAG_ID, TAG_TEMP_DATA,
							TAG_DATE, TAG_UNIT }, new int[] {
							R.id.tempId, R.id.temp_data, R.id.temp_date,
							R.id.bbt_unit });
			// Bind to our new adapter.
			setListAdapter(adapter);
			// ListViewの取得
			ListView lv = getListView();
			// set divider height
			lv.setDividerHeight(3);
			// A cache colour hint of 0 is transparent, so the themed list background is not
			// replaced by a solid colour while scrolling.
			lv.setCacheColorHint(0);

			//リストのクリックイベント処理
			final Calendar cal1 = calendar;
			// The handler reads the tapped row's views and tempCalendarDateArray[position], so
			// list positions must equal day number minus one.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				/**
				 *
				 * リストをクリックした時の処理
				 */
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {

					// cal1 here is the calendar created inside DisplayTemperatureData, not the
					// cal1 field. These steps only move it and the shared intYear, intMonth and
					// intDay fields.
					intYear = cal1.get(Calendar.YEAR);
					intMonth = cal1.get(Calendar.MONTH) - 1;
					cal1.set(Calendar.YEAR, intYear);
					cal1.set(Calendar.MONTH, intMonth);
					cal1.set(Calendar.DATE, intDay);

					if (intMonth == 0) {
						intMonth = 12;
						intYear = intYear + 1;
					}
					intDay = 1;

					//date取得
					String date = ((TextView) view
							.findViewById(R.id.temp_date)).getText().toString();
					//temperature取得
					String temperature = ((TextView) view
							.findViewById(R.id.temp_data)).getText().toString();

					// Today's date as yyyy-MM-dd, for comparison with the tapped day.
					Calendar c1 = Calendar.getInstance();

					String dateCur = String.format("%4d-%02d-%02d",
							c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1,
							c1.get(Calendar.DATE));

					String calendarDateArrayValue = tempCalendarDateArray[position];

					// -1 means the tapped day is after today, so only a toast appears. A blank or
					// --.-- temperature opens the add screen for that date, and anything else
					// opens the edit screen.
					int date_compare = DateCompare(calendarDateArrayValue, dateCur);

					if (date_compare == -1) {
						Toast.makeText(
								getBaseContext(),
								getString(R.string.toast_Bbt_Temperature_ListDisplay_3),
								Toast.LENGTH_SHORT).show();
					} else if (temperature.isEmpty()
							|| "--.--".equals(temperature)) {
						// Bbt_AddTemperature receives the tapped day's date plus the user, the
						// device and the month and year fixed in onCreate; this screen then
						// finishes.
						Intent intent1 = new Intent(getApplicationContext(),
								Bbt_AddTemperature.class);

						//日付の取得
						String calendarDateArrayValue1 = tempCalendarDateArray[position];
						// データの設定
						intent1.putExtra(TAG_UNAME, username);
						intent1.putExtra(TAG_DEVID, devid);
						intent1.putExtra("date", calendarDateArrayValue1);
						intent1.putExtra("day_of_month", tagdate);
						intent1.putExtra("month", tagmonth);
						intent1.putExtra("year", tagyear);
						// Activityの切替
						startActivity(intent1);
						finish();
					}else{

						// EditTemperature receives the row's id and the temperature text exactly
						// as displayed, that is, in the current display unit with two decimals.
						Intent intent = new Intent(getApplicationContext(),
								EditTemperature.class);

						//温度データの取得
						String tempdata = ((TextView) view
								.findViewById(R.id.temp_data)).getText().toString();
						//日付の設定
						String date1 = tempCalendarDateArray[position];;
						//dbから取得してた
						String tempid = ((TextView) view.findViewById(R.id.tempId))
								.getText().toString();

						intent.putExtra("id",tempid);
						intent.putExtra("date", date1);
						intent.putExtra("temp", tempdata);
						intent.putExtra(TAG_DEVID, devid);
						intent.putExtra(TAG_UNAME, username);
						intent.putExtra("day_of_month", tagdate);
						intent.putExtra("month", tagmonth);
						intent.putExtra("year", tagyear);
						// EditTemperature Activityの切替
						startActivity(intent);
						finish();
					}
				}

			});

		} catch (SQLException ex) {
			// Nothing is rebound on failure, so the adapter already on screen stays.
			Log.d(TAG, "getMonthlyBbtData db function failed");
		}
	}

	/**
	 * 画面のリロード処理
	 */
	@Override
	public void onResume() {
		// Closes the screen when Utils.isThreeWeeksLogout says so. Otherwise it returns to
		// HomePage, without user or device extras, when the database lock setting and home flag
		// are both 1 and the static check flag is 1.
		super.onResume();

	if (Utils.isThreeWeeksLogout(this)) {
		finish();
	}
	int type = db.getLock();
	int homeflag = db.getHomeFlag();
		//ロック表示は1であることを確認
		if (type == 1 && homeflag ==1) {

			if (check == 1) {
				startActivity(new Intent(getApplicationContext(),
						HomePage.class));
				finish();
			}
		}
	}

	/**
	 * 画面のロード処理
	 * @param savedInstanceState
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close, so the rest of onCreate still runs.
		if (Utils.isThreeWeeksLogout(this)) {
			finish();
		}
		/** アクションバー不要 **/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.applite_list_table);
		Intent intent = getIntent();
		temp_date = intent.getStringExtra("date");
		devid = intent.getStringExtra(TAG_DEVID);
		username = intent.getStringExtra(TAG_UNAME);

		try {
			// If reading the theme fails, themeId_db stays 0 and the default style below is
			// applied.
			themeId_db = db.getTheme();
		} catch (SQLException ex) {
			Log.d(TAG, "getTheme db function failed");
		}

		Button back_screen = (Button) findViewById(R.id.back_screen);
		Button btnaddtemp = (Button) findViewById(R.id.button1);
		RelativeLayout temp_header = (RelativeLayout) findViewById(R.id.temp_header);
		RelativeLayout temp_list_header = (RelativeLayout) findViewById(R.id.temp_list_header);


		/** テーマ設定の反映 **/
		if (themeId_db == 0) {
			back_screen.setBackgroundResource(R.drawable.custom_button_title);
			btnaddtemp.setBackgroundResource(R.drawable.custom_button_title);
			temp_header.setBackgroundResource(R.drawable.title_gradiant);
			temp_list_header.setBackgroundColor(Color.parseColor(td.getPinkColor()));
		} else if (themeId_db == 1) {
			back_screen.setBackgroundResource(R.drawable.custom_button_title_blue);
			btnaddtemp.setBackgroundResource(R.drawable.custom_button_title_blue);
			temp_header.setBackgroundResource(R.drawable.title_gradiant_blue);
			temp_list_header.setBackgroundColor(Color.parseColor(td.getBlueColor()));
		} else {
			back_screen.setBackgroundResource(R.drawable.custom_button_title_yellow);
			btnaddtemp.setBackgroundResource(R.drawable.custom_button_title_yellow);
			temp_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
			temp_list_header.setBackgroundColor(Color.parseColor(td.getYellowColor()));
		}

		/** 現在の年と月を取得 */
		cal = Calendar.getInstance();
		cal1 = Calendar.getInstance();
		// tagmonth is 1-based (Calendar.MONTH + 1). tagmonth and tagyear stay as set in onCreate;
		// paging never changes them, and they are what the add, edit and chart screens receive.
		tagmonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
		tagyear = String.valueOf(cal.get(Calendar.YEAR));

		String listdisplay = intent.getStringExtra(TAG_LIST_DISPLAY);
		// The intent's month and year replace today's only when listdisplay equals
		// TAG_LIST_DISPLAY. Those extras must then be numeric strings, because Integer.valueOf
		// below throws on anything else.
		if (listdisplay != null && !listdisplay.isEmpty()) {
			if (listdisplay.equals(TAG_LIST_DISPLAY)) {
				tagmonth = intent.getStringExtra(TAG_MM);
				tagyear = intent.getStringExtra(TAG_YY);

			}
		}
		currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

		list = new ArrayList<String>();

		// Example: tagmonth 3 gives cur_date yyyy/03, start_date yyyy-03-00 and end_date
		// yyyy-03-31.
		cur_date = String.format("%4d/%02d", Integer.valueOf(tagyear),
				Integer.valueOf(tagmonth));

		today_date = String.format("%4d/%02d", cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);
		start_date = String.format("%4d-%02d-%02d", Integer.valueOf(tagyear),
				Integer.valueOf(tagmonth), Integer.valueOf(0));
		end_date = String.format("%4d-%02d-%02d", Integer.valueOf(tagyear),
				Integer.valueOf(tagmonth), Integer.valueOf(31));

		intYear = Integer.valueOf(tagyear);
		intMonth = Integer.valueOf(tagmonth);
		intDay = 1;

		/** 日付設定 */
		EditText txtcurdate = (EditText) findViewById(R.id.tempdate);
		txtcurdate.setText(cur_date);

		// The month is read back out of start_date (characters 5-6) and made 0-based for
		// DisplayTemperatureData; the year is characters 0-3.
		String start_month = start_date.substring(5, 7);
		String start_year = start_date.substring(0, 4);

		DisplayTemperatureData(start_date, end_date,
				Integer.parseInt(start_month) - 1, Integer.parseInt(start_year));
		ImageView prevMth = (ImageView) findViewById(R.id.btn_backward);
		ImageView nextMth = (ImageView) findViewById(R.id.btn_forward);

		nextMth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String date_value = ((EditText) findViewById(R.id.tempdate))
						.getText().toString();
				ImageView btn_next_mth = (ImageView) findViewById(R.id.btn_forward);
				ImageView btn_prev_mth = (ImageView) findViewById(R.id.btn_backward);
				// Any forward attempt re-enables the backward arrow.
				btn_prev_mth.setEnabled(true);
				btn_prev_mth.setVisibility(View.VISIBLE);
				// DateCompare1 returns 1 only while the shown yyyy/MM is before today's month.
				// Forward paging therefore stops at the current month, where the arrow is hidden
				// and a toast shown.
				int date_compare = DateCompare1(date_value, today_date);

				if (date_compare == -1 || date_compare == 0) {
					btn_next_mth.setEnabled(false);
					btn_next_mth.setVisibility(View.INVISIBLE);
					Toast.makeText(getBaseContext(),
							getString(R.string.next_month_temperature_display),
							Toast.LENGTH_SHORT).show();
				}

				if (date_compare == 1) {
					btn_next_mth.setEnabled(true);
					btn_next_mth.setVisibility(View.VISIBLE);

					String next_start_month = start_date.substring(5, 7);
					String next_start_year = start_date.substring(0, 4);
					intYear = Integer.parseInt(next_start_year);
					// intMonth is start_date's 1-based month, so setting it as the 0-based
					// Calendar.MONTH lands on the following month. For example, 03 gives index 3,
					// April, and 12 makes the lenient calendar roll over to January of the next
					// year.
					intMonth = Integer.parseInt(next_start_month);
					cal1.set(Calendar.YEAR, intYear);
					cal1.set(Calendar.MONTH, intMonth);
					// Setting the day to 1 before any get() keeps a day such as 31, left over from
					// the date cal1 was created on, from spilling past a shorter target month.
					cal1.set(Calendar.DATE, intDay);

					if (intMonth == 11) {
						cal1.set(Calendar.MONTH, 11);
						intYear = intYear + 1;
					}

					cur_date = String.format("%4d-%02d", cal1.get(Calendar.YEAR),
							cal1.get(Calendar.MONTH) + 1);

					start_date = String.format("%4d-%02d-%02d",
							cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1,
							Integer.valueOf(0));

					end_date = String.format("%4d-%02d-%02d", cal1.get(Calendar.YEAR), cal1
							.get(Calendar.MONTH) + 1, Integer.valueOf(31));

					cur_date = String.format("%4d/%02d", cal1.get(Calendar.YEAR),
							cal1.get(Calendar.MONTH) + 1);

					// The year and 0-based month are read back from cal1 after any rollover;
					// DisplayTemperatureData and the save_ statics receive these values.
					intYear = cal1.get(Calendar.YEAR);
					intMonth = cal1.get(Calendar.MONTH);
					intDay = 1;

					EditText txtcurdate = (EditText) findViewById(R.id.tempdate);
					txtcurdate.setText(cur_date);

					save_intYear = intYear;
					save_intMonth = intMonth;

					DisplayTemperatureData(start_date, end_date, intMonth, intYear);

				}
			}
		});

		prevMth.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				// The backward limit is eleven months before today's month: year - 1 and
				// Calendar.MONTH + 2. With today in May this is (Y-1)/06. In December it is
				// (Y-1)/13, which the lenient parser reads as January of Y.
				String last_month_start_date = String.format("%4d/%02d",
						cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH) + 2);
				String date_value = ((EditText) findViewById(R.id.tempdate))
						.getText().toString();
				ImageView btn_prev_mth = (ImageView) findViewById(R.id.btn_backward);

				ImageView btn_next_mth= (ImageView) findViewById(R.id.btn_forward);

				btn_next_mth.setEnabled(true);
				btn_next_mth.setVisibility(View.VISIBLE);

				// 1 means the limit is before the shown month, so one more step back is allowed.
				// Once the field equals the limit the arrow hides, leaving twelve months reachable
				// including the current one.
				int date_compare = DateCompare1(last_month_start_date, date_value);

				if (date_compare == -1 || date_compare == 0) {
					btn_prev_mth.setEnabled(false);
					btn_prev_mth.setVisibility(View.INVISIBLE);
					Toast.makeText(getBaseContext(),
							getString(R.string.past_year_temperature_display),
							Toast.LENGTH_SHORT).show();
				}

				if (date_compare == 1) {
					btn_prev_mth.setEnabled(true);
					btn_prev_mth.setVisibility(View.VISIBLE);

					String start_month = start_date.substring(5, 7);
					String start_year = start_date.substring(0, 4);

					intYear = Integer.parseInt(start_year);
					intMonth = Integer.parseInt(start_month);
					// start_date's 1-based month minus one is the 0-based index of that same
					// month, so cal1 still sits on the shown month at this point.
					intMonth = intMonth - 1;
					cal1.set(Calendar.YEAR, intYear);
					cal1.set(Calendar.MONTH, intMonth);
					cal1.set(Calendar.DATE, intDay);

					// January (index 0) steps to December of the previous year, and its strings
					// use MONTH + 1; for example, Y/01 becomes (Y-1)/12 with intMonth 11.
					if (intMonth == 0) {
						cal1.set(Calendar.MONTH, 11);
						cal1.set(Calendar.YEAR, cal1.get(Calendar.YEAR) - 1);

						start_date = String.format("%4d-%02d-%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH) + 1, Integer.valueOf(0));

						end_date = String.format("%4d-%02d-%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH) + 1, Integer.valueOf(31));

						cur_date = String.format("%4d/%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH) + 1);

						intMonth = cal1.get(Calendar.MONTH);
					} else {

						// For other months, the shown month's 0-based index equals the previous
						// month's 1-based number, so MONTH is formatted without + 1. For example,
						// Y/05 has index 4, giving Y-04-00, cur_date Y/04 and intMonth 3 (0-based
						// April).
						start_date = String.format("%4d-%02d-%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH), Integer.valueOf(0));

						end_date = String.format("%4d-%02d-%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH), Integer.valueOf(31));

						cur_date = String.format("%4d/%02d",
								cal1.get(Calendar.YEAR),
								cal1.get(Calendar.MONTH));

						intMonth = cal1.get(Calendar.MONTH) - 1;
					}

					intYear = cal1.get(Calendar.YEAR);
					intDay = 1;
					EditText txtcurdate = (EditText) findViewById(R.id.tempdate);
					txtcurdate.setText(cur_date);

					save_intYear = intYear;
					save_intMonth = intMonth;

					DisplayTemperatureData(start_date, end_date, intMonth, intYear);

				}
			}
		});

	}
	/****************************************************
	 *  Bbt_AddTemperature画面へ遷移
	 ****************************************************/
	public void showAddForm(View v) {


		// Opens the add screen without a date; the month and year passed are those fixed in
		// onCreate, not the month being viewed.
		Intent intent = new Intent(getApplicationContext(), Bbt_AddTemperature.class);
		intent.putExtra(TAG_UNAME, username);
		intent.putExtra(TAG_DEVID, devid);
		intent.putExtra("day_of_month", tagdate);
		intent.putExtra("month", tagmonth);
		intent.putExtra("year", tagyear);
		startActivity(intent);
		finish();

	}
	/****************************************************
	 *  指定日よりも前のリストを表示
	 ****************************************************/
	public void showPrevMthForm(View v) {

		// Same steps and limits as the backward-arrow listener set in onCreate, and it shares the
		// same fields, so the two may be mixed freely.
		String last_month_start_date = String.format("%4d/%02d",
				cal.get(Calendar.YEAR) - 1, cal.get(Calendar.MONTH) + 2);
		String date_value = ((EditText) findViewById(R.id.tempdate)).getText()
				.toString();
		ImageView btn_prev_mth = (ImageView) findViewById(R.id.btn_backward);
		ImageView btn_next_mth = (ImageView) findViewById(R.id.btn_forward);
		btn_next_mth.setEnabled(true);
		btn_next_mth.setVisibility(View.VISIBLE);

		// The limit is the first argument here, so 1 means there is still room before it.
		int date_compare = DateCompare1(last_month_start_date, date_value);
		if (date_compare == -1 || date_compare == 0) {
			btn_prev_mth.setEnabled(false);
			btn_prev_mth.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(),
					getString(R.string.past_year_temperature_display),
					Toast.LENGTH_SHORT).show();
		}

		if (date_compare == 1) {
			btn_prev_mth.setEnabled(true);
			btn_prev_mth.setVisibility(View.VISIBLE);
			String start_month = start_date.substring(5, 7);
			String start_year = start_date.substring(0, 4);

			intYear = Integer.parseInt(start_year);
			intMonth = Integer.parseInt(start_month);
			intMonth = intMonth - 1;
			cal1.set(Calendar.YEAR, intYear);
			cal1.set(Calendar.MONTH, intMonth);
			cal1.set(Calendar.DATE, intDay);

			if (intMonth == 0) {
				cal1.set(Calendar.MONTH, 11);
				cal1.set(Calendar.YEAR, cal1.get(Calendar.YEAR) - 1);


				start_date = String.format("%4d-%02d-%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH) + 1, Integer.valueOf(0));

				end_date = String.format("%4d-%02d-%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH) + 1,
						Integer.valueOf(31));

				cur_date = String.format("%4d/%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH) + 1);

				intMonth = cal1.get(Calendar.MONTH);

			} else {

				start_date = String.format("%4d-%02d-%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH), Integer.valueOf(0));

				end_date = String.format("%4d-%02d-%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH),
						Integer.valueOf(31));

				cur_date = String.format("%4d/%02d",
						cal1.get(Calendar.YEAR),
						cal1.get(Calendar.MONTH));

				intMonth = cal1.get(Calendar.MONTH) - 1;
			}

			intYear = cal1.get(Calendar.YEAR);
			intDay = 1;


			EditText txtcurdate = (EditText) findViewById(R.id.tempdate);
			txtcurdate.setText(cur_date);

			save_intYear = intYear;
			save_intMonth = intMonth;
			DisplayTemperatureData(start_date, end_date, intMonth, intYear);

		}
	}

	/****************************************************
	 *  指定日よりも後のリストを表示
	 ****************************************************/
	@SuppressWarnings("deprecation")
	public void showNextMthForm(View v) {

		// Same steps as the forward-arrow listener in onCreate. The result depends on start_date,
		// which must hold the shown month in yyyy-MM-dd form.
		String date_value = ((EditText) findViewById(R.id.tempdate)).getText().toString();
		ImageView btn_next_mth = (ImageView) findViewById(R.id.btn_forward);
		ImageView btn_prev_mth = (ImageView) findViewById(R.id.btn_backward);
		btn_prev_mth.setEnabled(true);
		btn_prev_mth.setVisibility(View.VISIBLE);
		int date_compare = DateCompare1(date_value,today_date) ;
		if (date_compare == -1 || date_compare == 0) {
			btn_next_mth.setEnabled(false);
			btn_next_mth.setVisibility(View.INVISIBLE);
			Toast.makeText(getBaseContext(),
					getString(R.string.next_month_temperature_display),
					Toast.LENGTH_SHORT).show();
		}

		if (date_compare == 1) {


			btn_next_mth.setEnabled(true);
			btn_next_mth.setVisibility(View.VISIBLE);

			String next_start_month = start_date.substring(5, 7);
			String next_start_year = start_date.substring(0, 4);

			intYear = Integer.parseInt(next_start_year);
			intMonth = Integer.parseInt(next_start_month);

			// cal1 is the field calendar shared with the listeners and showPrevMthForm, so its
			// value carries over between clicks until it is set here.
			cal1.set(Calendar.YEAR, intYear);
			cal1.set(Calendar.MONTH, intMonth);
			cal1.set(Calendar.DATE, intDay);


			if (intMonth == 11) {
				cal1.set(Calendar.MONTH, 11);
				 intYear = intYear + 1;
			}

			cur_date = String.format("%4d-%02d", cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);

			start_date = String.format("%4d-%02d-%02d",
					cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(0));

			end_date = String.format("%4d-%02d-%02d",
					cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1, Integer.valueOf(31));


			cur_date = String.format("%4d/%02d", cal1.get(Calendar.YEAR),cal1.get(Calendar.MONTH)+1);

			intYear = cal1.get(Calendar.YEAR);
			intMonth =  cal1.get(Calendar.MONTH);
			intDay = 1;

			EditText txtcurdate = (EditText) findViewById(R.id.tempdate);
			txtcurdate.setText(cur_date);

			save_intYear = intYear;
			save_intMonth = intMonth;

			DisplayTemperatureData(start_date, end_date, intMonth, intYear);
		}

	}

	/****************************************************
	 *  BbtChart画面へ遷移
	 ****************************************************/
	public void showChart(View v) {

		// Passes the user, the device and the month and year chosen in onCreate, then closes this
		// screen.
		Intent intent = new Intent(getApplicationContext(), BbtChart.class);
		intent.putExtra(TAG_UNAME, username);
		intent.putExtra(TAG_DEVID, devid);
		intent.putExtra("day_of_month", tagdate);
		intent.putExtra("month", tagmonth);
		intent.putExtra("year", tagyear);
		startActivity(intent);
		finish();

	}

	/**
	 *
	 * 2つの日付(yyyy-MM-dd)を比較する
	 *
	 * @param firstdate  リストから取得した日時
	 * @param seconddate　設定した日時
	 * @return 日付の比較の結果をintで返す</br>
	 * -1 :firstdateがseconddateより後の場合</br>
	 * 1  :firstdateがseconddateより前の場合</br>
	 * 0  :日付が同じ場合</br>
	 * 100:日付の解析に失敗した場合
	 *
	 *
	 */
	public int DateCompare(String firstdate, String seconddate) {
		// Stays 100 if either string fails to parse; the ParseException is swallowed, so callers
		// see 100 instead of an exception.
		int ret=100;
		try {

			// A new formatter is built per call, so no formatter state is shared between calls.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date firstDate = format.parse(firstdate);
			java.util.Date seconDate = format.parse(seconddate);

			// The sign is the reverse of compareTo: a later firstdate gives -1 and an earlier one
			// gives 1. Example: Y-03-05 against Y-03-04 gives -1.
			if (firstDate.compareTo(seconDate) > 0){
				ret=-1;
			}else if(firstDate.compareTo(seconDate)< 0){
				ret=1;
			}else if(firstDate.compareTo(seconDate) == 0){
				ret=0;
			}
		} catch (ParseException exp) {


		}
		return ret;
	}

	/**
	 *
	 * 2つの年月(yyyy/MM)を比較する
	 *
	 * @param firstdate  リストから取得した日時
	 * @param seconddate　設定した日時
	 * @return 日付の比較の結果をintで返す</br>
	 * -1 :firstdateがseconddateより後の場合</br>
	 * 1  :firstdateがseconddateより前の場合</br>
	 * 0  :日付が同じ場合</br>
	 * 100:日付の解析に失敗した場合
	 *
	 *
	 */
	public int DateCompare1(String firstdate,String seconddate){
		// Uses the same return convention as DateCompare, but on yyyy/MM strings. Each value
		// parses to the first of its month, so two values are equal only when year and month
		// match.
		int ret = 100;
		try {

			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
			java.util.Date firstDate = format.parse(firstdate);
			java.util.Date seconDate = format.parse(seconddate);

			// Both parsed values are echoed to standard output on every call.
			System.out.println(format.format(firstDate));
			System.out.println(format.format(seconDate));

			// Date1がDate2より後の場合は、-1を返す
			if (firstDate.compareTo(seconDate) > 0) {

				ret = -1;
			} else if (firstDate.compareTo(seconDate) < 0) {

				ret = 1;
			} else if (firstDate.compareTo(seconDate) == 0) {
				ret = 0;
			}
		} catch (ParseException exp) {

		}
		return ret;
	}

}
