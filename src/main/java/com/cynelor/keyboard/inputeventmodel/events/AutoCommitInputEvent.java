/*
 * A prediction the keyboard commits by itself in place of the word being typed.
 */
package com.cynelor.keyboard.inputeventmodel.events;

import com.cynelor.keyboard.CandidateArranger.Candidate;
import com.zenrilia.service.TouchTypeExtractedText;

public final class AutoCommitInputEvent extends InputEvent {

    private final Candidate mCandidate;

    public AutoCommitInputEvent(TouchTypeExtractedText extractedText, Candidate candidate) {
        super(extractedText);
        mCandidate = candidate;
    }

    public Candidate getCandidate() {
        return mCandidate;
    }
}
