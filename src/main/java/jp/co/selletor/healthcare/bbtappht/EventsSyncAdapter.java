/*
 * Mirrors local event rows into a calendar named bbtapp-event in Google Calendar. Each sync reads
 * the account name saved in shared preferences, builds a Calendar API client for it, and finds or
 * creates that calendar. When the extras carry the upload flag, only the date they name is
 * written: every calendar event on that day gets the new text, or one all-day event is inserted.
 * Otherwise, local rows from 365 days back to 730 days ahead are matched by date against the
 * calendar's events and sent as batched inserts and updates. Auth failures post a notification;
 * I/O and provider errors are recorded in the sync result.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.CalendarScopes;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

// AbstractThreadedSyncAdapterの派生クラス
// Serviceのbind部分をsuperクラスが実装
public class EventsSyncAdapter extends AbstractThreadedSyncAdapter {
    // TAG
    private static final String TAG = "EventsSyncAdapter";

    /**
     * The same preferences file name and key that the provider reads.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    // The Calendar API takes at most 1000 calls in one batch; a full batch is sent before more are queued.
    private static final int MAX_BATCH_CALLS = 1000;
    /**
     * The credential, client and calendar_id are reassigned at the start of each sync and read by
     * the later steps of the same run.
     */
    GoogleAccountCredential credential;

    SharedPreferences pref_accname;
    SharedPreferences pref_calendar_id;
    private String calendar_id;

    com.google.api.services.calendar.Calendar client;

    /**
     * These request bodies are kept on the adapter and reused across syncs: entry for creating the
     * calendar, and event for the single all-day insert of the upload path.
     */
    private com.google.api.services.calendar.model.Calendar entry = new com.google.api.services.calendar.model.Calendar();
    private Event event = new Event();
    private Events events = new Events();

    /**
     * Built once per adapter instance and shared by every client created in onPerformSync.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new JacksonFactory();


    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param autoInitialize 自動初期化の有無
     */
    public EventsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    // 同期処理時の動作をここに記述
    @Override
    public void onPerformSync(Account account, Bundle extras,
                              String authority, ContentProviderClient provider, SyncResult syncResult) {

        // SharedPreferencesからアカウントを読み込む
        credential = GoogleAccountCredential.usingOAuth2(
                getContext(), Collections.singleton(CalendarScopes.CALENDAR));
        pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, getContext().MODE_PRIVATE);
        String accountName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
        // Without a saved, non-empty account name the sync does nothing and records no error.
        if (accountName != null && !accountName.isEmpty()) {
            credential.setSelectedAccountName(accountName);

            // The bbtappht.calendarRootUrl system property can replace the root URL; otherwise the
            // library's default endpoint is used.
            client = new com.google.api.services.calendar.Calendar.Builder(transport, jsonFactory, credential)
                    .setApplicationName("Google-CalendarAndroidSample/1.0")
                    .setRootUrl(System.getProperty("bbtappht.calendarRootUrl", com.google.api.services.calendar.Calendar.DEFAULT_ROOT_URL))
                    .build();
            try {
                // bbtapp-eventカレンダーの有無の確認
                Boolean existing = false;
                CalendarList feed = client.calendarList().list().execute();
                List<CalendarListEntry> list = feed.getItems();
                // The loop continues after a match, so if several calendars share the summary, the
                // last one listed supplies calendar_id.
                for (CalendarListEntry entry : list) {
                    String summary = entry.getSummary();
                    if (summary.equals("bbtapp-event")) {
                        calendar_id = entry.getId();
                        existing = true;
                    }
                }

                // bbtapp-eventカレンダーが存在しない場合は新規作成
                if (existing == false) {
                    entry.setSummary("bbtapp-event");
                    // The created calendar comes back with only its id and summary; that id is
                    // then added to the user's calendar list so the calendar shows up there.
                    com.google.api.services.calendar.model.Calendar result = client.calendars().insert(entry).setFields("id,summary").execute();
                    calendar_id = result.getId();

                    CalendarListEntry cal_entry = new CalendarListEntry();
                    cal_entry.setId(calendar_id);
                    CalendarListEntry calendarListEntry = client.calendarList().insert(cal_entry).execute();
                }

                // Local -> Google Calendar
                if (Boolean.valueOf(extras.getBoolean("upload"))) {

                    // These extras come from the provider's insert and update requests; mod_date
                    // must be a year-month-day string, because it is split on '-' below.
                    String insert_upadate = extras.getString("insert_update");
                    String event = extras.getString("event");
                    String mod_date = extras.getString("mod_date");
                    // A date-only string parses to a date-only DateTime, which makes the inserted
                    // event an all-day one.
                    DateTime dt = new DateTime(mod_date);
                    // The search window runs from local midnight of mod_date to local midnight of
                    // the following day.
                    Date start_date = getDate(mod_date);
                    Date end_date = getDateAdd(mod_date, 1);
                    DateTime start_dt = new DateTime(start_date, java.util.TimeZone.getDefault());
                    DateTime end_dt = new DateTime(end_date, java.util.TimeZone.getDefault());

                    events = client.events().list(calendar_id).setTimeMax(end_dt).setTimeMin(start_dt).execute();
                    List<Event> list_events = events.getItems();
                    // Every event found on that day, whatever its summary, has its description
                    // replaced; an insert happens only when the day has no events.
                    if (list_events.size() != 0) {
                        for (Event listItem : list_events) {
                            // 該当する日付(その日に複数データがある場合も全てを)に対して、同じイベントを登録
                            listItem.setDescription(event);
                            client.events().update(calendar_id, listItem.getId(), listItem).execute();
                        }

                    } else {
                        // this. is needed because the local String event shadows the field.
                        this.event.setSummary("event");
                        this.event.setDescription(event);
                        this.event.setStart(new EventDateTime().setDate(dt));
                        // The API's end date is exclusive: an all-day event ends on the next day.
                        this.event.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(start_date, 1))));
                        client.events().insert(calendar_id, this.event).execute();
                    }
                }

                // 期間内のLocalデータを Google Calendar へ一括登録・更新
                else {
                    Date today_date = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-mm-dd");

                    // The window is fixed around the current time as year-month-day strings, 365
                    // days back and 730 days ahead; the formatting drops the time of day.
                    Date current_date = getTodayDate();
                    String current_one_year = getDateAdd(current_date, PREVIOUS_ONE_YEAR);
                    String future_two_year = getDateAdd(current_date, FUTURE_TWO_YEAR);

                    ArrayList<EventsData> list_local = new ArrayList<EventsData>();
                    ArrayList<EventsData> list_calendar = new ArrayList<EventsData>();
                    ArrayList<EventsData> list_calendar_gid = new ArrayList<EventsData>();
                    ArrayList<EventsData> list_result = new ArrayList<EventsData>();
                    List<Event> batch_events = new ArrayList<Event>();
                    List<Event> batch_events_update = new ArrayList<Event>();

                    String[] columnsToReturn = new String[]{"mod_date", "event"};
                    // The bounds are compared as strings, which orders correctly for zero-padded
                    // year-month-day values; the upper bound is exclusive.
                    String where = "mod_date >= ? AND mod_date < ?";
                    String[] args = new String[]{current_one_year, future_two_year
                    };

                    // provider.query can throw RemoteException, which is handled below by flagging
                    // a database error.
                    Cursor cursor = provider.query(EventContract.Entry.CONTENT_URI,
                            columnsToReturn,
                            where,
                            args,
                            null);

                    // Localデータ取得
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Columns are read by position, matching the order in columnsToReturn.
                            EventsData data = new EventsData(cursor.getString(0), cursor.getString(1));
                            list_local.add(data);
                        }
                        cursor.close();
                    }

                    // getDate turns both bounds into local midnights for the calendar query.
                    Date start_date = getDate(current_one_year);
                    Date end_date = getDate(future_two_year);

                    DateTime start_dt = new DateTime(start_date, java.util.TimeZone.getDefault());
                    DateTime end_dt = new DateTime(end_date, java.util.TimeZone.getDefault());

                    List<Event> lists = new ArrayList<Event>();
                    String pageToken = null;
                    // Pages are fetched until no next-page token remains, so lists ends up holding
                    // every event in the window.
                    do {
                        events = client.events().list(calendar_id).setTimeMax(end_dt).setTimeMin(start_dt).setPageToken(pageToken).execute();
                        lists.addAll(events.getItems());
                        pageToken = events.getNextPageToken();
                    } while (pageToken != null);
                    if (lists.size() != 0) {

                        for (Event listItem : lists) {
                            // カレンダー側のイベントを収集
                            if ("event".equals(listItem.getSummary())) {
                                String andy = listItem.getStart().getDate().toString();
                                list_calendar.add(new EventsData(andy, listItem.getDescription()));
                                list_calendar_gid.add(new EventsData(andy,listItem.getDescription(),listItem.getId()));

                            }
                        }

                    }

                    // 比較：カレンダーに含まれないLocalデータを抽出
                    for (EventsData data_local : list_local) {
                        if (list_calendar.contains(data_local) == false) {
                            list_result.add(data_local);
                        }
                    }

                    // Each entry in list_result is queued as an update for every collected
                    // calendar event on the same date, reusing that event's id, or as an insert
                    // when the date has none. For example, two calendar events on one date produce
                    // two update calls carrying the same local text.
                    for (int j = 0; j < list_result.size(); j++) {
                        Boolean flag_update = false;
                        for (int k = 0; k < list_calendar_gid.size(); k++) {
                            if (list_result.get(j).getDate().equals(list_calendar_gid.get(k).getDate())) {
                                flag_update = true;
                                Event newEvent = new Event();
                                newEvent.setSummary("event");
                                newEvent.setDescription(list_result.get(j).getEvent());
                                newEvent.setId(list_calendar_gid.get(k).getGID());
                                DateTime start_dt_flg = new DateTime(list_result.get(j).getDate());
                                newEvent.setStart(new EventDateTime().setDate(start_dt_flg));
                                // The end date is the start plus one day, the exclusive end of an
                                // all-day event.
                                newEvent.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(getDate(list_result.get(j).getDate()), 1))));
                                batch_events_update.add(newEvent);
                            }

                        }
                        if (flag_update == false) {
                            Event newEvent = new Event();
                            newEvent.setSummary("event");
                            newEvent.setDescription(list_result.get(j).getEvent());
                            DateTime start_dt_flg = new DateTime(list_result.get(j).getDate());
                            newEvent.setStart(new EventDateTime().setDate(start_dt_flg));
                            newEvent.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(getDate(list_result.get(j).getDate()), 1))));
                            batch_events.add(newEvent);

                        }
                    }

                    // Inserts are sent first, then updates, each in its own batch; an empty list
                    // skips its HTTP call entirely.
                    if (batch_events.size() != 0) {
                        // Each batch sends its queued calls in one HTTP request. The callbacks are
                        // empty, so per-item results are discarded.
                        BatchRequest batch = client.batch();
                        for (Event qwerty : batch_events) {
                            if (batch.size() == MAX_BATCH_CALLS) {
                                batch.execute();
                            }
                            client.events().insert(calendar_id, qwerty).queue(batch, new JsonBatchCallback<Event>() {

                                @Override
                                public void onSuccess(Event event, HttpHeaders headers) throws IOException {
                                }

                                @Override
                                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                                }
                            });
                        }
                        // Sends whatever remains after the last full batch; with 2500 inserts, the
                        // loop sends 1000 and then 1000, and this call sends the final 500.
                        batch.execute();
                    }

                    if (batch_events_update.size() != 0) {
                        BatchRequest batch = client.batch();
                        for (Event update_event : batch_events_update) {
                            if (batch.size() == MAX_BATCH_CALLS) {
                                batch.execute();
                            }
                            // The callbacks are empty here as well, so per-item update results are
                            // discarded.
                            client.events().update(calendar_id, update_event.getId(), update_event).queue(batch, new JsonBatchCallback<Event>() {

                                @Override
                                public void onSuccess(Event event, HttpHeaders headers) throws IOException {
                                }

                                @Override
                                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                                }
                            });
                        }
                        batch.execute();

                    }
                }



            } catch (UserRecoverableAuthIOException e) {
                // This is caught before IOException because it is a subclass of it. Its intent
                // opens the screen where the user grants calendar access, reached through a
                // notification because a sync has no activity of its own.
                Intent i = e.getIntent();
                // NEW_TASK is needed to start an activity from a context that is not an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_FROM_BACKGROUND);

                // A mutability flag is mandatory for PendingIntents when targeting Android 12 or
                // later; 8 is the request code for this intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 8, i, PendingIntent.FLAG_IMMUTABLE);

                long when = System.currentTimeMillis();
                String CHANNEL_ID_CALENDAR = "calendar_channel";
                final NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(getContext(), CHANNEL_ID_CALENDAR)
                                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                                .setTicker("Click OK to Google Calendar Sync Authentication")
                                .setWhen(when)
                                .setContentTitle("Google Calendar")
                                .setContentText("Click OK to Google Calendar Sync Authentication")
                                .setContentIntent(pendingIntent);

                Notification notify = mBuilder.build();
                // Auto-cancel removes the notification once the user taps it.
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(getContext().NOTIFICATION_SERVICE);
                // The channel must exist before notify on Android 8 and later; creating a channel
                // that already exists leaves it unchanged.
                NotificationManagerCompat.from(getContext()).createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL_ID_CALENDAR, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Google Calendar").build());
                // Reusing id 0 means a later auth failure replaces this notification instead of
                // adding another.
                notificationManager.notify(0, notify);

            } catch (IOException e) {
                // A counted I/O exception marks the result as a soft error, which lets the
                // framework retry the sync.
                syncResult.stats.numIoExceptions++;
                e.printStackTrace();
            } catch (RemoteException e) {
                // databaseError marks the result as a hard error.
                syncResult.databaseError = true;
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses year-month-day by splitting on '-' and subtracts one from the month because
     * GregorianCalendar months start at 0; the result is local midnight. Input without three
     * numeric parts throws.
     */
    private Date getDate(String strDate){
        String[] date = strDate.split("-");
        GregorianCalendar now = new GregorianCalendar(Integer.valueOf(date[0]), Integer.valueOf(date[1]) -1, Integer.valueOf(date[2]));
        Date set_date = new Date();
        set_date = now.getTime();
        return set_date;
    }

    /**
     * Adds days through the calendar, which handles rollover, so the 31st of December plus 1 gives
     * year-01-01 of the next year. Month and day are zero-padded and the time of day is dropped.
     */
    private String getDateAdd(Date in_date, int number){
        GregorianCalendar now = new GregorianCalendar();
        now.setTime(in_date);

        now.add(java.util.Calendar.DAY_OF_YEAR, number);
        int year = now.get(GregorianCalendar.YEAR);
        int month = now.get(GregorianCalendar.MONTH) + 1;
        int day = now.get(GregorianCalendar.DAY_OF_MONTH);

        String out_date = String.format("%4d-%02d-%02d", year, month, day);
        return out_date;
    }

    /**
     * Returns the current instant, not midnight; callers only use its date part through
     * getDateAdd.
     */
    private Date getTodayDate(){
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        Date in_date = new Date();
        in_date = calendar.getTime();
        return in_date;
    }

    /**
     * Parses the same way as getDate, then adds the days and returns local midnight of the
     * resulting date.
     */
    private  Date getDateAdd(String strDate, int number){
        String[] date = strDate.split("-");
        GregorianCalendar now = new GregorianCalendar(Integer.valueOf(date[0]), Integer.valueOf(date[1]) -1, Integer.valueOf(date[2]));

        now.add(java.util.Calendar.DAY_OF_YEAR, number);
        Date set_date = new Date();
        set_date = now.getTime();
        return set_date;
    }

    /**
     * These offsets are in days, so a window that spans a leap day ends one calendar day short of
     * whole years.
     */
    private final static int FUTURE_TWO_YEAR = 365 * 2;
    private final static int PREVIOUS_ONE_YEAR = -365;
}
