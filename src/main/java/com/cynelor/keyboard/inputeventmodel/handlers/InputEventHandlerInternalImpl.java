/*
 * Second-level dispatcher used as the root handler: it finds the event's class with a chain of
 * instanceof checks and forwards the event to one of nine injected handlers, each chosen by its
 * @Named name. Key and prediction events first bump a keystroke counter in the stats held by the
 * preferences, but only while prediction is enabled in the keyboard state. An event that matches
 * no check throws UnhandledInputEventException, which the outer handler wraps and rethrows after
 * closing the batch edit.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.KeyboardState;
import com.cynelor.keyboard.inputeventmodel.SwiftKeyPreferencesProvider;
import com.cynelor.keyboard.inputeventmodel.events.AutoCommitInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.CompletionInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.DeleteInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.KeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.PredictionInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SelectionChangedInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.TextInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.UpdateShiftStateEvent;
import com.cynelor.keyboard.inputeventmodel.events.VoiceInputEvent;
import com.cynelor.preferences.SwiftKeyPreferences;
import com.cynelor.report.TouchTypeStats;

/**
 * Internal root handler implementation.
 *
 * Determines which appropriate handler to invoke for the lower-level input event types.
 */
@Singleton
public class InputEventHandlerInternalImpl implements InputEventHandlerInternal {

    /**
     * Every handler field is filled by name, so the bindings must provide all nine names or
     * injection fails.
     */
    @Inject
    @Named("key")
    private InputEventHandlerInternal mKeyHandler;
    @Inject
    @Named("prediction")
    private InputEventHandlerInternal mPredictionHandler;
    @Inject
    @Named("delete")
    private InputEventHandlerInternal mDeleteHandler;
    @Inject
    @Named("voice")
    private InputEventHandlerInternal mVoiceHandler;
    @Inject
    @Named("text")
    private InputEventHandlerInternal mTextHandler;
    @Inject
    @Named("cursor")
    private InputEventHandlerInternal mCursorHandler;
    @Inject
    @Named("autocommit")
    private InputEventHandlerInternal mAutoCommitHandler;
    @Inject
    @Named("completion")
    private InputEventHandlerInternal mCompletionHandler;
    @Inject
    @Named("shift")
    private InputEventHandlerInternal mShiftStateHandler;
    @Inject
    private KeyboardState mKeyboardState;
    @Inject
    private SwiftKeyPreferencesProvider mPreferencesProvider;

    /**
     * Each lookup is null-checked, so a missing preferences object or stats object just skips the
     * count rather than failing.
     */
    private void keyStroke() {
        // Only record stats when prediction is enabled
        if (mKeyboardState.isPredictionEnabled()) {
            final SwiftKeyPreferences preferences = mPreferencesProvider.get();
            if (preferences != null) {
                TouchTypeStats stats = preferences.getTouchTypeStats();
                if (stats != null) {
                    stats.keyStroked();
                }
            }
        }
    }

    /**
     * The checks run in order and the first match wins, so an event that is an instance of two
     * listed classes goes to the earlier handler; reordering the branches can change routing.
     */
    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent e) throws UnhandledInputEventException {
        if (e instanceof KeyInputEvent) {
            // The keystroke is counted before the handler runs, so it is recorded even if the
            // handler then throws.
            keyStroke();
            mKeyHandler.handleInput(ic, e);
        } else if (e instanceof PredictionInputEvent) {
            keyStroke();
            mPredictionHandler.handleInput(ic, e);
        } else if (e instanceof DeleteInputEvent) {
            // Delete, voice, cursor, text, completion, shift and auto-commit events are forwarded
            // without counting a keystroke.
            mDeleteHandler.handleInput(ic, e);
        } else if (e instanceof VoiceInputEvent) {
            mVoiceHandler.handleInput(ic, e);
        } else if (e instanceof SelectionChangedInputEvent) {
            mCursorHandler.handleInput(ic, e);
        } else if (e instanceof TextInputEvent) {
            mTextHandler.handleInput(ic, e);
        } else if (e instanceof CompletionInputEvent) {
            mCompletionHandler.handleInput(ic, e);
        } else if (e instanceof UpdateShiftStateEvent) {
            mShiftStateHandler.handleInput(ic, e);
        } else if (e instanceof AutoCommitInputEvent) {
            mAutoCommitHandler.handleInput(ic, e);
        } else {
            // Reached for any event type not listed above, such as an event class added later
            // without a branch here.
            throw new UnhandledInputEventException("Cannot handle event");
        }
    }
}
