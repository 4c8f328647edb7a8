/*
 * Stand-in for the outside prediction SDK: one predicted text with its tags ("prefix" for a
 * completion of the typed text) and the offsets where its terms break.
 */
package com.zenrilia;

import java.util.Set;

public final class Prediction {

    private final String mPrediction;
    private final Set<String> mTags;
    private final Integer[] mTermBreaks;

    public Prediction(String prediction, Set<String> tags, Integer[] termBreaks) {
        mPrediction = prediction;
        mTags = tags;
        mTermBreaks = termBreaks;
    }

    public String getPrediction() {
        return mPrediction;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public Integer[] getTermBreaks() {
        return mTermBreaks;
    }

    @Override
    public String toString() {
        return mPrediction + mTags;
    }
}
