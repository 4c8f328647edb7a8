/*
 * Maps a key's code to the characters it types in a shift state.
 */
package com.cynelor.keyboard.inputeventmodel.keytranslation;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

public interface KeyTranslationLayer {
    String translate(int keyCode, ShiftState shiftState);
}
