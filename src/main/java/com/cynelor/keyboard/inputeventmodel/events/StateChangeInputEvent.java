/*
 * A new editor took the input: its settings decide whether predictions are wanted and how it
 * capitalises.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import android.view.inputmethod.EditorInfo;

import com.zenrilia.service.TouchTypeExtractedText;

public final class StateChangeInputEvent extends InputEvent {

    private final EditorInfo mEditorInfo;

    public StateChangeInputEvent(TouchTypeExtractedText extractedText, EditorInfo editorInfo) {
        super(extractedText);
        mEditorInfo = editorInfo;
    }

    public EditorInfo getEditorInfo() {
        return mEditorInfo;
    }
}
