/*
 * A keyboard layout that a language pack can name. Each has the number the keyboard switcher
 * knows it by, the name language packs use, and the letters it types, so that one layout can be
 * found to cover another.
 */
package com.zenrilia.service;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Layout {

    private static final String LATIN = "abcdefghijklmnopqrstuvwxyz";

    private static final Layout[] LAYOUTS = {
        new Layout(1, "qwerty", "QWERTY", LATIN),
        new Layout(2, "azerty", "AZERTY", LATIN),
        new Layout(3, "flow", "QWERTY Flow", LATIN),
        new Layout(10, "arabic", "Arabic", "\u0627\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u064a"),
    };

    /** Keyboards whose symbols views are the Arabic ones: the Arabic letters and those views (11, 12). */
    public static final List<Integer> LAYOUTS_WITH_ARABIC_SYMBOLS = Arrays.asList(10, 11, 12);

    private final int mId;
    private final String mName;
    private final String mDisplayName;
    private final String mLetters;

    private Layout(int id, String name, String displayName, String letters) {
        mId = id;
        mName = name;
        mDisplayName = displayName;
        mLetters = letters;
    }

    /** The layout with this number, or null. */
    public static Layout get(int id) {
        for (Layout layout : LAYOUTS) {
            if (layout.mId == id) {
                return layout;
            }
        }
        return null;
    }

    /** The layout a language pack names, or null. */
    public static Layout forName(String name) {
        for (Layout layout : LAYOUTS) {
            if (layout.mName.equals(name)) {
                return layout;
            }
        }
        return null;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** True when this layout types every letter the other one does. */
    public boolean isSupersetOf(Layout other) {
        for (char c : other.mLetters.toCharArray()) {
            if (mLetters.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    public String toString(Context context) {
        return mDisplayName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
