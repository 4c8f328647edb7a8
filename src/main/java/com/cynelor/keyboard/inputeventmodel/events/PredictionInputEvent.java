/*
 * A candidate chosen from the candidate bar, to replace the word being typed.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.zenrilia.service.TouchTypeExtractedText;

public final class PredictionInputEvent extends InputEvent {

    private final Candidate mCandidate;

    public PredictionInputEvent(TouchTypeExtractedText extractedText, Candidate candidate) {
        super(extractedText);
        mCandidate = candidate;
    }

    public Candidate getCandidate() {
        return mCandidate;
    }
}
