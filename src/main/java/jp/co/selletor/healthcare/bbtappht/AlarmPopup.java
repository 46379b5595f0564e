/*
 * Full-screen activity shown when an alarm fires: it wakes the screen over the lock screen, shows
 * the current time, and plays the chosen sound and vibration according to the ringer mode. It
 * reads the "vibrate" and "sound" string extras that AlarmManagerBroadcastReceiver.onReceive puts
 * into the intent. media_player_start and vib_flag record what was started, so each exit path
 * stops only what is running. The done button then opens HomePage or BBTDataReceiveHome depending
 * on two database flags.
 */
package jp.co.selletor.healthcare.bbtappht;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmPopup extends BaseActivity {
	private static final String TAG_VIBRATE="vibrate";
	  private static final String TAG_SOUND="sound";
	  private static final String TAG = "AlarmPopup";
	  private Context ctx;

	  private MediaPlayer mMediaPlayer;
	  private static float scale;

	  
	   Vibrator vib;
	   Uri Ringtone ;
	   
	   private MediaPlayer mp;

	   public long deviceid=0;
	  
	   String vibrate ;
	   String sound;
	   /**
	    * Set to 1 by playVibrate and playSound respectively; the stop paths check them before
	    * touching the Vibrator or MediaPlayer.
	    */
	   int vib_flag=0;
	   int media_player_start=0;
	   
	   DatabaseHandler db = new DatabaseHandler(this);
	   
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	    
	     
	       // Lets the popup turn the screen on and appear above the keyguard when the alarm wakes
	       // a sleeping, locked device.
	       this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | 
					 WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON| 
					 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					 WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					 
					  ); 
	       // requestWindowFeature must run before setContentView, or the framework throws.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	       setContentView(R.layout.alarm_popup);
		  
	       Button button = (Button)this.findViewById(R.id.btncancel);
	       button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(media_player_start==1)
					{
						
						mMediaPlayer.stop();
						mMediaPlayer.release();
						media_player_start=0;
						
					}
					if(vib_flag==1)
					{
					  vib.cancel();
					}
					
					AlarmPopup.this.finish();
				}	
	       });
	       
	       // Read the alarm options passed by the receiver
	       Intent intent = getIntent();
	       vibrate=intent.getStringExtra(TAG_VIBRATE);
	       sound=intent.getStringExtra(TAG_SOUND);
	       // The sound extra must be present: "0" means no sound, and any other value is parsed as
	       // a ringtone URI.
	       if(sound.equals("0"))
		   {
			   sound="0";
		   }
		   else
		   {
			   
			   Ringtone = Uri.parse(sound);
		   }
	       
	       vib =(Vibrator) getSystemService(VIBRATOR_SERVICE);
	       EditText temperature= (EditText)findViewById(R.id.editTime);
	        
	        Calendar calendar = Calendar.getInstance();
	        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
	        temperature.setText(dateFormat.format(calendar.getTime()));
	        
	        
	        
	        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        int ringerMode = audioManager.getRingerMode();
	        // Silent mode plays nothing, normal mode plays sound and vibration, and vibrate mode
	        // only vibrates.
	        switch (ringerMode){
			case AudioManager.RINGER_MODE_SILENT:
	            break;
	        case AudioManager.RINGER_MODE_NORMAL:
	            if(!sound.equals("0")||(sound==null))
	            {
		           playSound(this, Uri.parse(sound));
	            }
	            
	            			
	            // The vibrate extra must be an integer string; "1" enables vibration.
	            if(Integer.parseInt(vibrate)==1)
	            {
	        	  playVibrate();
	          
	            }
	            break;
	        case AudioManager.RINGER_MODE_VIBRATE:
	                if(Integer.parseInt(vibrate)==1)
		            {
		        	  playVibrate();
		          
		            }
	                break;
	             
	        default: break;
	    }
	        
	       
	 
	   }
	   private void playSound(Context context, Uri alert) {
	       mMediaPlayer = new MediaPlayer();
	       try {
	           mMediaPlayer.setDataSource(context, alert);
	           String st=alert.toString();
	           final AudioManager audioManager = (AudioManager) context
	                   .getSystemService(Context.AUDIO_SERVICE);

	           // Sound plays on the alarm stream only when its volume is non-zero. The finally
	           // block releases the player whenever it did not start, whether from zero volume or
	           // an exception.
	           if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
	               mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
	               mMediaPlayer.prepare();
	               mMediaPlayer.start();
	               media_player_start=1;
	           }
	       } catch (Exception e) {
	           System.out.println("Play sound failed");
	       } finally {
	           if (media_player_start == 0) {
	               mMediaPlayer.release();
	           }
	       }
	   }
	   
	   private void playVibrate()
	   {
		  
		   // The first value is the delay before starting, followed by alternating 300 ms on and
		   // 200 ms off; repeat index 0 loops the pattern until vib.cancel() is called.
		   long pattern[]={0,300,200,300,200,300,200,300,200};
           vib.vibrate(pattern,0);
           vib_flag=1;
                
	   }


	   /**
	    * Falls back from the alarm default to the notification default, then to the ringtone
	    * default; the result can still be null.
	    */
	   private Uri getAlarmUri() {
	       Uri alert = RingtoneManager
	           .getDefaultUri(RingtoneManager.TYPE_ALARM);
	       if (alert == null) {
	           alert = RingtoneManager
	               .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	           if (alert == null) {
	               alert = RingtoneManager
	                   .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
	           }
	       }
	       return alert;
	   }
	   
	   public void clickbuttonback(View v) {
		   
		     AlarmActivityManager am = new AlarmActivityManager();
		   	 am.stopAlaram1(this, getIntent());
		   	if(vib_flag==1)
		   	{
		   	  vib.cancel();
		   	}
		   	if(media_player_start==1)
		   	{
		   		mMediaPlayer.stop();
		   		mMediaPlayer.release();
		   		media_player_start=0;
		   	}
		   	this.finish();
			
	   }
	   /**
	    * After stopping playback, HomePage opens only when both getHomeFlag() and getLock() return
	    * 1; any other combination opens BBTDataReceiveHome.
	    */
	   public void clickbuttondone(View v) {
		   if(media_player_start==1)
		    {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				media_player_start=0;
				
			}
			if(vib_flag==1)
			{
			  vib.cancel();
			}
            int homeflag , Loc_flag;
			
			homeflag= db.getHomeFlag();
			Loc_flag = db.getLock();
			
			if((homeflag==1) && (Loc_flag==1))
			{
				
		    	Intent Screen1Intent = new Intent(getApplicationContext(),HomePage.class);
			  
	           	startActivity(Screen1Intent);
	            
			}
			else
			{
				Intent Screen1Intent = new Intent(getApplicationContext(),BBTDataReceiveHome.class);
				  
	           	startActivity(Screen1Intent);    
			}
			
           	
            this.finish();  
			
	  }
	 
	  @Override
		  public void onPause() {
		      super.onPause();
		      
				// Stops playback and closes the popup only when
				// Utils.isApplicationSentToBackground reports true, so leaving the app does not
				// leave the alarm ringing.
				if (Utils.isApplicationSentToBackground(this)) {
					
					
					if(media_player_start==1)
					{
						mMediaPlayer.stop();
					    mMediaPlayer.release();
					    media_player_start=0;
						
					}
					if(vib_flag==1)
					{
					  vib.cancel();
					}
					
				
					AlarmPopup.this.finish();

				}

		  }
		    @Override
		    public void onStop() {
		      super.onStop();
		      // The same background check runs again in onStop, but only on API level 19.
		      if(Build.VERSION.SDK_INT==19)
		      {
				if(Utils.isApplicationSentToBackground(this))
				{

					if(media_player_start==1)
					{
						mMediaPlayer.stop();
					    mMediaPlayer.release();
					    media_player_start=0;
						
					}
					if(vib_flag==1)
					{
					  vib.cancel();
					}

					
					this.finish();
				}	      
		      }
		      }
		  
	  public void clickbuttoncancel(View v) {
		  
		   if(media_player_start==1)
		   {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				media_player_start=0;
				
			}
			if(vib_flag==1)
			{
			  vib.cancel();
			}
		
			AlarmPopup.this.finish();
		
	}
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	      // The back key stops sound and vibration, then still passes to super, whose default
	      // handling closes the activity.
	      if(keyCode == KeyEvent.KEYCODE_BACK) {
	        
	       if(vib_flag==1)
			{
			  vib.cancel();
			}
			   if(media_player_start==1)
			{
				mMediaPlayer.stop();
				mMediaPlayer.release();
				media_player_start=0;
				
			}
			
			
			AlarmPopup.this.finish();  
	      }
	      return super.onKeyDown(keyCode, event);

	  }
}
