/*
 * What the keys, the candidate bar and the service ask of the input event model.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.TouchHistoryProxy;
import com.cynelor.keyboard.inputeventmodel.listeners.OnPredictionsEnabledListener;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.zenrilia.Point;
import com.zenrilia.Prediction;

/**
 * Keys reach it through onSoftKey, and MainKeyboard.isShifted reads getShiftState.
 */
public interface InputEventModel {
    void onStartInput(EditorInfo editorInfo);
    /**
     * Gets presses and releases alike; InputEventFactoryImpl builds events only from releases.
     */
    void onSoftKey(KeyEvent keyEvent);
    void onPrediction(Candidate candidate);
    void autoCommit(Prediction prediction, String verbatim);
    void onCompletion(CompletionInfo completion);
    void onVoiceInput(String text);
    void handleDeleteLastWord();
    /**
     * Arguments come in the order InputMethodService.onUpdateSelection gives them.
     */
    void selectionUpdated(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd);
    boolean cursorMovementUpdatesSelection();
    void beginContinuousInput();
    void onContinuousInputSample(Point point);
    void abortContinuousInput();
    ShiftState getShiftState();
    /** Shift goes from off to on, to caps lock and back to off. */
    void toggleShift();
    boolean isDumbInputMode();
    boolean isCapCharactersMode();
    /**
     * Readers on other threads hold the proxy's read lock while reading, as the candidate bar
     * does.
     */
    TouchHistoryProxy getCurrentTouchHistory();
    void addPredictionsEnabledListener(OnPredictionsEnabledListener listener);
    void addShiftStateChangedListener(OnShiftStateChangedListener listener);
}
