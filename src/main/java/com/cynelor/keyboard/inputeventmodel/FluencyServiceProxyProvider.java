/*
 * Supplies the keyboard service's connection to the prediction service, or null without a
 * keyboard service.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.Provider;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.zenrilia.service.FluencyServiceProxyI;

public class FluencyServiceProxyProvider implements Provider<FluencyServiceProxyI> {

    @Override
    public FluencyServiceProxyI get() {
        TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
        return ttsk == null ? null : ttsk.getFluency();
    }
}
