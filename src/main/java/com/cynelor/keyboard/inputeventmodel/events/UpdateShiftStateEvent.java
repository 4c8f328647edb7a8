/*
 * Asks for the shift state to follow the text, after an edit.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

public final class UpdateShiftStateEvent extends InputEvent {

    public UpdateShiftStateEvent(TouchTypeExtractedText extractedText) {
        super(extractedText);
    }
}
