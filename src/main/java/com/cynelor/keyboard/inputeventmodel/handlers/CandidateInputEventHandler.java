/*
 * Commits a chosen or auto-committed candidate in place of the word being typed, followed by a
 * space, and teaches it to the predictor with the presses that typed it. Like a typed letter, it
 * turns a shift (not caps lock) off again.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.inputeventmodel.FluencyUpdater;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.KeyboardState;
import com.cynelor.keyboard.inputeventmodel.events.AutoCommitInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.PredictionInputEvent;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

@Singleton
public class CandidateInputEventHandler implements InputEventHandlerInternal {

    @Inject
    private TouchHistoryManager mTouchHistory;
    @Inject
    private FluencyUpdater mFluencyUpdater;
    @Inject
    private KeyboardState mKeyboardState;

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) {
        Candidate candidate = inputEvent instanceof PredictionInputEvent
                ? ((PredictionInputEvent) inputEvent).getCandidate()
                : ((AutoCommitInputEvent) inputEvent).getCandidate();
        if (candidate.toString().length() == 0) {
            return;
        }
        int typed = inputEvent.getExtractedText().getCurrentWord().length();
        mFluencyUpdater.learnFrom(candidate, mTouchHistory.getCurrentTouchHistory());
        if (typed > 0) {
            ic.deleteSurroundingText(typed, 0);
        }
        ic.commitText(candidate.toString() + " ");
        mTouchHistory.clear();
        if (mKeyboardState.getShiftState() == ShiftState.SHIFTED) {
            mKeyboardState.setShiftState(ShiftState.UNSHIFTED);
        }
    }
}
