/*
 * Keeps a calendar's id and summary, filled from either API model type through the matching update
 * overload. compareTo wraps both fields in String.valueOf, so a null field compares as the text
 * "null" and does not throw. clone builds a new object that holds the same two strings.
 */
package jp.co.selletor.healthcare.bbtappht;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

/**
 * Id and summary of one Google calendar, as kept by CalendarModel. Ordered by summary, then id.
 */
class CalendarInfo implements Comparable<CalendarInfo>, Cloneable {

    String id;
    String summary;

    CalendarInfo(String id, String summary) {
        this.id = id;
        this.summary = summary;
    }

    CalendarInfo(Calendar calendar) {
        update(calendar);
    }

    CalendarInfo(CalendarListEntry calendar) {
        update(calendar);
    }

    void update(Calendar calendar) {
        id = calendar.getId();
        summary = calendar.getSummary();
    }

    void update(CalendarListEntry calendar) {
        id = calendar.getId();
        summary = calendar.getSummary();
    }

    @Override
    public int compareTo(CalendarInfo other) {
        // For example "Home" sorts before "Work" on summary alone; only equal summaries fall back
        // to id.
        int bySummary = String.valueOf(summary).compareTo(String.valueOf(other.summary));
        return bySummary != 0 ? bySummary : String.valueOf(id).compareTo(String.valueOf(other.id));
    }

    @Override
    public CalendarInfo clone() {
        return new CalendarInfo(id, summary);
    }
}
