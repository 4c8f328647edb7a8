/*
 * Something whose opacity, from 0 to 255, can be animated through its "alpha" property.
 */
package com.cynelor.keyboard.animation;

public interface Fadable {

    void setAlpha(int alpha);

    int getAlpha();
}
