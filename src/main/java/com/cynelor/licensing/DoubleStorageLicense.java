/*
 * Keeps one trial license consistent between an SD card store and a shared preferences store. The
 * constructor starts from a new license for the configured number of trial days and runs
 * makeCheck. makeCheck lets each store replace that license when the stored copy expires earlier,
 * and writes the current license into any store it cannot read. If the result changed, it is
 * written to both stores. isValid asks the stores, while isExpired and getExpiry answer from the
 * license held in memory.
 */
package com.cynelor.licensing;

import android.content.Context;

import com.cynelor.R;

import java.util.Date;

/**
 * A class to read, update and validate a license across two storage mediums:
 * {@link com.cynelor.licensing.LicenseStorageIF}.
 * 
 * @see com.cynelor.licensing.FloatingLicense
 * 
 */
public final class DoubleStorageLicense {
  @SuppressWarnings("unused")
  private static final String TAG = DoubleStorageLicense.class.getSimpleName();

  private FloatingLicense license;
  private StoragePreferences prefsStorage;
  private LicenseStorageIF sdCardStorage;

  /**
   * Creates a new double storage license.
   * - Updates from both storages (sd card and shared preferences) by taking the
   * license that expires first, as decided by FloatingLicense.expireBefore.
   * - Writes the resulting license out to the storages.
   *
   * @param context is the application context.
   */
  public DoubleStorageLicense(Context context) {
    sdCardStorage = new StorageSDCard(context);
    prefsStorage = new StoragePreferences(context);
    license = new FloatingLicense(context.getResources().getInteger(R.integer.trial_period_days));
    makeCheck();
  }

  /**
   * Reads both storages and keeps the license that expires first. A storage that
   * holds no license gets the current one written to it. If the license changed,
   * it is written back to both storages.
   */
  public void makeCheck() {
    String msgOrigLicense = "Current license: " + license;
    final FloatingLicense orig = license;
    // The SD card is read first, so the preferences copy is compared against whatever the SD card
    // supplied. The earliest expiry of the three wins.
    readAndUpdateIfExpiresBeforeCurrentLicense(sdCardStorage);
    readAndUpdateIfExpiresBeforeCurrentLicense(prefsStorage);
    // Example: the new license expires at day 30, the SD card copy at day 20 and the preferences
    // copy at day 25. The SD copy replaces the license, the preferences copy does not expire
    // before it, and because the license changed, day 20 is written to both stores.
    if (!orig.equals(license)) onLicenceChanged();
    String msgFileLicense = "File license:  " + license;
    String msgPrefsLicense = "Prefs license: " + license;
    String msgCurrentLicense = "New license:   " + license;
  }

  private void readAndUpdateIfExpiresBeforeCurrentLicense(LicenseStorageIF currentStorage) {
    if (currentStorage.read()) {
      FloatingLicense fileStorageLicense = currentStorage.getLicense();
      if (fileStorageLicense.expireBefore(license)) {
        license = fileStorageLicense;
      }
    } else {
      // Failed to read license from storage => it needs to be created
      currentStorage.write(license);
    }
  }

  /**
   * Called when the license has been changed by one of the storages.
   */
  private void onLicenceChanged() {
    syncLicenses();
  }

  /**
   * Synchronise the licenses across storages. Ensures storages are correct value without reading.
   */
  private void syncLicenses() {
    sdCardStorage.write(license);
    prefsStorage.write(license);
  }

  /**
   * Whether both storage mediums are valid.
   * 
   * @return true if both storage mediums hold a valid license, else false
   */
  public boolean isValid() {
    // Validity is the stores' own flags, not the license dates, so an expired license can still
    // count as valid.
    return prefsStorage.isValid() && sdCardStorage.isValid();
  }

  /**
   * @return If the license is expired.
   */
  public boolean isExpired() {
    return license.isExpired();
  }

  /**
   * @return The expiry date for the trial period.
   */
  public Date getExpiry() {
    return license.getExpiry();
  }
}
