/*
 * A dialog list preference for choosing a typing style. It shows the styles through an icon
 * adapter and stores the chosen style number as a string. On confirm, it also pushes that style
 * and the style's auto-complete mode into the shared preferences, and refreshes the auto-complete
 * preference when it is on the same screen. The list entries stay empty until the dialog is
 * prepared, when they are filled from the adapter. The summary is rebuilt from the current number
 * after every change. getCurrentIndexValue reads a stored choice: it returns the stored string
 * parsed to an int, or the default.
 */
package com.cynelor.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.cynelor.R;
import com.zenrilia.service.LogUtil;

import junit.framework.Assert;

/**
 * We override the ListPreference to display a custom layout
 * with icons as part of the typing style list preference.
 *
 */
public class TypingStyleListPreference extends ListPreference implements CurrentSelectedStringItem {

	private final String[] mTypingStyleNames;
	private final int[] mAvailableTypingStyles;
	private final CharSequence[] mSummaryList;
	private final String mSummaryUnformatted;
	/**
	 * Holds the decimal strings "0" up to count minus one, one per mode, so an id doubles as the
	 * style's index.
	 */
	private String[] mAllTypingStyleIds;
	
	private final int mDefaultTypingStyleKey;
	/**
	 * The same number indexes mTypingStyleNames, the ids and the modes of TypingStyleOption.
	 */
	private int mCurrentTypingStyleKey;
	
	private static final String TAG = "TypingStyleListPreference";
	
	
    public TypingStyleListPreference(Context context) {
        this(context, null);
    }

    public TypingStyleListPreference(Context context, AttributeSet attrs) {
    	        
    	super(context, attrs);
        
    	// Must run before the length assertions below, which read mAllTypingStyleIds.
    	initializeTypingStyles(context);
                
    	TypedArray iconListStyleAttrs = context.obtainStyledAttributes(attrs, R.styleable.IconListStylePreference ,0, 0);
    	// A text array of per-style summaries that is later handed to the adapter.
    	mSummaryList = iconListStyleAttrs.getTextArray(R.styleable.IconListStylePreference_summaries);
    	iconListStyleAttrs.recycle();
    	
    	Resources res = context.getResources();
    	mSummaryUnformatted = res.getString(R.string.pref_keyboard_typing_style_summary);
    	
    	mTypingStyleNames = res.getStringArray(R.array.pref_typing_style_names);
    	mAvailableTypingStyles = res.getIntArray(R.array.pref_typing_style_key);
    	
    	// Names must pair one to one with modes, and the exposed styles may not outnumber them; a
    	// mismatch throws AssertionFailedError here.
    	Assert.assertTrue(mTypingStyleNames.length == mAllTypingStyleIds.length);
    	Assert.assertTrue(mAvailableTypingStyles.length <= mAllTypingStyleIds.length);
    	
		mDefaultTypingStyleKey = res.getInteger(R.integer.pref_typing_style_default);
    	mCurrentTypingStyleKey = mDefaultTypingStyleKey;
    	    	
    	// Empty, non-null arrays until the dialog is prepared. ListPreference needs non-null
    	// entries before it builds its dialog.
    	setEntries(new CharSequence[0]);
        setEntryValues(new CharSequence[0]);
    	updateSummary(getCurrentIndexValue());

    }
    
        		
	/**
	 * Construct an array with the ids of all possible typing styles, whether 
	 * or not they are currently exposed by the preference.
	 */
	private void initializeTypingStyles(Context context) {
		
       	int totalNumberTypingStyles = TypingStyleOption.getInstance(context).getModes().length;
		mAllTypingStyleIds = new String[totalNumberTypingStyles];
		for (int index = 0; index < totalNumberTypingStyles; index++) {
			mAllTypingStyleIds[index] = Integer.toString(index);			
		}		
	}


	/**
	 * Gets the name of the typing style
	 */
	private String getTypingStyleName(int index) {
		
		// An index outside the names array yields null, which is then passed to String.format in
		// updateSummary.
		if(index >= 0 && index < mTypingStyleNames.length) {
			return mTypingStyleNames[index];
		}
		else {
			return null;
		}	
	}
	
	
    private void updateSummary(int index) {      
            setSummary(String.format(mSummaryUnformatted, getTypingStyleName(index)));
    }
    
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
    	
        super.onSetInitialValue(restoreValue, defaultValue);

        // When nothing is restored, the code falls back to the resource default key and ignores
        // defaultValue for the summary.
        if (restoreValue) {
            mCurrentTypingStyleKey = getCurrentIndexValue();
        } else {
        	mCurrentTypingStyleKey = mDefaultTypingStyleKey;
        }
        
        updateSummary(mCurrentTypingStyleKey);
    }

    
	 @Override
	 protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

	    // Without persistence the in-memory key is kept, since getCurrentIndexValue would only
	    // return the default.
	    if (shouldPersist()) {
	        mCurrentTypingStyleKey = getCurrentIndexValue();
	    }
	    
	    Context context = getContext();
	    Resources res = context.getResources();
	    
	    TypedArray iconArray = res.obtainTypedArray(R.array.pref_typing_style_icon_key);
	    
	    IconListItemAdapter adapter = new IconListItemAdapter(context, this, R.layout.icon_list_preference_item, mTypingStyleNames, mAllTypingStyleIds, mSummaryList, iconArray, mAvailableTypingStyles, false);
	    // Recycled as soon as the adapter is built, so the adapter may use the icons only during
	    // its constructor.
	    iconArray.recycle();	    
	    
	    /*
	     * The entries and entry values of the ListPreference are both taken from the adapter's values,
	     * i.e. the indices of the typing styles, and the current index is selected.
	     */
	    setEntries(adapter.getValues());
	    setEntryValues(adapter.getValues());
	    // Values are index strings, so key 2 selects entry value "2".
	    setValue(Integer.toString(mCurrentTypingStyleKey));	    
	    updateSummary(getCurrentIndexValue());
	    
	    builder.setAdapter(adapter, this);
	    // Called last so that ListPreference sees the entries set above.
	    super.onPrepareDialogBuilder(builder);
	 }
	 
	 
	/**
	 * Stores the selected typing style and the matching auto-complete mode.
	 */
	@Override
	protected void onDialogClosed (boolean positiveResult) {
		// ListPreference's own handling stores the clicked entry value first, and
		// getCurrentIndexValue below reads that value back; without persistence it is read from
		// the value ListPreference holds.
		super.onDialogClosed(positiveResult);

		if(positiveResult){
        	 mCurrentTypingStyleKey = shouldPersist() ? getCurrentIndexValue() : Integer.parseInt(getValue());
        	 if (shouldPersist()) {
		         persistString(Integer.toString(mCurrentTypingStyleKey));	         
		     }
		     updateSummary(mCurrentTypingStyleKey);

		     /* Changing the typing style preference therefore changes which auto-completion
		      * preferences are applicable. Make this change in the underlying preferences.
		      * */
		     final TouchTypePreferences prefs = TouchTypePreferences.getInstance(getContext());
		     // The style is stored before its auto-complete mode, which is looked up from the mode
		     // at the same key.
		     prefs.setTypingStyle(mCurrentTypingStyleKey);
		     
		     LogUtil.d(TAG, "onDialogClosed() typing style key = " + Integer.toString(mCurrentTypingStyleKey));
		     // The key is used directly as a mode index.
		     final TypingStyle typingStyle = TypingStyleOption.getInstance(getContext()).getMode(mCurrentTypingStyleKey);		     
		     LogUtil.d(TAG, "onDialogClosed() autocomplete mode = " + Integer.toString(typingStyle.getAutoCompleteMode()));
		     LogUtil.d(TAG, "onDialogClosed() set autocomplete mode to " + Integer.toString(typingStyle.getAutoCompleteMode()));
		     // Only a successful store leads to updating the visible auto-complete preference.
		     if(prefs.setAutoCompleteMode(typingStyle.getAutoCompleteMode())) {

		    	 final AutoCompleteListPreference autoCompletePref = 
		    			 (AutoCompleteListPreference) getPreferenceManager().findPreference(getContext().getResources().getString(R.string.pref_typing_style_autocompletelist_key));
		    	 // The auto-complete preference is not on every screen this preference is shown on
		    	 if (autoCompletePref != null) {
		    		 autoCompletePref.update(typingStyle.getAutoCompleteMode());
		    	 }
		     }
		     else {
		    	 LogUtil.e(TAG, "Failed to store auto-complete preference");
		     }
		}
	}

	@Override
	public int getCurrentIndexValue() {
	    
		// Falls back to the default when persistence is off or parsing fails. For example, stored
		// "abc" logs an error and returns the default, while stored "2" returns 2. The parsed
		// number is not checked against the style count.
		int result = mDefaultTypingStyleKey;
		
	    if (shouldPersist()) {
	        String storedValue = getPersistedString(Integer.toString(mDefaultTypingStyleKey));
	        
	        try {
	        	result = Integer.parseInt(storedValue);	        		
	        }
	        catch(NumberFormatException e) {
	        	LogUtil.e(TAG, "Invalid theme key: " + storedValue);
	        }
	    }
	    
	    return result;
	}

}
