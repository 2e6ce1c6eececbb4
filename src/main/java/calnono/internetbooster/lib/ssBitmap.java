/*
 * A drawable image whose x and y are stored in scene units rather than pixels. normX and normY
 * convert them by multiplying by the area size set through setAreaXY and adding the scroll offset,
 * a fraction of the view size set through setScrollXY. Setting useXYAbsolute skips this
 * conversion. For example, area_x 480, x 0.5, scroll_x -0.25 and a view width of 480 give 240 -
 * 120 = 120 px. draw rebuilds the matrix on each call.
 */
package calnono.internetbooster.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ssBitmap 
{
	//Variables    
	protected Context context;
	protected ssGameView parent;
	/**
	 * Both stay 0 until setAreaXY is called, so before that every relative position maps to the
	 * scroll offset alone.
	 */
	protected float area_x, area_y;
	protected float scroll_x, scroll_y;
	protected boolean useXYAbsolute;
	public int alpha;
	public Bitmap bitmap;
	protected Paint paint;
	protected Matrix matrix;
	public float x, y;
	public float scale_x, scale_y;
	/**
	 * dangle is added to angle on each frame by ssSprite.run.
	 */
	public float angle, dangle;
	public boolean enabled;
		
	//Constructor
    public ssBitmap(ssGameView gamearea, int id, float xpos, float ypos)
    {
    	this(gamearea,id);
    	x = xpos;
    	y = ypos;
    }
    
    public ssBitmap(ssGameView gamearea, int id)
	{
    	context 	= gamearea.context;
		parent 			= gamearea;
		bitmap 			= BitmapFactory.decodeResource(context.getResources(), id);	
		paint 			= new Paint();
		matrix 			= new Matrix();
		enabled			= true;
		x 				= 0;
		y 				= 0;
		scale_x 		= 1;
		scale_y 		= 1;
		angle 			= 0;
		dangle 			= 0;
		scroll_x 		= 0;
		scroll_y 		= 0;
		alpha			= 255;
		useXYAbsolute 	= false;
	}
  
    public void draw(Canvas canvas)
    {
    	if (enabled)
    	{
    		matrix.reset();
        
    		// Pre-concatenation applies the last added step first: rotate about the bitmap centre,
    		// then scale, then translate to the screen position.
    		matrix.preTranslate(normX(x),normY(y));
    		matrix.preScale(scale_x,scale_y);
        
    		matrix.preRotate(angle,(bitmap.getWidth()/2),(bitmap.getHeight()/2));  
        
    		paint.setAlpha(alpha);
    		canvas.drawBitmap(bitmap, matrix, paint);    
    	}
	}

    public float getAreaX()
	{
    	return area_x;
	}

    public float getAreaY()
    {
    	return area_y;
    }
	
    public void setScrollXY(float xpos, float ypos)
    {
    	scroll_x = xpos;
    	scroll_y = ypos;
    }
    
    public void setAreaXY(float area_xpos, float area_ypos)
	{	
		area_x = area_xpos;
		area_y = area_ypos;
	}
	
    protected float normX(float x)
	{
		return ((useXYAbsolute) ? x : (area_x * x) + (parent.getWidth() * scroll_x));
	}
  
	protected float normY(float y) 
	{
		return ((useXYAbsolute) ? y : (area_y * y) + (parent.getHeight() * scroll_y));
	}
	
	public void Rect(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint)
	{
		canvas.drawRect(normX(x1),normY(y1),normX(x2),normY(y2), paint);
	}
  
}
