/*
 * Supplies the running keyboard service, or null when there is none.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;

public interface InputMethodServiceProvider {

    TouchTypeSoftKeyboard get();
}
