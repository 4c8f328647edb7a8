/*
 * Turns the key events the keys send into input events for the handlers.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.KeyEvent;

import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.zenrilia.service.TouchTypeExtractedText;

public interface InputEventFactory {
    /** @return the event, or null for a key event that types nothing */
    InputEvent createSoftKeyEvent(TouchTypeExtractedText text, KeyEvent keyEvent);
}
