/*
 * Entry point for every input event, sorting it to one of three injected internal handlers by its
 * class. State-change and continuous-sample events go straight to their handlers; all others run
 * inside a batch edit on the connection, opened before the root handler and closed in a finally
 * block. Null events, and events without extracted text other than samples, are logged and
 * dropped.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import android.util.Log;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.cynelor.keyboard.inputeventmodel.TransactionalInputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.events.ContinuousInputSampleEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SelectionChangedInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.SoftKeyInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.StateChangeInputEvent;
import com.zenrilia.service.LogUtil;

/**
 * Root handler implementation for the input event model.
 */
@Singleton
public class InputEventHandlerImpl implements InputEventHandler {

    @Inject
    @Named("root")
    private InputEventHandlerInternal mRootHandler;
    @Inject
    @Named("sample")
    private InputEventHandlerInternal mSampleHandler;
    @Inject
    @Named("state")
    private InputEventHandlerInternal mStateHandler;

    private static final String TAG = "InputEventHandlerImpl";

    /**
     * Synchronized on this singleton, so events from different threads are handled one at a time.
     */
    @Override
    public synchronized void handleInput(TransactionalInputConnectionProxy ic, InputEvent inputEvent) throws UnhandledInputEventException {
        if (inputEvent == null) {
            LogUtil.w(TAG, "Ignoring null InputEvent");
            return;
        }
        // Samples are exempt because they may be built without extracted text; any other event
        // without it is dropped.
        if (inputEvent.getExtractedText() == null && !(inputEvent instanceof ContinuousInputSampleEvent)) {
            LogUtil.w(TAG, "Ignoring InputEvent with null ExtractedText");
            return;
        }
        // State and sample events skip beginBatchEdit and endBatchEdit entirely.
        if (inputEvent instanceof StateChangeInputEvent) {
            mStateHandler.handleInput(ic, inputEvent);
        } else if (inputEvent instanceof ContinuousInputSampleEvent) {
            mSampleHandler.handleInput(ic, inputEvent);
        } else {
            // Cursor-move events and soft-key events are flagged so the connection can treat the
            // transaction differently; for example a SoftKeyInputEvent opens with simulateDelays
            // true.
            final boolean explicitCursorMove = inputEvent instanceof SelectionChangedInputEvent;
            final boolean simulateDelays = inputEvent instanceof SoftKeyInputEvent;
            if (!ic.beginBatchEdit(simulateDelays, explicitCursorMove)) {
                throw new UnhandledInputEventException("Unable to start transaction");
            }
            try {
                mRootHandler.handleInput(ic, inputEvent);
            } catch (Exception e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                throw new UnhandledInputEventException(e);
            } finally {
                // Runs even when the handler throws, so a transaction opened above is always
                // closed.
                ic.endBatchEdit(explicitCursorMove);
            }
        }
    }

}
