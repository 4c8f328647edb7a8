/*
 * Describes the app and the device for error reports.
 */
package com.cynelor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class EnvironmentInfoUtil {

    /**
     * A static helper class, so it has no instances.
     */
    private EnvironmentInfoUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionInfo(Context context) {
        try {
            // Returns the versionName from the app's own package info, fetched with no extra
            // flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned if the package manager cannot find this package.
            return "unknown";
        }
    }

    public static String getModelInfo() {
        // The manufacturer and the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
