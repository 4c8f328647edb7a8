/*
 * Teaches the predictor the words the user commits, and makes it forget words.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.cynelor.keyboard.CandidateArranger;
import com.cynelor.keyboard.TouchHistoryProxy;

public interface FluencyUpdater {

    void learnFrom(CandidateArranger.Candidate c, TouchHistoryProxy touches);

    void removeFromTemporaryModel(CharSequence word);
}
