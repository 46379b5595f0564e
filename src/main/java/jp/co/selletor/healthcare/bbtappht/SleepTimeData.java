/*
 * Holds one sleep record: a row id plus date, sleep start and sleep end as strings. Each
 * constructor fills a subset of these fields, and fields it skips stay null, or 0 for the id.
 */
package jp.co.selletor.healthcare.bbtappht;

public class SleepTimeData
{
	private static final String TAG = "SleepTimeData";
	int _id;
	String _mod_date,_etime,_stime;
	
	public SleepTimeData()
	{
		
	}
	
	public SleepTimeData(String date, String stime)
	{
		this._mod_date = date;
		this._stime = stime;
	}
	
	/**
	 * Parameter order is end time, start time, date, with the date last, unlike the two-argument
	 * form.
	 */
	public SleepTimeData(String etime, String stime, String date)
	{
		this._mod_date = date;
		this._stime = stime;
		this._etime = etime;
	}
	
	public SleepTimeData(int id, String date, String stime)
	{
		this._id = id;
		this._mod_date = date;
		this._stime = stime;
	}
	
	/**
	 * Same order as the three-string form, preceded by the row id.
	 */
	public SleepTimeData(int id, String etime, String stime, String date)
	{
		this._id = id;
		this._mod_date = date;
		this._stime = stime;
		this._etime = etime;
	}
	
	public int getID()
	{
		return _id;
	}
	
	public void setID(int id)
	{
		this._id = id;
	}
	
	public String getDate()
	{
		return _mod_date;
	}
	
	public void setDate(String date)
	{
		this._mod_date = date;
	}
	
	public String getSleepStartTime()
	{
		return _stime;
	}
	
	public void setSleepStartTime(String stime)
	{
		this._stime = stime;
	}
	
	public String getSleepEndTime()
	{
		return _etime;
	}
	
	public void setSleepEndTime(String etime)
	{
		this._etime = etime;
	}
}
