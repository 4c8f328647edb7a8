/*
 * The text before the cursor as the keyboard sees it: the word being typed, which runs back from
 * the cursor to the last space, and the words before it as the prediction context.
 */
package com.zenrilia.service;

import com.zenrilia.Sequence;

public final class TouchTypeExtractedText {

    /** How many words before the current one make the context. */
    private static final int CONTEXT_WORDS = 3;

    private final String mTextBeforeCursor;
    private final String mCurrentWord;

    public TouchTypeExtractedText(CharSequence textBeforeCursor) {
        mTextBeforeCursor = textBeforeCursor == null ? "" : textBeforeCursor.toString();
        int start = mTextBeforeCursor.length();
        while (start > 0 && !isSpace(mTextBeforeCursor.charAt(start - 1))) {
            start--;
        }
        mCurrentWord = mTextBeforeCursor.substring(start);
    }

    public static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public String getTextBeforeCursor() {
        return mTextBeforeCursor;
    }

    public CharSequence getCurrentWord() {
        return mCurrentWord;
    }

    /** Up to three words before the current one, oldest first. */
    public Sequence getContext() {
        String before = mTextBeforeCursor.substring(0, mTextBeforeCursor.length() - mCurrentWord.length()).trim();
        String[] words = before.isEmpty() ? new String[0] : before.split("\\s+");
        Sequence context = new Sequence();
        for (int i = Math.max(0, words.length - CONTEXT_WORDS); i < words.length; i++) {
            context.append(words[i]);
        }
        return context;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TouchTypeExtractedText
                && mTextBeforeCursor.equals(((TouchTypeExtractedText) o).mTextBeforeCursor);
    }

    @Override
    public int hashCode() {
        return mTextBeforeCursor.hashCode();
    }
}
