/*
 * Supplies the keyboard's preferences, or null without a keyboard service.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.cynelor.preferences.SwiftKeyPreferences;
import com.cynelor.preferences.TouchTypePreferences;

public class SwiftKeyPreferencesProvider implements Provider<SwiftKeyPreferences> {

    @Inject
    private InputMethodServiceProvider mServiceProvider;

    @Override
    public SwiftKeyPreferences get() {
        // The service is looked up twice, once for the null check and once to build the
        // preferences from.
        return mServiceProvider.get() == null ? null : TouchTypePreferences.getInstance(mServiceProvider.get());
    }
}
