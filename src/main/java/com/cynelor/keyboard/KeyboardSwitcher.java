/*
 * Knows the keyboard of each layout id and which one the keyboard view shows. Letter layouts are
 * the Layout ids (1 QWERTY, 2 AZERTY, 3 flow, 10 Arabic); 8 and 9 are the symbols and more-symbols
 * views, 11 and 12 their Arabic forms. Keyboards are built on first use and kept until the split
 * setting changes.
 */
package com.cynelor.keyboard;

import android.content.Context;
import android.util.SparseArray;

import com.cynelor.R;
import com.cynelor.keyboard.view.BaseKeyboardView;
import com.cynelor.preferences.TouchTypePreferences;
import com.zenrilia.service.Layout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyboardSwitcher {

    private final Context mContext;
    private final SparseArray<MainKeyboard> mKeyboards = new SparseArray<MainKeyboard>();
    private final List<KeyboardSwitcherListener> mListeners = new CopyOnWriteArrayList<KeyboardSwitcherListener>();
    private BaseKeyboardView mKeyboardView;
    private int mCurrentId;
    private boolean mSplit;

    public KeyboardSwitcher(Context context) {
        mContext = context;
        mCurrentId = getMainKeyboardLayoutId();
    }

    private static int getXml(int id) {
        switch (id) {
        case 2: return R.xml.azerty;
        case 3: return R.xml.flow;
        case 8: return R.xml.symbols;
        case 9: return R.xml.symbols_alt;
        case 10: return R.xml.arabic;
        case 11: return R.xml.symbols_arabic;
        case 12: return R.xml.symbols_arabic_alt;
        default: return R.xml.qwerty;
        }
    }

    public void setKeyboardView(BaseKeyboardView keyboardView) {
        mKeyboardView = keyboardView;
        selectKeyboard(mCurrentId);
    }

    public void addListener(KeyboardSwitcherListener listener) {
        mListeners.add(listener);
    }

    /** The letter layout the settings choose. */
    public int getMainKeyboardLayoutId() {
        return TouchTypePreferences.getInstance(mContext).getKeyboardLayout().getId();
    }

    public int getKeyboardLayoutId() {
        return mCurrentId;
    }

    public MainKeyboard getCurrentKeyboard() {
        return mKeyboardView == null ? null : mKeyboardView.getKeyboard();
    }

    public void selectKeyboard(int id) {
        mCurrentId = id;
        if (mKeyboardView == null) {
            return;
        }
        MainKeyboard keyboard = mKeyboards.get(id);
        if (keyboard == null) {
            keyboard = new MainKeyboard(mContext, getXml(id), mSplit);
            mKeyboards.put(id, keyboard);
        }
        mKeyboardView.setKeyboard(keyboard);
    }

    /** Shows the letter keyboard of a layout and tells the listeners. */
    public void changeLayout(Layout layout, boolean shifted) {
        selectKeyboard(layout.getId());
        for (KeyboardSwitcherListener listener : mListeners) {
            listener.onLayoutChanged(layout.getId());
        }
    }

    /** Drops the built keyboards so that each is built again with the split setting. */
    public void setSplit(boolean split) {
        mSplit = split;
        mKeyboards.clear();
        mListeners.clear();
        selectKeyboard(mCurrentId);
    }
}
