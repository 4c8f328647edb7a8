/*
 * The spacebar's face: the current layout's name, centred, dimmed while switching is disabled.
 */
package com.cynelor.keyboard.keys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SpacebarLanguageDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mName = "";
    private String mShortName = "";
    private boolean mEnabled = true;

    public SpacebarLanguageDrawable(Context context) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        invalidateSelf();
    }

    public void setCurrentLanguage(String name, String shortName) {
        mName = name;
        mShortName = shortName;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        mPaint.setColor(mEnabled ? Color.WHITE : Color.GRAY);
        String text = mPaint.measureText(mName) < bounds.width() ? mName : mShortName;
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
