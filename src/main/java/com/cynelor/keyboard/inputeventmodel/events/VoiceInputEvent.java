/*
 * Text recognised from speech.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

public final class VoiceInputEvent extends InputEvent {

    private final String mText;

    /**
     * The text parameter is the recognised string, separate from the extracted text before the
     * cursor that the base class holds.
     */
    public VoiceInputEvent(TouchTypeExtractedText extractedText, String text) {
        super(extractedText);
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
