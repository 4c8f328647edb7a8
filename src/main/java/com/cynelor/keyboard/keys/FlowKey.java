/*
 * A key that types its character on a short tap and also streams touch points to a
 * continuous-input listener for gesture typing. A press highlights the key, starts a listener
 * session with the down point, and queues an unhighlight message 250 ms later. handleGesture
 * passes on every sample of each move event. A release that stayed inside the key without a long
 * press aborts the session and emits the key's first character as a soft key; any other release
 * adds the final point and finishes the session, and cancel aborts it.
 */
package com.cynelor.keyboard.keys;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cynelor.keyboard.ExtendedKeyEvent;
import com.cynelor.keyboard.MainKeyboard;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.keyboard.theme.ThemeHandler;
import com.cynelor.keyboard.theme.painter.PopupPainter;
import com.cynelor.keyboard.view.ContinuousInputListener;
import com.zenrilia.Point;

public final class FlowKey extends AbstractKey {

    //: Statics.
    private static final int MSG_UNHIGHLIGHT = 1;
    /**
     * Time in ms after a press or slide-in before the key is drawn released again, whether or not
     * the finger is still down.
     */
    private static final int DELAY_BEFORE_DISAPPEAR = 250; // ms
    
    //: Listener.
    private ContinuousInputListener mContinuousInputListener = null;
    
    //: Preview handler, unhighlights the key after a delay.
    private Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler runs on the looper of the thread that built the key; only
            // MSG_UNHIGHLIGHT is acted on and other codes fall through.
            switch (msg.what) {
            case MSG_UNHIGHLIGHT:
                showReleased();
                break;
            default:
            }
        }
    };

    //: Whether currently gesturing
    private boolean mGesturing = false;

    public FlowKey(
        Context context, MainKeyboard.Row row, int x, int y, XmlResourceParser parser) {

        super(context, row, x, y, parser);
        // The keyboard service singleton is the listener, so every sample and session call from
        // this key reaches it.
        mContinuousInputListener = TouchTypeSoftKeyboard.getInstance();
    }
    
    @Override
    public Drawable getKeyDrawable(ThemeHandler th) {
        return th.getRenderer().getKeyDrawable(this);
    }

    @Override
    protected PopupPainter getPopupPainter(ThemeHandler th) {
        return th.getRenderer().getPopupPainter(this);
    }

    @Override
    protected PopupPainter getLongpressPopupPainter(ThemeHandler th) {
        return th.getRenderer().getLongpressPopupPainter(this);
    }
    
    /**
     * Null when there is no bottom text; otherwise the bottom text cased by shift state, e.g. "a"
     * becomes "A" while shifted.
     */
    public String getLabel() {
        return (null == bottomText) 
            ? null
            : mKeyboard.isShifted() ? bottomText.toString().toUpperCase() : bottomText.toString().toLowerCase();
    }
    
    @Override
    public void onDown(int x, int y) {
        super.onDown(x, y);
        showPressed();
        
        // The session is begun before the first sample so the down point opens the path.
        mContinuousInputListener.onBeginContinuousInput();
        mContinuousInputListener.onInputSample(new Point(x, y));
        
        // Clearing any queued unhighlight first leaves just one pending, so a new press restarts
        // the 250 ms countdown.
        mPreviewHandler.removeMessages(MSG_UNHIGHLIGHT);
        mPreviewHandler.sendMessageDelayed(
            mPreviewHandler.obtainMessage(MSG_UNHIGHLIGHT),
            DELAY_BEFORE_DISAPPEAR
        );
        
        bloop();
    }

    @Override
    public void onUp(int x, int y) {
        super.onUp(x, y);
        // A tap counts only if the touch never left the key and no long press fired; anything else
        // ends the gesture.
        if(touchStayedInThisKey() && !longPressHasFired()) {
            //: Short tap: no trace, output as soft key
            mContinuousInputListener.onAbortContinuousInput();
            mInputEventModel.onSoftKey(
                new ExtendedKeyEvent(
                    text.charAt(0), x, y, KeyEvent.ACTION_UP
                )
            );
        } else {
            // The release point is sent as the last sample before the session is closed.
            mContinuousInputListener.onInputSample(new Point(x,y));
            mContinuousInputListener.onFinishContinuousInput();
        }
    }

    @Override
    public void onSlideIn(int x, int y) {
        super.onSlideIn(x, y);
        
        showPressed();

        // Restarts the same single 250 ms unhighlight countdown as onDown.
        mPreviewHandler.removeMessages(MSG_UNHIGHLIGHT);
        mPreviewHandler.sendMessageDelayed(
            mPreviewHandler.obtainMessage(MSG_UNHIGHLIGHT),
            DELAY_BEFORE_DISAPPEAR
        );
        
        showPressed();
    }
    
    @Override
    public void onSlideOut(int x, int y) {
        super.onSlideOut(x, y);
    }

    @Override
    public void onCancel() {
        // Ends the session without finishing it; the highlight is cleared later by the queued
        // unhighlight message.
        mContinuousInputListener.onAbortContinuousInput();
    }
    
    /**
     * Feeds the historical and current samples of the given pointer to the
     * continuous input listener.
     */
    @Override
    public boolean handleGesture(MotionEvent me, int pointerIndex) {
        
        
        // Historical samples are the batched points since the previous event, oldest first, so
        // sending them before the current point keeps the path in time order.
        int historySize = me.getHistorySize();
        
        for (int i=0; i<historySize; i++) {
            Point p = new Point(me.getHistoricalX(pointerIndex, i), me.getHistoricalY(pointerIndex, i));
            mContinuousInputListener.onInputSample(p);
        }   
        
        mContinuousInputListener.onInputSample(pointFromMotionEvent(me, pointerIndex));
        
        return false;
    }
    
    private Point pointFromMotionEvent(MotionEvent me, int pointerIndex) {
        // Reads the pointer that is on this key, which need not be the first of the event.
        return new Point(me.getX(pointerIndex), me.getY(pointerIndex));
    }
    
}
