/*
 * Characters typed by a key of the soft keyboard, with where the key was touched.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.zenrilia.Point;
import com.zenrilia.service.TouchTypeExtractedText;

public final class SoftKeyInputEvent extends KeyInputEvent {

    private final Point mPoint;

    public SoftKeyInputEvent(TouchTypeExtractedText extractedText, String characters, Point point) {
        super(extractedText, characters);
        mPoint = point;
    }

    public Point getPoint() {
        return mPoint;
    }
}
