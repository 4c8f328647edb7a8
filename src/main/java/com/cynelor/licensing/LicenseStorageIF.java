/*
 * A place a trial license can be read from and written to.
 */
package com.cynelor.licensing;

public interface LicenseStorageIF {

    /** Reads the stored license; false when there is none. */
    boolean read();

    void write(FloatingLicense license);

    /** Whether the store holds a license after the last read or write. */
    boolean isValid();

    FloatingLicense getLicense();
}
