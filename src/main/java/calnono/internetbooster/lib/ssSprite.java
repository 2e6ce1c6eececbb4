/*
 * Extends ssBitmap with a horizontal strip of equal frames cut from the source bitmap, mirroring,
 * spin and a point hit test. Frame width uses integer division, so leftover pixels at the right
 * are dropped, and frames_count must be at least 1. For example, a 300 px strip with 4 frames
 * gives 75 px frames starting at x 0, 75, 150 and 225. current_frame selects the frame to draw and
 * must stay below frames_count.
 */
package calnono.internetbooster.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class ssSprite extends ssBitmap 
{
	//Variables (public)  
	public boolean v_flip, h_flip;
	public List<Bitmap> frames;
	public int current_frame;
	public int frame_width, frame_height;
	public int frames_count;		

    //Constructor
	public ssSprite(ssGameView gamearea, int id, int frames_count, float xpos, float ypos) 
	{
		super(gamearea, id, xpos, ypos);
		
		this.frames_count 	= frames_count;
		frame_width 		= (bitmap.getWidth() / frames_count);
		frame_height 		= bitmap.getHeight();
		current_frame 		= 0;
		v_flip 				= false;
		h_flip				= false;
		frames 				= new ArrayList<Bitmap>();
		
      	for (int i = 0; i < frames_count; i++) 
      	{	  
      		frames.add(Bitmap.createBitmap(bitmap, i * frame_width, 0, frame_width, frame_height));
      	}
	}
	
	public boolean checkCollision(float x, float y)
	{
		boolean result;
		
		result 			= false;
		float width 	= 0;
		float height 	= 0;
		
		if (enabled)
		{
			if (useXYAbsolute)
			{
				width 	= frame_width;
				height 	= frame_height;
			}
			else
			{
				// Frame pixels are divided by the area size to get scene units, so the box goes
				// through the same normX and normY as the position. For example, a 48 px frame on
				// area 480 gives 0.1.
				width = ((float)frame_width / this.area_x);
				height = ((float)frame_height / this.area_y);
			}

			// The test is inclusive on all edges and ignores scale, rotation and flips. A disabled
			// sprite never collides.
			if (x >= normX(this.x) && x <= normX((this.x + width)) && y >= normY(this.y) && y <= normY((this.y + height)))
			{
				result 	= true;
			}
		}
		
		return result;
	}
		
	@Override
	public void draw(Canvas canvas)
	{
		if (enabled)
    	{
			matrix.reset();
			
			if (!h_flip && !v_flip)
			{
				matrix.preTranslate(normX(x),normY(y));
			}
			// A negative scale mirrors about the draw origin, so the origin is first shifted by
			// the frame size on each flipped axis.
			if (h_flip && !v_flip)
			{
				matrix.preTranslate(normX(x) + frame_width,normY(y));
			}
			if (!h_flip && v_flip)
			{
				matrix.preTranslate(normX(x),normY(y) + frame_height);
			}
			if (h_flip && v_flip)
			{
				matrix.preTranslate(normX(x) + frame_width,normY(y) + frame_height);
			}
				
			if (!h_flip && !v_flip)
			{
				matrix.preScale(scale_x,scale_y);	
			}
			if (h_flip && !v_flip)
			{
				matrix.preScale(-scale_x,scale_y);
			}
			if (!h_flip && v_flip)
			{
				matrix.preScale(scale_x,-scale_y);
			}
			if (h_flip && v_flip)
			{
				matrix.preScale(-scale_x,-scale_y);
			}
			
			// Rotation is about the frame centre, using integer halves of the frame size.
			matrix.preRotate(angle,(frame_width/2),(frame_height/2));  
			paint.setAlpha(alpha);
			canvas.drawBitmap(frames.get(current_frame), matrix, paint);
    	}
	}
	
	public void run()
	{
		if (enabled)
    	{
			// The angle advances only while the sprite is enabled, and disabled sprites keep their
			// current angle.
			angle += dangle;
    	}
	}
	
	public void HFlip()
	{
		h_flip = !h_flip;
	}
	
	public void VFlip()
	{
		v_flip = !v_flip;
	}
}
