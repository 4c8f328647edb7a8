/*
 * Rules about the text before the cursor that the handlers share.
 */
package com.cynelor.keyboard.inputeventmodel;

public interface TextUtils {
    /** Whether typing this character ends the word being typed. */
    boolean isWordSeparator(String characters);
    /** Whether the next letter starts a sentence. */
    boolean isStartOfSentence(String textBeforeCursor);
    /** How many characters a whole-word delete removes: the spaces before the cursor and the word before them. */
    int lastWordLength(String textBeforeCursor);
}
