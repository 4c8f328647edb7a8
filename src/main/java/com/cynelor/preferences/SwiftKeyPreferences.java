/*
 * The settings the input event model reads, as the keyboard's preferences provide them.
 */
package com.cynelor.preferences;

import com.cynelor.report.TouchTypeStats;

public interface SwiftKeyPreferences {

    boolean isAutoCapitalizationEnabled();

    /** 0 off, 1 on space, 2 always. */
    int getAutoCompleteMode();

    TouchTypeStats getTouchTypeStats();
}
