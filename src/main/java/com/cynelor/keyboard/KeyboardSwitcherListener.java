/*
 * Told when the keyboard switches to another layout.
 */
package com.cynelor.keyboard;

public interface KeyboardSwitcherListener {
    void onLayoutChanged(int newLayout);
}
