/*
 * Game view that owns the scene list and forwards each tick and frame to the scene at
 * current_scene. When the surface is created or changed, or when ad_show is raised, scene 0 is
 * laid out on the screen area and every other scene on the background area. In debug builds,
 * onDraw also prints a scripted series of log lines. They appear one by one as count, advanced
 * each tick while write is true, passes fixed thresholds. onTouch only records whether a press has
 * moved away from its start point.
 */
package calnono.internetbooster;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnono.internetbooster.lib.ssAudio;
import calnono.internetbooster.lib.ssGameView;
import calnono.internetbooster.lib.ssScene;

class
Game
extends ssGameView
{
    
    public
    Game ( InternetBooster internet_booster, ssAudio audio )
    {
        
        super ( internet_booster.getApplicationContext(), audio );
	
        this.internet_booster = internet_booster;
        this.scenes           = new ArrayList<GameScene>();
        
	// Only one scene is created, so current_scene must stay 0; its default int value already is 0.
	this.scenes.add ( new GameScene ( this, 0, 0 ) );
	
	// Registers R.raw.way with the audio helper under sound id 1.
	this.audio.addSound ( 1, R.raw.way );
		
	if( InternetBooster._DEBUG ) {
	    
	    this.debug_paint = new Paint();
	    this.debug_paint.setAntiAlias( true );
	    this.debug_paint.setColor( Color.WHITE );
	    
	}
	
	// With write false, count stays at 0, so no log line shows until write is set.
	this.write   = false;
	this.count   = 0;
	this.l       = 0;
	this.lh      = 0;
	this.mac     = "00:00:00:00:00:00";
	this.isMoved = false;
	this.oldX    = 0.0f;
	this.oldY    = 0.0f;
	
    }

    public void
    Exit ()
    {
        internet_booster.Exit();
    }
    
    public void	
    run ()
    {
	
        this.scenes.get( this.current_scene ).run();

	// count grows by one per tick, so the log thresholds below are measured in ticks, not time.
	if ( this.write ) this.count++;
        
        // Re-lays out all scenes once per request; clearing the flag keeps this from repeating
        // every tick.
        if ( this.ad_show ) {

            this.scenes.get( 0 ).surfaceCreated( ssScene.SCREEN_AREA );
            for ( int i=1; i<this.scenes.size(); i++ )
                this.scenes.get( i ).surfaceCreated( ssScene.BACKGROUND_AREA );
            this.ad_show = false;
            
        }
	
    }

    @Override
    public void	
    onDraw ( Canvas canvas )
    {

        this.scenes.get( this.current_scene ).draw ( canvas );
	
	if( InternetBooster._DEBUG ) {

	    if ( this.write ) {

		String ok   = "[OK]";
		int lok     = (int)this.debug_paint.measureText( ok );
		int p       = 0;
		// Line height in pixels is the sum of the absolute ascent, descent, leading and top font
		// metrics.
		this.lh = Math.abs( this.debug_paint.getFontMetricsInt().ascent ) +
		    Math.abs( this.debug_paint.getFontMetricsInt().descent ) +
		    Math.abs( this.debug_paint.getFontMetricsInt().leading ) +
		    Math.abs( this.debug_paint.getFontMetricsInt().top );
		
		// p scrolls the text up once the previous frame drew more lines than fit: with a height of
		// 800 and lh 40, maxl is 20, so l of 23 gives p = -120 and the first three lines drop off
		// the top.
		int maxl = this.getHeight() / this.lh;
		if ( this.l > maxl ) p = ( maxl - this.l ) * this.lh;
		
		// l restarts at 0 and each revealed line adds one, so after drawing it holds this frame's
		// line count, which the next frame uses for its scroll.
		this.l = 0;

		if ( this.count > 8 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    // Lines whose baseline would sit at or above the top edge are skipped rather than
		    // drawn off-screen.
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log1 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 30 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log2 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		// An [OK] does not advance l: it is right-aligned on the line just drawn, one tick before
		// the next line appears.
		if ( this.count > 119 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 120 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log3 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 179 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 180 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    // The appended figure is 1, 2 or 3, since Math.random() * 3 + 1 lies in [1, 4) and the
		    // cast truncates; it is picked again every frame.
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString(
					     R.string.log4 ) + " +/- "
					 + (int)(Math.random() * 3 + 1) + "db",
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 210 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log5 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 230 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    // Appends mac, which is set in the constructor and not changed in this class.
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log6 )
					 + " (" + this.mac + ")",
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 249 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 250 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log7 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 280 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log8 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 289 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 290 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log9 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 300 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log10 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 320 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log11 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 349 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 350 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log12 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 379 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 380 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log13 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 400 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log14 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 460 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log15 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		// log16 and log18 are drawn in green like the [OK] marks; the other lines are white.
		if ( this.count > 490 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log16 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 491 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.WHITE );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log17 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 529 ) {

		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( ok, this.getWidth() - lok,
					 this.l * this.lh + p, this.debug_paint );

		}

		if ( this.count > 530 ) {

		    this.l++;
		    this.debug_paint.setColor( Color.GREEN );
		    if ( this.l * this.lh + p > 0 )
			canvas.drawText( this.internet_booster.getString( R.string.log18 ),
					 0, this.l * this.lh + p, this.debug_paint );

		}
		
	    }

	}

    }

    @Override
    public boolean onTouch ( View v, MotionEvent event )
    {
	int action = event.getAction();
	
	// The press point is kept so later moves can be measured against it.
	if ( action == MotionEvent.ACTION_DOWN ) {

	    this.oldX = event.getX();
	    this.oldY = event.getY();

	}

	// A move counts only when it strays more than 4 pixels on either axis: pressing at (100, 100)
	// and moving to (103, 105) sets isMoved, since dy is 5.
	if ( action == MotionEvent.ACTION_MOVE
	     && ( Math.abs( this.oldX - event.getX() ) > 4
		  || Math.abs( this.oldY - event.getY() ) > 4 ) )
	    this.isMoved = true;
	
	// Lifting the finger clears the flag for the next press.
	if ( action == MotionEvent.ACTION_UP )
	    this.isMoved = false;
	
        // Returning true consumes every event, so the whole gesture keeps arriving here.
        return true;
    }

    @Override
    public void 
    surfaceChanged ( SurfaceHolder holder, int format, int width, int height )
    {
        // Same layout pass as in surfaceCreated and run, applied after the base class handles the
        // change.
        super.surfaceChanged( holder, format, width, height ); 
        this.scenes.get( 0 ).surfaceCreated( ssScene.SCREEN_AREA );
        for( int i=1; i<this.scenes.size(); i++ )
            this.scenes.get( i ).surfaceCreated( ssScene.BACKGROUND_AREA );
    }

    @Override
    public void 
    surfaceCreated ( SurfaceHolder holder )
    {
        super.surfaceCreated( holder ); 
        this.scenes.get( 0 ).surfaceCreated( ssScene.SCREEN_AREA );
        for( int i=1; i<this.scenes.size(); i++ )
            this.scenes.get( i ).surfaceCreated( ssScene.BACKGROUND_AREA );
    }

    InternetBooster internet_booster;
    List<GameScene> scenes;
    /**
     * Raise this to have the next run re-lay out all scenes.
     */
    protected boolean ad_show = false;
    Paint debug_paint;

    /**
     * Starts and stops the log counter.
     */
    boolean write;
    String mac;

    /**
     * Ticks counted while write is true; drives which log lines show.
     */
    long count;
    /**
     * Line count drawn in the last debug frame, and line height in pixels.
     */
    int l, lh;

    /**
     * True while the current press has moved more than 4 pixels from where it began.
     */
    boolean isMoved;
    float oldX;
    float oldY;

    /**
     * Index into scenes used by run and onDraw.
     */
    int current_scene;
    
}
