/*
 * Makes input events from what the keys, the candidate bar and the service report, with the text
 * before the cursor as it is now, and hands them to the root handler. After each event that edits
 * text the shift state is brought up to date and the candidate bar is asked for new predictions.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.TouchHistoryProxy;
import com.cynelor.keyboard.inputeventmodel.events.AutoCommitInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.CompletionInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.ContinuousInputSampleEvent;
import com.cynelor.keyboard.inputeventmodel.events.DeleteInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.PredictionInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SelectionChangedInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.StateChangeInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.UpdateShiftStateEvent;
import com.cynelor.keyboard.inputeventmodel.events.VoiceInputEvent;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.UnhandledInputEventException;
import com.cynelor.keyboard.inputeventmodel.listeners.OnPredictionsEnabledListener;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;
import com.zenrilia.Point;
import com.zenrilia.Prediction;
import com.zenrilia.service.LogUtil;
import com.zenrilia.service.TouchTypeExtractedText;

/**
 * One instance is shared by every injection site, so all events pass through the same touch
 * history and keyboard state. Each public entry point builds its event from text read at call time
 * and passes it to handle().
 */
@Singleton
public class InputEventModelImpl implements InputEventModel {

    private static final String TAG = "InputEventModelImpl";

    @Inject
    private InputEventHandler mHandler;
    @Inject
    private TransactionalInputConnectionProxy mConnection;
    @Inject
    private InputEventFactory mFactory;
    @Inject
    private KeyboardState mKeyboardState;
    @Inject
    private ListenerManager mListenerManager;
    @Inject
    private TouchHistoryManager mTouchHistory;
    @Inject
    private InputMethodServiceProvider mServiceProvider;

    /**
     * The text is fetched again on every call and never cached, so each event carries the text
     * before the cursor as it stood when the event was made.
     */
    private TouchTypeExtractedText text() {
        return mConnection.getTouchTypeExtractedText(false);
    }

    /**
     * The root handler applies the event first, and only then is the text read again, so the shift
     * update and the new predictions see the text after the edit. If the root handler throws
     * UnhandledInputEventException, the exception is logged and dropped, and the shift update and
     * candidate refresh for that event are skipped.
     */
    private void handle(InputEvent event) {
        try {
            mHandler.handleInput(mConnection, event);
            // Continuous samples skip the follow-up, so a stream of samples never reads the text,
            // updates shift or asks for candidates.
            if (!(event instanceof ContinuousInputSampleEvent)) {
                // One read is shared by the shift update and the candidate refresh, so both see
                // the same text.
                TouchTypeExtractedText text = text();
                mHandler.handleInput(mConnection, new UpdateShiftStateEvent(text));
                TouchTypeSoftKeyboard service = mServiceProvider.get();
                // With no service running, the shift state is still updated, but no candidates are
                // requested.
                if (service != null) {
                    service.updateCandidates(text);
                }
            }
        } catch (UnhandledInputEventException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onStartInput(EditorInfo editorInfo) {
        // The touch history is cleared before the state change is handled, so presses made in the
        // previous editor never count toward a word in the new one.
        mTouchHistory.clear();
        handle(new StateChangeInputEvent(text(), editorInfo));
    }

    @Override
    public void onSoftKey(KeyEvent keyEvent) {
        InputEvent event = mFactory.createSoftKeyEvent(text(), keyEvent);
        // A null from the factory means the key makes no event, and the key is dropped without any
        // shift update or candidate refresh.
        if (event != null) {
            handle(event);
        }
    }

    @Override
    public void onPrediction(Candidate candidate) {
        handle(new PredictionInputEvent(text(), candidate));
    }

    @Override
    public void autoCommit(Prediction prediction, String verbatim) {
        // The prediction is wrapped as a first-ranked candidate together with the verbatim string,
        // so the candidate handler treats it like a chosen candidate.
        handle(new AutoCommitInputEvent(text(), Candidate.fromFluency(prediction, Candidate.Ranking.FIRST, verbatim)));
    }

    @Override
    public void onCompletion(CompletionInfo completion) {
        handle(new CompletionInputEvent(text(), completion));
    }

    @Override
    public void onVoiceInput(String text) {
        handle(new VoiceInputEvent(text(), text));
    }

    @Override
    public void handleDeleteLastWord() {
        // The true flag asks for a whole-word delete rather than a single character.
        handle(new DeleteInputEvent(text(), true));
    }

    @Override
    public void selectionUpdated(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        // The old and new positions are ignored, and only freshly read text reaches the handlers.
        handle(new SelectionChangedInputEvent(text()));
    }

    /** Edits go straight to the editor with no composing region, so moving the cursor needs no
     * report back from the editor: the model updates itself. */
    @Override
    public boolean cursorMovementUpdatesSelection() {
        return false;
    }

    @Override
    public void beginContinuousInput() {
        mTouchHistory.beginContinuous();
    }

    @Override
    public void onContinuousInputSample(Point point) {
        // The event carries null in place of text, so its handlers must not read
        // getExtractedText().
        handle(new ContinuousInputSampleEvent(null, point));
    }

    @Override
    public void abortContinuousInput() {
        mTouchHistory.clear();
        // The flag is set on whichever history is current after the clear, so the next presses are
        // not treated as continuous.
        mTouchHistory.getCurrentTouchHistory().getTouchHistory().setContinuous(false);
    }

    @Override
    public ShiftState getShiftState() {
        return mKeyboardState.getShiftState();
    }

    @Override
    public void toggleShift() {
        ShiftState state = mKeyboardState.getShiftState();
        // Shift cycles UNSHIFTED to SHIFTED, SHIFTED to CAPSLOCKED, and CAPSLOCKED back to
        // UNSHIFTED, and any other state goes to UNSHIFTED. KeyboardStateImpl tells listeners only
        // when the state really changes.
        mKeyboardState.setShiftState(state == ShiftState.UNSHIFTED ? ShiftState.SHIFTED
                : state == ShiftState.SHIFTED ? ShiftState.CAPSLOCKED : ShiftState.UNSHIFTED);
    }

    @Override
    public boolean isDumbInputMode() {
        return mKeyboardState.isDumbInputMode();
    }

    @Override
    public boolean isCapCharactersMode() {
        return mKeyboardState.isCapCharactersMode();
    }

    @Override
    public TouchHistoryProxy getCurrentTouchHistory() {
        return mTouchHistory.getCurrentTouchHistory();
    }

    @Override
    public void addPredictionsEnabledListener(OnPredictionsEnabledListener listener) {
        mListenerManager.addPredictionsEnabledListener(listener);
    }

    @Override
    public void addShiftStateChangedListener(OnShiftStateChangedListener listener) {
        mListenerManager.addShiftStateChangedListener(listener);
    }
}
