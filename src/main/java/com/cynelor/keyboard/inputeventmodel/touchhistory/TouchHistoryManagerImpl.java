/*
 * Records the presses of the word being typed. It follows the edits made through the input
 * connection: committing text that holds a space, or deleting more than one character, ends the
 * word and clears the history. As the handler of continuous samples it records the key under each
 * point of a trace, and a selection change clears the history.
 */
package com.cynelor.keyboard.inputeventmodel.touchhistory;

import android.view.inputmethod.CompletionInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.TouchHistoryProxy;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.InputMethodServiceProvider;
import com.cynelor.keyboard.inputeventmodel.InputConnectionFollower;
import com.cynelor.keyboard.inputeventmodel.events.ContinuousInputSampleEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandlerInternal;
import com.cynelor.keyboard.keys.AbstractKey;
import com.zenrilia.Point;
import com.zenrilia.TouchHistory;
import com.zenrilia.service.TouchTypeExtractedText;

@Singleton
public class TouchHistoryManagerImpl extends InputConnectionFollower implements TouchHistoryManager,
        InputEventHandlerInternal {

    private final TouchHistoryProxy mProxy = new TouchHistoryProxy();

    @Inject
    private InputMethodServiceProvider mServiceProvider;

    @Override
    public TouchHistoryProxy getCurrentTouchHistory() {
        return mProxy;
    }

    @Override
    public void addPress(Point point, String characters) {
        mProxy.acquireWriteLock();
        try {
            mProxy.getTouchHistory().addPress(point, characters);
        } finally {
            mProxy.releaseWriteLock();
        }
    }

    @Override
    public void removeLast() {
        mProxy.acquireWriteLock();
        try {
            TouchHistory history = mProxy.getTouchHistory();
            if (history.size() > 0) {
                history.removeLast();
            }
        } finally {
            mProxy.releaseWriteLock();
        }
    }

    @Override
    public void clear() {
        mProxy.acquireWriteLock();
        try {
            mProxy.getTouchHistory().clear();
        } finally {
            mProxy.releaseWriteLock();
        }
    }

    @Override
    public void beginContinuous() {
        mProxy.acquireWriteLock();
        try {
            mProxy.getTouchHistory().clear();
            mProxy.getTouchHistory().setContinuous(true);
        } finally {
            mProxy.releaseWriteLock();
        }
    }

    /** Samples record the key under the point; any other event here is a selection change. */
    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent event) {
        if (event instanceof ContinuousInputSampleEvent) {
            Point point = ((ContinuousInputSampleEvent) event).getPoint();
            MainKeyboard keyboard = mServiceProvider.get() == null ? null : mServiceProvider.get().getKeyboardSwitcher().getCurrentKeyboard();
            AbstractKey key = keyboard == null ? null : keyboard.getKeyAt((int) point.getX(), (int) point.getY());
            addPress(point, key == null ? null : key.text);
        } else {
            clear();
        }
    }

    @Override
    public boolean commitText(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (TouchTypeExtractedText.isSpace(text.charAt(i))) {
                clear();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength > 1) {
            clear();
        }
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        clear();
        return true;
    }
}
