/*
 * Keeps the flags read from the editor's EditorInfo and the shift state. Predictions are off for
 * password, number, phone, date, email and web fields, and for fields that ask for no suggestions.
 * Listeners hear of each change of shift state and of predictions being turned on or off.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

@Singleton
public class KeyboardStateImpl implements KeyboardState {

    @Inject
    private ListenerManager mListenerManager;

    private boolean mPredictionEnabled = true;
    private boolean mCapCharacters = false;
    private boolean mAutoCapitalization = true;
    private ShiftState mShiftState = ShiftState.UNSHIFTED;

    @Override
    public void setEditorInfo(EditorInfo editorInfo) {
        int type = editorInfo == null ? InputType.TYPE_CLASS_TEXT : editorInfo.inputType;
        int variation = type & InputType.TYPE_MASK_VARIATION;
        boolean text = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
        mPredictionEnabled = text
                && variation != InputType.TYPE_TEXT_VARIATION_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                && variation != InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                && variation != InputType.TYPE_TEXT_VARIATION_URI
                && (type & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
        mCapCharacters = (type & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS) != 0;
        mAutoCapitalization = mPredictionEnabled;
        setShiftState(ShiftState.UNSHIFTED);
        mListenerManager.notifyPredictionsEnabled(mPredictionEnabled);
    }

    @Override
    public boolean isPredictionEnabled() {
        return mPredictionEnabled;
    }

    @Override
    public boolean isDumbInputMode() {
        return !mPredictionEnabled;
    }

    @Override
    public boolean isCapCharactersMode() {
        return mCapCharacters;
    }

    @Override
    public boolean isAutoCapitalizationEnabled() {
        return mAutoCapitalization;
    }

    @Override
    public ShiftState getShiftState() {
        return mShiftState;
    }

    @Override
    public void setShiftState(ShiftState shiftState) {
        if (mShiftState != shiftState) {
            mShiftState = shiftState;
            mListenerManager.notifyShiftStateChanged(shiftState);
        }
    }
}
