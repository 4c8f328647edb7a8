/*
 * A typing style: how strongly the predictor favours completions of the typed text over
 * corrections of it, how the results are laid out on the candidate bar, and the auto-complete
 * mode that goes with it.
 */
package com.cynelor.preferences;

import com.cynelor.keyboard.CandidateArranger;
import com.cynelor.keyboard.CandidateArranger.Arrangement;
import com.zenrilia.ResultsFilter;
import com.zenrilia.ResultsFilter.CapitalizationHint;
import com.zenrilia.Sequence;
import com.zenrilia.TouchHistory;
import com.zenrilia.service.FluencyServiceProxy;
import com.zenrilia.service.Predictor;
import com.zenrilia.service.PredictorNotReadyException;

public class TypingStyle {

    /** The candidate bar shows three predictions. */
    private static final int MAX_PREDICTIONS = 3;

    private final float mPrefixProbability;
    private final CandidateArranger mArranger;
    private final int mAutoCompleteMode;

    public TypingStyle(float prefixProbability, CandidateArranger arranger, int autoCompleteMode) {
        mPrefixProbability = prefixProbability;
        mArranger = arranger;
        mAutoCompleteMode = autoCompleteMode;
    }

    public int getAutoCompleteMode() {
        return mAutoCompleteMode;
    }

    /** Tunes the predictor to this style. */
    public void setProfile(Predictor predictor) {
        if (predictor != null) {
            predictor.getPreferences().set("input-model", "prefix-probability", mPrefixProbability);
        }
    }

    /** Predicts the word being typed and lays the results out for the candidate bar. */
    public Arrangement predict(FluencyServiceProxy fluency, Sequence context, String verbatim,
            TouchHistory input, CapitalizationHint capitalization, int autoCompleteMode)
            throws PredictorNotReadyException {
        Predictor predictor = fluency.getPredictor();
        if (predictor == null) {
            throw new PredictorNotReadyException();
        }
        ResultsFilter filter = new ResultsFilter(MAX_PREDICTIONS, capitalization, autoCompleteMode != 0);
        return mArranger.arrange(predictor.getPredictions(context, verbatim, input, filter), verbatim);
    }
}
