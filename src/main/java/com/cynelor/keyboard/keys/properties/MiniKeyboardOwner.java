/*
 * A key that opens a popup keyboard of its popup characters, each key of it as big as the owner.
 */
package com.cynelor.keyboard.keys.properties;

import com.cynelor.keyboard.keys.AbstractKey;

import java.util.List;

public interface MiniKeyboardOwner {
    List<String> getPopupCharacters();
    int getWidth();
    int getHeight();
    AbstractKey getKey();
}
