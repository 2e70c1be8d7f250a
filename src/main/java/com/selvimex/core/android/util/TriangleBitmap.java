/*
 * Draws a filled triangle into a new bitmap with its base along the bottom edge and its apex at
 * the top centre.
 */
package com.selvimex.core.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Draws a filled triangle with its apex at the top centre.
 */
public class TriangleBitmap
{

    static public Bitmap createTriangleBitmap(int width, int height, int color) {

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Integer division, so an odd width puts the apex left of true centre, e.g. width 7 gives
        // apex x 3.
        int half_width = width / 2;

        Path path = new Path();
        path.moveTo(0, height);
        path.lineTo(half_width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        // Pixels outside the path stay transparent, and a width or height of zero or less makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawPath(path, paint);

        return bitmap;
    }

}
