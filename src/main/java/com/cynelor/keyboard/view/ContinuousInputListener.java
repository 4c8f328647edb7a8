/*
 * Receives a continuous (traced) input: its start, each sampled point and how it ends.
 */
package com.cynelor.keyboard.view;

import com.zenrilia.Point;

public interface ContinuousInputListener {

    void onBeginContinuousInput();

    void onInputSample(Point point);

    void onFinishContinuousInput();

    void onAbortContinuousInput();
}
