/*
 * Runs the render loop for an ssGameView. While running, each pass locks the surface canvas, then
 * calls the view's run and onDraw under a lock on the holder, and then posts the canvas. While
 * pausing, frames are skipped but the loop keeps spinning without sleeping. Terminated clears
 * running and joins, retrying after each interruption, so it must not be called from this thread
 * itself, which would wait forever.
 */
package calnono.internetbooster.lib;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ssGameThread extends Thread 
{
	//Variables    
	private SurfaceHolder surface_holder;
    private ssGameView game_view;
    /**
     * Volatile so that flags set from the UI thread are seen by the loop without locking.
     */
    private volatile boolean running = false;
    private volatile boolean pausing = false;
    
    //Constructor
    public ssGameThread(SurfaceHolder holder, ssGameView panel) 
    {
    	surface_holder = holder;
    	game_view = panel;
    }
    
    //Functions
    public void setRunning(boolean flag) 
    {
        this.running = flag;
    }
  
    public void setPausing(boolean flag) 
    {
        this.pausing = flag;
    }
  
	public boolean getPausing() 
    {
    	return this.pausing;
    }
	
	public void Terminated() 
	{
		boolean retry = true;

		running = false;
		while (retry) 
		{
			try 
			{
				join();
				retry = false;
			} 
			catch (InterruptedException e) {}
		}
	}
    
    @Override
    public void run() 
    {
    	Canvas c;
        while (running) 
        {
        	if (!pausing) 
        	{
        		c = null;
        		try 
        		{
        			// lockCanvas returns null when the surface is not ready, and that pass then
        			// does nothing.
        			c = surface_holder.lockCanvas();
        			synchronized (surface_holder) 
        			{
        				if (c != null) 
        				{
        					game_view.run();
        					game_view.onDraw(c);
        				}
        			}
        		}
        		finally 
        		{
        			// A canvas is posted only if it was actually locked, even when run or onDraw
        			// throws.
        			if (c != null) 
        			{
        				surface_holder.unlockCanvasAndPost(c);
        			}
        		}
        	}
        }
    }
}
