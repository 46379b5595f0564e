/*
 * Keeps an in-memory map from calendar id to CalendarInfo, built from Google Calendar API Calendar
 * and CalendarListEntry objects. Every method locks the map itself, so threads see each update
 * whole, and reset rebuilds the whole map under a single lock. toSortedArray returns the result of
 * CalendarInfo.clone() for each entry, sorted by CalendarInfo's natural order.
 */
package jp.co.selletor.healthcare.bbtappht;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CalendarModel {
    @SuppressWarnings("unused")
    private static final String TAG = CalendarModel.class.getSimpleName();
    private final Map<String, CalendarInfo> calendars = new HashMap<String, CalendarInfo>();

    int size() {
        synchronized (calendars) {
            return calendars.size();
        }
    }

    void remove(String id) {
        synchronized (calendars) {
            calendars.remove(id);
        }
    }

    CalendarInfo get(String id) {
        synchronized (calendars) {
            return calendars.get(id);
        }
    }

    /**
     * Merges by id: a new id adds an entry, and a known id updates the existing entry in place.
     * The call to get takes the same lock again, which Java monitors allow.
     */
    void add(Calendar c) {
        synchronized (calendars) {
            CalendarInfo ci = get(c.getId());
            if (ci == null) {
                ci = new CalendarInfo(c);
                calendars.put(c.getId(), ci);
            } else {
                ci.update(c);
            }
        }
    }

    void add(CalendarListEntry c) {
        synchronized (calendars) {
            CalendarInfo ci = get(c.getId());
            if (ci == null) {
                ci = new CalendarInfo(c);
                calendars.put(c.getId(), ci);
            } else {
                ci.update(c);
            }
        }
    }

    /**
     * Clears and refills the map under one lock, so no reader sees it half built. Ids missing from
     * calendarList are dropped, and an empty list leaves the map empty.
     */
    void reset(List<CalendarListEntry> calendarList) {
        synchronized (calendars) {
            calendars.clear();
            for (CalendarListEntry c : calendarList) {
                add(c);

            }
        }
    }

    /**
     * Collections.sort needs CalendarInfo to be Comparable. An empty map gives an empty array.
     */
    public CalendarInfo[] toSortedArray() {
        synchronized (calendars) {
            List<CalendarInfo> list = new ArrayList<CalendarInfo>();
            for (CalendarInfo ci : calendars.values()) {
                list.add(ci.clone());
            }
            Collections.sort(list);
            return list.toArray(new CalendarInfo[0]);
        }
    }
}
