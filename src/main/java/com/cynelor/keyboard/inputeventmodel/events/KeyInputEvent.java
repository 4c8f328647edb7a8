/*
 * Characters typed by a key.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

/**
 * The class is not final because SoftKeyInputEvent adds the touch point, and KeyInputEventHandler
 * records a plain one as a press with no point.
 */
public class KeyInputEvent extends InputEvent {

    private final String mCharacters;

    public KeyInputEvent(TouchTypeExtractedText extractedText, String characters) {
        super(extractedText);
        mCharacters = characters;
    }

    public String getCharacters() {
        return mCharacters;
    }
}
