package jp.co.selletor.healthcare.bbtappht;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

public class Bbt_progressbar {
	ProgressDialog  progressBar; 
	Button btnStartProgress;
	private static final String  TAG ="Bbt_progressbar";
	
	private int progressBarStatus = 0;
	/**
	 * The no-argument Handler binds to the creating thread's looper. This object must be built on
	 * the UI thread so the posted setProgress runs there.
	 */
	private Handler progressBarHandler = new Handler();
	private long fileSize = 0;
	/**
	 * doSomeTasks compares cur_timelimit, a step counter, against this value.
	 */
	private long timelimit = 30*1000; //30 seconds;
	private long cur_timelimit = 0;
	public void addListenerOnButton(View v) 
	{
		progressBar = new ProgressDialog(v.getContext());
		final ProgressDialog dialog = progressBar;
		progressBar.setCancelable(true);
		progressBar.setMessage("Data Transfer is in progress ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		//reset progress bar status
		synchronized (this) {
			progressBarStatus = 0;
			cur_timelimit = 0;
		}
		//reset filesize
		fileSize = 0; 	
		new Thread(new Runnable() {
		public void run() {
		
			// Each pass does one checkpoint step, sleeps 5 s, then posts the value to the UI
			// thread. The steps are 10, 30, 50, 70, 90, 100, so the dialog closes after about 6 ×
			// 5 s + 2 s.
			int status = 0;
			while (status < 100) 
			{
				synchronized (Bbt_progressbar.this) {
					if (progressBar != dialog) {
						return;
					}
					progressBarStatus = doSomeTasks();
					status = progressBarStatus;
				}
				final int shown = status;
				try {
					Thread.sleep(5000);
					}
				catch (InterruptedException e) {
				}
			   
		  progressBarHandler.post(new Runnable() {
		  public void run() 
			  {
				  dialog.setProgress(shown);
			 }
		  });
		}
		// progress has reached 100%
		if (status >= 100) 
			{
			  // sleep 2 seconds, so that you can see the 100%
			   try {Thread.sleep(2000);} catch (InterruptedException e){}
			   // close the progress bar dialog
			   dialog.dismiss();
			}
		}
	}).start();
	}

	/**
	 * Advances the counter to the next checkpoint: 1000 → 10, 5000 → 30, 15000 → 50, 20000 → 70,
	 * 25000 → 90, above 30000 → 100. cur_timelimit is not reset here; addListenerOnButton resets it
	 * before each run.
	 */
	public int doSomeTasks() {

		// do something long
		do{
			if(cur_timelimit>timelimit){
				return 100;
			}
		  cur_timelimit++;
		  
		  if(cur_timelimit==1*1000){
			  return 10;
		  }else if(cur_timelimit==5*1000){
			  return 30;
		  }else if(cur_timelimit==15*1000){
			  return 50;
		  }else if(cur_timelimit==20*1000){
			  return 70;
		  }else if(cur_timelimit==25*1000){
			  return 90;
		  }
		  
		 }while(true);
	}
}
