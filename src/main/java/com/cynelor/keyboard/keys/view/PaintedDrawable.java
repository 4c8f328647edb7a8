/*
 * A drawable that draws everything with one anti-aliased paint, which takes its alpha and colour
 * filter, and centres its text vertically in its bounds.
 */
package com.cynelor.keyboard.keys.view;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class PaintedDrawable extends Drawable {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /** The baseline that centres a line of text in the paint's current size on the bounds. */
    protected float centredBaseline(Rect bounds) {
        return bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
