/*
 * Scene that draws itself in layers: it fills bg_color, paints the background if one is set, then
 * draws the sprites in list order, so later entries cover earlier ones.
 */
package calnono.internetbooster;

import android.graphics.Canvas;

import calnono.internetbooster.lib.ssGameView;
import calnono.internetbooster.lib.ssScene;

class
GameScene
extends ssScene
{
    
    public
    GameScene ( ssGameView parent, int id, int index )
    {
        
        super ( parent, id );
	
	this.old_scroll_y = 0.0f;
	this.old_scroll_x = 0.0f;
	this.index        = index;
	this.pan_enabled  = false;
	
    }
    
    public void 
    draw ( Canvas c )
    {

        c.drawColor( this.bg_color );
	
	if ( this.background != null )
	    this.background.draw ( c );
			
	for ( int i=0; i<this.sprites.size(); i++ ) {

	    this.sprites.get( i ).draw( c );
	    
	}
	
    }
    
    protected int index;
    protected boolean pan_enabled;
    float old_scroll_y;
    float old_scroll_x;

}
