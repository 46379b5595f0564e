/*
 * Static core behind BT_commLib. It loads the native library, holds the shared callback, debug
 * flag, device ID, communication flag and state, and turns raw payloads from native code into
 * BT_event objects. getEvent takes at most one pending payload from native code, parses it with
 * setPayload into the event queue, then waits up to 100 ms for a queued event. Each parse outcome
 * is queued as a DATA_RECEIVED event whose result flag marks success or rejection, except when a
 * read throws, which is only printed.
 */
package jp.co.selletor.basalthermometer;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ControlLib {

	static {
        // Runs on class initialisation, before any native method below can be called.
        System.loadLibrary("basalthermometer");
    }

	private static final long WAIT_EVENT_TIMEOUT = 100;						// ポーリング処理 タイムアウト値[ms]
	private static final byte BT_ITEM_NUM = 7;								// BT_temperature配列保持数
	private static final float BT_HIGH_TEMPERATURE = (float)42.0;			// 体温対象温度上限
	private static final float BT_LOW_TEMPERATURE = (float)33.0;			// 体温対象温度下限
	/**
	 * Compared with <=, so a raw reading of 2400 is above 2100 but not above 2500 and becomes
	 * level 2.
	 */
	private static final int BATTERY_THREASHOLD_LV0 = 2100;					// 電池残量しきい値 LV1（この値以下を）
	private static final int BATTERY_THREASHOLD_LV1 = 2500;					// 電池残量しきい値 LV2（この値以下を）
	private static final int BATTERY_THREASHOLD_LV2 = 2700;					// 電池残量しきい値 LV3（この値以下を）　／　LV4（これより上）

	private static BT_eventCbk callback;									// コールバック関数

	private static boolean debugEnable;                                     // ログ出力設定

	private static BlockingQueue<BT_event> evtq = new LinkedBlockingQueue<BT_event>();			// イベントキュー
	/**
	 * -1 means no device is set; setPayload then reads no temperature records from any packet.
	 */
	private static long deviceID = -1;			    						// デバイスID
	private static boolean commuEnable = false;  							// 通信状態設定
	/**
	 * BT_commLib moves this from 1 to 2 in startupSys, to 3 in start, and back down in stop and
	 * stopSys.
	 */
	private static byte commuState = 1;										// 通信状態（1:初期化前, 2:通信前, 3:通信中）

	private ControlLib() {
	}

	/**
	 * BT_commLibのシステム初期化を行う。
	 */
	public static void initControl() {
		initJNI();
	}

	
	/**
	 * ログ出力設定を行う。
	 */
	public static void setDebugEnable(boolean bvalue) {

		// カレンダー設定
		Calendar cal = Calendar.getInstance();

		// 設定を「デバッグログ出力可/不可」に設定する。
		debugEnable = bvalue;

		// 「デバッグログ出力可」の場合、JNI側でログ出力設定を行う。
		if(bvalue == true) {
			// The path is built from the current time, with Calendar's month shifted by 1, and its
			// parent directories are created before the path bytes are passed to native code.
			String strlog = String.format("/mnt/sdcard/jp.co.selletor.basalthermometer/log_%04d_%02d_%02d_%02d_%02d_%02d",
										  cal.get(Calendar.YEAR),
										  cal.get(Calendar.MONTH)+1,
										  cal.get(Calendar.DATE),
										  cal.get(Calendar.HOUR_OF_DAY),
										  cal.get(Calendar.MINUTE),
										  cal.get(Calendar.SECOND)
										 );
			File file = new File(strlog);
			file.getParentFile().mkdirs();
			setLogInfo(strlog.getBytes(), false, true, true);
		}
	}

	
	/**
	 * ログ出力設定情報取得を行う。
	 */
	public static boolean isDebugEnable() {
		return debugEnable;
	}

	
	/**
	 * 受信データ解析を行う。
	 */
	public static void setPayload(byte[] payload, int length) {
		// Reads follow a fixed big-endian layout, not length: int sync value, int device ID, int
		// reserved, short battery, then 7 records of int number and short temperature.
		DataInputStream getstrm = new DataInputStream(new ByteArrayInputStream(payload));	// 入力ストリーム
		TimeEntry te;
		byte cnt = 0;
		long devid;
		byte batt;

		// パラメータ長が0の場合エラー
		if(length == 0) {
			BT_event comm_bte = new BT_event(BT_event.BT_EVENT_DATA_RECEIVED, false);
			evtq.add(comm_bte);
			return;
		}
		
		try {

			if(isDebugEnable() == true) {
				// ログ出力
				Log.i("commLib",String.format("length = %d",length));
			}

			// 同期時刻
			long compVal = getstrm.readInt();
			// A sync value of 0 rejects the whole packet.
			if(compVal == 0) {
				BT_event comm_bte = new BT_event(BT_event.BT_EVENT_DATA_RECEIVED, false);
				evtq.add(comm_bte);
				return;
			}
			// Stored before any record time is converted by TimeMng.getConvTime.
			TimeMng.setCompVal(compVal);

			// デバイスID
			devid = getstrm.readInt();

			// 予備データエリア
			getstrm.readInt();

			// 電池残量
			int lv = getstrm.readShort();
			if(lv <= BATTERY_THREASHOLD_LV0)
			{
				batt = 1;
			}
			else if(lv <= BATTERY_THREASHOLD_LV1)
			{
				batt = 2;
			}
			else if(lv <= BATTERY_THREASHOLD_LV2)
			{
				batt = 3;
			}
			else
			{
				batt = 4;
			}

			// 未処理体温情報
			BT_temperature[] buf = new BT_temperature[BT_ITEM_NUM];
			long tmpnum;
			float tmptemp;

			// When the ID differs, buf stays empty and cnt stays 0, so a successful event with a
			// null temperature array is queued.
			if(getDeviceID() == devid) {
				
				for(byte ix=0; ix<BT_ITEM_NUM;ix++) {

					// 測定回
					tmpnum = getstrm.readInt();

					// 時刻
					te = TimeMng.getConvTime(tmpnum);

					// 体温
					tmptemp = getTemperature(getstrm.readShort()); 
					// getTemperature returns 0 for out-of-range data, so cnt counts only the
					// usable slots and sizes buf2.
					if (tmptemp != 0) {
						cnt++;
					}

					// 未来時刻のデータが上がってきた場合、データ破棄
					if (compVal < tmpnum) {
						// One record numbered after the sync value discards the whole packet,
						// including records already read.
						BT_event comm_bte = new BT_event(BT_event.BT_EVENT_DATA_RECEIVED, false);
						evtq.add(comm_bte);
						return;
					}
				
					buf[ix] = new BT_temperature(tmpnum, te, tmptemp);
				}
			}

			// 未取り込み体温情報セット
			BT_temperature[] buf2 = null;
			if (cnt > 0) {
				buf2 = new BT_temperature[cnt];
				for (byte ix=0,jx=0; ix<cnt;ix++,jx++) {
					// Skips unusable slots; since cnt counts exactly the non-zero ones, jx never
					// passes the seventh slot. For temperatures 0, 36.5, 0, 36.7, buf2 takes slots
					// 1 and 3.
					while (buf[jx].getTemperature() == 0) {
						jx++;
					}
					buf2[ix] = new BT_temperature(buf[jx].getNumber(), buf[jx].getTimeEntry(), buf[jx].getTemperature());
				}
				// 測定回情報をソート（測定回の小さい順）
				Arrays.sort(buf2, new Comparator<BT_temperature>(){
						@Override
						public int compare(BT_temperature b1, BT_temperature b2){
							// Sorts by measurement number, lowest first.
							return (int)(b1.getNumber() - b2.getNumber());
						}
				});
			}

			// 通信処理成功のイベントを上げる
			BT_event comm_bte = new BT_event(BT_event.BT_EVENT_DATA_RECEIVED, true, devid, batt, buf2);
			evtq.add(comm_bte);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * Description: 体温変換処理
     */
	public static float getTemperature(long data) {
		// Bits 12 to 15 give the whole part above 30, and bits 0 to 11 add halves, quarters and so
		// on. For 0x6800, the nibble 6 gives 36 and bit 11 adds 0.5, giving 36.5.
		float temperature = 0;														// 体温
		float addvalflet = (float)1;
		float base = 0;

		// 整数部（上位4ビット + 30）
		base += (data >> 12) & 0xf;
		base += 30;
		// 小数部（下位12ビット）
		for(byte ix=0; ix<12; ix++) {
			addvalflet *= 0.5;
			base += ((data >> (11-ix)) & 1) * addvalflet;
		}

		// 体温対象外の場合、体温データを0にする
		if(base == 30) {
			// A zero nibble with no fraction bits decodes to exactly 30 and counts as no reading,
			// like values outside 33 to 42.
			temperature = 0;
		}
		else if((base > BT_HIGH_TEMPERATURE) || (base < BT_LOW_TEMPERATURE)) {
			temperature = 0;
		}
		else {
			temperature = base;
		}

		return temperature;
	}

	/**
	 * キューイングされたイベントを返す。
	 */
	public static BT_event getEvent() {
		// One-element array so native code can return the payload length.
		int[] length = new int[1];
		byte[] payload = new byte[256];
		BT_event bte = null;
		
		try {

			// 受信スレッドから未処理データを取出し解析する
			if(pollReceivedData(payload, length)) {
				setPayload(payload, length[0]);
			}

			// イベントキューからイベントを取り出す
			bte = evtq.poll(WAIT_EVENT_TIMEOUT, TimeUnit.MILLISECONDS);
			return bte;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bte;
	}

	/**
	 * コールバック関数アクセサ
	 */
	public static void setEventCbk(BT_eventCbk eventCbk) {
		callback = eventCbk;
	}
	public static BT_eventCbk getEventCbk() {
		return callback;
	}

	/**
	 * デバイスIDアクセサ
	 */
	public static void setDeviceID(long id) {
		deviceID = id;
	}
	public static long getDeviceID() {
		return deviceID;
	}

	/**
	 * 通信状態設定アクセサ
	 */
	public static void setCommuEnable(boolean flag) {
		commuEnable = flag;
	}
	public static boolean isCommuEnable() {
		return commuEnable;
	}

	/**
	 * 通信進捗状態アクセサ
	 */
	public static void setCommuState(byte state) {
		commuState = state;
	}
	public static byte getCommuState() {
		return commuState;
	}

	// 受信を開始させる
	public static void start() {
		startRecv();
	}
	// 受信を停止させる
	public static void stop() {
		stopRecv();
	}

	private static native void initJNI();
	private static native boolean pollReceivedData(byte[] data, int[] length);
	private static native void setLogInfo(byte[] log, boolean isOutput, boolean isFlush, boolean isLogging);
	private static native void startRecv();
	private static native void stopRecv();
}
