/*
 * Stores event rows, each a date and a text, in a local SQLite table and exposes them through a
 * content provider with a collection URI and a single-row URI. Every operation first resolves the
 * URI through the shared matcher, then works on the one table owned by the nested open helper.
 * After a successful insert, or an update that changes at least one row, it reads the saved
 * account name from shared preferences. If a name is found, it requests an expedited upload sync
 * on the provider's authority, passing the row's date and text as extras.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.calendar.CalendarScopes;

import java.util.Collections;

public class EventProvider extends ContentProvider {
    public static final String PATH = "events";
    /**
     * The * in the item path matches any single segment, so non-numeric ids also reach the id
     * branches below.
     */
    public static final String PATH_FOR_ID = "events/*";

    /**
     * Codes the matcher returns for the two paths; every switch below branches on them.
     */
    public static final int PATH_TOKEN = 100;
    public static final int PATH_FOR_ID_TOKEN = 200;

    /**
     * The credential, account and preferences fields are reassigned on each sync request in insert
     * and update, so they only hold the values from the last such call.
     */
    GoogleAccountCredential credential;

    private Account mConnectedAccount; //取得したアカウントを格納
    /**
     * Used both as the preferences file name and as the key inside that file, the same pair the
     * sync adapter reads.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    SharedPreferences pref_accname;

    /**
     * Built once when the class loads; any URI outside the two patterns matches as NO_MATCH.
     */
    public static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * Created in onCreate; every operation opens its database through it.
     */
    private EventDatabase dbHelper;
    private static final String TAG = "EventProvider";

    private static UriMatcher buildUriMatcher() {

        final UriMatcher matcher =
                new UriMatcher(UriMatcher.NO_MATCH);
        // The same authority string is passed to requestSync in insert and update.
        final String authority = "jp.co.selletor.bbtappht.event";

        matcher.addURI(authority, PATH, PATH_TOKEN);

        matcher.addURI(authority,PATH_FOR_ID,PATH_FOR_ID_TOKEN);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Constructing the helper does not open the database; the file is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new EventDatabase(context);
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            case PATH_TOKEN:
                return "vnd.android.cursor.dir/vnd.eventprovider.events";

            case PATH_FOR_ID_TOKEN:
                return "vnd.android.cursor.item/vnd.eventprovider.event";

            // Unlike query, an unknown URI here throws instead of returning null.
            default:
                throw new UnsupportedOperationException("URI "
                        + uri + " is not supported.");
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final int match = URI_MATCHER.match(uri);
        Cursor cursor;
        switch (match) {
            case PATH_FOR_ID_TOKEN: {
                // parseId reads the last segment as a long, so a non-numeric segment throws
                // NumberFormatException; the value is then narrowed to int before it goes into the
                // WHERE clause.
                final int id = (int) ContentUris.parseId(uri);
                SQLiteQueryBuilder queryBuilder
                        = new SQLiteQueryBuilder();
                queryBuilder.setTables(EventDatabase.TABLE_EVENTS_DATA);
                // The query builder combines this with the caller's selection, so for .../events/7
                // with selection event=? the query filters on (_ID=7) AND (event=?).
                queryBuilder.appendWhere(
                        EventDatabase.KEY_ID + "=" + id);
                cursor = queryBuilder.query(db,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case PATH_TOKEN: {
                SQLiteQueryBuilder queryBuilder =
                        new SQLiteQueryBuilder();
                queryBuilder.setTables(EventDatabase.TABLE_EVENTS_DATA);
                // The collection query passes the caller's projection, selection, arguments and
                // order straight through, with no grouping.
                cursor = queryBuilder.query(db, projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            }

            default:
                // An unmatched URI yields a null cursor rather than an exception.
                cursor = null;
        }

        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Only the collection URI accepts inserts; unless values carry an _ID, SQLite assigns it,
        // because the column is an INTEGER PRIMARY KEY.
        if (URI_MATCHER.match(uri) != PATH_TOKEN) {
            throw new UnsupportedOperationException(
                    "URI: " + uri + " not supported.");
        }
        long id = db.insert(EventDatabase.TABLE_EVENTS_DATA,
                null,
                values);
        // db.insert returns -1 on failure, and sync is requested only for a stored row. A
        // failed insert returns null instead of a URI.
        if (id != -1) {
            credential = GoogleAccountCredential.usingOAuth2(
                    getContext(), Collections.singleton(CalendarScopes.CALENDAR));

            //アカウントをSharedPreferencesから取得
            pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, getContext().MODE_PRIVATE);
            String accountName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
            // With no saved name nothing is synced, but the row stays inserted and its URI is
            // still returned.
            if (accountName != null) {

                credential.getGoogleAccountManager();
                mConnectedAccount = new Account(accountName, "com.google");

                Bundle settingsBundle = new Bundle();
                // The upload flag sends the adapter down its single-date path, and the adapter
                // parses mod_date, so values are expected to carry both mod_date and event.
                settingsBundle.putString("insert_update", "insert");
                settingsBundle.putString("mod_date", values.getAsString("mod_date"));
                settingsBundle.putString("event", values.getAsString("event"));
                // Expedited asks the framework to run this sync promptly rather than waiting to
                // group it with other pending syncs.
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                settingsBundle.putBoolean("upload", true);
                getContext().getContentResolver();
                ContentResolver.requestSync(mConnectedAccount, "jp.co.selletor.bbtappht.event", settingsBundle);
            }

        }
        // On success the contract's content URI gets the new row id appended; for example, id 12
        // gives .../12.
        return id != -1 ? EventContract.Entry.CONTENT_URI
                .buildUpon()
                .appendPath(String.valueOf(id))
                .build() : null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);
        int count = 0;
        switch (match) {
            // With a null selection every row is deleted; the returned count is the number of rows
            // removed.
            case PATH_TOKEN:
                count = db.delete(EventDatabase.TABLE_EVENTS_DATA,
                        selection,
                        selectionArgs);
                break;

            case PATH_FOR_ID_TOKEN:
                final String id = uri.getLastPathSegment();
                // sqlEscapeString wraps the segment in quotes and doubles any quote inside it, so
                // id 12 becomes _ID='12'.
                String idSelection = EventDatabase.KEY_ID + "=" + DatabaseUtils.sqlEscapeString(id);
                // The caller's selection is appended after AND without parentheses, so a selection
                // containing OR binds more loosely than the id test.
                if (!TextUtils.isEmpty(selection)) {
                    idSelection += " AND " + selection;
                }
                // selectionArgs only fill placeholders in the caller's part, because the id is
                // written into the clause as a literal.
                count = db.delete(EventDatabase.TABLE_EVENTS_DATA, idSelection, selectionArgs);
                break;
            // Unknown URIs throw IllegalArgumentException here and in update, whereas getType and
            // insert throw UnsupportedOperationException.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int match = URI_MATCHER.match(uri);
        int count;
        switch (match) {
            case PATH_TOKEN:
                count = db.update(EventDatabase.TABLE_EVENTS_DATA,
                        values,
                        selection,
                        selectionArgs);
                break;
            case PATH_FOR_ID_TOKEN:
                String id = uri.getLastPathSegment();
                // The id clause is built the same way as in delete: a quoted id, then AND with any
                // caller selection.
                String idSelection = EventDatabase.KEY_ID + "=" + DatabaseUtils.sqlEscapeString(id);
                if (!TextUtils.isEmpty(selection)) {
                    idSelection += " AND " + selection;
                }
                count = db.update(EventDatabase.TABLE_EVENTS_DATA,
                        values,
                        idSelection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        "Unsupported URI: " + uri);
        }
        // A sync is requested only when at least one row changed; an update that matches nothing
        // sends nothing to the calendar.
        if (count > 0) {
            credential = GoogleAccountCredential.usingOAuth2(
                    getContext(), Collections.singleton(CalendarScopes.CALENDAR));

            //アカウントをSharedPreferencesから取得
            pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, getContext().MODE_PRIVATE);
            String accountName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
            if (accountName != null) {

                credential.getGoogleAccountManager();
                mConnectedAccount = new Account(accountName, "com.google");

                Bundle settingsBundle = new Bundle();
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                settingsBundle.putBoolean("upload", true);
                settingsBundle.putString("insert_update", "update");
                // The date and text come from values, not from the stored row, so a partial update
                // without mod_date or event sends null for that extra.
                settingsBundle.putString("mod_date", values.getAsString("mod_date"));
                settingsBundle.putString("event", values.getAsString("event"));
                getContext().getContentResolver();
                ContentResolver.requestSync(mConnectedAccount, "jp.co.selletor.bbtappht.event", settingsBundle);
            }

        }
        return count;
    }

    /**
     * SQLiteOpenHelper.
     */
    static class EventDatabase extends SQLiteOpenHelper {
        // テーブルの名前
        private static final String TABLE_EVENTS_DATA = "tbl_events_data";
        // Table Columns names
        private static final String KEY_ID = "_ID";
        private static final String KEY_DATE = "mod_date";
        private static final String KEY_EVENT = "event";
        // データベースのバージョン
        public static final int DATABASE_VERSION = 1;
        // データベースの名前
        public static final String DATABASE_NAME = "events_db";
        // テーブル作成用SQL文
        String CREATE_TABLE_EVENTS_DATA = "CREATE TABLE " + TABLE_EVENTS_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE," + KEY_EVENT + " TEXT"
                + ")";
        // テーブル削除SQL文
        private static final String SQL_DELETE_ENTRIES
                = "DROP TABLE IF EXISTS " + TABLE_EVENTS_DATA;

        /**
         * Opens the events_db file at version 1; raising DATABASE_VERSION makes the next open call
         * onUpgrade.
         */
        public EventDatabase(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL(CREATE_TABLE_EVENTS_DATA);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and recreates it empty, so every local event row
            // is lost.
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }

    }
}
