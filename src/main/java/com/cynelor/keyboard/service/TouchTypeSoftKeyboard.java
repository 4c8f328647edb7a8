/*
 * The input method service. It connects the prediction service, builds the input event model
 * from the application's injector, and creates the keyboard view (input.xml) and the candidate
 * bar (candidates.xml). Editor events go to the input event model, and the model's edits come
 * back through updateCandidates. While the trial licence has expired the keyboard shows only the
 * expiry notice; the licence is checked again each time the keyboard is shown.
 */
package com.cynelor.keyboard.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelor.R;
import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.cynelor.keyboard.KeyboardSwitcher;
import com.cynelor.keyboard.inputeventmodel.FluencyUpdater;
import com.cynelor.keyboard.inputeventmodel.InputEventModel;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.view.BaseKeyboardView;
import com.cynelor.keyboard.view.CandidateLinearLayout;
import com.cynelor.keyboard.view.ContinuousInputListener;
import com.cynelor.licensing.DoubleStorageLicense;
import com.cynelor.preferences.TouchTypePreferences;
import com.google.inject.Injector;
import com.zenrilia.Point;
import com.zenrilia.service.FluencyServiceProxy;
import com.zenrilia.service.TouchTypeExtractedText;

import java.util.ArrayList;

import roboguice.application.RoboApplication;

public class TouchTypeSoftKeyboard extends InputMethodService implements ContinuousInputListener {

    public enum ShiftState {
        UNSHIFTED, SHIFTED, CAPSLOCKED
    }

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no service is
     * alive.
     */
    private static TouchTypeSoftKeyboard sInstance;

    private final FluencyServiceProxy mFluency = new FluencyServiceProxy();
    private Injector mInjector;
    private InputEventModel mInputEventModel;
    private KeyboardSwitcher mKeyboardSwitcher;
    private BaseKeyboardView mKeyboardView;
    private CandidateLinearLayout mCandidates;
    private boolean mSplit;

    public static TouchTypeSoftKeyboard getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The application must be a RoboApplication; the model and FluencyUpdater come from its
        // injector.
        mInjector = ((RoboApplication) getApplication()).getInjector();
        mInputEventModel = mInjector.getInstance(InputEventModel.class);
        mInputEventModel.addShiftStateChangedListener(new OnShiftStateChangedListener() {
            public void handleShiftStateChanged(ShiftState newShiftState) {
                // The view is null while the expiry notice is shown, so a shift change then
                // redraws nothing.
                if (mKeyboardView != null) {
                    mKeyboardView.invalidate();
                }
            }
        });
        mKeyboardSwitcher = new KeyboardSwitcher(this);
        mFluency.onCreate(this);
    }

    @Override
    public void onDestroy() {
        mFluency.onDestroy(this);
        // Cleared only if it still points here, so destroying an old service does not null out a
        // newer one that has already registered.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // While the licence has expired the input view is a plain notice, and mKeyboardView is
        // left null. Other methods test that null to tell the notice from the keyboard.
        if (new DoubleStorageLicense(this).isExpired()) {
            TextView expired = new TextView(this);
            expired.setText(R.string.trial_expired);
            mKeyboardView = null;
            return expired;
        }
        // Inflated through a copy of the inflater bound to the service's own context; the switcher
        // is handed each new view so that it lays keyboards out on it.
        mKeyboardView = (BaseKeyboardView) getLayoutInflater().cloneInContext(this).inflate(R.layout.input, null);
        mKeyboardSwitcher.setKeyboardView(mKeyboardView);
        return mKeyboardView;
    }

    @Override
    public View onCreateCandidatesView() {
        mCandidates = (CandidateLinearLayout) getLayoutInflater().cloneInContext(this).inflate(R.layout.candidates, null);
        mCandidates.setOnClickCandidateListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each candidate view carries its Candidate as its tag; a tap hands that candidate
                // to the model to commit.
                mInputEventModel.onPrediction((Candidate) v.getTag());
            }
        });
        mCandidates.setOnRequestRemoveCandidateHandler(new CandidateLinearLayout.RequestRemoveCandidateHandler() {
            public void onRequestRemoveCandidate(Candidate candidate) {
                mInjector.getInstance(FluencyUpdater.class).removeFromTemporaryModel(candidate.toString());
                // After a word is removed from the temporary model, the bar marks its candidates
                // out of date so that the removed word can be replaced.
                mCandidates.markCandidatesOutOfDate(true);
            }
        });
        // The bar also listens for shift changes, alongside the redraw listener added in onCreate.
        mInputEventModel.addShiftStateChangedListener(mCandidates);
        return mCandidates;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        mInputEventModel.onStartInput(attribute);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The licence is checked again on every show; once it has expired the keyboard is swapped
        // for the notice, whose creation nulls mKeyboardView.
        if (mKeyboardView != null && new DoubleStorageLicense(this).isExpired()) {
            setInputView(onCreateInputView());
        }
        // The candidate bar is shown only while the real keyboard is shown, never with the notice.
        setCandidatesViewShown(mKeyboardView != null);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (mCandidates != null) {
            mCandidates.hideCompletions();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        mInputEventModel.selectionUpdated(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart,
                candidatesEnd);
    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (mCandidates != null) {
            // A null or empty array from the editor hides any completions shown before.
            if (completions == null || completions.length == 0) {
                mCandidates.hideCompletions();
            } else {
                mCandidates.showCompletions(completions, this);
            }
        }
    }

    public InputEventModel getInputEventModel() {
        return mInputEventModel;
    }

    public FluencyServiceProxy getFluency() {
        return mFluency;
    }

    public KeyboardSwitcher getKeyboardSwitcher() {
        return mKeyboardSwitcher;
    }

    public BaseKeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    /** The centre candidate of the bar, the one a space or a finished trace commits. */
    public Candidate getDefaultPrediction(boolean forceUpdate) {
        // Without a candidate bar there is nothing to commit, so an empty candidate is returned
        // instead of null. forceUpdate is passed to the bar.
        return mCandidates == null ? Candidate.empty() : mCandidates.getTopCandidate(forceUpdate);
    }

    /** Called by the input event model after each edit. */
    public void updateCandidates(TouchTypeExtractedText text) {
        if (mCandidates != null) {
            // The bar is told the current shift state along with the new text.
            mCandidates.invalidateCandidates(text, mInputEventModel.getShiftState(), false);
        }
    }

    public void vibrate() {
        int duration = TouchTypePreferences.getInstance(this).getVibrationDuration();
        // A duration of zero or less turns vibration off.
        if (duration > 0) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(duration);
        }
    }

    /** Shows a hint once: the key records that it was shown. */
    public void showHint(String key, int resId) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.getBoolean(key, false)) {
            // The flag is stored before the toast is shown, so each key gives at most one toast;
            // apply writes it in the background.
            preferences.edit().putBoolean(key, true).apply();
            Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        }
    }

    public boolean isSplit() {
        return mSplit;
    }

    public void toggleSplit() {
        mSplit = !mSplit;
        // The switcher is told the new value so that it can use the split state.
        mKeyboardSwitcher.setSplit(mSplit);
    }

    public void handleClose() {
        requestHideSelf(0);
    }

    /** Listens for speech and types the best match. */
    public void startVoiceRecognition() {
        SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new RecognitionListener() {
            public void onResults(Bundle results) {
                // The recognizer is destroyed on results and on error, the two callbacks that end
                // a session; only the first, best match is typed.
                recognizer.destroy();
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && !matches.isEmpty()) {
                    mInputEventModel.onVoiceInput(matches.get(0));
                }
            }
            public void onReadyForSpeech(Bundle params) { }
            public void onBeginningOfSpeech() { }
            public void onRmsChanged(float rmsdB) { }
            public void onBufferReceived(byte[] buffer) { }
            public void onEndOfSpeech() { }
            public void onError(int error) {
                recognizer.destroy();
            }
            public void onPartialResults(Bundle partialResults) { }
            public void onEvent(int eventType, Bundle params) { }
        });
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    public void onBeginContinuousInput() {
        mInputEventModel.beginContinuousInput();
        if (mCandidates != null) {
            // Tracing updates are turned on for the bar while a trace runs and turned off when it
            // finishes or is aborted.
            mCandidates.setTracingUpdates(true);
        }
    }

    public void onInputSample(Point point) {
        mInputEventModel.onContinuousInputSample(point);
    }

    /** Commits the best match of the trace. */
    public void onFinishContinuousInput() {
        if (mCandidates != null) {
            // Tracing updates are turned off before the top candidate is fetched with forceUpdate
            // true. That candidate is then committed like a tapped prediction.
            mCandidates.setTracingUpdates(false);
        }
        mInputEventModel.onPrediction(getDefaultPrediction(true));
    }

    public void onAbortContinuousInput() {
        // Unlike finishing, an abort commits nothing and only tells the model and the bar.
        mInputEventModel.abortContinuousInput();
        if (mCandidates != null) {
            mCandidates.setTracingUpdates(false);
        }
    }
}
