/*
 * Hosts a Game surface view in a portrait layout and drives a single-button flow around the view's
 * count. The first press sets game_view.write and shows the progress bar. Any later press goes to
 * Exit. A background thread polls count every 100 ms and, once it reaches 533, hides the bar and
 * shows a dialog one time. The screen is held on by a wake lock from onResume to onPause, and
 * onDestroy ends the whole process.
 */
package calnono.internetbooster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import calnono.internetbooster.lib.ssAudio;

public class InternetBooster extends Activity
{
	//CHANGE THIS VARIABLE TO CHANGE APPLICATION VERSION
	static boolean _FULL 			= false;		//if true the application is full
	static boolean _DEBUG			= true;
	static String _MORE_APPS 		= "https://play.google.com/store/apps/developer?id=exampledev";
	static String _FULL_VER 		= "https://play.google.com/store/apps/details?id=com.example.appfull";
	static String _ADMOB_ID 		= "YOUR_ADMOB_ID";
	
	//Objects
	protected Button button;
	protected ProgressBar progress;
	protected LinearLayout game_layout;
	/**
	 * Shared with the click listener, the polling thread and the menu and key handlers, which read
	 * or set its count, write, mac and current_scene fields.
	 */
	protected Game game_view;
	/**
	 * Set the first time the completion dialog appears, so the polling thread shows it only once;
	 * it is read and written only inside runOnUiThread, so no locking is needed.
	 */
	private boolean show;
	
	//Used To Wake Up Screen
    private PowerManager.WakeLock wake_lock;
    private PowerManager power_manager;
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);
		
		//Used To Wake Up Screen
		power_manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With ACQUIRE_CAUSES_WAKEUP, acquiring the lock also turns the screen on. Acquire and
		// release are paired in onResume and onPause; a release without a held lock throws for a
		// default reference-counted wake lock.
		wake_lock = power_manager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,this.getClass().getName()); 
		
		//main view
		button 			= (Button) 				findViewById(R.id.button1);
		progress 		= (ProgressBar) 		findViewById(R.id.progressBar1);
		game_layout 	= (LinearLayout) 		findViewById(R.id.game_layout);
		// The audio helper gets 40 slots, so any sound id Game plays must lie in 0..39.
		game_view 		= new Game(this, new ssAudio(this, 40));
		game_layout.addView(game_view);
		
		WifiManager wimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    if (wimanager != null)
	    {
	    	// The address is only handed to the view; this class never reads it back.
	    	game_view.mac = wimanager.getConnectionInfo().getMacAddress();
	    }
		
		// Ads are loaded only when _FULL is false.
		if (!_FULL)
		{
			//create the AdView VIEW
			AdMobLoader admob_loader = new AdMobLoader(this,  _ADMOB_ID, R.id.AdMob, true, true);
			admob_loader.start();		
		}
		
		show 							= false;
		// The polling thread has no stop flag, so it runs until it is interrupted or until
		// onDestroy exits the process.
		myThread();
		
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A count of 0 means the sequence has not started, so this press starts it; once
				// count is non-zero, the same button leads to Exit instead.
				if (game_view.count == 0)
				{
					game_view.write = true;
					progress.setVisibility(View.VISIBLE);
					button.setText(R.string.msg2);
				}
				else
				{
					Exit();
				}
			}	
		});		
	}
	
	public void myThread()
	{
		Thread th = new Thread()
		{
        	@Override 
        	public void run()
        	{
        		try 
        		{
        			while (true) 
        			{
        				Thread.sleep(100);
        				runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            	// At exactly 533 this dialog appears, yet Exit still asks for
                            	// confirmation, because its bound is count <= 533.
                            	if (game_view.count >= 533 && !show)
                            	{
                            		show = true;
                            		progress.setVisibility(View.GONE);
                            	
                            		AlertDialog.Builder builder = new AlertDialog.Builder(InternetBooster.this);

                            		builder.setCancelable(true);
                            		builder.setTitle(R.string.msg5);
                            		builder.setMessage(R.string.msg6);
                            		builder.setIcon(R.drawable.icon);
                            		builder.setInverseBackgroundForced(true);
                            		builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener()
                            		{
                            			@Override
                            			public void onClick(DialogInterface dialog, int which)
                            			{
                            				dialog.dismiss();
                            			}	
                            		});
                            	
                            		AlertDialog alert = builder.create();
                            		alert.show();
                            	}	
                            }
                        });
                    }
	        	} 
        		catch (InterruptedException e) 
        		{
        			// Interruption is the only way out of the loop; the thread object is local, so
        			// no other code here holds a reference to interrupt it.
        			return;
        		}
        	}		        	
		};
		th.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false when current_scene is 0 means no options menu is shown on that scene.
		if (game_view.current_scene != 0)
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.xml.mmenu, menu);
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.mm_show_bar:
			{
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}	
	}
	
	public void Exit()
	{
		// Confirmation is asked only mid-run. For example, count 200 shows the yes/no dialog,
		// while count 0 (not started) and count 600 both finish at once.
		if (game_view.count <= 533 && game_view.count != 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setCancelable(true);
			builder.setTitle(R.string.msg3);
			builder.setMessage(R.string.msg4);
			builder.setIcon(R.drawable.icon);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}	
			});
			builder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}	
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			finish();
		}
	}
		
	@Override
	public void onResume()
	{
		super.onResume();
		// The screen is kept on only while the activity is in the foreground.
		wake_lock.acquire();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		wake_lock.release();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The menu key is consumed on any scene other than 0. The back key always routes through
		// Exit instead of the default finish.
		if (keyCode == KeyEvent.KEYCODE_MENU && game_view.current_scene != 0)
		{
			return true;
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Exit();
			return true;
		}
		return false;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Exiting the process after destroy also stops the polling and render threads.
		System.runFinalizersOnExit(true);
		System.exit(0);
	}
}
