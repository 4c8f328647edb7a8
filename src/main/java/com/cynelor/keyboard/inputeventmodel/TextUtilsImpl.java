/*
 * A word ends at whitespace or at punctuation other than an apostrophe or hyphen. A sentence
 * starts at the beginning of the text, or after '.', '!' or '?' and a space.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.zenrilia.service.TouchTypeExtractedText;

public class TextUtilsImpl implements TextUtils {

    @Override
    public boolean isWordSeparator(String characters) {
        if (characters == null || characters.length() != 1) {
            return false;
        }
        char c = characters.charAt(0);
        return TouchTypeExtractedText.isSpace(c) || (!Character.isLetterOrDigit(c) && c != '\'' && c != '-');
    }

    @Override
    public boolean isStartOfSentence(String textBeforeCursor) {
        String text = textBeforeCursor == null ? "" : textBeforeCursor;
        int end = text.length();
        while (end > 0 && TouchTypeExtractedText.isSpace(text.charAt(end - 1))) {
            end--;
        }
        if (end == 0) {
            return true;
        }
        char last = text.charAt(end - 1);
        return end < text.length() && (last == '.' || last == '!' || last == '?');
    }

    @Override
    public int lastWordLength(String textBeforeCursor) {
        int start = textBeforeCursor.length();
        while (start > 0 && TouchTypeExtractedText.isSpace(textBeforeCursor.charAt(start - 1))) {
            start--;
        }
        while (start > 0 && !TouchTypeExtractedText.isSpace(textBeforeCursor.charAt(start - 1))) {
            start--;
        }
        return textBeforeCursor.length() - start;
    }
}
