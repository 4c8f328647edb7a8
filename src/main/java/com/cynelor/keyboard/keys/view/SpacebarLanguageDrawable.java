/*
 * The spacebar's face: the current layout's name, centred, dimmed while switching is disabled.
 */
package com.cynelor.keyboard.keys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a single name centred on the bar; enabled and disabled differ only in colour.
 */
public class SpacebarLanguageDrawable extends PaintedDrawable {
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
        // The colour is set on each draw because the paint is shared with every text this drawable
        // draws.
        mPaint.setColor(mEnabled ? Color.WHITE : Color.GRAY);
        // The full name is used only when it measures narrower than the bounds; with bounds 100
        // wide and a name measuring 120, the short name is drawn whatever its width.
        String text = mPaint.measureText(mName) < bounds.width() ? mName : mShortName;
        canvas.drawText(text, bounds.exactCenterX(), centredBaseline(bounds), mPaint);
    }
}
