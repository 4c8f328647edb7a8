/*
 * Thrown by the predictor while its language packs are not loaded.
 */
package com.zenrilia.service;

public class PredictorNotReadyException extends Exception {

    private static final long serialVersionUID = 1L;

    public PredictorNotReadyException() {
        super("Predictor not ready");
    }
}
