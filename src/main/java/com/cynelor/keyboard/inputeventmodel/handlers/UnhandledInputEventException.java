/*
 * Thrown for an input event that no handler takes.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

public class UnhandledInputEventException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnhandledInputEventException(String message) {
        super(message);
    }

    public UnhandledInputEventException(Throwable cause) {
        super(cause);
    }
}
