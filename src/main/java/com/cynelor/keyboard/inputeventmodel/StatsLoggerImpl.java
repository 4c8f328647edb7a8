/*
 * Follows the edits made through the input connection and counts commits and deletions in the
 * usage statistics.
 */
package com.cynelor.keyboard.inputeventmodel;

import android.view.inputmethod.CompletionInfo;

import com.google.inject.Inject;
import com.cynelor.preferences.SwiftKeyPreferences;

/**
 * Each counted call adds one to a statistic, whatever its arguments. Committing "hello" adds one
 * to stats_entered_characters, not five, and each method returns true whether or not anything was
 * counted.
 */
public class StatsLoggerImpl extends InputConnectionFollower {

    @Inject
    private SwiftKeyPreferencesProvider mPreferencesProvider;

    private void count(String key) {
        SwiftKeyPreferences preferences = mPreferencesProvider.get();
        // The count is skipped when no service is running, which makes the preferences null, or
        // when there is no statistics object.
        if (preferences != null && preferences.getTouchTypeStats() != null) {
            preferences.getTouchTypeStats().incrementStatistic(key);
        }
    }

    @Override
    public boolean commitText(CharSequence text) {
        count("stats_entered_characters");
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // A whole-word delete also arrives as one call, so it counts as a single backspace press.
        count("stats_backspace_presses");
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo completion) {
        count("stats_words_completed");
        return true;
    }
}
