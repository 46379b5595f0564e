/*
 * Holds one memo: a row id, a modification date string, the memo text and a Google account id.
 * Each constructor sets only some fields, and the others keep their defaults of 0 or null.
 */
package jp.co.selletor.healthcare.bbtappht;

public class MemoData {

    int _id;
    String _mod_date;
    String _memo;
    String _g_id;
    private static final String TAG = "MemoData";

    // Empty constructor
    public MemoData(){

    }
    // constructor
    public MemoData(String mod_date, String memo){
        this._mod_date = mod_date;
        this._memo = memo;
    }

    // constructor
    public MemoData(int _id, String memo, String mod_date){
        // The (int, String, String) constructor takes the memo before the date, unlike the two
        // String-first constructors, so MemoData(1, "a", "b") stores "a" as the memo and "b" as
        // the date.
        this._id = _id;
        this._mod_date = mod_date;
        this._memo = memo;
    }

    /**
     * Date comes first here, then the memo and then the account id; _id stays 0 until setID is
     * called.
     */
    public MemoData(String mod_date, String memo, String gId){
        this._g_id = gId;
        this._mod_date = mod_date;
        this._memo = memo;

    }
    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int _id){
        this._id = _id;
    }

    // getting date
    public String getDate(){
        return this._mod_date;
    }

    // setting date
    public void setDate(String _mod_date){
        this._mod_date = _mod_date;
    }

    // getting memo

    public String getMemo(){
        return this._memo;
    }

    // setting memo
    public void setMemo(String _memo){
        this._memo = _memo;
    }

    // getting Google account ID
    public String getGID(){
        return this._g_id;
    }

    // setting Google account ID
    public void setGID(String _g_id){
        this._g_id = _g_id;
    }
}
