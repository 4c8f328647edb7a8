/*
 * The auto-complete list (off, on space, always). Choosing a typing style sets it to that style's
 * mode through update.
 */
package com.cynelor.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class AutoCompleteListPreference extends ListPreference {

    public AutoCompleteListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows and stores the given mode. */
    public void update(int autoCompleteMode) {
        setValue(Integer.toString(autoCompleteMode));
        setSummary(getEntry());
    }
}
