/*
 * Handles one kind of input event inside the root handler's batch edit.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;

public interface InputEventHandlerInternal {
    void handleInput(InputConnectionProxy ic, InputEvent inputEvent) throws UnhandledInputEventException;
}
