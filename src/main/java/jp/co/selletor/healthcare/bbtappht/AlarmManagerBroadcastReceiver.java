/*
 * Schedules wake-up alarms through AlarmManager and, when one fires, opens AlarmPopup with the
 * chosen sound and vibration. SetStartAlarm builds a broadcast intent aimed at this same receiver
 * that carries the vibrate and sound extras. It then registers that intent once, daily, or once
 * per selected weekday, and the weekday case goes through setRepeatAlarm with a weekly interval.
 * Weekday PendingIntents are appended to the list from alarmarray.getAlarmArray(), which
 * CancelAlarmRepeat later cancels and clears. onReceive holds a partial wake lock while forwarding
 * the extras, falling back to the static vibrate_flag and sound fields when an extra is absent.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Each weekday field holds its Calendar constant (1 for Sunday through 7 for Saturday) when
	 * that day is selected, or 0 when it is not.
	 */
	private int Sunday=0;
	private int Monday=0;
	private int Tuesday=0;
	private int Wednesday=0 ;
	private int Thursday=0;
	private int Friday=0 ;
	private int Saturday=0;


    /**
     * One PendingIntent per weekday, created with request codes 1 to 7 so they stay distinct from
     * each other and from the code-0 intent used for single and daily alarms.
     */
    PendingIntent sunAlarm ;  
	PendingIntent monAlarm;
	PendingIntent tueAlarm ; 
	PendingIntent wedAlarm;
	PendingIntent thuAlarm;
    PendingIntent friAlarm ;
	PendingIntent satAlarm;
	String vibration;
	/**
	 * Static fallbacks from SetStartAlarm, read by onReceive only when the intent lacks the sound
	 * or vibrate extra. They last only as long as the process.
	 */
	public static int vibrate_flag=0;
	public static String sound="0";
	/**
	 * Bit mask of enabled days, changed by set() and read by getNextAlarm(); while it is 0,
	 * getNextAlarm returns -1.
	 */
	int mDays = 0;
	/**
	 * Number of weekday alarms registered by the latest repeating SetStartAlarm call; reset to 0
	 * at the start of each call.
	 */
	int alarm_cnt=0;
	AlarmArray alarmarray = new AlarmArray();
	ArrayList<PendingIntent> Alarmarr=null;
	  /**
	   * Intervals in milliseconds, e.g. 15 * 60 * 1000 = 900000.
	   */
	  public static final long INTERVAL_FIFTEEN_MINUTES = 15 * 60 * 1000;
	  public static final long INTERVAL_ONE_MINUTE=1*60*1000;
	  public static final long INTERVAL_TWO_MINUTE=2*60*1000;
	  public static final long INTERVAL_DAY = 24 * 60 * 60 * 1000;
	  /**
	   * Extra key read by onReceive; every scheduling method here stores false under it.
	   */
	  public static final String ONE_TIME = "onetime";
	  private static final String TAG_VIBRATE="vibrate";
	  private static final String TAG_SOUND="sound";
	  private static final String TAG = "AlarmManagerBroadcastReceiver";
	  static class DaysOfWeek {

		  
		    int mDays;

		    DaysOfWeek() {
		        this(0);
		    }

		    DaysOfWeek(int days) {
		        mDays = days;
		    }
    }
	  /**
	   * Sets or clears bit `day` of mDays, e.g. set(2, true) on 0 gives 4 and set(2, false) then
	   * gives 0 again.
	   */
	  public void set(int day, boolean set) {
		    if (set) {
		        mDays |= (1 << day);
		    } else {
		        mDays &= ~(1 << day);
		    }
		}
	 public void setForMonday(Context context,Calendar c,boolean repeating,String alarm_id)
		{
	        long offsetMillis;
	 
		 c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	        
	        offsetMillis = c.getTimeInMillis();
		 
		}
	 
  /**
   * Returns how many days after c's weekday the first enabled bit lies. Bit 0 stands for Monday
   * and bit 6 for Sunday, because lastday = (DAY_OF_WEEK + 5) % 7. Example: c is a Monday (2), so
   * lastday = 0; with mDays = 4 (bit 2), i = 2 is the first match and 2 is returned. It returns 7
   * when only bits outside 0 to 6 are set.
   */
  public int getNextAlarm(Calendar c) {
        if (mDays == 0) {
            return -1;
        }

        int day = c.get(Calendar.DAY_OF_WEEK);

        int lastday = (day + 5) % 7;
        // search from today for the next enabled day
        for (int i = 0; i < 7; i++) {
            int dayCount = (lastday + i) % 7;
            if ((mDays & (1 << dayCount)) > 0) {
                return i;
            }
        }
        return 7;
    }
  
  /**
   * Stores timeString in the system setting NEXT_ALARM_FORMATTED through the content resolver.
   */
  static void saveNextAlarm(final Context context, String timeString) {
      Settings.System.putString(context.getContentResolver(),
              Settings.System.NEXT_ALARM_FORMATTED,
              timeString);
  }
  
  /**
   * Android DateFormat patterns for a weekday abbreviation plus the time; formatDayAndTime picks
   * one from the device's 24-hour setting.
   */
  private static final String DM12 = "E h:mm aa";
  private static final String DM24 = "E kk:mm";
  /**
   * Returns an empty string for a null calendar instead of formatting.
   */
  private static String formatDayAndTime(final Context context, Calendar c) {
      String format = get24HourMode(context) ? DM24 : DM12;
      return (c == null) ? "" : (String)DateFormat.format(format, c);
  }
  
  static boolean get24HourMode(final Context context) {
      return DateFormat.is24HourFormat(context);
  }

  //Method will be called when the alarm gets triggered.
	@Override
	public void onReceive(Context context, Intent intent1) {
		
		// A partial wake lock keeps the CPU running until startActivity has been issued; the
		// screen itself is turned on by AlarmPopup's window flags.
		PowerManager powermanager=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
			
		PowerManager.WakeLock wl = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,  "BBTAppHT:YOUR TAG");
		  wl.acquire();
		
		
          Bundle bundle= intent1.getExtras();
		  final Boolean bigtime=false;
	      final boolean onetime=bundle != null ? bundle.getBoolean(ONE_TIME, false) : false;
          SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a"); 
          String date = df.format(new Date());
		   Intent i = new Intent(context, AlarmPopup.class);
		   
		   // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
		   // context, not from an activity.
		   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				          | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				          | Intent.FLAG_FROM_BACKGROUND);
		   // Per-intent extras win; the static fallbacks are used when the bundle is null or the
		   // key is missing.
		   int vib = bundle != null ? bundle.getInt(TAG_VIBRATE, vibrate_flag) : vibrate_flag;
		   String snd = bundle != null ? bundle.getString(TAG_SOUND, sound) : sound;
		   // Vibrate is sent as a String because AlarmPopup reads it with getStringExtra and then
		   // parses it with Integer.parseInt.
		   i.putExtra(TAG_VIBRATE,String.valueOf(vib));
		   i.putExtra(TAG_SOUND,snd);
		   context.startActivity(i);
		   
		   wl.release();
		 
		  
		
	}
	
	/**
	 * Finds the next date falling on `day` (a Calendar weekday constant, 1 to 7) at hour:minute,
	 * then registers a weekly wake-up alarm for alarm_cnr.
	 */
	public void setRepeatAlarm(int day,AlarmManager alarm_manager,Calendar calendar,int hour,int minute,PendingIntent alarm_cnr)
	{
		 Calendar cal=Calendar.getInstance();
		 Calendar cal1 = Calendar.getInstance();
		 int day1=cal1.get(Calendar.DAY_OF_WEEK);
		 int hourOfDay = cal1.get(Calendar.HOUR_OF_DAY);
         int minutecurr = cal1.get(Calendar.MINUTE);

         // days until the requested weekday, pushed to next week if today's time has passed
         int offset=day-day1;
         // Same weekday with the time already passed moves to next week; a time equal to the
         // current minute counts as not passed and keeps today.
         if((offset==0)&&((hour < hourOfDay)||((hour == hourOfDay)&&(minute < minutecurr))))
         {
        	 offset=offset+7;
         }
         // Example: today is Thursday (5) and day is Monday (2), so offset -3 becomes 4 and cal
         // moves four days ahead to Monday.
         if(offset<0)
	         	{
	         		offset=offset+7;
	         	}
	           if(offset>0)
	         	{
	        	   cal.add(Calendar.DATE, offset);
	         	}
               
               // After the add, cal already falls on `day`, so this keeps the computed date.
               cal.set(Calendar.DAY_OF_WEEK,day);

               SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
               cal.set(Calendar.HOUR_OF_DAY, hour);
               cal.set(Calendar.MINUTE, minute);
               // Seconds are zeroed, but milliseconds keep whatever Calendar.getInstance() held.
               cal.set(Calendar.SECOND, 0);
                String st=String.valueOf(offset);
              String nw= String.valueOf(day);
              AlarmManager alarmManager = (AlarmManager) (AlarmManager)alarm_manager;
              // Interval is 7 * 86400000 = 604800000 ms; on API 19 and later setRepeating is
              // inexact, so delivery can drift.
              alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, alarm_cnr);
	}
	/**
	 * Schedules a one-shot or daily alarm at hour:minute. The time is today if it is still ahead,
	 * otherwise the same time tomorrow.
	 */
	public void SetStartAlarm(Context context,Calendar calendar,boolean repeating,int year, int month, int day,int hour,int minute,int vibrate_flag1,String soundname)
	{
       
		    SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
			String d = mformat.format(calendar.getTime());
			                    Calendar cal1=Calendar.getInstance();

									SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
									String d1 = mformat.format(cal1.getTime());
                                Calendar cal = Calendar.getInstance();
								String curTime=String.format("%d:%d",  cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
								String selTime=String.format("%d:%d",hour, minute);
								SimpleDateFormat format = new SimpleDateFormat("kk:mm");
				            
									try {
										// Both "H:m" strings parse onto the same base date, so
										// compareTo orders them by hour, then minute. Example: now
										// 21:30 and selected 7:0 give a positive result, so the
										// alarm moves to tomorrow. Equal times keep today. A parse
										// failure is printed and also keeps today.
										if(format.parse(curTime).compareTo(format.parse(selTime)) > 0)
									   {
										  
										   // calendar receives the possibly incremented day; the
										   // lenient Calendar rolls day + 1 past the month's end
										   // into the next month. The trigger time itself comes
										   // from cal1.
										   day=day+1;
										   cal1.add(Calendar .HOUR_OF_DAY,24);
									   }
	
							} catch (ParseException e) {
								e.printStackTrace();
							}
				                 
                                String d2 = mformat.format(cal1.getTime());

		           	          					calendar.set(year, month, day);
		   	          						cal1.set(Calendar.HOUR_OF_DAY, hour);
		   	          						cal1.set(Calendar.MINUTE, minute);
		   	          						cal1.set(Calendar.SECOND, 0);
		   	          						SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		   	          						
                                           
		   	                              	AlarmManager  alarm_manager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		   	                              	Intent alarm_intent=new Intent(context, AlarmManagerBroadcastReceiver.class);
		   	                                alarm_intent.putExtra(AlarmManagerBroadcastReceiver.ONE_TIME, Boolean.FALSE);
		   	                                alarm_intent.putExtra(TAG_VIBRATE, vibrate_flag1);
		   	                                alarm_intent.putExtra(TAG_SOUND, soundname);
		   	                                // Request code 0 with FLAG_UPDATE_CURRENT reuses any
		   	                                // existing code-0 PendingIntent with the new extras.
		   	                                // Setting an alarm with an equal PendingIntent
		   	                                // replaces the earlier alarm, so only one single or
		   	                                // daily alarm exists at a time.
		   	                                PendingIntent alarm_cnr=PendingIntent.getBroadcast(context, 0, alarm_intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
		   	                               
		   	                                // These statics are a fallback for intents that carry
		   	                                // no sound or vibrate extras.
		   	                                AlarmManagerBroadcastReceiver.vibrate_flag=vibrate_flag1;
		   	                                // soundname must not be null because equals is called
		   	                                // on it; "0" means no sound.
		   	                                if(soundname.equals("0"))
		   	                                {
		   	                                	sound="0";
		   	                                }
		   	                                else 
			   	                            {
		   	                                sound=soundname.toString();
			   	                               
		   	                                }
		   	                            
				   	                      	// The repeating alarm fires daily and wakes the
				   	                      	// device. A one-shot alarm also wakes the
				   	                      	// device.
				   	                      	if(repeating==true)
				   	                        {
				   	                            // Daily interval is 86400000 ms, counted from the
				   	                            // first trigger in cal1.
				   	                            alarm_manager.setRepeating(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis() ,AlarmManager.INTERVAL_DAY, alarm_cnr);     
				   	                        }
				   	                         else
				   	                         {
				   	                            alarm_manager.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(),alarm_cnr);
				   	                           
				   	                         }
                                    

	}
	 /**
	  * Weekday variant: when repeating, it registers one weekly alarm per day named in daysofweek;
	  * otherwise it registers one alarm at the exact date and time given. Unlike the other
	  * overload, a past time is not moved to tomorrow, and AlarmManager fires a past trigger at
	  * once.
	  */
	 public void SetStartAlarm(Context context,Calendar calendar,boolean repeating,int year, int month, int day,int hour,int minute,String daysofweek,int vibrate_flag1,String soundname)
	 {
		  
		    SimpleDateFormat mformat = new SimpleDateFormat("yyyy-MM-dd");
			String d = mformat.format(calendar.getTime());
				  		    
			calendar.set(year, month, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String d1 = sdf.format(calendar.getTime());
			
			AlarmManager  alarm_manager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
			Intent alarm_intent=new Intent(context, AlarmManagerBroadcastReceiver.class);
			alarm_intent.putExtra(ONE_TIME, Boolean.FALSE);
			alarm_intent.putExtra(TAG_VIBRATE, vibrate_flag1);
			alarm_intent.putExtra(TAG_SOUND, soundname);
			PendingIntent alarm_cnr=PendingIntent.getBroadcast(context, 0, alarm_intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			AlarmManagerBroadcastReceiver.vibrate_flag=vibrate_flag1;
            if(soundname.equals("0"))
            {
            	sound="0";
               
            }
            else 
            {
            	sound=soundname.toString();
              
            }
			
			
		    String hr=String.valueOf(hour);
			String mt=String.valueOf(minute);
			// These are instance fields, so they are cleared to stop days selected by an earlier
			// call on this object from being scheduled again.
			Sunday=0;
	   		Monday=0;
		    Tuesday=0;
		    Wednesday=0 ;
		    Thursday=0;
		    Friday=0 ;
		    Saturday=0;
		    alarm_cnt=0;
		    
	        // If repeating is true but daysofweek is null or names no day, no alarm at all is
	        // registered by the repeating branch.
	        if((repeating==true) && (daysofweek!=null))
			{
	        	// Plain case-sensitive substring checks, so "Sun,Wed" and "WedSun" both select
	        	// Sunday and Wednesday, and separators and order don't matter.
	        	if(daysofweek.contains("Sun"))
				{
		    		Sunday=Calendar.SUNDAY;
		    		
				}
		    	if(daysofweek.contains("Mon"))
				{
		    		Monday=Calendar.MONDAY;
			    	
				}
		    	if(daysofweek.contains("Tue"))
				{
		    		Tuesday=Calendar.TUESDAY;
		    		
					
				}
		    	if(daysofweek.contains("Wed"))
				{
		    		Wednesday=Calendar.WEDNESDAY;
		    		
				}
    	
		    	if(daysofweek.contains("Thu"))
				{
		    		Thursday=Calendar.THURSDAY;
		    		
				}
		    	if(daysofweek.contains("Fri"))
				{
		    		Friday=Calendar.FRIDAY;
		    		
				}
		    	if(daysofweek.contains("Sat"))
				{
		    		Saturday=Calendar.SATURDAY;
		           
				}			
			}
			  String st= String.valueOf(repeating);
			  String st1 =String.valueOf(Sunday);
              
            if(repeating==true)
            {
            	calendar.set(year, month, day);
        		calendar.set(Calendar.HOUR_OF_DAY, hour);
        		calendar.set(Calendar.MINUTE, minute);
        		calendar.set(Calendar.SECOND, 0);
        		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        		
        		 // Each weekday PendingIntent created below is appended here so CancelAlarmRepeat
        		 // can cancel it later.
        		 Alarmarr=alarmarray.getAlarmArray();
	            
	           
	             Calendar tempTime=Calendar.getInstance();
	             if(Sunday==Calendar.SUNDAY)
				 {
	            	 // All weekday intents share alarm_intent's extras and differ only by request
	            	 // code. FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same
	            	 // code before a new one is made.
	            	 sunAlarm = PendingIntent.getBroadcast(context,1,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				     setRepeatAlarm(Sunday,alarm_manager,calendar,hour,minute,sunAlarm);
				   
				    Alarmarr.add(sunAlarm);
				    alarm_cnt=alarm_cnt+1;
				        
				 }
				if(Monday==Calendar.MONDAY)
				 {
					
				   monAlarm = PendingIntent.getBroadcast(context, 2,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				   setRepeatAlarm(Monday,alarm_manager,calendar,hour,minute,monAlarm);
				   Alarmarr.add(monAlarm);
				   alarm_cnt=alarm_cnt+1;
				   
				 }
				if(Tuesday==Calendar.TUESDAY)
				 {
				    tueAlarm = PendingIntent.getBroadcast(context, 3,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				    setRepeatAlarm(Tuesday,alarm_manager,calendar,hour,minute,tueAlarm);
				   Alarmarr.add(tueAlarm);
				   alarm_cnt=alarm_cnt+1;
				 
				 }
				
				
				if(Wednesday==Calendar.WEDNESDAY)
				{
				 wedAlarm = PendingIntent.getBroadcast(context, 4,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				 setRepeatAlarm(Wednesday,alarm_manager,calendar,hour,minute,wedAlarm);
				
				Alarmarr.add(wedAlarm);
				alarm_cnt=alarm_cnt+1;
				}
			   if(Thursday==Calendar.THURSDAY)
			    {
					
					thuAlarm = PendingIntent.getBroadcast(context, 5,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
					setRepeatAlarm(Thursday,alarm_manager,calendar,hour,minute,thuAlarm);
					Alarmarr.add(thuAlarm);
					alarm_cnt=alarm_cnt+1;
				
				 }
			  
			  
			   if(Friday==Calendar.FRIDAY)
			    {
				   friAlarm = PendingIntent.getBroadcast(context, 6,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				   setRepeatAlarm(Friday,alarm_manager,calendar,hour,minute,friAlarm);
				  
				   Alarmarr.add(friAlarm);
                   alarm_cnt=alarm_cnt+1;   
                       
				
				 }
				if(Saturday==Calendar.SATURDAY)
				{
				 satAlarm = PendingIntent.getBroadcast(context, 7,alarm_intent,PendingIntent.FLAG_CANCEL_CURRENT|PendingIntent.FLAG_IMMUTABLE);
				 setRepeatAlarm(Saturday,alarm_manager,calendar,hour,minute,satAlarm);
				
				 Alarmarr.add(satAlarm);
                 alarm_cnt=alarm_cnt+1;
             
                        
                        
				}
				if(Alarmarr.size()>0)
				{
					for(int k=0;k<Alarmarr.size();k++)
					{
					  String st3=String.valueOf(Alarmarr.get(k)) ;
                      String sti=Alarmarr.toString();
				    
					}
				}

					
        		    // Moves calendar ahead by getNextAlarm's result; a result of 0 or -1 leaves it
        		    // unchanged.
        		    int days = getNextAlarm(calendar);
                    if (days > 0) {
                        calendar.add(Calendar.DAY_OF_WEEK, days);
                    }
    
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(calendar.getTimeInMillis()));
                    final String timeString = formatDayAndTime(context, c);
		    }
			else
			{
		       alarm_manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),alarm_cnr);
			}
				      

	  }
	 /**
	  * Registers a code-0 wake-up alarm that starts now and repeats every 5000 ms. Without
	  * FLAG_UPDATE_CURRENT, an existing code-0 PendingIntent keeps its old extras.
	  */
	 public void SetAlarm(Context context)
	 {
	  AlarmManager alarm_manager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  Intent alarm_intent=new Intent(context, AlarmManagerBroadcastReceiver.class);
	  alarm_intent.putExtra(ONE_TIME, Boolean.FALSE);
	 PendingIntent alarm_cnr=PendingIntent.getBroadcast(context, 0,
	        alarm_intent, PendingIntent.FLAG_IMMUTABLE);
	  alarm_manager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(),5*1000, alarm_cnr);
	 
	 }

	 

	 /**
	  * PendingIntent matching ignores extras, so this bare code-0 intent matches the one from
	  * SetStartAlarm and cancels that alarm. Weekday alarms with codes 1 to 7 are left alone.
	  */
	 public void CancelAlarm(Context context)
	 {  
	     Intent alarem_Dialog=new Intent(context, AlarmManagerBroadcastReceiver.class);
		 PendingIntent recurring_alarm= PendingIntent.getBroadcast(context, 0,alarem_Dialog,PendingIntent.FLAG_IMMUTABLE);
	 
	  AlarmManager alarem = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	  alarem.cancel(recurring_alarm );

	 }

	
	 /**
	  * Cancellation goes only through the stored list. Every PendingIntent in it is cancelled
	  * whatever reapeat and daysofweek say, and then the list is cleared; with an empty list
	  * nothing happens.
	  */
	 public void CancelAlarmRepeat(Context context,int reapeat,String daysofweek)
	 {  
		                            
		 Intent intent1=new Intent(context, AlarmManagerBroadcastReceiver.class);
		 
		 if((reapeat==1) && (daysofweek!=null))
		{
     		if(daysofweek.contains("Sun"))
			{
    		Sunday=1;
    		}
				    	if(daysofweek.contains("Mon"))
						{
				    		Monday=2;
					    	
						}
				    	if(daysofweek.contains("Tue"))
						{
				    		Tuesday=3;
				    		
							
						}
				    	if(daysofweek.contains("Wed"))
						{
				    		Wednesday=4;
				    		
						}
		    	
				    	if(daysofweek.contains("Thu"))
						{
				    		Thursday=5;
				    		
						}
				    	if(daysofweek.contains("Fri"))
						{
				    		Friday=6;
				    		
						}
				    	if(daysofweek.contains("Sat"))
						{
				    		Saturday=7;
				           
						}			
					}
						
			
		   
	        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	        Alarmarr=alarmarray.getAlarmArray();
            if(Alarmarr.size()>0)
            {
	           for(int i=0;i<Alarmarr.size();i++)
	          {
                String st3 = String.valueOf(Alarmarr.get(i));
                String sti = Alarmarr.toString();
                alarm_manager.cancel(Alarmarr.get(i));
              	   
           }    
              Alarmarr.clear();
            }

	 }
	 /**
	  * FLAG_UPDATE_CURRENT first writes intent1's extras into the code-0 PendingIntent, then
	  * cancel() makes it unusable, so alarms holding it can no longer send it.
	  */
	 public void stopAlaram(Context context1, Intent intent1) {
		    PendingIntent.getBroadcast(context1, 0, intent1,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE).cancel();
		}
	
}
