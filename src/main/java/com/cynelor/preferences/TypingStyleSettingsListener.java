/*
 * Told when the typing style, or the slider that tunes the default one, changes.
 */
package com.cynelor.preferences;

public interface TypingStyleSettingsListener {

    void onChanged();
}
