/*
 * Holds a user account's name, password, email, phone number, registration date and device id. Its
 * constructors each set a different subset of these fields, so fields a constructor skips stay
 * null, or 0 for the device id.
 */
package jp.co.selletor.healthcare.bbtappht;

public class User
{
	private static final String TAG = "User";
	String _name,_email,_pwd,_regdate,_phone_number;
	int	_devid;
	
	public User()
	{
		
	}
	
	public User(String name, String pwd, String email)
	{
		this._name = name;
		this._pwd = pwd; 
		this._email = email;
	}
	
	public User(String name, String pwd)
	{
		this._name = name;
		this._pwd = pwd; 
	}
	/**
	 * This form sets the phone number and device id but no email, unlike the other multi-field
	 * constructors.
	 */
	public User(String name, String pwd, String phone_number,int devid)
	{
		this._name = name;
		this._pwd = pwd; 
		this._phone_number = phone_number;
		this._devid= devid; 
	}
	
	public User(int devid, String name)
	{
		this._name = name;
		this._devid = devid;
	}
	
	public User(int devid, String name,String pwd,String email)
	{
		this._devid = devid;
		this._name = name;
		this._pwd = pwd; 
		this._email = email;
	}
	
	/**
	 * The last argument becomes the registration date returned by getDevRegisteredDate.
	 */
	public User(int devid, String name,String pwd,String email,String date)
	{
		this._devid = devid;
		this._name = name;
		this._pwd = pwd; 
		this._email = email;
		this._regdate = date;
	}
	
	public User(int devid)
	{
		this._devid = devid;
	}
	/**
	 * A single String is taken as the registration date, not the name; use User(int, String) to
	 * set a name.
	 */
	public User(String regdate)
	{
		this._regdate = regdate;
	}
	
	public int getDeviceID()
	{
		return _devid;
	}
	
	public void setDeviceID(int devid)
	{
		this._devid = devid;
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(String name)
	{
		this._name = name;
	}
	
	public String getPassword()
	{
		return _pwd;
	}
	
	public void setPassword(String pwd)
	{
		this._pwd = pwd;
	}
	
	public String getPhoneNumber()
	{
		return _phone_number;
	}
	
	public void setPhoneNumber(String phone_number)
	{
		this._phone_number = phone_number;
	}
	
	public String getEmail()
	{
		return _email;
	}
	
	public void setEmail(String email)
	{
		this._email = email;
	}
	
	public String getDevRegisteredDate()
	{
		return _regdate;
	}
	
	public void setDevRegisteredDate(String regdate)
	{
		this._regdate = regdate;
	}
	
}
