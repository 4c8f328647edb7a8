/*
 * The keyboard's settings screen: typing style, its correction slider and auto-complete.
 */
package com.cynelor.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.cynelor.R;

public class KeyboardPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
