/*
 * Carries one alarm record: id, registration date, name, time, repeat text, sound, vibrate flag,
 * alarm flag and repeat flag, with a getter and setter for each. Each constructor fills a
 * different subset, and fields it skips keep Java defaults: 0 for ints and null for strings. The
 * no-argument constructor is the exception, setting every string to "0" and the flags to 0 while
 * id stays 0.
 */
package jp.co.selletor.healthcare.bbtappht;

public class AlarmData {
	
	private static final String TAG = "AlarmData";
	//private variables
	int id;
	int alarm_flag;
	String alarm_name;
	String alarm_time;
	String alarm_repeat;
	String alarm_sound;
	int alarm_vib;
	
	int alarm_repeat_flag;
	
	// Empty constructor
	public AlarmData(){
		this.alarm_name = "0";
		this.alarm_time = "0";
		this.alarm_repeat = "0";
		this.alarm_sound = "0";
		this.alarm_vib = 0;
		this.alarm_flag = 0;
		this.alarm_repeat_flag = 0;
		this.regdate = "0";
	}
	/**
	 * An instance field despite sitting between constructors; set by the no-argument constructor,
	 * the date-taking constructors or setAlarmRegisteredDate.
	 */
	String regdate;
	/**
	 * Sets only the alarm flag, so every string, including name and time, stays null and callers
	 * reading them must handle null.
	 */
	public AlarmData(int alarm_flg)
	{
		this.alarm_flag = alarm_flg;
	}

	public int getID(){
		return this.id;
	}

	public void setID(int id){
		this.id = id;
	}
	// constructor
	
	public AlarmData(int _idt,String sql1, String sql2, String sql3, int sql4){
		
		this.id = _idt;
		this.alarm_name = sql1;
		this.alarm_time=sql2;
		this.alarm_repeat=sql3;
		this.alarm_repeat_flag=sql4;
		
	}

	/**
	 * Only name and time are set; the other strings stay null and the ints 0.
	 */
	public AlarmData(String sql1, String sql2){
		
		this.alarm_name = sql1;
		this.alarm_time=sql2;
	}	
	
	public AlarmData(int id, String regdate, String alarm_name, String alarm_time, String alarm_repeat,String alarm_sound,int alarm_vib,int alarm_flag,int alarm_repeat_flag)
	{
		this.id=id;
		this.alarm_name=alarm_name;
		this.alarm_time=alarm_time;
		this.alarm_repeat=alarm_repeat;
		this.alarm_sound=alarm_sound;
		this.alarm_vib=alarm_vib;
		this.alarm_flag=alarm_flag;
		this.alarm_repeat_flag=alarm_repeat_flag;
		this.regdate=regdate;
	}
	
	/**
	 * Same as the full constructor except that id is not set and stays 0.
	 */
	public AlarmData(String regdate, String alarm_name, String alarm_time, String alarm_repeat,String alarm_sound,int alarm_vib,int alarm_flag,int alarm_repeat_flag)
	{
		
		this.alarm_name=alarm_name;
		this.alarm_time=alarm_time;
		this.alarm_repeat=alarm_repeat;
		this.alarm_sound=alarm_sound;
		this.alarm_vib=alarm_vib;
		this.alarm_flag=alarm_flag;
		this.alarm_repeat_flag=alarm_repeat_flag;
		this.regdate=regdate;
	}

	/**
	 * @param sql1
	 * @param sql2
	 * @param sql3
	 * @param sql4
	 * @param sql5
	 */
	public AlarmData(String sql1, String sql2, String sql3, int sql4, String sql5) {
		
		this.alarm_name = sql1;
		this.alarm_time=sql2;
		this.alarm_repeat=sql3;
		this.alarm_vib = 0;
		this.alarm_flag=0;
		this.alarm_repeat_flag=sql4;
		this.regdate=sql5;
		
	}
	
	

	
	/**
	 * To get alarm flag 
	 * @return
	 */
	
	public int getAlarmflag(){
	    return this.alarm_flag;
	}
	
	/**
	 * To set alarm flag 
	 */
	
	
	public void setAlarmflag(int alarmflag){
	    this.alarm_flag=alarmflag;
	}
	
	/**
	 * To get alarm name
	 * @return
	 */
	
	public String getAlarmName(){
	    return this.alarm_name;
	}
	
	public void setAlarmName(String Alarmname){
	    this.alarm_name=Alarmname;
	}
	
	/**
	 * To get alarm time
	 * @return
	 */
	
	
	public String getAlarmTime(){
	    return this.alarm_time;
	}
	
	
	public void setAlarmTime(String AlarmTime){
	    this.alarm_time=AlarmTime;
	}
	
	/**
	 * To get alarm repeat
	 * @return
	 */
	
	public String getAlarmRepeat(){
		return this.alarm_repeat; 
	}
	public void setAlarmRepeat(String AlarmRepeat){
		this.alarm_repeat = AlarmRepeat;
	}
	public int getAlarmRepeatFlag(){
		return this.alarm_repeat_flag;
	}
	
	public void setAlarmRepeatFlag(int getAlarmRepeatFlag){
		this.alarm_repeat_flag = getAlarmRepeatFlag;
	}
	
	public String getAlarmSound(){
		return this.alarm_sound;
	}
	public void setAlarmSound(String alarmSound){
	this.alarm_sound = alarmSound;
	}
	
	
	public int getAlarmVibrateFlag(){
		return this.alarm_vib;
	}
	public void setAlarmVibrateFlag(int alVibrate){
	this.alarm_vib = alVibrate;
	}
	public String getAlarmRegisteredDate(){
	    return this.regdate;
	}
	

	/**
	 * To set alarm registered date 
	 */
	
	public void setAlarmRegisteredDate(String AlRegdate){
	    this.regdate=AlRegdate;
	}
	
	
	
}
