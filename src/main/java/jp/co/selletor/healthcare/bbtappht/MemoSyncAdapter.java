/*
 * Pushes memo text from the app's memo content provider to a Google calendar titled "bbtapp-memo",
 * and creates that calendar when the user's calendar list has no entry with that summary. Each
 * onPerformSync call first loads the saved account into the credential through accountName and
 * builds a Calendar client. The "upload" extra then picks one of two paths: writing a single memo
 * for one day, or comparing all local memos from 365 days back to 730 days ahead with the calendar
 * and queueing batched inserts and updates. The private date helpers convert between yyyy-MM-dd
 * strings and local-midnight Dates for both paths.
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
import com.google.api.services.calendar.model.Calendar;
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
import java.util.TimeZone;

/**
 * The sync framework calls onPerformSync on a background thread owned by
 * AbstractThreadedSyncAdapter, so the blocking execute calls below do not run on the main thread.
 */
public class MemoSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "MemoSyncAdapter";

    /**
     * Serves both as the SharedPreferences file name and as the key read from that file in
     * accountName.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    // The Calendar API takes at most 1000 calls in one batch; a full batch is sent before more are queued.
    private static final int MAX_BATCH_CALLS = 1000;

    /**
     * Day offsets from today that bound the bulk pass: local rows with mod_date from today minus
     * 365 days up to, but not including, today plus 730 days are compared with the calendar.
     */
    private static final int PREVIOUS_ONE_YEAR = -365; // previous days
    private static final int FUTURE_TWO_YEAR = 730;     // future days

    // Calendar
    private Calendar entry = new Calendar();

    // Calendar ID
    private String calendar_id;

    // Memo event
    private Event memo = new Event();
    /**
     * Holds the latest events.list response; the bulk pass reassigns it once per page until
     * getNextPageToken returns null.
     */
    private Events memos = new Events();

    // pref_accname
    SharedPreferences pref_accname;

    // Calendar ID
    SharedPreferences pref_calendar_id;

    /**
     * Recreated at the start of every sync, before accountName runs, because accountName writes
     * the selected account into it.
     */
    GoogleAccountCredential credential;
    /**
     * Created once per adapter instance and reused by the client that is built on each sync.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new JacksonFactory();
    /**
     * Rebuilt on each sync from the current credential; every Calendar API call in onPerformSync
     * goes through it.
     */
    com.google.api.services.calendar.Calendar client;

    public MemoSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult)
    {
        // Initialize credential
        credential = GoogleAccountCredential.usingOAuth2(
                getContext(), Collections.singleton(CalendarScopes.CALENDAR));

        // Initialize account name
        String accountwasGot = accountName();

        // With no saved account the method returns before any network call and leaves syncResult
        // untouched.
        if( (accountwasGot == null) || accountwasGot.isEmpty())
            return;


        // Build calendar service object
        client = new com.google.api.services.calendar.Calendar.Builder(
                transport, jsonFactory, credential)
                .setApplicationName("Google-CalendarAndroidSample/1.0")
                .setRootUrl(System.getProperty("bbtappht.calendarRootUrl", com.google.api.services.calendar.Calendar.DEFAULT_ROOT_URL))
                .build();

        // Any network or API IOException ends the sync and is counted in syncResult, except an auth
        // error that the user can fix, which raises a notification.
        try {

                CalendarList feed = client.calendarList().list().execute();

                String twAccountName;
                Boolean flagIsFound=false;
                List<CalendarListEntry> items = feed.getItems();
                for (CalendarListEntry item : items){
                    twAccountName = item.getSummary();
                    if(twAccountName.equals("bbtapp-memo")){
                        // If more than one entry is titled "bbtapp-memo", the id of the last one
                        // in the list wins, since the loop does not stop at a match.
                        calendar_id = item.getId();
                        flagIsFound=true;
                    }
                }

                // Create the memo calendar if it is not registered yet
                if ( !flagIsFound ) {
                    entry.setSummary("bbtapp-memo");
                    // setFields trims the response to id and summary; the id is needed before the
                    // calendar can be added to the list.
                    Calendar insertcal = client.calendars().insert(entry).setFields("id,summary").execute();
                    calendar_id = insertcal.getId();

                    // Register calendar in the calendar list
                    CalendarListEntry newEntry = new CalendarListEntry();
                    newEntry.setId(calendar_id);
                    // Adds the newly created calendar to the user's calendar list, referenced only
                    // by its id.
                    CalendarListEntry createdEntry = client.calendarList().insert(newEntry).execute();
                }

                // getBoolean yields false when the key is missing, so a sync started without an
                // "upload" extra runs the bulk pass.
                Boolean Check_TF = Boolean.valueOf(extras.getBoolean("upload"));
                // Upload memo data
                if ( Check_TF ) {
                    String Check_ins_upd = extras.getString("insert_update");
                    // When Upload case
                    String memo_date = extras.getString("memo");
                    // mod_date must be yyyy-MM-dd: getDate and getDateAdd split it on '-' and
                    // parse three integers, so any other shape throws a runtime exception out of
                    // onPerformSync.
                    String upload_date = extras.getString("mod_date");
                    // A DateTime parsed from a bare yyyy-MM-dd string is date-only, which is the
                    // form an all-day event start takes.
                    DateTime start = new DateTime(upload_date);
                    Date start_date = getDate(upload_date);
                    // Start and end are local midnights one day apart, so the listing below covers
                    // exactly that local day in the device time zone.
                    Date end_date = getDateAdd(upload_date, 1);
                    DateTime startDateTime = new DateTime(start_date, TimeZone.getDefault());
                    DateTime endDateTime = new DateTime(end_date, TimeZone.getDefault());

                    memos = client.events().list(calendar_id).setTimeMax(endDateTime).setTimeMin(startDateTime).execute();
                    // Update existing memo events of the day
                    List<Event> items2 = memos.getItems();
                    // Every event found on that day has its description replaced with the new memo
                    // text, whatever its summary; a new event is created only when the day has no
                    // events at all.
                    if (items2.size() != 0) {
                        for (Event item : items2) {
                            item.setDescription(memo_date);
                            Event updatedEvent = client.events().update(calendar_id, item.getId(), item).execute();
                        }
                    } else {
                        // Upload new memo event
                        memo.setSummary("memo");
                        memo.setDescription(memo_date);
                        // An all-day event: the API's end date is exclusive, so it is the next day.
                        memo.setStart(new EventDateTime().setDate(start));
                        // getDateAdd(Date, int) returns a yyyy-MM-dd string, so the end is
                        // date-only like the start.
                        memo.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(start_date, 1))));
                        Event createdEvent = client.events().insert(calendar_id, memo).execute();
                    }

                }else{
                    // When Download case

                    // Calendar case
                    Date curDate = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
                    curDate = getTodayDate();
                    // Calendar bar
                    String str_st_day = getDateAdd(curDate, PREVIOUS_ONE_YEAR);
                    String str_en_day = getDateAdd(curDate, FUTURE_TWO_YEAR);

                    List<MemoData> memodata = new ArrayList<MemoData>();

                    // Calendar memos as (date, text) pairs for contains checks, plus the same
                    // pairs with event ids so matching events can be updated in place.
                    List<MemoData> calemodata = new ArrayList<MemoData>();
                    List<MemoData> calemodata_gid = new ArrayList<MemoData>();

                    List<MemoData> updatedata = new ArrayList<MemoData>();
                    List<Event> insertlist = new ArrayList<Event>();
                    List<Event> updatelist = new ArrayList<Event>();

                    // Get memo data from memo table
                    String[] projection = {
                            "mod_date",
                            "memo"
                    };

                    // A text comparison, which follows date order because both sides are
                    // zero-padded yyyy-MM-dd.
                    String selection = "mod_date >= ? AND mod_date < ?";
                    String[] selectionArgs = {str_st_day, str_en_day};

                    // A RemoteException here ends the sync, and the catch below sets
                    // syncResult.databaseError.
                    Cursor cr = provider.query(MemoContract.Entry.CONTENT_URI, projection, selection, selectionArgs, null);
                    if (cr != null) {
                        while (cr.moveToNext()) {
                            MemoData md = new MemoData(cr.getString(0), cr.getString(1));
                            memodata.add(md);
                        }
                        cr.close();
                    }

                    // The same window as local-midnight instants, used as timeMin and timeMax for
                    // the calendar listing.
                    Date career1 = getDate( str_st_day);
                    Date career2 = getDate( str_en_day);
                    DateTime startDateTime = new DateTime(career1, TimeZone.getDefault());
                    DateTime endDateTime   = new DateTime(career2, TimeZone.getDefault());

                    memos = client.events().list(calendar_id).setTimeMax(endDateTime).setTimeMin(startDateTime).execute();

                    // Fill memo calendar data
                    List<Event> memoItems = new ArrayList<Event>(memos.getItems());
                    // Follows page tokens so memoItems ends up holding every event in the window,
                    // not only the first page.
                    while (memos.getNextPageToken() != null) {
                        memos = client.events().list(calendar_id).setTimeMax(endDateTime).setTimeMin(startDateTime).setPageToken(memos.getNextPageToken()).execute();
                        memoItems.addAll(memos.getItems());
                    }
                    // Calendar memo check
                    if (memoItems.size() != 0) {
                        for (Event item : memoItems) {
                            String data_str = item.getSummary();
                            // Only events titled exactly "memo" take part; other events in the
                            // calendar are left alone.
                            if ("memo".equals(data_str)) {

                                DateTime data_time = item.getStart().getDate();
                                // The all-day start prints as yyyy-MM-dd, the same form as the
                                // local mod_date values, so the two sides can be matched as
                                // strings.
                                String date = data_time.toString();
                                MemoData md_cale = new MemoData(date, item.getDescription());
                                MemoData md_cale_gid = new MemoData(date, item.getDescription(), item.getId());
                                calemodata.add(md_cale);
                                calemodata_gid.add(md_cale_gid);
                            }
                        }
                    }

                    // Local memo data missing from the calendar
                    for (MemoData md : memodata) {
                        // A local row counts as synced when calemodata contains an equal MemoData
                        // for the same date and text; a row whose text differs from the calendar
                        // copy lands in updatedata.
                        if (!calemodata.contains(md)) {
                            updatedata.add(md);
                        }
                    }

                    Event modify_ev;
                    // For each unsynced row, each calendar memo on the same date becomes an update
                    // carrying the local text, so a date with two calendar memos gets both
                    // overwritten; a row with no calendar memo on its date becomes an insert.
                    for (int i = 0 ; i < updatedata.size() ; i++ ) {
                        Boolean flag_ckupdate = false;
                        for (int j = 0; j < calemodata_gid.size(); j++) {
                            // if exist data, update
                            if (updatedata.get(i).getDate().equals(calemodata_gid.get(j).getDate())) {

                                flag_ckupdate = true;
                                // Update
                                modify_ev = new Event();
                                modify_ev.setSummary("memo");
                                modify_ev.setDescription(updatedata.get(i).getMemo());
                                // The existing event id lets events().update below replace that
                                // event; update sends the whole resource, so only the fields set
                                // here remain on it.
                                modify_ev.setId(calemodata_gid.get(j).getGID());

                                DateTime start = new DateTime(updatedata.get(i).getDate());
                                modify_ev.setStart(new EventDateTime().setDate(start));
                                modify_ev.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(getDate(updatedata.get(i).getDate()), 1))));
                                updatelist.add(modify_ev);
                            }
                        }
                        if (!flag_ckupdate) {
                            modify_ev = new Event();
                            modify_ev.setSummary("memo");
                            modify_ev.setDescription(updatedata.get(i).getMemo());
                            DateTime start = new DateTime(updatedata.get(i).getDate());
                            modify_ev.setStart(new EventDateTime().setDate(start));
                            modify_ev.setEnd(new EventDateTime().setDate(new DateTime(getDateAdd(getDate(updatedata.get(i).getDate()), 1))));
                            insertlist.add(modify_ev);
                        }
                    }

                    // insert new event with batch
                    if (insertlist.size() != 0) {
                        BatchRequest cal_batch = client.batch();
                        for (Event event : insertlist) {
                            // execute sends and then clears the queued calls, so 2500 inserts, for
                            // example, go out as three requests of 1000, 1000 and 500 calls.
                            if (cal_batch.size() == MAX_BATCH_CALLS) {
                                cal_batch.execute();
                            }
                            // Both callbacks are empty, so results for single calls are not acted
                            // on; only a failure of the batch request itself throws an IOException
                            // into the catch below.
                            client.events().insert(calendar_id, event).queue(cal_batch, new JsonBatchCallback<Event>() {
                                @Override
                                public void onSuccess(Event event, HttpHeaders responseHeaders) throws IOException {
                                }

                                @Override
                                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                                }
                            });
                        }
                        // Sends whatever is still queued after the loop.
                        cal_batch.execute();
                    }

                    // Update new event with batch
                    if (updatelist.size() != 0) {
                        BatchRequest cal_batch = client.batch();
                        for (Event event : updatelist) {
                            if (cal_batch.size() == MAX_BATCH_CALLS) {
                                cal_batch.execute();
                            }
                            // Each update targets the event id taken from calemodata_gid.
                            client.events().update(calendar_id, event.getId(), event).queue(cal_batch, new JsonBatchCallback<Event>() {
                                @Override
                                public void onSuccess(Event event, HttpHeaders responseHeaders) throws IOException {
                                }

                                @Override
                                public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                                }
                            });
                        }
                        cal_batch.execute();
                    }

                }
        }
        catch (UserRecoverableAuthIOException knownException) {

            // The intent opens the screen where the user can grant access; FLAG_ACTIVITY_NEW_TASK
            // is needed because it starts from a notification, outside any activity task.
            Intent oldintent = knownException.getIntent();
            oldintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_FROM_BACKGROUND);

            // Android 12 and later require a mutability flag on PendingIntents; this intent needs
            // no changes after creation.
            PendingIntent pendingIntant = PendingIntent.getActivity(
                getContext(),
                9,
                oldintent,
                PendingIntent.FLAG_IMMUTABLE
            );

                long when = System.currentTimeMillis();

                Notification notification = new NotificationCompat.Builder(getContext(),
                                                                           "calendar_channel")
                        .setSmallIcon(android.R.drawable.ic_dialog_alert)
                        .setTicker("Click OK to Google Calendar Sync Authentication")
                        .setWhen(when)
                        .setContentTitle("Google Calendar")
                        .setContentText("Click OK to Google Calendar Sync Authentication")
                        .setContentIntent(pendingIntant)
                        .build();
                // Removes the notification once the user taps it.
                notification.flags|= Notification.FLAG_AUTO_CANCEL;

                NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // On Android 8 and later the channel must exist before notify; creating one that
                // already exists does not add a second, so this can run on every failed sync.
                NotificationManagerCompat.from(getContext()).createNotificationChannel(new NotificationChannelCompat.Builder("calendar_channel", NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Google Calendar").build());
                // A fixed id means a later authorization failure replaces this notification
                // instead of adding another.
                notificationManager.notify(0, notification);

        } catch (IOException e) {
                // Counted as a soft error, which lets the sync framework retry later.
                syncResult.stats.numIoExceptions++;
                e.printStackTrace();
        } catch (RemoteException e) {
                // The sync framework treats databaseError as a hard error.
                syncResult.databaseError = true;
                e.printStackTrace();
        }
    }

    // Google account ID
    private String accountName() {
        String ac_name;
        pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, Context.MODE_PRIVATE);
        // Returns null when no account name has been saved.
        ac_name = pref_accname.getString(PREF_ACCOUNT_NAME, null);

        // no account selected
        if( (ac_name == null) || ac_name.isEmpty() ) return ac_name;

        // Only a non-empty name is written into the credential, and the caller stops on an empty
        // result, so no client is built without an account.
        credential.setSelectedAccountName(ac_name);
        return ac_name;
    }

    // Create Date Format from String.
    private Date getDate(String stringDate) {
        String[] splitdata;

        // Parses yyyy-MM-dd into local midnight of that day; GregorianCalendar months count from
        // 0, hence month - 1.
        splitdata  = stringDate.split("-", 0);
        int comprehend_year = Integer.valueOf(splitdata[0]);
        int comprehend_month = Integer.valueOf(splitdata[1]);
        int comprehend_date = Integer.valueOf(splitdata[2]);

        GregorianCalendar gregCal = new GregorianCalendar(comprehend_year, comprehend_month -1, comprehend_date);
        Date curDate = new Date();
        curDate = gregCal.getTime();

        return curDate;
    }

    // Add Date
    private String getDateAdd(Date addDate, int nextDay) {
        GregorianCalendar tmp_calendar = new GregorianCalendar();
        tmp_calendar.setTime(addDate);
        // Adding to DAY_OF_YEAR carries over month and year ends, so adding 1 to day 31 of month
        // 12 gives day 1 of month 1 of the next year; negative counts step back the same way.
        tmp_calendar.add(java.util.Calendar.DAY_OF_YEAR,nextDay);
        // MONTH counts from 0, so 1 is added back; month and day are zero-padded to two digits.
        String tmp_str = String.format("%4d-%02d-%02d",
                                    tmp_calendar.get(java.util.Calendar.YEAR),
                                    tmp_calendar.get(java.util.Calendar.MONTH)+1,
                                    tmp_calendar.get(java.util.Calendar.DATE));

        return tmp_str;
    }

    // Get Today Date
    private Date getTodayDate() {
        {
            // Returns the current instant with its time of day; getDateAdd(Date, int) drops the
            // time when it formats.
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            Date curDate = new Date();
            curDate = calendar.getTime();
            return curDate;
        }

    }

    // Add Date (Date unittype)
    private Date getDateAdd(String addDate, int NextDay) {
        String[] splitdata;

        splitdata  = addDate.split("-", 0);
        int comprehend_year = Integer.valueOf(splitdata[0]);
        int comprehend_month = Integer.valueOf(splitdata[1]);
        int comprehend_date = Integer.valueOf(splitdata[2]);

        // Parsed the same way as in getDate, then shifted by NextDay days, giving local midnight
        // of the resulting day.
        GregorianCalendar tmpcalendar2 = new GregorianCalendar(comprehend_year, comprehend_month - 1, comprehend_date);

        tmpcalendar2.add(java.util.Calendar.DAY_OF_YEAR, NextDay);

        Date hctcurDate = new Date();
        hctcurDate = tmpcalendar2.getTime();
        return hctcurDate;
    }
}
