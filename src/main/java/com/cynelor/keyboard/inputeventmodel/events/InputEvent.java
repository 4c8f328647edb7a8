/*
 * Base of every event the input event model handles: it carries the text before the cursor as it
 * stood when the event was made.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

public abstract class InputEvent {

    private final TouchTypeExtractedText mExtractedText;

    protected InputEvent(TouchTypeExtractedText extractedText) {
        mExtractedText = extractedText;
    }

    public TouchTypeExtractedText getExtractedText() {
        return mExtractedText;
    }
}
