/*
 * Builds a preference screen in code that holds a single typing-style list preference and no other
 * items.
 */
package com.cynelor.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Preference screen where user can select the typing style
 *
 */
public class TypingStylePreferenceActivity extends PreferenceActivity {

	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        PreferenceScreen typingStylePreferenceScreen = getPreferenceManager().createPreferenceScreen(this);
	        setPreferenceScreen(typingStylePreferenceScreen);

	        // Created with null attributes and no key. Steps in that class that depend on
	        // shouldPersist() are therefore skipped unless a key is assigned.
	        final TypingStyleListPreference typingStyle = new TypingStyleListPreference(this);	        	          	        
	        typingStylePreferenceScreen.addPreference(typingStyle);
	    }	
}
