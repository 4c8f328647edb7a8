/*
 * Supplies the candidate the candidate bar shows in its centre.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.CandidateArranger;

public interface DefaultPredictionProvider {

    /** @param forceUpdate wait for a candidate that matches the text as it is now */
    CandidateArranger.Candidate getDefaultPrediction(boolean forceUpdate);
}
