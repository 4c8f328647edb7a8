/*
 * The predictor's tunable parameters, each named by a section and a key. Only the input model's
 * prefix-probability exists: the weight, from 0 to 1, given to completions of the typed text over
 * corrections of it.
 */
package com.zenrilia.service;

public final class FluencyPreferences {

    private float mPrefixProbability = 0.5f;

    /**
     * Sets a parameter.
     *
     * @return null on success, otherwise a message saying why the value was refused
     */
    public synchronized String set(String section, String key, float value) {
        if (!"input-model".equals(section) || !"prefix-probability".equals(key)) {
            return "Unknown parameter " + section + "/" + key;
        }
        if (value < 0f || value > 1f) {
            return "prefix-probability must lie between 0 and 1, not " + value;
        }
        mPrefixProbability = value;
        return null;
    }

    public synchronized float getPrefixProbability() {
        return mPrefixProbability;
    }
}
