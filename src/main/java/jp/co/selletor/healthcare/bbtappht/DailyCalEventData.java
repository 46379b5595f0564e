package jp.co.selletor.healthcare.bbtappht;

/**
 * Holds the per-day calendar event flags (period, bbt, weight, sleep time,
 * symptom, event, memo) and the date they belong to.
 */
public class DailyCalEventData {

	/**
	 * Only a holder: no setter validates, and every flag is a plain int with no range enforced
	 * here.
	 */
	private static final String TAG = "DailyCalEventData";
	/** The id. */
	int _id;

	/** The _mod_date. */
	String _mod_date;

	/** The _bbt_flag. */
	int _bbt_flag;

	/** The _wgt_flag. */
	int _wgt_flag;

	/** The _st_flag. */
	int _st_flag;

	/** The _symp_flag. */
	int _symp_flag;

	/** The _evt_flag. */
	int _evt_flag;

	/** The _mem_flag. */
	int _mem_flag;

	/** The _per_flag. */
	int _per_flag;


	/**
	 * Instantiates a new daily cal event data.
	 */
	public DailyCalEventData() {

		// Each flag starts at 0 and the date at the string "0". _per_flag is not assigned here but
		// is 0 as an int field default.
		_bbt_flag = 0; 
		_wgt_flag = 0;
		_st_flag = 0;
		_symp_flag = 0;
		_evt_flag = 0;
		_mem_flag = 0;
		_mod_date = "0";
	}

	/**
	 * Instantiates a new daily cal event data for insertion in db.
	 * 
	 * @param per_flag the per_flag
	 * @param bbt_flag the bbt_flag
	 * @param wgt_flag the wgt_flag
	 * @param st_flag the st_flag
	 * @param symp_flag the symp_flag
	 * @param evt_flag the evt_flag
	 * @param mem_flag the mem_flag
	 * @param mod_date the mod_date
	 */
	public DailyCalEventData(int per_flag, int bbt_flag, int wgt_flag,
			int st_flag, int symp_flag,int evt_flag, int mem_flag, String mod_date) {
		// _id is left at 0 here, as this form is meant for rows about to be inserted.
		this._per_flag = per_flag;
		this._bbt_flag = bbt_flag;
		this._wgt_flag = wgt_flag;
		this._st_flag = st_flag;
		this._symp_flag = symp_flag;
		this._evt_flag = evt_flag;
		this._mem_flag = mem_flag;
		this._mod_date = mod_date;
	}

	/**
	 * Instantiates a new daily cal event data for updation in db.
	 * 
	 * @param id the id
	 * @param per_flag the per_flag
	 * @param bbt_flag the bbt_flag
	 * @param wgt_flag the wgt_flag
	 * @param st_flag the st_flag
	 * @param symp_flag the symp_flag
	 * @param evt_flag the evt_flag
	 * @param mem_flag the mem_flag
	 * @param mod_date the mod_date
	 */
	public DailyCalEventData(int id, int per_flag, int bbt_flag, int wgt_flag,
			int st_flag, int symp_flag,int evt_flag, int mem_flag, String mod_date) {
		this._per_flag = per_flag;
		this._bbt_flag = bbt_flag;
		this._wgt_flag = wgt_flag;
		this._st_flag = st_flag;
		this._symp_flag = symp_flag;
		this._evt_flag = evt_flag;
		this._mem_flag = mem_flag;
		this._mod_date = mod_date;
		this._id = id;     
	}

	// getting ID
	/**
	 * Gets the id.
	 * 
	 * @return the id
	 */
	public int getID() {
		return this._id;
	}


	// setting id	
	/**
	 * Sets the id.
	 * 
	 * @param id the new id
	 */
	public void setID(int id) {
		this._id = id;
	}

	// getting date
	/**
	 * Gets the date.
	 * 
	 * @return the date
	 */
	public String getDate() {
		// Reads the same field as getCal_Date, so the two getters always agree.
		return this._mod_date;
	}

	// setting date
	/**
	 * Sets the date.
	 * 
	 * @param date the new date
	 */
	public void setDate(String date) {
		// Writes the same field as setCal_Date, so either setter changes what both date getters
		// return.
		this._mod_date = date;
	}

	// getting bbt flag
	/**
	 * Gets the cal_ bbt flag.
	 * 
	 * @return the _bbt_flag
	 */
	public int getCal_BbtFlag() {
		return this._bbt_flag;
	}

	/**
	 * Sets the cal_ bbt flag.
	 * 
	 * @param b_flag the _bbt_flag to set
	 */
	public void setCal_BbtFlag(int b_flag) {
		this._bbt_flag = b_flag;
	}

	/**
	 * Gets the cal_ wgt flag.
	 * 
	 * @return the _wgt_flag
	 */
	public int getCal_WgtFlag() {
		return this._wgt_flag;
	}

	/**
	 * Sets the cal_ wgt flag.
	 * 
	 * @param w_flag the _wgt_flag to set
	 */
	public void setCal_WgtFlag(int w_flag) {
		this._wgt_flag = w_flag;
	}


	/**
	 * Gets the cal_ sleep time flag.
	 * 
	 * @return the _st_flag
	 */
	public int getCal_SleepTimeFlag() {
		return this._st_flag;
	}

	/**
	 * Sets the cal_ sleep time flag.
	 * 
	 * @param sf_flag the _st_flag to set
	 */
	public void setCal_SleepTimeFlag(int sf_flag) {
		this._st_flag = sf_flag;
	}

	/**
	 * Gets the cal_ symp flag.
	 * 
	 * @return the _symp_flag
	 */
	public int getCal_SympFlag() {
		return this._symp_flag;
	}

	/**
	 * Sets the cal_ symp flag.
	 * 
	 * @param symp_flag the _symp_flag to set
	 */
	public void setCal_SympFlag(int symp_flag) {
		this._symp_flag = symp_flag;
	}

	/**
	 * Gets the cal_ evt flag.
	 * 
	 * @return the _evt_flag
	 */
	public int getCal_EvtFlag() {
		return this._evt_flag;
	}

	/**
	 * Sets the cal_ evt flag.
	 * 
	 * @param evt_flag the _evt_flag to set
	 */
	public void setCal_EvtFlag(int evt_flag) {
		this._evt_flag = evt_flag;
	}

	/**
	 * Gets the cal_ mem flag.
	 * 
	 * @return the _mem_flag
	 */
	public int getCal_MemFlag() {
		return this._mem_flag;
	}

	/**
	 * Sets the cal_ mem flag.
	 * 
	 * @param mem_flag the _mem_flag to set
	 */
	public void setCal_MemFlag(int mem_flag) {
		this._mem_flag = mem_flag;
	}

	/**
	 * Gets the cal_ period flag.
	 * 
	 * @return the _per_flag
	 */
	public int getCal_PeriodFlag() {
		return this._per_flag;
	}

	/**
	 * Sets the cal_ period flag.
	 * 
	 * @param per_flag the _per_flag to set
	 */
	public void setCal_PeriodFlag(int per_flag) {
		this._per_flag = per_flag;
	}

	/**
	 * Gets the cal_ date.
	 * 
	 * @return the _mod_date
	 */
	public String getCal_Date() {
		return this._mod_date;
	}

	/**
	 * Sets the cal_ date.
	 * 
	 * @param mod_date the _mod_date to set
	 */
	public void setCal_Date(String mod_date) {
		this._mod_date = mod_date;
	}
}
