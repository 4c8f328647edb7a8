/*
 * Types a key's characters. A word separator first teaches the predictor the word it ends; any
 * other key is added to the touch history, and a letter typed while shifted (not caps-locked)
 * turns shift off again.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.inputeventmodel.FluencyUpdater;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.KeyboardState;
import com.cynelor.keyboard.inputeventmodel.TextUtils;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.KeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SoftKeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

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

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) {
        String characters = ((KeyInputEvent) inputEvent).getCharacters();
        if (mTextUtils.isWordSeparator(characters)) {
            String word = inputEvent.getExtractedText().getCurrentWord().toString();
            if (mKeyboardState.isPredictionEnabled() && word.length() > 0) {
                mFluencyUpdater.learnFrom(Candidate.verbatim(word), mTouchHistory.getCurrentTouchHistory());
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
