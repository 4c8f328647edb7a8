/*
 * What the keyboard knows about the editor it types into and its own shift state.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.EditorInfo;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

public interface KeyboardState {
    void setEditorInfo(EditorInfo editorInfo);
    boolean isPredictionEnabled();
    /** Text fields that take no predictions, such as passwords, numbers and addresses. */
    boolean isDumbInputMode();
    boolean isCapCharactersMode();
    boolean isAutoCapitalizationEnabled();
    ShiftState getShiftState();
    void setShiftState(ShiftState shiftState);
}
