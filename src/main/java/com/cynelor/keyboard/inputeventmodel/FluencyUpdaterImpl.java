/*
 * Feeds words the user commits back to the Fluency predictor, asking the injected provider for the
 * service on each call. learnFrom adds the candidate's text to the predictor's temporary model.
 * For candidates made from a Fluency prediction, it also trains the key-press model on the touch
 * history, reading that history under its read lock. removeFromTemporaryModel removes a word from
 * the temporary model. Both methods do nothing when the service is missing or disconnected, and a
 * PredictorNotReadyException is caught instead of propagated.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.cynelor.keyboard.CandidateArranger;
import com.cynelor.keyboard.TouchHistoryProxy;
import com.zenrilia.KeyPressModel;
import com.zenrilia.service.FluencyServiceProxyI;
import com.zenrilia.service.LogUtil;
import com.zenrilia.service.Predictor;
import com.zenrilia.service.PredictorNotReadyException;

import junit.framework.Assert;

/**
 * Implementation of a {@link FluencyUpdater}.
 */
@Singleton
public class FluencyUpdaterImpl implements FluencyUpdater {

    private static final String TAG = FluencyUpdaterImpl.class.getSimpleName();

    private Provider<FluencyServiceProxyI> mServiceProvider;

    @Inject
    public FluencyUpdaterImpl(Provider<FluencyServiceProxyI> serviceProvider) {
        this.mServiceProvider = serviceProvider;
    }

    @Override
    public void learnFrom(CandidateArranger.Candidate c, TouchHistoryProxy touches) {
        // A null candidate fails this junit assertion with an AssertionFailedError before any
        // service is touched.
        Assert.assertNotNull(c);

        FluencyServiceProxyI service = mServiceProvider.get();

        if (service != null && service.isConnected()) {
            Predictor predictor = service.getPredictor();

            if (predictor != null) {
                try {
                    // Learning uses the candidate's display text, so a typed-text candidate
                    // teaches what was typed and a Fluency candidate teaches its predicted word. A
                    // failure here does not prevent the key-press learning below.
                    predictor.addToTemporaryModel(c.toString());
                } catch (PredictorNotReadyException e) {
                    // Not learned: the predictor is not ready.
                }

                // Key presses are learned only for candidates tied to a Fluency prediction.
                // Candidates built by Candidate.verbatim() or empty() have none and are skipped.
                if (c.getPrediction() != null) {
                    KeyPressModel keyPressModel = predictor.getKeyPressModel();
                    if (keyPressModel != null) {
                        try
                        {
                            // The touch history is read under its read lock, and the finally block
                            // releases the lock even if learnFrom throws.
                            touches.acquireReadLock();
                            keyPressModel.learnFrom(touches.getTouchHistory(), c.getPrediction());
                        }
                        finally
                        {
                            touches.releaseReadLock();
                        }
                    }
                }
            } else
                LogUtil.w(TAG, "Predictor was null");
        }
    }

	@Override
	public void removeFromTemporaryModel(CharSequence word) {			
		FluencyServiceProxyI service = mServiceProvider.get();
		
		// Same guard as learnFrom: nothing happens when the service is absent or not connected.
		if(service != null && service.isConnected()) {
			Predictor predictor = service.getPredictor();
			if(predictor != null)
				try {
					// Converts whatever CharSequence is passed to a String. If the predictor is
					// not ready, the word stays in the model.
					predictor.removeFromTemporaryModel(word.toString());
				} catch (PredictorNotReadyException e) {
					// Not removed: the predictor is not ready.
				}
		}
	}

}
