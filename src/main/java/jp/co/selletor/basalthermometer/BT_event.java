/*
 * Carries one library event as queued by ControlLib.setPayload. The two-argument constructor
 * leaves the device ID, battery level and temperature array at their defaults of -1, 5 and null,
 * and the getters treat these as unset and throw code 6. Every getter except getType and getResult
 * first throws code 2 unless the type is BT_EVENT_DATA_RECEIVED.
 */
package jp.co.selletor.basalthermometer;

public class BT_event {
	public static final byte	BT_EVENT_UNDEFINED		= 0;
	public static final byte	BT_EVENT_DATA_RECEIVED	= 1;

	private long	deviceId = -1;				// <デバイスID>
	private byte	eventType;					// <イベントタイプ>
	private boolean	eventResult;				// <処理結果>
	/**
	 * 5 marks an unset level, since setPayload only ever maps a battery reading to a level from 1
	 * to 4.
	 */
	private byte	batteryLevel = 5;			// <電池残量>
	private BT_temperature[] btArray;			// 温度情報

	public BT_event(byte eventType, boolean eventResult) {
		this.eventType = eventType;
		this.eventResult = eventResult;
	}

	/**
	 * Used for a successfully parsed packet, where bt may still be null when no readings were
	 * kept.
	 */
	public BT_event(byte eventType, boolean eventResult, long devid, byte bat, BT_temperature[] bt) {
		this.eventType = eventType;
		this.eventResult = eventResult;
		this.deviceId = devid;
		this.batteryLevel = bat;
		this.btArray = bt;
	}

	public byte getType() {
		return this.eventType;
	}

	public boolean getResult() {
		return this.eventResult;
	}

	public long getDeviceID() throws BT_commLibException {
		if (this.eventType != BT_EVENT_DATA_RECEIVED) {
			throw new BT_commLibException(2);
		}
		if (this.deviceId == -1) {
			throw new BT_commLibException(6);
		}
		return this.deviceId;
	}

	public BT_temperature[] getTempData() throws BT_commLibException {
		if (this.eventType != BT_EVENT_DATA_RECEIVED) {
			throw new BT_commLibException(2);
		}
		if (this.btArray == null) {
			throw new BT_commLibException(6);
		}
		return this.btArray;
	}

	public byte getBatteryLevel() throws BT_commLibException {
		if (this.eventType != BT_EVENT_DATA_RECEIVED) {
			throw new BT_commLibException(2);
		}
		if (this.batteryLevel == 5) {
			throw new BT_commLibException(6);
		}
		return this.batteryLevel;
	}
}
