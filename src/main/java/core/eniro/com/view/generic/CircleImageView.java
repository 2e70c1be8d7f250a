/*
 * Shows a bitmap resource clipped to a circle, optionally ringed by a stroked border, and sizes
 * itself to the bitmap plus extra space a subclass can reserve. setImage loads the bitmap and
 * stores its pixel size in bounds, and updateRadius derives the ring radius from that size.
 * onMeasure then forces the height to that size plus the extra and shifts the image matrix to
 * centre the picture horizontally, and onDraw strokes the ring. Only the four-argument constructor
 * loads an image; the others leave the bitmap unset and bounds empty until setImage is called.
 */
package core.eniro.com.view.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import core.eniro.com.view.util.ResourceHelper;

public class CircleImageView extends AppCompatImageView {
    private Bitmap bitmap;
    /**
     * Pixel size of the current bitmap with its origin at zero; the measured height, the centring
     * shift and the ring radius all come from it.
     */
    private RectF bounds = new RectF();
    private Paint borderPaint = new Paint();
    private float borderWidth;
    private Matrix matrix = new Matrix();
    /**
     * Recomputed only while borderWidth is positive; with no border it keeps its last value and is
     * never drawn.
     */
    private float radius;
    /**
     * Added to the measured size in onMeasure; both stay zero unless a subclass calls
     * setExtraSize.
     */
    private int extraWidth;
    private int extraHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, int image, int borderWidth, int borderColor) {
        super(context);
        initialize(image, borderWidth, borderColor);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initialize(int image, int borderWidth, int borderColor) {
        // The border fields are set before setImage so that updateRadius, run from setImage,
        // already sees the border width. The paint receives the color here in every case;
        // setBorderColor below only repeats it and triggers a redraw.
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        setImage(image);
        if (borderColor >= -1) {
            setBorderColor(borderColor);
        }
        if (borderWidth > 0) {
            setBorderWidth(borderWidth);
        }
    }

    public void setImage(int resource) {
        // The cast throws ClassCastException if the resource is not a bitmap drawable.
        BitmapDrawable drawable = (BitmapDrawable) ResourceHelper.getDrawable(getContext(), resource);
        bitmap = drawable.getBitmap();
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        circularBitmapDrawable.setCircular(true);
        // Corner radius is half the larger side, so a 100x80 bitmap gets 50.
        circularBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
        setImageDrawable(circularBitmapDrawable);
        // The matrix is reset and the MATRIX scale type is used, so the image is drawn at pixel
        // size and positioned only by the translation set in onMeasure.
        matrix.reset();
        setScaleType(ScaleType.MATRIX);
        updateBounds();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(borderWidth);
        updateRadius();
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    private void updateBounds() {
        bounds.set(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        updateRadius();
    }

    private void updateRadius() {
        if (borderWidth > 0.0f) {
            // Stroke width is subtracted so the stroke, centred on the radius, stays inside the
            // bitmap: a 100x80 bitmap with border 4 gives min(38, 48) = 38, and the outer edge
            // lands at 38 + 2 = 40, half the shorter side.
            radius = Math.min((bounds.height() - borderWidth) / 2.0f, (bounds.width() - borderWidth) / 2.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Width keeps the parent's mode and size plus extraWidth, while the height is always
        // EXACTLY the bitmap height plus extraHeight, whatever the parent's height spec asks for.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + extraWidth, mode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) bounds.height() + extraHeight, MeasureSpec.EXACTLY);
        // Centring uses the width before extraWidth is added: a spec width of 200 and a bitmap 100
        // wide give a shift of 50.
        setMatrixHorizontalCentering(width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setMatrixHorizontalCentering(int width) {
        matrix.setTranslate((width - bounds.width()) / 2.0f, 0.0f);
        setImageMatrix(matrix);
    }

    protected void setExtraSize(int desiredWidth, int desiredHeight) {
        extraWidth = desiredWidth;
        extraHeight = desiredHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is centred horizontally on the view and placed so its outer edge touches the
        // top: radius 38 and border 4 give cy = 40.
        float cx = getMeasuredWidth() / 2.0f;
        float cy;
        if (borderWidth > 0.0f) {
            cy = (radius + (borderWidth / 2.0f));
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }
}
