package jp.co.selletor.healthcare.bbtappht;

/**
 * Data class with get and set methods for period and bbt data
 */
public class CycleBbtData {

	private static final String TAG = "CycleBbtData";

	/**
	 * Plain holder with no validation. Fields not set by the chosen constructor stay 0; the
	 * one-argument constructor leaves _id, _mp_id and _checked at 0.
	 */
	int _id;
	int _mp_id;
	int _ch_id;
	int _checked;

	// constructor
	public CycleBbtData() {
		// empty constructor
	}

	// constructor
	public CycleBbtData(int ch_id) {
		this._ch_id = ch_id;
	}

	// constructor
	public CycleBbtData(int id, int ch_id) {
		this._id = id;
		this._ch_id = ch_id;
	}

	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting mp id
	public int getMPid() {
		return this._mp_id;
	}

	// setting mp id
	public void setMPid(int _id) {
		this._mp_id = _id;
	}

	//getting ch id
	public int getCHid() {
		return this._ch_id;
	}

	//setting ch id
	public void setCHid(int ch_id) {
		this._ch_id = ch_id;
	}
	
	//getting checked
		public int getChecked() {
			return this._checked;
		}

		//setting checked
		public void setChecked(int ch) {
			this._checked = ch;
		}
}
