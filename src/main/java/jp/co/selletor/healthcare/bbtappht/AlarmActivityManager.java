/*
 * Lists the stored alarms as on-screen rows and lets the user switch one alarm on or off, delete
 * one, edit one or add a new one. onCreate applies the stored theme, reads the user extras and
 * today's alarm, and calls DisplayAlarmData, which builds one row per database row: a checkbox, a
 * detail line and a delete icon. The click listeners find their row from the view id (checkbox k,
 * delete 1000+k, row 2000+k) and then look up the database row by the checkbox text. They load it
 * into shared fields (repeat_flag, repeat_days, ahourOfDay, aminute, vibrate_flag) before calling
 * onSetAlarm or setAlarmTimerCancel, and the field set records whether some alarm is already on.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmActivityManager extends BaseActivity {

    /**
     * Log tag used by every Log call on this screen.
     */
    private static final String TAG = "AlarmActivityManager";
    String alarm_settings="0";
    String username="0";
    String devid="0";
    /**
     * Vibration flag taken from the last database row a listener loaded; setAlarmTimerDone stores
     * its argument here before scheduling.
     */
    int vibrate_flag=0;
    /*Tags from received intent */
    private static String TAG_ALARM_SETTINGS="alarm";
    /**
     * Extra key for the user name, which showAddForm, clickbuttonback, onKeyDown, the delete path
     * and EditAlarmClick each forward to the next screen.
     */
    private static String TAG_UNAME="uname";
    /**
     * onCreate reads the extra under this key; only the value "AlarmSettingsDone" makes it read
     * the alarm extras below.
     */
    private static String TAG_ACTIVITY="activity";
    private static final String TAG_DEVID = "deviceid";
    private static String TAG_REPEAT="repeat";
    private static String TAG_REPEAT_FLAG="repeat_flag";
    private static final String TAG_VIBRATE = "vibrate";
    /**
     * Key for the detail text ("time repeat") stored in each row map built in DisplayAlarmData.
     */
    private static final String TAG_ALARMDETAIL = "aldetail";
    /**
     * Key for the alarm name stored in each row map built in DisplayAlarmData.
     */
    private static final String TAG_ALARMNAME = "alname";
    private static String TAG_TIME="time";
    private static String TAG_ANAME="aname";
    /**
     * Key for the "HH:MM" string that onCreate splits to get the hour and minute when returning
     * from the settings page.
     */
    private static String TAG_TIME_DATE="timed";
    private static String TAG_ASOUND="sound";
    private static String TAG_TIME_HOUR="hr";
    private static String TAG_TIME_MIN="min";

    /*Local variables */

    String vibration;
    String activity;
    String intent_date="0";
    String intent_aname="0";
    String repeat_days="0";
    String intent_timed="0";
    String intent_sound="0";
    String alarm_text="0";
    /**
     * Created during field initialisation with this activity as its Context; every database read
     * and write on this screen goes through it.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Set to 1 when a checkbox turns an alarm off and to 0 when one is turned on.
     */
    int checkalarm_flag=0;
    /**
     * Alarm names in display order; index k matches checkbox id k and row layout id 2000+k, which
     * is how EditAlarmClick finds a name.
     */
    List<String> alarmList = new ArrayList<String>();
    /**
     * Detail strings ("time repeat") in the same order as alarmList.
     */
    List<String> alarmDetails = new ArrayList<String>();
    List<String> alarm_sound_list = new ArrayList<String>();

    /**
     * Hour and minute parsed from an "HH:MM" alarm time, e.g. "07:30" gives 7 and 30.
     */
    int ahourOfDay; int aminute;
    /**
     * -1 means no alarm is on and 1 means one is on; DisplayAlarmData sets 1 when any stored row
     * has flag 1, and CheckBoxOnclick reads and updates it.
     */
    int set = -1;
    /**
     * Theme index read from the database; 0 is pink, 1 is blue and any other value is yellow.
     */
    int themeId_db = 0;
    ThemeData td = new ThemeData();
    int pause_flag = 0;
    /**
     * Only its timecompare method is used, after an alarm has been switched on.
     */
    AlarmArray alarmarray = new AlarmArray();

    /*Strings for alarm activity manager page */
    String ahourOfDay_str;
    String aminute_str;
    String alarmRepeat ;
    String alarmSound ;
    String alarmtime ;
    String alarm_name;
    String[] ar_date ;
    /**
     * Sized to the number of database rows in DisplayAlarmData; element k is the view for display
     * row k.
     */
    private CheckBox chk_alarm[]; private TextView chk_alarm_text[];private ImageView delete_button[];
    CheckBox mcheck;
    ListView lv;
    public Bundle savedAlarmInstanceState;
    /**
     * Today's date as yyyy-MM-dd, used as the lookup key for today's alarm in onCreate.
     */
    String today ;
    private LinearLayout layout;
    // Alarm class object
    private AlarmManagerBroadcastReceiver alarm;

    /*Constants for alarm checkbox*/

    static final int ALARM_CHK_ON = 1;       // to turn on the alarm
    static final int ALARM_CHK_OFF = 0;      // to turn off the alarm

    /* Constants for Time Picker Dialog */
    static final int TIME_DIALOG_ID = 999;
    /**
     * Initial hour for the time picker dialog; onTimeSet overwrites it with the chosen hour.
     */
    private int hour;
    private int minute;

    // Constant for Day Picker Dialog
    static final int DAY_DIALOG_ID = 2;
    private TimePicker timePicker1;
    /**
     * Static, so the value outlives this activity instance and is shared by every instance in the
     * same process.
     */
    static int repeat_flag = 0;
    Context context;
    /**
     * Static calendar reused by every call to setAlarmTimerDone.
     */
    private static Calendar myCalendar_time;

    int j;   // index of the last clicked alarm checkbox

    /**
     * Offset added to the row index for delete icon ids so they cannot clash with checkbox ids
     * 0..n-1; e.g. row 3 gets id 1003 and the listener subtracts 1000.
     */
    final static int DELETE_BUTTON_CONSTANT = 1000;
    /**
     * Offset for row layout ids; row 3 gets 2003 and EditAlarmClick subtracts 2000 to get index 3.
     */
    final static int RELATIONAL_LAYOUT_CONSTANT = 2000;
    /**
     * Created in onCreate on the UI thread; the delete and checkbox listeners post their
     * AlertDialogs through it.
     */
    private Handler mHandlerNew;

    /*
     * Alarm Settings on timer button are set
     */

    protected void onSetAlarm(int val,int repeat_flag,
                              String repeat_days,int ahourOfDay,int aminute,int vibrate_flag,String intent_sound) {
        // ALARM_CHK_OFF cancels the timer and ALARM_CHK_ON schedules it; any other value is
        // ignored.
        switch(val){
            case ALARM_CHK_OFF:
                /*Set Alarm cancel timer*/
                setAlarmTimerCancel(repeat_flag,repeat_days);
                break;

            case ALARM_CHK_ON:
                /*Set Alarm timer*/
                setAlarmTimerDone(repeat_flag,repeat_days,ahourOfDay,aminute,vibrate_flag,intent_sound);
                break;

            default:
                break;
        }
    }


    /**
     * Builds the screen: theme colours, user extras, today's alarm from the database, the alarm
     * list and, when returning from the settings page, the edited alarm's values.
     */
    public void onCreate(Bundle savedAlarmInstanceState) {
        super.onCreate(savedAlarmInstanceState);
        this.savedAlarmInstanceState =  savedAlarmInstanceState;
        /* Close this activity after the three-week logout */
        if(Utils.isThreeWeeksLogout(this))
        {
            finish();
        }

        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_mainpage);

        // If the lookup throws SQLException, themeId_db keeps its default 0 and the pink theme is
        // applied.
        try {
            themeId_db= db.getTheme();
        } catch (SQLException e1) {
            Log.e(TAG, "getTheme db function failed");
        }
        Button back_button= (Button)findViewById(R.id.back_screen);
        Button add_button= (Button)findViewById(R.id.alarm_add_button);
        RelativeLayout layout_header= (RelativeLayout)findViewById(R.id.alarm_header);
        RelativeLayout header_list = (RelativeLayout)findViewById(R.id.alarm_list_header);
        if(themeId_db== 0)
        {
            back_button.setBackgroundResource(R.drawable.custom_button_title);
            add_button.setBackgroundResource(R.drawable.custom_button_title);
            layout_header.setBackgroundResource(R.drawable.title_gradiant);
            header_list.setBackgroundColor(Color.parseColor(td.getPinkColor()));
        }
        else if (themeId_db == 1)
        {
            back_button.setBackgroundResource(R.drawable.custom_button_title_blue);
            add_button.setBackgroundResource(R.drawable.custom_button_title_blue);
            layout_header.setBackgroundResource(R.drawable.title_gradiant_blue);
            header_list.setBackgroundColor(Color.parseColor(td.getBlueColor()));
        }
        else
        {
            back_button.setBackgroundResource(R.drawable.custom_button_title_yellow);
            add_button.setBackgroundResource(R.drawable.custom_button_title_yellow);
            layout_header.setBackgroundResource(R.drawable.title_gradiant_yellow);
            header_list.setBackgroundColor(Color.parseColor(td.getYellowColor()));
        }
        // Alarm class
        alarm = new AlarmManagerBroadcastReceiver();
        /*Get data from settings page */
        Intent intent = getIntent();
        // Missing extras come back as null, so username and devid may be null when forwarded to
        // other screens.
        username = intent.getStringExtra(TAG_UNAME);
        devid = intent.getStringExtra(TAG_DEVID);
        alarm_settings = intent.getStringExtra(TAG_ALARM_SETTINGS);
        activity = intent.getStringExtra(TAG_ACTIVITY);
        checkalarm_flag = 0;
        today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        context = this;
        try {
            // Only when some row matches today's date is one row loaded into the intent_* fields.
            int rowcount1 = db.getAlarmDataRowcount(today);
            if(rowcount1 > 0){
                AlarmData single_data = db.getSingleAlarmData(today);
                intent_aname =  single_data.alarm_name;
                intent_date=  single_data.alarm_time;
                repeat_days=  single_data.alarm_repeat;
                intent_sound =  single_data.alarm_sound;
                alarm_text = intent_date + repeat_days+ intent_aname;
                // The limit -1 keeps trailing empty strings, so "07:" splits to ["07", ""] and
                // falls back to "00:00"; "07:30" gives 7 and 30.
                ar_date = intent_date.split(":", -1);
                if(ar_date[0].isEmpty()|| ar_date[1].isEmpty()){
                    ahourOfDay_str = "00";
                    aminute_str = "00";

                }else{
                    ahourOfDay_str = ar_date[0];
                    aminute_str = ar_date[1];
                }
                ahourOfDay = Integer.parseInt(ahourOfDay_str);
                aminute = Integer.parseInt(aminute_str);
            }

        } catch (SQLException e) {
            Log.e(TAG, "getAlarmDataRowcount db function failed");
        }

        // Must exist before any row is clicked, because the delete and checkbox listeners post
        // their dialogs through it.
        mHandlerNew = new Handler();
        DisplayAlarmData();
        /* Read the alarm data passed back from the alarm settings page */
        if(activity != null && !activity.isEmpty()){

            // Values sent back by the settings page replace those loaded from the database above.
            if(activity.equals("AlarmSettingsDone")){
                repeat_days = intent.getStringExtra(TAG_REPEAT);
                vibration = intent.getStringExtra(TAG_VIBRATE);
                intent_date = intent.getStringExtra(TAG_TIME);
                intent_aname = intent.getStringExtra(TAG_ANAME);
                intent_timed = intent.getStringExtra(TAG_TIME_DATE);
                alarmSound = intent.getStringExtra(TAG_ASOUND);
                ahourOfDay_str = intent.getStringExtra(TAG_TIME_HOUR);
                aminute_str = intent.getStringExtra(TAG_TIME_MIN);
                String repeat_flag_str = intent.getStringExtra(TAG_REPEAT_FLAG);

                // Hour and minute come from the timed extra, overriding the hr and min extras read
                // just before; e.g. "06:45" gives 6 and 45.
                ar_date = intent_timed.split(":");
                ahourOfDay_str = ar_date[0];
                aminute_str = ar_date[1];
                // Assigns the static repeat_flag, so the value is seen by other instances of this
                // screen.
                repeat_flag = Integer.parseInt(repeat_flag_str);
                ahourOfDay = Integer.parseInt(ahourOfDay_str);
                aminute = Integer.parseInt(aminute_str);

                alarm_text = intent_date + repeat_days+ intent_aname;
            }

        }

    }

    protected void onStart() {
        super.onStart();
    }

    /**
     * Gets the broadcast PendingIntent matching request code 0 and this intent, then cancels it.
     * FLAG_IMMUTABLE satisfies the mutability flag newer Android versions require.
     */
    public void stopAlaram1(Context context, Intent intent){
        PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).cancel();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only TIME_DIALOG_ID builds a dialog, starting at the hour and minute fields in 12-hour
        // mode (false); any other id returns null.
        switch (id) {

            case TIME_DIALOG_ID:

                return new TimePickerDialog(this, timePickerListener, hour,
                        minute,false);

        }
        return null;
    }


    /*
     * Opens the form for adding a new alarm
     */

    public void showAddForm(View view) {

        // Opens the add screen with the user extras; this screen stays on the back stack.
        Intent intent_add = new Intent(getApplicationContext(), AlarmSettings.class);
        intent_add.putExtra(TAG_UNAME, username);
        intent_add.putExtra(TAG_DEVID, devid);
        startActivity(intent_add);

    }


    /*
     * Returns to the settings page
     */

    public void clickbuttonback(View view) {
        // Goes to the settings page with the user extras and finishes this screen, so Back will
        // not return here.
        Intent intent_back = new Intent(getApplicationContext(), SettingsPage.class);
        intent_back.putExtra(TAG_UNAME, username);
        intent_back.putExtra(TAG_DEVID, devid);
        startActivity(intent_back);
        finish();
    }

    /*
     * Hard button in Android phone is pressed here
     */
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // The hardware Back key does the same as the on-screen back button; other keys just go to
        // the superclass.
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent_back = new Intent(getApplicationContext(), SettingsPage.class);
                intent_back.putExtra(TAG_UNAME, username);
                intent_back.putExtra(TAG_DEVID, devid);
                startActivity(intent_back);
                finish();
                break;
        }

        return super.onKeyDown(keycode, e);
    }

    /*
     * Set Alarm on Timer
     */
    public void setAlarmTimerDone(int repeat_flag,String repeat_days,int hourOfDay ,int minute,int vibrate_flag,String intent_sound){

        // The application context is handed to the receiver so it does not depend on this
        // activity's lifetime.
        Context context = this.getApplicationContext();
        // Builds today's date at the chosen time with seconds at 0; e.g. hourOfDay 7 and minute 30
        // gives today 07:30:00, which may already be past.
        myCalendar_time = Calendar.getInstance();
        int day_m = myCalendar_time.get(Calendar.DAY_OF_MONTH);
        int month_m = myCalendar_time.get(Calendar.MONTH);
        int year_m = myCalendar_time.get(Calendar.YEAR);


        myCalendar_time.set(year_m, month_m, day_m);
        myCalendar_time.set(Calendar.HOUR_OF_DAY,hourOfDay);
        myCalendar_time.set(Calendar.MINUTE,minute);
        myCalendar_time.set(Calendar.SECOND,0);

        // The receiver takes the repeat setting as a boolean: true only when repeat_flag is 1.
        boolean flag = false;
        if(repeat_flag == 1){
            flag = true;
        }
        this.vibrate_flag = vibrate_flag;
        /*check if alarm object is initialized*/
        // calls a function from AlarmManagerBroadcastReceiver class
        if(alarm != null){
            // The day-list overload is used only for repeating alarms whose repeat_days has length
            // 3 (one name such as "Mon") or at least 7; other lengths use the overload without
            // days.
            if(repeat_flag == 1 && (repeat_days.length()>= 7 || repeat_days.length() == 3)){
                alarm.SetStartAlarm(context,myCalendar_time,flag,year_m,month_m,day_m
                        ,hourOfDay,minute,repeat_days,this.vibrate_flag,intent_sound);
            }else{
                alarm.SetStartAlarm(context,myCalendar_time,flag,year_m,month_m,day_m
                        ,hourOfDay,minute,this.vibrate_flag,intent_sound);
            }

        }
    }

    /*
     * Cancels timer
     */

    public void setAlarmTimerCancel(int repeat_flag,String repeat_days){
        /*Given context for alarm*/
        Context context = this.getApplicationContext();
        /*check if alarm object is initialized*/
        if(alarm != null){
            // Repeating alarms are cancelled with their repeat days; anything else goes through
            // the single-alarm cancel.
            if(repeat_flag == 1){
                alarm.CancelAlarmRepeat(context,repeat_flag, repeat_days);
            }else{

                alarm.CancelAlarm(context);
            }
        }
    }

    /*
     *   Display alarm list from DB
     */
    public void DisplayAlarmData(){

        // Screen density picks the detail text padding below; e.g. 2.0 gives 60 px left padding.
        float density = getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceHeight = metrics.heightPixels;
        int deviceWidth = metrics.widthPixels;

        try {

            /*Get alarm list from database */
            List<AlarmData> alarmdatalist = db.getAlarmData();

            ArrayList<HashMap<String, String>> yourarraylist =
                    new ArrayList<HashMap<String, String>>();

            // Counts the database rows and is used as the append position in the parallel lists
            // and as the size of the view arrays.
            int loop = 0;
            for (AlarmData data : alarmdatalist) {
                alarm_name = data.getAlarmName();
                // alarmList, alarmDetails and alarm_sound_list start empty per instance, and this
                // method is called only from onCreate, so index loop equals list position.
                alarmList.add(loop, alarm_name);

                alarmtime = data.getAlarmTime();
                alarmRepeat = data.getAlarmRepeat();
                HashMap<String, String> list_data = new HashMap<String, String>();
                String detail=alarmtime+" "+alarmRepeat;
                alarmDetails.add(loop, detail);
                String sound = data.getAlarmSound();
                alarm_sound_list.add(loop, sound);
                loop=loop+1;

                list_data.put(TAG_ALARMNAME, alarm_name);
                list_data.put(TAG_ALARMDETAIL,detail);

                yourarraylist.add(list_data);
            }

            /*Create CheckBox*/
            chk_alarm = new CheckBox[loop];
            /*Create TextView*/
            chk_alarm_text = new TextView[loop];
            // One delete icon per row, indexed like chk_alarm.
            delete_button = new ImageView[loop];
            /*Linear Layout input*/

            layout = (LinearLayout) findViewById(R.id.alarm_list);


            /* Adding Each List Item(Alarm List & Settings) to activity manager layout */

            for (int k = 0; k < alarmList.size(); k++) {
                // Relative layout creation
                final RelativeLayout layout_relational = new RelativeLayout(getApplicationContext());
                // New layout params for each row, so the rules added to one row do not affect the
                // others.
                final RelativeLayout.LayoutParams chk_Layout_params = new RelativeLayout.LayoutParams   //relative layout parameter.
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                /*Set Text appearance*/
                TypedValue tv = new TypedValue();
                // Resolves the theme's large text appearance into tv.resourceId for the checkbox
                // text.
                context.getTheme().resolveAttribute(android.R.attr.textAppearanceLarge, tv, true);   // Resolve theme to fetch styles

                /*Relational layout for checkbox*/
                chk_alarm[k] = new CheckBox(this);
                // The checkbox text is the alarm name, and every listener uses it as the database
                // lookup key, so names act as unique keys.
                chk_alarm[k].setText(alarmList.get(k));

                chk_alarm[k].setTextSize(20);
                chk_alarm[k].setTextAppearance(AlarmActivityManager.this,tv.resourceId);
                chk_alarm[k].setTypeface(Typeface.DEFAULT_BOLD);
                // Id k lets CheckBoxOnclick recover the row index directly from the clicked view.
                chk_alarm[k].setId(k);
                chk_alarm[k].setTag(k);
                chk_alarm[k].setEllipsize(TextUtils.TruncateAt.END);
                chk_alarm[k].setSingleLine();
                chk_alarm[k].setMaxEms(10);

                // Looks up each row by name to restore its stored on/off state; a flag of 1 checks
                // the box and marks set as 1.
                AlarmData cb_singledata = db.getSingleAlarmDatabyName(chk_alarm[k].getText().toString());
                int checkbox_status = cb_singledata.alarm_flag;
                chk_alarm[k].setChecked(false);
                if(checkbox_status == 1){
                    chk_alarm[k].setChecked(true);
                    set = 1;

                }

                chk_alarm[k].setOnClickListener(new CheckBoxOnclick());
                chk_Layout_params.addRule(RelativeLayout.ALIGN_PARENT_TOP);  // checkbox at the top of the relative layout
                chk_alarm[k].setLayoutParams(chk_Layout_params);
                layout_relational.addView(chk_alarm[k],chk_Layout_params);

                RelativeLayout.LayoutParams text_relational_params = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The whole row is clickable to edit; its id 2000+k lets EditAlarmClick recover
                // index k.
                layout_relational.setId(RELATIONAL_LAYOUT_CONSTANT + k);   //layout id
                layout_relational.setOnClickListener(new EditAlarmClick());


                /*Relational layout for Text view*/
                /*Set Text appearance*/
                TypedValue typed_value = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.textAppearanceSmall, typed_value, true);   // Resolve theme to fetch styles
                chk_alarm_text[k] = new TextView(this);
                chk_alarm_text[k].setTextSize(15);

                chk_alarm_text[k].setTextAppearance(AlarmActivityManager.this,typed_value.resourceId);
                // Left padding in pixels: 30 for density 0.75, 1.0 or strictly between 1.0 and
                // 1.5, and 60 for every other density, e.g. 1.5 or 3.0.
                if(density ==  0.75 ||  density == 1.0){
                    chk_alarm_text[k].setPadding(30, 00, 0, 0);
                }else if (density >1.0 && density <1.5){

                    chk_alarm_text[k].setPadding(30, 00, 0, 0);

                }
                else{
                    chk_alarm_text[k].setPadding(60, 00, 0, 0);
                }


                // The first row also gets top padding: 30 px on the smaller densities above, 70 px
                // otherwise.
                if(k==0)
                {
                    if(density ==  0.75 ||  density == 1.0){
                        chk_alarm_text[k].setPadding(30, 30, 0, 0);
                    }else if (density >1.0 && density <1.5){
                        chk_alarm_text[k].setPadding(30, 30, 0, 0);
                    }
                    else{
                        chk_alarm_text[k].setPadding(60, 70, 0, 0);
                    }
                }


                // Detail text is "time repeat", e.g. "07:30 Mon".
                chk_alarm_text[k].setText(alarmDetails.get(k));
                // The BELOW rule uses checkbox id k to place the detail line under its checkbox.
                text_relational_params.addRule(RelativeLayout.BELOW, chk_alarm[k].getId());   //Text below the checkbox
                chk_alarm_text[k].setLayoutParams(text_relational_params);
                layout_relational.addView(chk_alarm_text[k],text_relational_params);

                RelativeLayout.LayoutParams delete_relational_params = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                /*Relation layout for delete button*/
                delete_button[k] = new ImageView(this);
                // Id 1000+k lets DeleteAlarmclick recover row index k.
                delete_button[k].setId(DELETE_BUTTON_CONSTANT + k);
                delete_button[k].setImageResource(android.R.drawable.ic_menu_delete);
                delete_relational_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                delete_button[k].setOnClickListener(new DeleteAlarmclick());
                delete_button[k].setLayoutParams(delete_relational_params);
                layout_relational.addView(delete_button[k], delete_relational_params);
                // A 1-pixel black separator line is added after every row.
                View view = new View(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(params);
                view.setBackgroundColor(Color.BLACK);

                layout.addView(layout_relational);
                layout.addView(view);

            }

        } catch (Exception e) {
            // Any exception stops building the list; rows already added stay on screen.
            Log.e(TAG, "Alarm Data List creation failed");
        }

    }

    /*
     * Deletes alarm from DB when X image is pressed
     * & also cancels alarm
     */

    public class DeleteAlarmclick implements View.OnClickListener {
        /**
         * Loads the row's alarm settings, then asks for confirmation before cancelling the alarm
         * and deleting its row.
         */
        public void onClick(View view) {
            // Recovers the row index from the icon id, e.g. 1002 - 1000 = 2.
            final int chk_alarm_id = Integer.valueOf(view.getId()) - DELETE_BUTTON_CONSTANT;
            try {
                // On SQLException the shared fields keep their earlier values, and those are used
                // below.
                AlarmData alarmdata = db.getSingleAlarmDatabyName(chk_alarm[chk_alarm_id].getText().toString());
                vibrate_flag = alarmdata.alarm_vib;
                repeat_flag = alarmdata.alarm_repeat_flag;
                repeat_days = alarmdata.alarm_repeat;
                intent_date = alarmdata.alarm_time;

            } catch (SQLException e) {
                Log.d(TAG, "getSingleAlarmDatabyName db function failed");
            }

            ar_date = intent_date.split(":");
            ahourOfDay_str = ar_date[0];
            aminute_str = ar_date[1];
            ahourOfDay = Integer.parseInt(ahourOfDay_str);
            aminute =  Integer.parseInt(aminute_str);

            // The dialog is posted and shown after this click handler returns.
            mHandlerNew.post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder delete = new AlertDialog.Builder(AlarmActivityManager.this);
                    delete.setTitle(getString(R.string.delete));
                    delete.setMessage(getString(R.string.delete_alarm));
                    delete.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads repeat_flag and repeat_days as they are when OK is pressed, so
                            // the timer is cancelled before the row is deleted.
                            setAlarmTimerCancel(repeat_flag,repeat_days);


                            try {
                                // Deletes by the checkbox text, the same name used for the lookup
                                // above.
                                db.deleteAlarmDataByName(chk_alarm[chk_alarm_id].getText().toString());
                            } catch (SQLException e) {
                                Log.d(TAG, "deleteAlarmDataByName db function failed");
                            }
                            Intent intent = null;
                            // A new instance of this screen is started to rebuild the list from
                            // the database, and the current instance is finished.
                            intent = new Intent(getApplicationContext(), AlarmActivityManager.class);
                            intent.putExtra(TAG_UNAME, username);
                            intent.putExtra(TAG_DEVID, devid);
                            startActivity(intent);
                            finish();


                        }});
                    delete.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }});
                    delete.show();
                }
            });  }}



    /*
     * Turns an alarm on or off when its checkbox is clicked.
     * Only one alarm can be on at a time.
     */

    public class CheckBoxOnclick implements View.OnClickListener {

        /**
         * Taken when the listener is created in DisplayAlarmData; passed to timecompare.
         */
        Context context = getApplicationContext();

        /**
         * Turns off the clicked alarm or, when no alarm is on, turns it on; otherwise it unchecks
         * the box again and shows a message.
         */
        public void onClick(View view) {
            AlarmData alarmdata;
            Calendar calendar = Calendar.getInstance();
            // Calendar day of week, 1 for Sunday to 7 for Saturday; compared with the repeat day
            // codes below.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            String alarm_status;
            j = Integer.valueOf(view.getId());

            // No try block here, so an SQLException from this lookup propagates out of the click
            // handler.
            alarmdata = db.getSingleAlarmDatabyName(chk_alarm[j].getText().toString());
            vibrate_flag = alarmdata.alarm_vib;
            repeat_flag = alarmdata.alarm_repeat_flag;
            repeat_days = alarmdata.alarm_repeat;
            intent_date = alarmdata.alarm_time;
            // Keeps the stored "HH:MM" time for the timecompare call below.
            alarm_status = alarmdata.alarm_time;
            intent_sound = alarmdata.alarm_sound;

            Calendar cal =  Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // Current time zero-padded to match the stored format, e.g. 9:05 becomes "09:05".
            String currentTime = String.format("%02d:%02d", hour, minute);
            /*get hours & min from intent_date*/
            ar_date = intent_date.split(":");
            ahourOfDay_str = ar_date[0];
            aminute_str = ar_date[1];
            ahourOfDay = Integer.parseInt(ahourOfDay_str);
            aminute =  Integer.parseInt(aminute_str);
            /* Turning an alarm off */
            if(chk_alarm[j].isChecked() == false){
                // Records that the last checkbox action turned an alarm off.
                checkalarm_flag = 1;

                /*whichever alarm checkbox is turned OFF  */
                try {

                    db.updateAlarmDataByName(ALARM_CHK_OFF,chk_alarm[j].getText().toString());

                } catch (SQLException e) {
                    Log.d(TAG, "updateAlarmDataByName db function failed");
                }

                /*Once alarm is cancelled the flag is assigned with -1 */
                set = -1;
                // Cancels the timer with the repeat values loaded from this row.
                onSetAlarm(ALARM_CHK_OFF,repeat_flag,repeat_days,ahourOfDay,aminute,vibrate_flag,intent_sound);
            }
            /* Turning an alarm on */
            if(chk_alarm[j].isChecked() == true){
                //if set is -1 , no alarm ON, set is 1 , alarm ON

                int startday =0;
                // daycol collects the chosen days in week order using Calendar day codes (Sunday 1
                // to Saturday 7); unused slots stay 0, and c counts the days found.
                int c=0;
                int[] daycol = new int[7];

                if (repeat_flag == 1) {

                    if(repeat_days!= null){

                        if (repeat_days.contains("Sun")) { daycol[c]= 1; c= c+1;}
                        if (repeat_days.contains("Mon")) { daycol[c]= 2; c= c+1; }
                        if (repeat_days.contains("Tue")) { daycol[c]= 3; c= c+1;}
                        if (repeat_days.contains("Wed")) { daycol[c]= 4; c= c+1;}
                        if (repeat_days.contains("Thu")) { daycol[c]= 5; c= c+1; }
                        if (repeat_days.contains("Fri")) { daycol[c]= 6; c= c+1; }
                        if (repeat_days.contains("Sat")) { daycol[c]= 7; c= c+1;}
                        // Defaults to the earliest chosen day, which is used when no chosen day
                        // falls later this week.
                        startday =  daycol[0];

                        /*find the first repeat day after the current day*/
                        for(int i=0;i<7;i++){

                            // Picks the first chosen day after today; e.g. today Wednesday (4)
                            // with Mon and Fri gives [2, 6, 0...] and startday 6, while today
                            // Saturday (7) keeps 2. Today itself is never chosen, and the 0 slots
                            // never exceed day.
                            if(day < daycol[i]){
                                startday = daycol[i];
                                break;
                            }
                        }

                    }
                }

                // Turns the alarm on only when no other alarm is on, keeping at most one active.
                if(set == -1){
                    // no alarm is on yet
                    /*Alarm set as choosen by the checkbox*/
                    onSetAlarm(ALARM_CHK_ON,repeat_flag,repeat_days,ahourOfDay,aminute,vibrate_flag,intent_sound);

                    checkalarm_flag = 0;
                    /*update the flag in DB*/
                    try {
                        db.updateAlarmDataByName(ALARM_CHK_ON,chk_alarm[j].getText().toString());
                    } catch (SQLException e) {
                        Log.d(TAG, "updateAlarmDataByName db function failed");
                    }

                    // Marks that an alarm is now on, so later checkbox clicks are refused until it
                    // is turned off.
                    set = ALARM_CHK_ON;
                }else{
                    /*another alarm is already on: uncheck and ask the user to turn it off first*/
                    set = ALARM_CHK_ON;
                    // Reverts the box so the screen matches the database, which was not updated
                    // for this row.
                    chk_alarm[j].setChecked(Boolean.valueOf(false));

                    // Tells the user to turn the active alarm off first; the dialog is shown after
                    // this handler returns.
                    mHandlerNew.post(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder noalarm = new AlertDialog.Builder(AlarmActivityManager.this);
                            noalarm.setTitle(getString(R.string.alarm));
                            noalarm.setMessage(getString(R.string.uncheck_alarm));
                            noalarm.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.cancel();
                                }});
                            noalarm.show();
                        }
                    });

                }

                // True only when the alarm was just switched on; in the refused branch the box was
                // unchecked, so timecompare is skipped.
                if(set == 1 && chk_alarm[j].isChecked() == true){
                    // Passes the current time, the alarm time, the next repeat day and today's day
                    // of week to timecompare.
                    alarmarray.timecompare(currentTime,alarm_status,startday,day,repeat_flag,context);
                }

            }

        }}



    /*
     * OnClick function for Alarm Editing
     */

    public class EditAlarmClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Recovers the row index from the layout id, e.g. 2001 - 2000 = 1, then looks up its
            // name in alarmList.
            int delete_id = Integer.valueOf(view.getId()) - RELATIONAL_LAYOUT_CONSTANT;
            alarm_name = alarmList.get(delete_id);
            Log.d("alarm_name",alarmList.get(delete_id));
            // Reloads the full row by name to fill the edit screen's extras.
            AlarmData cb_singlealreadydata = db.getSingleAlarmDatabyName(alarm_name);
            vibrate_flag = cb_singlealreadydata.alarm_vib;
            alarmRepeat = cb_singlealreadydata.alarm_repeat;
            alarmtime = cb_singlealreadydata.alarm_time;
            String alarm_sound_edit=cb_singlealreadydata.alarm_sound;
            // Null, "0" or a URI with no ringtone shows Silent; any other value shows its title.
            if(alarm_sound_edit==null||alarm_sound_edit.equals("0"))
            {alarmSound="Silent";}
            else
            {
                // Parses the stored sound as a URI and shows the ringtone's title, falling back to
                // "Silent" when no ringtone is found.
                Uri uri = Uri.parse(cb_singlealreadydata.alarm_sound);
                Ringtone ringTone = RingtoneManager.getRingtone(context, uri);
                alarmSound = (ringTone != null) ? ringTone.getTitle(context) : "Silent";
            }

            // Sends the current values to the edit screen; the sound goes as its display title,
            // not its URI.
            Intent intent_edit = new Intent(getApplicationContext(), Alarm_EditSettings.class);
            Log.d(TAG,alarmRepeat) ;
            intent_edit.putExtra(TAG_UNAME, username);
            intent_edit.putExtra(TAG_DEVID, devid);
            intent_edit.putExtra(TAG_ANAME,alarm_name);
            intent_edit.putExtra(TAG_TIME, alarmtime);
            intent_edit.putExtra(TAG_REPEAT, alarmRepeat);
            // The vibration flag is sent as a string, e.g. 1 becomes "1".
            intent_edit.putExtra(TAG_VIBRATE, String.valueOf(vibrate_flag));
            intent_edit.putExtra(TAG_ASOUND, alarmSound);
            startActivity(intent_edit);
        }


    }


    /*
     * OnTimeSet function  to set the changed date (Time settings)
     */

    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                // Stores the chosen hour and minute in the fields that onCreateDialog uses for the
                // time picker.
                public void onTimeSet(TimePicker view, int selectedHour,int selectedMinute) {
                    hour   = selectedHour;
                    minute = selectedMinute;

                    /*Timepicker also updated*/
                    timePicker1.setCurrentHour(hour);
                    timePicker1.setCurrentMinute(minute);

                }
            };

}
