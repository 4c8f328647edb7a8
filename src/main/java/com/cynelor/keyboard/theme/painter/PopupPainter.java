/*
 * Places a preview popup over its key's area of the keyboard and gives it its background;
 * subclasses fill in what it shows.
 */
package com.cynelor.keyboard.theme.painter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cynelor.keyboard.view.PreviewPopup;

public class PopupPainter {

    private final Rect mLocation;
    private final Drawable mBackground;

    public PopupPainter(Rect location, Drawable background) {
        mLocation = location;
        mBackground = background;
    }

    public PreviewPopup paint(PreviewPopup popup) {
        popup.setLocation(mLocation);
        popup.setBackground(mBackground);
        return popup;
    }
}
