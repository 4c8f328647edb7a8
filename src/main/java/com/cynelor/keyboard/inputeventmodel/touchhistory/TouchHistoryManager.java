/*
 * Keeps the touch history of the word being typed.
 */
package com.cynelor.keyboard.inputeventmodel.touchhistory;

import com.cynelor.keyboard.TouchHistoryProxy;
import com.zenrilia.Point;

public interface TouchHistoryManager {
    TouchHistoryProxy getCurrentTouchHistory();
    void addPress(Point point, String characters);
    void removeLast();
    void clear();
    /** Starts a fresh history for a continuous trace. */
    void beginContinuous();
}
