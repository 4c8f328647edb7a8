/*
 * Commits text that arrives whole: voice results, text events and the editor's own completions.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.events.CompletionInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.TextInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.VoiceInputEvent;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;

/**
 * Guice makes one shared instance; its touch history is the same injected manager that other
 * handlers add presses to.
 */
@Singleton
public class TextInputEventHandler implements InputEventHandlerInternal {

    @Inject
    private TouchHistoryManager mTouchHistory;

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) throws UnhandledInputEventException {
        // The types are tested in this order, so an event is committed by the first branch it
        // matches.
        if (inputEvent instanceof CompletionInputEvent) {
            ic.commitCompletion(((CompletionInputEvent) inputEvent).getCompletion());
        } else if (inputEvent instanceof VoiceInputEvent) {
            ic.commitText(((VoiceInputEvent) inputEvent).getText());
        } else if (inputEvent instanceof TextInputEvent) {
            ic.commitText(((TextInputEvent) inputEvent).getText());
        } else {
            // Anything else throws before the clear below, so the touch history of a word in
            // progress is kept.
            throw new UnhandledInputEventException("Not a text event: " + inputEvent);
        }
        // Text that arrives whole replaces any presses of the current word, so the presses
        // recorded so far no longer describe it.
        mTouchHistory.clear();
    }
}
