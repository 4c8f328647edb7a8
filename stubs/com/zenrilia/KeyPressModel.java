/*
 * Stand-in for the outside prediction SDK: learns where the user presses for each character, as
 * the mean of the presses that went into words the user accepted.
 */
package com.zenrilia;

import java.util.HashMap;
import java.util.Map;

public class KeyPressModel {

    private final Map<String, float[]> mPresses = new HashMap<String, float[]>();

    /** Pairs each press with the character the prediction has at that place. */
    public void learnFrom(TouchHistory touchHistory, Prediction prediction) {
        String text = prediction.getPrediction();
        if (touchHistory.isContinuous()) {
            return;
        }
        for (int i = 0; i < touchHistory.size() && i < text.length(); i++) {
            String character = text.substring(i, i + 1).toLowerCase();
            float[] sum = mPresses.get(character);
            if (sum == null) {
                sum = new float[3];
                mPresses.put(character, sum);
            }
            sum[0] += touchHistory.getPoint(i).getX();
            sum[1] += touchHistory.getPoint(i).getY();
            sum[2]++;
        }
    }
}
