/*
 * The popup shown while dragging the spacebar: the current layout's name slides with the drag,
 * with the previous and next layouts' names beside it.
 */
package com.cynelor.keyboard.keys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the previous, current and next layout names in one row that moves with the drag, with the
 * current name in white and its neighbours in grey.
 */
public class SlidingLayoutDrawable extends PaintedDrawable {
    /**
     * Holds the previous, current and next names, in that order; draw tells them apart by index.
     */
    private final String[] mNames = { "", "", "" };
    private boolean mEnabled = true;
    private int mDrag = 0;

    public SlidingLayoutDrawable(Context context) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        // The popup starts hidden and stays so until setVisible(true) is called while enabled.
        setVisible(false, false);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setLayouts(String previous, String previousShort, String current, String currentShort,
            String next, String nextShort) {
        mNames[0] = previous;
        mNames[1] = current;
        mNames[2] = next;
    }

    public void setDrag(int drag) {
        mDrag = drag;
        invalidateSelf();
    }

    public void setVisible(boolean visible) {
        // A disabled drawable stays hidden even when asked to show, so switching can be turned off
        // without callers checking it.
        setVisible(visible && mEnabled, false);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float y = centredBaseline(bounds);
        for (int i = 0; i < mNames.length; i++) {
            mPaint.setColor(i == 1 ? Color.WHITE : Color.GRAY);
            // Names sit 0.6 of the width apart and shift by the drag. With width 200 and drag 30
            // they land at centre−90, centre+30 and centre+150.
            canvas.drawText(mNames[i], bounds.exactCenterX() + mDrag + (i - 1) * bounds.width() * 0.6f, y, mPaint);
        }
    }
}
