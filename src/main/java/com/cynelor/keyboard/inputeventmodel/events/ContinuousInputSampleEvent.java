/*
 * Carries one sampled point from a swipe gesture, plus the extracted text passed to the base
 * event, which may be null for this event type.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.Point;
import com.zenrilia.service.TouchTypeExtractedText;

/**
 * An Input Event that represents a snapshot of the last point touched on the
 * keyboard via a swipe gesture.
 */
public final class ContinuousInputSampleEvent
        extends InputEvent {

    private Point mPoint;
    
    public ContinuousInputSampleEvent(
            TouchTypeExtractedText touchTypeExtractedText, Point point) {
        super(touchTypeExtractedText);
        mPoint = point;
    }

    /**
     * Continuous samples compare by hash code.
     */
    @Override
    public boolean equals(Object object) {
        // Any non-null object whose hashCode matches counts as equal, whatever its type.
        return object != null && hashCode() == object.hashCode();
    }

    @Override
    public String toString() {
        // Reads mPoint directly, so an event built with a null point throws here.
        return "ContinuousInputSampleEvent(" + mPoint.getX() + ", "
            + mPoint.getY() + ")";
    }

    public Point getPoint() {
        return mPoint;        
    }    
}
