/*
 * Fills a preview popup with a popup keyboard, so that the keyboard view hands it the touch.
 */
package com.cynelor.keyboard.theme.painter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.view.PreviewPopup;

public final class MiniKeyboardPainter extends PopupPainter {

    private final MiniKeyboard mMiniKeyboard;

    public MiniKeyboardPainter(Rect location, Drawable background, MiniKeyboard miniKeyboard) {
        super(location, background);
        mMiniKeyboard = miniKeyboard;
    }

    @Override
    public PreviewPopup paint(PreviewPopup popup) {
        super.paint(popup);
        popup.setContent(mMiniKeyboard.getView());
        popup.setMiniKeyboard(mMiniKeyboard);
        return popup;
    }
}
