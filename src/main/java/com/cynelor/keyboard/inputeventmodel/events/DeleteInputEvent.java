/*
 * Deletes the character before the cursor, or the whole word before it.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

public final class DeleteInputEvent extends InputEvent {

    private final boolean mWholeWord;

    public DeleteInputEvent(TouchTypeExtractedText extractedText, boolean wholeWord) {
        super(extractedText);
        mWholeWord = wholeWord;
    }

    public boolean isWholeWord() {
        return mWholeWord;
    }
}
