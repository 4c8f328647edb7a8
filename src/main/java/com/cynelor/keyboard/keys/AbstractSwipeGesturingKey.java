/*
 * A character key that also reads swipes that start on it. Dragging across the keys against the
 * writing direction (to the left, or to the right on a right-to-left keyboard) deletes the last
 * word; dragging up toggles shift. A swipe is taken once the drag runs further than twice the
 * key's width (or its height upward); the touch then belongs to the gesture and the key types
 * nothing.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cynelor.keyboard.MainKeyboard;

public abstract class AbstractSwipeGesturingKey extends BasicKey {

    private int mDownX;
    private int mDownY;
    private boolean mSwiped;

    public AbstractSwipeGesturingKey(Context context, MainKeyboard.Row row, int x, int y, XmlResourceParser parser) {
        super(context, row, x, y, parser);
    }

    protected abstract boolean isRightToLeftKeyboard();

    @Override
    public void onDown(int touchx, int touchy) {
        mDownX = touchx;
        mDownY = touchy;
        mSwiped = false;
        super.onDown(touchx, touchy);
    }

    @Override
    public boolean handleGesture(int x, int y) {
        if (longPressHasFired()) {
            return true;
        }
        if (!mSwiped) {
            int dx = isRightToLeftKeyboard() ? x - mDownX : mDownX - x;
            if (dx > width * 2) {
                mSwiped = true;
                onCancel();
                mInputEventModel.handleDeleteLastWord();
            } else if (mDownY - y > height) {
                mSwiped = true;
                onCancel();
                mInputEventModel.toggleShift();
            }
        }
        return mSwiped;
    }
}
