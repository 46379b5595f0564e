/*
 * Keeps the user name, password, email and device id in public static fields on an Application
 * subclass. Because the fields are static, every instance and any class reading them directly see
 * the same values, which start out null.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.Application;

public class UserInfoData extends Application{      
	/**
	 * Must be called explicitly: it sets the name, password and email to "0" but leaves devId
	 * unchanged.
	 */
	public void Init_UserInfoData () {
		//Initial value setting
		userinfo_username = "0";
		userinfo_passwd = "0";
		userinfo_email = "0";
	}

	public void setUserName(String text) {
		userinfo_username = text;		
	}
	public String getUserName() {
		return userinfo_username;		
	}
	
	public void setPasswd(String text) {
		userinfo_passwd = text;		
	}
	public String getPasswd() {
		return userinfo_passwd;		
	}
	
	public void setEmail(String text) {
		userinfo_email = text;		
	}
	public String getEmail() {
		return userinfo_email;		
	}
	public void setDeviceId(String text) {
		devId = text;		
	}
	/**
	 * Returns the value stored by setDeviceId.
	 */
	public String getDeviceId_2() {
		return devId;		
	}
	
	private static final String TAG = "UserInfoData";
	
	public static String userinfo_username;
	public static String userinfo_passwd;
	public static String userinfo_email;
	public static String devId;

}
