/*
 * Draws a map scale bar: a horizontal line with a tick at each end and a distance label centred
 * beneath it. updateScale turns a ground resolution and a latitude into a rounded distance,
 * resizes the bar to fit that round number, builds the label from string resources and asks for a
 * new layout. onMeasure then sizes the view from the bar and the label, and onDraw paints them.
 * measureHeight caches the text ascent that onDraw uses to place the label, so drawing relies on a
 * measure pass having run first.
 */
package com.selvimex.core.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.core.app.R;

public class ScaleView extends View {
	/**
	 * Target bar length in pixels; the drawn length scaleWidthPx moves away from it by the
	 * rounding of the distance.
	 */
	private float baseScaleWidth;
	private Paint axisPaint;
	private Paint textPaint;
	private int scaleWidthPx;
	private String label;
	/**
	 * Label width in pixels, zero until updateScale measures a label; used both to centre the text
	 * and in measureWidth.
	 */
	private float textWidth;
	/**
	 * Cached from textPaint.ascent() in measureHeight; it is negative, so subtracting it moves the
	 * baseline down by the text's ascent.
	 */
	private int textAscent;

	private float strokeWidth;
	private float scaleHeight;
	private float textSize;
	
	public ScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ScaleView);

		// getDimension returns pixels, so these fallbacks are pixel values; the one-argument
		// constructor uses the same numbers directly.
		baseScaleWidth = typedArray.getDimension(
				R.styleable.ScaleView_scale_width, 300.0f);
		strokeWidth = typedArray.getDimension(
				R.styleable.ScaleView_stroke_width, 2.0f);
		scaleHeight = typedArray.getDimension(
				R.styleable.ScaleView_scale_height, 5.0f);
		textSize = typedArray.getDimension(
				R.styleable.ScaleView_scale_text_size, 11.0f);

		typedArray.recycle();

		initPaints();

	}

	public ScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleView(Context context) {
		super(context);
		baseScaleWidth = 300f;
		strokeWidth = 2.0f;
		scaleHeight = 5.0f;
		textSize = 11.0f;
		initPaints();
	}

	public void updateScale(double height, double latitude, boolean nauticalMiles) {
		double scaleWidth;
		String scaleText = "";
		boolean metricScating = false;
		// Dividing by the secant multiplies by cos(latitude), so at 60 degrees a height of 10
		// gives a scaleWidth of 5.
		scaleWidth = height / mercatorFactor(latitude);
		int scaleValue = (int) (scaleWidth * baseScaleWidth); // in meters
		double newScaleValue;
		// round the scale value to the closest 10 meters; longer scales are
		// rounded to whole kilometers (10 km steps above 20 km) and the value
		// is then given in kilometers
		int value = ((scaleValue + 5) / 10) * 10;
		// How far the rounded distance lies from the raw one, in the units of scaleValue.
		double valueDiff = value - scaleValue;
		// Worked case: scaleWidth 8 gives scaleValue 2400 and value 2400, which takes the last
		// branch: rounded 2000, valueDiff -400, value 2 and metricScating true, so the bar width
		// below becomes 300 - 400/8 = 250 px.
		if (value > 20000) {
			int rounded = ((scaleValue + 5000) / 10000) * 10000;
			valueDiff = rounded - scaleValue;
			value = rounded / 1000;
			metricScating = true;
		} else if (value > 10000) {
			int rounded = ((scaleValue + 500) / 1000) * 1000;
			valueDiff = rounded - scaleValue;
			value = rounded / 1000;
			metricScating = true;
		} else if (value > 2000) {
			int rounded = ((scaleValue + 500) / 1000) * 1000;
			valueDiff = rounded - scaleValue;
			value = rounded / 1000;
			metricScating = true;
		}

		// widen the bar by the rounding difference
		newScaleValue = (baseScaleWidth + valueDiff / scaleWidth);

		scaleWidthPx = (int) newScaleValue;

		if (nauticalMiles) {
			// Here value is in kilometers; multiplying by 0.54 approximates nautical miles, so 2
			// km shows as Math.round(1.08) = 1.
			if (value > 20 && metricScating) {
				scaleText = String.format(getResources().getString(R.string.ca_nautical_miles), Math.round(value*0.54f));
			} else if (value > 1852) {
				scaleText = String.format(getResources().getString(R.string.nautical_miles), value/ 1852);
			} else if (metricScating) {
				scaleText = String.format(getResources().getString(R.string.nautical_miles), Math.round(value*0.54f));
			} else {
				scaleText = String.format(getResources().getString(R.string.meters), value);
			}
		} else {
			// Kilometer values above 60 use the ca_kilometers string and smaller ones the
			// kilometers string.
			if (value > 60 && metricScating) {
				scaleText = String.format(getResources().getString(R.string.ca_kilometers), value);
			} else if (metricScating) {
				scaleText = String.format(getResources().getString(R.string.kilometers), value);
			} else {
				scaleText = String.format(getResources().getString(R.string.meters), value);
			}
		}
		
		label = scaleText;
		// Measured with the paint onDraw uses, so the centring and measureWidth match the drawn
		// text.
		textWidth = textPaint.measureText(scaleText);
		
		// Both widths feed measureWidth, so a wrap_content view is measured again.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The bar sits at half of scaleHeight, with a tick over the full height at each end; these
		// lines are drawn without padding.
		float midHeight = scaleHeight/2;
		canvas.drawLine(0, midHeight , scaleWidthPx, midHeight, axisPaint);
		canvas.drawLine(0, 0, 0, scaleHeight, axisPaint);
		canvas.drawLine(scaleWidthPx, 0, scaleWidthPx, scaleHeight, axisPaint);
		// Centred on the bar (scaleWidthPx/2 is integer division), with the baseline at top
		// padding plus scaleHeight plus the ascent, so the text starts just below the bar.
		canvas.drawText(label, getPaddingLeft()+scaleWidthPx/2-textWidth/2, getPaddingTop() - textAscent + scaleHeight, textPaint);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Wide enough for both the scale bar and the label
			result = (int) Math.max(scaleWidthPx, textWidth);
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		textAscent = (int)textPaint.ascent();
		
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Ascent is negative, so -textAscent + descent is the text height; for example ascent
			// -10, descent 3, scaleHeight 5 and padding 3+3 give 24 px.
			result = (int)(-textAscent + textPaint.descent()) + (int)scaleHeight + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private void initPaints() {
		axisPaint = new Paint();
		axisPaint.setColor(Color.BLACK);
		axisPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.BLACK);
		// Fixed 3 px padding on every side, replacing any padding given in XML.
		setPadding(3, 3, 3, 3);

		// Until updateScale runs, the bar is drawn at the base width with an empty label.
		scaleWidthPx = (int) baseScaleWidth;
		label = "";
		
	}

	private static double mercatorFactor(double latitude) {
		// Secant of a latitude given in degrees: 1 at the equator, 2 at 60 degrees.
		return 1 / Math.cos((latitude * Math.PI) / 180f);
	}
}
