/*
 * A key release or press from the soft keyboard that also carries where the key was touched.
 */
package com.cynelor.keyboard;

import android.os.SystemClock;
import android.view.KeyEvent;

public class ExtendedKeyEvent extends KeyEvent {

    private final int mX;
    private final int mY;

    public ExtendedKeyEvent(int keyCode, int x, int y, int action) {
        super(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, keyCode, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
