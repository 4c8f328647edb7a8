/*
 * Turns a ranked list of Fluency predictions plus the text the user typed into three slots (left,
 * center, right) for the candidate bar. Each factory method returns an anonymous subclass whose
 * arrange reads the first two or three predictions as Candidate values through candidateFrom.
 * candidateFrom substitutes an empty candidate for any position past the end of the list. The
 * arrange method then places those candidates and, in some cases, a fresh candidate built from the
 * typed text. Candidate records where its text came from (correction, prediction, exact typed text
 * or empty) and its list rank, and Arrangement holds the three chosen candidates with value
 * equality.
 */
package com.cynelor.keyboard;

import com.zenrilia.Prediction;

import java.util.List;

/**
 * An abstraction for how Touchtype predictions/corrections are put in the Candidate Bar.
 */
public abstract class CandidateArranger
{
    /**
     * A type that represents the arrangement between 3 candidates in the arrangement of a
     * Candidate bar.
     */

    public static final class Arrangement
    {
        private final Candidate mLeft;
        private final Candidate mCenter;
        private final Candidate mRight;

        /**
         * Left, center and right map to the bar's three slots. Every arrange in this class fills
         * each one with a non-null Candidate, using Candidate.empty() when there is nothing to
         * show, and equals, hashCode and toString depend on that.
         */
        public Arrangement(Candidate left, Candidate center, Candidate right)
        {
            super();
            mLeft = left;
            mCenter = center;
            mRight = right;
        }

        public Candidate getLeft()
        {
            return mLeft;
        }

        public Candidate getCenter()
        {
            return mCenter;
        }

        public Candidate getRight()
        {
            return mRight;
        }

        @Override
        public boolean equals(Object that_)
        {
            boolean res = false;
            if (that_ instanceof Arrangement) {
                Arrangement that = (Arrangement) that_;
                // Two arrangements are equal only when each slot is equal under Candidate.equals,
                // so the same three words in a different order are not equal.
                res = mLeft.equals(that.mLeft) && mCenter.equals(that.mCenter)
                                               && mRight.equals(that.mRight);
            }
            return res;
        }
        
        @Override
        public int hashCode() {
            // Works out to left + 29*center + 841*right, so swapped slots usually hash
            // differently. It stays consistent with equals because every term comes from
            // Candidate.hashCode.
            return mLeft.hashCode() + (mCenter.hashCode() + mRight.hashCode() * 29) * 29;
        }

        @Override
        public String toString()
        {
            // Each slot prints as its text followed by its Type in parentheses, with " | " between
            // slots. A Candidate.empty() slot prints as just "(EMPTY)".
            return mLeft.toString() + "(" + mLeft.getType() + ")" + " | " +
                   mCenter.toString() + "(" + mCenter.getType() + ")" + " | " +
                   mRight.toString() + "(" + mRight.getType() + ")";
        }
    }

    /**
     * A type that represents the candidates displayed on the Candidate bar. It is a wrapper
     * around a Fluency {@link Prediction}.
     * 
     */
    public static final class Candidate
    {
        /**
         * EMPTY and VERBATIM mark candidates not taken from a position in the prediction list.
         * FIRST, SECOND and THIRD give the list position a prediction came from.
         */
        public static enum Ranking
        {
            EMPTY, VERBATIM, FIRST, SECOND, THIRD;

            /**
             * Maps list positions 0, 1 and 2 to FIRST, SECOND and THIRD, so getRanking(1) returns
             * SECOND. Enum ordinals would not line up, because EMPTY and VERBATIM are declared
             * first.
             */
            private static Ranking[] ranks = { Ranking.FIRST, Ranking.SECOND, Ranking.THIRD };

            /**
             * Return the Ranking for an integer.
             * 
             * @param rank the rank to return ; clients are expected to respect the bounds
             */

            public static Ranking getRanking(int rank)
            {
                // A rank outside 0..2 throws ArrayIndexOutOfBoundsException. candidateFrom passes
                // only indexes 0 to 2.
                return ranks[rank];
            }
        }

        /**
         * What type a candidate comes from. {@link Type#EMPTY} represents the empty string,
         * {@link Type#TRUE_VERBATIM} exactly what was typed.
         */
        public static enum Type
        {
            /** Candidate corresponds to a Fluency correction */
            CORRECTION,
            /** Candidate corresponds to a predicted word Fluency suggested */
            PREDICTION,
            /**
             * Candidate corresponds strictly to whatever is typed.
             */
            TRUE_VERBATIM,
            /** Candidate corresponds to the empty string. */
            EMPTY
        }

        /**
         * Null for candidates not made from a Fluency prediction. When it is set, toString, equals
         * and hashCode take the text from it rather than from mVerbatim.
         */
        private final Prediction mPrediction;
        private final Ranking mRanking;
        private final Type mType;
        /**
         * Holds the typed text for verbatim candidates. For Fluency corrections and predictions it
         * holds the empty string, so the prediction alone supplies their text.
         */
        private final CharSequence mVerbatim;

        /**
         * Private, so instances come only from empty, verbatim and fromFluency, which keep Type
         * and Ranking consistent with each other.
         */
        private Candidate(Prediction prediction, Ranking ranking, CharSequence verbatim,
                Type type)
        {
            super();
            mPrediction = prediction;
            mRanking = ranking;
            mVerbatim = verbatim;
            mType = type;
        }

        /**
         * Return a candidate for the empty string, with an EMPTY {@link Ranking}.
         */

        public static Candidate empty()
        {
            return new Candidate(null, Ranking.EMPTY, "", Type.EMPTY);
        }

        /**
         * Return a verbatim candidate with a VERBATIM {@link Ranking}.
         */

        public static Candidate verbatim(CharSequence what)
        {
            // Public verbatim candidates carry the VERBATIM ranking, or EMPTY when the typed text
            // is empty.
            return verbatim(what, Ranking.VERBATIM);
        }

        private static Candidate verbatim(CharSequence what, Ranking ranking)
        {
            return verbatim(what, ranking, null);
        }

        /**
         * Typed text of length zero becomes an EMPTY candidate whatever ranking was asked for;
         * otherwise the result is TRUE_VERBATIM with the given ranking and the optional
         * prediction. For example, verbatim("", FIRST, p) yields Ranking.EMPTY and Type.EMPTY.
         */
        private static Candidate verbatim(CharSequence what, Ranking ranking,
                Prediction prediction)
        {
            return (what.length() == 0) ? new Candidate(prediction, Ranking.EMPTY, what,
                    Type.EMPTY) : new Candidate(prediction, ranking, what,
                            Type.TRUE_VERBATIM);
        }

        /**
         * Return an Arranger candidate from a Fluency {@link Prediction}.
         * 
         * @param prediction the fluency prediction
         * @param ranking the Ranking for this Candidate.
         * @param verbatim the verbatim string with which this depends
         * @return a fluency candidate
         */

        public static Candidate fromFluency(Prediction prediction, Ranking ranking,
                CharSequence verbatim)
        {
            // When the typed text equals the predicted text, for example typed "the" and predicted
            // "the", the candidate becomes TRUE_VERBATIM but keeps its list ranking and the
            // prediction. Empty typed text skips this test.
            if (verbatim.length() > 0 && verbatim.equals(prediction.getPrediction()))
                return verbatim(verbatim, ranking, prediction);

            // Otherwise a prediction tagged "prefix" becomes a PREDICTION and any other becomes a
            // CORRECTION. mVerbatim is left empty because the text comes from the prediction.
            return new Candidate(prediction, ranking, "", prediction.getTags().contains(
                    "prefix") ? Type.PREDICTION : Type.CORRECTION);
        }

        /**
         * Return the Fluency Prediction from which this Candidate was made (or null if
         * there is none).
         */
        public Prediction getPrediction()
        {
            return mPrediction;
        }

        /**
         * Return this Candidate's current Ranking.
         */

        public Ranking getRanking()
        {
            return mRanking;
        }

        /**
         * @return the Type for this particular candidate.
         */
        public Type getType()
        {
            return mType;
        }

        public boolean isFluencyVerbatim()
        {
            // True only for a CORRECTION whose prediction carries the "verbatim" tag, meaning
            // Fluency's own copy of the input rather than one built by verbatim(). The type check
            // runs first, and every CORRECTION is created in fromFluency with a prediction.
            return mType == Type.CORRECTION && mPrediction.getTags().contains("verbatim");
        }

        public boolean isVerbatim()
        {
            // Covers both ways the typed text can appear: built directly from the input, or
            // returned by Fluency with the verbatim tag.
            return mType == Type.TRUE_VERBATIM || isFluencyVerbatim();
        }

        @Override
        public String toString()
        {
            // Prediction text takes precedence, so a TRUE_VERBATIM candidate made in fromFluency
            // shows the prediction's text, which in that case equals the typed text.
            return mPrediction != null ? mPrediction.getPrediction() : mVerbatim.toString();
        }

        @Override
        public boolean equals(Object that_)
        {
            boolean res = false;
            if (that_ instanceof Candidate) {
                Candidate that = (Candidate) that_;
                // Equal when the Type matches and the text matches, taken from the prediction when
                // a candidate has one and from mVerbatim otherwise. Ranking is ignored, so the
                // same word ranked FIRST and SECOND compares equal.
                res = mType == that.mType && toString().equals(that.toString());
            }
            return res;
        }

        @Override
        public int hashCode()
        {
            // Mixes Type and the text that equals compares. Ranking is left out to match equals.
            int seed = mType.hashCode();
            return seed * 29 + toString().hashCode();
        }

    }


    /**
     * Keeps Fluency's order with its top pick in the middle: index 0 goes to the center, 1 to the
     * left and 2 to the right. Positions past the end of the list become empty candidates, and the
     * typed text is not added as a separate candidate.
     */
    public static CandidateArranger sameOrderArrangement()
    {
        return new CandidateArranger() {

            @Override
            public String toString()
            {
                return "SameOrderArrangement";
            }

            public Arrangement arrange(List<Prediction> input, CharSequence verbatim)
            {
                Candidate center = candidateFrom(input, 0, verbatim);
                Candidate left = candidateFrom(input, 1, verbatim);
                Candidate right = candidateFrom(input, 2, verbatim);
                return new Arrangement(left, center, right);
            }
        };
    }

    public static CandidateArranger verbatimOnLeftArrangement()
    {
        return new CandidateArranger() {

            @Override
            public String toString()
            {
                return "VerbatimOnLeftArrangement";
            }

            public Arrangement arrange(List<Prediction> input, CharSequence verbatim)
            {

                final Arrangement result;

                // With no predictions, the typed text goes in the middle. If that text is also
                // empty, verbatim() returns an EMPTY candidate, so all three slots are empty.
                if (input.isEmpty())
                    result = new Arrangement(Candidate.empty(), Candidate.verbatim(verbatim),
                            Candidate.empty());
                else {
                    // Ranks follow list position, so center is FIRST, left is SECOND and right is
                    // THIRD before any reordering below.
                    final Candidate center = candidateFrom(input, 0, verbatim);
                    final Candidate left = candidateFrom(input, 1, verbatim);
                    final Candidate right = candidateFrom(input, 2, verbatim);

                    // If the typed text is empty, or already appears as the first or second
                    // prediction, Fluency's order is kept. Otherwise, a top pick that is Fluency's
                    // verbatim correction moves left and a typed-text candidate takes the middle;
                    // any other top pick stays in the center with the typed text on its left. In
                    // those two cases the third prediction is dropped. For example, typed "teh"
                    // with untagged "the", "ten", "tea" gives "teh" | "the" | "ten".
                    if (isVerbatimPredicted(verbatim, center, left))
                        result = new Arrangement(left, center, right);
                    else if (center.isFluencyVerbatim())
                        result = new Arrangement(center,
                                Candidate.verbatim(verbatim), left);
                    else
                        result = new Arrangement(Candidate.verbatim(verbatim), center, left);

                }

                return result;
            }
        };
    }
    
    
    public static CandidateArranger verbatimAtCenterArrangement( )
    {
        return new CandidateArranger() {

            @Override
            public String toString()
            {
                return "VerbatimOnCenterArrangement";
            }
        
            public Arrangement arrange( List<Prediction> input, CharSequence verbatim )
            {
                
                Arrangement result;
                
                if ( input.isEmpty() ) result = new Arrangement( Candidate.empty( ), Candidate.verbatim( verbatim ), Candidate.empty( ));
                else {
                    final Candidate firstPick  = candidateFrom( input , 0, verbatim );
                    final Candidate secondPick = candidateFrom( input , 1, verbatim );
                    
                    // If the typed text is empty or matches the first or second prediction, only
                    // the top prediction is shown, in the middle with both sides empty. Otherwise
                    // the typed text sits between the first two predictions: typed "teh" with
                    // "the", "ten" gives "the" | "teh" | "ten".
                    if ( isVerbatimPredicted( verbatim, firstPick, secondPick ))
                        result = new Arrangement( Candidate.empty( ), firstPick, Candidate.empty( ) );
                    else 
                        result = new Arrangement( firstPick, Candidate.verbatim( verbatim ), secondPick );
                    
                }
                
                return result;
            }
        };
    }


    /**
     * True when there is no typed text or either candidate is TRUE_VERBATIM. For candidates from
     * candidateFrom, that type means fromFluency found a prediction equal to the typed text.
     * Fluency's tagged verbatim corrections do not count here.
     */
    private static boolean isVerbatimPredicted(CharSequence verbatim,
            final Candidate first, final Candidate second)
    {
        return verbatim.length() == 0 || first.getType() == Candidate.Type.TRUE_VERBATIM
                || second.getType() == Candidate.Type.TRUE_VERBATIM;
    }

    public static CandidateArranger correctionAsMiddleArrangement()
    {
        return new CandidateArranger() {

            @Override
            public String toString()
            {
                return "CorrectionAsMiddleArrangement";
            }

            public Arrangement arrange(List<Prediction> input, CharSequence verbatim)
            {

                final Arrangement result;

                if (input.isEmpty())
                    result = new Arrangement(Candidate.empty(), Candidate.verbatim(verbatim),
                            Candidate.empty());
                else {
                    final Candidate firstCorrection = candidateFrom(input, 0, verbatim);
                    final Candidate secondCorrection = candidateFrom(input, 1, verbatim);
                    final Candidate thirdCorrection = candidateFrom(input, 2, verbatim);

                    // If the typed text matches, Fluency's order is kept as in
                    // sameOrderArrangement. Otherwise a real correction at the top takes the
                    // middle with the typed text on its left: "teh" gives "teh" | "the" | second.
                    // A PREDICTION or Fluency verbatim top pick moves left instead and the typed
                    // text takes the middle: "hel" gives "hello" | "hel" | second.
                    if (isVerbatimPredicted(verbatim, firstCorrection, secondCorrection))
                        result = new Arrangement(secondCorrection, firstCorrection,
                                thirdCorrection);
                    else if (firstCorrection.getType() == Candidate.Type.CORRECTION
                            && !firstCorrection.isFluencyVerbatim())
                        result = new Arrangement(Candidate.verbatim(verbatim),
                                firstCorrection, secondCorrection);
                    else
                        result = new Arrangement(firstCorrection,
                                Candidate.verbatim(verbatim), secondCorrection);

                }

                return result;
            }
        };
    }

    /**
     * Wraps the prediction at the given index with the matching Ranking, or returns an empty
     * candidate when the list is shorter. Callers can therefore read indexes 0 to 2 from a list of
     * any length, but at must not exceed 2.
     */
    private static Candidate candidateFrom(List<Prediction> predictions, int at,
            CharSequence verbatim)
    {
        return at < predictions.size() ? Candidate.fromFluency(predictions.get(at),
                Candidate.Ranking.getRanking(at), verbatim) : Candidate.empty();
    }

    /**
     * Arrange a list of Predictions to a verbatim string.
     * 
     * @param input the list of Predictions
     * @param verbatim the verbatim a user has typed. There is no implicit assumption this
     *            string matches those of Predictions in input.
     * @return the arrangement of three candidates
     */

    public abstract Arrangement arrange(List<Prediction> input, CharSequence verbatim);

   
}
