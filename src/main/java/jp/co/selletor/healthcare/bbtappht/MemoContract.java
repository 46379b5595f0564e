/*
 * Holds the names that MemoProvider and its callers share: the content authority and memos URI,
 * the list and single-item MIME types, table and column names, and the bundle key that marks a
 * sync request as insert or update.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.net.Uri;
import android.provider.BaseColumns;

public class MemoContract {

    /**
     * Private constructor, so the class is never instantiated and serves only as a holder for
     * constants.
     */
    private MemoContract(){}

    /**
     * MemoProvider registers its UriMatcher paths under this authority, so a URI built with any
     * other authority does not match.
     */
    public static final String CONTENT_AUTHORITY = "jp.co.selletor.bbtappht.memo";
    private static final String TAG = "MemoContract";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" +
            CONTENT_AUTHORITY);

    private static final String PATH_ENTRIES = "memos";

    public static final String KEY_INSERT_UPDATE = "insert_update";

    public static class Entry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENTRIES).build();

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.memoprovider.memos";

        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.memoprovider.memo";

        public static final String TABLE_NAME = "tbl_memos_data";
        public static final String KEY_ID = "_ID";
        public static final String KEY_DATE = "mod_date";
        public static final String KEY_MEMO = "memo";
    }
}
