/*
 * Stores a trial license as its start and expiry times in epoch milliseconds in a private
 * SharedPreferences file. It keeps the last license read or written, and a flag saying whether the
 * stored copy is known to be present.
 */
package com.cynelor.licensing;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads/writes a {@link com.cynelor.licensing.FloatingLicense} to/from the
 * application shared preferences named "TrialLicense".
 *
 */
public final class StoragePreferences implements LicenseStorageIF {
  @SuppressWarnings("unused")
  private static final String TAG = StoragePreferences.class.getSimpleName();

  private static final String PREFERENCES_NAME = "TrialLicense";
  private static final String KEY_START_TIME = "startTime";
  private static final String KEY_EXPIRY_TIME = "expiryTime";
  private boolean licenseStored = false;
  private FloatingLicense license = null;
  private SharedPreferences licenseStorage;
  private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Opens the license SharedPreferences and reads the stored license, if any.
   *
   * @param context is the context used to access the shared preferences.
   */
  public StoragePreferences(Context context) {
    licenseStorage = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    licenseStored = read();
  }

  @Override
  public boolean read() {
    boolean success = false;
    // Missing keys default to 0, so a license counts as present only when both times are positive.
    // A partial entry makes read() return false and leaves the license field as it was.
    long startTime = licenseStorage.getLong(KEY_START_TIME, 0);
    long expiryTime = licenseStorage.getLong(KEY_EXPIRY_TIME, 0);
    if (startTime > 0 && expiryTime > 0) {
      license = new FloatingLicense(new Date(startTime), new Date(expiryTime));
      success = true;
    }
    licenseStored = success;
    return success;
  }

  @Override
  public void write(FloatingLicense newLicense) {
    license = newLicense;
    SharedPreferences.Editor editor = licenseStorage.edit();
    editor.putLong(KEY_START_TIME, newLicense.getStartDate().getTime());
    editor.putLong(KEY_EXPIRY_TIME, newLicense.getExpiry().getTime());
    // commit() writes synchronously and reports success. On failure the in-memory license has
    // still been replaced, but isValid turns false.
    if (editor.commit()) {
      licenseStored = true;
    } else {
      licenseStored = false;
    }
  }

  @Override
  public boolean isValid() {
    // Reflects the last read() or write() and is not checked against the file again.
    return licenseStored;
  }

  @Override
  public FloatingLicense getLicense() {
    return license;
  }

  @Override
  public String toString() {
    // Dates are formatted in the device's default time zone.
    String returnString = "LicensePreferences " + (licenseStored ? " written " : " not-written");
    if (null == license) {
      returnString = returnString + "; license is null";
    } else {
      returnString =
        returnString + "; from " + sdf.format(license.getStartDate()) + " to "
          + sdf.format(license.getExpiry());
    }
    return returnString;
  }
}
