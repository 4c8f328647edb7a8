/*
 * A slider preference whose value, divided by 1000, is sent as the input model's
 * prefix-probability. On confirm it stores the value and resets the typing style to the resource
 * default, together with that style's auto-complete mode. It then binds the prediction service
 * proxy, writes the value once connected, shows any error text in a toast and unbinds. For
 * example, a slider value of 250 becomes 0.25f. The label always shows the main message rather
 * than the number.
 */
package com.cynelor.preferences.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Toast;

import com.cynelor.R;
import com.cynelor.preferences.AutoCompleteListPreference;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.preferences.TypingStyle;
import com.cynelor.preferences.TypingStyleOption;
import com.zenrilia.service.FluencyPreferences;
import com.zenrilia.service.FluencyServiceProxy;
import com.zenrilia.service.LogUtil;
import com.zenrilia.service.Predictor;

/**
 * A preference to support the slider for the typing style.
 * 
 * The slider we provide in this dialog is used to set the 
 * prefix-probability parameter of the input model.
 *
 */
public class SeekBarTypingStyle extends SeekBarPreference {
	
	private final static String TAG = "SeekBarTypingStyle";
	
	/**
	 * One proxy per preference. It is bound on each confirm and unbound inside the posted
	 * runnable.
	 */
	private final FluencyServiceProxy fluencyService = new FluencyServiceProxy();
	
	private final int mDefaultTypingStyleKey;
		
    public SeekBarTypingStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        final Resources res = context.getResources();
        mDefaultTypingStyleKey = res.getInteger(R.integer.pref_typing_style_default);
        
    }

    
    /** Return the default slider value from the resources */    
    @Override
    protected Object onGetDefaultValue(TypedArray typedArray, int index) {

    	// The default comes from an integer resource, not from the XML attribute, so typedArray
    	// and index are ignored.
    	final int defaultInt = getContext().getResources().getInteger(R.integer.pref_typing_style_slider_default);
    	
    	return Integer.valueOf(defaultInt);
    }
    
   
    /**
     * The actual value does not appear to the user when the track is moved. 
     * Therefore we simply return the main message as the text for the label.
     */
    @Override
    protected CharSequence buildMessageText(int value) {
        
    	// The value argument is unused, so moving the thumb never changes the label.
    	return getMainMessage();
    }
	
	    
	/**
	 * Stores the slider value, resets the typing style and passes the value to Fluency.
	 */
	@Override
	protected void onDialogClosed (boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if(positiveResult){
			
			if (shouldPersist()) {
		         persistValue(getValue());		         
		    }

		     
			 /* Changing the typing preference therefore changes which auto-completion
		      * preferences are applicable. Make this change in the underlying preferences.
		      * */
		     final TouchTypePreferences prefs = TouchTypePreferences.getInstance(getContext());
		     // Confirming the slider always resets the typing style to the default key, whatever
		     // style was chosen before.
		     prefs.setTypingStyle(mDefaultTypingStyleKey);
		     
		     LogUtil.d(TAG, "onDialogClosed() typing style key = " + Integer.toString(mDefaultTypingStyleKey));
		     final TypingStyle typingStyle = TypingStyleOption.getInstance(getContext()).getMode(mDefaultTypingStyleKey);		     
		     LogUtil.d(TAG, "onDialogClosed() autocomplete mode = " + Integer.toString(typingStyle.getAutoCompleteMode()));
		     LogUtil.d(TAG, "onDialogClosed() set autocomplete mode to " + Integer.toString(typingStyle.getAutoCompleteMode()));
		     if(prefs.setAutoCompleteMode(typingStyle.getAutoCompleteMode())) {

		    	 final AutoCompleteListPreference autoCompletePref = 
		    			 (AutoCompleteListPreference) getPreferenceManager().findPreference(getContext().getResources().getString(R.string.pref_typing_style_autocompletelist_key));
		    	 // Requires the auto-complete preference to be reachable through this preference's
		    	 // manager, because the result of the lookup is used directly.
		    	 autoCompletePref.update(typingStyle.getAutoCompleteMode());
		     }
		     else {
		    	 LogUtil.e(TAG, "Failed to store auto-complete preference");
		     }
		     
		     // Binding starts here, and the runnable below runs only after the connection is made.
		     fluencyService.onCreate(getContext());
		     
		     fluencyService.runWhenConnected(new Runnable() {			
		         public void run() {
			    	     final FluencyPreferences preferences = getPreferences();
			    	     if (preferences != null) {
			    	    	 	// Scales the slider value by 1000, so 1000 gives 1.0f. A non-null
			    	    	 	// return is an error message, which is shown to the user.
			    	    	 	final String fluencyPreferencesError = preferences.set("input-model", "prefix-probability", (getValue()/ 1000.f));
			    	    	 	if (fluencyPreferencesError != null) {
			    	    		 	Toast.makeText(getContext(), fluencyPreferencesError, Toast.LENGTH_SHORT).show();
			    	    	 	}
			                }
			    	     // Unbinds after every attempt, including when no preferences object was
			    	     // available.
			    	     fluencyService.onDestroy(getContext());
			         }
		     });
		     
		}
	}
	
	/**
	 * Returns null, after logging which step failed, when either the predictor or its preferences
	 * is missing.
	 */
	private FluencyPreferences getPreferences() {
        final Predictor predictor = fluencyService.getPredictor();
        final FluencyPreferences fpref;
        if (predictor != null) {
	        final FluencyPreferences p = predictor.getPreferences();
	        if (p != null) {
	        	fpref = p;
	        } else {
	        	fpref = null;
	        	LogUtil.e(TAG, "FluencyPreferences not available");
	        }
        } else {
        	fpref = null;
        	LogUtil.e(TAG, "Predictor not set");
        }
        return fpref;
	}
}
