/*
 * The input connection the handlers edit through: each edit goes to the editor's connection and
 * then to every extra proxy bound in the set, such as the touch history and the stats logger,
 * which follow the edits. Text is read from the editor's connection alone.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.CompletionInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zenrilia.service.TouchTypeExtractedText;

import java.util.Set;

/**
 * Guice hands out a single delegate, so the one follower set is shared wherever it is injected.
 */
@Singleton
public class InputConnectionDelegateImpl implements TransactionalInputConnectionProxy {

    /**
     * The proxy that reaches the editor; its answer is the one each method returns.
     */
    @Inject
    @AndroidInputConnection
    private TransactionalInputConnectionProxy mConnection;

    /**
     * The proxies bound into the set, which see each edit before the editor does.
     */
    @Inject
    private Set<TransactionalInputConnectionProxy> mFollowers;

    @Override
    public boolean beginBatchEdit(boolean simulateDelays, boolean explicitCursorMove) {
        // Followers begin before the editor, and their return values are dropped.
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.beginBatchEdit(simulateDelays, explicitCursorMove);
        }
        return mConnection.beginBatchEdit(simulateDelays, explicitCursorMove);
    }

    @Override
    public boolean endBatchEdit(boolean explicitCursorMove) {
        // Followers end before the editor too, so the order is the same as in beginBatchEdit
        // rather than reversed.
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.endBatchEdit(explicitCursorMove);
        }
        return mConnection.endBatchEdit(explicitCursorMove);
    }

    @Override
    public TouchTypeExtractedText getTouchTypeExtractedText(boolean monitorMode) {
        // Reads skip the followers, whose base class returns null here anyway.
        return mConnection.getTouchTypeExtractedText(monitorMode);
    }

    @Override
    public boolean extractedTextWorks() {
        return mConnection.extractedTextWorks();
    }

    @Override
    public boolean commitText(CharSequence text) {
        // Followers are told of the commit even when the editor's connection is missing and the
        // commit returns false, so they may record text the editor never got.
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.commitText(text);
        }
        return mConnection.commitText(text);
    }

    @Override
    public boolean setComposingText(CharSequence text) {
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.setComposingText(text);
        }
        return mConnection.setComposingText(text);
    }

    @Override
    public boolean finishComposingText() {
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.finishComposingText();
        }
        return mConnection.finishComposingText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.deleteSurroundingText(beforeLength, afterLength);
        }
        // A follower tracking the text sees beforeLength characters removed before the cursor and
        // afterLength after it.
        return mConnection.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        for (TransactionalInputConnectionProxy follower : mFollowers) {
            follower.commitCompletion(completion);
        }
        // Completions reach followers the same way; only the editor's result decides the return.
        return mConnection.commitCompletion(completion);
    }
}
