/*
 * A single-frame sprite that also stores its bitmap resource id, a sound id and a dragging flag
 * for the code that places and moves scene items.
 */
package calnono.internetbooster;

import calnono.internetbooster.lib.ssGameView;
import calnono.internetbooster.lib.ssSprite;

class SceneItem extends ssSprite
{
	//Variables
    protected int id;
    protected int sound_id;
    protected boolean isDragged;      
    
    public SceneItem(ssGameView gamearea,int bitmapID,int soundID, int frames_count, float x_pos, float y_pos)
    {
    	super(gamearea,bitmapID, 1, x_pos,y_pos);   	 
    	id    		= bitmapID;
    	sound_id 	= soundID;
    	isDragged 	= false;
    }
}
