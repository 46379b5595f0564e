/*
 * Plain holder pairing a row id with a symptom number, with getters and setters and no validation.
 */
package jp.co.selletor.healthcare.bbtappht;

public class SelectSymptomData {
	
	private static final String TAG = "SelectSymptomData";

	//private variables
	int _id;
	/**
	 * Fields left unset stay 0, so the first two constructors leave the id at 0.
	 */
	int _symptom;
	// Constructor
	public SelectSymptomData()
	{
		
	}
	public SelectSymptomData(int symptom)
	{
		this._symptom = symptom;
	}
	public SelectSymptomData(int id,int symptom)
	{
		this._id = id;
		this._symptom = symptom;
	}
	// getting ID
	public int getID()
	{
		return this._id;
	}

	// setting id
	public void setID(int id)
	{
		this._id = id;
	}

	// getting symptom
	public int getSymptom()
	{
		return this._symptom;
	}

	// setting symptom
	public void setSymptom(int symptom)
	{
		this._symptom = symptom;
	}


}
