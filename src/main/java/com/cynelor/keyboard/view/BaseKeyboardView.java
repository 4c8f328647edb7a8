/*
 * Draws a keyboard: its background in the theme's colour and each key with the drawable the
 * theme renderer gives it, in the key's current state.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.ThemeManager;

/**
 * Sizes itself to the keyboard it shows and paints every key on each draw pass.
 */
public class BaseKeyboardView extends View {

    private MainKeyboard mKeyboard;

    public BaseKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboard(MainKeyboard keyboard) {
        mKeyboard = keyboard;
        // Links the keyboard back to this view. It then asks for a new measure, since onMeasure
        // takes the size from the keyboard, and for a redraw.
        keyboard.setKeyboardView(this);
        requestLayout();
        invalidate();
    }

    public MainKeyboard getKeyboard() {
        return mKeyboard;
    }

    /** Redraws the area of one key. */
    public boolean invalidateKey(AbstractKey key) {
        // Marks only the key's bounds for redraw. It always returns true.
        invalidate(key.getBounds());
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no keyboard, the view falls back to the default measurement from the specs.
        // Otherwise it uses the keyboard's size whatever the parent allows.
        if (mKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mKeyboard.getWidth(), mKeyboard.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The theme is looked up on every draw, so a theme change shows at the next redraw without
        // resetting the keyboard.
        ThemeHandler theme = ThemeManager.getInstance(getContext()).getThemeHandler();
        canvas.drawColor(theme.getProperties().keyboardBackgroundColor);
        if (mKeyboard != null) {
            for (AbstractKey key : mKeyboard.getKeys()) {
                Drawable drawable = key.getKeyDrawable(theme);
                drawable.setBounds(key.getBounds());
                // The state is set after the bounds and before drawing, so the drawable paints the
                // key as it is pressed or released right now.
                drawable.setState(key.getCurrentDrawableState());
                drawable.draw(canvas);
            }
        }
    }
}
