/*
 * A key that does something other than type a letter. A touch gives sound, vibration and the
 * pressed look; release, slide-out and cancel restore the look. Its icon id names what it shows.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cynelor.keyboard.MainKeyboard;

public abstract class AbstractFunctionKey extends AbstractKey {

    public AbstractFunctionKey(Context context, MainKeyboard.Row parent, int x, int y, XmlResourceParser parser) {
        super(context, parent, x, y, parser);
    }

    public AbstractFunctionKey(MainKeyboard.Row parent) {
        super(parent);
    }

    /** What the key shows when it has no label; subclasses add their state to it. */
    public String getIconId() {
        return label == null ? "" : label.toString();
    }

    @Override
    public void onDown(int touchx, int touchy) {
        bloop();
        super.onDown(touchx, touchy);
        showPressed();
    }

    @Override
    public void onUp(int touchx, int touchy) {
        super.onUp(touchx, touchy);
        showReleased();
    }

    @Override
    public void onSlideOut(int touchx, int touchy) {
        super.onSlideOut(touchx, touchy);
        showReleased();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        showReleased();
    }
}
