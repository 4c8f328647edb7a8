/*
 * Keeps the keyboard state in step with the editor: a state change reads the new editor's flags,
 * and a shift update shifts for the start of a sentence when auto-capitalisation is on.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.KeyboardState;
import com.cynelor.keyboard.inputeventmodel.SwiftKeyPreferencesProvider;
import com.cynelor.keyboard.inputeventmodel.TextUtils;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.StateChangeInputEvent;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.cynelor.preferences.SwiftKeyPreferences;

/**
 * This handler runs for both state changes and shift updates.
 */
@Singleton
public class KeyboardStateHandler implements InputEventHandlerInternal {

    @Inject
    private KeyboardState mKeyboardState;
    @Inject
    private TextUtils mTextUtils;
    @Inject
    private SwiftKeyPreferencesProvider mPreferencesProvider;

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) {
        if (inputEvent instanceof StateChangeInputEvent) {
            // Reading the editor's flags resets shift to UNSHIFTED, so the check below can shift
            // at once for a new field that starts a sentence.
            mKeyboardState.setEditorInfo(((StateChangeInputEvent) inputEvent).getEditorInfo());
        }
        SwiftKeyPreferences preferences = mPreferencesProvider.get();
        // Auto-capitalisation needs the editor's flag, which is on only when predictions are, and
        // the user's preference as well. Preferences are null when no service is running, and that
        // counts as on.
        boolean autoCaps = mKeyboardState.isAutoCapitalizationEnabled()
                && (preferences == null || preferences.isAutoCapitalizationEnabled());
        // Shift is only ever raised here, and only from UNSHIFTED, so caps lock and an existing
        // shift are left alone. With "Hi. " before the cursor, the space is trimmed, '.' comes
        // last and a space followed it, so the keyboard shifts. With "Hi." the keyboard does not
        // shift.
        if (mKeyboardState.getShiftState() == ShiftState.UNSHIFTED && autoCaps
                && mTextUtils.isStartOfSentence(inputEvent.getExtractedText().getTextBeforeCursor())) {
            mKeyboardState.setShiftState(ShiftState.SHIFTED);
        }
    }
}
