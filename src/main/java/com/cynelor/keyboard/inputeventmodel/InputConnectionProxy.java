/*
 * The edits the input event model makes to the editor's text.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.CompletionInfo;

public interface InputConnectionProxy {

    boolean commitText(CharSequence text);

    /** Replaces the word being composed, or starts one at the cursor. */
    boolean setComposingText(CharSequence text);

    boolean finishComposingText();

    boolean deleteSurroundingText(int beforeLength, int afterLength);

    boolean commitCompletion(CompletionInfo completion);

    /** Whether the editor lets the text before the cursor be read. */
    boolean extractedTextWorks();
}
