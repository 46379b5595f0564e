/*
 * Holds one symptom entry as text, with its row id and date string; fields a constructor skips
 * stay null or 0.
 */
package jp.co.selletor.healthcare.bbtappht;

public class Symptoms
{
	
	int _id;
	String _mod_date,_symptom;
	
	public Symptoms()
	{
		
	}
	
	public Symptoms(String date, String symptom)
	{
		this._mod_date = date;
		this._symptom = symptom;
	}
	
	
	/**
	 * The date comes last here but first in the two-argument constructor.
	 */
	public Symptoms(int id, String symptom,String date)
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
		
	public String getSymptom()
	{
		return _symptom;
	}
	
	public void setSymptom(String symptom)
	{
		this._symptom = symptom;
	}
}
