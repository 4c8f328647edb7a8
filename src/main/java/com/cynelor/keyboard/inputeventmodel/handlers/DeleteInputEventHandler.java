/*
 * Deletes the character before the cursor, or with a whole-word delete the spaces before the
 * cursor and the word before them.
 */
package com.cynelor.keyboard.inputeventmodel.handlers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.cynelor.keyboard.inputeventmodel.InputConnectionProxy;
import com.cynelor.keyboard.inputeventmodel.TextUtils;
import com.cynelor.keyboard.inputeventmodel.events.DeleteInputEvent;
import com.cynelor.keyboard.inputeventmodel.events.InputEvent;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;

@Singleton
public class DeleteInputEventHandler implements InputEventHandlerInternal {

    @Inject
    private TextUtils mTextUtils;
    @Inject
    private TouchHistoryManager mTouchHistory;

    @Override
    public void handleInput(InputConnectionProxy ic, InputEvent inputEvent) {
        // The cast means the root handler must route only DeleteInputEvents here, because any
        // other event type throws ClassCastException.
        if (((DeleteInputEvent) inputEvent).isWholeWord()) {
            // For "hello world  " the length is 7: the two trailing spaces and then "world". Empty
            // text gives 0, and the delete call is skipped.
            int length = mTextUtils.lastWordLength(inputEvent.getExtractedText().getTextBeforeCursor());
            if (length > 0) {
                ic.deleteSurroundingText(length, 0);
            }
            // The whole word is gone, so its presses go with it.
            mTouchHistory.clear();
        } else {
            // A single delete always asks for one character, and the last press is dropped so the
            // touch history matches the shortened word.
            ic.deleteSurroundingText(1, 0);
            mTouchHistory.removeLast();
        }
    }
}
