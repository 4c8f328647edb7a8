/*
 * Small checks the keyboard views share.
 */
package com.cynelor;

import com.zenrilia.service.ExternalStorageImpl;

public final class TouchTypeUtilities {

    private TouchTypeUtilities() {
    }

    /** Whether external storage, where the language packs live, is mounted for writing. */
    public static boolean isStorageAvailable() {
        return new ExternalStorageImpl().isAvailable();
    }
}
