/*
 * Supplies the keyboard service's default prediction. When no keyboard instance exists, it returns
 * an empty candidate instead, so a missing service does not yield null here.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.CandidateArranger;
import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;

/**
 * Implementation of DefaultPredictionProvider that uses the default prediction method of
 * TouchTypeSoftKeyboard.
 */
public class DefaultPredictionProviderImpl implements DefaultPredictionProvider {

    @Override
    public CandidateArranger.Candidate getDefaultPrediction(boolean forceUpdate) {
        TouchTypeSoftKeyboard ttsk = TouchTypeSoftKeyboard.getInstance();
        return ( ttsk != null ) ? ttsk.getDefaultPrediction(forceUpdate) : CandidateArranger.Candidate.empty();
    }
    
}
