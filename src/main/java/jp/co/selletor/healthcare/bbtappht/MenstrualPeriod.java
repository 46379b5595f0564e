/*
 * A plain holder for one menstrual period record, with a numeric id and start and end dates kept
 * as strings; MenstrualPeriodList reads it through getID, getStartDate and getEndDate.
 */
package jp.co.selletor.healthcare.bbtappht;

public class MenstrualPeriod
{
    private static final String TAG = "MenstrualPeriod";

    int _id;
    String _start_date;
    String _end_date;

    //default constructor
    public MenstrualPeriod(){}

    public MenstrualPeriod(int id, String start_date, String end_date)
    {
        this._id = id;
        this._start_date = start_date;
        this._end_date = end_date;
    }

    /**
     * _id keeps its default of 0.
     */
    public MenstrualPeriod( String start_date, String end_date)
    {
        this._start_date = start_date;
        this._end_date = end_date;
    }

    /**
     * Only the id is set; both dates stay null.
     */
    public MenstrualPeriod(int id)
    {
        this._id = id;
    }

    //getting ID
    public int getID(){
        return this._id;
    }

    //setting id
    public void setID(int id){
        this._id = id;
    }

    //getting start_date
    public String getStartDate(){
        return this._start_date;
    }

    //setting start_date
    public void setStartDate(String start_date){
        this._start_date = start_date;
    }


    public String getEndDate(){
        return this._end_date;
    }

    public void setEndDate(String end_date){
        this._end_date = end_date;
    }
}
