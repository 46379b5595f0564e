package jp.co.selletor.basalthermometer;

import java.util.Calendar;

/**
 * A frame's sync value is the thermometer's own clock, in seconds, at the moment it sends the
 * frame. Each reading's number is the value that clock had when the reading was taken, so it
 * also names the reading and is never above the sync value. The thermometer cannot be told the
 * date, so a reading's time is the phone's time at reception minus (sync value - number)
 * seconds.
 */
public class TimeMng {
	private static long compVal;			// 同期時刻（機器の時計）
	private static long compTime;			// 同期時刻を受けた時の端末時刻[ms]

	private TimeMng() {
	}

	public static void setCompVal(long val) {
		compTime = Calendar.getInstance().getTimeInMillis();
		compVal = val;
	}

	public static TimeEntry getConvTime(long number) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(compTime - (compVal - number) * 1000L);
		return new TimeEntry(cal);
	}
}
