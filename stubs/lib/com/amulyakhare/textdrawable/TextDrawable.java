// Stand-in for the TextDrawable library (not served here): a round badge of one colour with its
// text centred in white, made through builder().round().build(text, color).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A filled circle of {@link #getColor()} with {@link #getText()} drawn white in its centre. It
 * has no intrinsic size, so it fills the bounds its view gives it.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final int color;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text == null ? "" : text;
        this.color = color;
        circlePaint.setColor(color);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Starts a builder; callers chain {@code round()} then {@code build(text, color)}. */
    public static IShapeBuilder builder() {
        return new Builder();
    }

    /** The text drawn in the badge. */
    public String getText() {
        return text;
    }

    /** The badge's fill colour. */
    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circlePaint);
        textPaint.setTextSize(radius);
        // Centre the text vertically on the baseline offset given by the font metrics.
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, b.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** First step of the builder: picks the shape. */
    public interface IShapeBuilder {
        /** A round badge. */
        IBuilder round();
    }

    /** Last step of the builder: makes a badge for one text and colour. */
    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    private static class Builder implements IShapeBuilder, IBuilder {
        @Override
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
