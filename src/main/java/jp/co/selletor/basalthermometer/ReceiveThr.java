package jp.co.selletor.basalthermometer;

class ReceiveThr extends Thread {

	public ReceiveThr() {
		super("ReceiveThr");
		setDaemon(true);
	}

	/**
	 * Hands each event to the callback while communication is enabled. getEvent waits at most
	 * 100 ms, so the enable flag is checked at least that often. The callback may itself stop
	 * the library; the loop then ends on the next check.
	 */
	@Override
	public void run() {
		while (ControlLib.isCommuEnable()) {
			BT_event bte = ControlLib.getEvent();
			BT_eventCbk cbk = ControlLib.getEventCbk();
			if ((bte == null) || (cbk == null)) {
				continue;
			}
			try {
				cbk.cbkFunc(bte);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
