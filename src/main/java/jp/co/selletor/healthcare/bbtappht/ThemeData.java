/*
 * Supplies the three theme colours as hex strings for Color.parseColor; SettingsPage uses them for
 * its list header background.
 */
package jp.co.selletor.healthcare.bbtappht;

public class ThemeData
{
	private static final String TAG = "ThemeData";
	
	String pink_text_color = "#FFCDDD";	
	String blue_text_color = "#97B4EE";	
	/**
	 * The yellow theme's colour value, returned by getYellowColor.
	 */
	String yellow_text_color = "#fdcac4"; 
	
	public ThemeData()
	{
		
	}
	
	public String getPinkColor()
	{
		return pink_text_color;
	}
	
	public String getBlueColor()
	{
		return blue_text_color;
	}
	
	public String getYellowColor()
	{
		return yellow_text_color;
	}
	

}
