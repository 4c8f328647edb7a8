/*
 * The keyboard view that takes the touch. Each pointer belongs to the key it went down on: moves
 * go to the key's gesture handling first, then slide the touch out of it and into the key under
 * the pointer. A key holding a popup keyboard keeps the touch, and releasing over one of the popup
 * keyboard's keys types that key instead. Each key has at most one popup, kept until detached.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cynelor.Launcher;
import com.cynelor.R;
import com.cynelor.keyboard.MiniKeyboard;
import com.cynelor.keyboard.keys.AbstractKey;
import com.cynelor.keyboard.keys.FlowKey;

import java.util.HashMap;
import java.util.Map;

public class MainKeyboardView extends BaseKeyboardView {

    private final SparseArray<AbstractKey> mTouchedKeys = new SparseArray<AbstractKey>();
    private final SparseBooleanArray mGesturing = new SparseBooleanArray();
    private final Map<AbstractKey, PreviewPopup> mPopups = new HashMap<AbstractKey, PreviewPopup>();

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The popup of a key, made on first use. */
    public PreviewPopup getPopup(AbstractKey key) {
        PreviewPopup popup = mPopups.get(key);
        if (popup == null) {
            popup = new PreviewPopup(this);
            mPopups.put(key, popup);
        }
        return popup;
    }

    public void detachPopup(AbstractKey key) {
        PreviewPopup popup = mPopups.remove(key);
        if (popup != null) {
            popup.dismiss();
        }
    }

    /** Offers a shortcut to the settings above the keyboard. */
    public void showShortcutPopup() {
        Button settings = new Button(getContext());
        settings.setText(R.string.shortcut_settings);
        settings.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Launcher.launchSettings(getContext());
            }
        });
        final PreviewPopup popup = new PreviewPopup(this);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setContent(settings);
        popup.setLocation(new Rect(0, -getHeight() / 4, getWidth() / 3, 0));
        popup.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getKeyboard() == null) {
            return false;
        }
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            AbstractKey key = getKeyboard().getKeyAt(x, y);
            if (key != null) {
                mTouchedKeys.put(id, key);
                mGesturing.put(id, false);
                key.onDown(x, y);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                onMove(event, i);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            key = mTouchedKeys.get(id);
            mTouchedKeys.remove(id);
            if (key != null) {
                onUp(key, mGesturing.get(id), x, y);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            for (int i = 0; i < mTouchedKeys.size(); i++) {
                mTouchedKeys.valueAt(i).onCancel();
            }
            mTouchedKeys.clear();
            break;
        }
        return true;
    }

    private void onMove(MotionEvent event, int index) {
        int id = event.getPointerId(index);
        AbstractKey key = mTouchedKeys.get(id);
        if (key == null || getMiniKeyboard(key) != null) {
            return;
        }
        if (key.handleGesture(event, index)) {
            mGesturing.put(id, true);
            return;
        }
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        if (!key.isInside(x, y)) {
            key.onSlideOut(x, y);
            AbstractKey next = getKeyboard().getKeyAt(x, y);
            if (next == null) {
                mTouchedKeys.remove(id);
            } else {
                mTouchedKeys.put(id, next);
                next.onSlideIn(x, y);
            }
        }
    }

    private void onUp(AbstractKey key, boolean gesturing, int x, int y) {
        MiniKeyboard miniKeyboard = getMiniKeyboard(key);
        if (miniKeyboard != null) {
            Rect location = mPopups.get(key).getLocation();
            AbstractKey popupKey = miniKeyboard.getKeyAt(x - location.left, y - location.top);
            if (popupKey != null) {
                popupKey.onUp(x - location.left, y - location.top);
                key.onCancel();
                return;
            }
        }
        // A swipe or selector that ends off its key types nothing; a trace always ends with its
        // final point.
        if (gesturing && !key.isInside(x, y) && !(key instanceof FlowKey)) {
            key.onCancel();
        } else {
            key.onUp(x, y);
        }
    }

    private MiniKeyboard getMiniKeyboard(AbstractKey key) {
        PreviewPopup popup = mPopups.get(key);
        return popup == null ? null : popup.getMiniKeyboard();
    }
}
