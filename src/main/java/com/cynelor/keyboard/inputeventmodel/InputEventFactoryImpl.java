/*
 * Keys send their character as the key code. Only the release types: a press event makes nothing.
 * The delete key code makes a one-character delete; any other code is translated through the
 * shift state into the characters to type, with the touch point when the key event has one.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;

import com.google.inject.Inject;
import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.inputeventmodel.events.DeleteInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SoftKeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.keytranslation.KeyTranslationLayer;
import com.zenrilia.Point;
import com.zenrilia.service.TouchTypeExtractedText;

public class InputEventFactoryImpl implements InputEventFactory {

    @Inject
    private KeyTranslationLayer mKeyTranslationLayer;
    @Inject
    private KeyboardState mKeyboardState;

    @Override
    public InputEvent createSoftKeyEvent(TouchTypeExtractedText text, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return null;
        }
        if (keyEvent.getKeyCode() == Keyboard.KEYCODE_DELETE) {
            return new DeleteInputEvent(text, false);
        }
        Point point = null;
        if (keyEvent instanceof ExtendedKeyEvent) {
            ExtendedKeyEvent extended = (ExtendedKeyEvent) keyEvent;
            point = new Point(extended.getX(), extended.getY());
        }
        String characters = mKeyTranslationLayer.translate(keyEvent.getKeyCode(), mKeyboardState.getShiftState());
        return new SoftKeyInputEvent(text, characters, point);
    }
}
