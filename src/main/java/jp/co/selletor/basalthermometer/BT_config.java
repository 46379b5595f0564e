/*
 * Holds the event callback and the logging flag that the thermometer library is configured with; a
 * null callback is refused with code 1 before anything is stored.
 */
package jp.co.selletor.basalthermometer;

public class BT_config {
	private BT_eventCbk eventCbk;			// コールバック関数
	private boolean debugEnable = false;	// ログ出力設定

	public BT_config(BT_eventCbk cbk) throws BT_commLibException {
		if (cbk == null) {
			throw new BT_commLibException(1);
		}
		this.eventCbk = cbk;
	}

	public void setDebugEnable(boolean bvalue) {
		this.debugEnable = bvalue;
	}

	public boolean getDebugEnable() {
		return this.debugEnable;
	}

	public BT_eventCbk getEventCbk() {
		return this.eventCbk;
	}
}
