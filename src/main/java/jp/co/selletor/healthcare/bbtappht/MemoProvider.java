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
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.Collections;

/**
 * Content provider for the memo table. After an insert or update it requests an expedited upload
 * sync for the Google account saved in preferences.
 */
public class MemoProvider extends ContentProvider {

    private static final String TAG = "MemoProvider";

    public static final String PATH = "memos";
    /**
     * "*" matches any single path segment, not only digits. For queries, ContentUris.parseId
     * throws NumberFormatException on a non-numeric segment.
     */
    public static final String PATH_FOR_ID = "memos/*";
    public static final int PATH_TOKEN = 100;
    public static final int PATH_FOR_ID_TOKEN = 200;
    public static final UriMatcher URI_MATCHER = buildUriMatcher();

    private MemoDatabase dbHelper;

    private static final String PREF_ACCOUNT_NAME = "accountName";

    GoogleAccountCredential credential;
    SharedPreferences pref_accname;
    private Account mConnectedAccount;


    /**
     * URIs matching neither pattern yield UriMatcher.NO_MATCH.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(MemoContract.CONTENT_AUTHORITY, PATH, PATH_TOKEN);
        matcher.addURI(MemoContract.CONTENT_AUTHORITY, PATH_FOR_ID, PATH_FOR_ID_TOKEN);
        return matcher;
    }
    @Override
    public boolean onCreate() {
        Context ctx = getContext();
        dbHelper = new MemoDatabase(ctx);
        // The database file is opened lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        final int match = URI_MATCHER.match(uri);

        switch (match) {
            case PATH_TOKEN:
                return MemoContract.Entry.CONTENT_TYPE_DIR;
            case PATH_FOR_ID_TOKEN:
                return MemoContract.Entry.CONTENT_TYPE_ITEM;
            default:
                throw new UnsupportedOperationException("URI "+ uri + " is not supported.");

        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {

        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        int token = URI_MATCHER.match(uri);
        // An unmatched URI leaves this null, so query returns null instead of throwing.
        Cursor cursor = null;

        switch (token) {
            case PATH_TOKEN: {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

                queryBuilder.setTables(MemoContract.Entry.TABLE_NAME);


                cursor = queryBuilder.query(db, projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            }

            case PATH_FOR_ID_TOKEN:
                // Restrict the query to the row ID from the URI
                int id = (int) ContentUris.parseId(uri);
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(MemoContract.Entry.TABLE_NAME);

                // appendWhere is ANDed with any selection the caller passes.
                queryBuilder.appendWhere(MemoContract.Entry.KEY_ID + "=" + id);

                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

        }


        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Open a read / write database to support the transaction.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // If this is a memos directory, do the insert and return newly created data
        // URI, else throw an exception.
        switch (URI_MATCHER.match(uri)) {
            case PATH_TOKEN:

                // Insert into the memos database table and the row ID
                long id = db.insert(MemoContract.Entry.TABLE_NAME, null, values);
                if (id != -1) {
                credential = GoogleAccountCredential.usingOAuth2(
                            getContext(), Collections.singleton("https://www.googleapis.com/auth/calendar"));
                    pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, Context.MODE_PRIVATE);
                    // A sync is requested only when an account name is stored under key
                    // "accountName" in the preferences file of the same name.
                    if (pref_accname.getString(PREF_ACCOUNT_NAME, null) != null) {
                        String accName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
                        credential.getGoogleAccountManager();
                        // "com.google" is the Google account type that sync requests are made for.
                        mConnectedAccount = new Account(accName, "com.google");
                        final Bundle binData = new Bundle();
                        // The extras carry the operation, date and memo text. values must be
                        // non-null here, or getAsString throws.
                        binData.putString(MemoContract.KEY_INSERT_UPDATE, "insert");
                        binData.putString(MemoContract.Entry.KEY_DATE,values.getAsString(MemoContract.Entry.KEY_DATE));
                        binData.putString(MemoContract.Entry.KEY_MEMO,values.getAsString(MemoContract.Entry.KEY_MEMO));
                        // Expedited and upload flags ask the sync framework to run at once and
                        // push local changes.
                        binData.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                        binData.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
                        getContext().getContentResolver();
                        ContentResolver.requestSync(mConnectedAccount, MemoContract.CONTENT_AUTHORITY, binData);
                    }
                }

                return id != -1 ? MemoContract.Entry.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build() : null;
        }
        // Only the directory URI accepts inserts. Item URIs and unknown URIs end up here.
        String message = "URI: " + uri + " not supported.";
        throw new UnsupportedOperationException(message);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {

        // Get access to a database
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Track how many rows were removed.
        int rowsDeleted = 0;

        // This is the selection criteria
        String whereClause = "";

        switch (URI_MATCHER.match(uri)) {
            // Handle single memos based on the URI path suffix.
            case PATH_FOR_ID_TOKEN:

                // Get the memo to delete.
                whereClause = MemoContract.Entry.KEY_ID + "=?";

                if (!TextUtils.isEmpty(selection)) {
                    whereClause = whereClause + " AND " + selection;
                }

                // Delete a single row given by the ID in the URI.
                rowsDeleted = db.delete(MemoContract.Entry.TABLE_NAME, whereClause,
                        prependArg(uri.getLastPathSegment(), selectionArgs));
                break;

            case PATH_TOKEN:
                // A null selection deletes every row in the table.
                rowsDeleted = db.delete(MemoContract.Entry.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return rowsDeleted;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // Get access to the database and write to it.
        final SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Track how many rows were updated.
        int rowsUpdated;

        // If the incoming URI matches the all memos URI pattern, this is an
        // update
        // on multiple memos.
        switch (URI_MATCHER.match(uri)) {
            case PATH_TOKEN:

                rowsUpdated = db.update(MemoContract.Entry.TABLE_NAME, values, selection, selectionArgs);
                break;
            // A single memo URI; the row to update is chosen by the
            // ID in the URI, ANDed with any selection passed in.
            case PATH_FOR_ID_TOKEN:
                String memoId = uri.getLastPathSegment();

                String updateWhere = MemoContract.Entry.KEY_ID + "=?";
                if (!TextUtils.isEmpty(selection)) {
                    updateWhere = updateWhere + " AND " + selection;
                }

                // Do the update.
                rowsUpdated = db.update(MemoContract.Entry.TABLE_NAME, values, updateWhere,
                        prependArg(memoId, selectionArgs));
                break;
            default:
                // If an unsupported URI was passed in, throw an illegal
                // argument
                // exception.
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // db.update returns a row count, so the sync request below follows only an update that
        // changed at least one row.
        if (rowsUpdated > 0) {
            credential = GoogleAccountCredential.usingOAuth2(
                    getContext(), Collections.singleton("https://www.googleapis.com/auth/calendar"));
            pref_accname = getContext().getSharedPreferences(PREF_ACCOUNT_NAME, Context.MODE_PRIVATE);
            if (pref_accname.getString(PREF_ACCOUNT_NAME, null) != null) {
                String accName = pref_accname.getString(PREF_ACCOUNT_NAME, null);
                credential.getGoogleAccountManager();
                mConnectedAccount = new Account(accName, "com.google");
                // Pass the settings flags by inserting them in a bundle
                final Bundle settingsBundle = new Bundle();
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
                settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
                settingsBundle.putString(MemoContract.KEY_INSERT_UPDATE, "update");
                // values must be non-null here, or getAsString throws.
                settingsBundle.putString(MemoContract.Entry.KEY_DATE, values.getAsString(MemoContract.Entry.KEY_DATE));
                settingsBundle.putString(MemoContract.Entry.KEY_MEMO,values.getAsString(MemoContract.Entry.KEY_MEMO));
                getContext().getContentResolver();
                ContentResolver.requestSync(
                        mConnectedAccount,                     // the account to sync
                        MemoContract.CONTENT_AUTHORITY,        // the auth scope to sync
                        settingsBundle);
            }
        }
        return rowsUpdated;

    }


    /**
     * Returns first followed by rest. For "7" and {"a"} it gives {"7", "a"}, and a null rest gives
     * {"7"}.
     */
    private static String[] prependArg(String first, String[] rest) {
        if (rest == null) {
            return new String[]{first};
        }
        String[] args = new String[rest.length + 1];
        args[0] = first;
        System.arraycopy(rest, 0, args, 1, rest.length);
        return args;
    }

    /**
     * Owns the "memos_db" file. The table and column names must match MemoContract.Entry.
     */
    static class MemoDatabase extends SQLiteOpenHelper {

        private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + MemoDatabase.TABLE_MEMOS_DATA;
        // setting database name and version
        public static final String DATABASE_NAME = "memos_db";
        private static final String TABLE_MEMOS_DATA = "tbl_memos_data";
        private static final String KEY_ID = "_ID";
        private static final String KEY_DATE = "mod_date";
        private static final String KEY_MEMO = "memo";
        String CREATE_TABLE_MEMOS_DATA = "CREATE TABLE " + TABLE_MEMOS_DATA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " DATE," + KEY_MEMO
                + " TEXT)";
        /**
         * Raising this version runs onUpgrade, which drops the table and deletes every stored memo
         * before recreating it.
         */
        public static final int DATABASE_VERSION = 1;

        public MemoDatabase(@Nullable Context context) {
            super(context, DATABASE_NAME , null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // create memos table
             db.execSQL(CREATE_TABLE_MEMOS_DATA);

        }

        @Override
        // upgrade database when version is changed
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop older memos table if existed
            db.execSQL(SQL_DELETE_ENTRIES);

            // create fresh memos table
            this.onCreate(db);
        }

    }
}
