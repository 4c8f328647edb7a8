/*
 * The popup keyboard of a key's popup characters: one key each, as big as the owner key, in rows
 * of up to five. Releasing on one of its keys types that character.
 */
package com.cynelor.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.keys.properties.MiniKeyboardOwner;
import com.cynelor.keyboard.view.BaseKeyboardView;

import java.util.List;

/**
 * Built in code rather than from XML, through MainKeyboard's protected constructor, which only
 * sets the sizes.
 */
public class MiniKeyboard extends MainKeyboard {

    private static final int KEYS_PER_ROW = 5;

    /** A key of the popup keyboard. */
    public static final class PopupKey extends AbstractKey {

        /**
         * Label and typed text are the same popup character, placed at the given offsets within
         * the popup.
         */
        public PopupKey(Row row, String text, int x, int y) {
            super(row);
            this.label = text;
            this.text = text;
            this.x = x;
            this.y = y;
        }

        @Override
        public void onUp(int touchx, int touchy) {
            super.onUp(touchx, touchy);
            // Only the first character is sent, as the key code of a release event with the touch
            // point, and InputEventFactoryImpl translates it through the shift state; an empty
            // string sends nothing.
            if (text.length() > 0) {
                mInputEventModel.onSoftKey(new ExtendedKeyEvent(text.charAt(0), touchx, touchy, KeyEvent.ACTION_UP));
            }
        }
    }

    private final BaseKeyboardView mView;

    public MiniKeyboard(Context context, int layoutId, MiniKeyboardOwner owner, MainKeyboard parent) {
        super(context, parent.mDisplayWidth);
        List<String> characters = owner.getPopupCharacters();
        // One row object carries the owner key's size for the popup keys.
        Row row = new Row(this);
        row.defaultWidth = owner.getWidth();
        row.defaultHeight = owner.getHeight();
        // Index i fixes the slot: with five per row, index 7 is column 2 of row 1, so an owner 100
        // by 120 puts it at (200, 120); a null entry is skipped but its slot stays empty.
        for (int i = 0; i < characters.size(); i++) {
            if (characters.get(i) != null) {
                PopupKey key = new PopupKey(row, characters.get(i), (i % KEYS_PER_ROW) * owner.getWidth(),
                        (i / KEYS_PER_ROW) * owner.getHeight());
                mKeys.add(key);
                // Totals grow to the right and bottom edges of the furthest key.
                mTotalWidth = Math.max(mTotalWidth, key.x + key.width);
                mTotalHeight = Math.max(mTotalHeight, key.y + key.height);
            }
        }
        // Inflated without a parent view, then pointed at this keyboard.
        mView = (BaseKeyboardView) LayoutInflater.from(context).inflate(layoutId, null);
        mView.setKeyboard(this);
    }

    public BaseKeyboardView getView() {
        return mView;
    }
}
