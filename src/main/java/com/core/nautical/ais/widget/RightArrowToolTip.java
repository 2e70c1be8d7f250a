/*
 * Draws a tooltip bubble whose arrow points right from the middle of its right edge. It builds the
 * bounds, border and shadow paths that SmallToolTip fills and strokes whenever the view size
 * changes.
 */
package com.core.nautical.ais.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

public class RightArrowToolTip extends SmallToolTip
{

	public RightArrowToolTip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RightArrowToolTip(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RightArrowToolTip(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
	}

	protected Point startPoint;
	protected Point endPoint;
	protected Point tip;

	@Override
	protected void buildPath(int w, int h)
	{

		// The body stops arrowHeight plus half a border short of the right side, and its bottom
		// leaves room for the shadow. With the defaults and w 300, the body ends at x 300-30-2 =
		// 268 and the tip at 298.
		int right = w - arrowHeight - borderWidth/2;
		bounds = new Rect(borderWidth/2, borderWidth/2, right, h - borderWidth/2 - shadowWidth);
		
		int centerY = h/2;
		
		startPoint = new Point(right, centerY - arrowWidth/2);
		endPoint = new Point(right, centerY + arrowWidth/2);
		tip  =new Point(w - borderWidth/2, centerY);
		
		borderPath.reset();
		borderPath.moveTo(bounds.left, bounds.top);
		borderPath.lineTo(bounds.right, bounds.top);
		borderPath.lineTo(startPoint.x, startPoint.y);
		borderPath.lineTo(tip.x, tip.y);
		borderPath.lineTo(endPoint.x, endPoint.y);
		borderPath.lineTo(right, bounds.bottom);
		borderPath.lineTo(bounds.left, bounds.bottom);
		borderPath.lineTo(bounds.left, bounds.top);
		borderPath.close();

		// The shadow is a single horizontal stroke under the body only, not under the arrow.
		int heightAdjustment = (shadowWidth + borderWidth)/2 ;
		shadowPath.reset();
		shadowPath.moveTo(shadowWidth/2, bounds.bottom + heightAdjustment);
		shadowPath.lineTo(bounds.right - shadowWidth / 2, bounds.bottom+ heightAdjustment);
		shadowPath.lineTo(shadowWidth/2, bounds.bottom+ heightAdjustment);
		shadowPath.close();
		
	}
}
