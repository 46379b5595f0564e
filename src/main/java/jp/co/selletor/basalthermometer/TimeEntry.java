/*
 * Copies a Calendar's date and time fields once, at construction, so later changes to that
 * Calendar do not reach it. Month keeps Calendar's zero-based value, so March is 2, and hour is 0
 * to 23. The no-argument constructor leaves every field 0.
 */
package jp.co.selletor.basalthermometer;

import java.util.Calendar;

public class TimeEntry {
	private int year;			// 年（西暦4桁）
	private int month;			// 月（0始まり）
	private int day;			// 日
	private int hour;			// 時
	private int minute;			// 分
	private int second;			// 秒

	public TimeEntry() {
	}

	public TimeEntry(Calendar cal) {
		this.year = cal.get(Calendar.YEAR);
		this.month = cal.get(Calendar.MONTH);
		this.day = cal.get(Calendar.DATE);
		this.hour = cal.get(Calendar.HOUR_OF_DAY);
		this.minute = cal.get(Calendar.MINUTE);
		this.second = cal.get(Calendar.SECOND);
	}

	public int getYear() {
		return this.year;
	}

	public int getMonth() {
		return this.month;
	}

	public int getDay() {
		return this.day;
	}

	public int getHour() {
		return this.hour;
	}

	public int getMinute() {
		return this.minute;
	}

	public int getSecond() {
		return this.second;
	}
}
