/*
 * How the typing styles' arrangers place predictions and the typed text on the candidate bar.
 */
package com.cynelor.keyboard;

import static org.junit.Assert.assertEquals;

import com.cynelor.keyboard.CandidateArranger.Arrangement;
import com.zenrilia.Prediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class CandidateArrangerTest {

    /**
     * Each prediction gets an empty set and an empty Integer array as its other arguments, so the
     * arrangers can only act on the order and the text of the words.
     */
    private static List<Prediction> predictions(String... words) {
        List<Prediction> list = new ArrayList<Prediction>();
        for (String word : words) {
            list.add(new Prediction(word, new HashSet<String>(), new Integer[0]));
        }
        return list;
    }

    private static String show(Arrangement a) {
        // Joins left, center and right into one string so one assertion checks all three slots.
        // The expected values show that an unused slot prints as nothing.
        return a.getLeft() + "|" + a.getCenter() + "|" + a.getRight();
    }

    @Test
    public void typedTextGoesLeftOfTheTopPickUnlessItWasPredicted() {
        CandidateArranger arranger = CandidateArranger.verbatimOnLeftArrangement();
        // "teh" matches no prediction, so it goes left, "the" takes the center and "ten" the
        // right, while "tea" is dropped. With no typed text, "ten" moves left and "tea" fills the
        // right. With no predictions, the typed text stands alone in the center.
        assertEquals("teh|the|ten", show(arranger.arrange(predictions("the", "ten", "tea"), "teh")));
        assertEquals("ten|the|tea", show(arranger.arrange(predictions("the", "ten", "tea"), "")));
        assertEquals("|teh|", show(arranger.arrange(Collections.<Prediction>emptyList(), "teh")));
    }

    @Test
    public void typedTextSitsBetweenTheTopTwoOrTheTopPickStandsAlone() {
        CandidateArranger arranger = CandidateArranger.verbatimAtCenterArrangement();
        // "teh" matches no prediction, so it sits between "the" and "ten". Typing "the" matches
        // the top pick, so only that pick is shown.
        assertEquals("the|teh|ten", show(arranger.arrange(predictions("the", "ten"), "teh")));
        Arrangement predicted = arranger.arrange(predictions("the", "ten"), "the");
        assertEquals("|the|", show(predicted));
        // The typed text compares equal to it, from either side.
        assertEquals(predicted.getCenter(), CandidateArranger.Candidate.verbatim("the"));
        assertEquals(CandidateArranger.Candidate.verbatim("the"), predicted.getCenter());
    }

    @Test
    public void sameOrderKeepsTheTopPickInTheMiddle() {
        // The typed "te" is never placed. The second pick goes left and the third right. With one
        // prediction, both sides stay empty.
        assertEquals("ten|the|tea",
                show(CandidateArranger.sameOrderArrangement().arrange(predictions("the", "ten", "tea"), "te")));
        assertEquals("|the|", show(CandidateArranger.sameOrderArrangement().arrange(predictions("the"), "te")));
    }
}
