/*
 * Holds one basal body temperature record as a serializable value: an id, a temperature, a date
 * string and a unique number. Each constructor sets a different subset of these fields and leaves
 * the rest at Java defaults (0 or null). BbtChartCycle reads getDate as a yyyy-MM-dd string and
 * getTemperature as Celsius, converting it when Fahrenheit is chosen.
 */
package jp.co.selletor.healthcare.bbtappht;

import java.io.Serializable;

public class BbtData implements Serializable { 
	/**
	 * A fixed version number keeps serialized instances readable while the field layout stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	private static final String TAG = "BbtData";

	int _id;
	String _mod_date; // Last modified date
	double _lat_temp;   // Latest temperature value
	long _uniq_num;      // Unique number
	
	public BbtData() {
	}
	
	public BbtData(int id) {
		this._id = id;
	}
	
	public BbtData(int id, double lat_temp, String mod_date) {
		this._id = id;
		this._lat_temp = lat_temp;
		this._mod_date = mod_date;
	}
	
	public BbtData(int id, double lat_temp, String mod_date, long uniq_num) {
		this._id = id;
		this._lat_temp = lat_temp;
		this._mod_date = mod_date;
		this._uniq_num = uniq_num;
	}
	
	public BbtData(double lat_temp, String mod_date) {
		this._lat_temp = lat_temp;
		this._mod_date = mod_date;
	}

	public BbtData(double lat_temp, String mod_date, long uniq_num) {
		this._lat_temp = lat_temp;
		this._mod_date = mod_date;
		this._uniq_num = uniq_num;
	}
	public BbtData(long uniq_num) {
		this._uniq_num = uniq_num;
	}
	

	public BbtData(String mod_date) {
		this._mod_date = mod_date;
	}
	
	// getting ID
	public int getID(){
		return this._id;
	}
	
	// setting id
	public void setID(int id){
		this._id = id;
	}
	
	// getting latest temperature
	public double getTemperature(){
		return this._lat_temp;
	}
	
	// setting latest temperature
	public void setTemperature(double d){
		this._lat_temp = d;
	}
	
	/**
	 * BbtChartCycle splits this string on '-', so it must look like yyyy-MM-dd there.
	 */
	public String getDate(){
		return this._mod_date;		
	}
	
	// setting modified date
	public void setDate(String mod_date){
		this._mod_date = mod_date;
	}
	
	public long getUniqNum(){
		return this._uniq_num;
	}
	
	// setting unique number
	public void setUniqNum(long uniq_num){
		this._uniq_num = uniq_num;
	}
	
}
