/*
 * Holds the names shared with an events content provider: its authority and base URI and, in
 * Entry, the table name, the content URI for the events path, the directory and item MIME types,
 * and the column names. The private constructor keeps the class from being instantiated.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.net.Uri;
import android.provider.BaseColumns;

/*
* Provides the Basic Entry point for the Content Provider
*/
public class EventContract {
    private static final String TAG = "EventContract";

    public static final String KEY_INSERT_UPDATE = "insert_update";

    /**
     * Uniquely Identify the App
     */
    public static final String CONTENT_AUTHORITY =
            "jp.co.selletor.bbtappht.event";

    /**
     * Base Content URI /content://jp.co.selletor.bbtappht.event
     */
    public static final Uri BASE_CONTENT_URI = Uri
            .parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_ENTRIES = "events";

    // prevent instantiation of class
    private EventContract() {
    }

    public static class Entry implements BaseColumns {
        public static final String TABLE_NAME = "tbl_events_data";
        /**
         * Complete Dir /content://jp.co.selletor.bbtappht.event/events
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_ENTRIES).build();
        /**
         * The dir type describes a cursor of many events and the item type describes a single
         * event, following Android's vnd.android.cursor convention.
         */
        public static final String CONTENT_TYPE_DIR
                = "vnd.android.cursor.dir/vnd.eventprovider." + PATH_ENTRIES;
        public static final String CONTENT_TYPE_ITEM
                = "vnd.android.cursor.item/vnd.eventprovider.event";

        public static final String KEY_ID = "_ID";
        public static final String KEY_DATE = "mod_date";
        public static final String KEY_EVENT = "event";
    }

}
