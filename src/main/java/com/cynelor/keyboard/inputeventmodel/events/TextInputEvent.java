/*
 * Text to commit as it is.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

/**
 * The class is not final, so subclasses can extend it, and the text is kept exactly as passed.
 */
public class TextInputEvent extends InputEvent {

    private final String mText;

    public TextInputEvent(TouchTypeExtractedText extractedText, String text) {
        super(extractedText);
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
