/*
 * Holds one body-temperature reading with its measurement number and TimeEntry. Its getters return
 * that entry's calendar fields narrowed to short or byte.
 */
package jp.co.selletor.basalthermometer;

public class BT_temperature {
	private long number;			// 体温測定回
	private TimeEntry te;			// 測定時刻
	private float temperature;		// 体温

	/**
	 * A default instance has number 0 and temperature 0; setPayload treats a temperature of 0 as
	 * no reading.
	 */
	public BT_temperature() {
		super();
		this.te = new TimeEntry();
		this.number = 0;
		this.temperature = 0;
	}

	public BT_temperature(long num, TimeEntry te, float temp) {
		super();
		this.te = new TimeEntry();
		this.number = num;
		// The stored entry is whatever te the caller passes, null included, and the time getters
		// below read through it.
		this.te = te;
		this.temperature = temp;
	}

	public void setNumber(long num) {
		this.number = num;
	}

	public long getNumber() {
		return this.number;
	}

	public void setTemperature(float temp) {
		this.temperature = temp;
	}

	public void setTimeEntry(TimeEntry te) {
		this.te = te;
	}

	public TimeEntry getTimeEntry() {
		return this.te;
	}

	public float getTemperature() {
		return this.temperature;
	}

	public short getYear() {
		return (short)this.te.getYear();
	}

	/**
	 * Adds 1 to the entry's month, so a stored 0 comes back as 1; the other time getters only
	 * apply the narrowing cast.
	 */
	public byte getMonth() {
		return (byte)(this.te.getMonth() + 1);
	}

	public byte getDay() {
		return (byte)this.te.getDay();
	}

	public byte getHour() {
		return (byte)this.te.getHour();
	}

	public byte getMinute() {
		return (byte)this.te.getMinute();
	}

	public byte getSecond() {
		return (byte)this.te.getSecond();
	}
}
