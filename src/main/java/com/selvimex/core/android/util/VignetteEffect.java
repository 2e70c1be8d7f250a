/*
 * Returns a mutable ARGB_8888 copy of the bitmap with a radial gradient circle painted over it;
 * the input bitmap is not changed.
 */
package com.selvimex.core.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class VignetteEffect
{
	public static Bitmap applyVignette(Bitmap originalBitmap, int startColor, int endColor)
	{
		Bitmap resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

		// Example: 400x300 gives a startRadius of 200 and an endRadius of 350. The division is
		// integer division before the float conversion, so odd sizes round down.
		float startRadius = Math.max(originalBitmap.getWidth(),
				originalBitmap.getHeight()) / 2;
		float endRadius = startRadius + (Math.min(originalBitmap.getWidth(),
				originalBitmap.getHeight()) / 2);

		// Color runs from startColor at the center to endColor at startRadius. CLAMP keeps
		// endColor out to endRadius, which always reaches past the corners.
		RadialGradient gradient = new RadialGradient( (resultBitmap.getWidth() / 2), (resultBitmap.getHeight() / 2),
				startRadius, startColor, endColor, Shader.TileMode.CLAMP);

		Paint p = new Paint();
		p.setDither(true);
		p.setShader(gradient);

		Canvas c = new Canvas(resultBitmap);
		// Drawn with the default source-over blend, so the alpha of the two colors decides how
		// much of the image shows through.
		c.drawCircle((resultBitmap.getWidth() / 2), (resultBitmap.getHeight() / 2),
				endRadius, p);

		return resultBitmap;
	}
}
