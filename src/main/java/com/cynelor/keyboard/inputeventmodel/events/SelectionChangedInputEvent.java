/*
 * The cursor moved somewhere the keyboard did not put it.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.service.TouchTypeExtractedText;

public final class SelectionChangedInputEvent extends InputEvent {

    public SelectionChangedInputEvent(TouchTypeExtractedText extractedText) {
        super(extractedText);
    }
}
