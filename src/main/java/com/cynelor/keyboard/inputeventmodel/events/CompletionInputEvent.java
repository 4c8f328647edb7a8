/*
 * A completion the editor offered and the user chose.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import android.view.inputmethod.CompletionInfo;

import com.zenrilia.service.TouchTypeExtractedText;

/**
 * InputEventModelImpl.onCompletion makes this event, keeping the editor's CompletionInfo as given
 * along with the text before the cursor.
 */
public final class CompletionInputEvent extends InputEvent {

    private final CompletionInfo mCompletion;

    public CompletionInputEvent(TouchTypeExtractedText extractedText, CompletionInfo completion) {
        super(extractedText);
        mCompletion = completion;
    }

    public CompletionInfo getCompletion() {
        return mCompletion;
    }
}
