/*
 * Draws a tooltip bubble whose arrow points down from the middle of its bottom edge. SmallToolTip
 * calls buildPath on each size change. It rebuilds the shared bounds, border and shadow paths from
 * the arrow, border and shadow sizes, and the base class then fills and strokes them.
 */
package com.core.nautical.ais.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

public class BottomArrowToolTip extends SmallToolTip
{

	public BottomArrowToolTip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BottomArrowToolTip(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BottomArrowToolTip(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
	}

	protected Point startPoint;
	protected Point endPoint;
	protected Point tip;

	@Override
	protected void buildPath(int w, int h)
	{
		// The body's bottom leaves room for the arrow, the shadow and half the border stroke. With
		// the defaults (arrow 30, shadow 14, border 4) and h 200 this is 200-30-14-2 = 154, and
		// the tip sits at 200-14-2 = 184.
		int bottom = h - arrowHeight - shadowWidth - borderWidth/2;
		bounds = new Rect(
				borderWidth/2,
				borderWidth/2,
				w - borderWidth/2,
				bottom);

		int centerX = w/2;

		startPoint = new Point(centerX - arrowWidth/2, bottom);
		endPoint = new Point(centerX + arrowWidth/2, bottom);
		tip  =new Point(centerX, h - shadowWidth - borderWidth/2);
		
		// The path objects are reused across size changes, so reset drops the old outline before
		// it is traced clockwise, detouring down to the tip along the bottom edge.
		borderPath.reset();
		borderPath.moveTo(bounds.left, bounds.top);
		borderPath.lineTo(bounds.right, bounds.top);
		borderPath.lineTo(bounds.right, bounds.bottom);
		borderPath.lineTo(endPoint.x, endPoint.y);
		borderPath.lineTo(tip.x, tip.y);
		borderPath.lineTo(startPoint.x, startPoint.y);
		borderPath.lineTo(bounds.left, bounds.bottom);
		borderPath.lineTo(bounds.left, bounds.top);
		borderPath.close();

		// Shadow strokes sit half a shadow plus half a border below the outline: (14+4)/2 = 9
		// pixels with the defaults.
		int heightAdjustment = (shadowWidth + borderWidth)/2;
		shadowPath.reset();
		shadowPath.moveTo(w - shadowWidth/2, bounds.bottom + heightAdjustment);
		shadowPath.lineTo(endPoint.x, endPoint.y + heightAdjustment);
		shadowPath.lineTo(tip.x, tip.y + heightAdjustment);
		shadowPath.lineTo(startPoint.x, startPoint.y + heightAdjustment);
		shadowPath.lineTo(shadowWidth/2 - borderWidth, bounds.bottom + heightAdjustment);
		shadowPath.lineTo(startPoint.x, startPoint.y + heightAdjustment);
		shadowPath.lineTo(tip.x, tip.y + heightAdjustment);
		shadowPath.lineTo(endPoint.x, endPoint.y + heightAdjustment);
		shadowPath.moveTo(w - shadowWidth/2, bounds.bottom + heightAdjustment);
		shadowPath.close();
		

	}
}
