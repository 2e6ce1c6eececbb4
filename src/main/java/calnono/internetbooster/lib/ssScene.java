/*
 * Holds one screen's background and ordered sprite list and keeps its scroll within bounds.
 * surfaceCreated sizes the scene to the view or to the background bitmap and derives scroll limits
 * as fractions of the view size. run clamps the scroll, pushes it to every item and steps each
 * sprite. draw fills bg_color and paints the background and then the sprites in list order, so
 * later sprites appear on top. surfaceCreated needs a view with non-zero size, and only sprites
 * already added then receive their area.
 */
package calnono.internetbooster.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ssScene 
{
	//Variables (public)    
	public float scroll_x, scroll_y;
	public float scroll_max_x, scroll_max_y;
	public float scroll_min_x, scroll_min_y;
	public float scene_width, scene_height;
	public int bg_color;
	public boolean check_scroll;
    public ssBitmap background;
	public List<ssSprite> sprites;
	/**
	 * Selectors for surfaceCreated: size the scene to the view, or to the background bitmap.
	 */
	public static int SCREEN_AREA 		= 0;
	public static int BACKGROUND_AREA 	= 1;
	
	//Variables (protected)    
	protected Context context;
	protected ssGameView parent;
	
	//Constructor
	public ssScene(ssGameView gamearea, int background_id) 
	{
		context 		= gamearea.context;
		parent 			= gamearea;
		
		bg_color 		= Color.BLACK;
		if (background_id != 0)
		{
			background 		= new ssBitmap(gamearea, background_id);
		}
		else
		{
			background 		= null;
		}
		scene_height	= 0;
		scene_width		= 0;
		sprites 		= new ArrayList<ssSprite>();
		scroll_y 		= 0;
		scroll_x 		= 0;
		check_scroll	= true;	
	}
	
	public void draw(Canvas canvas)
	{
		canvas.drawColor(bg_color);
		if (background != null)
        {
			background.draw(canvas);
        }
        for (int i = 0; i < sprites.size(); i++)
        {
        	sprites.get(i).draw(canvas);
        }
	}
	
	public void run()
	{
		if (check_scroll)
    	{
			// Clamping happens only while check_scroll is true; clearing it lets callers scroll
			// past the limits.
			if (scroll_x > scroll_max_x) 
			{
				scroll_x = scroll_max_x;
			}
			
			if (scroll_x < scroll_min_x) 
			{
				scroll_x = scroll_min_x;
			}
			
			if (scroll_y > scroll_max_y) 
			{	
				scroll_y = scroll_max_y;
			}
			
			if (scroll_y < scroll_min_y) 
			{
				scroll_y = scroll_min_y;
			}
    	}
    	
		if (background != null)
    	{
			background.setScrollXY(scroll_x, scroll_y);
    	}
    	
        for (int i = 0; i < sprites.size(); i++)
        {
        	sprites.get(i).setScrollXY(scroll_x, scroll_y);
        	sprites.get(i).run();
        }
	}
	
	public void addSprite(ssSprite sprite)
	{
		sprites.add(sprite);
	}
	
	public ssSprite getSprite(int id)
	{
		// Looks up by list position, not by bitmap id; an index outside the list throws.
		return sprites.get(id);
	}
	
	public void surfaceCreated(int area)
	{
		
		if (area == SCREEN_AREA)
		{
			scene_width 	= parent.getWidth();
			scene_height 	= parent.getHeight();
		}
		
		if (area == BACKGROUND_AREA)
		{
			// Without a background, BACKGROUND_AREA keeps the previous size, which is 0 on first
			// use.
			if (background != null)
			{
				scene_width 	= background.bitmap.getWidth();
				scene_height 	= background.bitmap.getHeight();
			}
		}
		
		// For a scene larger than the view, e.g. 960 wide on a 480 view, the ratio is 2, giving
		// min -1, max 0 and a start of -0.5. That starts the view halfway across the scene's
		// scrollable range.
		scroll_max_x = scene_width / parent.getWidth();
		
		if (scroll_max_x > 1)
		{
			scroll_min_x 	= -(scroll_max_x - 1);
			scroll_max_x 	= 0;
			scroll_x		= scroll_min_x / 2;
		}
		else
		{
			// For a scene not wider than the view, e.g. 240 on 480, the value is (480 - 240) / 2 /
			// 480 = 0.25, fixing scroll there so the scene is centred and cannot move.
			scroll_min_x 	= scroll_max_x = scroll_x = (parent.getWidth() - scene_width) / 2 / parent.getWidth();
		}
		
		scroll_max_y = scene_height / parent.getHeight();
		
		if (scroll_max_y > 1)
		{
			scroll_min_y 	= -(scroll_max_y - 1);
			scroll_max_y 	= 0;
			scroll_y		= scroll_min_y / 2;
		}
		else
		{
			scroll_min_y 	= scroll_max_y = scroll_y = (parent.getHeight() - scene_height) / 2 / parent.getHeight();
		}
		
		if (background != null)
		{
			background.setAreaXY(scene_width, scene_height);
		}
		
        for (int i = 0; i < sprites.size(); i++)
        {
        	sprites.get(i).setAreaXY(scene_width, scene_height);
        }
	}
}
