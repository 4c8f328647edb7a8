/*
 * The key code is the character itself; shifted and caps-locked states type it in upper case.
 */
package com.cynelor.keyboard.inputeventmodel.keytranslation;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

public class KeyTranslationLayerImpl implements KeyTranslationLayer {

    @Override
    public String translate(int keyCode, ShiftState shiftState) {
        String characters = String.valueOf((char) keyCode);
        return shiftState == ShiftState.UNSHIFTED ? characters : characters.toUpperCase();
    }
}
