/*
 * Predicts words through the prediction SDK's types from the word lists of the loaded language
 * packs, each list in order of frequency, and from a temporary model of the words the user has
 * typed. For typed text it offers the exact word, completions of it and corrections one edit
 * away; for a continuous trace it offers the words whose letters the trace passes through in
 * order, from its first key to its last.
 */
package com.zenrilia.service;

import com.zenrilia.CharacterMap;
import com.zenrilia.KeyPressModel;
import com.zenrilia.Prediction;
import com.zenrilia.ResultsFilter;
import com.zenrilia.Sequence;
import com.zenrilia.TouchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Predictor {

    /** A learned word counts as much as this many ranks of a word list. */
    private static final int LEARNED_WEIGHT = 1000;

    private final Map<String, Integer> mWords = new HashMap<String, Integer>();
    private final Map<String, Integer> mTemporaryModel = new HashMap<String, Integer>();
    private final Set<String> mRemoved = new HashSet<String>();
    private final KeyPressModel mKeyPressModel = new KeyPressModel();
    private final CharacterMap mCharacterMap = new CharacterMap();
    private final FluencyPreferences mPreferences = new FluencyPreferences();
    private volatile boolean mReady;

    /** Adds a word list, most frequent first; a word in two lists keeps its better score. */
    synchronized void addWords(List<String> words) {
        for (int rank = 0; rank < words.size(); rank++) {
            String word = words.get(rank);
            int score = words.size() - rank;
            Integer old = mWords.get(word);
            mWords.put(word, old == null ? score : Math.max(old, score));
            mCharacterMap.addCharacters(word + word.toUpperCase());
        }
    }

    void setReady(boolean ready) {
        mReady = ready;
    }

    public boolean isReady() {
        return mReady;
    }

    public KeyPressModel getKeyPressModel() {
        return mKeyPressModel;
    }

    public CharacterMap getCharacterMap() {
        return mCharacterMap;
    }

    public FluencyPreferences getPreferences() {
        return mPreferences;
    }

    /** Learns each word of the text. */
    public synchronized void addToTemporaryModel(String text) throws PredictorNotReadyException {
        checkReady();
        for (String word : text.toLowerCase().split("\\s+")) {
            if (!word.isEmpty()) {
                Integer count = mTemporaryModel.get(word);
                mTemporaryModel.put(word, count == null ? 1 : count + 1);
                mRemoved.remove(word);
            }
        }
    }

    /** Forgets a word, so that it is no longer predicted until it is learned again. */
    public synchronized void removeFromTemporaryModel(String word) throws PredictorNotReadyException {
        checkReady();
        mTemporaryModel.remove(word.toLowerCase());
        mRemoved.add(word.toLowerCase());
    }

    /**
     * Predicts the word being typed.
     *
     * @param context the words before it; they do not change the ranking here
     * @param verbatim what was typed of the word
     * @param input the presses of the word, or its continuous trace
     */
    public synchronized List<Prediction> getPredictions(Sequence context, String verbatim, TouchHistory input,
            ResultsFilter filter) throws PredictorNotReadyException {
        checkReady();
        String typed = verbatim.toLowerCase();
        String trace = input.isContinuous() ? collapse(input) : null;
        float prefixProbability = mPreferences.getPrefixProbability();
        final Map<String, Float> scores = new HashMap<String, Float>();
        Map<String, Set<String>> tags = new HashMap<String, Set<String>>();

        for (String word : allWords()) {
            float score = score(word);
            Set<String> wordTags = new HashSet<String>();
            if (trace != null) {
                if (!traces(trace, word)) continue;
            } else if (word.equals(typed)) {
                score = Float.MAX_VALUE; // a known word typed as it is comes first
            } else if (word.startsWith(typed)) {
                if (!filter.allowsCompletions() && !typed.isEmpty()) continue;
                score *= prefixProbability;
                wordTags.add("prefix");
            } else if (typed.length() > 1 && isOneEditAway(typed, word)) {
                score *= 1 - prefixProbability;
            } else {
                continue;
            }
            scores.put(word, score);
            tags.put(word, wordTags);
        }

        List<String> ranked = new ArrayList<String>(scores.keySet());
        Collections.sort(ranked, (a, b) -> Float.compare(scores.get(b), scores.get(a)));
        Map<String, Prediction> predictions = new LinkedHashMap<String, Prediction>();
        for (String word : ranked) {
            if (predictions.size() == filter.getMaxResults()) break;
            String text = filter.capitalize(word);
            if (word.equals(typed) && !verbatim.isEmpty()) text = verbatim;
            predictions.put(text, new Prediction(text, tags.get(word), new Integer[0]));
        }
        return new ArrayList<Prediction>(predictions.values());
    }

    private void checkReady() throws PredictorNotReadyException {
        if (!mReady) {
            throw new PredictorNotReadyException();
        }
    }

    private Set<String> allWords() {
        Set<String> words = new HashSet<String>(mWords.keySet());
        words.addAll(mTemporaryModel.keySet());
        words.removeAll(mRemoved);
        return words;
    }

    private float score(String word) {
        Integer base = mWords.get(word);
        Integer learned = mTemporaryModel.get(word);
        return (base == null ? 0 : base) + (learned == null ? 0 : learned * LEARNED_WEIGHT);
    }

    /** The letters of the keys a trace passed over, each run of one key kept once. */
    private static String collapse(TouchHistory trace) {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < trace.size(); i++) {
            String characters = trace.getCharacters(i);
            if (characters != null && !characters.isEmpty()) {
                char c = Character.toLowerCase(characters.charAt(0));
                if (letters.length() == 0 || letters.charAt(letters.length() - 1) != c) {
                    letters.append(c);
                }
            }
        }
        return letters.toString();
    }

    /** True when the trace starts and ends on the word's first and last letters and passes all of them in order. */
    private static boolean traces(String trace, String word) {
        if (trace.isEmpty() || word.isEmpty() || trace.charAt(0) != word.charAt(0)
                || trace.charAt(trace.length() - 1) != word.charAt(word.length() - 1)) {
            return false;
        }
        int at = 0;
        for (char c : word.toCharArray()) {
            while (at < trace.length() && trace.charAt(at) != c) at++;
            if (at == trace.length()) return false;
        }
        return true;
    }

    /** True for one substitution, insertion or deletion apart. */
    private static boolean isOneEditAway(String a, String b) {
        if (Math.abs(a.length() - b.length()) > 1) return false;
        int i = 0;
        while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
        int j = 0;
        while (j < a.length() - i && j < b.length() - i
                && a.charAt(a.length() - 1 - j) == b.charAt(b.length() - 1 - j)) j++;
        return a.length() - i - j <= 1 && b.length() - i - j <= 1;
    }
}
