/*
 * Plain holder for one weight record: a numeric id, the weight as a double and a date kept as a
 * string, with no checks or conversions. Each constructor sets only the fields it takes, so the
 * rest keep Java defaults: 0 for the id, 0.0 for the weight and null for the date.
 */
package jp.co.selletor.healthcare.bbtappht;

public class Bbt_Weight {

	private static final String TAG = "Bbt_Weight";
	
	int _id;
	double _lat_weight;
	String _mod_date;

	// Empty constructor
	public Bbt_Weight() {

	}

	// constructor
	public Bbt_Weight(int id) {

		this._id = id;
	}

	// constructor
	public Bbt_Weight(int id, double weight, String date) {
		this._id = id;
		this._lat_weight = weight;
		this._mod_date = date;
	}

	// constructor
	public Bbt_Weight(double weight, String date) {

		this._lat_weight = weight;
		this._mod_date = date;
	}

	public Bbt_Weight(String date) {

		this._mod_date = date;
	}
	// getting ID
	public int getID() {
		return this._id;
	}

	// setting id
	public void setID(int id) {
		this._id = id;
	}

	// getting weight
	public double getWeight() {
		return this._lat_weight;
	}

	// setting WEIGHT
	public void setWeight(double weight) {
		this._lat_weight = weight;
	}

	// getting date
	public String getDate() {
		return this._mod_date;
	}

	// setting date
	public void setDate(String date) {
		this._mod_date = date;
	}
}
