/*
 * Fills a preview popup with an ImageView showing a fixed icon, after the PopupPainter base has
 * handled the popup with the given location and background.
 */
package com.cynelor.keyboard.theme.painter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cynelor.keyboard.view.PreviewPopup;

public final class IconPainter extends PopupPainter {

    private final Drawable mIcon;

    public IconPainter(Rect location, Drawable background, Drawable icon) {
        super(location, background);
        mIcon = icon;
    }

    @Override
    public PreviewPopup paint(PreviewPopup popup) {
        super.paint(popup);

        // A new ImageView is built on each paint call.
        ImageView content = new ImageView(popup.getContext());
        content.setImageDrawable(mIcon);
        content.invalidate();
        popup.setContent(content);

        return popup;
    }
}
