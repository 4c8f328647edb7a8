/*
 * Stand-in for the outside prediction SDK: how many predictions to return, how to case them and
 * whether completions of the typed text are wanted.
 */
package com.zenrilia;

public final class ResultsFilter {

    public enum CapitalizationHint {
        LOWER_CASE, INITIAL_UPPER_CASE, UPPER_CASE
    }

    private final int mMaxResults;
    private final CapitalizationHint mCapitalizationHint;
    private final boolean mCompletions;

    public ResultsFilter(int maxResults, CapitalizationHint capitalizationHint, boolean completions) {
        mMaxResults = maxResults;
        mCapitalizationHint = capitalizationHint;
        mCompletions = completions;
    }

    public int getMaxResults() {
        return mMaxResults;
    }

    public boolean allowsCompletions() {
        return mCompletions;
    }

    /** Cases a lower-case term as the hint asks. */
    public String capitalize(String term) {
        switch (mCapitalizationHint) {
        case UPPER_CASE:
            return term.toUpperCase();
        case INITIAL_UPPER_CASE:
            return term.isEmpty() ? term : term.substring(0, 1).toUpperCase() + term.substring(1);
        default:
            return term;
        }
    }
}
