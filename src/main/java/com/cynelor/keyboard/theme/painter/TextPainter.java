/*
 * Fills a preview popup with a line of text, such as the letter of the key pressed.
 */
package com.cynelor.keyboard.theme.painter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cynelor.keyboard.view.PreviewPopup;

/**
 * Puts a centred line of text into the popup after the base painter has placed it and given it its
 * background.
 */
public final class TextPainter extends PopupPainter {

    private final String mText;
    private final int mColor;
    private final float mSize;

    public TextPainter(Rect location, Drawable background, String text, int color, float size) {
        super(location, background);
        mText = text;
        mColor = color;
        mSize = size;
    }

    @Override
    public PreviewPopup paint(PreviewPopup popup) {
        // The base painter runs first with the location and background given to the constructor.
        // The text view is set as the content afterwards, and setContentView replaces any content
        // the popup already had.
        super.paint(popup);
        TextView content = new TextView(popup.getContext());
        content.setText(mText);
        content.setTextColor(mColor);
        // COMPLEX_UNIT_PX takes the size as raw pixels, so a size of 40 gives 40-pixel text on any
        // screen density.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSize);
        content.setGravity(Gravity.CENTER);
        popup.setContent(content);
        return popup;
    }
}
