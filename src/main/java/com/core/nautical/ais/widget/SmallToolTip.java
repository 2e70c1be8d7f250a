/*
 * Base view for bubble-shaped tooltips that can hold child views. The constructors read sizes and
 * colors from the AisToolTip styleable. Each size change then asks the subclass to rebuild bounds,
 * borderPath and shadowPath. dispatchDraw paints the bubble before the children, so the children
 * appear on top of it. Subclasses reset and refill the paths created here, and drawBubble draws
 * whatever they leave.
 */
package com.core.nautical.ais.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.core.nautical.R;

public abstract class SmallToolTip extends RelativeLayout 
{
	public SmallToolTip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	public SmallToolTip(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}
	
	public SmallToolTip(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		super(context, attrs, defStyle, defStyleRes);
		initAttributes(context, attrs, defStyle, defStyleRes);
	}
	
	private void initAttributes(Context context, AttributeSet attrs)
	{
		initAttributes(context, attrs, 0,0);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		initAttributes(context, attrs, defStyle,0);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		// Attributes resolve from the XML attrs first, then defStyle, then defStyleRes. The
		// fallback numbers apply when none of these set an attribute, and the dimensions are
		// truncated to whole pixels.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AisToolTip, defStyle, defStyleRes);
		try
		{
			arrowHeight = (int)typedArray.getDimension(R.styleable.AisToolTip_arrow_height, 30);
			arrowWidth = (int)typedArray.getDimension(R.styleable.AisToolTip_arrow_width, 40);
			borderWidth = (int)typedArray.getDimension(R.styleable.AisToolTip_border_width, 4);
			shadowWidth = (int)typedArray.getDimension(R.styleable.AisToolTip_shadow_width, 14);
			borderColor = typedArray.getColor(R.styleable.AisToolTip_border_color, Color.BLACK);
			fillColor = typedArray.getColor(R.styleable.AisToolTip_fill_color, Color.WHITE);
			shadowColor = typedArray.getColor(R.styleable.AisToolTip_shadow_color, Color.YELLOW);
		}
		finally
		{
			// Recycling in finally returns the TypedArray even if a lookup throws.
			typedArray.recycle();
		}

		setWillNotDraw(true);

		// Created once here; buildPath implementations reset them instead of allocating new ones.
		borderPath = new Path();
		shadowPath = new Path();

		paint.setAntiAlias(true);

	}

	protected int arrowHeight;
	protected int arrowWidth;
	protected int borderWidth;
	protected int shadowWidth;
	protected int borderColor;
	protected int fillColor;
	protected int shadowColor;

	/**
	 * Field initializers run after the RelativeLayout constructor returns but before
	 * initAttributes, so paint already exists when anti-aliasing is set.
	 */
	protected Paint paint = new Paint();

	protected Rect bounds = new Rect();
	protected Path borderPath;
	protected Path shadowPath;


	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		drawBubble(canvas);
		super.dispatchDraw(canvas);
	}

	private void drawBubble(Canvas canvas) 
	{
		// One Paint is shared, so each pass sets style, color and width again. The fill goes
		// first, the border stroke over its edge, then the shadow path at shadow width.
		paint.setStyle( Paint.Style.FILL );
		paint.setColor(fillColor);
		canvas.drawPath(borderPath, paint);

		paint.setStyle( Paint.Style.STROKE );
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		canvas.drawPath(borderPath, paint);

		paint.setColor(shadowColor);
		paint.setStrokeWidth(shadowWidth);
		canvas.drawPath(shadowPath, paint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		buildPath(w, h);
	}

	protected abstract void buildPath(int w, int h);
}
