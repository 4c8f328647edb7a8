/*
 * Told when the shift state changes.
 */
package com.cynelor.keyboard.inputeventmodel.listeners;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

public interface OnShiftStateChangedListener {

    void handleShiftStateChanged(ShiftState newShiftState);
}
