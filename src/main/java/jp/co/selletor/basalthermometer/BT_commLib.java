package jp.co.selletor.basalthermometer;

public class BT_commLib {

	private static final long BT_COMMLIB_VERSION = (long)0x0002_0008;     // ライブラリバージョン情報
	

	/**
	 * システム初期化
	 *
	 * <pre>
	 *  【概略】
	 *   BT_commLibのシステム初期化を行う。
	 *  【機能】
	 *   引数からイベント設定情報を取得する。
	 * </pre>
	 *
	 * @param		config				イベント設定情報
	 * @return						なし
	 * @exception	BT_commLibException	引数不正のとき、状態不正のとき
	 */
	public static void startupSys(BT_config config) throws BT_commLibException {
		// instanceof is false for null, so a null config or callback is rejected with code 1.
		if( (config instanceof BT_config) != true ) {
			throw new BT_commLibException(1);
		}
		if( (config.getEventCbk() instanceof BT_eventCbk) != true ) {
			throw new BT_commLibException(1);
		}
		// State 1 is before init, 2 is idle and 3 is receiving. Code 2 always means the call came
		// in the wrong state.
		if( ControlLib.getCommuState() != 1 ) {
			throw new BT_commLibException(2);
		}

		ControlLib.initControl();
		ControlLib.setDebugEnable(config.getDebugEnable());
		ControlLib.setEventCbk(config.getEventCbk());

		// Only state 2 allows setDeviceID, getDeviceID, start and stopSys.
		ControlLib.setCommuState((byte) 2);
	}


	/**
	 * システム終了
	 *
	 * <pre>
	 *  【概略】
	 *   BT_commLibのシステム終了を行う。
	 *  【機能】
	 *   デバイスIDをクリアする。
	 *   何も返さない。
	 * </pre>
	 *
	 * @param		なし
	 * @return		なし
	 * @exception	BT_commLibException 状態不正のとき
	 */
	public static void stopSys() throws BT_commLibException {
		if( ControlLib.getCommuState() != 2 ) {
			throw new BT_commLibException(2);
		}

		// -1 is the "no ID" marker, so getDeviceID throws code 5 until a new ID is set.
		ControlLib.setDeviceID(-1);

		ControlLib.setCommuState((byte) 1);
	}


	/**
	 * 通信開始
	 *
	 * <pre>
	 *  【概略】
	 *   BT_commLibの通信開始を行う。
	 *  【機能】
	 *   受信スレッドを起動し、データ受信を開始する。
	 *   何も返さない。
	 * </pre>
	 *
	 * @param		なし
	 * @return		なし
	 * @exception	BT_commLibException 状態不正のとき
	 */
	public static void start() throws BT_commLibException {
		if( ControlLib.getCommuState() != 2 ) {
			throw new BT_commLibException(2);
		}

		ReceiveThr thr = new ReceiveThr();

		// The enable flag is set before the receive thread starts.
		ControlLib.setCommuEnable(true);
		thr.start();

		ControlLib.start();

		ControlLib.setCommuState((byte) 3);
	}


	/**
	 * 通信終了
	 *
	 * <pre>
	 *  【概略】
	 *   BT_commLibの通信終了を行う。
	 *  【機能】
	 *   データ受信を中断する。
	 *   何も返さない。
	 * </pre>
	 *
	 * @param		なし
	 * @return		なし
	 * @exception	BT_commLibException 状態不正のとき
	 */
	public static void stop() throws BT_commLibException {
		if( ControlLib.getCommuState() != 3 ) {
			throw new BT_commLibException(2);
		}

		ControlLib.stop();

		ControlLib.setCommuEnable(false);

		ControlLib.setCommuState((byte) 2);
	}


	/**
	 * デバイスID設定
	 *
	 * <pre>
	 *  【概略】
	 *   デバイスID設定を行う。
	 *  【機能】
	 *   引数からデバイスIDを取得する。
	 *   何も返さない。
	 * </pre>
	 *
	 * @param		devid 設定するデバイスID
	 * @return		なし
	 * @exception	BT_commLibException 状態不正のとき、引数不正のとき
	 */
	public static void setDeviceID(long devid) throws BT_commLibException {
		if( ControlLib.getCommuState() != 2 ) {
			throw new BT_commLibException(2);
		}

		// -1 is reserved as the "unset" marker.
		if( devid == -1 ) {
			throw new BT_commLibException(1);
		}

		// Accepted IDs run from 0x01000000 to 0x11ffffff, both ends included.
		if( ((devid < 0x01000000) || (devid > 0x11ffffff)) ) {
			throw new BT_commLibException(1);
		}

		ControlLib.setDeviceID(devid);
	}


	/**
	 * デバイスID取得
	 *
	 * <pre>
	 *  【概略】
	 *   デバイスID取得を行う。
	 *   何も引数でとらない。
	 *  【機能】
	 *   設定済みのデバイスIDを返す。
	 * </pre>
	 *
	 * @param		なし
	 * @return		long デバイスID
	 * @exception	BT_commLibException 状態不正のとき、デバイスID未設定のとき
	 */
	public static long getDeviceID() throws BT_commLibException {
		if( ControlLib.getCommuState() != 2 ) {
			throw new BT_commLibException(2);
		}

		// Code 5 is thrown when no ID was set since startup or since stopSys.
		if( ControlLib.getDeviceID() == -1 ) {
			throw new BT_commLibException(5);
		}

		return ControlLib.getDeviceID();
	}


	/**
	 * バージョン情報取得
	 *
	 * <pre>
	 *  【概略】
	 *   BT_commLibのライブラリバージョン情報を取得する。
	 *  【機能】
	 *   ライブラリバージョン情報を返す。
	 * </pre>
	 *
	 * @param		なし
	 * @return		long バージョン情報
	 * @exception	なし
	 */
	public static long getVersion() {
		return BT_COMMLIB_VERSION;
	}
}
