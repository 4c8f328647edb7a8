/*
 * A list preference that can say which of its entries is currently chosen.
 */
package com.cynelor.preferences;

public interface CurrentSelectedStringItem {

    int getCurrentIndexValue();
}
