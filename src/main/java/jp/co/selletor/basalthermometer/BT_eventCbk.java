package jp.co.selletor.basalthermometer;

public interface BT_eventCbk {

	/**
	 * Called on the receive thread with each event taken from ControlLib.
	 */
	public abstract void cbkFunc(BT_event event);
}
