/*
 * A proxy in the set that InputConnectionDelegateImpl tells of every edit. It changes no text and
 * reads none; a follower overrides only the edits it watches.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.CompletionInfo;

import com.zenrilia.service.TouchTypeExtractedText;

public abstract class InputConnectionFollower implements TransactionalInputConnectionProxy {

    @Override
    public boolean commitText(CharSequence text) {
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence text) {
        return true;
    }

    @Override
    public boolean finishComposingText() {
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        return true;
    }

    @Override
    public boolean beginBatchEdit(boolean simulateDelays, boolean explicitCursorMove) {
        return true;
    }

    @Override
    public boolean endBatchEdit(boolean explicitCursorMove) {
        return true;
    }

    @Override
    public boolean extractedTextWorks() {
        return true;
    }

    @Override
    public TouchTypeExtractedText getTouchTypeExtractedText(boolean monitorMode) {
        return null;
    }
}
