/*
 * Told when predictions are turned on or off for the editor in use.
 */
package com.cynelor.keyboard.inputeventmodel.listeners;

public interface OnPredictionsEnabledListener {

    void onPredictionsEnabled(boolean enabled);
}
