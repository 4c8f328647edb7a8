/*
 * Supplies the keyboard service singleton.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;

public class InputMethodServiceProviderImpl implements InputMethodServiceProvider {

    @Override
    public TouchTypeSoftKeyboard get() {
        // This may return null while no service instance exists, and callers check for that.
        return TouchTypeSoftKeyboard.getInstance();
    }
}
