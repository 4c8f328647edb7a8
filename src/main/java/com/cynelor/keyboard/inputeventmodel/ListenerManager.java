/*
 * Holds the listeners told of shift state and prediction changes.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.inputeventmodel.listeners.OnPredictionsEnabledListener;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

/**
 * KeyboardStateImpl calls the notify methods when shift changes and whenever an editor's flags are
 * read.
 */
public interface ListenerManager {
    void addShiftStateChangedListener(OnShiftStateChangedListener listener);
    void addPredictionsEnabledListener(OnPredictionsEnabledListener listener);
    /**
     * Listeners hear the new state itself, not the old one.
     */
    void notifyShiftStateChanged(ShiftState shiftState);
    void notifyPredictionsEnabled(boolean enabled);
}
