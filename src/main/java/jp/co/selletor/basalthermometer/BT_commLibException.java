package jp.co.selletor.basalthermometer;

public class BT_commLibException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes: 1 bad argument, 2 wrong state or event type, 5 device ID not set, 6 the event
	 * carries no such data.
	 */
	public BT_commLibException(int code) {
		super("BT_commLibException code " + code);
	}
}
