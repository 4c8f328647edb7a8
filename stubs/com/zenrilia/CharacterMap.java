/*
 * Stand-in for the outside prediction SDK: the characters of a language, and which of them are
 * accented forms of a plain letter.
 */
package com.zenrilia;

import java.text.Normalizer;
import java.util.Set;
import java.util.TreeSet;

public final class CharacterMap {

    private final Set<Character> mCharacters = new TreeSet<Character>();

    public void addCharacters(String text) {
        for (char c : text.toCharArray()) {
            mCharacters.add(c);
        }
    }

    /** Every known character that decomposes to the given letter plus marks, e.g. "é" for "e". */
    public String getAccentedVariantsOf(String letter) {
        StringBuilder variants = new StringBuilder();
        for (char c : mCharacters) {
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD);
            if (base.length() > 1 && base.substring(0, 1).equalsIgnoreCase(letter)
                    && Character.isUpperCase(c) == Character.isUpperCase(letter.charAt(0))) {
                variants.append(c);
            }
        }
        return variants.toString();
    }
}
