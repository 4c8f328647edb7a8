/*
 * Passes each edit to the input connection of the editor the keyboard serves. Without one, edits
 * fail and no text can be read.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputConnection;

import com.google.inject.Inject;
import com.zenrilia.service.TouchTypeExtractedText;

/**
 * Each method looks the connection up again, so edits reach whichever editor the service serves at
 * that moment; with no service or no connection, edits return false and reads return null.
 */
public class AndroidInputConnectionWrapper implements TransactionalInputConnectionProxy {

    /** How much text before the cursor is read for the current word and its context. */
    private static final int TEXT_BEFORE_CURSOR = 256;

    /**
     * get() may return null when no keyboard service exists.
     */
    @Inject
    private InputMethodServiceProvider mServiceProvider;

    private InputConnection connection() {
        return mServiceProvider.get() == null ? null : mServiceProvider.get().getCurrentInputConnection();
    }

    /**
     * Both flags are ignored: the editor's batch edit takes no such options.
     */
    @Override
    public boolean beginBatchEdit(boolean simulateDelays, boolean explicitCursorMove) {
        InputConnection ic = connection();
        return ic != null && ic.beginBatchEdit();
    }

    @Override
    public boolean endBatchEdit(boolean explicitCursorMove) {
        InputConnection ic = connection();
        return ic != null && ic.endBatchEdit();
    }

    @Override
    public TouchTypeExtractedText getTouchTypeExtractedText(boolean monitorMode) {
        InputConnection ic = connection();
        // monitorMode is ignored; flags of 0 ask for plain text, without styling spans, of up to
        // 256 characters before the cursor.
        return ic == null ? null : new TouchTypeExtractedText(ic.getTextBeforeCursor(TEXT_BEFORE_CURSOR, 0));
    }

    @Override
    public boolean extractedTextWorks() {
        // Probes one character: an editor that cannot give text returns null, while an empty field
        // returns an empty string and still counts as working.
        InputConnection ic = connection();
        return ic != null && ic.getTextBeforeCursor(1, 0) != null;
    }

    @Override
    public boolean commitText(CharSequence text) {
        InputConnection ic = connection();
        // A new cursor position of 1 leaves the cursor just after the committed text.
        return ic != null && ic.commitText(text, 1);
    }

    @Override
    public boolean setComposingText(CharSequence text) {
        InputConnection ic = connection();
        // As with commitText, the cursor ends after the composing text.
        return ic != null && ic.setComposingText(text, 1);
    }

    @Override
    public boolean finishComposingText() {
        InputConnection ic = connection();
        return ic != null && ic.finishComposingText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        InputConnection ic = connection();
        return ic != null && ic.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        InputConnection ic = connection();
        return ic != null && ic.commitCompletion(completion);
    }
}
