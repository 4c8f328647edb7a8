/*
 * Builds a preference screen in code that holds a single typing-style list preference and no other
 * items.
 */
package com.cynelor.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.cynelor.R;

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

	        // Created with null attributes; the key lets it persist the chosen style.
	        final TypingStyleListPreference typingStyle = new TypingStyleListPreference(this);	        	          	        
	        typingStyle.setKey(getString(R.string.pref_keyboard_typing_style_key));
	        typingStylePreferenceScreen.addPreference(typingStyle);
	    }	
}
