/*
 * Holds one event entry as plain mutable fields: a local row id, a date string, the event text and
 * a calendar-side event id. The sync adapter builds these from provider rows and from calendar
 * events so it can compare the two sides by date.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.database.Cursor;

public class EventsData {
    int _id;
    String _mod_date;
    String _event;
    String _g_id;

    private static final String TAG = "EventsData";

    // Empty constructor
    public EventsData() {
    }

    // constructor
    public EventsData(String mod_date, String event) {
        this._mod_date = mod_date;
        this._event = event;
    }

    // constructor
    public EventsData(int id, String event, String mod_date) {
        // In this constructor the argument order is id, event, then date, unlike the string
        // constructors, which take the date first.
        this._id = id;
        this._mod_date = mod_date;
        this._event = event;
    }

    public EventsData(String mod_date, String event, String g_id){
        // The third string is the calendar event id; the local id stays 0.
        this._g_id = g_id;
        this._mod_date = mod_date;
        this._event = event;
    }


    /* Cursor引数にレコードを取得 */
    public static EventsData fromCursor(Cursor cursor) {
        // Columns are looked up by name, so the cursor's projection must include mod_date and
        // event; id and g_id are left at 0 and null.
        String mod_date = cursor.getString(
                cursor.getColumnIndex("mod_date"));
        String event = cursor.getString(
                cursor.getColumnIndex("event"));
        return new EventsData(mod_date, event);
    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int id) {
        this._id = id;
    }

    // getting date
    public String getDate() {
        return this._mod_date;
    }

    // setting date
    public void setDate(String mod_date) {
        this._mod_date = mod_date;
    }

    // getting event
    public String getEvent() {
        return this._event;
    }

    // setting event
    public void setEvent(String event) {
        this._event = event;
    }

    // getting g_id
    public String getGID() {
        return this._g_id;
    }

    // setting g_id
    public void setGID(String g_id) {
        this._g_id = g_id;
    }

}
