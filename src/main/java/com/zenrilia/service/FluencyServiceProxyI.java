/*
 * What the input event model needs of the prediction service.
 */
package com.zenrilia.service;

public interface FluencyServiceProxyI {

    boolean isConnected();

    /** The predictor, or null while not connected. */
    Predictor getPredictor();
}
