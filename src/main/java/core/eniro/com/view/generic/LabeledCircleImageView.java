/*
 * Adds a text label below the circle image. initLabel configures the label paint, and updateBounds
 * turns the font metrics into extra height that CircleImageView adds in onMeasure. onDraw then
 * draws the text centred, padding above the bottom edge. Only the long constructor sets up a
 * label, and the paint and the AutoSizeHelper exist only when the label string has text.
 */
package core.eniro.com.view.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import core.eniro.com.view.text.AutoSizeHelper;
import core.eniro.com.view.util.StringChecks;

public class LabeledCircleImageView extends CircleImageView {
    private String label;
    private Typeface typeface;
    private int fontSize;
    private Paint labelPaint;
    private int labelColor;
    private float padding;
    private float descent;
    private float textHeight;
    private AutoSizeHelper fontSizer;
    private boolean autoSize = false;

    public LabeledCircleImageView(Context context) {
        super(context);
    }

    public LabeledCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LabeledCircleImageView(Context context, int image, int label, Typeface typeface, int textSize, int textColor, int padding, int borderWidth, int borderColor) {
        super(context, image, borderWidth, borderColor);
        initLabel(image, textColor, typeface, textSize, padding, label);
    }

    /**
     * The super constructor has already loaded the image; calling setImage again at the end resets
     * the bounds and matrix after the label's extra height has been requested.
     */
    private void initLabel(int image, int textColor, Typeface typeface, int fontSize, int padding, int labelResource) {
        label = getResources().getString(labelResource);
        if (hasLabel()) {
            this.typeface = typeface;
            this.fontSize = fontSize;
            this.labelColor = textColor;
            this.padding = padding;

            labelPaint = new Paint();
            labelPaint.setColor(labelColor);
            labelPaint.setTypeface(this.typeface);
            labelPaint.setAntiAlias(true);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setTextSize(this.fontSize);
            fontSizer = new AutoSizeHelper(12.0f, fontSize, label);
            this.padding = padding;
            // Calls this class's own private updateBounds; the parent's private method of the same
            // name is separate and is not overridden.
            updateBounds();
        }
        setImage(image);
    }

    private void updateBounds() {
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        descent = fontMetrics.descent;
        // Ascent is negative, so with ascent -30, descent 8 and padding 4 the text height is 38
        // and the extra height is ceil(38 + 8) = 46.
        textHeight = descent - fontMetrics.ascent;
        setExtraSize(0, (int) Math.ceil(this.textHeight + (this.padding * 2.0f)));
        requestLayout();
    }

    private boolean hasLabel() {
        return StringChecks.hasText(label);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getMeasuredWidth();
        int totalHeight = getMeasuredHeight();
        if (hasLabel()) {
            if (autoSize) {
                int size = fontSizer.computeSize((int) Math.ceil(textHeight), contentWidth, label);
                labelPaint.setTextSize(size);
            }
            // The baseline sits descent plus padding above the bottom. With an 80-pixel bitmap,
            // height 126 gives baseline 114, so the text spans 84 to 122 and leaves 4 pixels of
            // padding on each side.
            canvas.drawText(label, contentWidth / 2.0f, (totalHeight - descent) - padding, labelPaint);
        }
    }

    /**
     * Uses the measured width, which is 0 before the first layout pass. The size is only returned,
     * not applied to the paint.
     */
    public int getMaxFontSize() {
        int contentWidth = getMeasuredWidth();
        int size = fontSizer.computeSize((int) Math.ceil(textHeight), contentWidth, label);
        return size;
    }

    /**
     * A new text size changes the font metrics, so the extra height is recomputed and a new layout
     * is requested.
     */
    public void setFontSize(int size) {
        labelPaint.setTextSize(size);
        updateBounds();
    }
}
