/*
 * Keeps each listener once and tells them all, in the order they were added.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.Singleton;
import com.cynelor.keyboard.inputeventmodel.listeners.OnPredictionsEnabledListener;
import com.cynelor.keyboard.inputeventmodel.listeners.OnShiftStateChangedListener;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard.ShiftState;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The singleton scope makes every injection of this class share one pair of listener sets.
 */
@Singleton
public class ListenerManagerImpl implements ListenerManager {

    /**
     * In a CopyOnWriteArraySet, adding a listener that is already present does nothing, and the
     * order of insertion is kept. A notification walks a snapshot, so a listener added while a
     * notification is in progress hears only the next one, and no ConcurrentModificationException
     * is thrown.
     */
    private final Set<OnShiftStateChangedListener> mShiftListeners = new CopyOnWriteArraySet<OnShiftStateChangedListener>();
    private final Set<OnPredictionsEnabledListener> mPredictionListeners = new CopyOnWriteArraySet<OnPredictionsEnabledListener>();

    @Override
    public void addShiftStateChangedListener(OnShiftStateChangedListener listener) {
        mShiftListeners.add(listener);
    }

    @Override
    public void addPredictionsEnabledListener(OnPredictionsEnabledListener listener) {
        mPredictionListeners.add(listener);
    }

    @Override
    public void notifyShiftStateChanged(ShiftState shiftState) {
        // With no listeners registered, the loop does nothing.
        for (OnShiftStateChangedListener listener : mShiftListeners) {
            listener.handleShiftStateChanged(shiftState);
        }
    }

    @Override
    public void notifyPredictionsEnabled(boolean enabled) {
        for (OnPredictionsEnabledListener listener : mPredictionListeners) {
            listener.onPredictionsEnabled(enabled);
        }
    }
}
