/*
 * Usage counters kept in the app's shared preferences under their stats_ keys.
 */
package com.cynelor.report;

import android.content.SharedPreferences;

public final class TouchTypeStats {

    private final SharedPreferences mPreferences;

    public TouchTypeStats(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public void incrementStatistic(String key) {
        mPreferences.edit().putInt(key, getStatistic(key) + 1).apply();
    }

    public int getStatistic(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void keyStroked() {
        incrementStatistic("stats_key_strokes");
    }
}
