/*
 * The key-press model of the predictor the keyboard is connected to: learning goes to that model,
 * and is skipped while no predictor is connected.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.zenrilia.KeyPressModel;
import com.zenrilia.Prediction;
import com.zenrilia.TouchHistory;
import com.zenrilia.service.FluencyServiceProxyI;

public class KeyPressModelImpl extends KeyPressModel {

    private final Provider<FluencyServiceProxyI> mServiceProvider;

    @Inject
    public KeyPressModelImpl(Provider<FluencyServiceProxyI> serviceProvider) {
        mServiceProvider = serviceProvider;
    }

    @Override
    public void learnFrom(TouchHistory touchHistory, Prediction prediction) {
        FluencyServiceProxyI service = mServiceProvider.get();
        if (service != null && service.getPredictor() != null) {
            service.getPredictor().getKeyPressModel().learnFrom(touchHistory, prediction);
        }
    }
}
