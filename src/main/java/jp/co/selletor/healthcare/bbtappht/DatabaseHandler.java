/*
 * Stores the app's records in one SQLite database through SQLiteOpenHelper: basal temperature
 * readings, weight, menstrual periods, symptoms, events, memos, sleep times, per-day calendar
 * flags, alarms, user accounts and single-row settings. onCreate builds each table, and onUpgrade
 * drops every one of them and rebuilds, so raising the version discards all stored data. Each
 * method opens the database, runs one query or write, maps cursor columns by position onto model
 * objects, and returns. No state is kept between calls beyond the helper itself. The single-row
 * settings tables must be seeded by their insert-if-empty methods before the update-only setters
 * and the getters that read without a row check are used. Most single-record lookups return a
 * placeholder of zeros, "0", "" or -1 when nothing matches, while several user lookups return
 * null.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * As a SQLiteOpenHelper, the platform calls onCreate when the database file does not exist yet,
 * and onUpgrade when the stored schema version is lower than DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;
	/**
	 * FALSE and TRUE are the 0/1 integers written into INTEGER flag columns. setLock_onLogin,
	 * setMarkType_onCreate and setUnitType_onCreate use FALSE as the starting value, and
	 * setUnitType_onCreate also uses it as the row id 0.
	 */
	public static final int FALSE = 0;
	public static final int TRUE = 1;
	// Database Name
	private static final String DATABASE_NAME = "applite_db";

	// Table names
	private static final String TABLE_BBT_DATA = "tbl_bbt_data";
	/**
	 * The app device table holds id and device_id only; no method in this class reads or writes it
	 * apart from onCreate and onUpgrade.
	 */
	private static final String TABLE_APP_DEVICE = "tbl_app_device";
	private static final String TABLE_MENSTRUAL_PERIOD = "tbl_menstrual_period";
	private static final String TABLE_USERS = "tbl_user_profile";
	/**
	 * The bbt delete table keeps a date (and an optional uniq_num) per row, written by
	 * addBbtData_d and looked up by date through getSingleBbtData_d and getBbtDataRowcount.
	 */
	private static final String TABLE_DELETE_BBT_DATA = "tbl_delete_bbt_data";
	private static final String TABLE_CYCLE_BBT_DATA = "tbl_cycle_bbt_data";
	private static final String TABLE_SYMPTOMS_DATA = "tbl_symptoms_data";
	private static final String TABLE_SELECT_SYMPTOMS = "tbl_select_symptoms";
	private static final String TABLE_CUSTOM_SYMPTOMS_DATA = "tbl_custom_symptoms_data";
	private static final String TABLE_DELETE_WEIGHT_DATA = "tbl_delete_weight_data";
	private static final String TABLE_WEIGHT_DATA = "tbl_weight_data";
	private static final String TABLE_EVENTS_DATA = "tbl_events_data";
	private static final String TABLE_CUSTOM_EVENTS_DATA = "tbl_custom_events_data";
	private static final String TABLE_MEMO_DATA = "tbl_memo_data";
	private static final String TABLE_SLEEPTIME_DATA = "tbl_sleeptime_data";
	private static final String TABLE_CAL_EVT_DATA = "tbl_cal_evt_data";
	/**
	 * The password lock table has no id column and is used as a single settings row: lock flag,
	 * home-pressed flag and last login time. setLock_onLogin or updateLock seeds it.
	 */
	private static final String TABLE_PWD_LOCK = "tbl_password_lock";
	private static final String TABLE_ALARM_DATA = "tbl_alarm_data";
	/**
	 * The received and unreceived tables each hold bare uniq_num values. The getSingle methods
	 * test membership, the add methods append, and the delete methods remove by uniq_num.
	 */
	private static final String TABLE_RECEIVED_DATA = "tbl_received_data";
	private static final String TABLE_UNRECEIVED_DATA = "tbl_unreceived_data";
	/**
	 * The mark-type table is a one-column, one-row setting that setMarkType_onCreate seeds with
	 * FALSE and getMarkType reads from column 0.
	 */
	private static final String TABLE_CAL_MARK_SELECT="tbl_mark_type_select";
	/**
	 * The unit table holds one row with id 0, created by setUnitType_onCreate. Its bbt and weight
	 * unit codes are changed and read by id.
	 */
	private static final String TABLE_SELECT_UNIT="tbl_select_unit";
	/**
	 * The theme table stores the chosen theme number in its id primary key column; there is no
	 * other column.
	 */
	private static final String TABLE_SELECT_THEME="tbl_select_theme";

	// Bbt Data Table Columns names
	private static final String KEY_ID = "id";
	/**
	 * The literal strings "lat_temp" and "mod_date" also serve as the HashMap keys that
	 * insertBbtTemperature reads, so the map keys and the column names are spelled the same.
	 */
	private static final String KEY_TEMP = "lat_temp";
	/**
	 * mod_date is shared by most tables. Equality lookups, BETWEEN ranges, ORDER BY and
	 * deleteOldData all compare it as text, so every writer has to store dates in one consistent,
	 * sortable string format.
	 */
	private static final String KEY_DATE = "mod_date";
	/**
	 * uniq_num ties a bbt row to the received and unreceived lists. addBbtData stores the object's
	 * value, updateBbtData resets it to 0, and insertBbtTemperature leaves it null.
	 */
	private static final String KEY_UNIQNUM = "uniq_num";

	/**
	 * name is the primary key of the user table, so every lookup or update keyed on name touches
	 * at most one user row.
	 */
	private static final String KEY_NAME = "name";
	private static final String KEY_PWD = "password";
	private static final String KEY_PH_NO = "phone_number";
	private static final String KEY_EMAIL = "email";
	/**
	 * devid is an INTEGER column. The methods that bind it as a string still match, because SQLite
	 * applies the column's numeric affinity to the bound text before comparing, e.g. "42" equals
	 * 42.
	 */
	private static final String KEY_DEV_ID = "devid";
	/**
	 * dev_regdate is written only by the three-argument updateBbtDeviceID; addUser leaves it null.
	 */
	private static final String KEY_REGD_DATE = "dev_regdate";

	// menstrual period table columns
	private static final String KEY_STARTDATE = "start_date";
	/**
	 * An empty-string end_date is what getEmptyEndDate searches for. A NULL end_date would not
	 * match its = '' test.
	 */
	private static final String KEY_ENDDATE = "end_date";

	// symptoms table columns
	private static final String KEY_SYMPTOM = "sympt";
	/**
	 * The mp_check column name is declared but no table created in onCreate includes it.
	 */
	private static final String KEY_CHECKED = "mp_check";

	/**
	 * The three custom symptom slots are free-text columns stored together with one date per row
	 * in tbl_custom_symptoms_data.
	 */
	private static final String KEY_SYMPTOM1 = "customsymptom1";
	private static final String KEY_SYMPTOM2 = "customsymptom2";
	private static final String KEY_SYMPTOM3 = "customsymptom3";

	// Events table columns
	private static final String KEY_EVENT = "event";

	/**
	 * The three custom event slots mirror the custom symptom columns: free text, stored together
	 * with one date per row.
	 */
	private static final String KEY_EVENT1 = "customevent1";
	private static final String KEY_EVENT2 = "customevent2";
	private static final String KEY_EVENT3 = "customevent3";

	// Weight table columns
	private static final String KEY_WEIGHT = "weight";

	/**
	 * device_id is used only by the app device table; user rows use devid instead.
	 */
	private static final String KEY_DEVICEID = "device_id";

	// CycleBbtData table columns
	private static final String KEY_CH_ID = "ch_id";

	// Calendar Memo table columns
	private static final String KEY_MEMO = "memo";

	// Calendar event table columns
	private static final String KEY_SYMP_FLAG = "symp_flag";
	/**
	 * These per-date integer flags live in tbl_cal_evt_data, one flag per kind of record.
	 * getSingleCalEventData and getDailyCalEventData read them in the order id, per, bbt, wgt, st,
	 * symp, evt, mem, date.
	 */
	private static final String KEY_EVT_FLAG = "evt_flag";
	private static final String KEY_ST_FLAG = "st_flag";
	private static final String KEY_BBT_FLAG = "bbt_flag";
	private static final String KEY_WGT_FLAG = "wgt_flag";
	private static final String KEY_MEM_FLAG = "mem_flag";
	private static final String KEY_PER_FLAG = "per_flag";
	// SleepTime table columns
	private static final String KEY_START_TIME = "stime";
	/**
	 * Sleep start and end times are stored as TEXT exactly as given, with no parsing or validation
	 * here.
	 */
	private static final String KEY_END_TIME = "etime";

	// password lock columns

	private static final String KEY_LOCK_FLAG = "lock";
	/**
	 * Columns of tbl_password_lock follow declaration order: lock at 0, home_pressed at 1,
	 * login_time at 2. getLock, getHomeFlag and getLoginTime read them by these positions from
	 * SELECT *.
	 */
	private static final String KEY_HOME_FLAG = "home_pressed";
	private static final String KEY_LOGIN_TIME = "login_time";

	// Alarm table columns

	private static final String KEY_ALARM_NAME = "alarm_name";
	/**
	 * alarm_time is declared DATE but is written and read back as a string through the AlarmData
	 * getters and setters.
	 */
	private static final String KEY_ALARM_TIME = "alarm_time";
	private static final String KEY_ALARM_REPEAT = "alarm_repeat";
	private static final String KEY_ALARM_SOUND = "alarm_sound";

	/**
	 * The vibrate, on/off and repeat flags are INTEGER columns. Readers parse them with
	 * Integer.parseInt, so a NULL here would make those readers throw.
	 */
	private static final String KEY_ALARM_VIB = "alarm_vib";
	private static final String KEY_ALARM_FLAG = "alarm_flag";
	private static final String KEY_ALARM_REPEAT_FLAG = "alarm_repeat_flag";
	/**
	 * mark_type is the only column of tbl_mark_type_select.
	 */
	private static final String KEY_MARK_TYPE = "mark_type";

	// select unit table columns
	private static final String KEY_BBT_UNIT = "bbt_unit";
	/**
	 * bbt_unit and weight_unit are integer codes kept in the single unit row with id 0.
	 */
	private static final String KEY_WEIGHT_UNIT = "weight_unit";
	
	//select theme table columns
	private static final String KEY_THEME_ID = "bbt_theme_id";
	
	private static final String TAG = DatabaseHandler.class.getSimpleName();

	/**
	 * Nothing is opened here; the database is created or upgraded on the first getReadableDatabase
	 * or getWritableDatabase call. A higher DATABASE_VERSION makes that first call run onUpgrade
	 * and wipe every table.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id an alias of the rowid, so inserts that omit it get the next
		// number automatically. The DATE type gives NUMERIC affinity, so date strings that are not
		// numbers stay stored as text.
		String CREATE_BBT_TABLE = "CREATE TABLE " + TABLE_BBT_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_TEMP + " REAL,"
				+ KEY_DATE + " DATE," + KEY_UNIQNUM + " INTEGER" + ")";

		// The app device table keeps an auto id plus one INTEGER device_id per row.
		String CREATE_APP_DEVICE_TABLE = "CREATE TABLE " + TABLE_APP_DEVICE
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DEVICEID
				+ " INTEGER" + ")";

		// start_date and end_date are both DATE (NUMERIC affinity), so the empty string used for
		// an open period is kept as text.
		String CREATE_MENSTRUAL_TABLE = "CREATE TABLE " + TABLE_MENSTRUAL_PERIOD
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_STARTDATE
				+ " DATE," + KEY_ENDDATE + " DATE" + ")";

		// Dropping the user table first means the CREATE for it that follows cannot fail because
		// the table already exists. No other table gets this guard.
		String DROP_USERS_TABLE = "DROP TABLE IF EXISTS " + TABLE_USERS;

		// Column order here (name, password, phone_number, devid, email, dev_regdate) is what
		// every SELECT * reader indexes into, e.g. index 3 for devid and 5 for dev_regdate.
		// Reordering these columns would shift all of those reads.
		String CREATE_USERS_TABLE = "CREATE TABLE " + TABLE_USERS + "("
				+ KEY_NAME + " TEXT PRIMARY KEY," + KEY_PWD + " TEXT,"
				+ KEY_PH_NO + " TEXT," + KEY_DEV_ID + " INTEGER," + KEY_EMAIL
				+ " TEXT," + KEY_REGD_DATE + " TEXT" + ")";

		// The bbt delete table has no temperature column, only date and uniq_num; addBbtData_d
		// fills only the date.
		String CREATE_DELETE_BBT_TABLE = "CREATE TABLE " + TABLE_DELETE_BBT_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_UNIQNUM + " INTEGER" + ")";

		// The cycle table keeps only ch_id integers with an auto id; rows are removed by ch_id or
		// all at once.
		String CREATE_CYCLE_TABLE = "CREATE TABLE " + TABLE_CYCLE_BBT_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CH_ID
				+ " INTEGER" + ")";

		// Each row holds one integer symptom code for one date, so a date with three symptoms has
		// three rows. addSymptomsData inserts one code per call.
		String CREATE_SYMPTOMS_TABLE = "CREATE TABLE " + TABLE_SYMPTOMS_DATA + "("		
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_SYMPTOM + " INTEGER" + ")";
		
		// The selected-symptoms table is a plain list of symptom codes with no date. It is rebuilt
		// by deleteSymptomsSelect followed by addSymptomsSelect calls.
		String CREATE_SELECT_SYMPTOMS_TABLE = "CREATE TABLE " + TABLE_SELECT_SYMPTOMS + "("		
				+ KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_SYMPTOM + " INTEGER" + ")";
		
		// The custom symptoms table holds one row per stored date with three free-text slots. Its
		// get and update methods work by exact date match.
		String CREATE_CUSTOM_SYMPTOMS_TABLE = "CREATE TABLE " + TABLE_CUSTOM_SYMPTOMS_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_SYMPTOM1 + " TEXT," + KEY_SYMPTOM2 + " TEXT," + KEY_SYMPTOM3 + " TEXT" + ")";	

		// The weight delete table keeps only dates, written by addBbtWeight_d.
		String CREATE_DELETE_WEIGHT_TABLE = "CREATE TABLE "
				+ TABLE_DELETE_WEIGHT_DATA + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_DATE + " DATE" + ")";

		// Weight rows mirror the bbt table: auto id, REAL value and a date string.
		String CREATE_WEIGHT_TABLE = "CREATE TABLE " + TABLE_WEIGHT_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_WEIGHT + " REAL,"
				+ KEY_DATE + " DATE" + ")";

		// An event is stored as TEXT, unlike symptoms, which are integer codes.
		String CREATE_EVENTS_TABLE = "CREATE TABLE " + TABLE_EVENTS_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_EVENT + " TEXT" + ")";
		

		// The custom events table is laid out like the custom symptoms table: a date and three
		// free-text slots.
		String CREATE_CUSTOM_EVENTS_TABLE = "CREATE TABLE " + TABLE_CUSTOM_EVENTS_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE," + KEY_EVENT1
				+ " TEXT," + KEY_EVENT2 + " TEXT," + KEY_EVENT3	+ " TEXT" + ")";	
		

		// Memo text is stored per date. The memo methods update and delete by date, so one date is
		// expected to carry one memo row.
		String CREATE_MEMO_TABLE = "CREATE TABLE " + TABLE_MEMO_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_MEMO + " TEXT" + ")";

		// Sleep times use the same layout: a date plus start and end time strings.
		String CREATE_SLEEPTIME_TABLE = "CREATE TABLE " + TABLE_SLEEPTIME_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_START_TIME + " TEXT," + KEY_END_TIME + " TEXT" + ")";

		// The calendar event table keeps one row of integer flags per date.
		// updateDailyCalEventData and the date lookups key on mod_date.
		String CREATE_CAL_EVTDATA_TABLE = "CREATE TABLE " + TABLE_CAL_EVT_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_BBT_FLAG + " INTEGER," + KEY_WGT_FLAG + " INTEGER,"
				+ KEY_ST_FLAG + " INTEGER," + KEY_SYMP_FLAG + " INTEGER,"
				+ KEY_EVT_FLAG + " INTEGER," + KEY_MEM_FLAG + " INTEGER,"
				+ KEY_PER_FLAG + " INTEGER" + ")";

		// The lock table has no primary key; the lock methods keep it to one row by inserting only
		// when the table is empty.
		String CREATE_PWD_LOCK_TABLE = "CREATE TABLE " + TABLE_PWD_LOCK + "(" + 
				KEY_LOCK_FLAG + " INTEGER," + KEY_HOME_FLAG + " INTEGER," + KEY_LOGIN_TIME + " DATE" + ")";


		// alarm_name is declared UNIQUE with no type, so SQLite rejects a second row with the same
		// name. addAlarmData's insert then returns -1 instead of throwing.
		String CREATE_ALARM_TABLE = "CREATE TABLE " + TABLE_ALARM_DATA + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE,"
				+ KEY_ALARM_NAME + " UNIQUE," + KEY_ALARM_REPEAT + " TEXT,"
				+ KEY_ALARM_SOUND + " TEXT," + KEY_ALARM_VIB + " INTEGER,"
				+ KEY_ALARM_FLAG + " INTEGER," + KEY_ALARM_REPEAT_FLAG
				+ " INTEGER," + KEY_ALARM_TIME + " DATE" + ")";
		
		// The received and unreceived tables share the same shape: auto id plus uniq_num.
		String CREATE_RECEIVED_TABLE = "CREATE TABLE " + TABLE_RECEIVED_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UNIQNUM
				+ " INTEGER" + ")";
		
		String CREATE_UNRECEIVED_TABLE = "CREATE TABLE " + TABLE_UNRECEIVED_DATA
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_UNIQNUM
				+ " INTEGER" + ")";
		
		// The mark-type table has no id; setMarkType_onCreate creates its single row.
		String CREATE_CAL_MARK_SELECT_TABLE = "CREATE TABLE " + TABLE_CAL_MARK_SELECT + "(" 
				 + KEY_MARK_TYPE + " INTEGER" + ")";
		
		// The unit table has an explicit id column so the unit setters and getters can address the
		// row that setUnitType_onCreate creates with id 0.
		String CREATE_SELECT_UNIT_TABLE = "CREATE TABLE " + TABLE_SELECT_UNIT
				+ "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_BBT_UNIT + " INTEGER,"
				+ KEY_WEIGHT_UNIT + " INTEGER" + ")";
		
		// The theme value itself lives in the primary key column, so setTheme changes the key
		// rather than a separate field.
		String CREATE_SELECT_THEME_TABLE = "CREATE TABLE " + TABLE_SELECT_THEME + "(" 
				 + KEY_ID + " INTEGER PRIMARY KEY )";
		
		// SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
		// fails, none of the tables remain and the next open tries again.
		db.execSQL(CREATE_BBT_TABLE);
		db.execSQL(CREATE_APP_DEVICE_TABLE);
		db.execSQL(CREATE_MENSTRUAL_TABLE);
		// The user table drop must come right before its CREATE, so the CREATE always runs against
		// an absent table.
		db.execSQL(DROP_USERS_TABLE);
		db.execSQL(CREATE_USERS_TABLE);
		db.execSQL(CREATE_DELETE_BBT_TABLE);
		db.execSQL(CREATE_CYCLE_TABLE);
		db.execSQL(CREATE_SYMPTOMS_TABLE);
		db.execSQL(CREATE_SELECT_SYMPTOMS_TABLE);
		db.execSQL(CREATE_CUSTOM_SYMPTOMS_TABLE);
		db.execSQL(CREATE_DELETE_WEIGHT_TABLE);
		db.execSQL(CREATE_WEIGHT_TABLE);
		db.execSQL(CREATE_EVENTS_TABLE);
		db.execSQL(CREATE_CUSTOM_EVENTS_TABLE);
		db.execSQL(CREATE_MEMO_TABLE);
		db.execSQL(CREATE_SLEEPTIME_TABLE);
		db.execSQL(CREATE_CAL_EVTDATA_TABLE);
		db.execSQL(CREATE_PWD_LOCK_TABLE);
		db.execSQL(CREATE_ALARM_TABLE);
		db.execSQL(CREATE_RECEIVED_TABLE);
		db.execSQL(CREATE_UNRECEIVED_TABLE);
		db.execSQL(CREATE_CAL_MARK_SELECT_TABLE);
		db.execSQL(CREATE_SELECT_UNIT_TABLE);
		db.execSQL(CREATE_SELECT_THEME_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BBT_DATA);
		// Every table that onCreate builds is dropped, whatever oldVersion and newVersion are, so
		// an upgrade discards all readings, users and settings. IF EXISTS keeps a drop from
		// failing on a table that is absent.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP_DEVICE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MENSTRUAL_PERIOD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELETE_BBT_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CYCLE_BBT_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SYMPTOMS_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELECT_SYMPTOMS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_WEIGHT_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DELETE_WEIGHT_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMO_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SLEEPTIME_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAL_EVT_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PWD_LOCK);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALARM_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECEIVED_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UNRECEIVED_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAL_MARK_SELECT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELECT_UNIT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELECT_THEME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOM_EVENTS_DATA);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOM_SYMPTOMS_DATA);
		// Create tables again
		onCreate(db);
	}

	// Adding new entry
	void addBbtData(BbtData bbtData) {
		// Each call adds a new row, even for a date that already has one. updateBbtData, which
		// matches by date, returns 0 when no row exists for that date yet.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TEMP, bbtData.getTemperature()); // Latest Temperature
		values.put(KEY_DATE, bbtData.getDate()); // Current/latest date
		values.put(KEY_UNIQNUM, bbtData.getUniqNum());

		// Inserting Row
		db.insert(TABLE_BBT_DATA, null, values);
		db.close(); // Closing database connection
	}
	
	// Adding new entry
		void addReceivedData(BbtData receivedData) {
			// Only uniq_num is stored; the id comes from the rowid.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_UNIQNUM, receivedData.getUniqNum());
			
			// Inserting Row
			db.insert(TABLE_RECEIVED_DATA, null, values);
			db.close(); // Closing database connection
		}
		
	// Adding new entry
		void addUnReceivedData(BbtData unreceivedData) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_UNIQNUM, unreceivedData.getUniqNum());
			
			// Inserting Row
			db.insert(TABLE_UNRECEIVED_DATA, null, values);
			db.close(); // Closing database connection
		}
		
	// Adding new entry
	void addWeightData(Bbt_Weight bbtWeight) {
		// Like addBbtData, this appends a row per call with no check for an existing date.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_WEIGHT, bbtWeight.getWeight());
		values.put(KEY_DATE, bbtWeight.getDate());

		// Inserting Row
		db.insert(TABLE_WEIGHT_DATA, null, values);
		db.close(); // Closing database connection
	}

	// Getting single entry
	BbtData getSingleBbtData(String date) {
		// Looks up the first row whose mod_date equals date exactly. When none exists it returns
		// BbtData(0, 0.0, "0"), so callers test the id or date rather than null.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_BBT_DATA, new String[] { KEY_ID,
				KEY_TEMP, KEY_DATE }, KEY_DATE + "=?",
				new String[] { date }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		
		db.close();
		BbtData bbtdata;
		// getCount chooses between the placeholder and reading columns 0 to 2 in projection order:
		// id, lat_temp, mod_date.
		if(cursor.getCount()==0){
			bbtdata = new BbtData(0, 0.0, "0");
		}
		else{
			// Values arrive as strings and are parsed, e.g. id "12" becomes 12 and lat_temp "36.5"
			// becomes 36.5.
			bbtdata = new BbtData(Integer.parseInt(cursor.getString(0)),
					Double.valueOf(cursor.getString(1)), cursor.getString(2));
		}		
		// return Bbt data
		cursor.close();
		return bbtdata;
	}

	
	BbtData getSingleBbtDataNum(String date) {
		// Same date lookup as getSingleBbtData, but the projection is lat_temp, mod_date,
		// uniq_num. The no-match placeholder is (0.0, "0", 0L).
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_BBT_DATA, new String[] { KEY_TEMP, KEY_DATE, KEY_UNIQNUM },
				KEY_DATE + "=?", new String[] { date }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		
		db.close();
		BbtData bbtdata;
		if(cursor.getCount()==0){
			bbtdata = new BbtData(0.0, "0", 0L);
		}
		else{
			bbtdata = new BbtData(Double.valueOf(cursor.getString(0)), cursor.getString(1), Integer.parseInt(cursor.getString(2)));
		}		
		// return Bbt data
		cursor.close();
		return bbtdata;
	}
	
	/**
	 * Acts as a membership test: it returns the stored uniq_num, which equals the argument, when a
	 * received row holds it, and 0 otherwise. A stored uniq_num of 0 therefore looks the same as
	 * absence.
	 */
	long getSingleReceivedData(long uniqnum) {
		SQLiteDatabase db = this.getReadableDatabase();

		// The number is bound as text; the INTEGER affinity of uniq_num converts it before
		// comparison, so "42" matches a stored 42.
		Cursor cursor = db.query(TABLE_RECEIVED_DATA, new String[] { KEY_UNIQNUM, KEY_ID },
				KEY_UNIQNUM + "=?", new String[] {String.valueOf(uniqnum) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		db.close();
		
		int uniquenum;
		if(cursor.getCount()==0){
			uniquenum = 0;
		}
		else{
			uniquenum = Integer.valueOf(cursor.getString(0));
		}		
		// return unique num
		cursor.close();
		return uniquenum;
	}
	
	/**
	 * Same membership test as getSingleReceivedData, against the unreceived list.
	 */
	long getSingleUnReceivedData(long uniqnum) {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_UNRECEIVED_DATA, new String[] { KEY_UNIQNUM, KEY_ID },
					KEY_UNIQNUM + "=?", new String[] {String.valueOf(uniqnum) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			db.close();
			
			int uniquenum;
			if(cursor.getCount()==0){
				uniquenum = 0;
			}
			else{
				uniquenum = Integer.valueOf(cursor.getString(0));
			}		
			// return unique num
			cursor.close();
			return uniquenum;
		}
		
	// Getting single Weight entry
	Bbt_Weight getSingleBbtWeight(String date) {
		// Weight version of getSingleBbtData. The placeholder is Bbt_Weight(0, 0.0, "0") when the
		// date has no row.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_WEIGHT_DATA, new String[] { KEY_ID,
				KEY_WEIGHT, KEY_DATE }, KEY_DATE + "=?",
				new String[] { date }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		db.close();
		Bbt_Weight bbtWeight;
		if(cursor.getCount()==0){
			bbtWeight = new Bbt_Weight(0, 0.0, "0");
		}
		else{
			bbtWeight = new Bbt_Weight(
					Integer.parseInt(cursor.getString(0)),
					Double.valueOf(cursor.getString(1)), cursor.getString(2));
		}
		// return Weight data
		cursor.close();
		return bbtWeight;
	}

	// Getting All Bbt data

	public List<BbtData> getBbtData() {
		// Returns every bbt row oldest first, ordering by the text of mod_date. The list is empty,
		// not null, when the table has no rows.
		List<BbtData> bbtDataList = new ArrayList<BbtData>();
		// Select All Query
		String selectQuery = "SELECT  " + KEY_TEMP + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_BBT_DATA + " ORDER BY "
				+ KEY_DATE + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				BbtData bbtData = new BbtData();
				Double temp = Double.parseDouble(cursor.getString(0));
				// The Locale.US symbols force '.' as the decimal separator, so Double.parseDouble
				// can read the formatted text back. Under a locale that writes ',' the formatted
				// value would not parse.
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				// "##.##" keeps at most two decimals and drops trailing zeros, e.g. 36.123 gives
				// "36.12" and then 36.12, while 36.4 stays 36.4.
				bbtData.setTemperature(Double.parseDouble(df.format(temp)));
				bbtData.setDate(cursor.getString(1));
				bbtData.setID(Integer.parseInt(cursor.getString(2)));
				// Adding bbtData to list
				bbtDataList.add(bbtData);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return bbtData list
		return bbtDataList;
	}

	// Getting All received data
		public List<BbtData> getReceivedData() {
			// There is no ORDER BY, so rows come back in whatever order SQLite scans them.
			// uniq_num and id are parsed from strings.
			List<BbtData> receivedDataList = new ArrayList<BbtData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_UNIQNUM + "," + KEY_ID 
					+ " FROM " + TABLE_RECEIVED_DATA;

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					BbtData bbtData = new BbtData();
					bbtData.setUniqNum(Integer.parseInt(cursor.getString(0)));
					bbtData.setID(Integer.parseInt(cursor.getString(1)));
					// Adding bbtData to list
					receivedDataList.add(bbtData);
				} while (cursor.moveToNext());
			}
			db.close();
			cursor.close();
			// return bbtData list
			return receivedDataList;
		}
		
	// Getting All unreceived data
		public List<BbtData> getUnReceivedData() {
			// Same listing as getReceivedData for the unreceived table.
			List<BbtData> unreceivedDataList = new ArrayList<BbtData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_UNIQNUM + "," + KEY_ID 
					+ " FROM " + TABLE_UNRECEIVED_DATA;

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					BbtData bbtData = new BbtData();
					bbtData.setUniqNum(Integer.parseInt(cursor.getString(0)));
					bbtData.setID(Integer.parseInt(cursor.getString(1)));
					// Adding bbtData to list
					unreceivedDataList.add(bbtData);
				} while (cursor.moveToNext());
			}
			db.close();
			cursor.close();
			// return bbtData list
			return unreceivedDataList;
		}
		
	// Getting All Weight data

	public List<Bbt_Weight> getWeightData() {
		// Returns every weight oldest first by mod_date text, each rounded to at most two decimals
		// the same way as temperatures.
		List<Bbt_Weight> bbtWeightList = new ArrayList<Bbt_Weight>();
		// Select All Query
		String selectQuery = "SELECT  " + KEY_WEIGHT + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_WEIGHT_DATA + " ORDER BY "
				+ KEY_DATE + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Bbt_Weight bbtWeight = new Bbt_Weight();
				Double weight = Double.parseDouble(cursor.getString(0));
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				bbtWeight.setWeight(Double.parseDouble(df.format(weight)));
				bbtWeight.setDate(cursor.getString(1));
				bbtWeight.setID(Integer.parseInt(cursor.getString(2)));
				// Adding bbtWeight to list
				bbtWeightList.add(bbtWeight);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		// return weight list
		return bbtWeightList;
	}

	// Getting BbtData In Range
	public List<BbtData> getBbtData_inRange(String startDate, String endDate) {

		// BETWEEN is inclusive and compares text. The bounds get " 00:00:00" appended, and results
		// are sorted by temperature, not by date.
		List<BbtData> bbtDataList = new ArrayList<BbtData>();
		// Select All Query
		String selectQuery = "SELECT  " + KEY_TEMP + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_BBT_DATA + " WHERE " + KEY_DATE
				+ " BETWEEN ? AND ? ORDER BY " + KEY_TEMP + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		// With the suffix, a row dated "<endDate> 00:00:00" is included. A row stored as
		// "<endDate> 08:30:00" sorts after the upper bound and is left out, and a bare
		// "<startDate>" sorts before the lower bound and is left out too.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { startDate + " 00:00:00", endDate + " 00:00:00" });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				BbtData bbtData = new BbtData();

				Double temp = Double.parseDouble(cursor.getString(0));
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				bbtData.setTemperature(Double.parseDouble(df.format(temp)));
				bbtData.setDate(cursor.getString(1));
				bbtData.setID(Integer.parseInt(cursor.getString(2)));
				// Adding bbtData to list
				bbtDataList.add(bbtData);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return bbtData list
		return bbtDataList;
	}

	// Getting BbtData In Range
	public List<BbtData> getBbtData_inRange_new(String startDate, String endDate) {

		// Uses a half-open range: start is included and end excluded, compared as text. The result
		// is sorted by date, so passing the first day of the next period as endDate selects
		// exactly one period.
		List<BbtData> bbtDataList = new ArrayList<BbtData>();
		
		String selectQuery = "SELECT  " + KEY_TEMP + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_BBT_DATA + " WHERE " + KEY_DATE
				+ " >= ? AND " + KEY_DATE + "< ? ORDER BY " + KEY_DATE + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				BbtData bbtData = new BbtData();

				Double temp = Double.parseDouble(cursor.getString(0));
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				bbtData.setTemperature(Double.parseDouble(df.format(temp)));
				bbtData.setDate(cursor.getString(1));
				bbtData.setID(Integer.parseInt(cursor.getString(2)));
				// Adding bbtData to list
				bbtDataList.add(bbtData);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return bbtData list
		return bbtDataList;
	}
	
	/**
	 * Returns only the rounded temperatures in the closed range, lowest first, so index 0 is the
	 * minimum and the last index the maximum. An empty range gives an empty list, which callers
	 * must check before indexing.
	 */
	public List<Double> getBbtData_inRange_tempLowHigh(String startDate, String endDate) {
		List<Double> tempLowHigh = new ArrayList<Double>();

		String selectQuery = "SELECT  " + KEY_TEMP + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_BBT_DATA + " WHERE " + KEY_DATE
				+ " >= ? AND " + KEY_DATE + "<= ? ORDER BY " + KEY_TEMP + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Double temp = Double.parseDouble(cursor.getString(0));
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				tempLowHigh
						.add(Double.parseDouble(df.format(temp)));
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return temp list sorted from lowest to highest
		return tempLowHigh;
	}

	/**
	 * Weight counterpart of getBbtData_inRange_tempLowHigh: a closed date range sorted by weight
	 * ascending, with the minimum first.
	 */
	public List<Double> getWeightData_inRange_weightLowHigh(String startDate, String endDate) {
		List<Double> weightLowHigh = new ArrayList<Double>();

		String selectQuery = "SELECT  " + KEY_WEIGHT + "," + KEY_DATE + ","
				+ KEY_ID + " FROM " + TABLE_WEIGHT_DATA + " WHERE " + KEY_DATE
				+ " >= ? AND " + KEY_DATE + "<= ? ORDER BY " + KEY_WEIGHT + " ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Double weight = Double.parseDouble(cursor.getString(0));
				DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
				weightLowHigh
						.add(Double.parseDouble(df.format(weight)));
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return weight list sorted from lowest to highest
		return weightLowHigh;
	}
	// Updating single BbtData entry
	public int updateBbtData(BbtData bbtData) {
		// Finds rows by date, not by id, and rewrites temperature and date on all of them. It
		// returns how many changed, so 0 tells the caller the date has no row yet.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_TEMP, bbtData.getTemperature());
		values.put(KEY_DATE, bbtData.getDate());	
		// Every update overwrites uniq_num with 0, whatever the object holds, which drops the
		// row's link to the received and unreceived lists.
		values.put(KEY_UNIQNUM, 0);

		// updating row
		int updatedRows = db.update(TABLE_BBT_DATA, values, KEY_DATE + " = ?",
				new String[] { String.valueOf(bbtData.getDate()) });
		db.close();
		return updatedRows;
	}

	// Updating single Weight entry
	public int updateBbtWeight(Bbt_Weight bbtWeight) {
		// Matches by date as updateBbtData does, but leaves no uniq_num column to reset. It
		// returns the changed-row count.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_WEIGHT, bbtWeight.getWeight());
		values.put(KEY_DATE, bbtWeight.getDate());

		// updating row
		int updatedRows = db.update(TABLE_WEIGHT_DATA, values, KEY_DATE + " = ?",
				new String[] { String.valueOf(bbtWeight.getDate()) });
		db.close();
		return updatedRows;
	}

	// Deleting single entry
	public void deleteBbtData(BbtData bbtData) {
		// Deletes by the object's id. deleteBbtDatabyDate below removes every row sharing a date
		// instead.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BBT_DATA, KEY_ID + " = ?",
				new String[] { String.valueOf(bbtData.getID()) });
		db.close();
	}
	
	// Deleting single entry
		public void deleteBbtDatabyDate(BbtData bbtData) {
			// Removes all bbt rows whose date equals the object's date, so duplicate rows for one
			// date all go.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_BBT_DATA, KEY_DATE + " = ?",
					new String[] { bbtData.getDate() });
			db.close();
		}
		//Deleting Received Data
		public void deleteReceivedData(BbtData receivedData) {
			// Removes every received row carrying that uniq_num, not just one.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_RECEIVED_DATA, KEY_UNIQNUM + " = ?",
					new String[] { String.valueOf(receivedData.getUniqNum()) });
			db.close();
		}
		
	//Deleting UnReceived Data
	public void deleteUnReceivedData(BbtData unreceivedData) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_UNRECEIVED_DATA, KEY_UNIQNUM + " = ?",
				new String[] { String.valueOf(unreceivedData.getUniqNum()) });
		db.close();
	}
		
	/**
	 * Deletes every cycle row whose ch_id equals CHid; no row changes if none match.
	 */
	public void deletesingleCycleData(int CHid) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_CYCLE_BBT_DATA, KEY_CH_ID + " = ?",
				new String[] { String.valueOf(CHid) });
		db.close();
	}

	// Deleting single entry
	public void deleteBbtWeight(Bbt_Weight bbtWeight) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_WEIGHT_DATA, KEY_ID + " = ?",
				new String[] { String.valueOf(bbtWeight.getID()) });
		db.close();
	}
	

	// Getting Bbt data Count
	public int getBbtDataCount() {
		// Counts rows by fetching them all and reading getCount.
		String countQuery = "SELECT  * FROM " + TABLE_BBT_DATA;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
	
		cursor.close();
		db.close();

		// return count
		return count;
	}

	// Getting Weight data Count
	public int getBbtWeightCount() {
		String countQuery = "SELECT  * FROM " + TABLE_WEIGHT_DATA;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
	
		cursor.close();
		db.close();

		// return weight count
		return count;
	}

	
	// Getting Menstrual Period Count
	public int getMenstrualPeriodCount() {
		// Counts all menstrual period rows, open ones included.
		String countQuery = "SELECT  * FROM " + TABLE_MENSTRUAL_PERIOD;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
	
		cursor.close();
		db.close();

		// return count
		return count;
	}

	// ----------------------------------------------------------------

	// Adding entry to menstrual period Database
	void addMenstrualPeriod(MenstrualPeriod menstrualPeriod) {
		// The end date is stored as given. An empty string is what getEmptyEndDate later finds as
		// an unfinished period.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_STARTDATE, menstrualPeriod.getStartDate());
		values.put(KEY_ENDDATE, menstrualPeriod.getEndDate());
	
		// Inserting Row
		db.insert(TABLE_MENSTRUAL_PERIOD, null, values);
		db.close(); // Closing database connection
	}
	
	// Getting All menstrual period data
	public List<MenstrualPeriod> getMenstrualPeriod() {
		// Lists periods newest start first. It sorts by start_date text, which matches
		// chronological order only for zero-padded dates.
		List<MenstrualPeriod> menstrualPeriodList = new ArrayList<MenstrualPeriod>();
		// Select All Query
		String selectQuery = "SELECT  " + KEY_STARTDATE + "," + KEY_ENDDATE + ","
				+ KEY_ID + " FROM " + TABLE_MENSTRUAL_PERIOD + " ORDER BY "
				+ KEY_STARTDATE + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MenstrualPeriod menstrualPeriod = new MenstrualPeriod();
				
				menstrualPeriod.setStartDate(cursor.getString(0));
				menstrualPeriod.setEndDate(cursor.getString(1));
				menstrualPeriod.setID(Integer.valueOf(cursor.getString(2)));
				// Adding menstrualPeriod to list
				menstrualPeriodList.add(menstrualPeriod);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return menstrualPeriod list
		return menstrualPeriodList;
	}

	// Getting All menstrual period data
	public List<MenstrualPeriod> getMenstrualPeriodData() {
		// Same mapping as getMenstrualPeriod but with no ORDER BY, so row order is not defined.
		List<MenstrualPeriod> menstrualPeriodList = new ArrayList<MenstrualPeriod>();
		// Select All Query
		String selectQuery = "SELECT  " + KEY_STARTDATE + "," + KEY_ENDDATE + ","
				+ KEY_ID + " FROM " + TABLE_MENSTRUAL_PERIOD;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MenstrualPeriod menstrualPeriod = new MenstrualPeriod();
				
				menstrualPeriod.setStartDate(cursor.getString(0));
				menstrualPeriod.setEndDate(cursor.getString(1));
				menstrualPeriod.setID(Integer.valueOf(cursor.getString(2)));
				// Adding menstrualPeriod to list
				menstrualPeriodList.add(menstrualPeriod);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		// return menstrualPeriod list
		return menstrualPeriodList;
	}

	// Updating single menstrualperiod entry
	public int updateMenstrualPeriod(MenstrualPeriod menstrualPeriod) {
		// Updates by id, so the object must carry the id it was read with. An id with no row
		// returns 0.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_STARTDATE, menstrualPeriod.getStartDate());
		values.put(KEY_ENDDATE, menstrualPeriod.getEndDate());
	
		// updating row
		int updatedRows = db.update(TABLE_MENSTRUAL_PERIOD, values, KEY_ID + " = ?",
				new String[] { String.valueOf(menstrualPeriod.getID()) });
		db.close();
		return updatedRows;
	}

	// Deleting single entry
	public void deleteMenstrualPeriod(MenstrualPeriod menstrualPeriod) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MENSTRUAL_PERIOD, KEY_ID + " = ?",
				new String[] { String.valueOf(menstrualPeriod.getID()) });
		db.close();
	}

	// Deleting single calendar entry
	public void deleteMenstrualPeriodCalendar(String startDate) {
		// Deletes every period whose start_date equals startDate exactly.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_MENSTRUAL_PERIOD, KEY_STARTDATE + " = ?",
				new String[] { startDate });
		db.close();
	}

	// Getting single entry
	public MenstrualPeriod getEndDateID(String endDate) {
		// Returns the first period whose end_date equals endDate. Otherwise it returns a
		// MenstrualPeriod with empty dates and id -1, so callers test for -1.
		SQLiteDatabase db = this.getReadableDatabase();
		MenstrualPeriod menstrualPeriod = new MenstrualPeriod();

		Cursor cursor = db.query(TABLE_MENSTRUAL_PERIOD, new String[] { KEY_ID, KEY_STARTDATE, KEY_ENDDATE }, KEY_ENDDATE + "=?",
				new String[] { endDate }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		cursor.getCount();
		db.close();
		if (cursor.getCount() == 0) {
			menstrualPeriod.setStartDate("");
			menstrualPeriod.setEndDate("");
			menstrualPeriod.setID(-1);
		} else {
			menstrualPeriod.setStartDate(cursor.getString(1));
			menstrualPeriod.setEndDate(cursor.getString(2));
			menstrualPeriod.setID(Integer.valueOf(cursor.getString(0)));
		}
		// return menstrual period data
		cursor.close();
		return menstrualPeriod;

	}

	/**
	 * Counts periods whose end_date equals endDate. The value is placed into the SQL text as
	 * given, so it is read as an SQL expression rather than bound.
	 */
	public int getEndDateCount1(String endDate) {
		String selectQuery = "SELECT * FROM " + TABLE_MENSTRUAL_PERIOD
				+ " WHERE " + KEY_ENDDATE + " = " + endDate;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
	
		int flag = cursor.getCount();
		db.close();
		cursor.close();
		return flag;
	}


	/**
	 * The result is simply the number of rows with end_date equal to endDate; both assignments to
	 * flag give getCount.
	 */
	public int getEndDateCount(String endDate) {
		SQLiteDatabase db = this.getReadableDatabase();
		int flag = 0;

		Cursor cursor = db.query(TABLE_MENSTRUAL_PERIOD, new String[] { KEY_ID, KEY_STARTDATE, KEY_ENDDATE }, KEY_ENDDATE + "=?",
				new String[] { endDate }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		flag = cursor.getCount();
		db.close();
		if (cursor.getCount() != 0) {
			flag = cursor.getCount();
		}

		cursor.close();
		return flag;
	}

	/**
	 * Counts periods whose start_date equals startDate exactly, using a bound parameter.
	 */
	public int getStartDateCount(String startDate) {
		SQLiteDatabase db = this.getReadableDatabase();
		int flag = 0;

		Cursor cursor = db.query(TABLE_MENSTRUAL_PERIOD, new String[] { KEY_ID, KEY_STARTDATE, KEY_ENDDATE }, KEY_STARTDATE + "=?",
				new String[] { startDate }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		flag = cursor.getCount();
		db.close();
		if (cursor.getCount() != 0) {
			flag = cursor.getCount();
		}

		cursor.close();
		return flag;
	}

	/**
	 * Counts periods whose start_date lies between the two bounds, inclusive. The bounds are
	 * written into the SQL text as given, so text dates must arrive already quoted to compare as
	 * strings.
	 */
	public int getStartDateCount(String startdate, String enddate) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_MENSTRUAL_PERIOD
				+ " WHERE " + KEY_STARTDATE + " BETWEEN " + startdate + " AND "
				+ enddate + " ORDER BY " + KEY_STARTDATE + " ASC";

		int flag = 0;
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null)
			cursor.moveToFirst();

		flag = cursor.getCount();
		db.close();
		if (cursor.getCount() == 0) {
			flag = 0;
		}

		cursor.close();
		return flag;
	}

	/**
	 * Lists periods whose end_date is the empty string, newest start first. These are the periods
	 * recorded with a start but no end.
	 */
	public List<MenstrualPeriod> getEmptyEndDate() {

		List<MenstrualPeriod> menstrualPeriodList = new ArrayList<MenstrualPeriod>();
		SQLiteDatabase db = this.getWritableDatabase();

		// The ORDER BY is appended to the selection text. query places it right after WHERE
		// end_date=?, and since the orderBy argument is null, the statement still ends up sorted
		// by start_date descending.
		Cursor cursor = db.query(TABLE_MENSTRUAL_PERIOD, new String[] { KEY_ID, KEY_STARTDATE, KEY_ENDDATE },
				KEY_ENDDATE + "=? ORDER BY " + KEY_STARTDATE + " DESC",
				new String[] { "" }, null, null, null, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				MenstrualPeriod menstrualPeriod = new MenstrualPeriod();				
				menstrualPeriod.setStartDate(cursor.getString(1));
				menstrualPeriod.setEndDate(cursor.getString(2));
				menstrualPeriod.setID(Integer.valueOf(cursor.getString(0)));
				// Adding menstrualPeriod to list
				menstrualPeriodList.add(menstrualPeriod);
			} while (cursor.moveToNext());
		}
		

		db.close();
		cursor.close();
		// return menstrualPeriod list
		return menstrualPeriodList;
	}

	/**
	 * Clears the user's recorded data: readings, periods, weight, cycles, symptoms, events, memos,
	 * sleep, calendar flags and custom entries. Users, lock, mark type, unit, theme, received,
	 * unreceived and delete tables are kept.
	 */
	public void deleteAllData(int flag) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("delete from " + TABLE_BBT_DATA);
		db.execSQL("delete from " + TABLE_MENSTRUAL_PERIOD);
		db.execSQL("delete from " + TABLE_WEIGHT_DATA);
		db.execSQL("delete from " + TABLE_CYCLE_BBT_DATA);
		db.execSQL("delete from " + TABLE_SYMPTOMS_DATA);
		db.execSQL("delete from " + TABLE_SELECT_SYMPTOMS);
		db.execSQL("delete from " + TABLE_EVENTS_DATA);
		db.execSQL("delete from " + TABLE_MEMO_DATA);
		db.execSQL("delete from " + TABLE_SLEEPTIME_DATA);
		db.execSQL("delete from " + TABLE_CAL_EVT_DATA);
		db.execSQL("delete from " + TABLE_CUSTOM_EVENTS_DATA);
		db.execSQL("delete from " + TABLE_CUSTOM_SYMPTOMS_DATA);
		// Alarms are cleared only when flag is 0; any other value keeps them.
		if (flag == 0) {
			db.execSQL("delete from " + TABLE_ALARM_DATA);
		}

		db.close();
	}

	/**
	 * Deletes every alarm whose registered date equals date.
	 */
	public void deleteAlarmData(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ALARM_DATA, KEY_DATE + " =? ",
				new String[] { date });
		db.close();
	}

	/**
	 * Because alarm_name is UNIQUE, this removes at most one alarm.
	 */
	public void deleteAlarmDataByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ALARM_DATA, KEY_ALARM_NAME + " =? ",
				new String[] { name });
		db.close();
	}

	/**
	 * The id arrives as a string and is compared through the INTEGER affinity of the id column.
	 */
	public void deleteAlarmDataById(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ALARM_DATA, KEY_ID + " =? ",
				new String[] { id });
		db.close();
	}

	/**
	 * Deletes every bbt row for the date, the same effect as deleteBbtDatabyDate but taking the
	 * date string directly.
	 */
	public void deleteTemperatureData(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_BBT_DATA, KEY_DATE + " =? ",
				new String[] { date });
		db.close();
	}

	/**
	 * Empties the whole weight table; deleteWeightDatabyDate below removes a single date.
	 */
	public void deleteWeightData() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_WEIGHT_DATA);
		db.close();
	}
	
	/**
	 * Deletes all weight rows whose date equals date.
	 */
	public void deleteWeightDatabyDate(String date) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_WEIGHT_DATA, KEY_DATE + " =? ", new String[] { date });
		db.close();
	}

	/**
	 * Removes rows dated on or before 365 days ago. date('now','-365 day') yields a UTC
	 * 'YYYY-MM-DD' string that is compared as text against mod_date or start_date, so a row
	 * exactly on the cutoff day is deleted.
	 */
	public void deleteOldData() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_BBT_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_WEIGHT_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_MENSTRUAL_PERIOD + " WHERE "
				+ KEY_STARTDATE + " <= date('now','-365 day')");
		// Alarms past the cutoff are kept unless alarm_flag is 0. The text '0' matches a stored 0
		// through the column's integer affinity.
		db.execSQL("DELETE FROM " + TABLE_ALARM_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day') AND " + KEY_ALARM_FLAG + " == '0'");
		db.execSQL("DELETE FROM " + TABLE_SYMPTOMS_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_EVENTS_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_MEMO_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_SLEEPTIME_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_CUSTOM_EVENTS_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");
		db.execSQL("DELETE FROM " + TABLE_CUSTOM_SYMPTOMS_DATA + " WHERE " + KEY_DATE
				+ " <= date('now','-365 day')");		
		db.close();
	}

	
	// Adding new USER into database
	void addUser(User user) {
		// dev_regdate stays null until updateBbtDeviceID with a date is called. Inserting an
		// existing name breaks the primary key, and insert returns -1 rather than throwing.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, user.getName());
		values.put(KEY_PWD, user.getPassword());
		values.put(KEY_PH_NO, user.getPhoneNumber());
		values.put(KEY_EMAIL, user.getEmail());
		values.put(KEY_DEV_ID, user.getDeviceID());

		// Inserting Row
		db.insert(TABLE_USERS, null, values);
		db.close(); // Closing database connection
	}
		
	
	/**
	 * Upsert of the single lock row: it inserts when the table is empty and updates otherwise, so
	 * this can be called before setLock_onLogin.
	 */
	void updateLock(int lock) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_LOCK_FLAG, lock);
		
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PWD_LOCK, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_PWD_LOCK, null, values);
		} else {
			// Only rows whose lock differs are rewritten, e.g. with lock stored as 0,
			// updateLock(1) changes the row and updateLock(0) changes nothing. Either way the
			// stored value ends up equal to lock.
			db.update(TABLE_PWD_LOCK, values, KEY_LOCK_FLAG + " != ?", new String[] {String.valueOf(lock)});
		}

		cursor.close();
		db.close(); // Closing database connection
	}
	
	/**
	 * Update only, with no insert: if the lock row has not been seeded by setLock_onLogin or
	 * updateLock, this changes nothing.
	 */
	void setHomeFlag(int pwdFlag) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_HOME_FLAG, pwdFlag);		
		db.update(TABLE_PWD_LOCK, values, KEY_HOME_FLAG + " != ?", new String[] {String.valueOf(pwdFlag)});
		
		db.close(); // Closing database connection
	}
	
	/**
	 * Update only, like setHomeFlag. Rows already holding lastTime are skipped by the != test.
	 */
	void setLoginTime(String lastTime) {

		SQLiteDatabase db = this.getWritableDatabase();		

		ContentValues values = new ContentValues();
		values.put(KEY_LOGIN_TIME, lastTime);		
		db.update(TABLE_PWD_LOCK, values, KEY_LOGIN_TIME + " != ?", new String[] {String.valueOf(lastTime)});
		
		db.close(); // Closing database connection
	}
	
	
	/**
	 * Reads column 0 (lock) of the first row. It returns 0 when the table has no row.
	 */
	int getLock() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PWD_LOCK, null);
		int flag = 0;
		if (cursor != null && cursor.moveToFirst())
			flag = Integer.parseInt(cursor.getString(0));
		
		cursor.close();
		db.close();
		
		// return Lock Flag
		return flag;
	}
	
	/**
	 * Seeds the lock row with lock 0, home flag 0 and login time "0" only if the table is empty,
	 * so repeated calls keep the existing values.
	 */
	void setLock_onLogin() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_LOCK_FLAG, FALSE);		
		values.put(KEY_HOME_FLAG, FALSE);
		values.put(KEY_LOGIN_TIME, "0");
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PWD_LOCK, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_PWD_LOCK, null, values);
		}
		
		cursor.close();
		db.close();
	}
	
	/**
	 * Reads column 1 (home_pressed). There is no empty check, so the lock row must have been
	 * seeded first.
	 */
	int getHomeFlag() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PWD_LOCK, null);
		
		if (cursor != null)
			cursor.moveToFirst();

		db.close();
		// return home flag
		int flag = Integer.parseInt(cursor.getString(1));
		cursor.close();
		return flag;
	}
	
	/**
	 * Returns column 2 (login_time), or null when the lock table has no row.
	 */
	String getLoginTime() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PWD_LOCK, null);
		
		String tim = null;
		if (cursor != null && cursor.moveToFirst())
			tim = cursor.getString(2);

		cursor.close();
		db.close();

		// return last login time
		return tim;
	}
	
	/**
	 * Counts rows in the lock table: 0 before seeding, 1 after.
	 */
	public int getLockRowCount(String userName) {
		int count = 0;
		String countQuery = "SELECT  * FROM " + TABLE_PWD_LOCK;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		count = cursor.getCount();
		db.close();
		cursor.close();
		return count;
	}
	
	/**
	 * Creates the single mark-type row with 0 only when the table is empty; later calls leave the
	 * stored choice alone.
	 */
	void setMarkType_onCreate() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MARK_TYPE, FALSE);
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CAL_MARK_SELECT, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_CAL_MARK_SELECT, null, values);
		}
		
		cursor.close();
		db.close();
	}
	
	
	/**
	 * Upsert of the mark type. The update touches only rows whose value differs, so writing the
	 * current value is a no-op.
	 */
	void setMarkType(int markType) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_MARK_TYPE, markType);
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CAL_MARK_SELECT, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_CAL_MARK_SELECT, null, values);
		} else {
			db.update(TABLE_CAL_MARK_SELECT, values, KEY_MARK_TYPE + " != ?", new String[] {String.valueOf(markType)});
		}
		
		cursor.close();
		db.close(); // Closing database connection
	}
	
	/**
	 * The theme number is written into the id primary key. The upsert works the same way as
	 * setMarkType, changing the row's key when the value differs.
	 */
	void setTheme(int markType) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, markType);
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SELECT_THEME, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_SELECT_THEME, null, values);
		} else {
			db.update(TABLE_SELECT_THEME, values, KEY_ID + " != ?", new String[] {String.valueOf(markType)});
		}
		
		db.close(); // Closing database connection
		cursor.close();
	}
	/**
	 * Reads column 0 of the first row. This needs the row created by setMarkType_onCreate or
	 * setMarkType.
	 */
	int getMarkType() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_CAL_MARK_SELECT, null);
		
		if (cursor != null)
			cursor.moveToFirst();

		db.close();
		// return mark type
		int flag = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return flag;
	}
	
	/**
	 * Returns the stored theme number from column 0. setTheme must have run at least once, since
	 * an empty table leaves nothing to read.
	 */
	int getTheme() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SELECT_THEME, null);
		
		if (cursor != null)
			cursor.moveToFirst();

		db.close();
		// return theme
		int flag = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return flag;
	}
	/**
	 * Counts mark-type rows, 0 before setMarkType_onCreate and 1 after.
	 */
	public int getMarkTypeRowCount() {

		int count = 0;
		String countQuery = "SELECT  * FROM " + TABLE_CAL_MARK_SELECT;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		count = cursor.getCount();
		db.close();
		cursor.close();

		return count;
	}
	
	/**
	 * Seeds the unit table with one row whose id, bbt_unit and weight_unit are all 0, only when
	 * the table is empty.
	 */
	void setUnitType_onCreate() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ID, FALSE);
		values.put(KEY_BBT_UNIT, FALSE);
		values.put(KEY_WEIGHT_UNIT, FALSE);
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SELECT_UNIT, null);
		if (cursor.getCount() == 0) {
			db.insert(TABLE_SELECT_UNIT, null, values);
		}
		
		cursor.close();
		db.close();
	}
	
	
	/**
	 * Updates bbt_unit on the row with the given id. Only the row with id 0 is ever created, so
	 * any other id changes nothing.
	 */
	void setBbtUnitType(int bbtUnit, int id) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_BBT_UNIT, bbtUnit);		
		db.update(TABLE_SELECT_UNIT, values, KEY_ID + " = ?", new String[] {String.valueOf(id)});
				
		db.close(); // Closing database connection
	}
	
	/**
	 * Updates weight_unit on the row with the given id, with the same id rule as setBbtUnitType.
	 */
	void setWeightUnitType(int weightUnit, int id) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_WEIGHT_UNIT, weightUnit);		
		db.update(TABLE_SELECT_UNIT, values, KEY_ID + " = ?", new String[] {String.valueOf(id)});		
		
		db.close(); // Closing database connection
	}
	
	/**
	 * Returns column 1 (bbt_unit) of the row with this id. The row must exist, since the cursor is
	 * read without a count check.
	 */
	int getBbtUnitType(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_SELECT_UNIT, new String[] { KEY_ID,
				KEY_BBT_UNIT, KEY_WEIGHT_UNIT }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		db.close();

		// return bbt unit type
		int flag = Integer.parseInt(cursor.getString(1));
		cursor.close();
		return flag;
	}
	
	/**
	 * Returns column 2 (weight_unit) of the row with this id, under the same requirement that the
	 * row exists.
	 */
	int getWeightUnitType(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_SELECT_UNIT, new String[] { KEY_ID,
				KEY_BBT_UNIT, KEY_WEIGHT_UNIT }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		db.close();

		// return weight unit type
		int flag = Integer.parseInt(cursor.getString(2));
		cursor.close();
		return flag;
	}
	
	// Getting single user entry
		User getUser(int deviceID) {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_USERS, new String[] { KEY_NAME,
					KEY_PWD, KEY_PH_NO, KEY_DEV_ID }, KEY_DEV_ID + "=?",
					new String[] { String.valueOf(deviceID) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			db.close();
			User user = null;
			if (cursor.getCount() > 0)
				user = new User(cursor.getString(0), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
			// return user data
			cursor.close();
			return user;
		}
	// Getting single user entry
	User getUser(String name, String password) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_USERS, new String[] { KEY_NAME,
				KEY_PWD, KEY_PH_NO, KEY_DEV_ID }, KEY_NAME + "=?",	new String[] { String.valueOf(name) }, null, null, null, null);
		
		if (cursor != null) {
			cursor.moveToFirst();
		}

		db.close();
		// Columns 0 to 3 are name, password, phone_number and devid, passed to the User
		// constructor in that order from the first row matched by name.
		User user = new User(cursor.getString(0), cursor.getString(1), cursor.getString(2), Integer.parseInt(cursor.getString(3)));
		// return user data
		cursor.close();

		return user;
	}

	// Getting user details
	public HashMap<String, String> getUserDetails() {
		// Returns a map with "name" and "pwd" from the first user row, or an empty map when the
		// table has no users.
		HashMap<String, String> user = new HashMap<String, String>();
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			user.put("name", cursor.getString(0));
			user.put("pwd", cursor.getString(1));
		}

		cursor.close();
		db.close();

		return user;
	}

	/**
	 * Counts users whose name and password both match; the primary key on name caps this at 1.
	 */
	public int getRowCount(String userName, String password) {
		int count = 0;
		String countQuery = "SELECT  * FROM " + TABLE_USERS
				+ " WHERE " + KEY_NAME + " = ? AND " + KEY_PWD + " = ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(userName), String.valueOf(password) });

		count = cursor.getCount();
		db.close();
		cursor.close();
		return count;
	}

	/**
	 * query(true, ...) adds DISTINCT. The returned cursor is left open for the caller, who must
	 * close it.
	 */
	public Cursor getRecord(String name, String pwd) throws SQLException {
		SQLiteDatabase database = this.getReadableDatabase();

		Cursor cur = database.query(true, TABLE_USERS, new String[] { KEY_NAME,
				KEY_PWD}, KEY_NAME + " = ?",
				new String[] { name }, null, null, null, null);
		database.close();
		return cur;
	}

	// Getting All user data
	public List<User> getAllUsers() {
		// Maps columns 3, 0 and 2 of each row to device id, name and phone number. Password and
		// email are not copied.
		List<User> usersList = new ArrayList<User>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				User user = new User();
				user.setDeviceID(Integer.parseInt(cursor.getString(3)));
				user.setName(cursor.getString(0));
				user.setPhoneNumber(cursor.getString(2));
				// Adding user to list
				usersList.add(user);
			} while (cursor.moveToNext());
		}

		db.close();
		cursor.close();
		// return user list
		return usersList;
	}
	
	/**
	 * Maps columns 0, 1 and 4 (name, password, email) of each user row into User objects.
	 */
	public List<User> getUserInfo() {
		List<User> usersList = new ArrayList<User>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_USERS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				User user = new User();
				user.setName(cursor.getString(0));
				user.setPassword(cursor.getString(1));
				user.setEmail(cursor.getString(4));
				// Adding user to list
				usersList.add(user);
			} while (cursor.moveToNext());
		}

		db.close();
		cursor.close();
		// return user list
		return usersList;
	}

	// Updating single user data
	public int updateUser(User user) {
		// Matches on the user's own name, so this cannot rename. It returns the number of rows
		// changed, 0 when the name is not stored.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, user.getName());
		values.put(KEY_DEV_ID, user.getDeviceID());
		values.put(KEY_PH_NO, user.getPhoneNumber());
		values.put(KEY_EMAIL, user.getEmail());
		values.put(KEY_PWD, user.getPassword());		

		// updating row
		int updatedRows = db.update(TABLE_USERS, values, KEY_NAME + " = ?",
				new String[] { user.getName() });
		db.close();
		return updatedRows;
	}
	
	/**
	 * The WHERE uses the old name while the values carry the new one, which allows a rename.
	 * Renaming onto a name already stored breaks the primary key, and update throws.
	 */
	public int updateUser(User user, String name) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, user.getName());
		values.put(KEY_PH_NO, user.getPhoneNumber());
		values.put(KEY_EMAIL, user.getEmail());
		values.put(KEY_PWD, user.getPassword());		

		// updating row
		int updatedRows = db.update(TABLE_USERS, values, KEY_NAME + " = ?",
				new String[] { name });
		db.close();
		return updatedRows;
	}
	
	// Deleting single user
	public void deleteUser(User user) {
		// Deletes every user whose devid equals the given user's device id.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_USERS, KEY_DEV_ID + " = ?",
				new String[] { String.valueOf(user.getDeviceID()) });
		db.close();
	}

	// Get number of records in the table
	public int getUsersCount() {
		// Counts all user rows.
		String countQuery = "SELECT  * FROM " + TABLE_USERS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();

		cursor.close();
		db.close();

		return count;
	}

	// Login Status
	// To check the username and password for Login
	public int getLoginStatus(String username, String password) {

		// Returns how many users match both username and password, 0 or 1 because name is the
		// primary key.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		String columns[] = {KEY_NAME} ;

		// where clause
		String whereClause = KEY_NAME + "=?" + " AND " + KEY_PWD + "=?";

		// where clause arguments
		String[] whereArgs = { username, password };

		try {
			cursor = db.query(TABLE_USERS, columns, whereClause, whereArgs,
					null, null, null);

		} catch (Exception e) {
			e.printStackTrace();

		}
		int status = cursor.getCount();

		db.close();
		cursor.close();
		return status;
	}
	
	/**
	 * Sets devid for the named user. It returns 0 after the update whether or not a row matched,
	 * and -1 only when the update throws.
	 */
	public int updateBbtDeviceID(String userName, long deviceID) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();	
		values.put(KEY_DEV_ID, deviceID);			
		
		try {
		db.update(TABLE_USERS, values, KEY_NAME + " = ?", new String[] { userName });
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		db.close();		
		return 0;
	}
	
	/**
	 * Like the two-argument form, but it also stamps dev_regdate with dateTime.
	 */
	public int updateBbtDeviceID(String userName, long deviceID, String dateTime) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();	
		values.put(KEY_DEV_ID, deviceID);	
		values.put(KEY_REGD_DATE, dateTime);
		
		try {
		db.update(TABLE_USERS, values, KEY_NAME + " = ?", new String[] { userName });
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		db.close();		
		return 0;
	}
	
	// Device ID Status
	public int getDeviceRegisterStatus(String name) {

		// Returns 1 when a user with this name exists and 0 otherwise, since name is unique.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = null;
		String columns[] = {KEY_DEV_ID} ;

		// where clause
		String whereClause = KEY_NAME + "=?";
		
		// where clause arguments
		String[] whereArgs = { name };

		try {
			cursor = db.query(TABLE_USERS, columns, whereClause, whereArgs,
					null, null, null);

		} catch (Exception e) {
			e.printStackTrace();

		}
		int status = cursor.getCount();
		cursor.close();

		db.close();
		return status;
	}

	/**
	 * True when at least one user matches both name and password.
	 */
	public boolean Login(String username, String password) throws SQLException {
		Cursor cur = null;

		SQLiteDatabase db = this.getReadableDatabase();
		cur = db.rawQuery("SELECT * FROM " + TABLE_USERS
				+ " WHERE " + KEY_NAME + "=? AND password=?", new String[] { username,
				password });
		
		db.close();
		if (cur != null && (cur.getCount() > 0)) {
			cur.close();
			return true;
		}
		
		cur.close();
		return false;

	}

	/** Method to insert bbt temperature and bbt date time **/

	public void insertBbtTemperature(HashMap<String, String> queryValues) {
		// The map values are strings. The REAL affinity of lat_temp stores a numeric string such
		// as "36.5" as the number 36.5, and uniq_num is left null.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_TEMP, queryValues.get("lat_temp"));
		values.put(KEY_DATE, queryValues.get("mod_date"));
		db.insert(TABLE_BBT_DATA, null, values);
		db.close();
	}
	
	/** Method to insert bbt weight and bbt date time **/

	public void insertBbtWeight(HashMap<String, String> queryValues) {
		// Reads the weight from key "lat_weight" and the date from "mod_date" into a new weight
		// row.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_WEIGHT, queryValues.get("lat_weight"));
		values.put(KEY_DATE, queryValues.get("mod_date"));
		db.insert(TABLE_WEIGHT_DATA, null, values);
		db.close();
	}

		// To get the device id status
	public User getdeviceIDStatus(String userName, String deviceID) throws SQLException {
		// Returns the User whose name and devid both match, or null. The devid string is compared
		// through the column's integer affinity.
		Cursor cur = null;
		User user = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cur = db.rawQuery("SELECT * FROM " + TABLE_USERS
				+ " WHERE name=? AND devid=?", new String[] { userName,
				deviceID });

		if (cur != null && (cur.getCount() > 0)) {
			cur.getColumnIndex(KEY_DEV_ID);
			if (cur != null) {
				cur.moveToFirst();
			}

			user = new User(cur.getString(0),cur.getString(1),cur.getString(2),Integer.parseInt(cur.getString(3)));
			cur.close();
			db.close();
			return user;
		}
		
		cur.close();
		db.close();
		return null;
	}	
	
	/**
	 * Returns the User for a matching name and password, built from columns 0 to 3, or null when
	 * the pair does not match.
	 */
	public User getUserData(String userName, String pwd) throws SQLException {
		Cursor cur = null;
		User user = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cur = db.rawQuery("SELECT * FROM " + TABLE_USERS
				+ " WHERE name=? AND password=?", new String[] { userName,
				pwd });

		if (cur != null && (cur.getCount() > 0)) {		
					
			if (cur != null) {
				cur.moveToFirst();
			}

			user = new User(cur.getString(0),cur.getString(1),cur.getString(2),Integer.parseInt(cur.getString(3)));
			db.close();
			cur.close();
			return user;
		}
		
		db.close();
		cur.close();
		return null;
	}	
	
	// To check the device id
	public int getdeviceIDValidation(String userName, String deviceID) {
		int devid = 0;
		SQLiteDatabase db = this.getReadableDatabase();		
		Cursor cursor = null;
		String columns[] = {KEY_DEV_ID} ;

		// where clause
		String whereClause = KEY_NAME + "=?" + " AND " + KEY_PWD + "=?";

		// where clause arguments
		String[] whereArgs = { userName, deviceID };
		try {
			cursor = db.query(TABLE_USERS, columns, whereClause, whereArgs,
					null, null, null);
			cursor.getCount();
			devid = cursor.getColumnIndex(KEY_DEV_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		db.close();
		cursor.close();
		return devid;
	}

	/**
	 * Puts the devid of the matching user under key "devid". The loop would keep the last row, but
	 * name is unique so there is at most one. The map is empty on no match.
	 */
	public HashMap<String, String> getDeviceIDInfo(String username, String password) {
		HashMap<String, String> usr = new HashMap<String, String>();		
		
		String selectQuery = "SELECT * FROM " + TABLE_USERS
				+ " where name=? and password=?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(username), String.valueOf(password) });

		if (cursor.moveToFirst()) {
			do {
				usr.put("devid", cursor.getString(3));
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		return usr;
	}
	
	/**
	 * Returns the devid of the user matching name and password, or -1 when none matches.
	 * getColumnIndex locates devid in the one-column projection.
	 */
	public int getSinlgeEntry(String username, String password) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_USERS, new String[] { KEY_DEV_ID,}, KEY_NAME + "=?" + " AND " + KEY_PWD + "=?", new String[] {username, password}, null, null,	null);
		
		if (cursor.getCount() < 1) // username not exist
		{
			cursor.close();
			db.close();
			return -1;
		} else {
			cursor.moveToFirst();
			int  cursorPos = cursor.getColumnIndex(KEY_DEV_ID);
			int deviceID = Integer.parseInt(cursor.getString(cursorPos).toString());
			
			db.close();
			cursor.close();
			return deviceID;
		}
	}
	
	/**
	 * Writes only devid, keyed by the user's name, and returns the changed-row count.
	 */
	public int updateUserDeviceID(User user) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_DEV_ID, user.getDeviceID());			
		
		// updating row
		int status = db.update(TABLE_USERS, values, KEY_NAME + " = ?",
				new String[] { user.getName() });				
		db.close();
		return status;
	}
	
	/**
	 * Lists name and devid (columns 0 and 3) for users with this name, in practice zero or one
	 * element.
	 */
	public List<User> getUserDeviceID(String username) {
		List<User> usersList = new ArrayList<User>();
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_USERS
				+ " where name=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(username) });
		if (cursor.moveToFirst()) {
			do {
				User usr = new User();
				usr.setName(cursor.getString(0));
				usr.setDeviceID(Integer.parseInt(cursor.getString(3)));
				// Adding user to list
				usersList.add(usr);
			} while (cursor.moveToNext());
		}
		
		db.close();
		cursor.close();
		return usersList;
	}
	
	/**
	 * Returns devid and name from the first user row, or User(0, "") when the table is empty.
	 */
	public User getAppDeviceID() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  " + KEY_DEV_ID + ","+ KEY_NAME + " FROM " + TABLE_USERS, null);

		if (cursor != null)
			cursor.moveToFirst();

		User user;
		if (cursor.getCount() == 0) {
			user = new User(0, "");
		} else {
			user = new User(Integer.parseInt(cursor.getString(0)), cursor.getString(1));
		}
		// return user data
		cursor.close();
		return user;
	}
	
	/**
	 * Reads dev_regdate from column 5 of the first user row. It returns User(0) when no user
	 * exists.
	 */
	public User getAppDeviceRegDate() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_USERS, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		User user;
		if (cursor.getCount() == 0) {
			user = new User(0);
		} else {
			user = new User(cursor.getString(5));
		}
		// return user data
		cursor.close();
		return user;
	}
	
	/**
	 * Returns the registration date, column 5, of the user with this devid, or User(0) when none
	 * has it.
	 */
	public User getDeviceRegDate(String deviceID) throws SQLException {

		Cursor cursor = null;
		User user = null;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + TABLE_USERS + " WHERE " + KEY_DEV_ID + "=?", new String[] {deviceID});
		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.getColumnIndex(KEY_DEV_ID);
				if (cursor != null) {
					cursor.moveToFirst();
				}

				user = new User(cursor.getString(5));
			} else if (cursor.getCount() == 0) {
				user = new User(0);
			}
		}
			
		db.close();
		cursor.close();

		return user;
	}
	
	/*---------------------- Delete BBT Data Table Code -------------------------------------------*/
	// Adding new deleted entry to delete  table
		void addBbtData_d(BbtData bbtData_d) {
			// Only the date is stored; uniq_num stays null.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DATE, bbtData_d.getDate());

			// Inserting Row
			db.insert(TABLE_DELETE_BBT_DATA, null, values);
			db.close(); // Closing database connection
		}
		
		// Adding new deleted entry to delete weight table
		void addBbtWeight_d(Bbt_Weight bbtWeight_d) {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DATE, bbtWeight_d.getDate());

			// Inserting Row
			db.insert(TABLE_DELETE_WEIGHT_DATA, null, values);
			db.close(); // Closing database connection
		}
		
		// Getting single entry ---delete bbt table
		BbtData getSingleBbtData_d(String date) {
			// Returns a BbtData holding the matched date, or one holding "0" when the date is not
			// listed.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_DELETE_BBT_DATA, new String[] { KEY_ID, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			BbtData bbtdata_d;
			if(cursor.getCount() == 0){
				bbtdata_d = new BbtData("0");
			}
			else{
				bbtdata_d = new BbtData(cursor.getString(1));
			}		
			// return Bbt data
			cursor.close();
			return bbtdata_d;
		}
		
		// Getting row count --delete bbt table
		int getBbtDataRowcount(String date) {
			// Counts delete-table rows for this date, so a value above 0 means the date has been
			// recorded there.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_DELETE_BBT_DATA, new String[] { KEY_ID, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			int rowCount = 0;
			rowCount = cursor.getCount();		
			// return row count
			cursor.close();
			return rowCount;
		}
		
		// Getting single Weight entry --delete weight table
		Bbt_Weight getSingleBbtWeight_d(String date) {
			// Weight counterpart of getSingleBbtData_d, with "0" as the no-match value.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_DELETE_WEIGHT_DATA, new String[] { KEY_ID, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			db.close();
			Bbt_Weight bbtWeight_d;
			if(cursor.getCount()==0){
				bbtWeight_d = new Bbt_Weight("0");
			}
			else{
				bbtWeight_d = new Bbt_Weight(cursor.getString(1));
			}
			// return Weight data
			cursor.close();
			return bbtWeight_d;
		}
		
		// Getting row count --delete weight table
		int getWeightDataRowcount(String date) {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_DELETE_WEIGHT_DATA, new String[] { KEY_ID, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			int weightRowCount = 0;
			weightRowCount = cursor.getCount();			
			// return row count
			cursor.close();
			return weightRowCount;
		}
		
		// Updating single BbtData entry  delete bbt table
		public int updateBbtData_d(BbtData bbtData_d) {
			// Writes mod_date back onto rows that already have that value, so the only visible
			// effect is the returned count of rows holding the date.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DATE, bbtData_d.getDate());	

			// updating row
			int updatedRows = db.update(TABLE_DELETE_BBT_DATA, values, KEY_DATE + " = ?",
					new String[] { String.valueOf(bbtData_d.getDate()) });
			db.close();
			return updatedRows;
		}
		
		// Updating single Weight entry  delete weight table
		public int updateBbtWeight_d(Bbt_Weight bbtWeight_d) {
			// Same as updateBbtData_d for the weight delete table: it returns how many rows carry
			// the date.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_DATE, bbtWeight_d.getDate());

			// updating row
			int updatedRows = db.update(TABLE_DELETE_WEIGHT_DATA, values, KEY_DATE + " = ?",
					new String[] { String.valueOf(bbtWeight_d.getDate()) });
			db.close();
			return updatedRows;
		}
		
	/*---------------------------------------------------------------------------------------------*/
		
		
	/*----------------------- Cycle BBT Table Code --------------------------------------- */	
		
		// Adding entry to cycle bbt table
		void addCycleBbtData(CycleBbtData cycleBbtdata) {
			// Appends one ch_id row per call; duplicates are not filtered.
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_CH_ID, cycleBbtdata.getCHid());	

			// Inserting Row
			db.insert(TABLE_CYCLE_BBT_DATA, null, values);
			db.close(); // Closing database connection
		}
		

		// Getting cycle bbtdata
		public List<CycleBbtData> getCycleBbtData() {
			// Only ch_id is copied into each CycleBbtData, and the row order is unspecified.
			List<CycleBbtData> cycleBtData = new ArrayList<CycleBbtData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_CH_ID + "," + KEY_ID +  " FROM " + TABLE_CYCLE_BBT_DATA;

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					CycleBbtData cycleData = new CycleBbtData();
					cycleData.setCHid(Integer.parseInt(cursor.getString(0)));
					// Adding cycle data to list
					cycleBtData.add(cycleData);
				} while (cursor.moveToNext());
			}
			
			db.close();
			cursor.close();
			// return cycle data list
			return cycleBtData;
		}
		
		
		// Getting single menstrual period entry
		MenstrualPeriod getSingleMenstrualData(Integer id) {
			// Looks up a period by id. With no match it returns MenstrualPeriod(0, "0", "0").
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_MENSTRUAL_PERIOD, new String[] { KEY_ID,
					KEY_STARTDATE, KEY_ENDDATE }, KEY_ID + "=?",
					new String[] { String.valueOf(id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			MenstrualPeriod menstrualData;
			if(cursor.getCount()==0){
				menstrualData = new MenstrualPeriod(0,"0","0");
			}
			else{
				menstrualData = new MenstrualPeriod(
						Integer.parseInt(cursor.getString(0)),
						cursor.getString(1), cursor.getString(2));
			}		
			// return menstrual period data
			cursor.close();
			return menstrualData;
		}
		
		
		// Deleting all cycle data
		public void deleteCycleData() {
			// Empties the cycle table in one statement.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_CYCLE_BBT_DATA);
			db.close();
		}	
		
		/*---------------------------------------------------------------------------------------------*/
	
	
	/*----------------------------Symptoms Table Code ---------------------------------------------*/
	
		
			// Adding entry to symptoms table
			void addSymptomsData(SymptomsData symptomsData) {
				// Stores one symptom code for one date; several symptoms on a date need several
				// calls.
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_DATE, symptomsData.getDate());
				values.put(KEY_SYMPTOM, symptomsData.getSymptom());
				// Inserting Row
				db.insert(TABLE_SYMPTOMS_DATA, null, values);
				db.close(); // Closing database connection
			}
			
			// Getting symptoms data
			public List<SymptomsData> getSymptomsData(int symptom) {
				// The int code is safe to concatenate as a number. This returns every row with
				// that code across all dates, in unspecified order.
				List<SymptomsData> symptomsList = new ArrayList<SymptomsData>();
				// Select All Query
				String selectQuery = "SELECT  " + KEY_SYMPTOM + "," + KEY_DATE + ","
						+ KEY_ID + " FROM " + TABLE_SYMPTOMS_DATA + " WHERE "+ KEY_SYMPTOM + " = " + String.valueOf(symptom);
				
				SQLiteDatabase db = this.getWritableDatabase();			
				Cursor cursor = db.rawQuery(selectQuery, null);
				
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						SymptomsData data = new SymptomsData();
						data.setSymptom(Integer.parseInt(cursor.getString(0)));
						data.setDate(cursor.getString(1));
						data.setID(Integer.parseInt(cursor.getString(2)));
						// Adding symptoms to list
						symptomsList.add(data);
					} while (cursor.moveToNext());
				}
				
				db.close();
				cursor.close();
				// return symptom list
				return symptomsList;
			}
			
			// Getting symptom from db
			public List<SymptomsData> getSymptomsData_db() {
				// Lists all symptom rows ordered by date text ascending.
				List<SymptomsData> symptomsList_db = new ArrayList<SymptomsData>();			

				// Select All Query
				String selectQuery = "SELECT  " + KEY_SYMPTOM + "," + KEY_DATE + ","
						+ KEY_ID + " FROM " + TABLE_SYMPTOMS_DATA + " ORDER BY "+ KEY_DATE + " ASC";

				SQLiteDatabase db = this.getWritableDatabase();			
				Cursor cursor = db.rawQuery(selectQuery, null);
				
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						SymptomsData data = new SymptomsData();
						data.setSymptom(Integer.parseInt(cursor.getString(0)));
						data.setDate(cursor.getString(1));
						data.setID(Integer.parseInt(cursor.getString(2)));					

						// Adding symptoms to list
						symptomsList_db.add(data);
					} while (cursor.moveToNext());
				}				
				
				db.close();
				cursor.close();
				// return symptom list
				return symptomsList_db;
			}
			
			// Getting symptoms data by date
			public List<SymptomsData> getSymptomsDatabyDate(String date) {
				// Returns every symptom row for the date, with the date bound as a parameter.
				List<SymptomsData> dateList = new ArrayList<SymptomsData>();
				// Select All Query
				String selectQuery = "SELECT  " + KEY_SYMPTOM + "," + KEY_DATE + ","
						+ KEY_ID + " FROM " + TABLE_SYMPTOMS_DATA + " WHERE "+ KEY_DATE + " = ?";
				SQLiteDatabase db = this.getWritableDatabase();			
				Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(date) });
				
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						SymptomsData data = new SymptomsData();
						data.setSymptom(Integer.parseInt(cursor.getString(0)));
						data.setDate(cursor.getString(1));
						data.setID(Integer.parseInt(cursor.getString(2)));
						// Adding symptoms to list
						dateList.add(data);
					} while (cursor.moveToNext());
				}
				
				db.close();
				cursor.close();
				// return symptom list
				return dateList;
			}

			// Deleting symptomsData entry -- by id
			public void deleteSymptomsDataID(SymptomsData data) {
				// Removes one symptom row by id.
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_SYMPTOMS_DATA, KEY_ID + " = ?",
						new String[] { String.valueOf(data.getID()) });
				db.close();
			}
			// Deleting symptomsData entry by date
			public void deleteSymptomsDataDate(String date) {
				// Removes all symptom rows of that date.
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_SYMPTOMS_DATA, KEY_DATE + " = ?",
						new String[] { date });
				db.close();
			}
		
		// Deleting all symptomsData entries
		public void deleteSymptomsData() {
			// Empties the symptoms table.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_SYMPTOMS_DATA);
			db.close();
		}	
		
	// Adding entry to select symptoms table
		void addSymptomsSelect(SelectSymptomData symptomsData) {
			// Appends one code to the selected-symptoms list.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_SYMPTOM, symptomsData.getSymptom());
			// Inserting Row
			db.insert(TABLE_SELECT_SYMPTOMS, null, values);
			db.close(); // Closing database connection
		}
		
		
		// Getting selected symptoms data
		public List<SelectSymptomData> getSymptomsSelect() {
			// Returns the selected codes in unspecified order, each with its id.
			List<SelectSymptomData> symptomsList = new ArrayList<SelectSymptomData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_SYMPTOM + ","
					+ KEY_ID + " FROM " + TABLE_SELECT_SYMPTOMS;
			
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					SelectSymptomData data = new SelectSymptomData();
					data.setSymptom(Integer.parseInt(cursor.getString(0)));					
					data.setID(Integer.parseInt(cursor.getString(1)));
					// Adding symptoms to list
					symptomsList.add(data);
				} while (cursor.moveToNext());
			}
			
			db.close();
			cursor.close();
			// return symptom list
			return symptomsList;
		}					
		
		// Deleting selectsymptomsData entry
		public void deleteSymptomsSelect() {
			// Clears the selected list; calling this before re-adding codes replaces the
			// selection.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_SELECT_SYMPTOMS);
			db.close();
		}

	/*---------------------------------------------------------------------------------------------*/	
	
	
		// Getting weight data for specific month
		public List<Bbt_Weight> getMonthlyWeightData(String date1, String date2) {
			// BETWEEN is inclusive, and date1 and date2 are placed into the SQL text as given.
			// Rows come back by date, with weights rounded to two decimals.
			List<Bbt_Weight> bbtWeightList = new ArrayList<Bbt_Weight>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_WEIGHT + "," + KEY_DATE + ","
					+ KEY_ID + " FROM " + TABLE_WEIGHT_DATA + " WHERE " + KEY_DATE
					+ " BETWEEN " + date1 + " AND " + date2 + " ORDER BY " + KEY_DATE + " ASC";

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Bbt_Weight bbtWeight = new Bbt_Weight();
					Double weight = Double.parseDouble(cursor.getString(0));
					DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
					bbtWeight.setWeight(Double.parseDouble(df.format(weight)));
					bbtWeight.setDate(cursor.getString(1));
					bbtWeight.setID(Integer.parseInt(cursor.getString(2)));
					// Adding bbtWeight to list
					bbtWeightList.add(bbtWeight);
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			db.close();
			// return weight list
			return bbtWeightList;
		}
			

		// Getting temp data for specific month
		public List<BbtData> getMonthlyBbtData(String date1,String date2) {
			// Temperature counterpart of getMonthlyWeightData: inclusive bounds written into the
			// SQL, sorted by date.
			List<BbtData> bbtDataList = new ArrayList<BbtData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_TEMP + "," + KEY_DATE + ","+ KEY_ID + " FROM " + TABLE_BBT_DATA + " WHERE " + KEY_DATE
					+ " BETWEEN " + date1 + " AND " + date2 + " ORDER BY " + KEY_DATE + " ASC";

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					BbtData bbtData = new BbtData();
					Double temp = Double.parseDouble(cursor.getString(0));
					DecimalFormat df = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
					bbtData.setTemperature(Double.parseDouble(df.format(temp)));
					bbtData.setDate(cursor.getString(1));
					bbtData.setID(Integer.parseInt(cursor.getString(2)));
					// Adding bbtData to list
					bbtDataList.add(bbtData);
				} while (cursor.moveToNext());
			}
			
			cursor.close();
			db.close();
			// return bbtData list
			return bbtDataList;
		}	
		
		// Symptoms list for a date
		public List<Symptoms> getSymptomsList(String date) {
			// Builds Symptoms objects that take the code as a string from column 0. The date is
			// placed into the SQL text as given.
			List<Symptoms> symptomsList = new ArrayList<Symptoms>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_SYMPTOM + "," + KEY_DATE + ","+ KEY_ID + " FROM " + TABLE_SYMPTOMS_DATA + " WHERE " + KEY_DATE + " = " + date;
			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = db.rawQuery(selectQuery, null);		

			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {					
					Symptoms symptom = new Symptoms();
					symptom.setSymptom(cursor.getString(0));	
					symptom.setDate(cursor.getString(1));
					symptom.setID(Integer.parseInt(cursor.getString(2)));
					// Adding symptoms to list
					symptomsList.add(symptom);
				} while (cursor.moveToNext());
			}
			
			db.close();
			cursor.close();
			// return symptom data
			return symptomsList;
		}
			
		
		/*----------------------------Events Table Code ---------------------------------------------*/
		
		// Getting single entry
		EventsData getSingleEventData(String date) {
			// Column order is id, event, date. The placeholder EventsData(0, "0", "0") is returned
			// when the date has no event.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_EVENTS_DATA, new String[] { KEY_ID, KEY_EVENT, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			EventsData event;
			if(cursor.getCount() == 0){
				event = new EventsData(0,"0","0");
			}
			else{
				event = new EventsData(Integer.parseInt(cursor.getString(0)),cursor.getString(1), cursor.getString(2));
			}		
			// return event data
			cursor.close();
			return event;
		}
		
		// Getting row count
		int getEventDataRowCount(String date) {
			// Counts event rows for the date; 0 means no event has been stored.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_EVENTS_DATA, new String[] { KEY_ID, KEY_EVENT, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			int eventRowCount=0;
			eventRowCount = cursor.getCount();		
			cursor.close();
			return eventRowCount;
		}

		// Getting symptoms row count
				int getSymptomsDataRowCount(String date) {
					// Counts symptom rows for the date, which equals the number of symptom codes
					// stored for it.
					SQLiteDatabase db = this.getReadableDatabase();

					Cursor cursor = db.query(TABLE_SYMPTOMS_DATA, new String[] { KEY_ID, KEY_SYMPTOM, KEY_DATE }, KEY_DATE + "=?",
							new String[] { date }, null, null, null, null);
					if (cursor != null)
						cursor.moveToFirst();
					
					db.close();
					int symptomsRowCount=0;
					symptomsRowCount = cursor.getCount();		
					cursor.close();
					return symptomsRowCount;
				}
		
		// Adding entry to events table
		void addeventsData(EventsData eventsData) {
			// Appends an event row; updateEvent edits an existing date instead.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_DATE, eventsData.getDate());
			values.put(KEY_EVENT, eventsData.getEvent());
			// Inserting Row
			db.insert(TABLE_EVENTS_DATA, null, values);
			db.close(); // Closing database connection
		}

		// Updating the events of one date
		public int updateEvent(EventsData eventsData) {
			// Rewrites the event text on every row of that date. It returns 0 when the date has
			// none, so the caller knows to insert.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_EVENT, eventsData.getEvent());
			int updatedRows = db.update(TABLE_EVENTS_DATA, values, KEY_DATE + " = ?",
					new String[] { eventsData.getDate() });
			db.close();
			return updatedRows;
		}
		
		
		// Getting events data
		public List<EventsData> getEventsData(String date) {
			// The date is concatenated into the SQL text; each matched row yields event, date and
			// id.
			List<EventsData> eventsList = new ArrayList<EventsData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_EVENT + "," + KEY_DATE + ","
					+ KEY_ID + " FROM " + TABLE_EVENTS_DATA + " WHERE "+ KEY_DATE + " = " + date;
			
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					EventsData data = new EventsData();
					data.setEvent(cursor.getString(0));
					data.setDate(cursor.getString(1));
					data.setID(Integer.parseInt(cursor.getString(2)));
					// Adding events to list
					eventsList.add(data);
				} while (cursor.moveToNext());
			}
			
			db.close();
			cursor.close();
			// return events list
			return eventsList;
		}
		
		// Getting events data from db
		public List<EventsData> getEventsData_db() {
			// Lists all events ordered by date text.
			List<EventsData> eventsList_db = new ArrayList<EventsData>();		
			
			// Select All Query
			String selectQuery = "SELECT  " + KEY_EVENT + "," + KEY_DATE + ","
					+ KEY_ID + " FROM " + TABLE_EVENTS_DATA+ " ORDER BY "+ KEY_DATE + " ASC";
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						EventsData data = new EventsData();
						data.setEvent(cursor.getString(0));
						data.setDate(cursor.getString(1));
						data.setID(Integer.parseInt(cursor.getString(2)));
						// Adding events to list
						eventsList_db.add(data);
					} while (cursor.moveToNext());
				}
				
				db.close();
				cursor.close();
				// return events list
				return eventsList_db;
		}	

		// Deleting event entry -- by id
		public void deleteEventsDataID(EventsData data) {
			// Removes one event by id.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_EVENTS_DATA, KEY_ID + " = ?",
					new String[] { String.valueOf(data.getID()) });
			db.close();
		}		
		
		// Deleting events entry by date
		public void deleteEventsDataDate(EventsData data) {
			// Removes every event of the object's date.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_EVENTS_DATA, KEY_DATE + " = ?",
					new String[] { data.getDate() });
			db.close();
		}
		// Deleting events entry by date
		public void deleteEventsDataDate(String date) {
			// Same deletion as the EventsData overload, taking the date directly.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_EVENTS_DATA, KEY_DATE + " = ?",
					new String[] { date });
			db.close();
		}	
		
		// Deleting all eventsData entries
		public void deleteEventsData() {
			// Empties the events table.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_EVENTS_DATA);
			db.close();
		}	
		
		// Deleting all eventsData entries
		public void deleteEventsSelect() {
			// Also empties the events table; it runs the same statement as deleteEventsData.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_EVENTS_DATA);
			db.close();
		}			

	/*---------------------------------------------------------------------------------------------*/
		
	/*----------------------------MEMO Table Code ---------------------------------------------*/
		
		// Adding entry to Memo table
		void addmemoData(MemoData memoData) {
			// Appends a memo for a date. updateMemo is the path for a date that already has one.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_DATE, memoData.getDate());
			values.put(KEY_MEMO, memoData.getMemo());
			// Inserting Row
			db.insert(TABLE_MEMO_DATA, null, values);
			db.close(); // Closing database connection
		}

		// Updating the memo of one date
		public int updateMemo(MemoData memoData) {
			// Replaces the memo text on every row for the date and returns how many changed.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_MEMO, memoData.getMemo());
			int updatedRows = db.update(TABLE_MEMO_DATA, values, KEY_DATE + " = ?",
					new String[] { memoData.getDate() });
			db.close();
			return updatedRows;
		}
		
		
		// Getting single entry
		MemoData getSingleMemoData(String date) {
			// Column order is id, memo, date. MemoData(0, "0", "0") is returned when the date has
			// no memo.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_MEMO_DATA, new String[] { KEY_ID, KEY_MEMO, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			MemoData memo;
			if(cursor.getCount() == 0){
				memo = new MemoData(0,"0","0");
			}
			else{
				memo = new MemoData(Integer.parseInt(cursor.getString(0)),cursor.getString(1), cursor.getString(2));
			}		
			// return memo data
			cursor.close();
			return memo;
		}
		
		// Getting row count
		int getMemoDataRowCount(String date) {
			// Counts memo rows for the date; callers can use 0 to choose between addmemoData and
			// updateMemo.
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_MEMO_DATA, new String[] { KEY_ID, KEY_MEMO, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			int memoRowCount=0;
			memoRowCount = cursor.getCount();		
			cursor.close();
			return memoRowCount;
		}
		
		// Getting memo data
		public List<MemoData> getMemoData(int memo) {
			// Filters memos by comparing the memo column with the number as written into the SQL.
			List<MemoData> memoList = new ArrayList<MemoData>();
			// Select All Query
			String selectQuery = "SELECT  " + KEY_MEMO + "," + KEY_DATE + ","
					+ KEY_ID + " FROM " + TABLE_MEMO_DATA + " WHERE "+ KEY_MEMO + " = " + String.valueOf(memo);
			
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					MemoData data = new MemoData();
					data.setMemo(cursor.getString(0));
					data.setDate(cursor.getString(1));
					data.setID(Integer.parseInt(cursor.getString(2)));
					// Adding memo to list
					memoList.add(data);
				} while (cursor.moveToNext());
			}
			
			db.close();
			cursor.close();
			// return memo list
			return memoList;
		}
		
		// Getting memo data from db
		public List<MemoData> getMemoData_db() {
			// Lists all memos ordered by date text.
			List<MemoData> memoList_db = new ArrayList<MemoData>();		
			
			// Select All Query
			String selectQuery = "SELECT  " + KEY_MEMO + "," + KEY_DATE + ","
					+ KEY_ID + " FROM " + TABLE_MEMO_DATA+ " ORDER BY "+ KEY_DATE + " ASC";
			SQLiteDatabase db = this.getWritableDatabase();			
			Cursor cursor = db.rawQuery(selectQuery, null);
			
			// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						MemoData data = new MemoData();
						data.setMemo(cursor.getString(0));
						data.setDate(cursor.getString(1));
						data.setID(Integer.parseInt(cursor.getString(2)));
						// Adding memo to list
						memoList_db.add(data);
					} while (cursor.moveToNext());
				}
				
				db.close();
				cursor.close();
				// return memo list
				return memoList_db;
		}	

		// Deleting memo entry -- by id
		public void deleteMemoDataID(MemoData data) {
			// Removes one memo by id.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_MEMO_DATA, KEY_ID + " = ?",
					new String[] { String.valueOf(data.getID()) });
			db.close();
		}		
		
		// Deleting memo entry by date
		public void deleteMemoDataDate(MemoData data) {
			// Removes all memos of the object's date.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_MEMO_DATA, KEY_DATE + " = ?",
					new String[] { data.getDate() });
			db.close();
		}
		// Deleting memo entry by date
		public void deleteMemoDataDate(String date) {
			// String overload of deleteMemoDataDate with the same effect.
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_MEMO_DATA, KEY_DATE + " = ?",
					new String[] { date });
			db.close();
		}	
		
		// Deleting all memoData entries
		public void deleteMemoData() {
			// Empties the memo table.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_MEMO_DATA);
			db.close();
		}	
		
		// Deleting all memoData entries
		public void deleteMemoSelect() {
			// Also empties the memo table, with the same statement as deleteMemoData.
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("delete from "+ TABLE_MEMO_DATA);
			db.close();
		}

	/*---------------------------------------------------------------------------------------------*/
	
	/*----------------------------SLEEPTIME Table Code ---------------------------------------------*/
		
		// Adding entry to SleepTime table
		void addsleeptimeData(SleepTimeData sleeptimeData) {
			// Stores start and end times as given text for the date.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_DATE, sleeptimeData.getDate());
			values.put(KEY_START_TIME, sleeptimeData.getSleepStartTime());
			values.put(KEY_END_TIME, sleeptimeData.getSleepEndTime());
			// Inserting Row
			db.insert(TABLE_SLEEPTIME_DATA, null, values);
			db.close(); // Closing database connection
		}

		// Updating the sleep times of one date
		public int updateSleepTime(SleepTimeData sleeptimeData) {
			// Rewrites both times on every row of that date and returns the changed count, 0 when
			// the date is not stored.
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(KEY_START_TIME, sleeptimeData.getSleepStartTime());
			values.put(KEY_END_TIME, sleeptimeData.getSleepEndTime());
			int updatedRows = db.update(TABLE_SLEEPTIME_DATA, values, KEY_DATE + " = ?",
					new String[] { sleeptimeData.getDate() });
			db.close();
			return updatedRows;
		}
		
		// Getting single entry
		SleepTimeData getSingleSleepTimeData(String date) {
			// Column order is id, stime, etime, date, matching the SleepTimeData constructor. The
			// placeholder is (0, "0", "0", "0").
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = db.query(TABLE_SLEEPTIME_DATA, new String[] { KEY_ID, KEY_START_TIME, KEY_END_TIME, KEY_DATE }, KEY_DATE + "=?",
					new String[] { date }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
			
			db.close();
			SleepTimeData sleepstart;
			if(cursor.getCount() == 0){
				sleepstart = new SleepTimeData(0,"0","0","0");
			}
			else{
				sleepstart = new SleepTimeData(Integer.parseInt(cursor.getString(0)),cursor.getString(1), cursor.getString(2), cursor.getString(3));
			}		
			// return sleep time data
			cursor.close();
			return sleepstart;
		}
	
		
		// Getting SleepTime data
				public List<SleepTimeData> getSleepTimeData(String date) {
					// Selects start, end, date and id for one date, with the date placed into the
					// SQL text.
					List<SleepTimeData> sleeplist = new ArrayList<SleepTimeData>();
					// Select All Query
					String selectQuery = "SELECT  " + KEY_START_TIME + "," +KEY_END_TIME + ","
							+ KEY_DATE + "," + KEY_ID + " FROM " + TABLE_SLEEPTIME_DATA+  " WHERE "+ KEY_DATE + " = " + date;
					
					SQLiteDatabase db = this.getWritableDatabase();			
					Cursor cursor = db.rawQuery(selectQuery, null);
					
					// looping through all rows and adding to list
					if (cursor.moveToFirst()) {
						do {
							SleepTimeData data = new SleepTimeData();
							data.setSleepStartTime(cursor.getString(0));
							data.setSleepEndTime(cursor.getString(1));
							data.setDate(cursor.getString(2));
							data.setID(Integer.parseInt(cursor.getString(3)));
							// Adding sleeptime to list
							sleeplist.add(data);
						} while (cursor.moveToNext());
					}
					
					db.close();
					cursor.close();
					// return sleep time list
					return sleeplist;
				}
				
				// Getting SleepTime data from db
				public List<SleepTimeData> getSleepTimeData_db() {
					// Lists all sleep rows ordered by date text.
					List<SleepTimeData> sleeplist_db = new ArrayList<SleepTimeData>();
					
					// Select All Query
					String selectQuery = "SELECT  " + KEY_START_TIME + "," +KEY_END_TIME + ","
							+ KEY_DATE + "," + KEY_ID + " FROM " + TABLE_SLEEPTIME_DATA+ " ORDER BY "+ KEY_DATE + " ASC";
					SQLiteDatabase db = this.getWritableDatabase();			
					Cursor cursor = db.rawQuery(selectQuery, null);
					
					// looping through all rows and adding to list
						if (cursor.moveToFirst()) {
							do {
								SleepTimeData data = new SleepTimeData();
								data.setSleepStartTime(cursor.getString(0));
								data.setSleepEndTime(cursor.getString(1));
								data.setDate(cursor.getString(2));
								data.setID(Integer.parseInt(cursor.getString(3)));
								// Adding sleeptime to list
								sleeplist_db.add(data);
							} while (cursor.moveToNext());
						}
						
						db.close();
						cursor.close();
						// return sleep time list
						return sleeplist_db;
				}			
				
				
				// Deleting sleeptime entry -- by id
				public void deleteSleepTimeDataID(SleepTimeData data) {
					// Removes one sleep row by id.
					SQLiteDatabase db = this.getWritableDatabase();
					db.delete(TABLE_SLEEPTIME_DATA, KEY_ID + " = ?",
							new String[] { String.valueOf(data.getID()) });
					db.close();
				}		
				
				// Deleting sleeptime entry by date
				public void deleteSleepTimeDataDate(SleepTimeData data) {
					// Removes every sleep row of the object's date.
					SQLiteDatabase db = this.getWritableDatabase();
					db.delete(TABLE_SLEEPTIME_DATA, KEY_DATE + " = ?",
							new String[] { data.getDate() });
					db.close();
				}
						
				
				// Deleting all sleeptime entries
				public void deleteSleepTimeData() {
					// Empties the sleep table.
					SQLiteDatabase db = this.getWritableDatabase();
					db.execSQL("delete from "+ TABLE_SLEEPTIME_DATA);
					db.close();
				}	
				
				// Deleting all sleeptime entries
				public void deleteSleepTimeSelect() {
					// Also empties the sleep table, with the same statement as
					// deleteSleepTimeData.
					SQLiteDatabase db = this.getWritableDatabase();
					db.execSQL("delete from "+ TABLE_SLEEPTIME_DATA);
					db.close();
				}

	/*---------------------------------------------------------------------------------------------*/
		
	/*----------------------------Calendar Event Table Code ---------------------------------------------*/
				
			// Adding entry to calendar data table
			void addDailyCalEventData(DailyCalEventData dailyCalEventdata) {
				// Inserts one flag row for a date. The flag getters on DailyCalEventData supply
				// each column.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, dailyCalEventdata.getCal_Date());
				values.put(KEY_BBT_FLAG, dailyCalEventdata.getCal_BbtFlag());
				values.put(KEY_WGT_FLAG, dailyCalEventdata.getCal_WgtFlag());
				values.put(KEY_PER_FLAG, dailyCalEventdata.getCal_PeriodFlag());
				values.put(KEY_ST_FLAG, dailyCalEventdata.getCal_SleepTimeFlag());
				values.put(KEY_SYMP_FLAG, dailyCalEventdata.getCal_SympFlag());
				values.put(KEY_EVT_FLAG, dailyCalEventdata.getCal_EvtFlag());
				values.put(KEY_MEM_FLAG, dailyCalEventdata.getCal_MemFlag());
				
				// Inserting Row
				db.insert(TABLE_CAL_EVT_DATA, null, values);
				db.close(); // Closing database connection
			}		
			
			// Updating single calendar event entry
			public int updateDailyCalEventData(DailyCalEventData dailyCalEventdata) {
				// Rewrites all flags on rows whose date matches and returns the count. 0 signals
				// that addDailyCalEventData is needed.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, dailyCalEventdata.getCal_Date());
				values.put(KEY_BBT_FLAG, dailyCalEventdata.getCal_BbtFlag());
				values.put(KEY_WGT_FLAG, dailyCalEventdata.getCal_WgtFlag());
				values.put(KEY_PER_FLAG, dailyCalEventdata.getCal_PeriodFlag());
				values.put(KEY_ST_FLAG, dailyCalEventdata.getCal_SleepTimeFlag());
				values.put(KEY_SYMP_FLAG, dailyCalEventdata.getCal_SympFlag());
				values.put(KEY_EVT_FLAG, dailyCalEventdata.getCal_EvtFlag());
				values.put(KEY_MEM_FLAG, dailyCalEventdata.getCal_MemFlag());
				// updating row
				int updatedRows = db.update(TABLE_CAL_EVT_DATA, values, KEY_DATE + " = ?",
						new String[] { String.valueOf(dailyCalEventdata.getCal_Date()) });
				db.close();
				return updatedRows;
			}
			
			// Getting single entry
			DailyCalEventData getSingleCalEventData(String date) {
				// Returns a default DailyCalEventData when the date has no row.
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.query(TABLE_CAL_EVT_DATA, new String[] { KEY_ID, KEY_PER_FLAG, KEY_BBT_FLAG, KEY_WGT_FLAG, KEY_ST_FLAG, KEY_SYMP_FLAG, KEY_EVT_FLAG, KEY_MEM_FLAG, KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				DailyCalEventData calDate;
				if(cursor.getCount() == 0){
					calDate = new DailyCalEventData();
				}
				else{
					// Every flag is parsed with Integer.parseInt. The argument order (id, period,
					// bbt, weight, sleep, symptom, event, memo, date) must match the constructor's
					// parameters.
					calDate = new DailyCalEventData(Integer.parseInt(cursor.getString(0)),Integer.parseInt(cursor.getString(1)), Integer.parseInt(cursor.getString(2)),
							Integer.parseInt(cursor.getString(3)), Integer.parseInt(cursor.getString(4)), Integer.parseInt(cursor.getString(5)), Integer.parseInt(cursor.getString(6)),
							Integer.parseInt(cursor.getString(7)),cursor.getString(8));
				}		
				// return calendar event data
				cursor.close();
				return calDate;
			}

			/**
			 * Counts flag rows for the date.
			 */
			int getCalEventRowcount(String date) {
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.query(TABLE_CAL_EVT_DATA, new String[] { KEY_ID, KEY_PER_FLAG, KEY_BBT_FLAG, KEY_WGT_FLAG, KEY_ST_FLAG, KEY_SYMP_FLAG, KEY_EVT_FLAG, KEY_MEM_FLAG, KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				int count = cursor.getCount();
				cursor.close();
				return count;
			}
			
			// Getting Cal Event data
			public List<DailyCalEventData> getDailyCalEventData(String date) {
				// The date is concatenated into the SQL text. Each row's flags are parsed and set
				// individually, in the same column order as getSingleCalEventData.
				List<DailyCalEventData> dailyCalEventList = new ArrayList<DailyCalEventData>();
				// Select All Query
				String selectQuery = "SELECT  " + KEY_ID + "," + KEY_PER_FLAG + "," + KEY_BBT_FLAG + ","
						+ KEY_WGT_FLAG + "," + KEY_ST_FLAG + "," + KEY_SYMP_FLAG + "," + KEY_EVT_FLAG + "," + KEY_MEM_FLAG  + "," + KEY_DATE  + " FROM " + TABLE_CAL_EVT_DATA+  " WHERE "+ KEY_DATE + " = " + date;
				
				SQLiteDatabase db = this.getWritableDatabase();			
				Cursor cursor = db.rawQuery(selectQuery, null);
				
				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						DailyCalEventData data = new DailyCalEventData();
						
						data.setID(Integer.parseInt(cursor.getString(0)));
						data.setCal_PeriodFlag(Integer.parseInt(cursor.getString(1)));
						data.setCal_BbtFlag(Integer.parseInt(cursor.getString(2)));
						data.setCal_WgtFlag(Integer.parseInt(cursor.getString(3)));
						data.setCal_SleepTimeFlag(Integer.parseInt(cursor.getString(4)));
						data.setCal_SympFlag(Integer.parseInt(cursor.getString(5)));
						data.setCal_EvtFlag(Integer.parseInt(cursor.getString(6)));
						data.setCal_MemFlag(Integer.parseInt(cursor.getString(7)));
						data.setCal_Date(cursor.getString(8));
						// Adding cal to list
						dailyCalEventList.add(data);
					} while (cursor.moveToNext());
				}
				
				db.close();
				cursor.close();
				// return calendar event list
				return dailyCalEventList;
			}	
			
			// Deleting Dailycale entry -- by id
			public void deleteDailyCalEventDataID(DailyCalEventData data) {
				// Removes one calendar flag row by id.
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_CAL_EVT_DATA, KEY_ID + " = ?",
						new String[] { String.valueOf(data.getID()) });
				db.close();
			}		
			
			// Deleting DailyCalevent entry by date
			public void deleteDailyCalEventDataDate(DailyCalEventData data) {
				// Removes the flag rows whose date equals data.getDate().
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_CAL_EVT_DATA, KEY_DATE + " = ?",
						new String[] { data.getDate() });
				db.close();
			}
	

			// Deleting DailyCalEventData entry 
			public void deleteDailyCalEventData() {
				// Empties the calendar flag table.
				SQLiteDatabase db = this.getWritableDatabase();
				db.execSQL("delete from "+ TABLE_CAL_EVT_DATA);
				db.close();
			}		
			
	/*---------------------------------------------------------------------------------------------*/	
			
			/*----------------------------Alarm Table Code ---------------------------------------------*/
			
			void addAlarmData(AlarmData alarmdata) {
				// A name already used by another alarm is rejected by the UNIQUE column, and
				// insert then returns -1.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, alarmdata.getAlarmRegisteredDate());
				values.put(KEY_ALARM_NAME, alarmdata.getAlarmName());
				values.put(KEY_ALARM_TIME, alarmdata.getAlarmTime());
				values.put(KEY_ALARM_REPEAT, alarmdata.getAlarmRepeat());
				values.put(KEY_ALARM_SOUND, alarmdata.getAlarmSound());
				values.put(KEY_ALARM_VIB, alarmdata.getAlarmVibrateFlag());
				values.put(KEY_ALARM_FLAG, alarmdata.getAlarmflag());
				values.put(KEY_ALARM_REPEAT_FLAG, alarmdata.getAlarmRepeatFlag());

				// Inserting Row
				db.insert(TABLE_ALARM_DATA, null, values);
				db.close(); // Closing database connection
			}

			// Updating single AlarmData entry
			public int updateAlarmData(AlarmData alarmdata) {
				// Matches rows by registered date and rewrites every column. A new name that
				// collides with another alarm violates UNIQUE, and update throws.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, alarmdata.getAlarmRegisteredDate());
				values.put(KEY_ALARM_NAME, alarmdata.getAlarmName());
				values.put(KEY_ALARM_TIME, alarmdata.getAlarmTime());
				values.put(KEY_ALARM_REPEAT, alarmdata.getAlarmRepeat());
				values.put(KEY_ALARM_SOUND, alarmdata.getAlarmSound());
				values.put(KEY_ALARM_VIB, alarmdata.getAlarmVibrateFlag());
				values.put(KEY_ALARM_FLAG, alarmdata.getAlarmflag());
				values.put(KEY_ALARM_REPEAT_FLAG, alarmdata.getAlarmRepeatFlag());

				// updating row
				int updatedRows = db.update(TABLE_ALARM_DATA, values, KEY_DATE
						+ " = ?",
						new String[] { String
								.valueOf(alarmdata.getAlarmRegisteredDate()) });
				db.close();
				return updatedRows;
			}

			// Updating single AlarmData entry
			public int updateAlarmData_forName(AlarmData alarmdata) {
				// Matches by name, so at most one alarm changes. All columns, name included, are
				// rewritten from the object.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, alarmdata.getAlarmRegisteredDate());
				values.put(KEY_ALARM_NAME, alarmdata.getAlarmName());
				values.put(KEY_ALARM_TIME, alarmdata.getAlarmTime());
				values.put(KEY_ALARM_REPEAT, alarmdata.getAlarmRepeat());
				values.put(KEY_ALARM_SOUND, alarmdata.getAlarmSound());
				values.put(KEY_ALARM_VIB, alarmdata.getAlarmVibrateFlag());
				values.put(KEY_ALARM_FLAG, alarmdata.getAlarmflag());
				values.put(KEY_ALARM_REPEAT_FLAG, alarmdata.getAlarmRepeatFlag());

				// updating row
				int updatedRows = db.update(TABLE_ALARM_DATA, values, KEY_ALARM_NAME
						+ " = ?",
						new String[] { String
								.valueOf(alarmdata.getAlarmName()) });
				db.close();
				return updatedRows;
			}
			
			// Getting single entry
			AlarmData getSingleAlarmData(String date) {
				// Looks up the first alarm by registered date. It returns a default AlarmData when
				// none matches.
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db
						.query(TABLE_ALARM_DATA, new String[] { KEY_ID, KEY_DATE,
								KEY_ALARM_NAME, KEY_ALARM_TIME, KEY_ALARM_REPEAT,
								KEY_ALARM_SOUND, KEY_ALARM_VIB, KEY_ALARM_FLAG,
								KEY_ALARM_REPEAT_FLAG }, KEY_DATE + "=?",
								new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();

				db.close();
				AlarmData alarm;
				if (cursor.getCount() == 0) {
					alarm = new AlarmData();
				} else {
					// Columns 0 to 8 go to the constructor in projection order. The id and the
					// three flag columns are parsed as integers and the rest are passed as
					// strings.
					alarm = new AlarmData(Integer.parseInt(cursor.getString(0)), cursor
							.getString(1), cursor.getString(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5), Integer
							.parseInt(cursor.getString(6)), Integer
							.parseInt(cursor.getString(7)), Integer
							.parseInt(cursor.getString(8)));
				}
				// return alarm data
				cursor.close();
				return alarm;
			}

			// Getting single entry
			AlarmData getSingleAlarmDatabyName(String name) {
				// Looks up the single alarm with that name, falling back to a default AlarmData.
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.query(TABLE_ALARM_DATA, new String[] { KEY_ID,
						KEY_DATE, KEY_ALARM_NAME, KEY_ALARM_TIME,
						KEY_ALARM_REPEAT, KEY_ALARM_SOUND, KEY_ALARM_VIB,
						KEY_ALARM_FLAG, KEY_ALARM_REPEAT_FLAG }, KEY_ALARM_NAME
						+ "=?", new String[] { name }, null, null,
						null, null);
				if (cursor != null)
					cursor.moveToFirst();

				db.close();
				AlarmData alarm;
				if (cursor.getCount() == 0) {
					alarm = new AlarmData();
				} else {
					alarm = new AlarmData(Integer.parseInt(cursor.getString(0)),
							cursor.getString(1), cursor.getString(2), cursor
									.getString(3), cursor.getString(4), cursor
									.getString(5), Integer.parseInt(cursor
									.getString(6)), Integer.parseInt(cursor
									.getString(7)), Integer.parseInt(cursor
									.getString(8)));
				}
				// return alarm data
				cursor.close();
				return alarm;
			}

			
			/**
			 * Counts alarms registered on the date.
			 */
			int getAlarmDataRowcount(String date) {
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db
						.query(TABLE_ALARM_DATA, new String[] { KEY_ID, KEY_DATE,
								KEY_ALARM_NAME, KEY_ALARM_TIME, KEY_ALARM_REPEAT,
								KEY_ALARM_SOUND, KEY_ALARM_VIB, KEY_ALARM_FLAG,
								KEY_ALARM_REPEAT_FLAG }, KEY_DATE + "=?",
								new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();

				db.close();
				int count = cursor.getCount();
				cursor.close();
				return count;
			}
			
			/**
			 * Lists every alarm in unspecified order, setting each field from its column position.
			 */
			public List<AlarmData> getAlarmData() {
				List<AlarmData> alarmList = new ArrayList<AlarmData>();
				// Select All Query
				String selectQuery = "SELECT  " + KEY_ID + "," + KEY_DATE + ","
						+ KEY_ALARM_NAME + "," + KEY_ALARM_TIME+ "," + KEY_ALARM_REPEAT + "," + KEY_ALARM_SOUND + ","+ KEY_ALARM_VIB + "," + KEY_ALARM_FLAG + ","+ KEY_ALARM_REPEAT_FLAG+  " FROM " + TABLE_ALARM_DATA;

				SQLiteDatabase db = this.getWritableDatabase();
				Cursor cursor = db.rawQuery(selectQuery, null);

				// looping through all rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						AlarmData data = new AlarmData();
						data.setID(Integer.parseInt(cursor.getString(0)));
						data.setAlarmRegisteredDate(cursor.getString(1));
						data.setAlarmName(cursor.getString(2));
						data.setAlarmTime(cursor.getString(3));
						data.setAlarmRepeat(cursor.getString(4));
						data.setAlarmSound(cursor.getString(5));
						data.setAlarmVibrateFlag(Integer.parseInt(cursor.getString(6)));
						data.setAlarmflag(Integer.parseInt(cursor.getString(7)));
						data.setAlarmRepeatFlag(Integer.parseInt(cursor.getString(8)));					
				
						// Adding alarms to list
						alarmList.add(data);
					} while (cursor.moveToNext());
				}

				db.close();
				cursor.close();
				// return alarm list
				return alarmList;
			}
			// Updating alarm flag
			public int updateAlarmDataByName(int flag, String name) {
				// Changes only alarm_flag on the named alarm and returns 0 or 1.
				SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();			
				values.put(KEY_ALARM_FLAG, flag);

				// updating row
				int updatedRows = db.update(TABLE_ALARM_DATA, values, KEY_ALARM_NAME
						+ " = ?",
						new String[] { name });
				db.close();
				return updatedRows;
			}

			// Getting single entry
			AlarmData getSingleAlarmDatabyAlarmFlag(int flag) {
				// Returns the first alarm whose alarm_flag equals flag, with the int bound as text
				// and matched through integer affinity. It falls back to a default AlarmData.
				SQLiteDatabase db = this.getReadableDatabase();
				String flagString = String.valueOf(flag);
				Cursor cursor = db.query(TABLE_ALARM_DATA, new String[] { KEY_ID,
						KEY_DATE, KEY_ALARM_NAME, KEY_ALARM_TIME,
						KEY_ALARM_REPEAT, KEY_ALARM_SOUND, KEY_ALARM_VIB,
						KEY_ALARM_FLAG, KEY_ALARM_REPEAT_FLAG }, KEY_ALARM_FLAG
						+ "=?", new String[] { flagString }, null, null,
						null, null);
				if (cursor != null)
					cursor.moveToFirst();

				db.close();
				AlarmData alarm;
				if (cursor.getCount() == 0) {
					alarm = new AlarmData();
				} else {
					alarm = new AlarmData(Integer.parseInt(cursor.getString(0)),
							cursor.getString(1), cursor.getString(2), cursor
									.getString(3), cursor.getString(4), cursor
									.getString(5), Integer.parseInt(cursor
									.getString(6)), Integer.parseInt(cursor
									.getString(7)), Integer.parseInt(cursor
									.getString(8)));
				}
				// return alarm data
				cursor.close();
				return alarm;
			}

			/**
			 * Counts alarms with the given alarm_flag.
			 */
			int getAlarmDataRowcountbyAlarmFlag(int flag) {
				SQLiteDatabase db = this.getReadableDatabase();
				String flagString = String.valueOf(flag);
				Cursor cursor = db.query(TABLE_ALARM_DATA, new String[] { KEY_ID,
						KEY_DATE, KEY_ALARM_NAME, KEY_ALARM_TIME,
						KEY_ALARM_REPEAT, KEY_ALARM_SOUND, KEY_ALARM_VIB,
						KEY_ALARM_FLAG, KEY_ALARM_REPEAT_FLAG }, KEY_ALARM_FLAG
						+ "=?", new String[] { flagString }, null, null,
						null, null);
				if (cursor != null)
					cursor.moveToFirst();

				db.close();
				int count = cursor.getCount();
				cursor.close();
				return count;
			}

		
		// custom events table functions	
			/*---------------------------------------------------------------------------------------------*/
			
			// Adding entry to CustomEvents table
			void addCustomEventsData(String date, String event1, String event2, 
					String event3) {
				// Inserts one custom events row; updateCustomEventsData handles a date already
				// stored.
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_DATE, date);
				values.put(KEY_EVENT1, event1);
				values.put(KEY_EVENT2, event2);
				values.put(KEY_EVENT3, event3);
				// Inserting Row
				db.insert(TABLE_CUSTOM_EVENTS_DATA, null, values);
				db.close(); // Closing database connection
			}
			
			// Getting single entry
			public String[] getSingleCustomEventData(String date) {
				// Returns res[0] "1" when the date has a row and "0" otherwise. res[1] to res[3]
				// hold the three events and res[4] the date.
				SQLiteDatabase db = this.getReadableDatabase();
				// The array has six slots but only indexes 0 to 4 are filled, so res[5] is always
				// null.
				String res[] = new String[6];

				Cursor cursor = db.query(TABLE_CUSTOM_EVENTS_DATA, new String[] { KEY_ID, KEY_EVENT1, KEY_EVENT2, 
						KEY_EVENT3, KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				
				if (cursor.getCount() == 0) {					
					res[0]="0";
					res[1]="0";
					res[2]="0";
					res[3]="0";
					res[4]="0";
				}
				else {
					// res[0] becomes the found marker "1", not the row id.
					res[0]="1";
					res[1] = cursor.getString(1);
					res[2] = cursor.getString(2);	
					res[3] = cursor.getString(3);	
					res[4] = cursor.getString(4);	
				}
				
				// return custom event data
				cursor.close();
				return res;
			}
			
			// Getting row count
			int getCustomEventDataRowCount(String date) {
				// Counts custom event rows for the date.
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.query(TABLE_CUSTOM_EVENTS_DATA, new String[] { KEY_ID, KEY_EVENT1, KEY_EVENT2, KEY_EVENT3, 
						KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				
				int eventRowCount=0;
				eventRowCount = cursor.getCount();		
				// return row count
				cursor.close();
				return eventRowCount;
			}
			
			// Updating CustomEvents table
		    public int updateCustomEventsData(String date, String event1, String event2, String event3) {
		    	// Matches by date and rewrites the three slots, setting the date to the same
		    	// value. It returns 0 when the date is missing.
		    	SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, date);
				values.put(KEY_EVENT1, event1);
				values.put(KEY_EVENT2, event2);
				values.put(KEY_EVENT3, event3);
	    	
				// updating row
				int updatedRows = db.update(TABLE_CUSTOM_EVENTS_DATA, values, KEY_DATE + " = ?",
						new String[] { String.valueOf(date) });
				db.close();
				return updatedRows;	
		    }
		    
		    
		    
		    /**
		     * Takes the row with the greatest mod_date text in the whole table and fills res[0] to
		     * res[4] from it. With no rows every slot is "0".
		     */
		    public String[] getSingleMaxCustomEventData(String date) {
				SQLiteDatabase db = this.getReadableDatabase();
				String res[] = new String[6];
				Cursor cursor = db.rawQuery("SELECT " + KEY_ID + "," + KEY_EVENT1 + "," + KEY_EVENT2 + "," + KEY_EVENT3 + "," + KEY_DATE + " FROM " + TABLE_CUSTOM_EVENTS_DATA + 
						 " ORDER BY " + KEY_DATE + " DESC", null);
							
				if (cursor != null)
					cursor.moveToFirst();
				
				if (cursor.getCount() > 0) {
					// Unlike getSingleCustomEventData, res[0] here is the row id, not a found
					// marker.
					res[0] = cursor.getString(0);
					res[1] = cursor.getString(1);
					res[2] = cursor.getString(2);
					res[3] = cursor.getString(3);
					res[4] = cursor.getString(4);
				}
				else {
					res[0]="0";
					res[1]="0";
					res[2]="0";
					res[3]="0";
					res[4]="0";
				}

				db.close();
				// return latest custom event data
				cursor.close();
				return res;
			}
		    
		    
		    /*----------------------------- Custom Symptoms functions ----------------------------------------------*/
			
			// Adding entry to CustomSymptoms table
			void addCustomSymptomsData(String date, String symptom1, String symptom2, 
					String symptom3) {
				// Inserts one custom symptoms row for the date.
				SQLiteDatabase db = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_DATE, date);
				values.put(KEY_SYMPTOM1, symptom1);
				values.put(KEY_SYMPTOM2, symptom2);
				values.put(KEY_SYMPTOM3, symptom3);
				// Inserting Row
				db.insert(TABLE_CUSTOM_SYMPTOMS_DATA, null, values);
				db.close(); // Closing database connection
			}
			
			// Getting single entry
			public String[] getSingleCustomSymptomData(String date) {
				// Returns res[0] "1" with the three symptoms and the date in res[1] to res[4], or
				// "0" in every filled slot when absent. res[5] stays null.
				SQLiteDatabase db = this.getReadableDatabase();
				String res[] = new String[6];

				Cursor cursor = db.query(TABLE_CUSTOM_SYMPTOMS_DATA, new String[] { KEY_ID, KEY_SYMPTOM1, KEY_SYMPTOM2, 
						KEY_SYMPTOM3, KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				
				if (cursor.getCount() == 0) {					
					res[0]="0";
					res[1]="0";
					res[2]="0";
					res[3]="0";
					res[4]="0";
				}
				else {
					res[0]="1";
					res[1] = cursor.getString(1);
					res[2] = cursor.getString(2);	
					res[3] = cursor.getString(3);	
					res[4] = cursor.getString(4);	
				}
				
				// return custom symptom data
				cursor.close();
				return res;
			}
			
			// Getting row count data
			int getCustomSymptomDataRowCount(String date) {
				// Counts custom symptom rows for the date.
				SQLiteDatabase db = this.getReadableDatabase();

				Cursor cursor = db.query(TABLE_CUSTOM_SYMPTOMS_DATA, new String[] { KEY_ID, KEY_SYMPTOM1, KEY_SYMPTOM2, KEY_SYMPTOM3, 
						KEY_DATE }, KEY_DATE + "=?",
						new String[] { date }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();
				
				db.close();
				
				int symptomRowCount=0;
				symptomRowCount = cursor.getCount();		
				// return row count
				cursor.close();
				return symptomRowCount;				
			}
			
			// Updating CustomSymptoms table
		    public int updateCustomSymptomsData(String date, String symptom1, String symptom2, String symptom3) {
		    	// Matches by date, rewrites the three symptom slots and returns the changed count.
		    	SQLiteDatabase db = this.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_DATE, date);
				values.put(KEY_SYMPTOM1, symptom1);
				values.put(KEY_SYMPTOM2, symptom2);
				values.put(KEY_SYMPTOM3, symptom3);
	    	
				// updating row
				int updatedRows = db.update(TABLE_CUSTOM_SYMPTOMS_DATA, values, KEY_DATE + " = ?",
						new String[] { String.valueOf(date) });
				db.close();
				return updatedRows;	
		    }
		    
			
		    /**
		     * Returns the newest custom symptoms row by mod_date text, with its id in res[0], or
		     * "0" in each filled slot when the table is empty.
		     */
		    public String[] getSingleMaxCustomSymptomData(String date) {
				SQLiteDatabase db = this.getReadableDatabase();
				String res[] = new String[6];
				Cursor cursor = db.rawQuery("SELECT " + KEY_ID + "," + KEY_SYMPTOM1 + "," + KEY_SYMPTOM2 + "," + KEY_SYMPTOM3 + "," + KEY_DATE + " FROM " + TABLE_CUSTOM_SYMPTOMS_DATA + 
						 " ORDER BY " + KEY_DATE + " DESC", null);
							
				if (cursor != null)
					cursor.moveToFirst();
				
				if (cursor.getCount() > 0) {
					res[0] = cursor.getString(0);
					res[1] = cursor.getString(1);
					res[2] = cursor.getString(2);
					res[3] = cursor.getString(3);
					res[4] = cursor.getString(4);
				}
				else {
					res[0]="0";
					res[1]="0";
					res[2]="0";
					res[3]="0";
					res[4]="0";
				}

				db.close();
				// return latest custom symptom data
				cursor.close();
				return res;
			}
		    
		   /*---------------------------------------------------------------------------------------------*/
			
}
