/*
 * Turns touches on a gesture overlay into a stream of sample points for the keyboard service,
 * holding points back until the overlay reports the touch as a gesture. onGestureStarted stores
 * the first point, and onGesture passes every historical and current position to onInputSample.
 * onInputSample buffers while isGesturing() is false; once it turns true, it announces the start,
 * flushes the buffer in order and then passes points straight through. onGestureEnded finishes or
 * aborts the session, and every end path empties the buffer. The listeners are attached only while
 * gestures are enabled, and the prediction setting switches that state.
 */
package com.cynelor.keyboard.view;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cynelor.keyboard.inputeventmodel.listeners.OnPredictionsEnabledListener;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.zenrilia.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A continuous input monitor implemented via swipe gestures.
 * 
 */
public class ContinuousInputMonitor extends GestureOverlayView
 implements GestureOverlayView.OnGestureListener, GestureOverlayView.OnGesturePerformedListener {
    @SuppressWarnings("unused")
    private static final String TAG = ContinuousInputMonitor.class.getSimpleName();

    private ContinuousInputListener mListener = null;
    private boolean mEnabled = false;

    /**
     * We need to buffer the gesture for a short period to be able to distinguish taps and swipes.
     * So, the first few points are buffered before being emitted to the listener.
     */
    private final List<Point> mSampleBuffer = new ArrayList<Point>();

    public ContinuousInputMonitor(Context context) {
        super(context);
        init();
    }

    public ContinuousInputMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContinuousInputMonitor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // mEnabled starts false, so this call does attach the listeners.
        setGesturesEnabled(true);
        // Construction depends on getInstance returning the service here, because its input event
        // model is used at once and the service becomes mListener.
        TouchTypeSoftKeyboard inputMethodService = TouchTypeSoftKeyboard.getInstance();
        inputMethodService.getInputEventModel().addPredictionsEnabledListener( new OnPredictionsEnabledListener() {
            @Override
            public void onPredictionsEnabled(boolean enabled) {
                setGesturesEnabled(enabled);
            }
        });
        mListener = inputMethodService;
    }

    public void setGesturesEnabled(boolean enabled) {
        // Guarding on mEnabled stops the listeners from being added twice when the same value is
        // set again.
        if(enabled != mEnabled) {
            setGestureVisible(enabled); // Set it visible if enabled.
            // Disable/Enable the listeners.
            if(enabled) {
                addOnGesturePerformedListener(this);
                addOnGestureListener(this);
            } else {
                // These calls drop every listener of both kinds on the overlay, not only this
                // object.
                removeAllOnGesturePerformedListeners();
                removeAllOnGestureListeners();
            }
            mEnabled = enabled;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initializeTapDetection() {
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGesture(GestureOverlayView overlay, MotionEvent event) {
        // A MotionEvent batches in-between positions with index 0 as the oldest. Replaying them
        // first keeps the samples in time order ahead of the current position.
        int historySize = event.getHistorySize();
        for(int i = 0; i < historySize; i++) {
            Point point = new Point(event.getHistoricalX(i), event.getHistoricalY(i));
            onInputSample(point);
        }
        onInputSample(pointFromMotionEvent(event));
    }

    @Override
    public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
        // A cancelled gesture aborts the session even if samples were already sent to the
        // listener.
        mListener.onAbortContinuousInput();
        clearSampleBuffer();
    }

    @Override
    public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
        // If the overlay never recognised a gesture, the buffered points are never sent and the
        // listener only gets an abort.
        if(isGesturing()) {
            // Emit the final event
            onInputSample(pointFromMotionEvent(event));
            mListener.onFinishContinuousInput();
        } else {
            // No gesture at all, so abort the session.
            mListener.onAbortContinuousInput();
        }
        clearSampleBuffer();
    }

    @Override
    public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
        // Clearing first leaves the start point as the only buffered entry, so every session
        // begins with exactly one buffered point. This is what makes the first gesturing sample
        // trigger onBeginContinuousInput.
        clearSampleBuffer();
        // Add the first point to the sample buffer.
        mSampleBuffer.add(pointFromMotionEvent(event));
    }

    private void clearSampleBuffer() {
        mSampleBuffer.clear();
    }

    /**
     * Example: the touch starts at A, and samples B and C arrive before the overlay recognises a
     * gesture, so the buffer holds A, B, C. When D arrives with isGesturing() true, the listener
     * gets onBeginContinuousInput, then A, B, C and then D. Later points go straight through
     * because the buffer is now empty.
     */
    private void onInputSample(Point point) {
        if(isGesturing()) {
            // It is gesturing, so, send all the buffered points.
            if(!mSampleBuffer.isEmpty()) {
                mListener.onBeginContinuousInput(); // Tell the listener that we are starting the input.
                for(Point samplePoint: mSampleBuffer) {
                    mListener.onInputSample(samplePoint);
                }
                // Clear the sample buffer
                clearSampleBuffer();
            }
            // Now emit the actual sample.
            mListener.onInputSample(point);
        } else {
            // It is not yet a gesture, we need to buffer the sample for a short while, until we know
            // it is not a tap.
            mSampleBuffer.add(point);
        }
    }

    /*
     * Helper method to create an {@link Point} from a MotionEvent.
     */
    private Point pointFromMotionEvent(MotionEvent event) {
        return new Point(event.getX(), event.getY());
    }
}
