/*
 * Holds one symptom entry whose symptom is stored as an int code, together with a row id and a
 * date string; an id that is not given stays 0.
 */
package jp.co.selletor.healthcare.bbtappht;

public class SymptomsData
{
	
	private static final String TAG = "SymptomsData";
	int _id,_symptom;
	String _mod_date;
	
	public SymptomsData()
	{
		
	}
	
	/**
	 * The symptom defaults to 0 when the no-argument constructor is used instead.
	 */
	public SymptomsData(String date, int symptom)
	{
		this._mod_date = date;
		this._symptom = symptom;
	}
	
	
	public SymptomsData(int id, String date, int symptom)
	{
		this._id = id;
		this._mod_date = date;
		this._symptom = symptom;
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
	
	public int getSymptom()
	{
		return _symptom;
	}
	
	public void setSymptom(int symptom)
	{
		this._symptom = symptom;
	}
}
