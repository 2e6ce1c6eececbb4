/*
 * A Canvas on a 320 x 480 bitmap that records text, colour fills and matrix bitmap draws in drawn
 * instead of painting them; other draw calls still paint the bitmap unrecorded.
 */
package calnono.internetbooster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A canvas on a bitmap that lists what is drawn on it: texts as "[green ]text @y", colours, bitmaps. */
class RecordingCanvas extends Canvas
{
    final List<Object> drawn = new ArrayList<>();
    Matrix last_matrix;

    RecordingCanvas()
    {
        super(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint)
    {
        drawn.add((paint.getColor() == Color.GREEN ? "green " : "") + text + " @" + (int) y);
    }

    @Override
    public void drawColor(int color)
    {
        drawn.add(color);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint)
    {
        drawn.add(bitmap);
        // A copy is kept so that later changes the caller makes to its matrix do not alter
        // last_matrix.
        last_matrix = new Matrix(matrix);
    }
}
