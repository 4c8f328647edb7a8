/*
 * Keeps a trial license in a file on external storage, as its start and expiry times in epoch
 * milliseconds on one line, so that it outlives the app's own data.
 */
package com.cynelor.licensing;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public final class StorageSDCard implements LicenseStorageIF {

    private final File mFile;
    private FloatingLicense mLicense;
    private boolean mStored;

    public StorageSDCard(Context context) {
        mFile = new File(Environment.getExternalStorageDirectory(), "." + context.getPackageName() + ".trial");
    }

    @Override
    public boolean read() {
        mStored = false;
        try {
            String[] times = FileUtils.readFileToString(mFile, "UTF-8").trim().split(" ");
            long start = Long.parseLong(times[0]);
            long expiry = Long.parseLong(times[1]);
            if (start > 0 && expiry > 0) {
                mLicense = new FloatingLicense(new Date(start), new Date(expiry));
                mStored = true;
            }
        } catch (IOException | RuntimeException e) {
            // No readable license on the card.
        }
        return mStored;
    }

    @Override
    public void write(FloatingLicense license) {
        mLicense = license;
        try {
            FileUtils.writeStringToFile(mFile, license.getStartDate().getTime() + " " + license.getExpiry().getTime(), "UTF-8");
            mStored = true;
        } catch (IOException e) {
            mStored = false;
        }
    }

    @Override
    public boolean isValid() {
        return mStored;
    }

    @Override
    public FloatingLicense getLicense() {
        return mLicense;
    }
}
