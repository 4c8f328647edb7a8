/*
 * Types a key's characters. A word separator first teaches the predictor the word it ends; a space
 * while auto-complete is on commits the default prediction in place of that word first. Any
 * other key is added to the touch history, and a letter typed while shifted (not caps-locked)
 * turns shift off again.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.inputeventmodel.DefaultPredictionProvider;
import com.cynelor.keyboard.inputeventmodel.FluencyUpdater;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.KeyboardState;
import com.cynelor.keyboard.inputeventmodel.SwiftKeyPreferencesProvider;
import com.cynelor.keyboard.inputeventmodel.TextUtils;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.KeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SoftKeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.cynelor.preferences.SwiftKeyPreferences;
import com.zenrilia.service.TouchTypeExtractedText;

@Singleton
public class KeyInputEventHandler implements InputEventHandlerInternal {

    @Inject
    private TextUtils mTextUtils;
    @Inject
    private KeyboardState mKeyboardState;
    @Inject
    private TouchHistoryManager mTouchHistory;
    @Inject
    private FluencyUpdater mFluencyUpdater;
    @Inject
    private DefaultPredictionProvider mDefaultPrediction;
    @Inject
    private SwiftKeyPreferencesProvider mPreferencesProvider;

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) {
        String characters = ((KeyInputEvent) inputEvent).getCharacters();
        if (mTextUtils.isWordSeparator(characters)) {
            String word = inputEvent.getExtractedText().getCurrentWord().toString();
            if (mKeyboardState.isPredictionEnabled() && word.length() > 0) {
                Candidate committed = Candidate.verbatim(word);
                SwiftKeyPreferences preferences = mPreferencesProvider.get();
                // A word that already ends in a separator, such as "A.", was ended by it.
                if (TouchTypeExtractedText.isSpace(characters.charAt(0)) && preferences != null
                        && preferences.getAutoCompleteMode() != 0
                        && !mTextUtils.isWordSeparator(word.substring(word.length() - 1))) {
                    Candidate prediction = mDefaultPrediction.getDefaultPrediction(true);
                    if (prediction.toString().length() > 0) {
                        committed = prediction;
                        ic.deleteSurroundingText(word.length(), 0);
                        ic.commitText(prediction.toString());
                    }
                }
                mFluencyUpdater.learnFrom(committed, mTouchHistory.getCurrentTouchHistory());
            }
            mTouchHistory.clear();
            ic.commitText(characters);
        } else {
            mTouchHistory.addPress(inputEvent instanceof SoftKeyInputEvent
                    ? ((SoftKeyInputEvent) inputEvent).getPoint() : null, characters);
            ic.commitText(characters);
            if (mKeyboardState.getShiftState() == ShiftState.SHIFTED) {
                mKeyboardState.setShiftState(ShiftState.UNSHIFTED);
            }
        }
    }
}
