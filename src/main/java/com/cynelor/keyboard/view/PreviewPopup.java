/*
 * A key's popup over the keyboard view: a preview, a layout switcher or a popup keyboard. Its
 * location is in the keyboard view's coordinates; it is shown only while the view is in a window.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.cynelor.keyboard.MiniKeyboard;

public class PreviewPopup extends PopupWindow {

    private final View mParent;
    private final Rect mLocation = new Rect();
    private MiniKeyboard mMiniKeyboard;

    public PreviewPopup(View parent) {
        super(parent.getContext());
        mParent = parent;
        setClippingEnabled(false);
        setTouchable(false);
    }

    public Context getContext() {
        return mParent.getContext();
    }

    public void setLocation(Rect location) {
        mLocation.set(location);
        setWidth(location.width());
        setHeight(location.height());
    }

    public Rect getLocation() {
        return mLocation;
    }

    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    public void setContent(View content) {
        setContentView(content);
    }

    /** The popup keyboard this popup holds, which then takes the touch; null for a preview. */
    public void setMiniKeyboard(MiniKeyboard miniKeyboard) {
        mMiniKeyboard = miniKeyboard;
    }

    public MiniKeyboard getMiniKeyboard() {
        return mMiniKeyboard;
    }

    public void show() {
        if (mParent.getWindowToken() != null) {
            int[] origin = new int[2];
            mParent.getLocationInWindow(origin);
            showAtLocation(mParent, Gravity.NO_GRAVITY, origin[0] + mLocation.left, origin[1] + mLocation.top);
        }
    }
}
