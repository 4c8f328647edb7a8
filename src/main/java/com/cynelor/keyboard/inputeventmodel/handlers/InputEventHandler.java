/*
 * Takes every input event the model makes and applies it to the input connection.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.cynelor.keyboard.inputeventmodel.TransactionalInputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;

public interface InputEventHandler {
    void handleInput(TransactionalInputConnectionProxy ic, InputEvent inputEvent) throws UnhandledInputEventException;
}
