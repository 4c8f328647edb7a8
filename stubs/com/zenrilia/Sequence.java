/*
 * Stand-in for the outside prediction SDK: the words before the current one, oldest first.
 */
package com.zenrilia;

import java.util.ArrayList;
import java.util.List;

public final class Sequence {

    private final List<String> mTerms = new ArrayList<String>();

    public void append(String term) {
        mTerms.add(term);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sequence && mTerms.equals(((Sequence) o).mTerms);
    }

    @Override
    public int hashCode() {
        return mTerms.hashCode();
    }
}
