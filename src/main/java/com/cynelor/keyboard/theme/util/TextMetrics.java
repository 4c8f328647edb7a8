/*
 * Text sizes shared by the keys of one keyboard, from the height of its keys.
 */
package com.cynelor.keyboard.theme.util;

public final class TextMetrics {

    private TextMetrics() {
    }

    public static final class LetterKeyMetrics {
        public final float bottomTextSize;
        public final float topTextSize;

        public LetterKeyMetrics(int keyHeight) {
            bottomTextSize = keyHeight * 0.45f;
            topTextSize = keyHeight * 0.22f;
        }
    }
}
