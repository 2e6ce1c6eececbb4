/*
 * A base SurfaceView for games. It listens to its own surface callbacks and touches, starts a new
 * ssGameThread when the surface is created, and stops it when the surface is destroyed. Subclasses
 * override run for logic and onDraw for drawing. Both are called on the render thread each frame,
 * while touches arrive on the UI thread, so any state the two share crosses threads.
 */
package calnono.internetbooster.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import calnono.utils.ssUtil;

public class ssGameView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener 
{
	//Variables    
	public ssGameThread game_thread;  
	public ssAudio audio;
	protected Context context;
	
	//Constructor
    public ssGameView(Context context, ssAudio audio) 
    {
        super(context);
        this.context 	= context;
        this.audio   	= audio;
        
        //set the listener for touching and dragging events
        setOnTouchListener(this);
        
        //register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }
    
    public void run() {}
    
    @Override
    public void onDraw(Canvas canvas) {}
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
    	// Returning true consumes each touch, so the move and up events that follow a down event
    	// keep arriving.
    	return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) 
    {
    	// A new thread is made on each surface creation because a Thread can be started only once.
    	game_thread = new ssGameThread(getHolder(), this);
        game_thread.setRunning(true);
        game_thread.start();
    }
  
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
       	// Blocks until the render thread exits, so nothing draws to the destroyed surface.
       	game_thread.Terminated();
    }
    
	public void Message(int msg_resID, boolean lenght_long)
	{
		ssUtil.Toast(context, msg_resID, lenght_long);
	}
	
}
